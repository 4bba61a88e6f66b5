/*
 * Generates random 160-bit secret keys for Seal. The init methods store a SecureRandom and accept
 * only a size of 160. engineGenerateKey fills 20 random bytes, the minimum Seal.engineInit takes,
 * and wraps them in a SealSecretKey.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class SealKeyGenerator extends KeyGeneratorSpi
{
	/**
	 * Key size in bits; 160 is the only size the init methods accept.
	 */
	private int keySize = 160;
	private java.security.SecureRandom random = null;

	private static final String[] stringTable;

	static
	{
		String[] encoded = {"", "", "", ""};
		stringTable = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			stringTable[n] = decodeString(encoded[n]);
	}

	// XOR each character with a key cycling over five values
	private static String decodeString(String s)
	{
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0: key = 97; break;
				case 1: key = 26; break;
				case 2: key = 30; break;
				case 3: key = 25; break;
				default: key = 1; break;
			}
			chars[n] = (char)(chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	public SealKeyGenerator()
	{
		// Throw SecurityException if the provider does not permit this class
		if(!(com.ibm.crypto.provider.IBMJCE.isClassVerified(getClass()))) {
			throw new SecurityException(stringTable[1]);}
		}

	protected void engineInit(java.security.SecureRandom random)
	{
		this.random = random;
	}

	/**
	 * Parameter specs are always rejected.
	 */
	protected void engineInit(AlgorithmParameterSpec algpar, java.security.SecureRandom random)
		throws InvalidAlgorithmParameterException
	{
		throw new InvalidAlgorithmParameterException(stringTable[3]);
	}

	/**
	 * Any size other than 160 throws; the random source is then stored as in the plain init.
	 */
	protected void engineInit(int keySize, java.security.SecureRandom random)
	{
		if (keySize != 160)
			throw new InvalidParameterException(stringTable[2]);

		this.keySize = this.keySize;
		engineInit(random);
	}

	protected SecretKey engineGenerateKey()
	{
		byte []b = null;
		// With no SecureRandom supplied, a named algorithm is tried first, with the default
		// SecureRandom as fallback. The chosen instance is kept for later keys.
		if (this.random == null) {
			try {
				random = java.security.SecureRandom.getInstance(stringTable[0]);
			} catch (NoSuchAlgorithmException noAlg) {
				random = new java.security.SecureRandom();
			}
		}

		// 160 / 8 gives 20 bytes.
		b = new byte[keySize / 8];
		random.nextBytes(b);
		SealSecretKey k = null;

		try {
		// If SealSecretKey rejects the bytes, k stays null and null is returned.
		k = new SealSecretKey(b);
		} catch (InvalidKeyException exc) {
		}

		return k;
	}
}
