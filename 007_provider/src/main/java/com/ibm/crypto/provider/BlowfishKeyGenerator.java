package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class generates BlowFish secret keys for use with
 * the BlowFish algorithm.
 */
public final class BlowfishKeyGenerator extends KeyGeneratorSpi {

    // The SecureRandom method
    private java.security.SecureRandom random = null;
    // The size of the key in bytes
    private int keySize = 16;

    // Blowfish KeyGen Error Strings
    
    private static final String[] strings;
    
    static {
        // Decode the XOR-obfuscated string table
        final int[] decodingKey = {76, 124, 3, 43, 119};
        
        final String[] decoded = new String[5];
        
        for (int j = 0; j < decoded.length; j++) {
            char[] c = "".toCharArray();
            for (int i = 0; i < c.length; i++)
                c[i] ^= decodingKey[i % decodingKey.length];
            decoded[j] = new String(c).intern();
        }
        strings = decoded;
        
    }

    /**
     * Empty Constructor.
     */
    public BlowfishKeyGenerator() {
      if (!IBMJCE.isClassVerified(this.getClass())) 
          throw new SecurityException(strings[0]);
    }

    /**
     * This initializes the key generator using the specified source of
     * randomness.
     *
     * @param random    the source of randomness
     */
    @Override
    protected void engineInit(java.security.SecureRandom random) {
        this.random = random;
    }
    
    @Override
    protected void engineInit(AlgorithmParameterSpec params, 
    java.security.SecureRandom random) 
    		throws InvalidAlgorithmParameterException 
    { 
    	throw new InvalidAlgorithmParameterException(strings[4]);
    }
    
    @Override
    protected void engineInit(int keysize, 
    java.security.SecureRandom random) 
    { 
    	if ((keysize % 8 != 0) || (keysize < 32) || (keysize > 448))
     	    throw new InvalidParameterException(strings[3]);
     	
     	this.keySize = keysize / 8;
    	engineInit(random);
    }


    /**
     * This method generates the blowfish key using the configured
     * key size, which is set from 32 to 448 bits, in increments of 8.
     *
     * @return the secret blowfish SecretKey
     */
    @Override
    protected SecretKey engineGenerateKey() {
        if (random == null) {
	   try {
	      random = java.security.SecureRandom.getInstance(strings[2]);
           } catch (NoSuchAlgorithmException e) {
              random = new java.security.SecureRandom(); }
         }
       byte key[] = new byte[keySize];
       random.nextBytes(key);
       return new SecretKeySpec(key, strings[1]);
    }
}
