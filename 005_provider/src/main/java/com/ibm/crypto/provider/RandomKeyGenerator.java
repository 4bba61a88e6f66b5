/*
 * Produces secret keys made of random bytes, wrapped in a SecretKeySpec under the algorithm name
 * given to the constructor. The constructor throws SecurityException unless IBMJCE reports the
 * class as verified. engineInit(int) turns a bit size into a byte count. engineGenerateKey creates
 * a SecureRandom on first use when none was supplied and fills a fresh array each time.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

class RandomKeyGenerator extends KeyGeneratorSpi {
    private String algorithm;
    private int keySize;
    private java.security.SecureRandom random = null;
    private static final String[] strings;

    static {
        // Message and algorithm text, decoded once at class load and looked up by index.
        String[] encoded = {"", "", ""};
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
            // Same five-position mask cycle as in DsaSignature, with different values. For
            // example, position 6 uses 52.
            switch (index % 5) {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 50;
                    break;
                default:
                    mask = 25;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public RandomKeyGenerator(String algorithm, int keySize) {
        this.algorithm = algorithm;
        this.keySize = keySize;
        // The check runs after the fields are set. When it fails, no instance is returned.
        if (!IBMJCE.isClassVerified(getClass())) {
            throw new SecurityException(strings[0]);
        }
    }

    @Override // javax.crypto.KeyGeneratorSpi
    protected void engineInit(java.security.SecureRandom random) {
        // null is allowed here; engineGenerateKey then creates a generator itself.
        this.random = random;
    }

    @Override // javax.crypto.KeyGeneratorSpi
    protected void engineInit(AlgorithmParameterSpec params, java.security.SecureRandom random) throws InvalidAlgorithmParameterException {
        // Any parameter spec is rejected, whatever its type.
        throw new InvalidAlgorithmParameterException(strings[1]);
    }

    @Override // javax.crypto.KeyGeneratorSpi
    protected void engineInit(int keySize, java.security.SecureRandom random) {
        // Rounds bits up to whole bytes: 128 gives 16 and 129 gives 17. keySize holds bytes from
        // here on, while the constructor's value is used as given.
        this.keySize = (keySize + 7) / 8;
        engineInit(random);
    }

    @Override // javax.crypto.KeyGeneratorSpi
    protected SecretKey engineGenerateKey() {
        if (this.random == null) {
            try {
                // Asks for the generator named by strings[2] and falls back to the default
                // SecureRandom when that name is unavailable. The result is cached for later keys.
                this.random = java.security.SecureRandom.getInstance(strings[2]);
            } catch (NoSuchAlgorithmException e) {
                this.random = new java.security.SecureRandom();
            }
        }
        // Each call returns new random bytes. A key size of zero yields an empty array, which
        // SecretKeySpec rejects with IllegalArgumentException.
        byte[] keyData = new byte[this.keySize];
        this.random.nextBytes(keyData);
        return new SecretKeySpec(keyData, this.algorithm);
    }
}
