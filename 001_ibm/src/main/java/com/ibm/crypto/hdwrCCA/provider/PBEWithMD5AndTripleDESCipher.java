package com.ibm.crypto.hdwrCCA.provider;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * PBEWithMD5AndTripleDES, the cipher of {@link KeyProtector}: handed on to the JDK's cipher of that name.
 */
final class PBEWithMD5AndTripleDESCipher extends PBECipherSpi {

    PBEWithMD5AndTripleDESCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        super("PBEWithMD5AndTripleDES");
    }
}
