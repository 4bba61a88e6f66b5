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

/**
 * This class contains functionality common to all SHA-variant DSA-with-ECDSA signature algorithms.
 */
public abstract class AbstractSHAwithECDSA extends SignatureSpi {

	private final static int STATE_UNSET = 0;
	private final static int STATE_SIGN = 1;
	private final static int STATE_VERIFY = 2;

	/** State of this signature (sign, verify, unset). */
	private int state = STATE_UNSET;

	/** Message digest used to compute the digest to be signed. */
	protected MessageDigest digest;

	// Common members
	// Signature keys
	private ECParameterSpec paramSpec;
	// Public Key specific values
	private EllipticPoint generator; // G
	private EllipticPoint publicPoint; // Qa
	private BigInteger order; // n - order of G
	private int cofactor; // h
	protected int fieldSize;

	// Private Key specific values
	private BigInteger privateScalar; // Da
	private BigInteger nonce; // allow nonce to be set in engineSetParameter

	PrimeField field = null;
	PrimeCurve curve = null;

	ECPrivateKey privateKey = null;
	ECPublicKey publicKey = null;
	/** Keeps track of whether the digest needs to be reset before use. */
	private boolean needsReset = true;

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
					mask = 96;
					break;
				case 1:
					mask = 52;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 33;
					break;
				default:
					mask = 46;
					break;
				}
				chars[j] = (char) (chars[j] ^ mask);
			}
			strings[i] = new String(chars).intern();
		}
	}

	public AbstractSHAwithECDSA() throws NoSuchAlgorithmException, NoSuchProviderException {
	}

	/**
	 * Resets the digest if it has been updated since the last reset.
	 * 
	 * @throws UnsupportedOperationException
	 *             If MessageDigest does not support digest reset.
	 */
	protected void resetDigest() {
		try {
			if (!needsReset) {
				return;
			}

			try {
				if (digest != null)
					digest.reset();
			} catch (UnsupportedOperationException e) {
				throw e;
			}
		} catch (UnsupportedOperationException e) {
			throw e;
		}
		needsReset = false;
	}

	/**
	 * Complete the digest calculation and return digest as byte array.
	 *
	 * @return The digest.
	 * @throws SignatureException
	 *             If the digest cannot be completed.
	 */
	@SuppressWarnings("nls")
	protected byte[] digestBytes() throws SignatureException {
		needsReset = false;
		return finishDigest();
	}

	/**
	 * Complete the digest calculation and return digest as byte array.
	 *
	 * @return The digest.
	 */
	protected abstract byte[] finishDigest();

	/**
	 * This method is not supported.
	 * 
	 * @see java.security.SignatureSpi#engineGetParameter(java.lang.String)
	 */
	@SuppressWarnings("nls")
	@Override
	protected Object engineGetParameter(String str) throws InvalidParameterException {
		throw new UnsupportedOperationException();
	}

	/**
	 * This method intializes the signature engine.
	 *
	 * @param privateKey
	 *            private key of signing party.
	 * @exception InvalidKeyException
	 *                if an instance of ECPrivateKey is not supplied or its parameters are not supported.
	 */
	@SuppressWarnings("nls")
	@Override
	protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
		if (!(privateKey instanceof ECPrivateKey)) {
			throw new InvalidKeyException(strings[1] + privateKey);
		}

		state = STATE_SIGN;
		this.privateKey = (ECPrivateKey) privateKey;
		publicKey = null;
		paramSpec = ECUtils.getPrimeParameterSpec(this.privateKey.getParams());
		if (paramSpec == null) {
			throw new InvalidKeyException(strings[0]);
		}

		resetDigest();
	}

	/**
	 * This method intializes the signature engine.
	 *
	 * @param pubKey
	 *            public key of signing party.
	 * @throws InvalidKeyException
	 *             if an instance of ECPublicKey is not supplied or its parameters are not supported.
	 */
	@SuppressWarnings("nls")
	@Override
	protected void engineInitVerify(PublicKey pubKey) throws InvalidKeyException {
		if (!(pubKey instanceof ECPublicKey)) {
			throw new InvalidKeyException(strings[6] + pubKey);
		}

		state = STATE_VERIFY;
		publicKey = (ECPublicKey) pubKey;
		privateKey = null;
		paramSpec = ECUtils.getPrimeParameterSpec(publicKey.getParams());
		if (paramSpec == null) {
			throw new InvalidKeyException(strings[5]);
		}

		resetDigest();
	}

	/**
	 * This method sets the parameter of this Signature engine. The nonce must be set to be an instance of a {@link String}
	 * object.
	 *
	 * @exception UnsupportedOperationException
	 *                If the parameter name is not empty, the value is not a String or the value is not a valid integer.
	 */
	@SuppressWarnings("nls")
	@Override
	protected void engineSetParameter(String parameterName, Object parameterValue) throws InvalidParameterException {
		if ("".equals(parameterName) && null == parameterValue) {
			nonce = null;
		} else if ((parameterValue instanceof String) && "".equals(parameterName)) {
			try {
				nonce = new BigInteger((String) parameterValue);
			} catch (Exception e) {
				throw new UnsupportedOperationException(e);
			}
		} else {
			throw new UnsupportedOperationException();
		}

	}

	/**
	 * Generates signature. <code>engineSign</code> resets this signature object to the state it was in when previously initialized
	 * for signing via call to <code>engineInitSign</code>. That is, the object is reset and available to generate additional
	 * signatures given the same private key.
	 *
	 * @exception SignatureException
	 *                if this signature object is not initialized properly or if the digest cannot be completed.
	 */
	@Override
	protected byte[] engineSign() throws SignatureException {
		return signWithRandom(new SecureRandom());
	}

	@SuppressWarnings("nls")
	protected byte[] signWithRandom(SecureRandom random) throws SignatureException {
		// Setup and initialize
		// Get the private key parameters
		privateScalar = privateKey.getS(); // Da
		paramSpec = ECUtils.getPrimeParameterSpec(privateKey.getParams());
		if (paramSpec == null) {
			throw new SignatureException(strings[7]);
		}

		// Setup the curve
		curve = ECUtils.getPrimeCurve(paramSpec.getCurve());
		field = (PrimeField) curve.getField();

		// Initialize the known developer params
		generator = curve.toEllipticPoint(paramSpec.getGenerator()); // G
		order = paramSpec.getOrder(); // n
		cofactor = paramSpec.getCofactor(); // h
		fieldSize = curve.getField().getFieldSize();

		// Signature values
		BigInteger nonceBigInteger;
		Object nonceInternal;
		if (nonce == null) {
			// Generate a random value for 1 < k < n
			BigInteger k = null;
			boolean isValid = false;
			while (!isValid) {
				k = new BigInteger(fieldSize, random);
				isValid = (k.compareTo(order) < 0) && (k.compareTo(BigInteger.ONE) > 0);
			}

			nonceInternal = field.bigIntegerTointernal(k);
			nonceBigInteger = k;
		} else {
			nonceInternal = field.bigIntegerTointernal(nonce);
			nonceBigInteger = nonce;
			nonce = null;
		}
		BigInteger r = curve.multiply(nonceInternal, generator).getAffine().getAffineX().mod(order);

		// Generate a signature for the digested value.
		byte[] digestedBytes = digestBytes();
		BigInteger e = new BigInteger(1, digestedBytes);
		BigInteger sA = e.add(r.multiply(privateScalar));
		// s = (e + r*Da)/k
		BigInteger s = modInverse(nonceBigInteger, order).multiply(sA).mod(order);

		// return r & s in DER notation
		BigInteger[] rs = new BigInteger[] { r, s };
		try {
			DerOutputStream output = new DerOutputStream(100);
			output.putInteger(rs[0]);
			output.putInteger(rs[1]);

			// Write out the contents as a SEQUENCE
			byte[] signatureBytes = new DerValue(DerValue.tag_Sequence, output.toByteArray()).toByteArray();
			return signatureBytes;
		} catch (IOException excep) {
			throw new SignatureException(strings[8]);
		}
	}

	/**
	 * Updates the data to be signed or verified by a byte.
	 *
	 * @param b
	 *            the byte to use for the update.
	 * @exception SignatureException
	 *                if this signature object is not initialized properly.
	 */
	@Override
	protected void engineUpdate(byte b) throws SignatureException {
		digest.update(b);
		needsReset = true;
	}

	/**
	 * Updates the data to be signed or verified, using the specified array of bytes, starting at the specified offset.
	 *
	 * @param b
	 *            the array of bytes.
	 * @param off
	 *            the offset to start from in the array of bytes.
	 * @param len
	 *            the number of bytes to use, starting at offset.
	 * @exception SignatureException
	 *                if this signature object is not initialized properly.
	 */
	@Override
	protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
		digest.update(b, off, len);
		needsReset = true;
	}

	/**
	 * Verifies the passed-in signature.
	 *
	 * @param sigBytes
	 *            the signature bytes to be verified.
	 * @return true if the signature was verified, false if not.
	 * @exception SignatureException
	 *                if this signature object is not initialized properly or if the signature is not properly encoded.
	 */
	@SuppressWarnings("nls")
	@Override
	protected boolean engineVerify(byte[] sigBytes) throws SignatureException {

		// Get the public key parameters
		paramSpec = ECUtils.getPrimeParameterSpec(publicKey.getParams());
		if (paramSpec == null) {
			throw new SignatureException(strings[4]);
		}

		// Setup the curve
		curve = ECUtils.getPrimeCurve(paramSpec.getCurve());
		field = (PrimeField) curve.getField();

		// Initialize the known developer params
		generator = curve.toEllipticPoint(paramSpec.getGenerator()); // G
		publicPoint = curve.toEllipticPoint(publicKey.getW()); // Qa
		order = paramSpec.getOrder(); // n
		cofactor = paramSpec.getCofactor(); // h
		fieldSize = curve.getField().getFieldSize();

		// Signature values
		BigInteger r = null;
		BigInteger s = null;
		// Their signature has two components (r and s) and is asn.1 encoded:
		// SEQ [
		// INT r
		// INT s
		// ]
		// Read in and check signature format.
		try {
			DerInputStream rsStream = new DerInputStream(sigBytes, 0, sigBytes.length, false);

			DerValue rs[] = rsStream.getSequence(2);
			if ((rs.length != 2) || (rsStream.available() != 0)) {
				throw new IOException(strings[2]);
			}

			r = rs[0].getInteger();
			s = rs[1].getInteger();

		} catch (IOException e) {
			resetDigest();
			throw new SignatureException(strings[3] + e);
		}

		// Check that 0 < r < n and 0 < s < n
		if (r.compareTo(BigInteger.ZERO) <= 0) { // 0 < r
			resetDigest();
			return false;
		}
		if (s.compareTo(BigInteger.ZERO) <= 0) {// 0 < s
			resetDigest();
			return false;
		}
		if (r.compareTo(order) >= 0) { // r < n
			resetDigest();
			return false;
		}
		if (s.compareTo(order) >= 0) { // s < n
			resetDigest();
			return false;
		}

		byte[] digestedBytes = digestBytes();

		// Calculate u1 & u2
		BigInteger e = new BigInteger(1, digestedBytes);
		BigInteger w = modInverse(s, order);
		BigInteger u1 = e.multiply(w).mod(order);
		BigInteger u2 = r.multiply(w).mod(order);

		// Calculate xr = r'
		BigInteger rPrime = curve.add(curve.multiply(field.bigIntegerTointernal(u1), generator),
				curve.multiply(field.bigIntegerTointernal(u2), publicPoint)).getAffine().getAffineX().mod(order);

		// Verify that r' == r as integers.
		return (rPrime.compareTo(r) == 0);
	}

	/**
	 * @return the unique integer 'x' such that (x*value) modulus 'modulus' = 1 with 0 <= x < 'modulus', computed with the
	 *         extended Euclidean algorithm.
	 */
	@SuppressWarnings("nls")
	private BigInteger modInverse(BigInteger value, BigInteger modulus) {
		BigInteger m = modulus;
		BigInteger a = value;

		BigInteger x_ = BigInteger.ZERO; // previous coefficient of value for Bezout's identity
		BigInteger x = BigInteger.ONE; // current coefficient of value for Bezout's identity

		do {
			BigInteger q = m.divide(a); // q = current quotient
			BigInteger prev_a = a; // buffer previous remainder
			a = m.subtract(q.multiply(a)); // current remainder
			m = prev_a; // shift in previous remainder for next iteration

			BigInteger prev_x = x; // buffer previous x coefficient
			x = x_.subtract(q.multiply(x)); // calculate current x coefficient
			x_ = prev_x; // shift In previous x coefficient
		} while (a.compareTo(BigInteger.ZERO) > 0);

		// x_ is the coefficient of value at the last non-zero remainder.
		return x_.mod(modulus);
	}
}
