/*
 * Buffers message bytes and produces or checks an ECDSA signature over them. The init methods copy
 * the curve, generator, order and key out of the supplied key, and each clears the buffer. Each
 * update call then appends bytes. engineSign draws a random ephemeral value and returns the DER
 * SEQUENCE of r and s. engineVerify decodes such a SEQUENCE and recomputes r from the public
 * point. The buffered bytes themselves, read as one unsigned integer, are the value that is
 * signed, so an init method must run before any update, sign or verify call.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public class DatawithECDSA extends SignatureSpi {
	
	/**
	 * The sign or verify state.
	 */
	private static final int STATE_UNINITIALIZED = 0;
	private static final int STATE_SIGN = 1, STATE_VERIFY = 2;
	/**
	 * The init methods set this to sign or verify.
	 */
	private int state = STATE_UNINITIALIZED;
	
	/**
	 * The buffer used to store data chunks.
	 */
	private static final int INITIAL_BUFFER_SIZE = 256;
	/**
	 * Count of valid bytes at the front of buffer; the array is usually larger. Init, sign and
	 * verify reset it to zero.
	 */
	private int bufferLength = 0;
	private byte[] buffer = new byte[INITIAL_BUFFER_SIZE];
	
	/**
	 * Domain parameters.
	 */
	private ECParameterSpec params;
	private EllipticCurve curve;
	private ECPoint generator;
	/**
	 * Order n of the generator; the ephemeral value, r and s all live in [1, n-1].
	 */
	private BigInteger order;
	private int cofactor;
	/**
	 * Bit length of the field, used as the bit length for drawing ephemeral values.
	 */
	private int fieldSize;

	/**
	 * Private key.
	 */
	private BigInteger privateValue;

	/**
	 * Public key.
	 */
	private ECPoint publicPoint;
	
	/**
	 * Class constructor.
	 */
	public DatawithECDSA() throws NoSuchAlgorithmException, NoSuchProviderException {
	}
	
	@Override
	protected Object engineGetParameter(String param)
			throws InvalidParameterException {
		throw new UnsupportedOperationException();
	}

	@Override
	protected void engineInitSign(PrivateKey key)
			throws InvalidKeyException {
		// A null key also fails instanceof, so the message builds its text from null rather than
		// calling getClass.
		if (!(key instanceof java.security.interfaces.ECPrivateKey)) {
			// Name only the key's class so no key material ends up in the message.
			throw new InvalidKeyException(strings[4] + (key == null ? null : key.getClass().getName()));
		}
		
		// State changes before the parameter check, so a key with null params throws with state
		// already set to sign.
		state = STATE_SIGN;
		
		java.security.interfaces.ECPrivateKey TECkey = (java.security.interfaces.ECPrivateKey)key;
		privateValue = TECkey.getS();
		params = TECkey.getParams();
		
		if (params == null) {
			throw new InvalidKeyException(strings[1]);
		}
		
		curve = params.getCurve();
		generator = params.getGenerator();
		order = params.getOrder();
		cofactor = params.getCofactor();
		fieldSize = curve.getField().getFieldSize();
		// Drops any bytes buffered before this init.
		bufferLength = 0;
	}

	@Override
	protected void engineInitVerify(PublicKey key)
			throws InvalidKeyException {
		if (!(key instanceof java.security.interfaces.ECPublicKey)) {
			// A null key fails instanceof here too.
			throw new InvalidKeyException(strings[2] + key);
		}
		
		state = STATE_VERIFY;
		
		java.security.interfaces.ECPublicKey TECkey = (java.security.interfaces.ECPublicKey)key;
		publicPoint = TECkey.getW();
		params = TECkey.getParams();
		
		if (params == null) {
			throw new InvalidKeyException(strings[1]);
		}
		
		curve = params.getCurve();
		generator = params.getGenerator();
		order = params.getOrder();
		cofactor = params.getCofactor();
		fieldSize = curve.getField().getFieldSize();
		
		bufferLength = 0;
	}

	@Override
	protected void engineSetParameter(String param, Object value)
			throws InvalidParameterException {
		throw new UnsupportedOperationException();
	}

	@Override
	protected byte[] engineSign() throws SignatureException {
			// Uses a new SecureRandom for each signature; generateSignature accepts another source
			// directly.
			return generateSignature(new java.security.SecureRandom());
	}
	
	protected byte[] generateSignature(java.security.SecureRandom srand) throws SignatureException {
		// The buffer is copied and cleared first, so the next signature starts empty even if
		// encoding fails below.
		byte[] data = new byte[bufferLength];
		System.arraycopy(buffer, 0, data, 0, bufferLength);
		bufferLength = 0;
		
		BigInteger ephemeralPrivateValue;
		do {
			// Draws uniformly from [0, 2^fieldSize - 1] and retries until 2 <= k <= n-1; for
			// example, with n = 11 and fieldSize 4, draws of 0, 1 and 11 to 15 are redrawn.
			ephemeralPrivateValue = new BigInteger(fieldSize, srand);
		} while ((ephemeralPrivateValue.compareTo(order) >= 0) || (ephemeralPrivateValue.compareTo(BigInteger.ONE) <= 0));
		
		BigInteger e = ephemeralPrivateValue;
		ECPoint RG = ECUtils.scalarMultiply(e, generator, curve);
		// r is the x-coordinate of k times G, reduced mod n.
		BigInteger r = RG.getAffineX().mod(order);
		// Signum 1 reads the bytes as unsigned big-endian, so {0x01, 0x00} gives 256 and a leading
		// 0x80 is not negative.
		BigInteger Z = new BigInteger(1, data);
		// s = k^-1 (Z + r d) mod n, where d is the private value.
		BigInteger s = (modInverse(e, order)).multiply(Z.add(r.multiply(privateValue))).mod(order);
		BigInteger[] rs = new BigInteger[2];
		rs[0]=r;
		rs[1]=s;
		
	    // Encode (r, s) as an ASN.1 SEQUENCE.
	    try {
		DerOutputStream seq = new DerOutputStream(100);
		seq.putInteger(rs[0]);
		seq.putInteger(rs[1]);

		// Wraps the two INTEGERs in a SEQUENCE tag, giving the usual (r, s) encoding.
		return(new DerValue(DerValue.tag_Sequence,
				    seq.toByteArray()).toByteArray());
	    }

	    // Having a problem putting the values into a stream!
	    catch (IOException e2) { throw new SignatureException(strings[3]); }
	}
	
	@Override
	protected void engineUpdate(byte b) throws SignatureException {
		// Grows while at least one slot is still free; with 256 slots and 255 used, the array
		// becomes 511 long.
		if (buffer.length <= bufferLength + 1) {
			byte[] dummy = new byte[bufferLength + INITIAL_BUFFER_SIZE];
			System.arraycopy(buffer, 0, dummy, 0, bufferLength);
			buffer = dummy;
		}
		buffer[bufferLength] = b;
		bufferLength += 1;
	}

	@Override
	protected void engineUpdate(byte[] data, int off, int len)
			throws SignatureException {
		// Grows to hold the new bytes plus 256 spare, so runs of small updates seldom copy.
		if (buffer.length <= bufferLength + len) {
			byte[] dummy = new byte[bufferLength + len + INITIAL_BUFFER_SIZE];
			System.arraycopy(buffer, 0, dummy, 0, bufferLength);
			buffer = dummy;
		}
		System.arraycopy(data, off, buffer, bufferLength, len);
		bufferLength += len;
	}
	
	@Override
	protected boolean engineVerify(byte[] data) throws SignatureException {
		BigInteger r, s;
		
	    // Back out the r and s  components from the encoded bytes.
	    try {
		DerInputStream in = new DerInputStream(data, 0, data.length, false);
		// Anything other than exactly two elements, or trailing bytes, is rejected as a decoding
		// error.
		DerValue[] values = in.getSequence(2);
		if ((values.length != 2) || (in.available() != 0)) throw new IOException(strings[0]);
		r = values[0].getInteger();
		s = values[1].getInteger();
	    }
	    catch (IOException e) { bufferLength = 0; throw new SignatureException(strings[0], e); }
		
		//verify in range
		if (r.compareTo(BigInteger.ZERO) <= 0) {
			bufferLength = 0;
			return false;
		}
		if (s.compareTo(BigInteger.ZERO) <= 0) {
			bufferLength = 0;
			return false;
		}
		// r and s must both lie in [1, n-1]; each failed check clears the buffer, so the next
		// verify starts fresh.
		if (r.compareTo(order) >= 0) {
			bufferLength = 0;
			return false;
		}
		if (s.compareTo(order) >= 0) {
			bufferLength = 0;
			return false;
		}
		
		BigInteger W = null;
		
		//verify
		if (bufferLength == 0) return false;
		// The buffered message is copied and cleared before the math, as in signing.
		byte[] data0 = new byte[bufferLength];
		System.arraycopy(buffer, 0, data0, 0, bufferLength);
		bufferLength = 0;
		BigInteger Z = new BigInteger(1, data0);
		// w = s^-1 mod n; u1 = Z w and u2 = r w, both mod n.
		W = modInverse(s, order);
		BigInteger u1 = (Z.multiply(W)).mod(order);
		BigInteger u2 = (r.multiply(modInverse(s, order))).mod(order);
		// The signature holds when the x-coordinate of u1 G + u2 Q, reduced mod n, equals r.
		ECPoint PGVP = ECUtils.addPoints(ECUtils.scalarMultiply(u1, generator, curve), ECUtils.scalarMultiply(u2, publicPoint, curve), curve);
		BigInteger v = PGVP.getAffineX().mod(order);
		
		return (v.compareTo(r)) == 0;
	}
	
	// Modular inverse of m modulo n by the extended Euclidean algorithm.
	private BigInteger modInverse(BigInteger m, BigInteger n) {
        // Extended Euclid that tracks only the coefficient of m. For m = 3 and n = 7, the
        // remainders go 7, 3, 1, 0, y ends at -2, and -2 mod 7 = 5 (3 times 5 = 15 = 1 mod 7). m
        // must be positive, because a zero m makes the first divide throw ArithmeticException.
        BigInteger x=BigInteger.ONE;
        BigInteger y=BigInteger.ZERO;
        BigInteger m0=n;
        BigInteger q, t;
        do {
            q=m0.divide(m);
            t=m;
            m=m0.subtract(q.multiply(t));
            m0=t;
            t=x;
            x=y.subtract(q.multiply(t));
            y=t;
        } while (m.compareTo(BigInteger.ZERO)>0);
        x=y.mod(n);
        return x;
    }
	
	// Message strings, decoded by XOR with a repeating five-value key.
	private static final String[] strings;
	static {
	    String[] encrypted = { "", "", "", "", "" };
	    String[] stringsArray = new String[encrypted.length];
	    for (int index = 0; index < encrypted.length; index++) {
		char[] workArray = encrypted[index].toCharArray();
		for (int i = 0; i < workArray.length; i++) {
		    // i counts from zero within each entry, so the five-value key restarts for each
		    // string.
		    workArray[i] ^= i % 5 == 0 ? 0x2f
			: i % 5 == 1 ? 0x51
			: i % 5 == 2 ? 0x5e
			: i % 5 == 3 ? 0x35
			: 0x2a;
		}
		stringsArray[index] = new String(workArray).intern();
	    }
	    strings = stringsArray;
        }
}
