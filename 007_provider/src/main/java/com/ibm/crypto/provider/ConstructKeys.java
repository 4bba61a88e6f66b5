/*
 * Rebuilds Key objects from their encoded bytes: X.509 for public keys, PKCS#8 for private keys,
 * and raw bytes in a SecretKeySpec for secret keys. decodeKey chooses one of the three builders by
 * the Cipher key-type constant. The public and private builders first ask KeyFactory for the
 * provider named by strings[0]. When that algorithm or provider is not found, they retry with any
 * installed provider.
 */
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

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/* 
 This class knows how to construct keys given the byte encoding of
 the key and the type of key.
 */

final class ConstructKeys {

	private final static String[] strings = { unscramble(""), unscramble(""), unscramble("") }
	;

	// XOR-decodes a scrambled string literal
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 23;
				break;
			case 1:
				k = 11;
				break;
			case 2:
				k = 59;
				break;
			case 3:
				k = 16;
				break;
			default:
				k = 80;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

	final static PublicKey decodePublicKey(byte[] encodedKey,
			String wrappedKeyAlgorithm) throws InvalidKeyException,
			NoSuchAlgorithmException {

		PublicKey result = null;
		try {
			// A spec rejected by this first factory goes straight to the outer
			// InvalidKeySpecException handler; only a missing algorithm or provider leads to the
			// fallback.
			result = KeyFactory.getInstance(wrappedKeyAlgorithm, strings[0])
					.generatePublic(new X509EncodedKeySpec(encodedKey));
		} catch (NoSuchAlgorithmException | NoSuchProviderException exc) {
			try {
				result = KeyFactory.getInstance(wrappedKeyAlgorithm)
						.generatePublic(new X509EncodedKeySpec(encodedKey));
			} catch (NoSuchAlgorithmException ex2) {
				// Reached only when neither the named provider nor any installed one offers the
				// algorithm; the message is built around its name.
				throw new NoSuchAlgorithmException(strings[2]
						+ wrappedKeyAlgorithm + strings[1]);
			} catch (InvalidKeySpecException ikse) {
				throw new InvalidKeyException(ikse);
			}
		} catch (InvalidKeySpecException e) {
			throw new InvalidKeyException(e);
		}
		return result;
	}

	final static PrivateKey decodePrivateKey(byte[] encodedKey,
			String wrappedKeyAlgorithm) throws InvalidKeyException,
			NoSuchAlgorithmException {
		PrivateKey result = null;
		try {
			// Uses the same two-step lookup as decodePublicKey, but with a PKCS#8 spec.
			result = KeyFactory.getInstance(wrappedKeyAlgorithm, strings[0])
					.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
		} catch (NoSuchAlgorithmException | NoSuchProviderException exc) {
			try {
				result = KeyFactory.getInstance(wrappedKeyAlgorithm)
						.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
			} catch (NoSuchAlgorithmException ex2) {
				throw new NoSuchAlgorithmException(strings[2]
						+ wrappedKeyAlgorithm + strings[1]);
			} catch (InvalidKeySpecException ikse) {
				throw new InvalidKeyException(ikse);
			}
		} catch (InvalidKeySpecException e) {
			throw new InvalidKeyException(e);
		}
		return result;
	}

	final static SecretKey makeSecretKey(byte[] encodedKey,
			String wrappedKeyAlgorithm) {
		// This code makes no check of key length or algorithm; the bytes and name go into the spec
		// as given.
		return new SecretKeySpec(encodedKey, wrappedKeyAlgorithm);
	}

	final static Key decodeKey(byte[] wrappedKey,
			String wrappedKeyAlgorithm, int wrappedKeyType)
			throws InvalidKeyException, NoSuchAlgorithmException {
		Key result = null;
		// A type other than the three Cipher constants matches no case, so decodeKey returns null.
		switch (wrappedKeyType) {
		case Cipher.PUBLIC_KEY:
			result = decodePublicKey(wrappedKey, wrappedKeyAlgorithm);
			break;
		case Cipher.PRIVATE_KEY:
			result = decodePrivateKey(wrappedKey, wrappedKeyAlgorithm);
			break;
		case Cipher.SECRET_KEY:
			result = makeSecretKey(wrappedKey, wrappedKeyAlgorithm);
		}
		return result;
	}
}
