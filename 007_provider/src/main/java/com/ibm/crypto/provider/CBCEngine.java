package com.ibm.crypto.provider;

/**
 * Cipher block chaining under the name DESCipher and DESedeCipher use.
 */
class CBCEngine extends CBCMode {

    CBCEngine() {
    }
}
