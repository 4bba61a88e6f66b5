/*
 * Holds an elliptic-curve public key as an X.509 SubjectPublicKeyInfo, with the point W and curve
 * parameters kept beside the encoded key bits. The point constructor encodes W into key. The
 * byte-array path parses the encoding, and parseKeyBits rebuilds params from algid before decoding
 * the point against that curve.
 */
package com.ibm.crypto.provider;

import com.ibm.security.x509.AlgorithmId;
import com.ibm.security.x509.X509Key;

import java.io.IOException;
import java.io.Serializable;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.interfaces.ECKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.InvalidParameterSpecException;

public final class ECPublicKey extends X509Key implements java.security.interfaces.ECPublicKey, ECKey, Serializable {

	static final long serialVersionUID = -6195576206652962694L;

	/**
	 * Public point, always decoded or encoded against params' curve.
	 */
	private ECPoint w;
	private ECParameterSpec params;

	private static final String message;

	static {
		message = decode("");
	}

	// Removes the XOR mask from a stored string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 109;
					break;
				case 3:
					mask = 109;
					break;
				default:
					mask = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@SuppressWarnings("nls")
	public ECPublicKey(byte[] encodedKey) throws InvalidKeyException {
		// The byte[] argument selects the inherited decode overload, not the static String helper.
		decode(encodedKey);
	}

	@SuppressWarnings("nls")
	public ECPublicKey(ECPoint w, ECParameterSpec params) throws InvalidKeyException, InvalidParameterSpecException {
		this.w = w;
		this.params = params;

		AlgorithmParameters algParams = ECKeyCodec.toAlgorithmParameters(params);
		algid = new AlgorithmId(AlgorithmId.EC_oid, algParams);

		// The key bits are the encoded point alone; the curve travels in algid.
		key = ECKeyCodec.encodePoint(w, params.getCurve());
	}

	@SuppressWarnings("nls")
	protected void parseKeyBits() throws InvalidKeyException {
		try {
			AlgorithmParameters algParams = algid.getAlgParameters();
			// params must be set before the next step, since decoding needs its curve.
			params = algParams.getParameterSpec(ECParameterSpec.class);
			// For compressed points we need its defined group
			w = ECKeyCodec.decodePoint(key, params.getCurve());
		} catch (IOException e) {
			// Both failure kinds surface as InvalidKeyException with the same message and the
			// cause kept.
			throw new InvalidKeyException(message, e);
		} catch (InvalidParameterSpecException e) {
			throw new InvalidKeyException(message, e);
		}
	}

	@Override
	public ECPoint getW() {
		return w;
	}

	@Override
	public ECParameterSpec getParams() {
		return params;
	}

}
