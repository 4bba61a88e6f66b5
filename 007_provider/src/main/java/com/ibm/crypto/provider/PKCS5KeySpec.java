/*
 * Carries a password and an algorithm name for PKCS5KeyFactory and PKCS5Key. It copies the
 * password array both when taking it in and when handing it out, so callers never share the stored
 * array. finalize blanks the stored copy with spaces.
 */
package com.ibm.crypto.provider;

import java.security.spec.KeySpec;
import java.util.Arrays;

public class PKCS5KeySpec implements KeySpec {

	private char[] password;
	private String algorithm;

	public PKCS5KeySpec(char[] pwd, String alg) {
		// A null or empty password is rejected before anything is stored.
		if (pwd == null || pwd.length == 0) {
			throw new IllegalArgumentException(strings[1]);
		}
		// Cloning means later changes to the caller's array do not affect this spec.
		this.password = pwd.clone();
		if (alg == null || alg.length() == 0) {
			throw new IllegalArgumentException(strings[0]);
		}
		this.algorithm = new String(alg);
	}

	public final synchronized char[] getPassword() {
		// Each call returns a new copy for the caller to wipe, as PKCS5Key's constructor does.
		return this.password.clone();
	}

	public final String getAlgorithm() {
		return new String(this.algorithm);
	}

	protected void finalize() {
		if (password != null) {
			Arrays.fill(password, ' ');
			password = null;
		}
	}

	private static final String[] strings;

	/* Each string is stored XORed with a repeating five-value mask. */
	static {
		// The table holds two entries, indexed 0 for the algorithm error and 1 for the password
		// error.
		String[] s_ = new String[2];
		String[] encoded = { "", "" };
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 103;
					break;
				case 1:
					mask = 51;
					break;
				case 2:
					mask = 52;
					break;
				case 3:
					mask = 27;
					break;
				default:
					mask = 26;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			s_[i] = new String(chars).intern();
		}
		strings = s_;
	}

}
