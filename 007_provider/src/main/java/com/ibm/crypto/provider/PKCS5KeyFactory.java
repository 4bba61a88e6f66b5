/*
 * Acts as the SecretKeyFactory service for PKCS5Key. It turns a PKCS5KeySpec into a PKCS5Key,
 * turns a key back into a spec by parsing its DER encoding, and turns other keys into PKCS5Key by
 * making that round trip. The constructor fails with SecurityException unless
 * IBMJCE.isClassVerified accepts the class. engineGetKeySpec and engineTranslateKey accept only
 * keys whose algorithm matches one of ten names in the table (ignoring case) and whose format
 * matches one more.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerInputStream;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;

public final class PKCS5KeyFactory extends SecretKeyFactorySpi {

	public PKCS5KeyFactory() {
		if (!(IBMJCE.isClassVerified(getClass()))) {
			throw new SecurityException(strings[16]);
		}
	}

	protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
		if (keySpec != null && keySpec instanceof PKCS5KeySpec) {
			// Any InvalidKeySpecException from the PKCS5Key constructor, such as for a
			// non-printable password, reaches the caller unchanged.
			return new PKCS5Key((PKCS5KeySpec) keySpec);
		} else {
			throw new InvalidKeySpecException(strings[0]);
		}
	}

	protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec) throws InvalidKeySpecException {
		try {

			Class armsClazz;

			// For a non-null key the instanceof test always passes because the parameter is
			// already a SecretKey, so only the name and format checks can reject it.
			if (key == null || !(key instanceof SecretKey) || !(key.getAlgorithm().equalsIgnoreCase(strings[2])
					|| key.getAlgorithm().equalsIgnoreCase(strings[13]) || key.getAlgorithm().equalsIgnoreCase(strings[8])
					|| key.getAlgorithm().equalsIgnoreCase(strings[4]) || key.getAlgorithm().equalsIgnoreCase(strings[12])
					|| key.getAlgorithm().equalsIgnoreCase(strings[1]) || key.getAlgorithm().equalsIgnoreCase(strings[15])
					|| key.getAlgorithm().equalsIgnoreCase(strings[10]) || key.getAlgorithm().equalsIgnoreCase(strings[14])
					|| key.getAlgorithm().equalsIgnoreCase(strings[7]))

					|| !key.getFormat().equalsIgnoreCase(strings[5])) {
				throw new InvalidKeySpecException(strings[11]);
			}

			// The target spec class is loaded by name from the table. The requested class must be
			// that class or a subtype of it, and a ClassNotFoundException becomes an
			// InvalidKeySpecException at the outer catch.
			armsClazz = Class.forName(strings[3]);

			if (keySpec == null || !armsClazz.isAssignableFrom(keySpec)) {
				throw new InvalidKeySpecException(strings[0]);
			}

			// The encoding must start with an octet string of password bytes, the layout
			// PKCS5Key.getEncoded produces.
			byte tmp[] = key.getEncoded();

			DerInputStream in;
			byte[] oStr;
			try {
				in = new DerInputStream(tmp);
				oStr = in.getOctetString();
			} catch (IOException e) {
				throw new InvalidKeySpecException(strings[6]);
			}

			char[] pswd = new char[oStr.length];
			for (int i = 0; i < pswd.length; i++) {
				// Only the low 7 bits are kept, so a byte of 0xC1 becomes the char 'A'.
				pswd[i] = (char) (oStr[i] & 0x007F);
			}

			String alg;

			try {
				// The same stream is reused, so this reads the value that follows the octet
				// string. If that read fails, the method returns null instead of throwing.
				alg = in.getDerValue().getPrintableString();
			} catch (IOException e) {
				return null;
			}

			// The spec clones pswd, so the local arrays can be wiped afterwards. An empty octet
			// string makes this constructor throw IllegalArgumentException, which is not converted
			// here.
			PKCS5KeySpec ks = new PKCS5KeySpec(pswd, alg);

			Arrays.fill(pswd, ' ');
			Arrays.fill(oStr, (byte) 0);

			return ks;

		} catch (ClassNotFoundException e) {
			throw new InvalidKeySpecException(strings[9] + e.getMessage());
		}
	}

	protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
		try {
			if (key == null || !(key.getAlgorithm().equalsIgnoreCase(strings[2])
					|| key.getAlgorithm().equalsIgnoreCase(strings[13]) || key.getAlgorithm().equalsIgnoreCase(strings[8])
					|| key.getAlgorithm().equalsIgnoreCase(strings[4]) || key.getAlgorithm().equalsIgnoreCase(strings[12])
					|| key.getAlgorithm().equalsIgnoreCase(strings[1]) || key.getAlgorithm().equalsIgnoreCase(strings[15])
					|| key.getAlgorithm().equalsIgnoreCase(strings[10]) || key.getAlgorithm().equalsIgnoreCase(strings[14])
					|| key.getAlgorithm().equalsIgnoreCase(strings[7]))

					|| !key.getFormat().equalsIgnoreCase(strings[5])) {
				throw new InvalidKeyException(strings[11]);
			}

			if (key instanceof PKCS5Key) {
				// A key that is already a PKCS5Key is returned as the same object, with no copy.
				return key;
			}

			KeySpec armsKs;

			// If engineGetKeySpec returns null, the cast yields null and engineGenerateSecret
			// throws InvalidKeySpecException, which is wrapped below as an InvalidKeyException.
			armsKs = engineGetKeySpec(key, PKCS5KeySpec.class);

			return engineGenerateSecret((PKCS5KeySpec) armsKs);
		} catch (InvalidKeySpecException e) {
			throw new InvalidKeyException(strings[17] + e.getMessage());
		}
	}

	private static final String[] strings;

	/* Each string is stored XORed with a repeating five-value mask. */
	static {
		// The table holds eighteen entries, decoded position by position with masks chosen by j %
		// 5.
		String[] s_ = new String[18];
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 19;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 37;
					break;
				default:
					mask = 8;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			s_[i] = new String(chars).intern();
		}
		strings = s_;
	}

}
