/*
 * A KeyGeneratorSpi that yields a premaster secret as a SecretKeySpec. engineInit must first
 * receive a TlsRsaPremasterSecretParameterSpec and an optional SecureRandom. If the spec supplies
 * encoded secret bytes, engineGenerateKey returns those. Otherwise it draws 48 random bytes and
 * overwrites the first two with the spec's major and minor version.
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

public final class TlsRsaPremasterSecretGenerator extends KeyGeneratorSpi
{
    private static final String invalidParameterMessage;
    private static final String[] strings;
    private TlsRsaPremasterSecretParameterSpec spec;
    /**
     * May be null after engineInit. The first generation then creates a SecureRandom, which later
     * calls reuse.
     */
    private SecureRandom random;
    
    public TlsRsaPremasterSecretGenerator() {
        super();
        if (!IBMJCE.isClassVerified(this.getClass())) {
            throw new SecurityException(TlsRsaPremasterSecretGenerator.strings[2]);
        }
    }
    
    @Override
    protected final void engineInit(final SecureRandom secureRandom) {
        throw new InvalidParameterException(TlsRsaPremasterSecretGenerator.invalidParameterMessage);
    }
    
    @Override
    protected final void engineInit(final AlgorithmParameterSpec params, final SecureRandom random) throws InvalidAlgorithmParameterException {
        if (!(params instanceof TlsRsaPremasterSecretParameterSpec)) {
            throw new InvalidAlgorithmParameterException(TlsRsaPremasterSecretGenerator.invalidParameterMessage);
        }
        this.spec = (TlsRsaPremasterSecretParameterSpec)params;
        // Stored as given, including null; no other parameter is checked.
        this.random = random;
    }
    
    @Override
    protected final void engineInit(final int keySize, final SecureRandom secureRandom) {
        throw new InvalidParameterException(TlsRsaPremasterSecretGenerator.invalidParameterMessage);
    }
    
    @Override
    protected final SecretKey engineGenerateKey() {
        // Calling this before the spec-based engineInit fails with IllegalStateException.
        if (this.spec == null) {
            throw new IllegalStateException(TlsRsaPremasterSecretGenerator.strings[1]);
        }
        // Spec-supplied bytes are returned without any version bytes being written into them.
        byte[] secret = this.spec.getEncodedSecret();
        if (secret == null) {
            if (this.random == null) {
                this.random = new SecureRandom();
            }
            // For example, version 3.3 gives bytes 0 and 1 equal to 3, followed by 46 random
            // bytes. The byte cast keeps only the low 8 bits of each version.
            secret = new byte[48];
            this.random.nextBytes(secret);
            secret[0] = (byte)this.spec.getMajorVersion();
            secret[1] = (byte)this.spec.getMinorVersion();
        }
        return new SecretKeySpec(secret, TlsRsaPremasterSecretGenerator.strings[0]);
    }
    
    static {
        // Runs once at class load. Index 0 names the returned key's algorithm, and indexes 1 and 2
        // feed the exception messages.
        invalidParameterMessage = decode("");
        final String[] decoded = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
    }
    
    // Strings are stored XOR-encoded with a five-value key cycle
    private static String decode(final String s) {
        // Character i is XORed with the key picked by i % 5; for example, index 5 gives 5 % 5 = 0
        // and so uses 51. The result is interned.
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 20;
                    break;
            }
            charArray[i] ^= key;
        }
        return new String(charArray).intern();
    }
}
