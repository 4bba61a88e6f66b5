package com.ibm.crypto.provider;

/**
 * Output feedback (CfbMode2) under the name BlowfishCipher uses.
 */
class Cfb8Mode extends CfbMode2 {

    Cfb8Mode(int unitBytes) {
        super(unitBytes);
    }
}
