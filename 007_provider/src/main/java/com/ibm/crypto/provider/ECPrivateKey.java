/*
 * Holds an elliptic-curve private key as a PKCS#8 structure whose key bits are an RFC 5915
 * ECPrivateKey encoding. It keeps the scalar s, the curve parameters and, when it can, the
 * matching public key. The byte-array constructor goes through the inherited decode. parseKeyBits
 * reads the RFC 5915 bits back into s, params and publicKeyBytes. syncPublicKey and getPublicKey
 * turn the stored point bytes into an ECPublicKey, falling back to s·G from computePublicKey when
 * the bytes are absent or cannot be decoded.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.ObjectIdentifier;
import com.ibm.security.x509.AlgorithmId;

import ibm.security.internal.spec.RFC5915ECPrivateKeyEncodedKeySpec;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.interfaces.ECKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

public final class ECPrivateKey extends PrivateKeyInfo implements java.security.interfaces.ECPrivateKey, ECKey,
		Serializable {

	static final long serialVersionUID = -6195576206652962695L;

	/**
	 * Private scalar; the RFC 5915 bytes are always read as an unsigned magnitude, so it is never
	 * negative from parsing.
	 */
	private BigInteger s;
	private ECParameterSpec params;

	/**
	 * Cached public key; it stays null when it was neither supplied, decoded nor computable.
	 */
	private ECPublicKey publicKey = null;
	/**
	 * Raw encoded public point carried inside the RFC 5915 structure, or null when the encoding
	 * omits it.
	 */
	private byte publicKeyBytes[] = null;

	private static final boolean debugPublicKeyBytes = false;

	/**
	 * Error and format-name texts, looked up by index in the methods below.
	 */
	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}

	// Removes the XOR mask from a stored string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 95;
					break;
				default:
					mask = 28;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@SuppressWarnings("nls")
	public ECPrivateKey(byte[] encodedKey) throws InvalidKeyException {
		try {
			// The byte[] argument selects the inherited decode overload, not the static String
			// helper above. syncPublicKey then needs publicKeyBytes and params to be set by that
			// parse.
			decode(encodedKey);
			syncPublicKey();
		} catch (IOException e) {
			throw new InvalidKeyException(e);
		}
	}

	public ECPrivateKey(BigInteger s, ECParameterSpec params) throws InvalidKeyException,
			InvalidParameterSpecException {
		this(s, params, null);
	}

	public ECPrivateKey(BigInteger s, ECParameterSpec params, ECPublicKey publicKey) throws InvalidKeyException,
			InvalidParameterSpecException {
		this.s = s;
		this.params = params;
		this.publicKey = publicKey;

		// The public key is composed from the parameters and private key value.
		// If this operation fails, we may lack the ability to provide the public
		// key in the future if it is requested.

		if (this.publicKey == null) {
			try {
				this.publicKey = computePublicKey(s, params);
			} catch (Exception e) {
				;
			}
		}

		AlgorithmParameters algParams = ECKeyCodec.toAlgorithmParameters(params);
		// The AlgorithmId must be set before the key bytes so that the PKCS#8 wrapper carries the
		// curve parameters.
		algid = new AlgorithmId(AlgorithmId.EC_oid, algParams);

		// Encode privateKey : PrivKey, ECParams, PubKey

		try {
			byte privateKey[] = ECKeyCodec.toKeyBytes(s.toByteArray());
			ECNamedCurve c = ECKeyCodec.getNamedCurve(params);
			// Only a named curve yields an OID. For explicit parameters ecParams is null and the
			// RFC 5915 structure carries no curve.
			ObjectIdentifier ecParams = (c != null) ? ECNamedCurve.getOIDFromName(c.getName()) : null;

			byte encodedPublicKey[] = (this.publicKey != null) ? ECKeyCodec.encodePoint(this.publicKey.getW(),
					this.publicKey.getParams().getCurve()) : null;

			// Replaces the inherited key bits with the full RFC 5915 encoding: scalar, optional
			// curve OID, optional public point.
			this.key = new com.ibm.security.rfc5915.ECPrivateKey(privateKey, ecParams, encodedPublicKey).getEncoded();

		} catch (IOException e) {
			// Unexpected.
			throw new InvalidKeyException(e);
		}
	}

	public ECPrivateKey(RFC5915ECPrivateKeyEncodedKeySpec encodedKey) throws InvalidKeyException {
		try {
			com.ibm.security.rfc5915.ECPrivateKey pKey = new com.ibm.security.rfc5915.ECPrivateKey(encodedKey
					.getEncoded());

			key = encodedKey.getEncoded();

			// Signum 1 keeps a scalar whose first byte has its high bit set positive; for example,
			// 0x80 gives 128, not -128.
			s = new BigInteger(1, pKey.getKeyBytes());

			ObjectIdentifier objID = pKey.getNamedCurve();
			// This constructor accepts only named curves, since params are rebuilt from the OID
			// alone.
			if (objID == null) {
				throw new InvalidKeyException(strings[0]);
			}
			params = ECNamedCurve.getParamsFromOID(objID);

			publicKeyBytes = pKey.getPublicKeyBytes();
			algid = new AlgorithmId(AlgorithmId.EC_oid, ECKeyCodec.toAlgorithmParameters(params));

			// Runs last because it needs params for decoding and key for any re-encoding.
			syncPublicKey();

		} catch (IOException e) {
			throw new InvalidKeyException(e);
		} catch (InvalidParameterSpecException e) {
			throw new InvalidKeyException(e);

		}
	}

	@SuppressWarnings("nls")
	protected void parseKeyBits() throws IOException {
		// Both failure kinds become an IOException with the same message, and the original cause
		// is not attached.
		try {
			AlgorithmParameters algParams = algid.getAlgParameters();
			if (algParams == null) {
				throw new IOException(strings[1]);
			}
			params = algParams.getParameterSpec(ECParameterSpec.class);

			com.ibm.security.rfc5915.ECPrivateKey pKey = new com.ibm.security.rfc5915.ECPrivateKey(key);
			s = new BigInteger(1, pKey.getKeyBytes());
			publicKeyBytes = pKey.getPublicKeyBytes();

		} catch (InvalidParameterSpecException e) {
			throw new IOException(strings[0]);
		} catch (IOException e) {
			throw new IOException(strings[0]);
		}
	}

	@Override
	public BigInteger getS() {
		return s;
	}

	@Override
	public ECParameterSpec getParams() {
		return params;
	}

    @SuppressWarnings("nls")
    public ECPublicKey getPublicKey() {
        // Tries sources in a fixed order and caches the first success: stored point bytes, then
        // s·G, then failure. Later calls return the cached key without redoing this work.
        if (publicKey == null) {
            if (publicKeyBytes != null) {
                try {
                    publicKey = new ECPublicKey(
                            ECKeyCodec.decodePoint(publicKeyBytes,
                                    params.getCurve()),
                            params);
                } catch (Exception e) {
                    ;
                }
            }

            if (publicKey == null) {
                try {
                    publicKey = computePublicKey(s, params);
                } catch (Exception e) {
                    ;
                }
            }

            if (publicKey == null) {
                // Reached only when both decoding and computing failed, which turns the earlier
                // swallowed errors into an unchecked exception.
                throw new RuntimeException(strings[2]);
            }
        }

        return publicKey;
    }

    @SuppressWarnings("nls")
    public byte[] getEncoded(String type) {
        // strings[4] returns the whole PKCS#8 encoding and strings[5] the bare RFC 5915 bits. Any
        // other name, including one differing only in case, is rejected. A null type throws
        // NullPointerException.
        if (type.equals(strings[4])) {
            return getEncoded();
        } else if (type.equals(strings[5])) {
            return key;
        } else {
            throw new InvalidParameterException(strings[3] + type);
        }
    }

    private static ECPublicKey computePublicKey(BigInteger privateKey, ECParameterSpec params)
            throws InvalidKeyException, InvalidParameterSpecException {
        ECPoint g = params.getGenerator();
        EllipticCurve c = params.getCurve();

        // compute the public key

        ECPoint publicPt = ECUtils.scalarMultiply(privateKey, g, c);
        // The public point W is the private scalar times the curve generator G.
        return new ECPublicKey(publicPt, params);
    }

    private void syncPublicKey() {
        if (publicKeyBytes == null) {
            return;
        }

        // When decoding succeeds, key and publicKeyBytes are left exactly as parsed, and an
        // already supplied publicKey is not replaced.
        try {
            ECPoint decodedPt = ECKeyCodec.decodePoint(publicKeyBytes,
                    params.getCurve());

            if (publicKey == null) {
                publicKey = new ECPublicKey(decodedPt, params);
            }

        } catch (Exception excp) {
            try {

                /* Excluding the public key is allowable, so we may need to compute it */
                if (publicKey == null) {
                    // Compute s·G only if no public key was supplied.
                    publicKey = computePublicKey(s, params);
                }

                // Only re-encode when the stored bytes match the public key's encoding
                if (!Arrays.equals(publicKeyBytes, publicKey.getEncoded())) {
                    return;
                }

                // substitute in the new encoding of the public key
                publicKeyBytes = ECKeyCodec.encodePoint(publicKey.getW(), publicKey
                        .getParams().getCurve());

                // Rebuilds the RFC 5915 bits with the same scalar and curve OID but the freshly
                // encoded point. Any exception in this block leaves key as it was.
                com.ibm.security.rfc5915.ECPrivateKey pKey = new com.ibm.security.rfc5915.ECPrivateKey(key);

                key = new com.ibm.security.rfc5915.ECPrivateKey(pKey.getKeyBytes(), pKey.getNamedCurve(),
                        publicKeyBytes).getEncoded();

            } catch (Exception e) {
                // we were told we had a public key, but couldn't decode it and
                // can't use it either
            }
        }
    }

}
