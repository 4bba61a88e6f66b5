package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class is Blowfish key generator.
 */
public final class BlowfishKeyGenerator extends KeyGeneratorSpi {
	private SecureRandom random = null;
	private int keyLength = 16; // default key length

	/** Message texts, stored XOR-masked and unmasked once at class load. */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 45;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 1;
					break;
				case 3:
					mask = 44;
					break;
				default:
					mask = 61;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			strings[i] = new String(chars).intern();
		}
	}

	/**
	 * Constructor Blowfish key generator. The class caller must be a provider
	 * 
	 * @exception SecurityException
	 *                if the constructor caller is not a provider
	 */
	public BlowfishKeyGenerator() {
		if (!IBMJCE.isClassVerified(getClass())) {
			throw new SecurityException(strings[3]);
		}
	}

	/**
	 * Initializes this key generator.
	 * 
	 * @param random
	 *            random seed.
	 */
	@Override
	protected void engineInit(SecureRandom random) {
		this.random = random;
	}

	/**
	 * Initializes this key generator with the specified parameter set and a user-provided source of randomness.
	 * 
	 * @param params
	 *            the key generation parameters
	 * @param random
	 *            the source of randomness for this generator
	 * 
	 * @exception InvalidAlgorithmParameterException
	 *                if <code>params</code> is inappropriate for this key generator
	 */
	@SuppressWarnings("nls")
	@Override
	protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
		throw new InvalidAlgorithmParameterException(strings[4]);
	}

	/**
	 * Initializes this key generator for a certain keysize, using the default parameter set.
	 * 
	 * @param keysize
	 *            the keysize. This is an algorithm-specific metric, and hence it is specified in the algorithm parameters for the most
	 *            common uses.
	 * @param random
	 *            the source of randomness for this generator
	 * @exception InvalidParameterException
	 *                if <code>keysize</code> is inappropriate for this key generator
	 */
	@SuppressWarnings("nls")
	@Override
	protected void engineInit(int keysize, SecureRandom random) {
		if ((keysize % 8) != 0 || keysize < 32 || keysize > 448) {
			throw new InvalidParameterException(strings[2]);
		}
		keyLength = keysize / 8;
		this.engineInit(random);
	}

	/**
	 * generate a Blowfish key.
	 * 
	 * @return key generated.
	 */
	@SuppressWarnings("nls")
	@Override
	protected SecretKey engineGenerateKey() {
		byte b[] = null;
		if (random == null) {
			try {
				random = SecureRandom.getInstance(strings[0]);
			} catch (NoSuchAlgorithmException e) {
				random = new SecureRandom();
			}
		}
		b = new byte[keyLength];
		random.nextBytes(b);
		return new SecretKeySpec(b, strings[1]);
	}
}
