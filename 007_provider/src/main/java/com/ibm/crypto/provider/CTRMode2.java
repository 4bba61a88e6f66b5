package com.ibm.crypto.provider;

/**
 * Counter mode (ECBEngine) under the name BlowfishCipher, Mars and RC2 use.
 */
class CTRMode2 extends ECBEngine {

    CTRMode2() {
    }
}
