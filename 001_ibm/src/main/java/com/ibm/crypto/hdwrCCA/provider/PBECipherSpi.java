/*
 * Delegates password-based encryption to a JDK Cipher of the algorithm name the subclass gives.
 * Every init call first turns the supplied key into a PBE key from the SecretKeyFactory of the
 * same name, then hands it to the wrapped cipher. All other engine methods forward directly. The
 * one wrapped cipher is created in the constructor and kept across calls, so its state (IV,
 * parameters, buffered input) is what getIV, getParameters, update and doFinal report. Mode and
 * padding can only be confirmed as CBC and PKCS5Padding.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.PBEKeySpec;

/**
 * A password-based cipher of the key protectors, handed on to the JDK's cipher of the same standard name:
 * the password of a {@link PBEKey} (or any raw password key) becomes the JDK's PBE key.
 */
abstract class PBECipherSpi extends CipherSpi {

    private final String algorithm;
    private final Cipher cipher;

    /**
     * Cipher.getInstance throws if no installed provider offers this name, so a subclass cannot be
     * built for an algorithm the platform lacks.
     */
    protected PBECipherSpi(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        this.algorithm = algorithm;
        this.cipher = Cipher.getInstance(algorithm);
    }

    private Key toPbeKey(Key key) throws InvalidKeyException {
        // A null key, or one whose getEncoded returns null, is refused before either branch runs.
        if (key == null || key.getEncoded() == null) {
            throw new InvalidKeyException("No password key");
        }
        char[] password;
        if (key instanceof PBEKey) {
            password = ((PBEKey) key).getPassword();
        } else {
            // A key that is not a PBEKey has each encoded byte masked to 7 bits and widened to a
            // char; for example 0xC1 becomes 'A' (0x41).
            byte[] encoded = key.getEncoded();
            password = new char[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                password[i] = (char) (encoded[i] & 0x7f);
            }
            // The encoded bytes are zeroed once they have been turned into chars.
            Arrays.fill(encoded, (byte) 0);
        }
        PBEKeySpec spec = new PBEKeySpec(password);
        try {
            return SecretKeyFactory.getInstance(algorithm).generateSecret(spec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new InvalidKeyException(e.getMessage(), e);
        } finally {
            // The spec's password and the local char array are cleared in finally, on success and
            // on failure alike.
            spec.clearPassword();
            Arrays.fill(password, ' ');
        }
    }

    @Override
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        // The check only accepts or rejects; nothing is passed on to the wrapped cipher, which
        // keeps the mode its algorithm name gives.
        if (!mode.equalsIgnoreCase("CBC")) {
            throw new NoSuchAlgorithmException("Invalid cipher mode: " + mode);
        }
    }

    @Override
    protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        if (!padding.equalsIgnoreCase("PKCS5Padding")) {
            throw new NoSuchPaddingException("Invalid padding: " + padding);
        }
    }

    @Override
    protected int engineGetBlockSize() {
        return cipher.getBlockSize();
    }

    @Override
    protected int engineGetOutputSize(int inputLen) {
        return cipher.getOutputSize(inputLen);
    }

    @Override
    protected byte[] engineGetIV() {
        return cipher.getIV();
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        return cipher.getParameters();
    }

    @Override
    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        // Each init overload converts the key anew, so a fresh PBE key is made on every init.
        cipher.init(opmode, toPbeKey(key), random);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        cipher.init(opmode, toPbeKey(key), params, random);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        cipher.init(opmode, toPbeKey(key), params, random);
    }

    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        // Update and doFinal go straight to the wrapped cipher, so it must have been initialised
        // through one of the init overloads first.
        return cipher.update(input, inputOffset, inputLen);
    }

    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws ShortBufferException {
        return cipher.update(input, inputOffset, inputLen, output, outputOffset);
    }

    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
        throws IllegalBlockSizeException, BadPaddingException {
        return cipher.doFinal(input, inputOffset, inputLen);
    }

    @Override
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
        throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        return cipher.doFinal(input, inputOffset, inputLen, output, outputOffset);
    }
}
