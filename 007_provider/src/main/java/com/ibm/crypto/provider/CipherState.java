package com.ibm.crypto.provider;

/**
 * The raw DES block cipher with its key, under the DES modes.
 */
final class CipherState extends BlockCipherEngine {

    private boolean encrypting = true;

    CipherState() {
        super("DES", 8);
    }

    /** Records the direction the mode above runs the key in. */
    void setEncrypting(boolean encrypting) {
        this.encrypting = encrypting;
    }
}
