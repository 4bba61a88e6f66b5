package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.x509.AlgorithmId;
import com.ibm.security.x509.X509Key;

import java.io.IOException;
import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.interfaces.ECKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.InvalidParameterSpecException;
import com.ibm.misc.Debug;

/*****************************************************************
 **                                                             **
 **              Elliptic Curve Public Keys
 **                                                             **
 *****************************************************************/

public final class ECPublicKey extends X509Key implements
		java.security.interfaces.ECPublicKey, ECKey, Serializable {
	static final long serialVersionUID = 2528368728672251115L;
	private ECPoint w;
	private ECParameterSpec parameterSpec;

	private byte[] token;

	private static Debug debug;
	private static String className;
	private static final String[] decodedStrings;
	static {
		// Decodes the class's string table by XOR-ing each chunk
		String[] ss = new String[25];
		int count = 0;
		String s = "";
		int dataLength = ""
				.length();
		char chunkLength = '9';
		int position = -1;
		outer: while (true) {
			int mask = 54;
			position++;
			if (s.isEmpty()) break;
			String chunk = s.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int currentMask = mask;
				boolean chunkDone = charCount > 1;
				while (true) {
					if (chunkDone) {
						if (charCount <= index) {
							String value = (new String(chars)).intern();
							switch (currentMode) {
							case 0:
								ss[count++] = value;
								if ((position += chunkLength) < dataLength) {
									chunkLength = s.charAt(position);
									break;
								}
								break outer;

							default:
								ss[count++] = value;
								if ((position += chunkLength) < dataLength) {
									chunkLength = s.charAt(position);
									continue outer;
								}
								s = "";
								dataLength = ""
										.length();
								chunkLength = '\u0004';
								position = -1;
								break;
							}
							mask = 101;
							position++;
							chunk = s.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						chunkDone = false;
						continue;
					}
					int xorMask = currentMask;
					int target = index;
					while (true) {
						char current = chars[target];
						int key;
						switch (index % 7) {
						case 0:
							key = 38;
							break;

						case 1:
							key = 63;
							break;

						case 2:
							key = 54;
							break;

						case 3:
							key = 81;
							break;

						case 4:
							key = 19;
							break;

						case 5:
							key = 30;
							break;

						default:
							key = 94;
							break;
						}
						chars[target] = (char) (current ^ (xorMask ^ key));
						index++;
						if (currentMask != 0) {
							chunkDone = true;
							break;
						}
						xorMask = currentMask;
						target = currentMask;
					}
				}
			}
		}
		decodedStrings = ss;
		debug = Debug.getInstance(decodedStrings[4]);
		className = decodedStrings[10];
	}

	ECPublicKey(byte[] publicKeyEncoding) throws InvalidKeyException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[19],
						publicKeyEncoding);
		if (publicKeyEncoding == null) {
			InvalidKeyException ex = new InvalidKeyException(decodedStrings[22]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
								decodedStrings[19], ex);
				debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
			}
			throw ex;
		}
		decode(publicKeyEncoding);
		String curveName = ECNamedCurve.getCurveName(parameterSpec);
		if (curveName == null) {
			InvalidKeyException ex = new InvalidKeyException(decodedStrings[8]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
								decodedStrings[19], ex);
				debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
			}
			throw ex;
		}
		KeyPairUtils ge = new KeyPairUtils();
		ge.initializeEC(ECNamedCurve.getCurveType(curveName),
						ECNamedCurve.getKeySize(curveName), null, null, null);
		token = ge.generateToken(this);

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
		return;
	}

	ECPublicKey(ECPoint w, ECParameterSpec params) throws InvalidKeyException,
					InvalidParameterSpecException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[19], w,
						params);
		if (w == null) {
			InvalidKeyException ex = new InvalidKeyException(decodedStrings[0]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
								decodedStrings[19], ex);
				debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
			}
			throw ex;
		}
		if (params == null) {
			NullPointerException ex = new NullPointerException(
							decodedStrings[16]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
								decodedStrings[19], ex);
				debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
			}
			throw ex;
		}
		this.w = w;
		parameterSpec = params;
		algid = new AlgorithmId(AlgorithmId.EC_oid,
						ECParameters.getAlgorithmParameters(params));
		try {
			key = ECParameters.encodePoint(w, params.getCurve());
		} catch (IOException ex1) {
			InvalidKeyException ex = new InvalidKeyException(decodedStrings[24]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
								decodedStrings[19], ex);
				debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
			}
			throw ex;
		}
		encode();
		String curveName = ECNamedCurve.getCurveName(params);
		if (curveName == null) {
			InvalidParameterSpecException ex = new InvalidParameterSpecException(
							decodedStrings[21]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
								decodedStrings[19], ex);
				debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
			}
			throw ex;
		}
		KeyPairUtils ge = new KeyPairUtils();
		ge.initializeEC(ECNamedCurve.getCurveType(curveName),
						ECNamedCurve.getKeySize(curveName), null, null, null);
		token = ge.generateToken(this);

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
		return;
	}

	ECPublicKey(byte[] tok, ECPoint w, ECParameterSpec params)
					throws InvalidKeyException, InvalidParameterSpecException {
		if (debug != null) {
			Object aobj[] = {
					tok, w, params
			};
			debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[13], aobj);
		}
		if (tok == null || w == null) {
			InvalidKeyException ex = new InvalidKeyException(decodedStrings[2]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
								decodedStrings[19], ex);
				debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
			}
			throw ex;
		}
		if (params == null) {
			NullPointerException ex = new NullPointerException(
							decodedStrings[14]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
								decodedStrings[19], ex);
				debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
			}
			throw ex;
		}
		token = tok;
		this.w = w;
		parameterSpec = params;
		algid = new AlgorithmId(AlgorithmId.EC_oid,
						ECParameters.getAlgorithmParameters(params));
		try {
			key = ECParameters.encodePoint(w, params.getCurve());
		} catch (IOException ex1) {
			InvalidKeyException ex = new InvalidKeyException(decodedStrings[11]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
								decodedStrings[19], ex);
				debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
			}
			throw ex;
		}
		encode();
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[19]);
		return;
	}

	protected void parseKeyBits() throws IOException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[1]);
		try {
			parameterSpec = algid.getAlgParameters()
							.getParameterSpec(
											ECParameterSpec.class);
			w = ECParameters.decodePoint(key,
							parameterSpec.getCurve());
		} catch (Exception ex) {
			IOException ioe = new IOException(ex.getMessage(), ex);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className,
								decodedStrings[15], ex);
				debug.exception(Debug.TYPE_PUBLIC, className,
								decodedStrings[15], ioe);
				debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[15]);
			}
			throw ioe;
		}
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[15]);
		return;
	}

	@Override
	public ECPoint getW() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[18]);
			debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[23], w);
		}
		return w;
	}

	@Override
	public ECParameterSpec getParams() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[6]);
			debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[12],
							parameterSpec);
		}
		return parameterSpec;
	}

	public byte[] getToken() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[3]);
			debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[5], token);
		}
		return token != null ? token.clone() : null;
	}

	@Override
	public String toString() {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, decodedStrings[7]);
		String result = (new String(decodedStrings[17]))
						+ decodedStrings[20]
						+ (new Base64Encoder()).encodeBuffer(token) + "\n";
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, decodedStrings[9]);
		return result;
	}
}
