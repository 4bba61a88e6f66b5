/*
 * Supplies the superclass PbeAlgorithmParameters with a name that the static block builds once per
 * class load. Each character is XORed with a five-value repeating key, and the result is interned
 * before the constructor forwards it.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class PBES2Parameters$HmacSHA256AndAES_128
  extends PbeAlgorithmParameters
{
  private static final String algorithmName6;
  
  // Decodes the XOR-masked algorithm name.
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // Each position picks its key by i % 5; index 6 gives 1, so key 11.
      switch (i % 5)
      {
      case 0: 
        key = 53;
        break;
      case 1: 
        key = 11;
        break;
      case 2: 
        key = 31;
        break;
      case 3: 
        key = 9;
        break;
      default: 
        key = 75;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    algorithmName6 = new String(chars).intern();
  }
  
  public PBES2Parameters$HmacSHA256AndAES_128()
    throws NoSuchAlgorithmException
  {
    super(algorithmName6);
  }
}
