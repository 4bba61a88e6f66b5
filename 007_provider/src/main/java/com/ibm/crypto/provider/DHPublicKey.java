package com.ibm.crypto.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.spec.DHParameterSpec;

class DHPublicKey implements PublicKey, javax.crypto.interfaces.DHPublicKey, Serializable {

	static final long serialVersionUID = 2607870640963059136L;

	// the public key
	private BigInteger y;

	// the key bytes, without the algorithm information
	private byte[] key;

	// the encoded form with algorithm information wrapped around key bytes
	private byte[] encodedKey;

	// the prime modulus
	private BigInteger p;

	// the base generator
	private BigInteger g;

	// The length of the private value
	private int privateValueLength;

	// the following variables keep track of the AlgOID
	private int[] oidComponents = new int[0];

	/**
	 * Make a DH public key out of a public value <code>y</code>, a prime
	 * modulus <code>p</code>, and a base generator <code>g</code>,
	 * 
	 * @param y
	 *            the public value
	 * @param p
	 *            the prime modulus
	 * @param g
	 *            the base generator
	 */
	public DHPublicKey(BigInteger y, BigInteger p, BigInteger g) throws InvalidKeyException {
		this(y, p, g, 0);
	}

	/**
	 * This constructor is added in order to pass the privateValueLength to
	 * another constructor.
	 * 
	 * @param y
	 *            the public value
	 * @param p
	 *            the prime modulus
	 * @param g
	 *            the base generator
	 * @param lPrivateValueLength
	 *            the length of the private value as specified by the user.
	 */
	public DHPublicKey(BigInteger y, BigInteger p, BigInteger g, int lPrivateValueLength) throws InvalidKeyException {

		this.y = y;
		this.p = p;
		this.g = g;
		this.privateValueLength = lPrivateValueLength;
		// generate the key bytes
		try {
			key = new DerValue(DerValue.tag_Integer, this.y.toByteArray()).toByteArray();
			encodedKey = getEncoded();
		} catch (IOException e) {
			throw new InvalidKeyException(strings[13]);
		}
	}

	/**
	 * Make a DH public key from its DER encoding.
	 */
	public DHPublicKey(byte encoding[]) throws InvalidKeyException {
		ByteArrayInputStream in = new ByteArrayInputStream(encoding);

		try {
			DerValue val = new DerValue(in);

			if (val.getTag() != DerValue.tag_Sequence) {
				throw new InvalidKeyException(strings[2]);
			}

			// Setup the AlgorithmId
			DerValue algid = val.getData().getDerValue();
			if (algid.getTag() != DerValue.tag_Sequence) {
				throw new InvalidKeyException(strings[0]);
			}
			DerInputStream algidDer = algid.toDerInputStream();
			algidDer.getOID();

			// The parameters field must be present
			if (algidDer.available() == 0) {
				throw new InvalidKeyException(strings[1]);
			}
			// Parse out the parameters
			DerValue params = algidDer.getDerValue();
			if (params.getTag() == DerValue.tag_Null) {
				throw new InvalidKeyException(strings[3]);
			}
			if (params.getTag() != DerValue.tag_Sequence) {
				throw new InvalidKeyException(strings[5]);
			}
			params.getData().reset();
			p = params.getData().getInteger();
			g = params.getData().getInteger();
			if (params.getData().available() != 0) {
				privateValueLength = params.getData().getInteger().intValue();
			}
			if (params.getData().available() != 0) {
				throw new InvalidKeyException(strings[4]);
			}

			// Parse the public key value
			key = val.getData().getBitString();
			// once we have the modulus and base generator, finish the
			// public key value decoding
			decodePublicValue();

			if (val.getData().available() != 0) {
				throw new InvalidKeyException(strings[6]);
			}

			// We are valid in the encoded form.
			// Cache this form.
			encodedKey = encoding.clone();

		} catch (NumberFormatException e) {
			throw new InvalidKeyException(strings[7]);
		} catch (IOException e) {
			throw new InvalidKeyException(e.toString());
		}
	}

	/**
	 * return the encoding format.
	 */
	@Override
	public String getFormat() {
		return strings[8];
	}

	/*
	 * return the algorithm.
	 */
	@Override
	public String getAlgorithm() {
		return strings[14];
	}

	/*
	 * return the public value as DER encoded byte array
	 */
	@Override
	public synchronized byte[] getEncoded() {

		if (encodedKey == null) {
			// Build and cache the encoding. If any problems occur, return null
			try {
				DerOutputStream algidDer = new DerOutputStream();
				algidDer.putOID(new ObjectIdentifier(oidComponents));
				DerOutputStream params = new DerOutputStream();
				params.putInteger(p);
				params.putInteger(g);
				if (privateValueLength != 0) {
					params.putInteger(BigInteger.valueOf(privateValueLength));
				}
				algidDer.putDerValue(new DerValue(DerValue.tag_Sequence, params.toByteArray()));

				DerOutputStream pubkeyDer = new DerOutputStream();
				pubkeyDer.write(DerValue.tag_Sequence, algidDer);
				pubkeyDer.putBitString(key);
				DerOutputStream x509KeyDer = new DerOutputStream();
				x509KeyDer.write(DerValue.tag_Sequence, pubkeyDer);
				encodedKey = x509KeyDer.toByteArray();
			} catch (IOException ie) {
				return null;
			}
		}
		return encodedKey.clone();
	}

	/**
	 * Return the public value y.
	 */
	@Override
	public BigInteger getY() {
		return (this.y);
	}

	/**
	 * Get the domain parameters associated with this public key. The domain
	 * parameters are p, g, and optionally the bit size of the private value.
	 */
	@Override
	public DHParameterSpec getParams() {
		if (privateValueLength != 0)
			return new DHParameterSpec(p, g, privateValueLength);
		else
			return new DHParameterSpec(p, g);
	}

	@Override
	public String toString() {
		StringBuffer strbuff = new StringBuffer(strings[10] + y.toString() + "\n" //$NON-NLS-1$
				+ strings[12] + p.toString() + "\n" //$NON-NLS-1$
				+ strings[11] + g.toString());
		if (privateValueLength != 0)
			strbuff.append(strings[9] + privateValueLength);
		return strbuff.toString();
	}

	/**
	 * This internal method parses a byte-array and decodes the public value the
	 * array contains. In order to do so, the modulus and base generator have
	 * already to be available.
	 */
	private void decodePublicValue() throws InvalidKeyException {
		try {
			DerInputStream in = new DerInputStream(key);

			y = in.getInteger();
		} catch (IOException e) {
			throw new InvalidKeyException(e.toString());
		}
	}

	/**
	 * Hash code computed from the public value y, the modulus p and the base
	 * generator g.
	 */
	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { y, p, g });
	}

	/**
	 * Compare this public key to the specified object. It returns false if the
	 * object is not a DH public key. If the public value, modulus and base
	 * generator match, another key of this class is equal; a key of any other
	 * class is equal only if its hash code matches as well.
	 */
	@Override
	public boolean equals(Object o) {

		if (this == o)
			return true;
		if (!(o instanceof javax.crypto.interfaces.DHPublicKey))
			return false;
		javax.crypto.interfaces.DHPublicKey that = (javax.crypto.interfaces.DHPublicKey) o;
		DHParameterSpec thatParams = that.getParams();
		if ((this.y.compareTo(that.getY()) == 0) && (this.p.compareTo(thatParams.getP()) == 0)
				&& (this.g.compareTo(thatParams.getG()) == 0)) {
			if (o instanceof DHPublicKey) {
				return true;
			} else {
				return this.hashCode() == o.hashCode();
			}
		}
		return false;

	}

	private static final String strings[];

	static {
		String s[] = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		for (int i = 0; i < s.length; i++) {
			s[i] = decode(s[i].toCharArray()).intern();
		}
		strings = s;
	}

	// XORs the characters with a repeating five-character key
	private static String decode(char ac[]) {
		int i = ac.length;
		for (int i1 = 0; i > i1; i1++)
			ac[i1] = (char) (ac[i1] ^ "0w\033\023p".charAt(i1 % "0w\033\023p".length()));
		return new String(ac);
	}

}
