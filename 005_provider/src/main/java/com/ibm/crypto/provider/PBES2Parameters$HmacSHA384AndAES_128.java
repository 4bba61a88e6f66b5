/*
 * Rebuilds a fixed name at class load using a repeating five-value XOR key and interns it. The
 * no-argument constructor gives that name to PbeAlgorithmParameters, which may throw
 * NoSuchAlgorithmException.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class PBES2Parameters$HmacSHA384AndAES_128
  extends PbeAlgorithmParameters
{
  private static final String algorithmName8;
  
  // Decodes the XOR-masked algorithm name.
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // Position decides the key: index 13 gives 13 % 5 = 3, so key 83.
      switch (i % 5)
      {
      case 0: 
        key = 28;
        break;
      case 1: 
        key = 23;
        break;
      case 2: 
        key = 6;
        break;
      case 3: 
        key = 83;
        break;
      default: 
        key = 80;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    algorithmName8 = new String(chars).intern();
  }
  
  public PBES2Parameters$HmacSHA384AndAES_128()
    throws NoSuchAlgorithmException
  {
    super(algorithmName8);
  }
}
