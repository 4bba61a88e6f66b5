package com.ibm.crypto.provider;

/**
 * The raw AES block cipher with its key schedule, under the AES modes.
 */
final class AESKeySizes extends BlockCipherEngine implements AESParams {

    AESKeySizes() {
        super("AES", 16);
    }

    /** Whether len is an AES key length in bytes. */
    static boolean isValidKeySize(int len) {
        for (int size : AES_KEYSIZES) {
            if (size == len) {
                return true;
            }
        }
        return false;
    }
}
