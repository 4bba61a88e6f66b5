package com.ibm.crypto.provider;

/**
 * Cipher feedback under the name DESCipher and DESedeCipher use.
 */
class CFBEngine extends CFBMode {

    CFBEngine(int unitBytes) {
        super(unitBytes);
    }
}
