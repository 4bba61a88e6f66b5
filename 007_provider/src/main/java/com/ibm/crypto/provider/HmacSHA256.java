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
 * This class constitutes the SHA256 implementation of the Keyed-Hashing for 
 * Message Authentication (HMAC) algorithm.
 *
 */

public final class HmacSHA256 extends MacSpi implements Cloneable {

    private MessageDigest digest;
    private byte[] ipadKey;
    private byte[] opadKey;
    private boolean ipadPending = true;

    private static final int blockSize = 64;

    /**
     * Creates an HMAC object.
     */
    public HmacSHA256() throws NoSuchAlgorithmException {
        try {
            digest = MessageDigest.getInstance(strings[5],strings[4]);
        } catch (NoSuchProviderException e) {
	    throw new RuntimeException(e.getMessage());
	} catch (NoSuchAlgorithmException e) {
	    throw new RuntimeException(e.getMessage());
	}
        ipadKey = new byte[blockSize];
        opadKey = new byte[blockSize];

	// Refuse to work if the provider does not trust this class.
	if (!IBMJCE.isClassVerified(getClass()))
	    throw new SecurityException(strings[3]);	
    }

    /**
     * Returns the length of the HMAC.
     *
     * @return the HMAC length given as the length of the underlying 
     * message digest in bytes.
     */
    protected int engineGetMacLength() {
        return digest.getDigestLength();
    }

    /**
     * Initializes the HMAC with the given secret key and algorithm parameters.
     *
     * @param key the secret key.
     * @param params the algorithm parameters.
     *
     * @exception InvalidKeyException if the given key is inappropriate for
     * initializing this MAC.
     * @exception InvalidAlgorithmParameterException if the given algorithm
     * parameters are inappropriate for this MAC.
     */

    protected void engineInit(Key key, AlgorithmParameterSpec params)
        throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        if (params != null) {
            throw new InvalidAlgorithmParameterException(strings[2]);
	}
        if (key == null || !(key instanceof SecretKey)) {
            throw new InvalidKeyException(strings[1]);
	}
        byte[] secrets = key.getEncoded();
        if (secrets == null || secrets.length == 0) {
            throw new InvalidKeyException(strings[0]);
	}
        // drop any data left from the previous key
        engineReset();
        if (secrets.length > blockSize) {
	    secrets = digest.digest(secrets);
	}

	byte[] sec2 = null;
	// Okay, have to convert to blocksize anyway
	if (secrets.length == blockSize) {
	    sec2 = secrets;
	}
	else {

	    sec2 = new byte[blockSize];
	    System.arraycopy(secrets,0,sec2,0,secrets.length);

	    for (int i = secrets.length; i < blockSize; i++)
		sec2[i] = 0x00;
	}
	
        for (int i = 0; i < blockSize; i++) {
            ipadKey[i] = (byte) (sec2[i] ^ 0x36);
            opadKey[i] = (byte) (sec2[i] ^ 0x5c);
        }

	// Destroy secrets
	for (int i = 0; i < secrets.length; i++)
	    secrets[i] = 0;

	// Destroy the rest
	if (sec2 != secrets) {
	    for (int i = 0; i < sec2.length; i++) {
		sec2[i] = 0;
	    }
	}
	secrets = null;
	sec2 = null;
    }

    // ---------------------- update/do final ----------------------------
         
    /**
     * Updates the HMAC with the specified byte.
     * @param input the input byte to be entered.
     */
    protected void engineUpdate(byte input) {
        if (ipadPending) {
            digest.update(ipadKey);
            ipadPending = false;
        }
        digest.update(input);
    }
         
    /**
     * Updates the HMAC with the specified array of bytes, starting at 
     * a specified offset.
     *
     * @param input the array of bytes.
     * @param offset the offset to start from in the array of bytes.
     * @param len the number of bytes to use, starting at offset.
     */
    protected void engineUpdate(byte[] input, int offset, int len) {
        if (ipadPending) {
            digest.update(ipadKey);
            ipadPending = false;
        }
        digest.update(input, offset, len);
    }

    /**
     * Completes the HMAC computation and resets the HMAC for further
     * use, maintaining the secret key that the HMAC was initialized with.
     *
     * @return the array of bytes for the resulting HMAC.
     */
    protected byte[] engineDoFinal() {
        if (ipadPending) {
            digest.update(ipadKey);
        } else {
            ipadPending = true;
        }
        byte[] inner = digest.digest();
        digest.update(opadKey);
        byte[] outer = digest.digest(inner);

        return outer;
    }

    /**
     * Resets the HMAC for further use, maintaining the secret key that the
     * HMAC was initialized with.
     */
    protected void engineReset() {
        digest.reset();
        ipadPending = true;
    }

    public Object clone() {
        HmacSHA256 myobj = null;
        try {
	    myobj = (HmacSHA256)super.clone();
	    myobj.digest = (MessageDigest)digest.clone();
	    myobj.ipadKey = ipadKey.clone();
	    myobj.opadKey = opadKey.clone();
	    myobj.ipadPending = ipadPending;
	    return((Object)myobj);
        } catch (CloneNotSupportedException e) {
	    return((Object)myobj);
        }
    }

    //--------------------------------------------------------------
    //
    // Static Strings
    //
    //--------------------------------------------------------------
    static private final String[] strings;

    static {
	strings = new String[]{"", "", "", "", "", ""};

	// Each string is stored XORed with a repeating five-char mask
	char[] mask = {125, 23, 82, 120, 99};
	for (int n = 0; n < strings.length; n++) {
	    char[] chars = strings[n].toCharArray();
	    for (int i = 0; i < chars.length; i++)
		chars[i] = (char) (chars[i] ^ mask[i % 5]);
	    strings[n] = new String(chars).intern();
	}
    }
}
