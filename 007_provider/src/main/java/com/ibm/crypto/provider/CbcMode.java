package com.ibm.crypto.provider;

/**
 * Electronic codebook under the name BlowfishCipher, Mars and AESWrapCipher
 * use for their plain (no feedback) mode.
 */
class CbcMode extends PlainEngine {

    CbcMode() {
    }
}
