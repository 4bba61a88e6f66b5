/*
 * Gives PbeAlgorithmParameters a constant name through the no-argument constructor. The static
 * block builds that name once per class load by XOR with a five-step key and interns it, so the
 * superclass always receives the same String instance.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class PBES2Parameters$HmacSHA1AndAES_256
  extends PbeAlgorithmParameters
{
  private static final String algorithmName3;
  
  // Decodes the XOR-masked algorithm name.
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // Indexes 3 and 4 share key 103, so index 8 (8 % 5 = 3) and index 9 both use 103.
      switch (i % 5)
      {
      case 0: 
        key = 23;
        break;
      case 1: 
        key = 15;
        break;
      case 2: 
        key = 15;
        break;
      case 3: 
        key = 103;
        break;
      default: 
        key = 103;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    algorithmName3 = new String(chars).intern();
  }
  
  public PBES2Parameters$HmacSHA1AndAES_256()
    throws NoSuchAlgorithmException
  {
    super(algorithmName3);
  }
}
