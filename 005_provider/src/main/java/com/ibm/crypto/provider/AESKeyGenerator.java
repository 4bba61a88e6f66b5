package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

/**
 * This class generates AES secret keys.
 */
public final class AESKeyGenerator extends javax.crypto.KeyGeneratorSpi {

  private SecureRandom random;
  private int keyBytes;

  /**
   * Creates a key generator object and initializes the secret key size
   * to 128 bits.  Throws a <code>SecurityException</code> if this class
   * fails the provider's class check.
   */
  public AESKeyGenerator() {
    this.random = null;
    this.keyBytes = 16;
	if (!IBMJCE.isClassVerified(getClass()))
		throw new SecurityException(strings[0]);

  }
  /**
   * Initializes this key generator with the specified source of randomness.
   *
   * @param random a secure random number generator
   */
  protected void engineInit(SecureRandom random) {

	  this.random = random;
  }
  /**
   * Initializes this key generator with the specified parameter set and a user defined source
   * of randomness.
   *
   * @param params the parameter set used to generate the keys.
   * @param random the source of randomness for this generator.
   *
   * @exception InvalidAlgorithmParameterException always, since this key
   * generator accepts no parameters
   */
  protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
  throws InvalidAlgorithmParameterException {

	  throw new InvalidAlgorithmParameterException(strings[1]);
  }
  /**
   * Initializes this key generator for a certain keysize, using a user defined source
   * of randomness.
   *
   * @param keySize the keysize.  This is an algorithm-specific metric specified
   * in number of bits.
   * @param random the source of randomness for this generator.
   *
   * @throws InvalidParameterException if the <code>keySize</code> is invalid
   */
  protected void engineInit(int keySize, SecureRandom random) {

	  if (keySize%8 != 0
	  || !AesCipherBase.isValidKeySize(keySize/8)) 
		  throw new InvalidParameterException(strings[2]);

	  this.keyBytes = keySize/8;

	  engineInit(random);
  }
/**
 * Generates a secret key object.
 * 
 * @return the newly generated secret key
 */
  protected SecretKey engineGenerateKey() {
	SecretKey key = null;

	if (random == null) {
      try {
		random = SecureRandom.getInstance(strings[3]);
	  } catch (NoSuchAlgorithmException nsae) {
        random = new SecureRandom();
	  }
	}
	
	byte keyBits[] = new byte[keyBytes];
	random.nextBytes(keyBits);
	try {
	   key = new AESSecretKey(keyBits);
	} catch (InvalidKeyException ike) {
	}
	return key;
  }

  private static final String[] strings;

  // Decodes the message strings used by this class.
  static {
    String[] decoded = new String[4];
    int index = 0;
    String encoded = "";
    int state = -1;
    while (true) {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        switch (pos % 5) {
        case 0:
          mask = 110;
          break;
        case 1:
          mask = 58;
          break;
        case 2:
          mask = 55;
          break;
        case 3:
          mask = 41;
          break;
        default:
          mask = 83;
          break;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
      }
      decoded[index] = new String(chars).intern();
      switch (state) {
      case 0:
        index = 2;
        encoded = "";
        state = 1;
        continue;
      case 1:
        index = 3;
        encoded = "";
        state = 2;
        continue;
      case 2:
        break;
      default:
        index = 1;
        encoded = "";
        state = 0;
        continue;
      }
      break;
    }
    strings = decoded;
  }
}
