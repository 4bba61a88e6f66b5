/*
 * Produces secret keys for the JCE KeyGenerator interface by forwarding random-source setup,
 * key-size setup and key generation to one RC4KeyGenerator2 created in the constructor;
 * initialisation with a parameter spec is refused.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

final public class ARCFOURKeyGenerator
  extends KeyGeneratorSpi
{
  private RC4KeyGenerator2  generator;
  
  /**
   * Refuses construction with a SecurityException when IBMJCE.isClassVerified reports false,
   * before the delegate is created.
   */
  public ARCFOURKeyGenerator()
  {
    if (!IBMJCE.isClassVerified(getClass())) {
      throw new SecurityException(strings[2]);
    }
    generator = new RC4KeyGenerator2(strings[1]);
  }
  
  protected void engineInit(SecureRandom random)
  {
    generator.setRandom(random);
  }
  
  /**
   * Any AlgorithmParameterSpec, null included, is refused, so only a key size or a random source
   * can configure generation.
   */
  protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
    throws InvalidAlgorithmParameterException
  {
    throw new InvalidAlgorithmParameterException(strings[0]);
  }
  
  protected void engineInit(int keysize, SecureRandom random)
  {
    generator.init(keysize, random);
  }
  
  protected SecretKey engineGenerateKey()
  {
    return generator.generateKey();
  }

  private static final String[] strings;

  static
  {
    // Each message is stored XOR-masked with a repeating five-value key
    String[] encoded = { "", "", "" };
    int[] mask = { 127, 97, 90, 121, 95 };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = (char)(chars[pos] ^ mask[pos % 5]);
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }
}
