/*
 * Chains blocks of an underlying CipherMode in CBC fashion. setUnderlyingCipher must come first:
 * it reads the block size and allocates the buffers, and blockSize stays -1 until then. init then
 * keys the underlying cipher and sets the IV, either from the parameters or at random, and reset
 * copies the IV into chain. chain carries state across calls, so a message may be fed in several
 * block-aligned pieces until the next reset.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;

/**
 * Cipher block chaining: each plaintext block is XORed with the previous
 * ciphertext block (the IV for the first) before it is enciphered.
 */
class CBCMode extends ModeEngine implements FeedbackCipher {

    CipherMode cipher;
    int blockSize = -1;
    private byte[] iv;
    byte[] chain;
    private byte[] block;

    CBCMode() {
    }

    @Override
    public String getFeedback() {
        return "CBC";
    }

    void setUnderlyingCipher(CipherMode cipher) throws NoSuchAlgorithmException {
        // blockSize is assigned inside the test, so it holds whatever the cipher reported, even a
        // rejected value.
        if (cipher == null || (blockSize = cipher.getBlockSize()) <= 0) {
            throw new NoSuchAlgorithmException("No block cipher under the mode");
        }
        this.cipher = cipher;
        chain = new byte[blockSize];
        block = new byte[blockSize];
    }

    @Override
    int getBlockSize() {
        return blockSize;
    }

    @Override
    public byte[] getIV() {
        return iv;
    }

    @Override
    void init(Key key) throws InvalidKeyException {
        cipher.init(key);
        iv = new byte[blockSize];
        // With no parameters a fresh random IV is made; the caller reads it with getIV in order to
        // decrypt later.
        new SecureRandom().nextBytes(iv);
        reset();
    }

    @Override
    void init(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        byte[] newIv;
        if (params instanceof IvParameterSpec) {
            newIv = ((IvParameterSpec) params).getIV();
        } else if (params instanceof RC2ParameterSpec) {
            newIv = ((RC2ParameterSpec) params).getIV();
        } else {
            throw new InvalidAlgorithmParameterException("IV expected");
        }
        if (newIv == null || newIv.length != blockSize) {
            throw new InvalidAlgorithmParameterException("IV must be " + blockSize + " bytes");
        }
        // An RC2ParameterSpec carries RC2 key settings as well as the IV, so it is passed on to
        // the underlying cipher.
        if (params instanceof RC2ParameterSpec) {
            cipher.init(key, params);
        } else {
            cipher.init(key);
        }
        // Cloned so that later changes to the caller's array do not alter the IV.
        iv = newIv.clone();
        reset();
    }

    @Override
    public void reset() {
        System.arraycopy(iv, 0, chain, 0, blockSize);
    }

    @Override
    void encrypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        // Only whole blocks are taken: with 8-byte blocks, 16 bytes are two blocks and 20 bytes
        // are rejected before any state changes.
        if (inLength % blockSize != 0) {
            throw new IllegalBlockSizeException("Input length not a multiple of " + blockSize);
        }
        for (int end = inOffset + inLength; inOffset < end; inOffset += blockSize, outOffset += blockSize) {
            for (int i = 0; i < blockSize; i++) {
                // chain, which holds the previous ciphertext block, is XORed in place with the
                // plaintext and then enciphered; the new ciphertext block is then copied back as
                // the next chain value.
                chain[i] ^= in[inOffset + i];
            }
            cipher.encrypt(chain, 0, blockSize, out, outOffset);
            System.arraycopy(out, outOffset, chain, 0, blockSize);
        }
    }

    @Override
    void decrypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        if (inLength % blockSize != 0) {
            throw new IllegalBlockSizeException("Input length not a multiple of " + blockSize);
        }
        for (int end = inOffset + inLength; inOffset < end; inOffset += blockSize, outOffset += blockSize) {
            // keep the ciphertext block: out may be the same array as in
            System.arraycopy(in, inOffset, block, 0, blockSize);
            cipher.decrypt(block, 0, blockSize, out, outOffset);
            for (int i = 0; i < blockSize; i++) {
                out[outOffset + i] ^= chain[i];
            }
            // The saved ciphertext block becomes the chain value for the next block.
            System.arraycopy(block, 0, chain, 0, blockSize);
        }
    }
}
