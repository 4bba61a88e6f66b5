package com.ibm.crypto.hdwrCCA.provider;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * The PBES2 ciphers (PKCS #5 v2) of {@link PBES2KeyProtector}: handed on to the JDK's ciphers of the same names.
 */
abstract class PBES2Core extends PBECipherSpi {

    PBES2Core(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        super(algorithm);
    }

    /** PBES2 with HMAC-SHA1 as the key derivation's PRF and AES-128 (CBC, PKCS#5 padding). */
    static final class HmacSHA1AndAES_128 extends PBES2Core {
        HmacSHA1AndAES_128() throws NoSuchAlgorithmException, NoSuchPaddingException {
            super("PBEWithHmacSHA1AndAES_128");
        }
    }
}
