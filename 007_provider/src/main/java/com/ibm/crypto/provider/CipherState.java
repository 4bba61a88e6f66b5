package com.ibm.crypto.provider;

/**
 * The raw DES block cipher with its key, under the DES modes.
 */
final class CipherState extends BlockCipherEngine {

    CipherState() {
        super("DES", 8);
    }

    /**
     * Called with the direction the mode above runs the key in: both
     * directions are set up by init, so nothing changes here.
     */
    void setEncrypting(boolean encrypting) {
    }
}
