/*
 * Initialises a three-key DES cipher engine from a Key, accepting it only after a fixed series of
 * checks. The key must be present, carry one of two accepted algorithm names, use one accepted
 * encoding format, yield encoded bytes and be exactly 24 bytes long. Only then are the bytes
 * stored in the inherited keyBytes field. Parameter specs are ignored, and the error messages come
 * from a string table built once when the class loads.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

class DESedeKeyValidator extends DESCipher2 implements CipherEngine2
{
    @Override
    void init(final Key key) throws InvalidKeyException {
        if (key == null) {
            throw new InvalidKeyException(DESedeKeyValidator.strings[1]);
        }
        // The algorithm name is compared against two accepted names, ignoring case; a key must
        // match at least one of them.
        if (!key.getAlgorithm().equalsIgnoreCase(DESedeKeyValidator.strings[5]) && !key.getAlgorithm().equalsIgnoreCase(DESedeKeyValidator.strings[2])) {
            throw new InvalidKeyException(DESedeKeyValidator.strings[6]);
        }
        // The encoding format must match one expected format name, ignoring case, before the
        // encoded bytes are trusted to hold the raw key.
        if (!key.getFormat().equalsIgnoreCase(DESedeKeyValidator.strings[4])) {
            throw new InvalidKeyException(DESedeKeyValidator.strings[0]);
        }
        final byte[] key2 = key.getEncoded();
        if (key2 == null) {
            throw new InvalidKeyException(DESedeKeyValidator.strings[3]);
        }
        // Exactly 24 bytes are accepted, which is three 8-byte DES keys; a 16-byte two-key form is
        // rejected here.
        if (key2.length != 24) {
            throw new InvalidKeyException(DESedeKeyValidator.strings[7]);
        }
        // The array from getEncoded is stored as returned, and only after every check has passed.
        this.keyBytes = key2;
    }
    
    @Override
    void init(final Key key, final AlgorithmParameterSpec algorithmParameterSpec) throws InvalidKeyException {
        this.init(key);
    }
    
    private static final String[] strings;
    // decodes the string table
    static {
        final String[] array = new String[8];
        String s = "";
        // The selector starts at -1, so the first pass takes the default branch and fills slot 0.
        // Each case k then fills slot k+1 and moves on, and case 6 fills slot 7 and leaves the
        // loop, so all eight slots are written exactly once.
        int n = -1;
        final String[] array2 = array;
        int n2 = 0;
        decode:
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char[] array3 = charArray;
                final int n3 = i;
                // Each character is XORed with one of five values chosen by its position modulo 5.
                array3[n3] ^= switch (i % 5) {
                    case 0 -> 56;
                    case 1 -> 2;
                    case 2 -> 120;
                    case 3 -> 124;
                    default -> 69;
                };
            }
            final String intern = new String(charArray).intern();
            switch (n) {
                case 0: {
                    array2[n2] = intern;
                    s = "";
                    n = 1;
                    n2 = 2;
                    continue;
                }
                case 1: {
                    array2[n2] = intern;
                    s = "";
                    n = 2;
                    n2 = 3;
                    continue;
                }
                case 2: {
                    array2[n2] = intern;
                    s = "";
                    n = 3;
                    n2 = 4;
                    continue;
                }
                case 3: {
                    array2[n2] = intern;
                    s = "";
                    n = 4;
                    n2 = 5;
                    continue;
                }
                case 4: {
                    array2[n2] = intern;
                    s = "";
                    n = 5;
                    n2 = 6;
                    continue;
                }
                case 5: {
                    array2[n2] = intern;
                    s = "";
                    n = 6;
                    n2 = 7;
                    continue;
                }
                case 6: {
                    array2[n2] = intern;
                    break decode;
                }
                default: {
                    array2[n2] = intern;
                    s = "";
                    n = 0;
                    n2 = 1;
                    continue;
                }
            }
        }
        strings = array2;
    }
}
