package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * This class generates ARCFOUR Keys.
 */

public final class ARCFOURKeyGenerator extends KeyGeneratorSpi {
  
  private SeededKeyGenerator keyGen;
  
  // KeyGenerator String Constants
  
  private static final String[] strings;
  
  static {
        // Decode the XOR-obfuscated string table
        final int[] decodingKey = {10, 24, 23, 34, 5};
        
        final String[] decoded = new String[3];
        
        for (int j = 0; j < decoded.length; j++) {
            char[] c = "".toCharArray();
            for (int i = 0; i < c.length; i++)
                c[i] ^= decodingKey[i % decodingKey.length];
            decoded[j] = new String(c).intern();
        }
        strings = decoded;
        
    }
    
  /**
   * Refuses instantiation unless the provider accepts this class.
   */
    public ARCFOURKeyGenerator() {
      if (!IBMJCE.isClassVerified(this.getClass())) 
          throw new SecurityException(strings[2]);
        keyGen = new SeededKeyGenerator(strings[1]);
    }

  /**
   * This initializes the key generator using the specified source of
   * randomness.
   *
   * @param random the source of randomness
   */
  @Override
  protected void engineInit(java.security.SecureRandom random) 
  { 
    keyGen.setRandom(random);
  }

  /**
   * Parameter specs are not supported by this key generator.
   *
   * @param spec the keyGen parameters
   * @param random the source of randomness
   *
   * @exception InvalidAlgorithmParameterException always
   */
  @Override
  protected void engineInit(AlgorithmParameterSpec spec,
                            java.security.SecureRandom random)
    throws InvalidAlgorithmParameterException 
  {
      throw new InvalidAlgorithmParameterException(strings[0]);
  }

  /**
   * This initializes the key generator using the specified key size and
   * source of randomness.
   *
   * @param keysize the key size
   * @param random the source of randomness
   */
  @Override
  protected void engineInit(int keysize, java.security.SecureRandom random)
  {
    keyGen.init(keysize, random);
  }

  /**
   * Generates a new secret key.
   *
   * @return the generated secret key
   */

  @Override
  protected SecretKey engineGenerateKey()
  {
    return keyGen.generateKey();
  }
}
