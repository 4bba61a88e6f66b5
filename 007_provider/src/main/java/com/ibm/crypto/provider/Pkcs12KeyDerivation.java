package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Arrays;

class Pkcs12KeyDerivation {

	static final byte KEY_ID = 1;
	static final byte IV_ID = 2;
	static final String PROVIDER_NAME;
	static {
		String [] s;
		s = new String[14];
		s[0] = "";
		s[1] = "";
		s[2] = "";
		s[3] = "";
		s[4] = "";
		s[5] = "";
		s[6] = "";
		s[7] = "";
		s[8] = "";
		s[9] = "";
		s[10] = "";
		s[11] = "";
		s[12] = "";
		s[13] = ""; // provider name
		for (int k = 13; k >= 0; k--) {
			char[] chars = s[k].toCharArray();
			for (int i = 0, len = chars.length; i < len; i++) {
				switch (i % 5) {
				case 0: chars[i] ^= 'h'; break;
				case 1: chars[i] ^= '\024'; break;
				case 2: chars[i] ^= '\u0001'; break;
				case 3: chars[i] ^= 'j'; break;
				default: chars[i] ^= 'D'; break;
				}
			}
			s[k] = (new String(chars)).intern();
		}
		PROVIDER_NAME = s[13];
		strings = Arrays.copyOf(s, 13);
	}
	private static final String[] strings;

	/** Implements the PBE derivation scheme defined in PKCS#12 */
	protected static byte[] deriveKey(byte usage, String hashAlg,
			char[] password, byte[] salt, int iterationCount, int desKeyLength)
			throws NoSuchAlgorithmException {
		if (usage != 1 && usage != 2 && usage != 3)
			throw new IllegalArgumentException(strings[2] + usage + strings[0]);
		if (hashAlg == null || hashAlg.length() == 0)
			throw new IllegalArgumentException(strings[4]);
		if (iterationCount <= 0)
			throw new IllegalArgumentException(strings[12]);
		if (desKeyLength <= 0)
			throw new IllegalArgumentException(strings[11]);
		int u = 0;
		int v = 0;
		if (hashAlg.equalsIgnoreCase(strings[5])) {
			u = 20;
			v = 64;
		} else if (hashAlg.equalsIgnoreCase(strings[10])) {
			u = 20;
			v = 64;
		} else if (hashAlg.equalsIgnoreCase(strings[8])) {
			u = 20;
			v = 64;
		} else if (hashAlg.equalsIgnoreCase(strings[7])) {
			u = 16;
			v = 64;
		} else if (hashAlg.equalsIgnoreCase(strings[1])) {
			u = 16;
			v = 64;
		} else
			throw new IllegalArgumentException(strings[3] + hashAlg
					+ strings[9]);
		byte[] password_ucb = toUnicodeBytes(password);
		MessageDigest hash;
		try {
			hash = MessageDigest.getInstance(hashAlg, PROVIDER_NAME);
		} catch (NoSuchProviderException e1) {
			throw new RuntimeException(strings[6]);
		}
		int c = roundUp(desKeyLength, u) / u;
		byte[] D = new byte[v];
		byte[] S = new byte[roundUp(salt.length, v)];
		byte[] P = new byte[roundUp(password_ucb.length, v)];
		byte[] I = new byte[S.length + P.length];
		byte[] B = new byte[v];
		byte[] Ij = new byte[v];
		byte[] key = new byte[desKeyLength];
		Arrays.fill(D, usage); // Stage 1.
		fillCyclic(salt, S, 0, S.length); // Stage 2.
		fillCyclic(password_ucb, P, 0, P.length);
		System.arraycopy(S, 0, I, 0, S.length);
		System.arraycopy(P, 0, I, S.length, P.length);
		for (int i = 0; i < c; i++) {
			hash.update(D); // Stage 3.
			hash.update(I);
			byte[] Ai = hash.digest();
			for (int j = 1; j < iterationCount; j++) // Stage 4.
				Ai = hash.digest(Ai);
			System.arraycopy(Ai, 0, key, i * u, Math.min(desKeyLength, u));
			if (i + 1 == c)
				break;
			fillCyclic(Ai, B, 0, B.length); // Stage 5.
			BigInteger big_b = new BigInteger(1, B).add(BigInteger.ONE);
			for (int j = 0; j < I.length; j += v) { // Stage 6.
				// Extract I[j..j+v-1] into byte array.
				if (Ij.length != v)
					Ij = new byte[v]; // toByteArray() may have changed the length.
				System.arraycopy(I, j, Ij, 0, v);
				// Add B + 1 to Ij, ignoring any overflow.
				Ij = (new BigInteger(1, Ij)).add(big_b).toByteArray();
				// Store Ij into I[j..j+v-1].
				int dst;
				if ((dst = Ij.length - v) >= 0)
					System.arraycopy(Ij, dst, I, j, v);
				else if (dst < 0) {
					Arrays.fill(I, j, j + -dst, (byte) 0);
					System.arraycopy(Ij, 0, I, j + -dst, Ij.length);
				}
			}
			desKeyLength -= u;
		}
		Arrays.fill(password_ucb, (byte) 0);
		return key;
	}

	private static int roundUp(int num, int mod) {
		return ((num + (mod - 1)) / mod) * mod;
	}

	private static void fillCyclic(byte[] input, byte[] output, int offset,
			int len) {
		int repeats = input.length <= 0 ? 0 : len / input.length;
		int i, j;
		for (i = 0, j = 0; i < repeats; i++, j += input.length)
			System.arraycopy(input, 0, output, j + offset, input.length);
		System.arraycopy(input, 0, output, j + offset, len - j);
	}

	private static byte[] toUnicodeBytes(char[] input) {
		byte[] retval = new byte[0];
		if (input == null)
			return retval; // A null password yields an empty array.
		if (input.length > 0)
			retval = new byte[2 * (input.length + 1)];
		for (int i = 0, j = 0; i < input.length; i++, j += 2) {
			retval[j] = (byte) ((input[i] >>> 8) & 0xFF);
			retval[j + 1] = (byte) (input[i] & 0xFF);
		}
		return retval;
	}
}
