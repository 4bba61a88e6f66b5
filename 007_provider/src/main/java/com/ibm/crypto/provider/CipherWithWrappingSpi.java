package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherWithWrappingSpi extends CipherSpi {

	/**
	 * Wrap the passed in key.
	 * @exception IllegalBlockSizeException if this cipher is a block
	 * cipher, no padding has been requested (only in encryption mode), and
	 * the total input length of the data processed by this cipher
	 * is not a multiple of block size; or if this encryption algorithm is
	 * unable to wrap the passed in key.
	 * @exception InvalidKeyException if the given key cannot be
	 * wrapped.
	 */
	protected final byte[] engineWrap(Key key) throws IllegalBlockSizeException,
			InvalidKeyException {
		byte[] result = null;

		try {
			byte[] encoding = key.getEncoded();

			if (encoding == null || encoding.length == 0)
				throw new InvalidKeyException(strings[0]);

			result = engineDoFinal(encoding, 0, encoding.length);
		} catch (BadPaddingException ee) {
		}

		return result;
	}

	/**
	 * Unwrap the passed in key.
	 * @param wrappedKey The key to unwrap
	 * @param wrappedKeyAlgorithm The algorithm associated with wrapped key.
	 * @param wrappedKeyType The type of the wrapped key.  Must be one of
	 * Cipher.SECRET_KEY, Cipher.PRIVATE_KEY, or Cipher.PUBLIC_KEY.
	 * @exception InvalidKeyException if <code>wrappedKey</code> does not
	 * represent a wrapped key of type <code>wrappedKeyType</code> for
	 * the <code>wrappedKeyAlgorithm</code>.
	 * @exception NoSuchAlgorithmException if no installed providers
	 * can create keys of type <code>wrappedKeyType</code> for the
	 * <code>wrappedKeyAlgorithm</code>.
	 */

	@Override
	protected final Key engineUnwrap(byte[] wrappedKey,
			String wrappedKeyAlgorithm, int wrappedKeyType)
			throws InvalidKeyException, NoSuchAlgorithmException {
		byte[] encoding;
		Key result = null;

		try {
			encoding = engineDoFinal(wrappedKey, 0, wrappedKey.length);
		} catch (BadPaddingException ee) {
			throw new InvalidKeyException();
		} catch (IllegalBlockSizeException ee) {
			throw new InvalidKeyException();
		}

		switch (wrappedKeyType) {
		case Cipher.PUBLIC_KEY:
			result = decodePublicKey(encoding, wrappedKeyAlgorithm);
			break;
		case Cipher.PRIVATE_KEY:
			result = decodePrivateKey(encoding, wrappedKeyAlgorithm);
			break;
		case Cipher.SECRET_KEY:
			result = makeSecretKey(encoding, wrappedKeyAlgorithm);
		}
		return result;
	}

	// "inline" generation of key
	private final PublicKey decodePublicKey(byte[] encodedKey,
			String wrappedKeyAlgorithm) throws InvalidKeyException,
			NoSuchAlgorithmException {

		PublicKey result = null;
		try {
			result = KeyFactory.getInstance(wrappedKeyAlgorithm, strings[3])
					.generatePublic(new X509EncodedKeySpec(encodedKey));
		} catch (NoSuchAlgorithmException | NoSuchProviderException exc) {
			try {
				result = KeyFactory.getInstance(wrappedKeyAlgorithm)
						.generatePublic(new X509EncodedKeySpec(encodedKey));
			} catch (NoSuchAlgorithmException ex2) {
				throw new NoSuchAlgorithmException(strings[1]
						+ wrappedKeyAlgorithm + strings[2]);
			} catch (InvalidKeySpecException ikse) {
				throw new InvalidKeyException(ikse);
			}
		} catch (InvalidKeySpecException e) {
			throw new InvalidKeyException(e);
		}
		return result;
	}

	private final PrivateKey decodePrivateKey(byte[] encodedKey,
			String wrappedKeyAlgorithm) throws InvalidKeyException,
			NoSuchAlgorithmException {

		PrivateKey result = null;
		try {
			result = KeyFactory.getInstance(wrappedKeyAlgorithm, strings[3])
					.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
		} catch (NoSuchAlgorithmException | NoSuchProviderException exc) {
			try {
				result = KeyFactory.getInstance(wrappedKeyAlgorithm)
						.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
			} catch (NoSuchAlgorithmException ex2) {
				throw new NoSuchAlgorithmException(strings[1]
						+ wrappedKeyAlgorithm + strings[2]);
			} catch (InvalidKeySpecException ikse) {
				throw new InvalidKeyException(ikse);
			}
		} catch (InvalidKeySpecException e) {
			throw new InvalidKeyException(e);
		}
		return result;

	}

	private final SecretKey makeSecretKey(byte[] encodedKey,
			String wrappedKeyAlgorithm) {
		return new SecretKeySpec(encodedKey, wrappedKeyAlgorithm);
	}

	// XOR-decodes a scrambled string literal
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 99;
				break;
			case 1:
				k = 58;
				break;
			case 2:
				k = 41;
				break;
			case 3:
				k = 54;
				break;
			default:
				k = 88;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

	private static final String[] strings = { unscramble(""), unscramble(""), unscramble(""), unscramble("") };

}
