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

public final class HmacMD2 extends MacSpi implements Cloneable {

    private MessageDigest digest;
    private byte[] innerPad, outerPad;
    private boolean padPending = true;
    
    private static final int BLOCK_SIZE = 16;
    private static final int KEY_SIZE = 16;
    private static final String[] messages;
    
    static {
        String[] encoded = new String[] { "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
    }

    /**
     * Reverses the XOR obfuscation applied to the string constants.
     */
    private static String decode(String string) {
        char array[] = string.toCharArray();
        for (int arrayi = 0, buff=0x00, arraylen = array.length; arraylen > arrayi; arrayi++) {
            switch (arrayi % 5) {
            	    	case 0: buff = 0x46; break;
            	    	case 1: buff = 0x0c; break;
            	    	case 2: buff = 0x69; break;
            	    	case 3: buff = 0x4d; break;
            	    	default: buff = 0x0f; break;
            }
            array[arrayi] ^= buff;
        }
        return new String(array).intern();
    }

    public HmacMD2() {
        try {
            digest = MessageDigest.getInstance(messages[4], messages[3]);
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException(nsae.getMessage());
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException(nspe.getMessage());
        }
        innerPad = new byte[BLOCK_SIZE];
        outerPad = new byte[BLOCK_SIZE];
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(messages[5]);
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
     * Initializes this object with the specified key and
     * algorithm parameters.
     *
     * @param key the secret key.
     * @param params the algorithm parameters.
     *
     * @exception InvalidAlgorithmParameterException if the specified
     * algorithm parameters are inappropriate for this MAC.
     * @exception InvalidKeyException if the specified key does not have
     * a valid encoding for this algorithm.
     */
    protected void engineInit(Key key, AlgorithmParameterSpec params)
	throws InvalidKeyException, InvalidAlgorithmParameterException {

	if (params != null)
	    throw new InvalidAlgorithmParameterException(messages[2]);
        if (key == null || !(key instanceof SecretKey))
	    throw new InvalidKeyException(messages[1]);
           

	byte[] keyBytes = key.getEncoded();
        if (keyBytes == null || keyBytes.length == 0)
	    throw new InvalidKeyException(messages[0]);

	// drop any data left from the previous key
	engineReset();
	if (keyBytes.length > KEY_SIZE)
	    keyBytes = digest.digest(keyBytes);

	byte[] workingKeyBytes = null;

	if (keyBytes.length == KEY_SIZE)
	    workingKeyBytes = keyBytes;
	else {
	    workingKeyBytes = new byte[KEY_SIZE];
	    System.arraycopy(keyBytes, 0, workingKeyBytes, 0, keyBytes.length);
	    for (int i = keyBytes.length; i < KEY_SIZE; i++)
		workingKeyBytes[i] = 0;
	}
	    
	for (int i = 0; i < KEY_SIZE; i++) {
	    innerPad[i] = (byte)(workingKeyBytes[i] ^ 0x36);
	    outerPad[i] = (byte)(workingKeyBytes[i] ^ 0x5C);
	}

	for (int i = 0; i < keyBytes.length; i++)
	    keyBytes[i] = 0;
	if (workingKeyBytes != keyBytes)
	    for (int i = 0; i < workingKeyBytes.length; i++)
		workingKeyBytes[i] = 0;
	workingKeyBytes = null;
	keyBytes	  = null;
    }

    /**
     * Processes the specified byte.
     *
     * @param input the input byte to be processed.
     */
    protected void engineUpdate(byte input) {

        if (padPending) {
            digest.update(innerPad);
            padPending = false;
        }

        digest.update(input);
    }

    /**
     * Processes len number of bytes starting from offset in the supplied
     * input buffer.
     *
     * @param input the buffer containing input data..
     * @param offset the offset in the input buffer at which to start.
     * @param len the number of bytes to process from offset position.
     */
    protected void engineUpdate(byte[] input, int offset, int len) {

        if (padPending) {
            digest.update(innerPad);
            padPending = false;
	    }

        digest.update(input, offset, len);
    }

    /**
     * Finishes the HMAC operation.
     *
     * @return the result of the HMAC operation.
     */
    protected byte [] engineDoFinal() {

        if (padPending)
            digest.update(innerPad);
        else
            padPending = true;
            
        byte[] innerDigest = digest.digest();

        digest.update(outerPad);

        return digest.digest(innerDigest);
    }

    /**
     * Resets the HMAC.
     */
    protected void engineReset() {

        digest.reset();
	    padPending = true;
    }


    /**
     * Clones this object.
     */
    public Object clone() {

	HmacMD2 result = null;
	
	try {
	    result = (HmacMD2) super.clone();
	    result.digest = (MessageDigest) digest.clone();
           
	    result.innerPad = innerPad.clone();
	    result.outerPad = outerPad.clone();
	    result.padPending = padPending;

	} catch (CloneNotSupportedException e) {
	    // Ignore. Won't happen.
	}

	return result;
    }
}
