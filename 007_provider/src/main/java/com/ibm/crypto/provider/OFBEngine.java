package com.ibm.crypto.provider;

/**
 * Output feedback (CfbMode2) under the name DESCipher and DESedeCipher use.
 */
class OFBEngine extends CfbMode2 {

    OFBEngine(int unitBytes) {
        super(unitBytes);
    }
}
