/*
 * Generates random RC4 secret keys. The constructor fixes the algorithm name, init optionally sets
 * the key size in bits and the randomness source, and generateKey wraps keySize/8 random bytes in
 * one of two key classes picked by that name. The random source is created lazily on the first
 * generateKey and reused afterwards, so calling init is optional.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.SecretKey;

/**
 * <p>The key generator for ARCFOUR/RC4.
 * </p>
 */
final class RC4KeyGenerator2 {
    
    // the default value of the key size
    private int keySize = 54;
    // the source of randomness for this key generator
    private java.security.SecureRandom random = null;
    // the name of the RC4 algorithm
    private String algorithm = null;
    
    /**
     * Only strings[1] or strings[2] are accepted; any other name throws, with the rejected name
     * appended to strings[0]. A null name throws NullPointerException at the first equals.
     */
    RC4KeyGenerator2 (String algorithm) {
    	if (!algorithm.equals(strings[1])) {
            if (!algorithm.equals(strings[2])) {
                throw new InvalidParameterException(strings[0] + algorithm);
            }
        }	
		this.algorithm = algorithm;
    }
    
    // set the source of randomness	
    protected void setRandom(java.security.SecureRandom random) {
        this.random = random;
    }
	
    // initialize the KeyGenerator with a given key size and a source
    // of randomness
    protected void init(int keySize, java.security.SecureRandom random) {
	// Only negative sizes are rejected; 0 passes and later yields an empty key array.
	if (keySize < 0) {
            throw new InvalidParameterException(strings[3]);
	}
	this.keySize = keySize;
	// Passing null leaves the source unset, so generateKey creates one.
	this.setRandom(random);
    }
	
    // generate the key
    protected SecretKey generateKey() {	
	// The key has keySize/8 bytes and integer division drops the remainder: the default 54 gives 6
	// bytes, and 12 gives 1.
	byte[] key = null;
	
	// get the source of randomness
	if (this.random == null) {
            try {
                // The named SecureRandom algorithm is tried first; if it is unavailable, the
                // platform default is used.
                this.random = java.security.SecureRandom.getInstance(strings[5]);
            } catch (NoSuchAlgorithmException e) {
                this.random = new java.security.SecureRandom();
            }
	}
	
	// generate the key material
	key = new byte[this.keySize/8];
	this.random.nextBytes(key);	
	
	// construct the key
	if (this.algorithm.equals(strings[4])) {
            // strings[4] selects ARCFOURSecretKey and the other accepted name selects
            // RC4SecretKey; a rejected key returns null rather than throwing.
            try {
                return new ARCFOURSecretKey(key);
            } catch (InvalidKeyException e) {
                return null;
            }
	} else {
            try { 
                return new RC4SecretKey(key);
            } catch (InvalidKeyException e) {
                return null;
            }
	}
    }
    private static final String[] strings;

    static {
        // Fills slots 0 to 5 once each, in order. Each pass XORs every char of str with a key that
        // repeats every five positions, interns the result and stores it at strIndex; the switch
        // on nextStep then picks the next slot, and the loop stops after slot 5.
        String[] encryptedStrings = new String[6];
        String[] strs = encryptedStrings;
        int strIndex = 0;
        String str = "";
        int nextStep = -1;
        while (true) {
            int arrayNumber = nextStep;
            char[] chars = str.toCharArray();
            int i = 0;
            final int n = chars.length;
            char[] encryptedChars = chars;
            for (; n > i; ++i) {
                char[] array = encryptedChars;
                int index = i;
                char character = array[index];
                int value;
                switch (i % 5) {
                    case 0: value = 74; break;
                    case 1: value = 93; break;
                    case 2: value = 23; break;
                    case 3: value = 9; break;
                    default: value = 55; break;
                }
                array[index] = (char) (character ^ value);
            }
            String decrypted_string = new String(encryptedChars).intern();
            switch (arrayNumber) {
                case 0: strs[strIndex] = decrypted_string; nextStep = 1; str = ""; strs = encryptedStrings; strIndex = 2; continue;
                case 1: strs[strIndex] = decrypted_string; nextStep = 2; str = ""; strs = encryptedStrings; strIndex = 3; continue;
                case 2: strs[strIndex] = decrypted_string; nextStep = 3; str = ""; strs = encryptedStrings; strIndex = 4; continue;
                case 3: strs[strIndex] = decrypted_string; nextStep = 4; str = ""; strs = encryptedStrings; strIndex = 5; continue;
                case 4: strs[strIndex] = decrypted_string; break;
                default: strs[strIndex] = decrypted_string; nextStep = 0; str = ""; strs = encryptedStrings; strIndex = 1; continue;
            }
            break;
        }
        strings = encryptedStrings;
    }

}
