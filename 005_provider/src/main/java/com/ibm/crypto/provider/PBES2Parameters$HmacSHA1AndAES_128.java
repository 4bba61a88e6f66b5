/*
 * Supplies PbeAlgorithmParameters with a fixed name. The static initializer rebuilds and interns
 * that name once, when the class loads. The no-argument constructor then passes it to the
 * superclass, which may throw NoSuchAlgorithmException.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class PBES2Parameters$HmacSHA1AndAES_128
  extends PbeAlgorithmParameters
{
  private static final String algorithmName2;
  
  // Decodes the XOR-masked algorithm name.
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key cycles with the character index: index 7 takes 7 % 5 = 2, which selects key 47.
      switch (i % 5)
      {
      case 0: 
        key = 110;
        break;
      case 1: 
        key = 30;
        break;
      case 2: 
        key = 47;
        break;
      case 3: 
        key = 21;
        break;
      default: 
        key = 123;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    algorithmName2 = new String(chars).intern();
  }
  
  public PBES2Parameters$HmacSHA1AndAES_128()
    throws NoSuchAlgorithmException
  {
    super(algorithmName2);
  }
}
