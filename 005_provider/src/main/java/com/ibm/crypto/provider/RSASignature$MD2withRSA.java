/*
 * Ties RSASignature to one digest: the static initializer derives the digest name once at class
 * load, and the constructor passes that name with the MD2 object identifier to the base class,
 * which does all hashing, padding and RSA work.
 */
package com.ibm.crypto.provider;

import com.ibm.security.x509.AlgorithmId;

/** RSA signature with MD2 digest and block type 1 padding. */
public final class RSASignature$MD2withRSA extends RSASignature {
    private static final String DIGEST_ALGORITHM;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        DIGEST_ALGORITHM = new String(chars).intern();
    }

    public RSASignature$MD2withRSA() {
        // The base adds 10 and MIN_PAD_LENGTH to the digest length, so minDataSize is 18 plus that
        // length.
        super(DIGEST_ALGORITHM, AlgorithmId.MD2_oid, 10);
    }
}
