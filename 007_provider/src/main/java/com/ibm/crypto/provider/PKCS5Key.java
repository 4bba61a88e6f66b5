/*
 * Builds a secret key from a PKCS5KeySpec by checking that each password char is printable ASCII
 * (space through tilde), storing one byte per char, and keeping the spec's algorithm name.
 * getEncoded writes the key bytes as a DER octet string followed by the algorithm as a DER
 * printable string, and equals compares that encoding with the other key's. finalize zeroes the
 * key bytes under the same lock getEncoded holds. Fixed text such as the format name and error
 * messages comes from a string table built once per class.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;

class PKCS5Key implements SecretKey {

	private byte[] key;
	private String algorithm;
	static final long serialVersionUID = -3471069256160399636L;

	public PKCS5Key(PKCS5KeySpec ks) throws InvalidKeySpecException {
		char[] tmpPass;

		// getPassword returns a clone, so filling tmpPass at the end wipes only this copy and
		// leaves the spec untouched.
		tmpPass = ks.getPassword();
		if (tmpPass == null) {
			throw new InvalidKeySpecException(strings[3]);
		}

		for (int i = 0; i < tmpPass.length; i++) {
			// Rejecting anything outside 0x20..0x7E means the 0x7F mask below never changes a
			// value: 'A' (0x41) is stored as byte 0x41.
			if (tmpPass[i] < ' ' || tmpPass[i] > '~') { /* Printable ASCII */
				throw new InvalidKeySpecException(strings[2]);
			}
		}

		key = new byte[tmpPass.length];

		for (int i = 0; i < tmpPass.length; i++) {
			key[i] = (byte) (tmpPass[i] & 0x007F);
		}

		Arrays.fill(tmpPass, ' ');

		// The algorithm is checked only after the key bytes are built, so a null name still fails
		// the constructor with an exception.
		String alg = ks.getAlgorithm();
		if (alg == null) {
			throw new InvalidKeySpecException(strings[1]);
		} else {
			algorithm = alg;
		}
	}

	protected void finalize() throws Throwable {
		try {
			synchronized (this) {
				if (key != null) {
					Arrays.fill(key, (byte) 0);
					key = null;
				}
			}
		} finally {
			super.finalize();
		}
	}

	public String getFormat() {
		return strings[0];
	}

	/**
	 * The two values are written one after the other with no enclosing sequence, and
	 * PKCS5KeyFactory.engineGetKeySpec reads them back in that same order.
	 */
	public synchronized byte[] getEncoded() {
		DerOutputStream derOut = new DerOutputStream();
		try {
			derOut.putOctetString(key);
			derOut.putPrintableString(algorithm);
		} catch (IOException e) {
			return null;
		}
		return derOut.toByteArray();
	}

	public String getAlgorithm() {
		return new String(algorithm);
	}

	/*
	 * Return the key's hashCode computed as follows: the sum of key[i] * i
	 * for i >= 1, XORed with the hashCode of the lower-case algorithm name.
	 */
	public int hashCode() {
		int result = 0;
		// Index 0 would have weight 0, so starting at 1 skips nothing: for bytes {0x41, 0x42,
		// 0x43} the sum is 66*1 + 67*2 = 200, which is then XORed with the name's hash.
		for (int i = 1; i < key.length; i++) {
			result += key[i] * i;
		}
		// Lower-casing the name means names that differ only in ASCII case hash alike, which
		// matches the case-insensitive name check in equals.
		result = result ^ (getAlgorithm().toLowerCase()).hashCode();
		return result;
	}

	/*
	 * Return true if the given key and this key are equivalent.
	 */
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof SecretKey)) {
			return false;
		}
		SecretKey sk = (SecretKey) obj;
		/* Check the algorithm name. */
		if (!(sk.getAlgorithm().equalsIgnoreCase(algorithm))) {
			return false;
		}
		byte[] tmpKey;
		tmpKey = sk.getEncoded();
		// The full encodings are compared, so the key bytes and the algorithm text as encoded must
		// both match byte for byte.
		boolean result = MessageDigest.isEqual(getEncoded(), tmpKey);
		if (tmpKey != null) {
			Arrays.fill(tmpKey, (byte) 0);
		}
		return result;
	}

	private static final String[] strings;

	/* Each string is stored XORed with a repeating five-value mask. */
	static {
		// Each character at index j is XORed with the mask chosen by j % 5, so indices 0, 5 and 10
		// share a mask.
		String[] s_ = new String[4];
		String[] encoded = { "", "", "", "" };
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 22;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 120;
					break;
				default:
					mask = 72;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			s_[i] = new String(chars).intern();
		}
		strings = s_;
	}

}
