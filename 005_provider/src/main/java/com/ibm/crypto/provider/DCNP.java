package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/** DCNP
 *
 * Cipher SPI that hands every operation to an internal DESCipher.
 */
public final class DCNP
	extends javax.crypto.CipherSpi
{
	private DESCipher cipher = null;

	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 7;
				break;
			case 1:
				mask = 54;
				break;
			case 2:
				mask = 118;
				break;
			case 3:
				mask = 36;
				break;
			default:
				mask = 69;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public DCNP(){
		try {
			cipher = new DESCipher(strings[0], strings[1]);
		} catch(Exception ex){
			ex.printStackTrace();
		}
	}

     /**
     * Sets the mode of this cipher. 
     *
     * @param mode the cipher mode.
     *
     * @exception NoSuchAlgorithmException if the requested cipher mode
     * does not exist.
     */
    protected void engineSetMode(String mode)
	    throws NoSuchAlgorithmException
    {
	cipher.engineSetMode(mode);
    }

    /**
     * Sets the padding mechanism of this cipher. 
     *
     * @param padding the padding mechanism.
     *
     * @exception NoSuchPaddingException if the requested padding mechanism
     * does not exist.
     */
    protected void engineSetPadding(String padding)
	    throws NoSuchPaddingException
    {
	cipher.engineSetPadding(padding);
    }

    /**
     * Returns the block size (in bytes).
     * @return the block size (in bytes), always 8
     */
    protected int engineGetBlockSize()
    {
	return 8;
    }

    /**
     * Returns the length in bytes that an output buffer would need to be in
     * order to hold the result of the next <code>update</code> or
     * <code>doFinal</code> operation, given the input length
     * <code>inputLen</code> (in bytes).
     *
     * @param inputLen the input length (in bytes)
     *
     * @return the required output buffer size (in bytes)
     */
    protected int engineGetOutputSize(int inputLen)
    {
	return cipher.engineGetOutputSize(inputLen);
    }

    /**
     * Returns the initialization vector (IV) of the underlying cipher.
     *
     * @return the initialization vector
     */
    protected byte[] engineGetIV()
    {
	return cipher.engineGetIV();
    }

    /**
     * Returns the parameters used with this cipher.
     *
     * @return the parameters used with this cipher
     */
    protected AlgorithmParameters engineGetParameters()
    {
	return cipher.engineGetParameters();
    }

    /**
     * Initializes this cipher with a key and a source of randomness.
     *
     * @param opmode the operation mode of this cipher (this is one of
     * the following:
     * <code>ENCRYPT_MODE</code>, <code>DECRYPT_MODE</code>,
     * <code>WRAP_MODE</code> or <code>UNWRAP_MODE</code>)
     * @param key the encryption key
     * @param random the source of randomness
     *
     * @exception InvalidKeyException if the given key is inappropriate for
     * initializing this cipher
     */
    protected void engineInit(int opmode, Key key, java.security.SecureRandom random)
	    throws InvalidKeyException
    {
	cipher.engineInit(opmode, key, random);
    }

    /**
     * Initializes this cipher with a key, a set of
     * algorithm parameters, and a source of randomness.
     *
     * @param opmode the operation mode of this cipher (this is one of
     * the following:
     * <code>ENCRYPT_MODE</code>, <code>DECRYPT_MODE</code>,
     * <code>WRAP_MODE</code> or <code>UNWRAP_MODE</code>)
     * @param key the encryption key
     * @param params the algorithm parameters
     * @param random the source of randomness
     *
     * @exception InvalidKeyException if the given key is inappropriate for
     * initializing this cipher
     * @exception InvalidAlgorithmParameterException if the given algorithm
     * parameters are inappropriate for this cipher
     */
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
		      java.security.SecureRandom random)
	    throws InvalidKeyException, InvalidAlgorithmParameterException
    {
	cipher.engineInit(opmode, key, params, random);
    }

    /**
     * Initializes this cipher with a key, a set of
     * algorithm parameters, and a source of randomness.
     *
     * @param opmode the operation mode of this cipher (this is one of
     * the following:
     * <code>ENCRYPT_MODE</code>, <code>DECRYPT_MODE</code>,
     * <code>WRAP_MODE</code> or <code>UNWRAP_MODE</code>)
     * @param key the encryption key
     * @param params the algorithm parameters
     * @param random the source of randomness
     *
     * @exception InvalidKeyException if the given key is inappropriate for
     * initializing this cipher
     * @exception InvalidAlgorithmParameterException if the given algorithm
     * parameters are inappropriate for this cipher
     */
    protected void engineInit(int opmode, Key key, AlgorithmParameters params,
		      java.security.SecureRandom random)
	    throws InvalidKeyException, InvalidAlgorithmParameterException
    {
	cipher.engineInit(opmode,key,params,random);
    }

    /**
     * Encrypts or decrypts data in a single-part operation,
     * or finishes a multiple-part operation.
     *
     * @param input the input buffer
     * @param inputOffset the offset in <code>input</code> where the input
     * starts
     * @param inputLen the input length
     *
     * @return the new buffer with the result
     *
     * @exception IllegalBlockSizeException if the input length is not
     * acceptable to the underlying cipher
     * @exception BadPaddingException if the decrypted data is not
     * bounded by the appropriate padding bytes
     */
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
		   throws IllegalBlockSizeException, BadPaddingException
    {
	return cipher.engineDoFinal(input, inputOffset, inputLen);
    }

    /**
     * Encrypts or decrypts data in a single-part operation,
     * or finishes a multiple-part operation.
     *
     * @param input the input buffer
     * @param inputOffset the offset in <code>input</code> where the input
     * starts
     * @param inputLen the input length
     * @param output the buffer for the result
     * @param outputOffset the offset in <code>output</code> where the result
     * is stored
     *
     * @return the number of bytes stored in <code>output</code>
     *
     * @exception IllegalBlockSizeException if the input length is not
     * acceptable to the underlying cipher
     * @exception ShortBufferException if the given output buffer is too small
     * to hold the result 
     * @exception BadPaddingException if the decrypted data is not
     * bounded by the appropriate padding bytes
     */
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, 
		     byte[] output, int outputOffset)
	    throws IllegalBlockSizeException, ShortBufferException,
		   BadPaddingException
    {
	return cipher.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
    }

    /**
     * Continues a multiple-part encryption or decryption operation,
     * processing another data part.
     *
     * @param input the input buffer
     * @param inputOffset the offset in <code>input</code> where the input
     * starts
     * @param inputLen the input length
     *
     * @return the new buffer with the result
     */
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
    {
	return cipher.engineUpdate(input, inputOffset, inputLen);
    }

    /**
     * Continues a multiple-part encryption or decryption operation,
     * processing another data part.
     *
     * @param input the input buffer
     * @param inputOffset the offset in <code>input</code> where the input
     * starts
     * @param inputLen the input length
     * @param output the buffer for the result
     * @param outputOffset the offset in <code>output</code> where the result
     * is stored
     *
     * @return the number of bytes stored in <code>output</code>
     *
     * @exception ShortBufferException if the given output buffer is too small
     * to hold the result
     */
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output,
		     int outputOffset)
	    throws ShortBufferException
    {
	return cipher.engineUpdate(input, inputOffset, inputLen, output, outputOffset);
    }

     /**
     * Returns the key size of the given key object.
     *
     * @param key the key object.
     *
     * @return the key size of the given key object.
     *
     * @exception InvalidKeyException if <code>key</code> is invalid.
     */
    protected int engineGetKeySize(Key key)
	throws InvalidKeyException
    {
	return cipher.engineGetKeySize(key);
    }

     /**
     * Wrap a key.
     *
     * @param key the key object to be wrapped.
     *
     * @return the wrapped key.
     *
     * @exception IllegalBlockSizeException if the encoding of the key
     * cannot be processed by the underlying cipher.
     *
     * @exception InvalidKeyException if the key cannot be wrapped
     * with this cipher.
     */
    protected byte[] engineWrap(Key key)
	    throws IllegalBlockSizeException, InvalidKeyException
    {
	return cipher.engineWrap(key);
    }

     /**
     * Unwrap a previously wrapped key.
     *
     * @param wrappedKey the key to be unwrapped.
     *
     * @param wrappedKeyAlgorithm the algorithm associated with the wrapped
     * key.
     *
     * @param wrappedKeyType the type of the wrapped key
     */
    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType)
	    throws InvalidKeyException, NoSuchAlgorithmException
    {
	return cipher.engineUnwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
    }

}
