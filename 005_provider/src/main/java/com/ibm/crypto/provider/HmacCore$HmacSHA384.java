/*
 * Hands HmacBase a fixed algorithm name and the value 128, which is larger than the 64 used by the
 * SHA-224 and SHA-256 classes. The name is decoded once at class load.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class HmacCore$HmacSHA384 extends HmacBase {
  private static final String algorithm = decode("");

  public HmacCore$HmacSHA384() throws NoSuchAlgorithmException {
    super(algorithm, 128);
  }

  // Reverses the XOR encoding of the embedded string.
  private static String decode(String encoded) {
    // Position modulo 5 selects one of five keys, for example index 10 uses the same key as index
    // 0, and XOR is its own inverse.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 27;
          break;
        case 1:
          key = 106;
          break;
        case 2:
          key = 111;
          break;
        case 3:
          key = 121;
          break;
        default:
          key = 102;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
}
