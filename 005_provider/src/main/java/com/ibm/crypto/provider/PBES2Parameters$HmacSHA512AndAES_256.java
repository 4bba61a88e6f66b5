/*
 * Computes an interned name in the static initializer with a cyclic five-entry XOR key. The
 * no-argument constructor passes that name to PbeAlgorithmParameters, whose constructor may throw
 * NoSuchAlgorithmException.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class PBES2Parameters$HmacSHA512AndAES_256
  extends PbeAlgorithmParameters
{
  private static final String algorithmName11;
  
  // Decodes the XOR-masked algorithm name.
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The index picks the key modulo five: index 11 gives 11 % 5 = 1, so key 104.
      switch (i % 5)
      {
      case 0: 
        key = 113;
        break;
      case 1: 
        key = 104;
        break;
      case 2: 
        key = 112;
        break;
      case 3: 
        key = 23;
        break;
      default: 
        key = 33;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    algorithmName11 = new String(chars).intern();
  }
  
  public PBES2Parameters$HmacSHA512AndAES_256()
    throws NoSuchAlgorithmException
  {
    super(algorithmName11);
  }
}
