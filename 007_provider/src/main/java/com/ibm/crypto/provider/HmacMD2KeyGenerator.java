package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class implements the key generator for the HmacMD2
 * algorithm.
 */
public final class HmacMD2KeyGenerator extends KeyGeneratorSpi {

    /* The random number generator */
    private SecureRandom random = null;

    /** The key size */
    private int keySize = 16;

    public HmacMD2KeyGenerator() {
        if (IBMJCE.isClassVerified(this.getClass()) == false) {
            throw new SecurityException(strings[0]);
        }
    }

    /**
    * Generates a key for the HmacMD2 algorithm.
    *
    * @return a new key for the HmacMD2 algorithm.
    */
    protected SecretKey engineGenerateKey() {
        // get a secure random object if we don't already have one
        if (random == null) {
            try {
                random = SecureRandom.getInstance(strings[3]);
            } catch (NoSuchAlgorithmException e) { 
                random = new SecureRandom(); 
	    }
        }
        // Generate
        byte[] keyBuf = new byte[keySize];
        random.nextBytes(keyBuf);
        return new SecretKeySpec(keyBuf, strings[2]);
    }

    /**
    * This operation is not supported, so an 
    * InvalidAlgorithmParameterException is thrown.
    *
    * @param params the parameters for the key generation
    * @param random the source of randomness for this generator.
    * @exception java.security.InvalidAlgorithmParameterException always
    */
    protected void engineInit(AlgorithmParameterSpec params,
                            SecureRandom random) 
    throws InvalidAlgorithmParameterException {
        throw new InvalidAlgorithmParameterException(strings[1]);
    }

    /**
    * Initializes the key generator.
    *
    * @param random the source of randomness for this generator.
    */
    protected void engineInit(SecureRandom random) { 
        this.random = random;
    }

    /**
    * Initializes the key generator for a certain keysize.
    *
    * @param keysize the keysize. This is an algorithm-specific metric,
    * specified in number of bits.
    * @param random the source of randomness for this generator.
    */
    protected void engineInit(int keysize, SecureRandom random) { 
        this.keySize = (keysize+7)/8;
        engineInit(random);
    }

    // private strings
    private static final String[] strings;

    // decodes the XOR-obfuscated string table
    static {
        String encoded = "";
        char[] charArray;
        char aChar, pad;
        String[] decoded = new String[4];
        int index = 0;
        decode:
        for (int mode = -1;; mode++) {
            charArray = encoded.toCharArray();
            pad = 0;
            for(int i = 0; i < charArray.length; i++) {
                switch(i % 5) {
                case 0: pad = 0x04; break;
                case 1: pad = 0x54; break;
                case 2: pad = 0x5e; break;
                case 3: pad = 0x72; break;
                case 4: pad = 0x70; break;
                }
                aChar = charArray[i];
                charArray[i] = (char) (aChar ^ pad);
            }
            encoded = new String(charArray).intern();
            switch (mode) {
            case 0:
                decoded[index++] = encoded;
                encoded = "";
                break;
            case 1:
                decoded[index++] = encoded;
                encoded = "";
                break;
            case 2:
                decoded[index++] = encoded;
                break decode;
            default:
                decoded[index++] = encoded;
                encoded = "";
                break;
            }
        }
        strings = decoded;
    }
}
