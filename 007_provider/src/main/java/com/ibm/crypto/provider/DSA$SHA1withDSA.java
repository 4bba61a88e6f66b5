/*
 * Hands DSASignature a MessageDigest looked up by a name that the static initializer builds once,
 * when the class loads.
 */
package com.ibm.crypto.provider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DSA$SHA1withDSA extends DSASignature {

	private static final String algorithmName;
	static {
		char[] value = "".toCharArray();
		int size = value.length;
		// XORs each character with the five-character key, cycling through it by index modulo its
		// length.
		for (int i = 0; size > i; i++)
			value[i] = (char) (value[i] ^ "\177I$n\004".charAt(i % "\177I$n\004".length()));
		algorithmName = new String(value).intern();
	}

	public DSA$SHA1withDSA() throws NoSuchAlgorithmException {
		// getInstance throws NoSuchAlgorithmException when no installed provider offers that name.
		super(MessageDigest.getInstance(algorithmName));
	}

}
