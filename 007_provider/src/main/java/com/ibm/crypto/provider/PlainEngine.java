/*
 * Electronic codebook over a raw block cipher. setUnderlyingCipher records the cipher and its
 * block size, and both init methods pass the key and parameters to it unchanged. encrypt and
 * decrypt check the length, then hand the whole multi-block range to the raw cipher. No IV or
 * chaining state is kept, so calls are independent once the cipher is keyed.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

/**
 * Electronic codebook: each block goes through the raw cipher on its own.
 * The ciphers' default mode.
 */
class PlainEngine extends ModeEngine {

    private CipherMode cipher;
    /**
     * Stays -1 until setUnderlyingCipher succeeds; the length checks in encrypt and decrypt depend
     * on it being set first.
     */
    private int blockSize = -1;

    PlainEngine() {
    }

    void setUnderlyingCipher(CipherMode cipher) throws NoSuchAlgorithmException {
        if (cipher == null || (blockSize = cipher.getBlockSize()) <= 0) {
            throw new NoSuchAlgorithmException("No block cipher under the mode");
        }
        this.cipher = cipher;
    }

    @Override
    int getBlockSize() {
        return blockSize;
    }

    @Override
    void init(Key key) throws InvalidKeyException {
        cipher.init(key);
    }

    @Override
    void init(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        cipher.init(key, params);
    }

    @Override
    void encrypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        // Only whole blocks are accepted. With an 8-byte block, 24 bytes pass, while 20 bytes fail
        // because 20 % 8 = 4. An empty range passes.
        if (inLength % blockSize != 0) {
            throw new IllegalBlockSizeException("Input length not a multiple of " + blockSize);
        }
        cipher.encrypt(in, inOffset, inLength, out, outOffset);
    }

    @Override
    void decrypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        if (inLength % blockSize != 0) {
            throw new IllegalBlockSizeException("Input length not a multiple of " + blockSize);
        }
        cipher.decrypt(in, inOffset, inLength, out, outOffset);
    }
}
