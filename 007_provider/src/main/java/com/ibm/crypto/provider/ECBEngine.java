/*
 * Counter-mode stream engine over a raw block cipher. setUnderlyingCipher fixes the block size and
 * sizes the counter and key-stream buffers. init keys the raw cipher and sets the IV, a random one
 * when none is given, then reset copies that IV into the counter. encrypt enciphers the counter
 * one block at a time into keyStream and XORs data bytes with it, so decrypt is the same call.
 * setUnderlyingCipher must run before any init, and the counter and key-stream position carry
 * across encrypt calls until the next reset.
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
 * Counter mode: the enciphered counter block (starting at the IV, counted up
 * as one big-endian number) is XORed with the data, so any length goes
 * through. The DES, triple DES and AES ciphers use it under this name for
 * their stream mode of one-byte units.
 */
class ECBEngine extends ModeEngine implements FeedbackCipher {

    private CipherMode cipher;
    private int blockSize = -1;
    private byte[] iv;
    private byte[] counter;
    private byte[] keyStream;
    /**
     * Index of the next unused key-stream byte. reset sets it to blockSize so the first byte after
     * a reset enciphers a fresh counter block.
     */
    private int used;

    ECBEngine() {
    }

    @Override
    public String getFeedback() {
        return "CTR";
    }

    void setUnderlyingCipher(CipherMode cipher) throws NoSuchAlgorithmException {
        if (cipher == null || (blockSize = cipher.getBlockSize()) <= 0) {
            throw new NoSuchAlgorithmException("No block cipher under the mode");
        }
        this.cipher = cipher;
        counter = new byte[blockSize];
        keyStream = new byte[blockSize];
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
        // Only an RC2 spec goes to the raw cipher, which reads its effective key bits from it; the
        // IV belongs to this mode alone. The IV is checked before any key is set, so a bad IV
        // leaves the raw cipher's key as it was.
        if (params instanceof RC2ParameterSpec) {
            cipher.init(key, params);
        } else {
            cipher.init(key);
        }
        iv = newIv.clone();
        reset();
    }

    @Override
    public void reset() {
        System.arraycopy(iv, 0, counter, 0, blockSize);
        used = blockSize;
    }

    @Override
    void encrypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        for (int i = 0; i < inLength; i++) {
            if (used == blockSize) {
                cipher.encrypt(counter, 0, blockSize, keyStream, 0);
                // Adds one to the counter as a big-endian number, carrying leftward while a byte
                // wraps to zero: ...00 FF becomes ...01 00, and an all-FF counter wraps to all
                // zero.
                for (int k = blockSize - 1; k >= 0 && ++counter[k] == 0; k--) {
                }
                used = 0;
            }
            out[outOffset + i] = (byte) (in[inOffset + i] ^ keyStream[used++]);
        }
    }

    @Override
    void decrypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        encrypt(in, inOffset, inLength, out, outOffset);
    }
}
