package com.ibm.crypto.provider;

/**
 * Propagating cipher block chaining (CipherFeedbackMode) under the name DESCipher
 * and DESedeCipher use.
 */
class PCBCEngine extends CipherFeedbackMode {

    PCBCEngine() {
    }
}
