package com.ibm.crypto.provider;

/**
 * Cipher feedback under the name BlowfishCipher uses.
 */
class CfbMode extends CFBMode {

    CfbMode(int unitBytes) {
        super(unitBytes);
    }
}
