/*
 * Runs cipher feedback over an underlying CipherMode, using only its encrypt direction for both
 * encryption and decryption. setUnderlyingCipher must come first to fix the block size, the unit
 * and the buffers. init then keys the cipher and sets the IV, and reset loads the IV into the
 * shift register. register carries state across calls, so a message may arrive in several pieces
 * as long as every piece except the last is a whole number of units.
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
 * Cipher feedback with a unit of 1 to blockSize bytes: the enciphered shift
 * register is XORed with the input and the ciphertext is shifted into the
 * register. A last partial unit is allowed.
 */
class CFBMode extends ModeEngine implements FeedbackCipher {

    private CipherMode cipher;
    private int blockSize = -1;
    private int unit;
    private byte[] iv;
    private byte[] register;
    private byte[] keyStream;
    private byte[] ciphertext;

    CFBMode(int unitBytes) {
        unit = unitBytes;
    }

    @Override
    public String getFeedback() {
        return "CFB";
    }

    void setUnderlyingCipher(CipherMode cipher) throws NoSuchAlgorithmException {
        if (cipher == null || (blockSize = cipher.getBlockSize()) <= 0) {
            throw new NoSuchAlgorithmException("No block cipher under the mode");
        }
        this.cipher = cipher;
        // A unit out of range falls back to a full block: a unit of 0 or 12 over an 8-byte block
        // becomes 8.
        if (unit <= 0 || unit > blockSize) {
            unit = blockSize;
        }
        register = new byte[blockSize];
        keyStream = new byte[blockSize];
        ciphertext = new byte[unit];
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
        // With no parameters a fresh random IV is made, which the caller reads later with getIV.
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
        System.arraycopy(iv, 0, register, 0, blockSize);
    }

    @Override
    void encrypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        run(true, in, inOffset, inLength, out, outOffset);
    }

    @Override
    void decrypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        run(false, in, inOffset, inLength, out, outOffset);
    }

    private void run(boolean encrypting, byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        while (inLength > 0) {
            int n = Math.min(unit, inLength);
            // The keystream is always the register enciphered, so decryption also calls the
            // cipher's encrypt.
            cipher.encrypt(register, 0, blockSize, keyStream, 0);
            if (!encrypting) {
                // When decrypting, the ciphertext to feed back is taken from in before out is
                // written; when encrypting, it is taken from out after it is written. Either way
                // it is right even when in and out are the same array.
                System.arraycopy(in, inOffset, ciphertext, 0, n);
            }
            for (int i = 0; i < n; i++) {
                out[outOffset + i] = (byte) (in[inOffset + i] ^ keyStream[i]);
            }
            if (encrypting) {
                System.arraycopy(out, outOffset, ciphertext, 0, n);
            }
            // Only a full unit shifts the register: with 8-byte blocks and a unit of 1, its bytes
            // move left by one and the new ciphertext byte lands at index 7. A shorter unit leaves
            // the register unchanged, which is why a partial unit may only end a message.
            if (n == unit) {
                System.arraycopy(register, unit, register, 0, blockSize - unit);
                System.arraycopy(ciphertext, 0, register, blockSize - unit, unit);
            }
            inOffset += n;
            outOffset += n;
            inLength -= n;
        }
    }
}
