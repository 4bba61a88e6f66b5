/*
 * Gives HmacBase a fixed algorithm name and the value 64. The name is built during class
 * initialization, and the constructor lets any NoSuchAlgorithmException from HmacBase pass
 * through.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class HmacCore$HmacSHA256 extends HmacBase {
  private static final String algorithm = decode("");

  public HmacCore$HmacSHA256() throws NoSuchAlgorithmException {
    super(algorithm, 64);
  }

  // Reverses the XOR encoding of the embedded string.
  private static String decode(String encoded) {
    // Keys cycle by index modulo 5, so index 9 takes the default key, and the result is interned
    // so that equal names share one instance.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 121;
          break;
        case 1:
          key = 46;
          break;
        case 2:
          key = 54;
          break;
        case 3:
          key = 76;
          break;
        default:
          key = 78;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
}
