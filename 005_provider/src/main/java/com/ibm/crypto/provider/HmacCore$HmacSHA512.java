/*
 * Supplies HmacBase with a fixed algorithm name and the value 128. The name is decoded at class
 * initialization, and NoSuchAlgorithmException from the superclass constructor propagates to the
 * caller.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class HmacCore$HmacSHA512 extends HmacBase {
  private static final String algorithm = decode("");

  public HmacCore$HmacSHA512() throws NoSuchAlgorithmException {
    super(algorithm, 128);
  }

  // Reverses the XOR encoding of the embedded string.
  private static String decode(String encoded) {
    // The five keys repeat along the string, so index 7 shares its key with index 2, and the
    // decoded text is interned.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 30;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 40;
          break;
        case 3:
          key = 22;
          break;
        default:
          key = 12;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
}
