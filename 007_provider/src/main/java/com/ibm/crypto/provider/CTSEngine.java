/*
 * Does the CS3 form of ciphertext stealing on top of CBCMode's chain and block cipher.
 * encryptBlocks and decryptBlocks each take the whole remaining message. The lead blocks go
 * through plain CBC, and then the last full block and the partial block are handled by hand. Input
 * is copied to buf first, so out may overlap in.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

import javax.crypto.IllegalBlockSizeException;

/**
 * Cipher text stealing (CBC-CS3): cipher block chaining whose last two
 * blocks are swapped, the last one cut to the length of the last plaintext
 * block, so any length of at least one block needs no padding. The cipher
 * classes hold back more than one block until the final call.
 */
class CTSEngine extends CBCMode {

    CTSEngine(CipherMode cipher) throws NoSuchAlgorithmException {
        setUnderlyingCipher(cipher);
    }

    @Override
    public String getFeedback() {
        return "CTS";
    }

    @Override
    void encryptBlocks(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        if (inLength < blockSize) {
            throw new IllegalBlockSizeException("Input must be at least " + blockSize + " bytes");
        }
        // A single block needs no stealing and is plain CBC.
        if (inLength == blockSize) {
            encrypt(in, inOffset, inLength, out, outOffset);
            return;
        }
        byte[] buf = new byte[inLength];
        System.arraycopy(in, inOffset, buf, 0, inLength);
        int left = inLength % blockSize;
        if (left == 0) {
            encrypt(buf, 0, inLength, out, outOffset);
            // A whole number of blocks is plain CBC with the last two ciphertext blocks swapped.
            swapLastBlocks(out, outOffset + inLength - 2 * blockSize);
            return;
        }
        // lead counts the bytes before the last full block and the partial block: with 8-byte
        // blocks and 21 bytes, left is 5 and lead is 8.
        int lead = inLength - blockSize - left;
        if (lead > 0) {
            encrypt(buf, 0, lead, out, outOffset);
        }
        byte[] tmp = new byte[blockSize];
        for (int i = 0; i < blockSize; i++) {
            chain[i] ^= buf[lead + i];
        }
        cipher.encrypt(chain, 0, blockSize, tmp, 0);
        byte[] r = new byte[blockSize];
        for (int i = 0; i < blockSize; i++) {
            // tmp is the CBC block of the last full plaintext block. r is the partial plaintext
            // XORed into the first left bytes of tmp, with the tail of tmp kept. E(r) is written
            // as the full block, followed by the first left bytes of tmp.
            r[i] = (i < left) ? (byte) (tmp[i] ^ buf[lead + blockSize + i]) : tmp[i];
        }
        cipher.encrypt(r, 0, blockSize, out, outOffset + lead);
        System.arraycopy(tmp, 0, out, outOffset + lead + blockSize, left);
    }

    @Override
    void decryptBlocks(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        if (inLength < blockSize) {
            throw new IllegalBlockSizeException("Input must be at least " + blockSize + " bytes");
        }
        if (inLength == blockSize) {
            decrypt(in, inOffset, inLength, out, outOffset);
            return;
        }
        byte[] buf = new byte[inLength];
        System.arraycopy(in, inOffset, buf, 0, inLength);
        int left = inLength % blockSize;
        if (left == 0) {
            swapLastBlocks(buf, inLength - 2 * blockSize);
            decrypt(buf, 0, inLength, out, outOffset);
            return;
        }
        int lead = inLength - blockSize - left;
        if (lead > 0) {
            decrypt(buf, 0, lead, out, outOffset);
        }
        byte[] tmp = new byte[blockSize];
        cipher.decrypt(buf, lead, blockSize, tmp, 0);
        byte[] last = new byte[blockSize];
        for (int i = 0; i < blockSize; i++) {
            last[i] = (i < left) ? buf[lead + blockSize + i] : tmp[i];
        }
        // The partial plaintext is written now, before tmp is reused below. last joins the partial
        // ciphertext with the tail of the first decryption, which gives back the full block that
        // encryption cut. Decrypting last and XORing it with chain yields the last full plaintext
        // block.
        for (int i = 0; i < left; i++) {
            out[outOffset + lead + blockSize + i] = (byte) (buf[lead + blockSize + i] ^ tmp[i]);
        }
        cipher.decrypt(last, 0, blockSize, tmp, 0);
        for (int i = 0; i < blockSize; i++) {
            out[outOffset + lead + i] = (byte) (tmp[i] ^ chain[i]);
        }
    }

    private void swapLastBlocks(byte[] b, int off) {
        byte[] t = new byte[blockSize];
        System.arraycopy(b, off, t, 0, blockSize);
        System.arraycopy(b, off + blockSize, b, off, blockSize);
        System.arraycopy(t, 0, b, off + blockSize, blockSize);
    }
}
