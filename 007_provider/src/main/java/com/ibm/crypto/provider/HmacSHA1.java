package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.MacSpi;
import javax.crypto.SecretKey;

/**
 * This is the implementation of the HMAC_SHA1 algorithm.
 */
public final class HmacSHA1
extends MacSpi implements Cloneable {

    /* The message digest object */
    private MessageDigest digest;

    /* Are we starting a new inner digest? */
    private boolean needsInnerPad = true;

    private static final int digestSize = 20;

    private static final int blockSize = 64;

    /* Inner padding block */
    private byte[] innerPad;

    /* Outer padding block */
    private byte[] outerPad;

    public HmacSHA1() throws NoSuchAlgorithmException {
        try {
            digest = MessageDigest.getInstance(strings[4], strings[5]);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        } catch (NoSuchProviderException e) {
            throw new RuntimeException(e.getMessage());
        }
        innerPad = new byte[blockSize];
        outerPad = new byte[blockSize];
        if (IBMJCE.isClassVerified(this.getClass()) == false) {
            throw new SecurityException(strings[3]);
        }
    }

    /**
    * Returns the length of the HMAC in bytes.
    *
    * @return the HMAC length in bytes.
    */
    protected int engineGetMacLength() { 
        return digest.getDigestLength();
    }

    /**
    * Initializes the HMAC with the given secret key and 
    * algorithm parameters.
    *
    * @param key the secret key.
    * @param params the algorithm parameters.
    *
    * @exception InvalidKeyException if the given key is 
    * not a SecretKey or has no encoding.
    * @exception InvalidAlgorithmParameterException if the given algorithm
    * parameters are inappropriate for this MAC. 
    */
    protected void engineInit(Key key, AlgorithmParameterSpec params)
    throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (params != null) {
            throw new InvalidAlgorithmParameterException(strings[2]);
        }
        if (key == null || !(key instanceof SecretKey)) {
            throw new InvalidKeyException(strings[0]);
        }

        // get secret key encoding
        byte[] secret = key.getEncoded();
        if (secret == null || secret.length == 0) {
            throw new InvalidKeyException(strings[1]);
        }

        // drop any data left from the previous key
        engineReset();
        if (secret.length > blockSize) {
            secret = digest.digest(secret);
        }

        // XOR secret padded with 0 using inner and outer padding bytes
        byte[] k_ipad = null;
        if (secret.length == blockSize) {
            k_ipad = secret;
        } else {
            k_ipad = new byte[blockSize];
            System.arraycopy(secret, 0, k_ipad, 0, secret.length);
            for (int i = secret.length; i < blockSize; i++) {
                k_ipad[i] = 0;
            }
        }
        for (int i = 0; i < blockSize; i++) {
            innerPad[i] = (byte) (k_ipad[i] ^ 0x36);
            outerPad[i] = (byte) (k_ipad[i] ^ 0x5c);
        }

        // zero out secret
        for (int i = 0; i < secret.length; i++) {
            secret[i] = 0;
        }

        if (k_ipad != secret) {
            // zero out k_ipad
            for (int i = 0; i < k_ipad.length; i++) {
                k_ipad[i] = 0;
            }
        }
        k_ipad = null;
        secret = null;
    }

    /**
    * Processes the given byte.
    *
    * @param input the input byte to be processed.
    */
    protected void engineUpdate(byte input) {
        if (needsInnerPad) {
            digest.update(innerPad);
            needsInnerPad = false;
        }
        digest.update(input);
    }

    /**
    * Processes the first <code>len</code> bytes in <code>input</code>, 
    * starting at <code>offset</code> inclusive.
    *
    * @param input the input buffer.
    * @param offset the offset in <code>input</code> where the input starts.
    * @param len the number of bytes to process.
    */
    protected void engineUpdate(byte[] input, int offset, int len) {
        if (needsInnerPad) {
            digest.update(innerPad);
            needsInnerPad = false;
        }
        digest.update(input, offset, len);
    }

    /*
    * Completes the HMAC computation and resets the digest for
    * further use, maintaining the secret key that the digest
    * is initialized with.
    *
    * @return the HMAC result.
    */
    protected byte[] engineDoFinal() {
        if (needsInnerPad)
            digest.update(innerPad);
        else
            needsInnerPad = true;
        byte[] tmp = digest.digest();
        digest.update(outerPad);
        return digest.digest(tmp);
    }

    /**
    * Resets the HMAC for further use, maintaining the secret key
    * that the HMAC was initialized with.
    */
    protected void engineReset() {
        digest.reset();
        needsInnerPad = true;
    }

    /*
    * Clones this object.
    */
    public Object clone() {
        HmacSHA1 that = null;
        try {
            that = (HmacSHA1) super.clone();
            that.digest = (MessageDigest) this.digest.clone();
            that.innerPad = this.innerPad.clone();
            that.outerPad = this.outerPad.clone();
            that.needsInnerPad = this.needsInnerPad;
        } catch(CloneNotSupportedException e) {
        }
        return that;
    }

    //private strings
    private final static String[] strings;

    // decodes the XOR-obfuscated string table
    static {
        String encoded = "";
        char[] charArray;
        char aChar, pad;
        String[] decoded = new String[6];
        int index = 0;
        decode:
        for (int mode = -1;; mode++) {
            charArray = encoded.toCharArray();
            pad = 0;
            for(int i = 0; i < charArray.length; i++) {
                switch(i % 5) {
                case 0: pad = 0x5f; break;
                case 1: pad = 0x2c; break;
                case 2: pad = 0x3b; break;
                case 3: pad = 0x25; break;
                case 4: pad = 0x3d; break;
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
                encoded = "";
                break;
            case 3:
                decoded[index++] = encoded;
                encoded = "";
                break;
            case 4:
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
