/*
 * Builds PBKDF2 secret keys from PBEKeySpec input, turns PBE keys back into PBEKeySpec objects,
 * and converts other PBE keys into PBKDF2KeyImpl. Construction succeeds only if IBMJCE reports the
 * class as verified. The three engine methods share the static strings table for the names they
 * compare against and for their exception messages.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.interfaces.PBEKey;
import javax.crypto.spec.PBEKeySpec;

public final class PBKDF2HmacSHA1Factory extends SecretKeyFactorySpi {
	public PBKDF2HmacSHA1Factory() {
		if (!IBMJCE.isClassVerified(getClass())) {
			throw new SecurityException(strings[5]);
		}
	}

	@Override
	protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
		// A null spec also fails this instanceof test and is rejected.
		if (!(keySpec instanceof PBEKeySpec)) {
			throw new InvalidKeySpecException(strings[6]);
		}

		PBEKeySpec pbeKey = (PBEKeySpec) keySpec;
		// Derivation happens in PBKDF2KeyImpl, and any InvalidKeySpecException it throws passes
		// straight to the caller.
		return new PBKDF2KeyImpl(pbeKey, strings[0]);
	}

	@Override
	protected KeySpec engineGetKeySpec(SecretKey key, @SuppressWarnings("rawtypes") Class keySpecClass)
			throws InvalidKeySpecException {
		if (!(key instanceof PBEKey)) {
			throw new InvalidKeySpecException(strings[1]);
		}
		// The requested class must be PBEKeySpec or a subclass of it; null is rejected.
		if (keySpecClass == null || !PBEKeySpec.class.isAssignableFrom(keySpecClass)) {
			throw new InvalidKeySpecException(strings[6]);
		}

		PBEKey pbeKey = (PBEKey) key;
		// The key length in bits is the encoded byte count times 8, so a 20-byte key gives 160.
		return new PBEKeySpec(pbeKey.getPassword(), pbeKey.getSalt(), pbeKey.getIterationCount(),
				pbeKey.getEncoded().length * 8);
	}

	@Override
	protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
		// The null check comes first so getAlgorithm is never called on null, and both names are
		// compared case-insensitively.
		if (key == null || !key.getAlgorithm().equalsIgnoreCase(strings[4])
				|| !key.getFormat().equalsIgnoreCase(strings[2])) {
			throw new InvalidKeyException(strings[1]);
		}

		// A key of this factory's own type is returned unchanged, without a new derivation.
		if (key instanceof PBKDF2KeyImpl) {
			return key;
		}
		if (key instanceof PBEKey) {
			PBEKey pbeKey = (PBEKey) key;
			try {
				PBEKeySpec pbeKeySpec = new PBEKeySpec(pbeKey.getPassword(), pbeKey.getSalt(),
						pbeKey.getIterationCount(), pbeKey.getEncoded().length * 8);
				return new PBKDF2KeyImpl(pbeKeySpec, strings[0]);
			} catch (InvalidKeySpecException ikse) {
				// The spec failure is kept as the cause of the InvalidKeyException.
				InvalidKeyException ike = new InvalidKeyException(strings[3]);
				ike.initCause(ikse);
				throw ike;
			}
		}
		throw new InvalidKeyException(strings[1]);
	}

	private static final String strings[];
	// Strings are stored XOR-masked and decoded once at class load.
	static {
		String encoded[] = { "", "", "", "", "", "", "" };
		String decoded[] = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char chars[] = encoded[index].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int mask;
				// The mask depends only on the character position modulo 5, so index 7 uses mask
				// 8.
				switch (k % 5) {
				case 0:
					mask = 8;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 101;
					break;
				default:
					mask = 100;
					break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			// Interning makes equal decoded strings share one instance.
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
