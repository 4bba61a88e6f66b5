/*
 * Implements ECDSA signing and verification over a message digest, as a JCA SignatureSpi. One of
 * the two init methods loads the key's curve parameters into shared fields and resets the digest.
 * The update methods then feed the digest, and engineSign or engineVerify consumes it. Signatures
 * travel as a DER SEQUENCE of two INTEGERs, r and s. Scalar multiplication and point addition are
 * delegated to ECUtils, and inverses mod the group order come from the local modInverse.
 */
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
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

public class SHA5withECDSA extends SignatureSpi {
    private static final int STATE_NONE = 0;

    private static final int STATE_SIGN = 1;

    private static final int STATE_VERIFY = 2;

    private int state;

    private MessageDigest digest;

    /**
     * Curve, generator, order, cofactor and fieldSize are copied from whichever key last
     * initialised this object, so sign and verify share them; privateS is read only when signing
     * and publicW only when verifying.
     */
    private ECParameterSpec params;

    private EllipticCurve curve;

    private ECPoint generator;

    private BigInteger order;

    private int cofactor;

    private int fieldSize;

    private BigInteger privateS;

    private ECPoint publicW;

    /**
     * Optional caller-supplied k, consumed by the next signature and then cleared.
     */
    private BigInteger nonce;

    // Encoded message and algorithm strings, decoded once at class load
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    public SHA5withECDSA() throws NoSuchAlgorithmException,
            NoSuchProviderException {
        this.state = 0;
        // Algorithm and provider come from the string table; construction fails with the checked
        // exceptions if either is unavailable.
        this.digest = MessageDigest.getInstance(STRINGS[6], STRINGS[5]);
    }

    @Override
    protected Object engineGetParameter(String param)
            throws InvalidParameterException {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
        // Only EC keys are accepted; the curve parameters are required because every later step
        // works modulo the order and over the field size.
        if (!(key instanceof java.security.interfaces.ECPrivateKey)) {
            throw new InvalidKeyException(STRINGS[1] + key);
        }
        this.state = 1;
        java.security.interfaces.ECPrivateKey privKey = (java.security.interfaces.ECPrivateKey) key;
        this.privateS = privKey.getS();
        this.params = privKey.getParams();
        if (this.params == null) {
            throw new InvalidKeyException(STRINGS[2]);
        }
        this.curve = this.params.getCurve();
        this.generator = this.params.getGenerator();
        this.order = this.params.getOrder();
        this.cofactor = this.params.getCofactor();
        this.fieldSize = this.curve.getField().getFieldSize();
        // Discards any bytes fed before this init, so the signature covers only data supplied
        // afterwards.
        this.digest.reset();
    }

    @Override
    protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
        if (!(key instanceof java.security.interfaces.ECPublicKey)) {
            throw new InvalidKeyException(STRINGS[4] + key);
        }
        this.state = 2;
        java.security.interfaces.ECPublicKey pubKey = (java.security.interfaces.ECPublicKey) key;
        this.publicW = pubKey.getW();
        this.params = pubKey.getParams();
        if (this.params == null) {
            throw new InvalidKeyException(STRINGS[2]);
        }
        this.curve = this.params.getCurve();
        this.generator = this.params.getGenerator();
        this.order = this.params.getOrder();
        this.cofactor = this.params.getCofactor();
        this.fieldSize = this.curve.getField().getFieldSize();
        // Same reset as in signing initialisation, so verification hashes only post-init data.
        this.digest.reset();
    }

    @Override
    protected void engineSetParameter(String param, Object value)
            throws InvalidParameterException {
        // A single parameter name is accepted: null clears a preset nonce, and a decimal String
        // sets it; any parse failure becomes UnsupportedOperationException.
        if ("".equals(param)) {
            if (value == null) {
                this.nonce = null;
                return;
            }
            if (value instanceof String)
                try {
                    this.nonce = new BigInteger((String) value);
                    return;
                } catch (Exception ex) {
                    throw new UnsupportedOperationException(ex);
                }
        }
        throw new UnsupportedOperationException();
    }

    @Override
    protected byte[] engineSign() throws SignatureException {
        return signWith(new SecureRandom());
    }

    /**
     * Computes s = k^-1 * (h + r * privateS) mod order, where r is the x-coordinate of k*G reduced
     * mod order and h is the possibly truncated digest.
     */
    protected byte[] signWith(SecureRandom random) throws SignatureException {
        byte[] hash = this.digest.digest();
        BigInteger k, r, s;
        if (this.nonce == null) {
            BigInteger candidateNonce;
            boolean validNonce;
            // Rejection sampling draws fieldSize random bits until 1 < k < order; with a 256-bit
            // field, a draw of 0, 1 or any value >= order is discarded and redrawn.
            do {
                candidateNonce = new BigInteger(this.fieldSize, random);
                validNonce = (candidateNonce.compareTo(this.order) < 0 && candidateNonce.compareTo(BigInteger.ONE) > 0);
            } while (!validNonce);
            k = candidateNonce;
        } else {
            k = this.nonce;
            // A preset nonce is cleared after use, so the following signature returns to random k
            // unless a new one is set.
            this.nonce = null;
        }
        ECPoint point = ECUtils.scalarMultiply(k, this.generator, this.curve);
        r = point.getAffineX().mod(this.order);
        // Keeps only the leading fieldSize/8 bytes when the digest is longer than the field; for a
        // 64-byte digest and fieldSize 256, 512 > 256 and the first 32 bytes remain. fieldSize 521
        // gives 65 bytes, so a 64-byte digest (512 bits) is not cut.
        if (8 * hash.length > this.fieldSize) {
            byte[] truncatedHash = new byte[this.fieldSize >> 3];
            System.arraycopy(hash, 0, truncatedHash, 0, truncatedHash.length);
            hash = truncatedHash;
        }
        // Signum 1 makes the bytes an unsigned big-endian integer, so a leading 1 bit does not
        // yield a negative h.
        BigInteger hashInt = new BigInteger(1, hash);
        s = modInverse(k, this.order).multiply(hashInt.add(r.multiply(this.privateS))).mod(this.order);
        BigInteger[] result = { r, s };
        try {
            // 100 is only the initial buffer size; the stream grows as needed.
            DerOutputStream seq = new DerOutputStream(100);
            seq.putInteger(result[0]);
            seq.putInteger(result[1]);
            DerValue sigSeq = new DerValue(DerValue.tag_Sequence, seq.toByteArray());
            return sigSeq.toByteArray();
        } catch (IOException ex) {
            throw new SignatureException(STRINGS[0]);
        }
    }

    @Override
    protected void engineUpdate(byte b) throws SignatureException {
        this.digest.update(b);
    }

    @Override
    protected void engineUpdate(byte[] data, int offset, int length) throws SignatureException {
        this.digest.update(data, offset, length);
    }

    @Override
    protected boolean engineVerify(byte[] signature) throws SignatureException {
        BigInteger r, s;
        try {
            // Requires exactly a two-element SEQUENCE with no trailing bytes; malformed input is a
            // SignatureException rather than a false result.
            DerInputStream derIn = new DerInputStream(signature, 0, signature.length, false);
            DerValue[] seq = derIn.getSequence(2);
            if (seq.length != 2 || derIn.available() != 0)
                throw new IOException(STRINGS[3]);
            r = seq[0].getInteger();
            s = seq[1].getInteger();
        } catch (IOException ex) {
            this.digest.reset();
            throw new SignatureException(STRINGS[3], ex);
        }
        // r and s must each lie in [1, order-1]. Every early return resets the digest, because
        // digest() is not reached on these paths and the next verification must start clean.
        if (r.compareTo(BigInteger.ZERO) <= 0) {
            this.digest.reset();
            return false;
        }
        if (s.compareTo(BigInteger.ZERO) <= 0) {
            this.digest.reset();
            return false;
        }
        if (r.compareTo(this.order) >= 0) {
            this.digest.reset();
            return false;
        }
        if (s.compareTo(this.order) >= 0) {
            this.digest.reset();
            return false;
        }
        byte[] hash = this.digest.digest();
        if (8 * hash.length > this.fieldSize) {
            byte[] truncatedHash = new byte[this.fieldSize >> 3];
            System.arraycopy(hash, 0, truncatedHash, 0, truncatedHash.length);
            hash = truncatedHash;
        }
        BigInteger hashInt = new BigInteger(1, hash);
        // Standard ECDSA check: u1*G + u2*W is computed, and the signature is valid when its
        // x-coordinate mod order equals r.
        BigInteger u1 = hashInt.multiply(modInverse(s, this.order)).mod(this.order);
        BigInteger u2 = r.multiply(modInverse(s, this.order)).mod(this.order);
        ECPoint sum = ECUtils.addPoints(
                ECUtils.scalarMultiply(u1, this.generator, this.curve),
                ECUtils.scalarMultiply(u2, this.publicW, this.curve),
                this.curve);
        BigInteger v = sum.getAffineX().mod(this.order);
        return (v.compareTo(r) == 0);
    }

    // Modular inverse of a modulo m via the extended Euclidean algorithm
    private BigInteger modInverse(BigInteger a, BigInteger m) {
        BigInteger inv = BigInteger.ZERO;
        BigInteger d = m;
        BigInteger tempD = a;
        BigInteger tempInv = BigInteger.ONE;
        do {
            BigInteger quotient = d.divide(tempD);
            BigInteger oldTempD = tempD;
            tempD = d.subtract(quotient.multiply(oldTempD));
            d = oldTempD;
            BigInteger oldTempInv = tempInv;
            tempInv = inv.subtract(quotient.multiply(oldTempInv));
            inv = oldTempInv;
        } while (tempD.compareTo(BigInteger.ZERO) > 0);
        // The last nonzero coefficient can be negative, so it is reduced into [0, m).
        return inv.mod(m);
    }

    /**
     * XORs each character with a five-character key chosen by index mod 5; because XOR is its own
     * inverse, applying it twice returns the input. Results are interned.
     */
    private static String decode(String value) {
        char[] data = value.toCharArray();
        for (int i = 0, len = data.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    data[i] ^= '8';
                    break;
                case 1:
                    data[i] ^= '{';
                    break;
                case 2:
                    data[i] ^= 'w';
                    break;
                case 3:
                    data[i] ^= 'r';
                    break;
                default:
                    data[i] ^= 0x1D;
                    break;
            }
        }
        return (new String(data)).intern();
    }
}
