/*
 * Produces the RSA premaster secret for a TLS handshake as a raw secret key. Only the
 * parameter-spec form of init is accepted. It records the spec and random source, and
 * engineGenerateKey must come after it. The key bytes come from the spec when it already carries
 * an encoded secret. Otherwise they are 48 fresh random bytes whose first two bytes are
 * overwritten with the requested protocol version.
 */
package com.ibm.crypto.provider;

import ibm.security.internal.spec.TlsRsaPremasterSecretParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The KeyGenerator class that creates the Premaster Secret.
 *
 */
public final class TlsRsaPremasterSecretGenerator extends KeyGeneratorSpi {

    private static final String[] strings;
    private static final String algorithmName;

    private SecureRandom random;
    private TlsRsaPremasterSecretParameterSpec spec;

    public TlsRsaPremasterSecretGenerator() {
        // Construction fails unless the provider's class verification accepts this class.
        if (!IBMJCE.isClassVerified(this.getClass()))
            throw new SecurityException(strings[0]);
    }

    /**
     * Only a parameter spec supplies the version, so initialising with just a random source is
     * rejected.
     */
    @Override
    protected void engineInit(SecureRandom secrand) {
        throw new InvalidParameterException(strings[5]);
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec algspec, SecureRandom secrand) throws InvalidAlgorithmParameterException {
        if (algspec instanceof TlsRsaPremasterSecretParameterSpec) {
            spec = (TlsRsaPremasterSecretParameterSpec) algspec;
            // A null random source is allowed; generation then creates its own SecureRandom.
            // Calling init again replaces both the spec and the source.
            this.random = secrand;
        } else {
            throw new InvalidAlgorithmParameterException(strings[3]);
        }
    }

    @Override
    protected void engineInit(int keysize, SecureRandom secrand) {
        throw new InvalidParameterException(strings[4]);
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (spec == null)
            throw new IllegalStateException(strings[1]);

        byte[] encodedSecret = spec.getEncodedSecret();

        // A secret supplied by the spec is returned unchanged, and no randomness is drawn.
        if (encodedSecret == null) {
            if (random == null) {
                random = new SecureRandom();
            }
            encodedSecret = new byte[48];
            random.nextBytes(encodedSecret);
            // The casts keep only the low eight bits. Major 3 and minor 3 become bytes 3 and 3 at
            // offsets 0 and 1, which the master-secret generator reads back as the client version.
            encodedSecret[0] = (byte)spec.getMajorVersion();
            encodedSecret[1] = (byte)spec.getMinorVersion();
        }

        return new SecretKeySpec(encodedSecret, strings[2]);
    }

    /* Undo the XOR masking applied to the string constants. */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 35; break;
                case 1: mask = 35; break;
                case 2: mask = 59; break;
                case 3: mask = 70; break;
                default: mask = 2; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    static {
        algorithmName = unmask("");
        // Each slot is decoded once at class load, and the results are shared by every instance.
        String[] s = new String[6];
        s[0] = unmask("");
        s[1] = unmask("");
        s[2] = unmask("");
        s[3] = unmask("");
        s[4] = unmask("");
        s[5] = unmask("");
        strings = s;
    }
}
