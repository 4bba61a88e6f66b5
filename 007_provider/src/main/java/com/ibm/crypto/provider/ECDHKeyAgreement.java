/*
 * Computes an elliptic-curve Diffie-Hellman shared secret as a KeyAgreementSpi. engineInit must
 * come first: it checks an EC private key against optional curve parameters and keeps the key's
 * curve, generator, order, cofactor and private scalar in fields. engineDoPhase then checks the
 * peer's EC public key against those same domain values, stores its point and sets secretReady.
 * Each engineGenerateSecret variant ends in the byte-array form, which multiplies the peer point
 * by the private scalar, returns the x coordinate as big-endian bytes and clears secretReady, so
 * one doPhase yields one secret.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.KeyUtil;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public class ECDHKeyAgreement extends KeyAgreementSpi implements
		AgreementSupport {

	/**
	 * Set by engineDoPhase and cleared by engineInit and by each secret computation; it stops a
	 * secret from being computed without a peer key or twice from one phase.
	 */
	private boolean secretReady = false;
	private ECParameterSpec params; // Not used
	/**
	 * Domain values filled by engineInit; engineDoPhase treats a null curve, generator or order as
	 * a sign that init has not run.
	 */
	private EllipticCurve curve = null;
	private ECPoint generator = null;
	private BigInteger order = null;
	private int cofactor = 1;
	/**
	 * Private scalar taken from the key in engineInit and multiplied by the peer point to form the
	 * secret.
	 */
	private BigInteger privateValue;
	/**
	 * Peer point stored by engineDoPhase.
	 */
	private ECPoint publicPoint;

	/**
	 * Twenty message strings built by the static block and picked by index at each exception site.
	 */
	private static final String[] messages;

	public ECDHKeyAgreement() {
		// The constructor throws SecurityException when IBMJCE.isClassVerified returns false for
		// this class.
		boolean authorized = IBMJCE.isClassVerified(this.getClass());
		if (!authorized)
			throw new SecurityException(messages[17]);
	}

	protected Key engineDoPhase(Key key, boolean lastPhase)
			throws InvalidKeyException, java.lang.IllegalStateException {
		if (key instanceof java.security.interfaces.ECPublicKey) {
		} else {
			throw new InvalidKeyException(messages[16]);
		}
		java.security.interfaces.ECPublicKey ecKey = (java.security.interfaces.ECPublicKey) key;

		// the agreement must have been initialized with a private key
		if (curve == null || generator == null || order == null) {
			throw new IllegalStateException(messages[15]);
		}

		// A null peer curve, generator or order skips its comparison, but the cofactor is an int
		// and is always compared.
		EllipticCurve publicCurve = ecKey.getParams().getCurve();
		ECPoint publicGenerator = ecKey.getParams().getGenerator();
		BigInteger publicOrder = ecKey.getParams().getOrder();
		int publicCofactor = ecKey.getParams().getCofactor();

		if ((publicCurve != null) && !curve.equals(publicCurve)) {
			throw new InvalidKeyException(messages[2]);
		}
		if ((publicGenerator != null) && !generator.equals(publicGenerator)) {
			throw new InvalidKeyException(messages[2]);
		}
		if ((publicOrder != null) && !order.equals(publicOrder)) {
			throw new InvalidKeyException(messages[2]);
		}
		if (cofactor != publicCofactor) {
			throw new InvalidKeyException(messages[2]);
		}

		KeyUtil.validate(ecKey);
		publicPoint = ecKey.getW();
		secretReady = true;
		// For a non-final phase the secret is computed at once, which clears secretReady, and
		// returned as a new public key equal to secret times generator so a further phase can
		// chain on it; a final phase returns null and leaves the secret for engineGenerateSecret.
		if (!lastPhase) {
			byte[] secret = engineGenerateSecret();
			try {
				return new ECPublicKey(ECUtils.scalarMultiply(new BigInteger(1, secret),
						generator, curve), new ECParameterSpec(curve, generator,
						order, cofactor));
			} catch (InvalidParameterSpecException e) {
				throw new InvalidKeyException(messages[14]);
			}
		}
		return null;
	}

	protected byte[] engineGenerateSecret() throws java.lang.IllegalStateException {
		if (!secretReady)
			throw new IllegalStateException(messages[18]);
		secretReady = false;

		BigInteger order = this.order;
		// Field size in bytes, rounded up; a 521-bit field gives (521 + 7) / 8 = 66.
		int fieldSize = (curve.getField().getFieldSize() + 7) / 8;
		ECPoint keyPoint = ECUtils.scalarMultiply(privateValue, publicPoint,
				curve);
		BigInteger x = keyPoint.getAffineX();
		byte[] xBytes = x.toByteArray();
		// drop the sign byte
		if ((x.bitLength() % 8) == 0) {
			byte[] tmpBuf = new byte[xBytes.length - 1];
			System.arraycopy(xBytes, 1, tmpBuf, 0, tmpBuf.length);
			xBytes = tmpBuf;
		}

		// left-pad with zeros to the field size
		if (xBytes.length < fieldSize) {
			byte[] extBytes = new byte[fieldSize];
			for (int j = 0; j < (fieldSize - xBytes.length); j++) {
				extBytes[j] = 0;
			}
			System.arraycopy(xBytes, 0, extBytes, fieldSize - xBytes.length,
					xBytes.length);
			BigInteger testX = new BigInteger(xBytes);
			BigInteger testExtX = new BigInteger(extBytes);
			if (testX.compareTo(testExtX) == 0) {
				return extBytes;
			} else {
				return extBytes;
			}
		} else {
			return xBytes;
		}
	}

	protected SecretKey engineGenerateSecret(String algorithm)
			throws java.lang.IllegalStateException,
			NoSuchAlgorithmException, InvalidKeyException {

		// Accepted names are messages[12], ignoring case, or any name while
		// AlgorithmPolicy.allowsAllSecretTypes() is true; a null name is rejected before the
		// secret is consumed.
		if (algorithm == null) {
			throw new NoSuchAlgorithmException(messages[6]);
		} else if (algorithm.equalsIgnoreCase(messages[12]) || AlgorithmPolicy.allowsAllSecretTypes()) {

		} else {
			throw new NoSuchAlgorithmException(messages[8] + algorithm);
		}

		// Computing the secret here clears secretReady, so every branch below works on this one
		// copy.
		byte[] key = engineGenerateSecret();

		// Generate DES or DESede key

		if (algorithm.equalsIgnoreCase(messages[7])) {
			return (new DESKey(key));
		}
		if (algorithm.equalsIgnoreCase(messages[13])
				|| algorithm.equalsIgnoreCase(messages[11])) {
			return (new DESedeKey(key));
		}
		// Generate key of at most 56 bytes
		if (algorithm.equalsIgnoreCase(messages[10])) {
			int len = key.length;
			if (len >= 56)
				len = 56;
			return (new SecretKeySpec(key, 0, len, messages[10]));
		}
		// Generate AES key
		if (algorithm.equalsIgnoreCase(messages[9])) {
			int len = key.length;
			SecretKeySpec aesSKS = null;
			// Scans AESParams.AES_KEYSIZES from the last entry backward, stops at the first size
			// no larger than the secret and truncates the secret to that many bytes; if no size
			// fits, InvalidKeyException follows.
			for (int i = AESParams.AES_KEYSIZES.length - 1; (aesSKS == null)
					&& (i >= 0); i--) {
				if (len >= AESParams.AES_KEYSIZES[i]) {
					len = AESParams.AES_KEYSIZES[i];
					aesSKS = new SecretKeySpec(key, 0, len, messages[9]);
				}
			}
			if (aesSKS != null)
				return aesSKS;
			else
				throw new InvalidKeyException(messages[5]);
		}

		// Falls back to a key holding the whole secret under the name messages[12]; any other name
		// let through by policy ends here with NoSuchAlgorithmException.
		if (algorithm.equals(messages[12])) {
			return (new SecretKeySpec(key, messages[12]));
		} else {
			throw new NoSuchAlgorithmException(messages[8] + algorithm);
		}
	}

	protected int engineGenerateSecret(byte[] sharedSecret, int offset)
			throws java.lang.IllegalStateException, ShortBufferException {
		if (!secretReady) {
			throw new IllegalStateException(messages[18]);
		}
		// Room is checked before the secret is computed, so a ShortBufferException leaves
		// secretReady set and the call can be repeated with a larger buffer.
		if (sharedSecret == null
				|| sharedSecret.length - offset < (curve.getField().getFieldSize() + 7) / 8) {
			throw new ShortBufferException(messages[19]);
		}
		byte[] xBytes = engineGenerateSecret();
		System.arraycopy(xBytes, 0, sharedSecret, offset, xBytes.length);
		return xBytes.length;
	}

	protected void engineInit(Key key, java.security.SecureRandom random)
			throws InvalidKeyException {
		try {
			// With null params every parameter check is skipped, so only the key checks can fail.
			engineInit(key, null, random);
		} catch (InvalidAlgorithmParameterException e) {
			// This should not happen!!!
		}

	}

	protected void engineInit(Key key, AlgorithmParameterSpec params,
			java.security.SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		// Clearing the domain fields first means a failed init leaves engineDoPhase refusing to
		// run instead of using values from an earlier init.
		secretReady = false;
		curve = null;
		generator = null;
		order = null;
		cofactor = 1;
		if ((params != null) && !(params instanceof ECParameterSpec)
				&& !(params instanceof ECGenParameterSpec))
			throw new InvalidAlgorithmParameterException(messages[1]);
		// A curve name is turned into its full ECParameterSpec through ECNamedCurve, and an
		// unknown name is rejected.
		if (params instanceof ECGenParameterSpec) {
			ECParameterSpec ps = ECNamedCurve
					.getECParameterSpec(((ECGenParameterSpec) params).getName());
			if (ps != null)
				params = ps;
			else
				throw new InvalidAlgorithmParameterException(messages[3]);
		}

		if (!(key instanceof java.security.interfaces.ECPrivateKey)) {
			throw new InvalidKeyException(messages[4]);
		}
		java.security.interfaces.ECPrivateKey privateKey = (java.security.interfaces.ECPrivateKey) key;

		if (params != null) {
			curve = ((ECParameterSpec) params).getCurve();
			generator = ((ECParameterSpec) params).getGenerator();
			order = ((ECParameterSpec) params).getOrder();
			cofactor = ((ECParameterSpec) params).getCofactor();
		}
		// the key's parameters must match any given parameters
		EllipticCurve thisCurve = privateKey.getParams().getCurve();
		ECPoint thisGenerator = privateKey.getParams().getGenerator();
		BigInteger thisOrder = privateKey.getParams().getOrder();
		int thisCofactor = privateKey.getParams().getCofactor();

		if ((curve != null) && (thisCurve != null) && !curve.equals(thisCurve)) {
			throw new InvalidKeyException(messages[2]);
		}
		if ((generator != null) && (thisGenerator != null)
				&& !generator.equals(thisGenerator)) {
			throw new InvalidKeyException(messages[2]);
		}
		if ((order != null) && (thisOrder != null) && !order.equals(thisOrder)) {
			throw new InvalidKeyException(messages[2]);
		}
		// The cofactor is compared only when params were given, because the field otherwise still
		// holds the default of 1.
		if ((params != null) && (cofactor != thisCofactor)) {
			throw new InvalidKeyException(messages[2]);
		}
		// Each of curve, generator and order must come from at least one source, params or key.
		if ((curve == null && thisCurve == null)
				|| (generator == null && thisGenerator == null)
				|| (order == null && thisOrder == null)) {
			throw new InvalidKeyException(messages[0]);
		}

		// The key's own values replace those from params, so engineDoPhase compares the peer key
		// against the private key's domain.
		curve = thisCurve;
		generator = thisGenerator;
		order = thisOrder;
		cofactor = thisCofactor;

		// keep the private value for computing the secret once the public
		// key arrives in engineDoPhase()
		privateValue = privateKey.getS();
		return;
	}

	// decode the message strings
	static {
		// Each of twenty passes XORs a source string with a repeating five-value key and stores
		// the result at the next index; i1 walks from -1 through 17 in the switch, and case 18
		// breaks out to store the twentieth entry and leave the loop.
		final String[] s = new String[20];
		int i = 0;
		int i1 = -1;
		String s1 = "";
		do {
			char chars[] = s1.toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ (k % 5 == 0 ? 81 : k % 5 == 1 ? 63
						: k % 5 == 2 ? 49 : k % 5 == 3 ? 70 : 127));
			}

			String s2 = new String(chars);
			chars = null;
			switch (i1) {
			default:
				s[i++] = s2.intern();
				i1 = 0;
				s1 = "";
				continue;

			case 0:
				s[i++] = s2.intern();
				i1 = 1;
				s1 = "";
				continue;

			case 1:
				s[i++] = s2.intern();
				i1 = 2;
				s1 = "";
				continue;

			case 2:
				s[i++] = s2.intern();
				i1 = 3;
				s1 = "";
				continue;

			case 3:
				s[i++] = s2.intern();
				i1 = 4;
				s1 = "";
				continue;

			case 4:
				s[i++] = s2.intern();
				i1 = 5;
				s1 = "";
				continue;

			case 5:
				s[i++] = s2.intern();
				i1 = 6;
				s1 = "";
				continue;

			case 6:
				s[i++] = s2.intern();
				i1 = 7;
				s1 = "";
				continue;

			case 7:
				s[i++] = s2.intern();
				i1 = 8;
				s1 = "";
				continue;

			case 8:
				s[i++] = s2.intern();
				i1 = 9;
				s1 = "";
				continue;

			case 9:
				s[i++] = s2.intern();
				i1 = 10;
				s1 = "";
				continue;

			case 10:
				s[i++] = s2.intern();
				i1 = 11;
				s1 = "";
				continue;

			case 11:
				s[i++] = s2.intern();
				i1 = 12;
				s1 = "";
				continue;

			case 12:
				s[i++] = s2.intern();
				i1 = 13;
				s1 = "";
				continue;

			case 13:
				s[i++] = s2.intern();
				i1 = 14;
				s1 = "";
				continue;

			case 14:
				s[i++] = s2.intern();
				i1 = 15;
				s1 = "";
				continue;

			case 15:
				s[i++] = s2.intern();
				i1 = 16;
				s1 = "";
				continue;

			case 16:
				s[i++] = s2.intern();
				i1 = 17;
				s1 = "";
				continue;

			case 17:
				s[i++] = s2.intern();
				i1 = 18;
				s1 = "";
				continue;

			case 18:
				break;
			}
			s[i++] = s2.intern();
			break;
		} while (true);
		messages = s;
	}
}
