/*
 * Feeds a fixed name to PbeAlgorithmParameters. The name is decoded once per class load by XOR
 * against a repeating five-value key and then interned. The no-argument constructor forwards it
 * and may throw NoSuchAlgorithmException.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class PBES2Parameters$HmacSHA512AndAES_128
  extends PbeAlgorithmParameters
{
  private static final String algorithmName10;
  
  // Decodes the XOR-masked algorithm name.
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // Key selection wraps every five characters, so index 10 returns to case 0 and key 112.
      switch (i % 5)
      {
      case 0: 
        key = 112;
        break;
      case 1: 
        key = 119;
        break;
      case 2: 
        key = 104;
        break;
      case 3: 
        key = 90;
        break;
      default: 
        key = 63;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    algorithmName10 = new String(chars).intern();
  }
  
  public PBES2Parameters$HmacSHA512AndAES_128()
    throws NoSuchAlgorithmException
  {
    super(algorithmName10);
  }
}
