/*
 * Signs and verifies data with DSA for a subclass-supplied MessageDigest. An init call copies p, q
 * and g from the key's parameters and keeps either the private value x (signing) or the public
 * value y (verifying), clearing the other. Update calls feed the digest. engineSign or
 * engineVerify then reads the final hash, which also resets the digest for the next message.
 * Signatures are DER SEQUENCEs of the two integers r and s. An init call must precede any update,
 * sign or verify, because p, q, g and the key value start out null.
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

/**
 * Holds key state for one mode at a time. Re-initialising replaces every key field and throws away
 * any bytes already hashed.
 */
abstract class DsaSignature extends SignatureSpi {
    private static final boolean debug = false;
    private final MessageDigest digest;
    private BigInteger p;
    private BigInteger q;
    private BigInteger generator;
    private BigInteger y;
    private BigInteger x;
    private java.security.SecureRandom random;
    private DSAParams params;
    private static final int blindingBits = 7;
    /**
     * computeR adds q times a value in [128, 255] to the nonce. new BigInteger(7, rand) yields
     * 0..127, and this offset lifts it into that range.
     */
    private static final BigInteger blindingOffset = BigInteger.valueOf(128);
    /**
     * Text for exception messages and toString pieces, decoded once by the static block. It is
     * looked up by index throughout the class.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask depends on the character position modulo 5 and cycles through five values.
            // For example, position 7 gets the position-2 mask 57, and position 10 gets 48 again.
            switch (index % 5) {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 39;
                    break;
                case 2:
                    mask = 57;
                    break;
                case 3:
                    mask = 13;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning makes equal text share one instance; engineInitSign compares strings[16] with
        // the digest's algorithm name by reference.
        return new String(chars).intern();
    }

    /**
     * The digest belongs to this object. Init calls reset it, and sign and verify consume it.
     */
    DsaSignature(MessageDigest digest) {
        this.digest = digest;
    }

    private static void checkDigestSize(DSAParams params, int digestSize2, String digestAlgName) throws InvalidKeyException {
    }

    @Override // java.security.SignatureSpi
    protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
        // Only DSAPrivateKey is accepted. The error message appends the rejected key's toString.
        if (!(privateKey instanceof java.security.interfaces.DSAPrivateKey)) {
            throw new InvalidKeyException(strings[15] + privateKey);
        }
        java.security.interfaces.DSAPrivateKey dsaPrivateKey = (java.security.interfaces.DSAPrivateKey) privateKey;
        DSAParams dsaParams = dsaPrivateKey.getParams();
        if (dsaParams == null) {
            throw new InvalidKeyException(strings[17]);
        }
        // The size check is skipped only when the digest's algorithm name is the very same String
        // instance as strings[16].
        if (this.digest.getAlgorithm() != strings[16]) {
            checkDigestSize(dsaParams, this.digest.getDigestLength() * 8, this.digest.getAlgorithm());
        }
        // Setting x and clearing y puts the object in signing mode. The reset discards anything
        // hashed under an earlier key or mode.
        this.params = dsaParams;
        this.x = dsaPrivateKey.getX();
        this.y = null;
        this.p = dsaParams.getP();
        this.q = dsaParams.getQ();
        this.generator = dsaParams.getG();
        this.digest.reset();
    }

    @Override // java.security.SignatureSpi
    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
        if (!(publicKey instanceof java.security.interfaces.DSAPublicKey)) {
            throw new InvalidKeyException(strings[8] + publicKey);
        }
        java.security.interfaces.DSAPublicKey dsaPublicKey = (java.security.interfaces.DSAPublicKey) publicKey;
        DSAParams dsaParams = dsaPublicKey.getParams();
        if (dsaParams == null) {
            throw new InvalidKeyException(strings[9]);
        }
        // Mirrors engineInitSign for verifying: y is kept and x is cleared.
        this.params = dsaParams;
        this.y = dsaPublicKey.getY();
        this.x = null;
        this.p = dsaParams.getP();
        this.q = dsaParams.getQ();
        this.generator = dsaParams.getG();
        this.digest.reset();
    }

    @Override // java.security.SignatureSpi
    protected void engineUpdate(byte input) {
        // Hashing is incremental; sign and verify read only the finished hash.
        this.digest.update(input);
    }

    @Override // java.security.SignatureSpi
    protected void engineUpdate(byte[] input, int offset, int length) {
        this.digest.update(input, offset, length);
    }

    @Override // java.security.SignatureSpi
    protected void engineUpdate(ByteBuffer input) {
        this.digest.update(input);
    }

    @Override // java.security.SignatureSpi
    protected byte[] engineSign() throws SignatureException {
        // Order matters here: the nonce feeds r, and both feed s. computeS finishes the digest, so
        // a second engineSign without new updates signs the empty-input hash.
        BigInteger k = generateNonce(this.q);
        BigInteger r = computeR(this.p, this.q, this.generator, k);
        BigInteger s = computeS(this.x, this.q, r, k);
        try {
            // The argument is only an initial buffer size. The two integers are wrapped in a
            // SEQUENCE tag, giving SEQUENCE { INTEGER r, INTEGER s }.
            DerOutputStream out = new DerOutputStream(100);
            out.putInteger(r);
            out.putInteger(s);
            DerValue result = new DerValue(DerValue.tag_Sequence, out.toByteArray());
            return result.toByteArray();
        } catch (IOException e) {
            throw new SignatureException(strings[10]);
        }
    }

    @Override // java.security.SignatureSpi
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
        // Verifies the whole array by delegating to the offset form.
        return engineVerify(sigBytes, 0, sigBytes.length);
    }

    @Override // java.security.SignatureSpi
    protected boolean engineVerify(byte[] sigBytes, int offset, int length) throws SignatureException {
        BigInteger s;
        BigInteger r;
        try {
            DerInputStream in = new DerInputStream(sigBytes, offset, length, false);
            // Rejects input unless it holds exactly two elements with no bytes left after the
            // sequence.
            DerValue[] values = in.getSequence(2);
            if (values.length != 2 || in.available() != 0) {
                throw new IOException(strings[11]);
            }
            r = values[0].getBigInteger();
            s = values[1].getBigInteger();
            // Reads a negative integer again as an unsigned magnitude. For example, the single
            // content byte 0x80 decodes to -128; its two's-complement bytes re-read with sign 1
            // give 128.
            if (r.signum() < 0) {
                r = new BigInteger(1, r.toByteArray());
            }
            if (s.signum() < 0) {
                s = new BigInteger(1, s.toByteArray());
            }
            // BigInteger.compareTo returns -1 only when the value is less than q, so r or s equal
            // to or above q fails here.
            if (r.compareTo(this.q) != -1 || s.compareTo(this.q) != -1) {
                throw new SignatureException(strings[12]);
            }
            BigInteger w = invert(this.p, this.q, this.generator, s);
            BigInteger v = computeVerifyValue(this.y, this.p, this.q, this.generator, w, r);
            // The signature is valid exactly when the recomputed v equals r.
            return v.equals(r);
        } catch (IOException e) {
            throw new SignatureException(strings[13], e);
        }
    }

    @Override // java.security.SignatureSpi
    @Deprecated
    protected void engineSetParameter(String param, Object value) {
        // String-keyed parameters are never supported.
        throw new InvalidParameterException(strings[14]);
    }

    @Override // java.security.SignatureSpi
    protected void engineSetParameter(AlgorithmParameterSpec params1) throws InvalidAlgorithmParameterException {
        // Only a null spec is accepted, and it changes nothing.
        if (params1 != null) {
            throw new InvalidAlgorithmParameterException(strings[7]);
        }
    }

    @Override // java.security.SignatureSpi
    @Deprecated
    protected Object engineGetParameter(String param) {
        return null;
    }

    @Override // java.security.SignatureSpi
    protected AlgorithmParameters engineGetParameters() {
        return null;
    }

    private BigInteger computeR(BigInteger p, BigInteger q, BigInteger g, BigInteger k) {
        java.security.SecureRandom rand = getRandom();
        // Example: q = 11, k = 3 and qRand = 130 give kx = 3 + 11·130 = 1433. Because g has order
        // q in DSA, g^1433 ≡ g^3 mod p, so r is unchanged while the exponent differs on each call.
        BigInteger qRand = new BigInteger(7, rand).add(blindingOffset);
        BigInteger kx = k.add(q.multiply(qRand));
        return g.modPow(kx, p).mod(q);
    }

    private BigInteger computeS(BigInteger x, BigInteger q, BigInteger r, BigInteger k) throws SignatureException {
        byte[] hashValue;
        try {
            hashValue = this.digest.digest();
        } catch (RuntimeException e) {
            throw new SignatureException(e.getMessage());
        }
        byte[] hashValue2 = hashValue;
        // Keeps the leftmost q.bitLength()/8 bytes of the hash. With a 256-bit q and a 64-byte
        // digest, m is built from the first 32 bytes.
        int len = q.bitLength() / 8;
        if (len < hashValue2.length) {
            hashValue2 = Arrays.copyOfRange(hashValue2, 0, len);
        }
        BigInteger m = new BigInteger(1, hashValue2);
        BigInteger k_inverse = k.modInverse(q);
        BigInteger xr = x.multiply(r);
        BigInteger xrm = xr.add(m);
        // s = k⁻¹·(m + x·r) mod q, the DSA signing equation.
        BigInteger s = xrm.multiply(k_inverse).mod(q);
        return s;
    }

    private BigInteger invert(BigInteger p, BigInteger q, BigInteger g, BigInteger s) {
        // w = s⁻¹ mod q, shared by both u values in computeVerifyValue.
        BigInteger w = s.modInverse(q);
        return w;
    }

    private BigInteger computeVerifyValue(BigInteger y, BigInteger p, BigInteger q, BigInteger g, BigInteger w, BigInteger r) throws SignatureException {
        byte[] hashValue;
        try {
            hashValue = this.digest.digest();
        } catch (RuntimeException e) {
            throw new SignatureException(e.getMessage());
        }
        byte[] hashValue2 = hashValue;
        // Truncates the hash exactly as computeS does, so signer and verifier derive the same m.
        int len = q.bitLength() / 8;
        if (len < hashValue2.length) {
            hashValue2 = Arrays.copyOfRange(hashValue2, 0, len);
        }
        BigInteger m = new BigInteger(1, hashValue2);
        BigInteger u1 = m.multiply(w).mod(q);
        BigInteger u2 = r.multiply(w).mod(q);
        // v = (g^u1 · y^u2 mod p) mod q. Here u1 = m·w and u2 = r·w, both mod q.
        BigInteger v = g.modPow(u1, p).multiply(y.modPow(u2, p)).mod(p).mod(q);
        return v;
    }

    protected BigInteger generateNonce(BigInteger q) {
        java.security.SecureRandom rand = getRandom();
        // Draws 8 bytes beyond q's byte length. For example, a 256-bit q gives 32 + 8 = 40 random
        // bytes.
        byte[] bytes = new byte[((q.bitLength() + 7) / 8) + 8];
        rand.nextBytes(bytes);
        // mod (q−1) gives 0..q−2, and adding one moves k into [1, q−1].
        BigInteger k = new BigInteger(1, bytes).mod(q.subtract(BigInteger.ONE)).add(BigInteger.ONE);
        return k;
    }

    /**
     * appRandom is the SignatureSpi field set by initSign with a SecureRandom. It is read only on
     * the first call; later calls return the cached generator.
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

    @Override // java.lang.Object
    public String toString() {
        // Hex values of p, q and g appear only when all three are set. y is appended only after a
        // verify init, and a marker is added when neither key value is set.
        String contents = strings[6];
        if (this.p != null && this.q != null && this.generator != null) {
            contents = ((contents + strings[4] + this.p.toString(16)) + strings[1] + this.q.toString(16)) + strings[2] + this.generator.toString(16);
        } else {
            contents = contents + strings[3];
        }
        if (this.y != null) {
            contents = contents + strings[0] + this.y.toString(16);
        }
        if (this.y == null && this.x == null) {
            contents = contents + strings[5];
        }
        return contents;
    }

    // Intentionally empty.
    private static void log(Exception e) {
    }

    // Intentionally empty.
    private static void log(String message) {
    }
}
