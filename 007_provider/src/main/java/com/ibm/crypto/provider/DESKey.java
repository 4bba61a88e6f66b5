/*
 * Holds an 8-byte DES secret key, copied from the caller's array and then passed to
 * DESKeyGenerator.setOddParity. getEncoded and finalize lock the same object, so copying and
 * wiping the array never overlap.
 */
package com.ibm.crypto.provider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.SecretKey;

class DESKey implements SecretKey {
	private byte[] key;

	static final long serialVersionUID = 3275551846378258804L;

	DESKey(byte[] key) throws InvalidKeyException {
		this(key, 0);
	}

	DESKey(byte[] key, int offset) throws InvalidKeyException {
		// Needs at least 8 bytes from offset. A 24-byte array with offset 16 copies bytes 16 to
		// 23, while offset 17 leaves only 7 and is rejected.
		if (key == null || key.length - offset < 8)
			throw new InvalidKeyException(strings[3]);
		this.key = new byte[8];
		System.arraycopy(key, offset, this.key, 0, 8);
		DESKeyGenerator.setOddParity(this.key, 0);
	}

	public synchronized byte[] getEncoded() {
		return key.clone();
	}

	public String getAlgorithm() {
		return strings[0];
	};

	public String getFormat() {
		return strings[1];
	};

	public int hashCode() {
		int temp = 0;
		// The loop starts at index 1, so byte 0 never affects the hash. Bytes are signed, so 0xFE
		// adds -2 times its index, and seven bytes of 0x01 give 1+2+...+7 = 28.
		for (int i = 1; i < key.length; ++i) {
			temp += key[i] * i;
		}
		return temp ^ strings[2].hashCode();
	};

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SecretKey))
			return false;
		if (!((SecretKey) obj).getAlgorithm().equalsIgnoreCase(strings[0]))
			return false;
		byte[] objBytes = ((SecretKey) obj).getEncoded();
		boolean result = MessageDigest.isEqual(key, objBytes);
		// Wipes the copy taken from the other key once the comparison is done.
		Arrays.fill(objBytes, (byte) 0);
		return result;
	};

	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		s.defaultReadObject();
		// Gives the key its own array after the default read.
		key = key.clone();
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

	// XOR-decodes a scrambled string literal
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 4;
				break;
			case 1:
				k = 87;
				break;
			case 2:
				k = 77;
				break;
			case 3:
				k = 3;
				break;
			default:
				k = 2;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

	private static final String[] strings = { unscramble(""), unscramble(""), unscramble(""), unscramble("") }
	;
}
