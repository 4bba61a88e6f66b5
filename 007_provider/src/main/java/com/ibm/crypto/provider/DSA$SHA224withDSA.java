/*
 * Hands DSASignature a MessageDigest looked up by a name that the static initializer builds once,
 * when the class loads.
 */
package com.ibm.crypto.provider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DSA$SHA224withDSA extends DSASignature {

	private static final String algorithmName;
	static {
		char[] value = "".toCharArray();
		int size = value.length;
		// XORs each character with the five-character key, cycling through it by index modulo its
		// length.
		for (int i = 0; size > i; i++)
			value[i] = (char) (value[i] ^ "\026#Z9z".charAt(i % "\026#Z9z".length()));
		algorithmName = new String(value).intern();
	}

	public DSA$SHA224withDSA() throws NoSuchAlgorithmException {
		// getInstance throws NoSuchAlgorithmException when no installed provider offers that name.
		super(MessageDigest.getInstance(algorithmName));
	}

}
