/*
 * Lets the hardware cipher take input whose length is not a whole number of blocks. Whole blocks
 * go straight to crypto, and any tail is padded to one block, ciphered, and cut back to its own
 * length. Encrypt and decrypt share this path, and initKey fixes the direction.
 */
package com.ibm.crypto.provider;

import javax.crypto.IllegalBlockSizeException;

class BlockAlignedCipherMode extends CipherModeBase {
    /**
     * processBlocks uses this as a byte count, so it must be positive; zero makes the remainder
     * computation throw ArithmeticException.
     */
    private final int blockLength;

    public BlockAlignedCipherMode(String algorithm, String feedback, int blockBits) {
        super(algorithm, feedback);
        this.blockLength = blockBits;
    }

    void decrypt(byte[] inBuf, int inOff, int inLen, byte[] outBuf, int outOff) throws IllegalBlockSizeException {
        this.processBlocks(inBuf, inOff, inLen, outBuf, outOff);
    }

    // Ciphers the whole blocks directly and a trailing partial block through a padded buffer.
    private void processBlocks(byte[] inputBuf, int inOff, int inLen, byte[] outputBuf, int outOff) {
        int remainder = inLen % this.blockLength;
        if (remainder != 0) {
            // Example: blockLength 16 and inLen 37 give remainder 5 and alignedLen 32; 32 bytes
            // are ciphered directly, and the last 5 go through a zero-filled 16-byte buffer of
            // which only 5 bytes are copied back at outOff + 32. An input shorter than one block
            // gives alignedLen 0.
            int alignedLen = inLen / this.blockLength * this.blockLength;
            this.crypto.cipher(inputBuf, alignedLen, inOff, outputBuf, outOff);
            byte[] lastBlock = new byte[this.blockLength];
            System.arraycopy(inputBuf, inOff + alignedLen, lastBlock, 0, remainder);
            this.crypto.cipher(lastBlock, this.blockLength, 0, lastBlock, 0);
            System.arraycopy(lastBlock, 0, outputBuf, outOff + alignedLen, remainder);
        } else {
            this.crypto.cipher(inputBuf, inLen, inOff, outputBuf, outOff);
        }
    }

    void encrypt(byte[] inBuf, int inOff, int inLen, byte[] outBuf, int outOff) throws IllegalBlockSizeException {
        this.processBlocks(inBuf, inOff, inLen, outBuf, outOff);
    }

    /**
     * Unlike the base version, this also passes blockLength to crypto.init; init(Key) must have
     * run first so that crypto and keyBytes are set.
     */
    public void initKey(boolean encrypt) {
        this.encrypting = encrypt;
        this.crypto.init(encrypt, this.keyBytes, this.iv, this.blockLength);
    }
}
