/*
 * Builds one interned name in the static initializer and passes it to PbeAlgorithmParameters from
 * the no-argument constructor. That constructor can throw NoSuchAlgorithmException from the
 * superclass. The name is computed only once per class load.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class PBES2Parameters$HmacSHA224AndAES_256
  extends PbeAlgorithmParameters
{
  private static final String algorithmName5;
  
  // Decodes the XOR-masked algorithm name.
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // Key choice follows the position modulo five; index 5 wraps to case 0 and uses key 33.
      switch (i % 5)
      {
      case 0: 
        key = 33;
        break;
      case 1: 
        key = 123;
        break;
      case 2: 
        key = 17;
        break;
      case 3: 
        key = 24;
        break;
      default: 
        key = 44;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    algorithmName5 = new String(chars).intern();
  }
  
  public PBES2Parameters$HmacSHA224AndAES_256()
    throws NoSuchAlgorithmException
  {
    super(algorithmName5);
  }
}
