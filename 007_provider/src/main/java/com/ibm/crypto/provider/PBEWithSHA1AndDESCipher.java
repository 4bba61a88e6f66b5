package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

/**
* This class instantiates implementations of PBEWithSHA1AndDESCipher algorithm.
* <p>
*
*/
public final class PBEWithSHA1AndDESCipher extends CipherSpi {

    protected DESCipher cipher;
    protected byte[] salt;
    protected int iterationCount = 10;
    
	/** Creates the underlying DES cipher. */
	public PBEWithSHA1AndDESCipher() 
		throws NoSuchAlgorithmException, NoSuchPaddingException 
    {  
		if (!IBMJCE.isClassVerified(getClass())) {
			throw new SecurityException(lookupStrings[1]);
		}    
		cipher = new DESCipher(lookupStrings[3], lookupStrings[2]);
	}
    
   /**
    * Sets the mode of this cipher. Only the mode of the underlying
    * DES cipher is accepted.
    * <p>
    * @param mode the cipher mode.
    *
    * @exception NoSuchAlgorithmException if the requested cipher mode
    * is not supported.
    */
    @Override
    protected void engineSetMode(String mode) 
        throws NoSuchAlgorithmException 
    {
    	if (mode != null && !mode.equalsIgnoreCase(lookupStrings[3])) {
    		throw new NoSuchAlgorithmException(lookupStrings[12] + mode);
    	}
    }

    /**
    * Sets the padding mechanism of this cipher. Only the padding of the
    * underlying DES cipher is accepted.
    * <p>
    * @param padding the padding mechanism.
    *
    * @exception NoSuchPaddingException if the requested padding mechanism
    * is not supported.
    */
    @Override
    protected void engineSetPadding(String padding) 
        throws NoSuchPaddingException 
    {
    	if (padding != null && !padding.equalsIgnoreCase(lookupStrings[2])) {
    		throw new NoSuchPaddingException(lookupStrings[13] + padding);
    	}
    }

   /**
    * Returns the block size for this cipher.
    * <p>
    * @return the block size for this cipher (in bytes).
    */
    @Override
    protected int engineGetBlockSize() {
    	return cipher.engineGetBlockSize();
    }

   /**
    * Returns length in bytes that an output buffer must be for the 
    * specified input length.
    * <p>
    * @param inputLen the input length (in bytes)
    * @return the required output buffer size (in bytes)
    */
    @Override
    protected int engineGetOutputSize(int inputLen) {
    	return cipher.engineGetOutputSize(inputLen);
    }

   /**
    * Returns the initialization vector (IV) as a <tt>byte</tt> array.
    * <p>
    * @return the initialization vector (IV)
    */
    @Override
    protected byte[] engineGetIV() {
    	return cipher.engineGetIV();
    }

   /**
    * Returns the PBE parameters (salt and iteration count) used with this
    * cipher, or null if no salt has been set yet.
    */
    @Override
    protected AlgorithmParameters engineGetParameters() {

        if (salt == null)
            return null;
        
        PBEParameterSpec paramSpec = 
            new PBEParameterSpec(salt, iterationCount);
        
        AlgorithmParameters params = null;
        
        try {
            
        	// Create the PBEParameters object
        	params = AlgorithmParameters.getInstance(
        		lookupStrings[16], lookupStrings[8]);
        	
            // Initialize it
            params.init(paramSpec);
            
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(lookupStrings[17]);
        } catch (InvalidParameterSpecException e) {
            throw new RuntimeException(paramSpec.getClass() + lookupStrings[14]);
        } catch (NoSuchProviderException e) {
        	throw new RuntimeException(lookupStrings[15]);
        }

        return params;
    }

   /**
    * Initializes the cipher with a key and a source of randomness.
    * <p>
    * A new salt is generated from <i>random</i>, so DECRYPT_MODE and
    * UNWRAP_MODE are rejected with an InvalidKeyException.
    * <p>
    * @param opmode the operation mode this cipher is initialized for.
    * @param key the key to initialize the cipher with.
    * @param random the source of randomness.
    *
    * @exception InvalidKeyException if the given key is inappropriate
    * for initializing this cipher.
    */
    @Override
    protected void engineInit(int opmode, Key key, SecureRandom random) 
        throws InvalidKeyException 
    {
        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE)
            throw new InvalidKeyException(lookupStrings[4]);
 
        try {

        	// Call the other method (params = null)
            engineInit( opmode, key,  (AlgorithmParameterSpec) null,  random );

        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e.getMessage()); 
        }
    }


   /**
    * Initializes this cipher with a key, a set of algorithm parameters,
    * and a source of randomness.
    * <p>
    * If <i>params</i> is null, a new 8 byte salt is generated from
    * <i>random</i> and the current iteration count is kept; this is not
    * allowed in DECRYPT_MODE or UNWRAP_MODE. Otherwise <i>params</i> must be
    * a PBEParameterSpec with an 8 byte salt.
    * <p>
    * The DES key and IV are taken from the iterated digest of the key
    * bytes followed by the salt.
    * <p>
    * @param opmode the operation mode this cipher is initialized for.
    * @param key the key to initialize the cipher with.
    * @param params the algorithm parameters. 
    * @param random the source of randomness.
    *
    * @exception InvalidAlgorithmParameterException if the given algorithm
    * parameters are inappropriate for this cipher.
    * @exception InvalidKeyException if the given key is inappropriate
    * for initializing this cipher.
    */
    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
        SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException 
    {
        if ((opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) &&
            (params == null))
            throw new InvalidAlgorithmParameterException(lookupStrings[4]);
            
        try {

        	//  check key
        	if (key == null || !key.getAlgorithm().toUpperCase().startsWith(lookupStrings[11]))
                throw new InvalidKeyException(lookupStrings[9]);

        	//  Create or set the salt
        	if (params == null) {
                salt = new byte[8];
                random.nextBytes(salt);
            } else {
                if (params instanceof PBEParameterSpec) {
                    salt = ((PBEParameterSpec)params).getSalt();

                    if (salt.length != 8)
                        throw new InvalidAlgorithmParameterException(
                            lookupStrings[6]);
                    
                    iterationCount = ((PBEParameterSpec)params).getIterationCount();
                }
                else
                    throw new InvalidAlgorithmParameterException(
                        lookupStrings[7]);
            }
            
			// Copy the key and salt bytes to a buffer and digest it
			byte[] keyBytes = key.getEncoded();
		
			byte[] buffer = new byte[keyBytes.length + salt.length];
	
			// Copy key bytes to buffer and clear temp buffer
			System.arraycopy(keyBytes, 0, buffer, 0, keyBytes.length);
			Arrays.fill(keyBytes, (byte)0);
			
			// Copy salt bytes to bufffer
			System.arraycopy(salt, 0, buffer, keyBytes.length, salt.length);
				
			// Digest the buffer
			MessageDigest md = 
				MessageDigest.getInstance(lookupStrings[10], lookupStrings[8]);

			byte[] hash = buffer;
			for (int i = 0; i < iterationCount; i++) {
				md.update(hash);
				hash = md.digest();
			}
			
			// Clear the buffer
			Arrays.fill(buffer, (byte)0);
			
			// Make a DES key
			DESKey desKey = new DESKey(hash);

			// Make the init vector
			IvParameterSpec iv = new IvParameterSpec(hash, 8, 8);
			
			// Init the base cipher
			cipher.engineInit(opmode, desKey, iv, random);
			
        } catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		} catch (NoSuchProviderException e) {
			throw new RuntimeException(e.getMessage());
		}
    }

   /**
    * Initializes this cipher with a key, a set of algorithm parameters,
    * and a source of randomness.
    * <p>
    * The parameters are converted to a PBEParameterSpec and passed on
    * to the spec based initialization.
    * <p>
    * @param opmode the operation mode this cipher is initialized for.
    * @param key the key to initialize the cipher with.
    * @param params the algorithm parameters. 
    * @param random the source of randomness.
    *
    * @exception InvalidAlgorithmParameterException if the given algorithm
    * parameters are inappropriate for this cipher.
    * @exception InvalidKeyException if the given key is inappropriate
    * for initializing this cipher.
    */
    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameters params, 
    		SecureRandom random)
    	throws InvalidKeyException, InvalidAlgorithmParameterException 
    {
        PBEParameterSpec myParams = null; 

        if (params != null) {
            try {
                myParams = params.getParameterSpec(PBEParameterSpec.class);

            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(lookupStrings[0]);
            }
        }

        engineInit(opmode, key, myParams, random);
    }
 
   /**
	 * Continues a multiple-part encryption/decryption operation (depending on
	 * the operation mode that was specified in a previous call to
	 * <i>init</i>).
	 * <p>
	 * @param input the input buffer
	 * @param inputOffset the offset in <code>in</code> where the input starts
	 * @param inputLen the input length
	 *
	 * @return the new buffer with the result
	 */
    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        return cipher.engineUpdate(input, inputOffset, inputLen);
    }
 
   /**
	 * Continues a multiple-part encryption/decryption operation (depending on
	 * the operation mode that was specified in a previous call to
	 * <i>init</i>).
	 * <p>
	 * @param input the input buffer
	 * @param inputOffset the offset in <code>in</code> where the input starts
	 * @param inputLen the input length
	 * @param output the buffer for the result
	 * @param outputOffset the offset in <code>output</code> where the result is
	 *        stored
	 *
	 * @return the number of bytes stored in <code>output</code>
	 *
	 * @exception ShortBufferException if the given output buffer is too small
	 *            to hold the result
	 */
    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, 
        byte[] output, int outputOffset)
        throws ShortBufferException
    {
    	return cipher.engineUpdate(input, inputOffset, inputLen, 
        output, outputOffset);
    }
 
   /**
	 * Encrypts or decrypts data in a single-part operation, or finishes a
	 * multiple-part operation. The data is encrypted or decrypted, depending on
	 * the operation mode that was specified in a previous call to <i>init</i>.
	 * <p>
	 * @param input the input buffer
	 * @param inputOffset the offset in <code>in</code> where the input starts
	 * @param inputLen the input length
	 *
	 * @return the new buffer with the result
	 *
	 * @exception IllegalBlockSizeException if the input len (input already
	 *            padded) is not a multiple of the block size
	 * @exception BadPaddingException if the input data is not padded as
	 *            expected
	 */
    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) 
        throws IllegalBlockSizeException, BadPaddingException 
    {
    	return cipher.engineDoFinal( input, inputOffset, inputLen);
    }
 
   /**
	 * Encrypts or decrypts data in a single-part operation, or finishes a
	 * multiple-part operation. The data is encrypted or decrypted, depending on
	 * the operation mode that was specified in a previous call to <i>init</i>.
	 * <p>
	 * @param in the input buffer
	 * @param inOffset the offset in <code>in</code> where the input starts
	 * @param inLen the input length
	 * @param out the buffer for the result
	 * @param outOffset the offset in <code>out</code> where the result is
	 *        stored
	 *
	 * @return the number of bytes stored in <code>out</code>
	 *
	 * @exception IllegalBlockSizeException if the input len (input already
	 *            padded) is not a multiple of the block size
	 * @exception ShortBufferException if the given output buffer is too small
	 *            to hold the result
	 * @exception BadPaddingException if the input data is not padded as
	 *            expected
	 */
    @Override
    protected int engineDoFinal(byte[] in, int inOffset, int inLen, byte[] out, 
        int outOffset)
        throws ShortBufferException, IllegalBlockSizeException,
        BadPaddingException 
    {
    	return cipher.engineDoFinal( in, inOffset, inLen, out, outOffset );
    }
 
   /**
	 * Returns the key size of the given key object.
	 * <p>
	 * Returns 56 on DES algorithm.
	 *
	 * @param key the key object.
	 *
	 * @return the key size of the given key object.
	 *
	 * @exception InvalidKeyException if <code>key</code> is invalid.
	 */
    @Override
    protected int engineGetKeySize(Key key) throws InvalidKeyException {
    	return 56;
    }
    
	/**
	 * Wrap a key.
	 * @param key the key to be wrapped.
	 *
	 * @return the wrapped key, or null if a padding error occurs.
	 *
	 * @exception IllegalBlockSizeException if this cipher is a block
	 * cipher, no padding has been requested, and the length of the
	 * encoding of the key to be wrapped is not a
	 * multiple of the block size.
	 *
	 * @exception InvalidKeyException if the key has no encoding.
	 */
    @Override
	protected byte[] engineWrap(Key key) 
		throws IllegalBlockSizeException, InvalidKeyException 
	{
	    byte[] wrapped = null;
	    try {
			byte[] encoded = key.getEncoded();

			if ((encoded == null) || (encoded.length == 0)) {
			    throw new InvalidKeyException(lookupStrings[5]);
			}

			wrapped = engineDoFinal(encoded, 0, encoded.length);
	    } catch  (BadPaddingException ex) {
	    // a padding failure leaves the result null
	    }
	    return wrapped;
	}

	/**
	 * Unwrap a previously wrapped key.
	 * @param wrappedKey the key to be unwrapped.
	 *
	 * @param wrappedKeyAlgorithm the algorithm the wrapped key is for.
	 *
	 * @param wrappedKeyType the type of the wrapped key.
	 * @return the unwrapped key, or null for an unknown key type.
	 *
	 * @exception NoSuchAlgorithmException if no installed providers
	 * can create keys of type <code>wrappedKeyType</code> for the
	 * <code>wrappedKeyAlgorithm</code>.
	 *
	 * @exception InvalidKeyException if <code>wrappedKey</code> does not
	 * represent a wrapped key of type <code>wrappedKeyType</code> for
	 * the <code>wrappedKeyAlgorithm</code>.
	 */
    @Override
	protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, 
	    int wrappedKeyType)
		throws InvalidKeyException, NoSuchAlgorithmException 
	{
	    Key key = null;
		byte[] encodedKey = null;
	    
	    try {
			encodedKey = engineDoFinal(wrappedKey, 0, wrappedKey.length);
	    } catch  (BadPaddingException e) {
			// Restrict error leakage.
			throw new InvalidKeyException();
	    } catch  (IllegalBlockSizeException e) {
			// Restrict error leakage.
			throw new InvalidKeyException();
	    }

	    switch (wrappedKeyType) {
	    
			case Cipher.PUBLIC_KEY:
			    key = ConstructKeys.decodePublicKey(encodedKey, wrappedKeyAlgorithm);
		    break;

			case Cipher.PRIVATE_KEY:
			    key = ConstructKeys.decodePrivateKey(encodedKey, wrappedKeyAlgorithm);
		    break;

			case Cipher.SECRET_KEY:
			    key = ConstructKeys.makeSecretKey(encodedKey, wrappedKeyAlgorithm);
		    break;
	    }
	    
	    return key;
	}	
	
	/*---------------------------------------------------------------------------*\
	 *                      Scrambled Strings
	\*---------------------------------------------------------------------------*/

	private static final String[] lookupStrings;

	static {
		String[] s = new String[18];
		int i = 0, state = -1;
		String t = "";
		decode:
		while (true) {
			char[] src = t.toCharArray();
			int len = src.length;
			for (int j = 0; j < len; j++) {
				char c = src[j];
				int key = 0;
				switch (j % 5) {
					case 0: key = 0x4c; break;
					case 1: key = 0x2c; break;
					case 2: key = 0x5e; break;
					case 3: key = 0x15; break;
					default: key = 0x2c; break;
				}
				src[j] = (char)(c ^ key);
			}
			String decoded = (new String(src)).intern();
			switch (state) {
				case 16: s[i] = decoded; break decode;
				case 15: s[i] = decoded; state = 16; i = 17; t = ""; break;
				case 14: s[i] = decoded; state = 15; i = 16; t = ""; break;
				case 13: s[i] = decoded; state = 14; i = 15; t = ""; break;
				case 12: s[i] = decoded; state = 13; i = 14; t = ""; break;
				case 11: s[i] = decoded; state = 12; i = 13; t = ""; break;
				case 10: s[i] = decoded; state = 11; i = 12; t = ""; break;
				case 9: s[i] = decoded; state = 10; i = 11; t = ""; break;
				case 8: s[i] = decoded; state = 9; i = 10; t = ""; break;
				case 7: s[i] = decoded; state = 8; i = 9; t = ""; break;
				case 6: s[i] = decoded; state = 7; i = 8; t = ""; break;
				case 5: s[i] = decoded; state = 6; i = 7; t = ""; break;
				case 4: s[i] = decoded; state = 5; i = 6; t = ""; break;
				case 3: s[i] = decoded; state = 4; i = 5; t = ""; break;
				case 2: s[i] = decoded; state = 3; i = 4; t = ""; break;
				case 1: s[i] = decoded; state = 2; i = 3; t = ""; break;
				case 0: s[i] = decoded; state = 1; i = 2; t = ""; break;
				default: s[i] = decoded; state = 0; i = 1; t = ""; break;
			}
		}
		lookupStrings = s;
	}
}
