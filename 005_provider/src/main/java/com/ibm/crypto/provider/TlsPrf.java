/*
 * Computes the TLS pseudo-random function for the key generators built on this class. engineInit
 * with a TlsPrfParameterSpec must come first. generatePrfKey then reads the secret, label, seed
 * and output length from it and calls doTls12Prf or doTls10Prf. Both build their output with
 * expand, the HMAC-based P_hash. The label arrays and SSL 3.0 pads are shared constants, built
 * once when the class loads.
 */
package com.ibm.crypto.provider;

import ibm.security.internal.spec.TlsPrfParameterSpec;

import java.security.DigestException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The TLS pseudo-random function (RFC 2246 for TLS 1.0/1.1, RFC 5246 for
 * TLS 1.2), its labels and the SSL 3.0 pads, shared by the TLS key
 * generators of this provider. The subclasses TlsPrfGenerator$V10 and
 * TlsPrfGenerator$V12 are the PRF key generators.
 */
abstract class TlsPrf extends KeyGeneratorSpi {

    static final byte[] masterSecretLabel = ascii("master secret");
    static final byte[] EXTENDED_MASTER_SECRET_LABEL = ascii("extended master secret");
    static final byte[] LABEL_KEY_EXPANSION = ascii("key expansion");
    static final byte[] LABEL_CLIENT_WRITE_KEY = ascii("client write key");
    static final byte[] LABEL_SERVER_WRITE_KEY = ascii("server write key");
    static final byte[] LABEL_IV_BLOCK = ascii("IV block");

    /** The SSL 3.0 pads "A", "BB", "CCC" ... used by the SSL 3.0 derivations. */
    static final byte[][] ssl3Pad = ssl3Pads();

    /**
     * Empty secret used when no secret is given, so a null secret is computed as an empty one.
     */
    private static final byte[] B0 = new byte[0];

    private TlsPrfParameterSpec spec;

    /**
     * Casts each char straight to a byte, which keeps only its low eight bits; the labels here are
     * all ASCII, so nothing is lost.
     */
    private static byte[] ascii(String s) {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) s.charAt(i);
        }
        return b;
    }

    private static byte[][] ssl3Pads() {
        // Builds 10 pads, pad i holding i + 1 copies of 'A' + i: pad 0 is A, pad 2 is CCC and pad
        // 9 is ten J's.
        byte[][] pads = new byte[10][];
        for (int i = 0; i < pads.length; i++) {
            pads[i] = new byte[i + 1];
            Arrays.fill(pads[i], (byte) ('A' + i));
        }
        return pads;
    }

    static byte[] concat(byte[] b1, byte[] b2) {
        byte[] b = new byte[b1.length + b2.length];
        System.arraycopy(b1, 0, b, 0, b1.length);
        System.arraycopy(b2, 0, b, b1.length, b2.length);
        return b;
    }

    protected void engineInit(SecureRandom random) {
        throw new InvalidParameterException("TlsPrfGenerator must be initialized");
    }

    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        // Only a TlsPrfParameterSpec is accepted. Its secret may be null, but a secret that is
        // present must have RAW encoding so that getEncoded gives its bytes.
        if (!(params instanceof TlsPrfParameterSpec)) {
            throw new InvalidAlgorithmParameterException("TlsPrfParameterSpec required");
        }
        TlsPrfParameterSpec s = (TlsPrfParameterSpec) params;
        SecretKey key = s.getSecret();
        if (key != null && !"RAW".equals(key.getFormat())) {
            throw new InvalidAlgorithmParameterException("Key encoding format must be RAW");
        }
        this.spec = s;
    }

    protected void engineInit(int keysize, SecureRandom random) {
        throw new InvalidParameterException("TlsPrfGenerator must be initialized");
    }

    /** Computes the PRF output the parameters ask for, as a TLS 1.2 or TLS 1.0/1.1 PRF. */
    SecretKey generatePrfKey(boolean tls12) {
        // Fails when engineInit with a parameter spec has not run; the other two engineInit forms
        // always throw, so they never set spec.
        if (spec == null) {
            throw new IllegalStateException("TlsPrfGenerator must be initialized");
        }
        SecretKey key = spec.getSecret();
        byte[] secret = (key == null) ? null : key.getEncoded();
        try {
            // The label is encoded as UTF-8 and then put in front of the seed inside the PRF.
            byte[] label = spec.getLabel().getBytes("UTF8");
            int n = spec.getOutputLength();
            byte[] prfBytes = tls12
                    ? doTls12Prf(secret, label, spec.getSeed(), n, spec.getPRFHashAlg(),
                            spec.getPRFHashLength(), spec.getPRFBlockSize())
                    : doTls10Prf(secret, label, spec.getSeed(), n);
            return new SecretKeySpec(prfBytes, "TlsPrf");
        } catch (GeneralSecurityException e) {
            throw new ProviderException("Could not generate PRF", e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new ProviderException("Could not generate PRF", e);
        }
    }

    /** TLS 1.2 PRF: P_hash over the one hash named by the cipher suite. */
    static byte[] doTls12Prf(byte[] secret, byte[] labelBytes, byte[] seed,
            int outputLength, String prfHash, int prfHashLength, int prfBlockSize)
            throws NoSuchAlgorithmException, DigestException {
        if (prfHash == null) {
            throw new NoSuchAlgorithmException("Unspecified PRF algorithm");
        }
        byte[] output = new byte[outputLength];
        // Label and seed are joined into the single seed of P_hash; the output length comes from
        // the spec, not from the hash length.
        expand(prfHash, secret == null ? B0 : secret, concat(labelBytes, seed), output);
        return output;
    }

    /** TLS 1.0/1.1 PRF with the digests made here. */
    static byte[] doTls10Prf(byte[] secret, byte[] labelBytes, byte[] seed,
            int outputLength) throws NoSuchAlgorithmException, DigestException {
        return doTls10Prf(secret, labelBytes, seed, outputLength,
                MessageDigest.getInstance("MD5"), MessageDigest.getInstance("SHA1"));
    }

    /** TLS 1.0/1.1 PRF: P_MD5 over the first half of the secret XOR P_SHA1 over the second. */
    static byte[] doTls10Prf(byte[] secret, byte[] labelBytes, byte[] seed,
            int outputLength, MessageDigest md5, MessageDigest sha)
            throws DigestException {
        if (secret == null) {
            secret = B0;
        }
        // Splits the secret into two parts of ceil(len/2) bytes, which share the middle byte when
        // len is odd. For 48 bytes, s1 is bytes 0..23 and s2 is bytes 24..47. For 5 bytes, off is
        // 2 and seclen is 3, so s1 is bytes 0..2 and s2 is bytes 2..4.
        int off = secret.length >> 1;
        int seclen = off + (secret.length & 1);
        byte[] s1 = Arrays.copyOfRange(secret, 0, seclen);
        byte[] s2 = Arrays.copyOfRange(secret, off, off + seclen);
        byte[] labelSeed = concat(labelBytes, seed);
        byte[] output = new byte[outputLength];
        byte[] out2 = new byte[outputLength];
        try {
            expand(md5.getAlgorithm(), s1, labelSeed, output);
            expand(sha.getAlgorithm(), s2, labelSeed, out2);
        } catch (NoSuchAlgorithmException e) {
            throw new DigestException(e);
        }
        // XORs the P_SHA1 stream into the P_MD5 stream byte by byte to give the result.
        for (int i = 0; i < outputLength; i++) {
            output[i] ^= out2[i];
        }
        return output;
    }

    /** P_hash(secret, seed) of RFC 2246 section 5, written into output. */
    private static void expand(String hash, byte[] secret, byte[] seed, byte[] output)
            throws NoSuchAlgorithmException, DigestException {
        // Builds the JCE HMAC name from the hash name: SHA-256 gives HmacSHA256, MD5 gives
        // HmacMD5, and the bare SHA is mapped to HmacSHA1.
        String macName = "Hmac" + hash.replace("-", "");
        if (macName.equalsIgnoreCase("HmacSHA")) {
            macName = "HmacSHA1";
        }
        try {
            Mac mac = Mac.getInstance(macName);
            // an empty secret is allowed by TLS; HMAC keys may not be empty
            mac.init(new SecretKeySpec(secret.length == 0 ? new byte[1] : secret, macName) {
                private static final long serialVersionUID = 1L;
                public byte[] getEncoded() {
                    return secret.clone();
                }
            });
            // A starts as the seed. Each round computes A(i) = HMAC(A(i-1)). It then computes the
            // block HMAC(A(i) + seed) by feeding A(i) with update and the seed with doFinal, which
            // also resets the Mac for the next round.
            byte[] a = seed;
            int pos = 0;
            while (pos < output.length) {
                a = mac.doFinal(a);
                mac.update(a);
                byte[] block = mac.doFinal(seed);
                // The last block is cut to fit: 48 bytes over SHA-256 take two 32-byte blocks, and
                // the second gives only 16 bytes.
                int n = Math.min(block.length, output.length - pos);
                System.arraycopy(block, 0, output, pos, n);
                pos += n;
            }
        } catch (InvalidKeyException e) {
            throw new DigestException(e);
        }
    }
}
