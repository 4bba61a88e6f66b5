package com.ibm.crypto.provider;

import javax.crypto.ShortBufferException;

/**
 * A padding scheme of the block ciphers.
 */
interface Padding {

    /** Pads len bytes at offset in place; returns the number of pad bytes. */
    int pad(byte[] in, int offset, int len) throws ShortBufferException;

    /** Writes len pad bytes at offset. */
    void padWithLen(byte[] in, int offset, int len) throws ShortBufferException;

    /** Returns the length of the data without its padding, or -1 if the padding is bad. */
    int unpad(byte[] in, int offset, int len);

    /** Returns the number of pad bytes a buffer of byteCount bytes needs. */
    int padLength(int byteCount);
}
