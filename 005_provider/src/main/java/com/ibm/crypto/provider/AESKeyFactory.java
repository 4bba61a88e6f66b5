package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;

/**
 * This class represents a factory for AES secret keys.
 */
public final class AESKeyFactory extends javax.crypto.SecretKeyFactorySpi {

	/**
	 * Creates the key factory; throws a <code>SecurityException</code> if
	 * this class fails the provider's class check.
	 */
	public AESKeyFactory() {
		if (!IBMJCE.isClassVerified(getClass()))
			throw new SecurityException(strings[13]);
	}
	
    /**
     * Generates an AES secret key from the given key specification.
     *
     * <p> If the given key specification is neither an <code>AESKeySpec</code>
     * nor a <code>SecretKeySpec</code>, or if its key material cannot be
     * used to generate a <code>SecretKey</code> object,
     * an <code>InvalidKeySpecException</code> is thrown.
     *
     * @param keySpec the specification (key material) of the secret key
     * @return the secret (symmetric) key
     * @exception InvalidKeySpecException if the key specification is null,
     * of an unsupported type, or its key material is invalid.
     */
    protected SecretKey engineGenerateSecret(KeySpec keySpec)
	throws InvalidKeySpecException {

		if (keySpec != null) {
		    SecretKey result = null;
		    if (keySpec instanceof AESKeySpec) {
			      try {
					result = new AESSecretKey(((AESKeySpec)keySpec).getKey());
			      } catch (InvalidKeyException ike) {
					throw new InvalidKeySpecException(strings[1] + ike.getMessage());
			      }
		    } else if (keySpec instanceof javax.crypto.spec.SecretKeySpec) {
		        try {
		          byte[] key = ((javax.crypto.spec.SecretKeySpec)keySpec).getEncoded();
		          result = new AESSecretKey(new AESKeySpec(key).getKey());
				} catch (InvalidKeyException ike) {
					throw new InvalidKeySpecException(strings[1] + ike.getMessage());
				}
		    } else {
	        	throw new InvalidKeySpecException(strings[0]);
		    }
		    return result;
		} else {
		  throw new InvalidKeySpecException(strings[0]);
		}
	}
	/**
	 * Returns a specification (key material) of the given key object
	 * in the requested format.
	 *
	 * @param key the key
	 *
	 * @param keySpec the requested key specification class; the key
	 * material is returned as an <code>AESKeySpec</code>.
	 *
	 * @return the underlying key specification (key material) in an instance
	 * of the requested specification class.
	 *
	 * @exception InvalidKeySpecException if the requested key specification is
	 * inappropriate for the given key, or if the given key cannot be dealt with
	 * (e.g., the given key is not of an accepted algorithm or format).
	 */
	protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpec)
	throws InvalidKeySpecException {

		try {
		  if (key != null && key instanceof SecretKey
		  && key.getAlgorithm().equalsIgnoreCase(strings[9])) {
			  if (key.getFormat().equalsIgnoreCase(strings[7])) {
			    Class<?> aesKeySpecClass = Class.forName(strings[8]);

			    if (keySpec != null && aesKeySpecClass.isAssignableFrom(keySpec)) {
			        return new AESKeySpec(key.getEncoded());
				} else {
				  throw new InvalidKeySpecException(strings[12]);
				}
			  } else {
			    throw new InvalidKeySpecException(strings[11]);
			  }
		  } else {
	          throw new InvalidKeySpecException(strings[11]);
		  }
		} catch (InvalidKeyException ike) {
	      throw new InvalidKeySpecException(strings[10]);
		} catch (ClassNotFoundException cnfe) {
		    throw new InvalidKeySpecException(strings[6] + cnfe.getMessage());
		}
	}
	/**
	 * Translates a key object, whose provider may be unknown or potentially
	 * untrusted, into a corresponding key object of this key factory.
	 *
	 * @param key the key whose provider is unknown or untrusted
	 *
	 * @return the translated key
	 *
	 * @exception InvalidKeyException if the given key cannot be processed
	 * by this key factory.
	 */
	protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {

		try {
		  if (key != null && key.getAlgorithm().equalsIgnoreCase(strings[2])) {
			if (key.getFormat().equalsIgnoreCase(strings[3])) {
			  if (key instanceof AESSecretKey) {
			      return key;
			  } else {
			 	return engineGenerateSecret((AESKeySpec)engineGetKeySpec(key, AESKeySpec.class));
			  }
			} else {
		      throw new InvalidKeyException(strings[4]);
		    }
		  } else {
	        throw new InvalidKeyException(strings[4]);
		  }
		} catch (InvalidKeySpecException ikse) {
			throw new InvalidKeyException(strings[5]);
		}
	}

    private static final String[] strings;

    // Decodes the message strings used by this class.
    static {
      String[] decoded = new String[14];
      int index = 0;
      String encoded = "";
      int state = -1;
      while (true) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
          int mask;
          switch (pos % 5) {
          case 0:
            mask = 38;
            break;
          case 1:
            mask = 14;
            break;
          case 2:
            mask = 4;
            break;
          case 3:
            mask = 25;
            break;
          default:
            mask = 36;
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
          index = 4;
          encoded = "";
          state = 3;
          continue;
        case 3:
          index = 5;
          encoded = "";
          state = 4;
          continue;
        case 4:
          index = 6;
          encoded = "";
          state = 5;
          continue;
        case 5:
          index = 7;
          encoded = "";
          state = 6;
          continue;
        case 6:
          index = 8;
          encoded = "";
          state = 7;
          continue;
        case 7:
          index = 9;
          encoded = "";
          state = 8;
          continue;
        case 8:
          index = 10;
          encoded = "";
          state = 9;
          continue;
        case 9:
          index = 11;
          encoded = "";
          state = 10;
          continue;
        case 10:
          index = 12;
          encoded = "";
          state = 11;
          continue;
        case 11:
          index = 13;
          encoded = "";
          state = 12;
          continue;
        case 12:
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
