/*
 * Runs single blocks of a named cipher through a JDK Cipher in ECB mode without padding, so the
 * mode classes above it do all the chaining. init copies the key's encoding into a SecretKeySpec
 * and drops any old ciphers. expandKey then builds one encrypting and one decrypting Cipher from
 * it, and encrypt and decrypt hand their ranges to those ciphers through run.
 */
package com.ibm.crypto.provider;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/**
 * The raw Blowfish block cipher under the modes of BlowfishCipher, and the
 * base of the other raw block ciphers: each block goes through the JDK's own
 * provider in ECB mode without padding.
 */
class BlockCipherEngine extends ModeEngine {

    private static final String JDK_PROVIDER = "SunJCE";

    private final String algorithm;
    private final int blockSize;
    private SecretKeySpec keySpec;
    private Cipher encryptor;
    private Cipher decryptor;

    /**
     * The no-argument form is Blowfish with 8-byte blocks.
     */
    BlockCipherEngine() {
        this("Blowfish", 8);
    }

    BlockCipherEngine(String algorithm, int blockSize) {
        this.algorithm = algorithm;
        this.blockSize = blockSize;
    }

    @Override
    int getBlockSize() {
        return blockSize;
    }

    @Override
    void init(Key key) throws InvalidKeyException {
        if (key == null) {
            throw new InvalidKeyException("No key given");
        }
        byte[] encoded = key.getEncoded();
        if (encoded == null || encoded.length == 0) {
            throw new InvalidKeyException("Key has no encoding");
        }
        keySpec = new SecretKeySpec(encoded, algorithm);
        // Clearing both ciphers makes expandKey rebuild them for the new key instead of returning
        // early with the old ones.
        encryptor = null;
        decryptor = null;
        expandKey();
    }

    @Override
    void init(Key key, AlgorithmParameterSpec params) throws InvalidKeyException {
        init(key);
    }

    /**
     * Sets up the key schedules of both directions for the key given to init.
     */
    void expandKey() throws InvalidKeyException {
        if (keySpec == null) {
            throw new InvalidKeyException("No key given");
        }
        // The ciphers are already built for the current key; init clears them first, so a repeated
        // call only skips the work.
        if (encryptor != null) {
            return;
        }
        try {
            Cipher e = Cipher.getInstance(algorithm + "/ECB/NoPadding", JDK_PROVIDER);
            e.init(Cipher.ENCRYPT_MODE, keySpec);
            Cipher d = Cipher.getInstance(algorithm + "/ECB/NoPadding", JDK_PROVIDER);
            d.init(Cipher.DECRYPT_MODE, keySpec);
            encryptor = e;
            decryptor = d;
        } catch (InvalidKeyException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }

    @Override
    void encrypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        run(encryptor, in, inOffset, inLength, out, outOffset);
    }

    @Override
    void decrypt(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        run(decryptor, in, inOffset, inLength, out, outOffset);
    }

    private void run(Cipher c, byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
            throws IllegalBlockSizeException {
        // The cipher is null until expandKey succeeds, so encrypt or decrypt before init ends
        // here.
        if (c == null) {
            throw new IllegalStateException("Cipher not initialized");
        }
        try {
            // With NoPadding, a length that is not a multiple of the block size throws
            // IllegalBlockSizeException, which passes through; several blocks in one range are
            // each enciphered on their own.
            c.doFinal(in, inOffset, inLength, out, outOffset);
        } catch (IllegalBlockSizeException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }
}
