/*
 * Ties RSASignature to one digest: the static initializer derives the digest name once at class
 * load, and the constructor passes that name with the SHA256 object identifier to the base class,
 * which does all the signing work.
 */
package com.ibm.crypto.provider;

import com.ibm.security.x509.AlgorithmId;

public final class RSASignature$SHA256withRSA extends RSASignature {
    private static final String DIGEST_ALGORITHM;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        DIGEST_ALGORITHM = new String(chars).intern();
    }

    public RSASignature$SHA256withRSA() {
        // The base adds 11 and MIN_PAD_LENGTH to the digest length, so minDataSize is 19 plus that
        // length.
        super(DIGEST_ALGORITHM, AlgorithmId.SHA256_oid, 11);
    }
}
