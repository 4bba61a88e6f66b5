/*
 * Adapts a DESedeCipher to the JCE CipherSpi contract. The constructor builds a single delegate
 * from two strings prepared in a static initializer. Every engine method except the block-size
 * query forwards its arguments unchanged and returns the delegate's result. The delegate therefore
 * holds all mode, padding, key and buffered-data state, and the usual call order (init before
 * update, doFinal, wrap or unwrap) is enforced there.
 */
package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * Triple DES cipher that delegates all work to a {@link DESedeCipher}.
 */
public final class TDCNP extends CipherSpi {    
   
    /**
     * The one delegate for this instance, created in the constructor and used by every forwarding
     * method.
     */
    private DESedeCipher cipher;
    private static final String[] strings = new String[2];
    static 
    {
        // Decodes the obfuscated strings by XOR-ing each character with a repeating key
        String key = "\001cOgG";
        String cipherText = "";
        int index = 0;
        int i = -1;
        while(true) {
            char ac[] = cipherText.toCharArray();
            // Each character is XORed with the key character at the same position modulo the key
            // length, so the five key characters repeat across the text.
            for(int k1 = 0; k1 < ac.length; k1++)
                ac[k1] ^= key.charAt(k1 % key.length());

            String text = (new String(ac)).intern();
            // The selector starts at -1, so the first pass takes the default branch: it stores
            // strings[0], moves to index 1 and case 0, and loops again. The second pass stores
            // strings[1] and breaks out, so exactly two passes run.
            switch(i)
            {
            default:
                strings[index] = text;
                index = 1;
                i = 0;
                cipherText = "";
                continue;
            case 0: // '\0'
                strings[index] = text;
                break;
            }
            break;
        }
    }
    
    public TDCNP() { 

        try 
        {
            // The array entries are passed in reverse order: strings[1] first, then strings[0].
            cipher = new DESedeCipher(strings[1], strings[0]);
        } 
            catch(Exception e) 
        {
            // The exception is printed and not rethrown, so construction still completes and
            // cipher keeps its default null value in that case.
            e.printStackTrace();
        } 
    }
    
    @Override
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException { 
        this.cipher.engineSetMode(mode);
    }
    
    @Override
    protected void engineSetPadding(String paddingName) throws NoSuchPaddingException { 
        this.cipher.engineSetPadding(paddingName);
    }
    
    /**
     * Answered locally as a constant instead of being delegated, so the result does not depend on
     * the delegate's mode or padding.
     */
    @Override
    protected int engineGetBlockSize() {
        // DES block size in bytes
        return 8;
    }

    @Override
    protected int engineGetOutputSize(int inputLen) {
        // Per the CipherSpi contract, the result accounts for the delegate's padding and for any
        // bytes still buffered from earlier update calls.
        return this.cipher.engineGetOutputSize(inputLen);
    }

    @Override
    protected byte[] engineGetIV() {
        return this.cipher.engineGetIV();
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        return this.cipher.engineGetParameters();
    }
    
    /**
     * The three init overloads differ only in how parameters are supplied; each hands the
     * operation mode, key and randomness source to the delegate.
     */
    @Override
    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        this.cipher.engineInit(opmode, key, random); 
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) 
        throws InvalidKeyException, InvalidAlgorithmParameterException {
           this.cipher.engineInit(opmode, key, params, random);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
           this.cipher.engineInit(opmode, key, params, random);
    }

    /**
     * Returns only the output the delegate can produce now; leftover partial-block bytes stay
     * buffered in it until doFinal.
     */
    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        return this.cipher.engineUpdate(input, inputOffset, inputLen);
    }

    @Override
    protected int engineUpdate(byte[] input, int inputOffset, 
                               int inputLen, byte[] output,
                               int outputOffset) throws ShortBufferException {
     return this.cipher.engineUpdate(input, inputOffset, inputLen, output, outputOffset);
    }

    /**
     * Processes any remaining input together with the buffered bytes and completes the operation.
     */
    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset,
                                   int inputLen) throws IllegalBlockSizeException, BadPaddingException {
        return this.cipher.engineDoFinal(input, inputOffset, inputLen);
    }

    @Override
    protected int engineDoFinal(byte[] input, int inputOffset,
                                int inputLen, byte[] output, int outputOffset) 
        throws IllegalBlockSizeException, ShortBufferException, BadPaddingException {
           return this.cipher.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
    }

    @Override
    protected int engineGetKeySize(Key key) throws InvalidKeyException { 
        return this.cipher.engineGetKeySize(key);
    }
    
    /**
     * Wrap and unwrap go through the same delegate, which must have been initialised in the
     * matching wrap or unwrap mode.
     */
    @Override
    protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
        return this.cipher.engineWrap(key);
    }

    @Override
    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm,
                               int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException {
    return this.cipher.engineUnwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);    
    }
}
