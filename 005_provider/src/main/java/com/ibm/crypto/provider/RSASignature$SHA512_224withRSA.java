/*
 * Ties RSASignature to one digest: the static initializer derives the digest name once at class
 * load, and the constructor passes that name with the SHA512_224 object identifier to the base
 * class, which does all the signing work.
 */
package com.ibm.crypto.provider;

import com.ibm.security.x509.AlgorithmId;

public final class RSASignature$SHA512_224withRSA extends RSASignature {
    private static final String DIGEST_ALGORITHM;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        DIGEST_ALGORITHM = new String(chars).intern();
    }

    public RSASignature$SHA512_224withRSA() {
        // The base adds 11 and MIN_PAD_LENGTH to the digest length, so minDataSize is 19 plus that
        // length.
        super(DIGEST_ALGORITHM, AlgorithmId.SHA512_224_oid, 11);
    }
}
