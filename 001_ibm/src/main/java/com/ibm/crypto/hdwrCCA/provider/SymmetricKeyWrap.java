package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;

/**
 * Base of the key-wrap ciphers (AES, DESede, TR-31): they only wrap and unwrap keys on the card, so the data
 * operations of a cipher are refused; holds the checks every init shares.
 */
abstract class SymmetricKeyWrap extends CipherSpi {

    /** Where an unwrapped key is put when the parameters name no hardware type. */
    protected static final SymmetricKeyConstants.KeyType DEFAULT_KEY_TYPE =
        SymmetricKeyConstants.KeyType.SECURE_INTERNAL_TOKEN;

    /** The mode the cipher was last initialized for. */
    enum CipherState {
        UNINITIALIZED, WRAP, UNWRAP
    }

    /**
     * Checks shared by every engineInit: a wrap or unwrap mode, a key, and parameters that are absent or
     * a {@link CCAAlgorithmParameterSpec}.
     */
    protected void validateInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (opmode != Cipher.WRAP_MODE && opmode != Cipher.UNWRAP_MODE) {
            throw new UnsupportedOperationException("This cipher can only be used for key wrapping and unwrapping");
        }
        if (key == null) {
            throw new InvalidKeyException("No key given");
        }
        if (params != null && !(params instanceof CCAAlgorithmParameterSpec)) {
            throw new InvalidAlgorithmParameterException("Parameters must be a CCAAlgorithmParameterSpec");
        }
    }

    @Override
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        throw new NoSuchAlgorithmException("Cannot set the mode of a key-wrap cipher: " + mode);
    }

    @Override
    protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        throw new NoSuchPaddingException("Cannot set the padding of a key-wrap cipher: " + padding);
    }

    @Override
    protected byte[] engineGetIV() {
        return null;
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        return null;
    }

    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        throw new IllegalStateException("This cipher can only be used for key wrapping and unwrapping");
    }

    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
        throw new IllegalStateException("This cipher can only be used for key wrapping and unwrapping");
    }

    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) {
        throw new IllegalStateException("This cipher can only be used for key wrapping and unwrapping");
    }

    @Override
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) {
        throw new IllegalStateException("This cipher can only be used for key wrapping and unwrapping");
    }
}
