/*
 * Passes a single interned name to PbeAlgorithmParameters. The name is computed in the static
 * initializer by XOR with a cyclic five-entry key. The no-argument constructor forwards it and
 * propagates NoSuchAlgorithmException from the superclass.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class PBES2Parameters$HmacSHA256AndAES_256
  extends PbeAlgorithmParameters
{
  private static final String algorithmName7;
  
  // Decodes the XOR-masked algorithm name.
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // Key selection cycles over five values: index 12 gives 12 % 5 = 2, which selects key 31.
      switch (i % 5)
      {
      case 0: 
        key = 16;
        break;
      case 1: 
        key = 83;
        break;
      case 2: 
        key = 31;
        break;
      case 3: 
        key = 24;
        break;
      default: 
        key = 76;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    algorithmName7 = new String(chars).intern();
  }
  
  public PBES2Parameters$HmacSHA256AndAES_256()
    throws NoSuchAlgorithmException
  {
    super(algorithmName7);
  }
}
