/*
 * Produces 160-bit secret keys as SealSecretKey objects. Initialisation only records a random
 * source, and it rejects any size other than 160 and any parameter spec. If no random source was
 * supplied, engineGenerateKey creates one on first use and keeps it for later keys. The
 * constructor refuses to build the generator unless IBMJCE reports the class as verified.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class SealKeyGenerator
  extends KeyGeneratorSpi
{
  /**
   * Key length in bits. It stays 160 because 160 is the only size engineInit accepts.
   */
  private int keySize = 160;
  /**
   * Null until an engineInit call or the first key generation sets it.
   */
  private SecureRandom random = null;
  
  protected void engineInit(SecureRandom secureRandom) { random = secureRandom; }
  
  protected void engineInit(AlgorithmParameterSpec algorithmParameterSpec, SecureRandom secureRandom)
    throws InvalidAlgorithmParameterException
  {
    throw new InvalidAlgorithmParameterException(strings[0]);
  }
  
  /**
   * Any size but 160 throws before the random source is recorded, so a failed call leaves the
   * earlier random in place.
   */
  protected void engineInit(int size, SecureRandom secureRandom)
  {
    if (size != 160)
    {
      throw new InvalidParameterException(strings[3]);
    }
    keySize = keySize;
    engineInit(secureRandom);
  }
  
  protected SecretKey engineGenerateKey()
  {
    // If the named SecureRandom algorithm is unavailable, the platform default is used, so
    // generation does not fail for lack of that algorithm.
    if (random == null)
    {
      try
      {
        random = SecureRandom.getInstance(strings[2]);
      }
      catch (NoSuchAlgorithmException e)
      {
        random = new SecureRandom();
      }
    }
    // 160 / 8 gives 20 bytes, the length that SealKeySpec and the offset constructor of
    // SealSecretKey require.
    byte[] keyBytes = new byte[keySize / 8];
    random.nextBytes(keyBytes);
    SealSecretKey sealSecretKey = null;
    // The one-argument constructor throws only on a null array, and keyBytes is never null here,
    // so the empty catch is not reached and a key is returned.
    try
    {
      sealSecretKey = new SealSecretKey(keyBytes);
    }
    catch (InvalidKeyException e) {}
    return sealSecretKey;
  }
  
  public SealKeyGenerator()
  {
    if (!IBMJCE.isClassVerified(getClass()))
    {
      throw new SecurityException(strings[1]);
    }
  }
  
  private static final String[] strings;
  
  // Decodes the XOR-masked message strings.
  static
  {
    String encoded = "";
    String[] decoded = new String[4];
    int state = -1;
    int index = 0;
    boolean done = false;
    // Each pass XORs every char with the char of the five-char key at pos % 5, interns the result
    // and stores it at index. The state then picks the next slot, so the slots fill as 0, 1, 2, 3
    // and the loop ends after slot 3.
    while (!done)
    {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = ((char)(chars[pos] ^ "a^Ky\006".charAt(pos % 5)));
      }
      String value = new String(chars).intern();
      switch (state)
      {
      case 0: 
        decoded[index] = value;
        index = 2;
        encoded = "";
        state = 1;
        break;
      case 1: 
        decoded[index] = value;
        index = 3;
        encoded = "";
        state = 2;
        break;
      case 2: 
        decoded[index] = value;
        done = true;
        break;
        
      default: 
        decoded[index] = value;
        index = 1;
        encoded = "";
        state = 0;
      }
    }
    strings = decoded;
  }
}
