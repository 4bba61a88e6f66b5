package com.ibm.crypto.provider;

/**
 * The AES constants shared by the AES classes of this provider.
 */
interface AESParams {

    /** The AES key sizes in bytes, smallest first. */
    int[] AES_KEYSIZES = { 16, 24, 32 };
}
