package com.ibm.crypto.provider;

/**
 * The raw triple DES block cipher under the DESede modes.
 */
final class DesCore extends BlockCipherEngine {

    DesCore() {
        super("DESede", 8);
    }

    /**
     * Called with the direction the mode above runs the key in: both
     * directions are set up by init, so nothing changes here.
     */
    void setEncrypting(boolean encrypting) {
    }
}
