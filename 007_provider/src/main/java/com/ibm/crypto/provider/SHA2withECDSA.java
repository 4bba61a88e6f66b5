package com.ibm.crypto.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public class SHA2withECDSA
	extends SignatureSpi {
	
	private static final int STATE_NONE = 0;
	private static final int STATE_SIGN = 1;
	private static final int STATE_VERIFY = 2;

	// the current state of this signature object
	private int state = STATE_NONE;

	// the current digest.
	private MessageDigest digest;

	// these are the ECDSA parameters, private key, and public point
	private ECParameterSpec params;
	private EllipticCurve curve;
	private ECPoint generator;
	private BigInteger order;
	private int cofactor;
	private int fieldSize; 

	private BigInteger privateS;
	private ECPoint publicPoint;
	
	// used when a nonce is preset through engineSetParameter
	private BigInteger presetNonce;

	public SHA2withECDSA()
		throws NoSuchAlgorithmException, NoSuchProviderException {
		digest = MessageDigest.getInstance(strings[0], strings[1]);
	}

	/**
	 * @see SignatureSpi
	 */
	@Override
	protected Object engineGetParameter(String param)
		throws InvalidParameterException {
		throw new UnsupportedOperationException();
	}

	/**
	 * @see SignatureSpi
	 */
	@Override
	protected void engineInitSign(PrivateKey privateKey)
		throws InvalidKeyException {
		if (!(privateKey instanceof ECPrivateKey)) {
			throw new InvalidKeyException(strings[6] + privateKey);
		}
		state = STATE_SIGN;
		ECPrivateKey ecPrivateKey = (ECPrivateKey) privateKey;
		privateS = ecPrivateKey.getS();
		params = ecPrivateKey.getParams();
		if (params == null) {
			throw new InvalidKeyException(strings[3]);
		}
		curve = params.getCurve();
		generator = params.getGenerator();
		order = params.getOrder();
		cofactor = params.getCofactor();
		fieldSize = curve.getField().getFieldSize();
		digest.reset();
	}
	
	/**
	 * @see SignatureSpi
	 */
	@Override
	protected void engineInitVerify(PublicKey publicKey)
		throws InvalidKeyException {
		if (!(publicKey instanceof ECPublicKey)) {
			throw new InvalidKeyException(strings[4] + publicKey);
		}
		state = STATE_VERIFY;
		ECPublicKey ecPublicKey = (ECPublicKey) publicKey;
		publicPoint = ecPublicKey.getW();
		params = ecPublicKey.getParams();
		if (params == null) {
			throw new InvalidKeyException(strings[3]);
		}
		curve = params.getCurve();
		generator = params.getGenerator();
		order = params.getOrder();
		cofactor = params.getCofactor();
		fieldSize = curve.getField().getFieldSize();
		digest.reset();
	}

	/**
	 * @see SignatureSpi
	 */
	@Override
	protected void engineSetParameter(String param, Object value)
		throws InvalidParameterException {
		if ("".equals(param)) { //$NON-NLS-1$
			if (value == null) {
				presetNonce = null;
				return;
			}
			if (value instanceof String) {
				try {
					presetNonce = new BigInteger((String)value);
					return;
				} catch (Exception e) {
					throw new UnsupportedOperationException(e);
				}
			}
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * @see SignatureSpi
	 */
	@Override
	protected byte[] engineSign()
		throws SignatureException {
		// use the default secure random
		
		return signWithRandom(new SecureRandom());
	}
	
	/**
	 * Sign the data using the provided SecureRandom instance.
	 */
	protected byte[] signWithRandom(SecureRandom secureRandom)
		throws SignatureException {
		
		byte[] hash = digest.digest();
		
		BigInteger nonce;

		if (presetNonce == null) {
			// pick a random number greater than 1 and less than the order

			while (true) {
				nonce = new BigInteger(fieldSize, secureRandom);

				if (nonce.compareTo(order) < 0 && nonce.compareTo(BigInteger.ONE) > 0) 
					break;
			}

		} else {
			nonce = presetNonce;
			presetNonce = null;
		}
		
		// r = x coordinate of nonce * G, mod order

		BigInteger rValue = ECUtils.scalarMultiply(nonce, generator, curve).getAffineX().mod(order);
		
		// cut the hash down to its leftmost fieldSize bits, except for 239-bit fields

		if ((hash.length << 3) > fieldSize && fieldSize != 239) {
			byte[] body = new byte[(fieldSize + 7) >> 3];
			System.arraycopy(hash, 0, body, 0, body.length);
			hash = new BigInteger(1, body).shiftRight((body.length << 3) - fieldSize).toByteArray();
		}
		
		BigInteger hashValue = new BigInteger(1, hash);

		BigInteger sValue = modInverse(nonce, order).multiply(hashValue.add(rValue.multiply(privateS))).mod(order);
		
		BigInteger[] signature = new BigInteger[] {
			rValue, sValue
		};

		DerOutputStream derOut = null;
		try {
			derOut = new DerOutputStream(100);
			derOut.putInteger(signature[0]);
			derOut.putInteger(signature[1]);
			// 0x30 is the DER SEQUENCE tag
			return new DerValue(DerValue.tag_Sequence, derOut.toByteArray()).toByteArray();
		} catch (IOException e) {
			throw new SignatureException(strings[2]);
		}
	}

	/**
	 * @see SignatureSpi
	 */
	@Override
	protected void engineUpdate(byte b)
		throws SignatureException {
		digest.update(b);
	}

	/**
	 * @see SignatureSpi
	 */
	@Override
	protected void engineUpdate(byte[] data, int off, int len)
		throws SignatureException {
		digest.update(data, off, len);
	}

	/**
	 * @see SignatureSpi
	 */
	@Override
	protected boolean engineVerify(byte[] signature)
		throws SignatureException {
		
		BigInteger rValue, sValue;
		try {
			// get the R and S value from the signature

			DerInputStream in = new DerInputStream(signature, 0, signature.length, false);
			DerValue[] values = in.getSequence(2);
			if (values.length != 2 || in.available() != 0) {
				throw new IOException(strings[5]);
			}
			rValue = values[0].getInteger();
			sValue = values[1].getInteger();
		} catch (IOException e) {
			digest.reset();
			throw new SignatureException(strings[5], e);
		}

		if (rValue.compareTo(BigInteger.ZERO) <= 0) {
			digest.reset();
			return false;
		}
		if (sValue.compareTo(BigInteger.ZERO) <= 0) {
			digest.reset();
			return false;
		}
		if (rValue.compareTo(order) >= 0) {
			digest.reset();
			return false;
		}
		if (sValue.compareTo(order) >= 0) {
			digest.reset();
			return false;
		}
		
		// Hash the original message
		
		byte[] hash = digest.digest();

		// Find the leftmost n bits of the hash... 
		
		BigInteger hashValue = new BigInteger(1, hash);
		// chop off extra bits if necessary, except for 239-bit fields
		if ((hash.length << 3) > fieldSize && fieldSize != 239) {
			hashValue = hashValue.shiftRight((hash.length << 3) - fieldSize);
		}
		
		BigInteger u1 = hashValue.multiply(modInverse(sValue, order)).mod(order);
		BigInteger u2 = rValue.multiply(modInverse(sValue, order)).mod(order);

		// u1 * G
		ECPoint g = ECUtils.scalarMultiply(u1, generator, curve);
		// u2 * Q
		ECPoint h = ECUtils.scalarMultiply(u2, publicPoint, curve);

		// u1 * G + u2 * Q
		ECPoint toCompare = ECUtils.addPoints(g, h, curve);

        int ret = toCompare.getAffineX().mod(order).compareTo(rValue);
		return ret == 0;
	}
	
	/**
	 * Returns the inverse of BigInteger a in a mod modulus BigInteger 
	 * 
	 * @param a the BigInteger for which we want to solve the modular inverse problem.
	 * @param modulus the BigInteger.
	 * @return returns the inverse of a mod n.
	 */
	private BigInteger modInverse(BigInteger a, BigInteger modulus) {
		BigInteger r0 = modulus;
		BigInteger r1 = a;

		BigInteger t0 = BigInteger.ZERO;
		BigInteger t1 = BigInteger.ONE; 

		BigInteger q;
        BigInteger tempValue;
		do {
			q = r0.divide(r1);

			tempValue = r1;
			r1 = r0.subtract(q.multiply(tempValue));
			r0 = tempValue;

			tempValue = t1; 
			t1 = t0.subtract(q.multiply(tempValue));
			t0 = tempValue;
		} while (r1.compareTo(BigInteger.ZERO) > 0);
		
		return t0.mod(modulus);  
	}

	private static final String[] strings = {
			deobfuscate(""),
			deobfuscate(""),
			deobfuscate(""),
			deobfuscate(""),
			deobfuscate(""),
			deobfuscate(""),
			deobfuscate("")
	};
	
	private static final String deobfuscate(final String encoded) {
		final char[] chars = encoded.toCharArray();
		final int length = chars.length;
		for (int i = 0; i < length; i++) {
			chars[i] ^= i % 5 == 0 ? 0x6e : i % 5 == 1 ? 0x7a : i % 5 == 2 ? 0x2e : i % 5 == 3 ? 0xc : 0x19;
		}
		return new String(chars).intern();
	}

}
