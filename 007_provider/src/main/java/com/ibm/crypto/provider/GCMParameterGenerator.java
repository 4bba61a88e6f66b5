package com.ibm.crypto.provider;

import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.GCMParameterSpec;

public class GCMParameterGenerator extends AlgorithmParameterGeneratorSpi implements AESParams, GCMConstants {

	/* Holds the Algorithm parameters specified by this class */
	private AlgorithmParameters parameters;

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode("") };
	}

	// Removes the XOR mask from a stored string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 112;
					break;
				case 3:
					mask = 68;
					break;
				default:
					mask = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public GCMParameterGenerator() {
	}

	@Override
	protected AlgorithmParameters engineGenerateParameters() {
		return parameters;

	}

	@Override
	protected void engineInit(int keysize, SecureRandom random) {
		byte[] c = new byte[16];
		if (random == null) {
			random = new SecureRandom();
		}
		random.nextBytes(c);
		GCMParameterSpec ivData = new GCMParameterSpec(128, c);

		// Intialise the AlgorithmParameters object
		@SuppressWarnings("nls") AlgorithmParameters parameters;
		try {
			parameters = AlgorithmParameters.getInstance(strings[1], strings[0]);
		} catch (NoSuchAlgorithmException e) {
			this.parameters = null;
			return;
		} catch (NoSuchProviderException e) {
			// we know the specified parms must be supported
			throw new RuntimeException(e.getMessage());
		}

		try {
			parameters.init(ivData);
		} catch (InvalidParameterSpecException e) {
			// we know the specified parms must be supported
			throw new RuntimeException(e.getMessage());
		}
		this.parameters = parameters;
	}

	@Override
	protected void engineInit(AlgorithmParameterSpec genParamSpec, SecureRandom random) throws InvalidAlgorithmParameterException {

		// Check the parameterSpec is a valid GCM Parameter Spec
		if (genParamSpec instanceof GCMParameterSpec) {
			// Intialise the AlgorithmParameters object
			@SuppressWarnings("nls") AlgorithmParameters parameters;
			try {
				parameters = AlgorithmParameters.getInstance(strings[1], strings[0]);
			} catch (NoSuchAlgorithmException e) {
				this.parameters = null;
				return;
			} catch (NoSuchProviderException e) {
				// we know the specified parms must be supported
				throw new RuntimeException(e.getMessage());
			}

			try {
				parameters.init(genParamSpec);
			} catch (InvalidParameterSpecException e) {
				throw new InvalidAlgorithmParameterException();
			}
			this.parameters = parameters;
		}

	}

}
