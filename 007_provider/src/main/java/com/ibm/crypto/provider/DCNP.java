package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public final class DCNP extends CipherSpi {

	private DESCipher cipher = null;

	public DCNP() {
		try {
			cipher = new DESCipher(strings[0], strings[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
		cipher.engineSetMode(mode);
	}

	protected void engineSetPadding(String padding)
			throws NoSuchPaddingException {
		cipher.engineSetPadding(padding);
	}

	protected int engineGetBlockSize() {
		return 8;
	}

	protected int engineGetOutputSize(int inputLen) {
		return cipher.engineGetOutputSize(inputLen);
	}

	protected byte[] engineGetIV() {
		return cipher.engineGetIV();
	}

	protected AlgorithmParameters engineGetParameters() {
		return cipher.engineGetParameters();
	}

	// ---------------

	protected void engineInit(int opmode, Key key, SecureRandom random)
			throws InvalidKeyException {
		cipher.engineInit(opmode, key, random);
	}

	protected void engineInit(int opmode, Key key,
			AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		cipher.engineInit(opmode, key, params, random);
	}

	protected void engineInit(int opmode, Key key, AlgorithmParameters params,
			SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		cipher.engineInit(opmode, key, params, random);
	}

	// ---------------

	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
		return cipher.engineUpdate(input, inputOffset, inputLen);
	}

	protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output,
			int outputOffset) throws ShortBufferException {
		return cipher.engineUpdate(input, inputOffset, inputLen, output, outputOffset);
	}

	// ----------------

	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
			throws IllegalBlockSizeException, BadPaddingException {
		return cipher.engineDoFinal(input, inputOffset, inputLen);
	}

	protected int engineDoFinal(byte[] input, int inputOffset, int inputLen,
			byte[] output, int outputOffset) throws IllegalBlockSizeException,
			ShortBufferException, BadPaddingException {
		return cipher.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
	}

	// ------------------

	protected int engineGetKeySize(Key key) throws InvalidKeyException {
		return cipher.engineGetKeySize(key);
	}

	/**
	 * Wrap the passed in key.
	 * 
	 * @exception IllegalBlockSizeException
	 *                if this cipher is a block cipher, no padding has been
	 *                requested (only in encryption mode), and the total input
	 *                length of the data processed by this cipher is not a
	 *                multiple of block size; or if this encryption algorithm is
	 *                unable to wrap the passed in key.
	 * @exception InvalidKeyException
	 *                if the given key cannot be wrapped.
	 */
	protected byte[] engineWrap(Key key) throws IllegalBlockSizeException,
			InvalidKeyException {
		return cipher.engineWrap(key);
	}

	/**
	 * Unwrap the passed in key.
	 * 
	 * @param wrappedKey
	 *            The key to unwrap
	 * @param wrappedKeyAlgorithm
	 *            The algorithm associated with wrapped key.
	 * @param wrappedKeyType
	 *            The type of the wrapped key. Must be one of
	 *            Cipher.SECRET_KEY, Cipher.PRIVATE_KEY, or Cipher.PUBLIC_KEY.
	 * @exception InvalidKeyException
	 *                if <code>wrappedKey</code> does not represent a wrapped
	 *                key of type <code>wrappedKeyType</code> for the
	 *                <code>wrappedKeyAlgorithm</code>.
	 * @exception NoSuchAlgorithmException
	 *                if no installed providers can create keys of type
	 *                <code>wrappedKeyType</code> for the
	 *                <code>wrappedKeyAlgorithm</code>.
	 */

	protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm,
			int wrappedKeyType) throws InvalidKeyException,
			NoSuchAlgorithmException {
		return cipher.engineUnwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
	}

	// XOR-decodes a scrambled string literal
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 68;
				break;
			case 1:
				k = 9;
				break;
			case 2:
				k = 81;
				break;
			case 3:
				k = 35;
				break;
			default:
				k = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

	private static final String[] strings = {
			unscramble(""),
			unscramble("") };
}
