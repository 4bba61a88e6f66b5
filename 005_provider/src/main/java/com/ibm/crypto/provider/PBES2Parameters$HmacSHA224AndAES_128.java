/*
 * Hands one fixed name to PbeAlgorithmParameters. The static initializer restores each character
 * with a repeating five-value XOR key and interns the result. The constructor forwards it, and the
 * superclass may throw NoSuchAlgorithmException.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

public final class PBES2Parameters$HmacSHA224AndAES_128
  extends PbeAlgorithmParameters
{
  private static final String algorithmName4;
  
  // Decodes the XOR-masked algorithm name.
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      // The key repeats every five characters: index 9 gives 9 % 5 = 4, so the default branch
      // applies key 17.
      switch (i % 5)
      {
      case 0: 
        key = 117;
        break;
      case 1: 
        key = 118;
        break;
      case 2: 
        key = 71;
        break;
      case 3: 
        key = 108;
        break;
      default: 
        key = 17;
      }
      chars[i] = ((char)(chars[i] ^ key));
    }
    algorithmName4 = new String(chars).intern();
  }
  
  public PBES2Parameters$HmacSHA224AndAES_128()
    throws NoSuchAlgorithmException
  {
    super(algorithmName4);
  }
}
