package com.ibm.crypto.provider;

/**
 * Electronic codebook under the name RC2 uses.
 */
class ECBMode extends PlainEngine {

    ECBMode() {
    }
}
