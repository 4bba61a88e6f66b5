package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.DESKeySpec;

/** DESKeyGenerator
 *
 * Key generator engine for single DES keys.
 */

public final class
DESKeyGenerator extends KeyGeneratorSpi
{
    private java.security.SecureRandom random = null;

    public DESKeyGenerator()
    {
		if (! IBMJCE.isClassVerified(this.getClass()))
	    	throw new SecurityException(strings[2]);
    }

  /**
   * engineInit(SecureRandom)
   * 
   * Initialize this generator.
   *
   */
  protected void engineInit(java.security.SecureRandom random)
  {
    this.random = random;
  }

  /**
   * engineInit(AlgorithmParameterSpec, SecureRandom)
   * 
   * Always rejected: this generator takes no algorithm parameters.
   *
   */
  protected void engineInit(AlgorithmParameterSpec params, java.security.SecureRandom random)
      throws InvalidAlgorithmParameterException
  {
    throw new InvalidAlgorithmParameterException(strings[3]);
  }

  /**
   * Initializes this key generator.
   *
   * @param keysize the key size
   * @param random the source of randomness
   *
   * @exception InvalidParameterException if <code>keysize</code>
   * is not 56
   */
  protected void engineInit(int keysize, java.security.SecureRandom random)
  {
    if (keysize != (DES_KEY_BITS))
      throw new InvalidParameterException(strings[1]);

    this.engineInit(random);
  }

  /**
   * engineGenerateKey
   * 
   * Generate a random, non-weak DES key with odd parity, returned as a
   * javax.crypto.SecretKey.
   */
  protected SecretKey engineGenerateKey()
  {
    DESKey ret = null;
    byte buffer[];

    if (random == null) {
      try {
        random = java.security.SecureRandom.getInstance(strings[0]);
      } catch (NoSuchAlgorithmException nsae) {
	random = new java.security.SecureRandom();
      }
    }

    try {
      buffer = new byte[DESKey.DES_KEY_SIZE];

      while (true) {
        random.nextBytes(buffer);
        setOddParity(buffer, 0);

        if (! DESKeySpec.isWeak(buffer, 0))
          break;
      }

       ret = new DESKey(buffer);	// ret = supertype
    } catch (InvalidKeyException ike) {
    }

    return ret;
  }

  // -------------------- internal/private stuff ----------------
  static final int DES_KEY_BITS = 56;

  static void setOddParity(byte[] array, int offset)
  {
    if (array == null)
      return;

    for (int i = 0; i < DESKey.DES_KEY_SIZE; i++)
    {
      int b = array[offset] & 0xFE; /* Strip existing parity from bit #0 */
      int c = (Integer.bitCount(b) & 0x1) ^ 1;

      b |= c;			/* Insert new parity bit into bit #0 */
      array[offset++] = (byte) b;
    }
    return;
  }
    static {
        String[] decoded = new String[4];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        strings = decoded;
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 114;
                break;
            case 1:
                mask = 21;
                break;
            case 2:
                mask = 68;
                break;
            case 3:
                mask = 97;
                break;
            default:
                mask = 125;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

  private static final String[] strings;
  
}
