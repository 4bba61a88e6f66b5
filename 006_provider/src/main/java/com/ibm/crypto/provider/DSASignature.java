/*
 * Implements DSA signing and verification behind the JCA SignatureSpi contract, with the concrete
 * MessageDigest supplied by a subclass. An init call stores the key's domain values p, q, g and
 * either x or y in fields and resets the digest, and the update calls feed message bytes into that
 * digest. Sign or verify then consumes the digest once. Signing draws a nonce k in [1, q-1],
 * computes r = g^k mod p mod q and s = k^-1(m + x·r) mod q, and DER-encodes the pair. Verification
 * decodes the pair, range-checks it and compares r with a recomputed v.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.DSAParams;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

abstract class DSASignature extends SignatureSpi {
	private static final boolean DEBUG = false;

	private static final int RANDOM_BITS = 7;
	/**
	 * computeR raises g to k + q·(t + 128), where t is a fresh 7-bit random value, so the
	 * multiplier falls in [128, 255]; because g has order q in DSA, the result equals g^k mod p
	 * while the exponent used differs per call.
	 */
	private static final BigInteger BLINDING_FACTOR;
	/**
	 * Shared by signing and verification: it is reset on each init, collects update bytes and is
	 * consumed by digest() in computeS or computeV.
	 */
	private final MessageDigest digest;
	/**
	 * Filled lazily by getRandom and then reused for every later nonce and blinding value.
	 */
	private java.security.SecureRandom random;
	private BigInteger prime;
	private BigInteger subgroupOrder;
	private BigInteger generator;
	/**
	 * After an init exactly one of publicKey and privateKey is set: signing reads privateKey and
	 * verification reads publicKey.
	 */
	private BigInteger publicKey;
	private BigInteger privateKey;
	private DSAParams params;

	DSASignature(MessageDigest digest) {
		this.digest = digest;
	}

	private static void checkDigestParams(DSAParams params, int expectedSize, String algorithm) throws InvalidKeyException {
	}

	/**
	 * Rejects keys that are not DSAPrivateKey or carry no parameters. Unless the digest algorithm
	 * is strings[11], the digest size in bits is passed to checkDigestParams (a 32-byte digest
	 * gives 256).
	 */
	protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
		if (!(privateKey instanceof java.security.interfaces.DSAPrivateKey)) {
			throw new InvalidKeyException(strings[12] + privateKey);
		} else {
			java.security.interfaces.DSAPrivateKey dsaKey = (java.security.interfaces.DSAPrivateKey)privateKey;
			DSAParams params = dsaKey.getParams();
			if (params == null) {
				throw new InvalidKeyException(strings[10]);
			} else {
				if (this.digest.getAlgorithm() != strings[11]) {
					checkDigestParams(params, this.digest.getDigestLength() * 8, this.digest.getAlgorithm());
				}
				
				this.params = params;
				this.privateKey = dsaKey.getX();
				this.publicKey = null;
				this.prime = params.getP();
				this.subgroupOrder = params.getQ();
				this.generator = params.getG();
				// Discards bytes fed before init, so the signature covers only data supplied after
				// it.
				this.digest.reset();
			}
		}
	}

	/**
	 * Mirrors engineInitSign for a DSAPublicKey, clearing privateKey instead of publicKey.
	 */
	protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
		if (!(publicKey instanceof java.security.interfaces.DSAPublicKey)) {
			throw new InvalidKeyException(strings[15] + publicKey);
		} else {
			java.security.interfaces.DSAPublicKey dsaKey = (java.security.interfaces.DSAPublicKey)publicKey;
			DSAParams params = dsaKey.getParams();
			if (params == null) {
				throw new InvalidKeyException(strings[14]);
			} else {
				this.params = params;
				this.publicKey = dsaKey.getY();
				this.privateKey = null;
				this.prime = params.getP();
				this.subgroupOrder = params.getQ();
				this.generator = params.getG();
				this.digest.reset();
			}
		}
	}

	protected void engineUpdate(byte b) {
		this.digest.update(b);
	}

	protected void engineUpdate(byte[] bin, int off, int len) {
		this.digest.update(bin, off, len);
	}

	protected void engineUpdate(ByteBuffer input) {
		this.digest.update(input);
	}

	/**
	 * Needs a prior engineInitSign. A new nonce is drawn on every call, and computeS consumes the
	 * digest, so the next signature starts from an empty digest. The output is SEQUENCE { INTEGER
	 * r, INTEGER s }.
	 */
	protected byte[] engineSign() throws SignatureException {
		BigInteger randomK = this.randomNonce(this.subgroupOrder);
		BigInteger r = this.computeR(this.prime, this.subgroupOrder, this.generator, randomK);
		BigInteger s = this.computeS(this.privateKey, this.subgroupOrder, r, randomK);

		try {
			DerOutputStream out = new DerOutputStream(100);
			out.putInteger(r);
			out.putInteger(s);
			return (new DerValue(DerValue.tag_Sequence, out.toByteArray())).toByteArray();
		} catch (IOException e) {
			throw new SignatureException(strings[13]);
		}
	}

	protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
		return this.engineVerify(sigBytes, 0, sigBytes.length);
	}

	/**
	 * The range must hold one DER sequence of exactly two values with no trailing bytes; any parse
	 * failure becomes a SignatureException that keeps the cause.
	 */
	protected boolean engineVerify(byte[] sigBytes, int offset, int length) throws SignatureException {
		 DerValue[] sigSeq = null;

	        BigInteger r = null;
	        BigInteger s = null;

	        try {
	            DerInputStream in =
	                new DerInputStream(sigBytes, offset, length,
	                               false);
	            sigSeq = in.getSequence(2);
	            if ((sigSeq.length != 2) || (in.available() != 0)) {
	                throw new IOException(strings[8]);
	            }
	            r = sigSeq[0].getBigInteger();
	            s = sigSeq[1].getBigInteger();
	        } catch (IOException e) {

	            throw new SignatureException(strings[9], e);
	        }

	        // Check r and s
	        if ((r.signum() < 0)) {
	            // Reinterprets a negative INTEGER as unsigned from its two's-complement bytes,
	            // e.g. -128, encoded as 0x80, becomes 128.
	            r = new BigInteger(1, r.toByteArray());
	        }

	        if ((s.signum() < 0)) {
	            s = new BigInteger(1, s.toByteArray());
	        }

	        // r and s must both lie in [1, q-1]; compareTo != -1 rejects values equal to or above
	        // q.
	        if (r.signum() <= 0 || s.signum() <= 0 ||
	                r.compareTo(subgroupOrder) != -1 ||
	                s.compareTo(subgroupOrder) != -1) {
	                throw new SignatureException(strings[7]);
	            }
	        //w = inverse(s, q)
	            BigInteger w = inverseMod(prime, subgroupOrder, generator, s);

	            // computeV consumes the digest, so each init allows one verification of the data
	            // fed after it.
	            BigInteger v = computeV(publicKey, prime, subgroupOrder, generator, w, r);
	            return v.equals(r);
}

	@Deprecated
	protected void engineSetParameter(String param, Object value) {
		throw new InvalidParameterException(strings[17]);
	}

	/**
	 * Only a null spec is accepted; any non-null spec throws.
	 */
	protected void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
		if (params != null) {
			throw new InvalidAlgorithmParameterException(strings[16]);
		}
	}

	@Deprecated
	protected Object engineGetParameter(String param) {
		return null;
	}

	protected AlgorithmParameters engineGetParameters() {
		return null;
	}

	/**
	 * The random multiplier is drawn from the same source as the nonce; e.g. t = 5 gives exponent
	 * k + 133q before reduction mod p and then mod q.
	 */
	private BigInteger computeR(BigInteger p, BigInteger q, BigInteger g, BigInteger k) {
	    java.security.SecureRandom randomRequest = getRandom();
	    BigInteger r =  g.modPow(k.add(q.multiply(new BigInteger(RANDOM_BITS, randomRequest).add(BLINDING_FACTOR))), p).mod(q);
	    return r;
	}
	
	/**
	 * The digest is cut to floor(bitLength(q)/8) leading bytes, so a 32-byte SHA-256 result under
	 * a 160-bit q keeps 20 bytes. It is read as an unsigned m before s = (x·r + m)·k^-1 mod q.
	 * Runtime failures from the digest surface as SignatureException.
	 */
	private BigInteger computeS(BigInteger privateKey, BigInteger q, BigInteger r, BigInteger k) throws SignatureException {
		byte[] digest;
		try {
			digest = this.digest.digest();
		} catch (RuntimeException e) {
			throw new SignatureException(e.getMessage());
		}

		int mLen = q.bitLength() / 8;
		if (mLen < digest.length) {
			digest = Arrays.copyOfRange(digest, 0, mLen);
		}

		BigInteger m = new BigInteger(1, digest);
		BigInteger kInv = k.modInverse(q);
		BigInteger s = privateKey.multiply(r).add(m).multiply(kInv).mod(q);
		return s;
	}

	private BigInteger inverseMod(BigInteger p, BigInteger q, BigInteger g, BigInteger s) {
	    BigInteger inverse = s.modInverse(q);
        return inverse;
    }


	/**
	 * Applies the same truncation as computeS so both sides derive the same m, then returns v =
	 * (g^u1 · y^u2 mod p) mod q.
	 */
	private BigInteger computeV(BigInteger publicKey, BigInteger prime, BigInteger q, BigInteger generator, BigInteger w,
            BigInteger r) throws SignatureException {
	    byte[] digest;
	    try {
            digest = this.digest.digest();
        } catch (RuntimeException e) {
            throw new SignatureException(e.getMessage());
        }

        int mLen = q.bitLength() / 8;
        if (mLen < digest.length) {
            digest = Arrays.copyOfRange(digest, 0, mLen);
        }
      //u1 = H(m) * w mod q, u2 = r * w mod q
        BigInteger u1 = (new BigInteger(1, digest)).multiply(w).mod(q);
        BigInteger u2 = r.multiply(w).mod(q);
       
        return generator.modPow(u1, prime).multiply(publicKey.modPow(u2, prime)).mod(prime).mod(q);
}

    /**
     * Draws 8 bytes beyond the byte length of largestValue (160 bits gives 20 + 8 = 28 bytes),
     * reduces mod largestValue - 1 and adds 1, giving k in [1, largestValue - 1]. The extra bytes
     * keep the skew from the reduction small.
     */
    protected BigInteger randomNonce(BigInteger largestValue) {
		java.security.SecureRandom random = getRandom();
		byte[] randomVal = new byte[(largestValue.bitLength() + 7) / 8 + 8];
		random.nextBytes(randomVal);
		BigInteger k = (new BigInteger(1, randomVal)).mod(largestValue.subtract(BigInteger.ONE)).add(BigInteger.ONE);
		return k;
	}

	/**
	 * Prefers appRandom, the source that SignatureSpi keeps from an initSign call given a
	 * SecureRandom, and otherwise uses JCAUtil's. The first choice is cached, so a later appRandom
	 * is not picked up.
	 */
	protected java.security.SecureRandom getRandom() {
		if (this.random == null) {
			if (appRandom != null) {
				this.random = appRandom;
			} else {
				this.random = JCAUtil.getSecureRandom();
			}
		}

		return this.random;
	}

	/**
	 * Prints p, q and g in hex only when all three are set, and y in hex when verifying; the
	 * private value is never included.
	 */
	public String toString() {
		String s1 = strings[1];
		if (this.prime != null && this.subgroupOrder != null && this.generator != null) {
			s1 = s1 + strings[2] + this.prime.toString(16);
			s1 = s1 + strings[3] + this.subgroupOrder.toString(16);
			s1 = s1 + strings[0] + this.generator.toString(16);
		} else {
			s1 = s1 + strings[4];
		}

		if (this.publicKey != null) {
			s1 = s1 + strings[6] + this.publicKey.toString(16);
		}

		if (this.publicKey == null && this.privateKey == null) {
			s1 = s1 + strings[5];
		}

		return s1;
	}

	private static void logMessage(String message) {
	}

	private static void handleError(Exception e) {
	}

	static {
		BLINDING_FACTOR = BigInteger.valueOf(128L);
	}
	
    /**
     * Message table built once at class load through decode; its entries serve as exception
     * messages and toString fragments.
     */
    private static final String[] strings;
    static {
        String[] table = new String[18];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        table[12] = decode("");
        table[13] = decode("");
        table[14] = decode("");
        table[15] = decode("");
        table[16] = decode("");
        table[17] = decode("");
        strings = table;
    }

    /**
     * Each char is XORed with one of five keys chosen by its position mod 5, and the result is
     * interned.
     */
    private static String decode(String input) {
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 8; break;
                case 1: key = 19; break;
                case 2: key = 123; break;
                case 3: key = 7; break;
                default: key = 100; break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}
