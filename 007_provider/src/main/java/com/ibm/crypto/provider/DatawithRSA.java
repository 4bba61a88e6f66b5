package com.ibm.crypto.provider;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAKey;

import javax.crypto.BadPaddingException;

public final class DatawithRSA extends SignatureSpi {

	private java.security.interfaces.RSAPrivateKey privateKey;

	private java.security.interfaces.RSAPublicKey publicKey;

	private RSAPadding padding;

	private static final int BUFFER_SIZE = 256;

	private int count = 0;

	private byte[] buffer = new byte[BUFFER_SIZE];

	private static final String exceptionMessage;

	/**
	 * Signature SPI for DatawithRSA does not have any parameters to set.
	 * 
	 * @param param
	 *            The parameters to set.
	 */
	protected void engineSetParameter(String param, Object value) {
	}

	/*---------------------------------------------------------------------
	 Methods implementing Signature
	 ---------------------------------------------------------------------*/

	protected Object engineGetParameter(String param) {
		return null;
	}

	/**
	 * Initialize this signature object for signing.
	 * 
	 * @param key
	 *            The private key.
	 * 
	 * @exception InvalidKeyException
	 *                If the key is not a valid RSA private key.
	 */
	protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
		java.security.interfaces.RSAPrivateKey newKey;
		newKey = (java.security.interfaces.RSAPrivateKey) RSAKeyFactory
				.toRSAKey(key);
		privateKey = newKey;
		publicKey = null;
		setupPadding(newKey);
	}

	/**
	 * Initialize this signature object for verification.
	 * 
	 * @param key
	 *            The public key.
	 * 
	 * @exception InvalidKeyException
	 *                If the key is not a valid RSA public key.
	 */
	protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
		java.security.interfaces.RSAPublicKey newKey;
		newKey = (java.security.interfaces.RSAPublicKey) RSAKeyFactory
				.toRSAKey(key);
		privateKey = null;
		publicKey = newKey;
		setupPadding(newKey);
	}

	/**
	 * Setup the padding scheme based on the key.
	 */
	private void setupPadding(RSAKey key) throws InvalidKeyException {
		count = 0;
		int k = RSACore.getByteLength(key);

		try {
			padding = RSAPadding.getInstance(1, k);
		} catch (InvalidAlgorithmParameterException e) {
			throw new InvalidKeyException(e.getMessage());
		}
	}

	/*-------------------------------------------------------------------------
	 RSA methods implementing Signature methods
	 -------------------------------------------------------------------------*/

	/**
	 * Update the signature with the plaintext data.
	 * 
	 * @param b
	 *            The plaintext data.
	 */
	protected void engineUpdate(byte b) {
		if (buffer.length <= count + 1) {
			byte[] temp = new byte[count + BUFFER_SIZE];
			System.arraycopy(buffer, 0, temp, 0, count);
			buffer = temp;
		}

		buffer[count] = b;
		count++;
	}

	/**
	 * Updates the signature with the plain text data.
	 * 
	 * @param b
	 *            The plain text data to sign.
	 * @param off
	 *            Offset from which to start working on the data.
	 * @param len
	 *            The number of bytes to work on.
	 */
	protected void engineUpdate(byte[] b, int off, int len) {
		if (buffer.length <= count + len) {
			byte[] temp = new byte[count + len + BUFFER_SIZE];
			System.arraycopy(buffer, 0, temp, 0, count);
			buffer = temp;
		}

		System.arraycopy(b, off, buffer, count, len);
		count += len;
	}

	/**
	 * Return the signature.
	 * 
	 * @return The signature value.
	 * 
	 * @exception SignatureException
	 *                If padding or the RSA operation fails.
	 */
	protected byte[] engineSign() throws SignatureException {
		byte[] result = null;
		byte[] trunc = null;

		final int MAX_LENGTH = 18 + 18;

		// only the first MAX_LENGTH bytes of the data are used
		if (count >= MAX_LENGTH) {
			trunc = new byte[MAX_LENGTH];
			System.arraycopy(buffer, 0, trunc, 0, MAX_LENGTH);
		} else {
			trunc = new byte[count];
			System.arraycopy(buffer, 0, trunc, 0, count);
		}
		// reset the buffer
		count = 0;

		try {
			return (RSACore.rsa(padding.pad(trunc), privateKey));
		} catch (GeneralSecurityException e) {
			throw new SignatureException(exceptionMessage, e);
		}
	}

	/**
	 * Verify a signature.
	 * 
	 * @param sig
	 *            The signature bytes.
	 * 
	 * @return true if the signature matches the data, false otherwise or if
	 *         no data was given.
	 */
	protected boolean engineVerify(byte[] sig) throws SignatureException {
		byte[] result;
		byte[] trunc;

		final int MAX_LENGTH = 18 + 18;

		// only the first MAX_LENGTH bytes of the data are used
		if (count >= MAX_LENGTH) {
			trunc = new byte[MAX_LENGTH];
			System.arraycopy(buffer, 0, trunc, 0, MAX_LENGTH);
		} else if (count == 0) {
			return false;
		} else {
			trunc = new byte[count];
			System.arraycopy(buffer, 0, trunc, 0, count);
		}
		// reset the buffer
		count = 0;

		try {
			byte[] temp = RSACore.rsa(sig, publicKey);
			return MessageDigest.isEqual(trunc, padding.unpad(temp));
		} catch (BadPaddingException e) {
			return false;
		}
	}

	// decode the exception message
	static {
		char[] chars = "".toCharArray();

		for (int i = 0; i < chars.length; i++)
			chars[i] ^= i % 5 == 0 ? 12 : i % 5 == 1 ? 71 : i % 5 == 2 ? 33
					: i % 5 == 3 ? 70 : 1;

		exceptionMessage = (new String(chars)).intern();
	}
}
