/*
 * Abstract contract for an unauthenticated block cipher mode: a subclass reports its block size,
 * is keyed through either init, and then moves a byte range from input to output at an offset.
 * Unlike the authenticated variant, decryption signals only size errors.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

abstract class BlockCipherMode {
    abstract int getBlockSize();
    abstract void init(Key key) throws InvalidKeyException;
    abstract void init(Key key, AlgorithmParameterSpec parameters) throws InvalidKeyException, InvalidAlgorithmParameterException;

    abstract void encrypt(byte[] input, int inOffset, int inLength, byte[] output, int outOffset) throws IllegalBlockSizeException;

    /**
     * Defaults to encrypt, and decryptBlocks likewise to decrypt, so only modes with special
     * whole-block handling, such as ciphertext stealing, need to override them.
     */
    void encryptBlocks(byte[] input, int inOffset, int inLength, byte[] output, int outOffset) throws IllegalBlockSizeException {
        encrypt(input, inOffset, inLength, output, outOffset);
    }

    abstract void decrypt(byte[] input, int inOffset, int inLength, byte[] output, int outOffset) throws IllegalBlockSizeException;

    void decryptBlocks(byte[] input, int inOffset, int inLength, byte[] output, int outOffset) throws IllegalBlockSizeException {
        decrypt(input, inOffset, inLength, output, outOffset);
    }
}
