/*
 * Generates random triple-DES secret keys for the JCE key generator API. The init methods record a
 * key size of 112 or 168 bits and a SecureRandom, and any parameter-spec init is rejected.
 * engineGenerateKey creates a SecureRandom on first use if none was supplied, builds a 24-byte key
 * of odd-parity DES keys, wraps it in a DESedeKey and zeroes its temporary buffers. Construction
 * throws SecurityException unless IBMJCE verifies the class.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class DESedeKeyGenerator extends KeyGeneratorSpi {

    private java.security.SecureRandom random;
    /**
     * Defaults to 168 so engineGenerateKey produces a three-key form even when no size was ever
     * set.
     */
    private int keySize = 168;

    private static final String[] strings;

    public DESedeKeyGenerator() {
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[3]);
    }

    protected void engineInit(java.security.SecureRandom random) {
        this.random = random;
    }

    protected void engineInit(AlgorithmParameterSpec params, java.security.SecureRandom random)
            throws InvalidAlgorithmParameterException {
        // Parameter specs are refused outright; callers must init with a key size or a
        // SecureRandom.
        throw new InvalidAlgorithmParameterException(strings[2]);
    }

    protected void engineInit(int keySize, java.security.SecureRandom random) {
        switch (keySize) {
            case 168:
                break;
            case 112:
                break;
            default:
                // Only 112 and 168 bit keys are supported.
                throw new InvalidParameterException(strings[1]);
        }
        this.keySize = keySize;
        // Sharing the single-argument init means a null random here also leads to lazy creation at
        // generation time.
        engineInit(random);
    }

    protected SecretKey engineGenerateKey() {
        // Random is null if init was never called or was given null.
        if (random == null) {
            try {
                random = java.security.SecureRandom.getInstance(strings[0]);
            } catch (NoSuchAlgorithmException swallow) {
                // Fall back to the default SecureRandom.
                random = new java.security.SecureRandom();
            }
        }
        byte[] rawKey = new byte[24];
        byte[] keyBits = null;
        if (keySize == 168) {
            random.nextBytes(rawKey);
            // Each of the three 8-byte DES keys gets its parity bits fixed separately, at offsets
            // 0, 8 and 16.
            DESKeyGenerator.setOddParity(rawKey, 0);
            DESKeyGenerator.setOddParity(rawKey, 8);
            DESKeyGenerator.setOddParity(rawKey, 16);
        } else {
            // Two-key form: the first 8 bytes are repeated as the third key.
            keyBits = new byte[16];
            random.nextBytes(keyBits);
            DESKeyGenerator.setOddParity(keyBits, 0);
            DESKeyGenerator.setOddParity(keyBits, 8);
            System.arraycopy(keyBits, 0, rawKey, 0, keyBits.length);
            // With keyBits = K1||K2 (16 bytes), rawKey becomes K1||K2||K1.
            System.arraycopy(keyBits, 0, rawKey, 16, 8);
            Arrays.fill(keyBits, (byte) 0);
        }

        DESedeKey key = null;
        try {
            key = new DESedeKey(rawKey);
        } catch (InvalidKeyException e) {
            // engineGenerateKey declares no checked exceptions, so a rejection by DESedeKey is
            // rethrown unchecked with its message.
            throw new RuntimeException(e.getMessage());
        }
        // Clears the local key buffer once the key object has been built.
        Arrays.fill(rawKey, (byte) 0);
        return key;
    }

    static {
        // Built once at class load; methods index into strings for exception text, so the array
        // must cover the highest index used, 3.
        String[] decoded = new String[4];
        // Each entry is unmasked with a repeating five-value XOR key.
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char x = chars[i];
                switch (i % 5) {
                    case 0:
                        x = (char) (x ^ 0x40);
                        break;
                    case 1:
                        x = (char) (x ^ 0x5a);
                        break;
                    case 2:
                        x = (char) (x ^ 0x7b);
                        break;
                    case 3:
                        x = (char) (x ^ 4);
                        break;
                    default:
                        x = (char) (x ^ 0x23);
                        break;
                }
                chars[i] = x;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
