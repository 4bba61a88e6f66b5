package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.AEADBadTagException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * An authenticated-encryption mode: the whole message goes through in one
 * final call, the tag is appended on encryption and checked on decryption.
 */
abstract class AEngine {

    abstract int getBlockSize();

    abstract void init(Key key) throws InvalidKeyException;

    abstract void init(Key key, AlgorithmParameterSpec spec)
            throws InvalidKeyException, InvalidAlgorithmParameterException;

    abstract void encryptFinal(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException, ShortBufferException;

    abstract void decryptFinal(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException, AEADBadTagException;
}
