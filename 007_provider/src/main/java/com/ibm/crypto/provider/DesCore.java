package com.ibm.crypto.provider;

/**
 * The raw triple DES block cipher under the DESede modes.
 */
final class DesCore extends BlockCipherEngine {

    private boolean encrypting = true;

    DesCore() {
        super("DESede", 8);
    }

    /** Records the direction the mode above runs the key in. */
    void setEncrypting(boolean encrypting) {
        this.encrypting = encrypting;
    }
}
