/*
 * Provides PbeAlgorithmParameters with one constant, interned name. The static block derives it
 * character by character with a five-step XOR key, and the constructor passes it on, letting
 * NoSuchAlgorithmException from the superclass propagate.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class PBES2Parameters$HmacSHA384AndAES_256
  extends PbeAlgorithmParameters
{
  private static final String algorithmName9;
  
  // Decodes the XOR-masked algorithm name.
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key repeats with period five; index 14 gives 14 % 5 = 4, which falls to the default
      // key 85.
      switch (i % 5)
      {
      case 0: 
        key = 72;
        break;
      case 1: 
        key = 39;
        break;
      case 2: 
        key = 114;
        break;
      case 3: 
        key = 113;
        break;
      default: 
        key = 85;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    algorithmName9 = new String(chars).intern();
  }
  
  public PBES2Parameters$HmacSHA384AndAES_256()
    throws NoSuchAlgorithmException
  {
    super(algorithmName9);
  }
}
