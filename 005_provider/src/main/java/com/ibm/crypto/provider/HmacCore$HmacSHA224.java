/*
 * Passes a fixed algorithm name and the value 64 to HmacBase, whose constructor may throw
 * NoSuchAlgorithmException. The name is decoded once, when the class is initialized.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class HmacCore$HmacSHA224 extends HmacBase {
  private static final String algorithm = decode("");

  public HmacCore$HmacSHA224() throws NoSuchAlgorithmException {
    super(algorithm, 64);
  }

  // Reverses the XOR encoding of the embedded string.
  private static String decode(String encoded) {
    // The key repeats every five characters, so index 6 uses the same key as index 1, and XORing
    // twice restores a character.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 29;
          break;
        case 1:
          key = 14;
          break;
        case 2:
          key = 61;
          break;
        case 3:
          key = 102;
          break;
        default:
          key = 33;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
}
