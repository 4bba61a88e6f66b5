package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

/**
 * Cipher text stealing (CTSEngine) under the name BlowfishCipher and RC2 use.
 */
class CTRMode extends CTSEngine {

    CTRMode(CipherMode cipher) throws NoSuchAlgorithmException {
        super(cipher);
    }
}
