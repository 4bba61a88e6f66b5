/*
 * Holds ARCFOUR key bytes as a SecretKey, built either by copying the bytes of an array from an
 * offset onward or by keeping a caller's array as given. getEncoded hands out clones under the
 * object lock, and finalize zeroes and drops the bytes under that same lock.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;

/** 
 * The key material used for doing ARCFOUR crypto. NOT a User level object.
 */

final class ARCFOURSecretKey implements SecretKey {
        // Key
    private byte[] key;

    // Key Strings
    
    private static final String[] strings;
    
    static {
        // Decode the XOR-obfuscated string table
        final int[] decodingKey = {8, 93, 101, 103, 63};
        
        final String[] decoded = new String[5];
        
        // Each table entry is XORed character by character with the five-value key, cycling
        // through it, then interned.
        for (int j = 0; j < decoded.length; j++) {
            char[] c = "".toCharArray();
            for (int i = 0; i < c.length; i++)
                c[i] ^= decodingKey[i % decodingKey.length];
            decoded[j] = new String(c).intern();
        }
        strings = decoded;
        
    }
    
    static final long serialVersionUID = -5823718662294584643L; 
        
    /**
     * Keeps 1 to 256 bytes after the offset; for example, a 300-byte array with offset 40 leaves
     * 260 bytes and is refused.
     */
    public ARCFOURSecretKey(byte[] raw, int offset) throws InvalidKeyException {
   	if ((raw == null) || ((raw.length - offset) < 1))
            throw new InvalidKeyException(strings[1]);
        else if ((raw.length - offset) > 256)
            throw new InvalidKeyException(strings[0]);
        
        // Copy the key material now
        key = new byte[raw.length - offset];
        System.arraycopy(raw, offset, key, 0, key.length);
    }

    /**
     * Creates Arcfour SecretKey given <code>byte[]</code> key array.
     */
    public ARCFOURSecretKey(byte[] rawKeyData)
    throws InvalidKeyException
    {  
        if (rawKeyData == null)
            throw new InvalidKeyException(strings[2]); 
        // Stores the caller's array itself, with no length limits, so later changes to that array
        // show in this key.
        key = rawKeyData;    
    }

    // implements java.security.Key
    @Override
    public String getAlgorithm() {
        return new String(strings[4]);
    }

    // implements java.security.Key
    @Override
    public String getFormat() {
        return new String(strings[3]);
    }

    // implements java.security.Key
    @Override
    public synchronized byte[] getEncoded () {
        // Returns a copy, so callers cannot change the stored key bytes.
        return key.clone();
    }

    @Override
    protected void finalize () throws Throwable {
    try {
        synchronized (this) {
            // The null check makes a repeated run do nothing.
            if (key != null) {
        		Arrays.fill(key, (byte)0);
        		key = null;
            }
        }
    } finally {
        // Runs in finally so the superclass cleanup happens even if clearing fails.
        super.finalize();
    }
    }
}
