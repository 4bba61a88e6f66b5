package com.ibm.crypto.provider;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

public final class BlowfishParameters extends AlgorithmParametersSpi {
	// the initialization vector only
	private byte[] iv;

	/** Message texts, stored XOR-masked and unmasked once at class load. */
	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 123;
					break;
				default:
					mask = 71;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			strings[i] = new String(chars).intern();
		}
	}

	/**
	 * Inits this parameter object with the specified parameter specification.
	 * 
	 * @param paramSpec
	 *            the parameter specification
	 * 
	 * @exception InvalidParameterSpecException
	 *                if <code>paramSpec</code> is inappropriate for this parameter object.
	 */
	@SuppressWarnings("nls")
	@Override
	protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
		if (!(paramSpec instanceof IvParameterSpec)) {
			throw new InvalidParameterSpecException(strings[8]);
		}

		byte[] iv = ((IvParameterSpec) paramSpec).getIV();
		if (iv.length != 8) {
			throw new InvalidParameterSpecException(strings[7]);
		}
		this.iv = iv.clone();
	}

	/**
	 * Imports the specified parameters and decodes them according to the ASN.1 specification for Blowfish algorithms.
	 * 
	 * @param encoded
	 *            the encoded parameters
	 * 
	 * @exception IOException
	 *                on decoding errors
	 */
	@SuppressWarnings("nls")
	@Override
	protected void engineInit(byte[] encoded) throws IOException {
		DerInputStream derin = null;
		try {
			derin = new DerInputStream(encoded);
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IOException(e.getMessage());
		}

		byte[] ivBytes = derin.getOctetString();

		if (derin.available() != 0) {
			throw new IOException(strings[2]);
		}

		if (ivBytes.length != 8) {
			throw new IOException(strings[3]);
		}
		iv = ivBytes;
		return;
	}

	/**
	 * Imports the parameters from <code>params</code> and decodes them according to the ASN.1 specification for for Blowfish
	 * algorithms.
	 * 
	 * @param params
	 *            the encoded parameters
	 * @param decodingMethod
	 *            the name of the decoding scheme.
	 * 
	 * @exception IOException
	 *                on decoding errors
	 */
	@Override
	protected void engineInit(byte[] params, String decodingMethod) throws IOException {
		engineInit(params);
	}

	/**
	 * Returns a (transparent) specification of this parameter object. <code>paramSpec</code> identifies the specification class in which
	 * the parameters should be returned. It could be, for example, <code>PBEParameterSpec.class</code>, to indicate that the parameters
	 * should be returned in an instance of the <code>PBEParameterSpec</code> class.
	 * 
	 * @param <T>
	 *            return type.
	 * 
	 * @param paramSpec
	 *            the specification class in which the parameters should be returned.
	 * 
	 * @exception InvalidParameterSpecException
	 *                if the requested parameter specification is inappropriate for this parameter object.
	 */
	@SuppressWarnings("nls")
	@Override
	protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec) throws InvalidParameterSpecException {
		try {
			if (Class.forName(strings[6]).isAssignableFrom(paramSpec)) {
				return paramSpec.cast(new IvParameterSpec(iv));
			}
			throw new InvalidParameterSpecException(strings[4]);
		} catch (ClassNotFoundException e) {
			throw new InvalidParameterSpecException(strings[5] + e.getMessage());
		}
	}

	/**
	 * Returns the parameters in their default encoding format.
	 * 
	 * @return the parameters in their default encoding format.
	 * 
	 * @exception IOException
	 *                on encoding errors.
	 */
	@Override
	protected byte[] engineGetEncoded() throws IOException {
		DerOutputStream derout = new DerOutputStream();
		derout.putOctetString(iv);
		return derout.toByteArray();
	}

	/**
	 * Returns the parameters encoded in the specified format. The format name is ignored and the default encoding is used.
	 * 
	 * @param encodingMethod
	 *            the name of the encoding format
	 * 
	 * @return the parameters encoded in the default format.
	 * 
	 * @exception IOException
	 *                on encoding errors.
	 */
	@Override
	protected byte[] engineGetEncoded(String encodingMethod) throws IOException {
		return engineGetEncoded();
	}

	/**
	 * Returns a formatted string describing the parameters.
	 * 
	 * @return a formatted string describing the parameters.
	 */
	@SuppressWarnings("nls")
	@Override
	protected String engineToString() {
		StringBuffer sb = new StringBuffer(strings[1]);
		HexDumpEncoder encoder = new HexDumpEncoder();
		sb.append(encoder.encodeBuffer(iv)).append(strings[0]);
		return sb.toString();
	}
}
