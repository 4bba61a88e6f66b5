package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * The Full Hardware AES cipher implementation. DO NOT use this class directly. Use javax.crypto.Cipher to get an instance.
 *  
 * @see javax.crypto.Cipher
 */
public class FullHardwareAESCipher extends AbstractFullHardwareCipher implements AesVariant {

  private static final String algorithmLabel;

  private static final String[] decodedStrings;

  // Strings are stored masked and unmasked when the class is loaded
  static {
       algorithmLabel = unmask("");

       String[] dStrs = new String[3];
       dStrs[0] = unmask("");
       dStrs[1] = unmask("");
       dStrs[2] = unmask("");
       
       decodedStrings = dStrs;
  }

  /**
   * Reverse the XOR mask applied to a stored string.
   */
  private static String unmask(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 5;
          break;
        case 1:
          mask = 109;
          break;
        case 2:
          mask = 6;
          break;
        case 3:
          mask = 126;
          break;
        default:
          mask = 119;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Use {@link javax.crypto.Cipher#getInstance} to get an instance.
   */
  public FullHardwareAESCipher() {
    super();
  }

  /**
   * Constructor for subclasses to call.
   */
  public FullHardwareAESCipher(final String canonicalizedTransform, final String canonicalizedPadding) throws NoSuchAlgorithmException, NoSuchPaddingException {
    super(canonicalizedTransform, canonicalizedPadding);
  }

  @Override
  protected int engineGetBlockSize() {
    return 16;
  }

  @Override
  protected String getAlgorithmName() {
    return decodedStrings[2];
  }

  @Override
  protected int engineGetKeySize(Key key) throws InvalidKeyException {
    byte[] keyBytes = key.getEncoded();

    try {
          if (!KeySizeCheck.isValidKeySize(keyBytes.length)) {
            throw new InvalidKeyException(decodedStrings[1] + keyBytes.length + decodedStrings[0]);
          }
    } catch (InvalidKeyException ik) {
            throw ik;
      }

    return Math.multiplyExact(keyBytes.length, 8);
  }
}
