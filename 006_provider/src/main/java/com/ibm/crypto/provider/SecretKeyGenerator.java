/*
 * Produces secret keys made of random bytes under a fixed algorithm name through KeyGeneratorSpi.
 * The constructor sets the name and a default length in bytes and refuses to build an instance
 * unless IBMJCE.isClassVerified approves the class. The init calls may replace the length and the
 * random source, and key generation fills a byte array of that length and wraps it in a
 * SecretKeySpec.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

class SecretKeyGenerator extends KeyGeneratorSpi {
	private String algorithm;
	private int keySizeBytes;
	private java.security.SecureRandom random = null;

	public SecretKeyGenerator(String alg, int size) {
		this.algorithm = alg;
		this.keySizeBytes = size;
		// The check runs after the fields are set; a failure throws, so no instance is returned.
		if (!IBMJCE.isClassVerified(this.getClass())) {
			throw new SecurityException(strings[1]);
		}
		
	}

	protected void engineInit(java.security.SecureRandom secureRandom) {
		this.random = secureRandom;
	}

	/**
	 * Parameter specs are never accepted.
	 */
	protected void engineInit(AlgorithmParameterSpec spec, java.security.SecureRandom secureRandom) throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException(strings[0]);
	}

	protected void engineInit(int keysize, java.security.SecureRandom secureRandom) {
		// Converts bits to bytes, rounding up: 128 gives 16 and 100 gives 13.
		this.keySizeBytes = (keysize + 7) / 8;
		this.engineInit(secureRandom);
	}

	protected SecretKey engineGenerateKey() {
		// With no source given, or a null one, the generator tries the algorithm in strings[2] and
		// otherwise falls back to the default SecureRandom. Either choice is kept for later keys.
		if (this.random == null) {
			try {
				this.random = java.security.SecureRandom.getInstance(strings[2]);
			} catch (NoSuchAlgorithmException e) {
				this.random = new java.security.SecureRandom();
			}
		}

		byte[] bits = new byte[this.keySizeBytes];
		this.random.nextBytes(bits);
		return new SecretKeySpec(bits, this.algorithm);
	}
	
    private static final String[] strings;
    static {
        String[] table = new String[3];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        strings = table;
    }

    /**
     * Applies the same position-keyed XOR as DSASignature's decode, with a different set of five
     * keys.
     */
    private static String decode(String input) {
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 33; break;
                case 1: key = 35; break;
                case 2: key = 58; break;
                case 3: key = 4; break;
                default: key = 54; break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}
