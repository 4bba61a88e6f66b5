package com.ibm.crypto.provider;

/**
 * Cipher block chaining under the name BlowfishCipher uses for its chaining mode.
 */
class OfbMode extends CBCMode {

    OfbMode() {
    }
}
