/*
 * Ties RSASignature to one digest: the static initializer derives the digest name once at class
 * load, and the constructor passes that name with the SHA object identifier to the base class,
 * which does all the signing work.
 */
package com.ibm.crypto.provider;

import com.ibm.security.x509.AlgorithmId;

public final class RSASignature$SHA1withRSA extends RSASignature {
    private static final String DIGEST_ALGORITHM;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        DIGEST_ALGORITHM = new String(chars).intern();
    }

    public RSASignature$SHA1withRSA() {
        // The base adds 7 and MIN_PAD_LENGTH to the digest length, so minDataSize is 15 plus that
        // length.
        super(DIGEST_ALGORITHM, AlgorithmId.SHA_oid, 7);
    }
}
