/*
 * Secret key that holds its raw bytes, with algorithm and format names taken from decoded strings.
 * One constructor copies exactly 20 bytes from an offset, and the other keeps the given array
 * without a length check. getEncoded and finalize share the object's lock, so the bytes are not
 * zeroed while a copy is being taken.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;

final class SealSecretKey
  implements SecretKey
{
  /**
   * Fixed value so the serialized form stays compatible while the class changes.
   */
  static final long serialVersionUID = -3499551767078177917L;
  private byte[] key;
  
  public SealSecretKey(byte[] keyBytes, int offset)
    throws InvalidKeyException
  {
    // A null array or an offset at or past the end gives the strings[2] message. One to 19
    // remaining bytes gives strings[3].
    if ((keyBytes == null) || (keyBytes.length - offset < 1))
    {
      throw new InvalidKeyException(strings[2]);
    }
    if (keyBytes.length - offset < 20)
    {
      throw new InvalidKeyException(strings[3]);
    }
    key = new byte[20];
    System.arraycopy(keyBytes, offset, key, 0, 20);
  }
  
  public SealSecretKey(byte[] keyBytes)
    throws InvalidKeyException
  {
    if (keyBytes == null)
    {
      throw new InvalidKeyException(strings[4]);
    }
    // The array is stored as given, not copied, so later changes made by the caller show in this
    // key.
    key = keyBytes;
  }
  
  /**
   * Returns a new String rather than the interned one.
   */
  public String getAlgorithm() { return new String(strings[0]); }
  
  public String getFormat() { return new String(strings[1]); }
  
  public synchronized byte[] getEncoded() { return key.clone(); }
  
  protected void finalize()
    throws Throwable
  {
    try
    {
      synchronized (this)
      {
        if (key != null)
        {
          Arrays.fill(key, (byte)0);
          key = null;
        }
      }
    }
    finally
    {
      // Runs in finally so the superclass finalizer still runs if zeroing throws.
      super.finalize();
    }
  }
  
  private static final String[] strings;
  
  // Decodes the XOR-masked message strings.
  static
  {
    String encoded = "";
    String[] decoded = new String[5];
    int state = -1;
    int index = 0;
    boolean done = false;
    // Each pass XORs every char with the key char at pos % 5, interns the result and stores it at
    // index. The state sets the next slot, filling 0 to 4 in order and stopping after slot 4.
    while (!done)
    {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = ((char)(chars[pos] ^ "Eg\007#o".charAt(pos % 5)));
      }
      String value = new String(chars).intern();
      switch (state)
      {
      case 0: 
        decoded[index] = value;
        index = 2;
        encoded = "";
        state = 1;
        break;
      case 1: 
        decoded[index] = value;
        index = 3;
        encoded = "";
        state = 2;
        break;
      case 2: 
        decoded[index] = value;
        index = 4;
        encoded = "";
        state = 3;
        break;
      case 3: 
        decoded[index] = value;
        done = true;
        break;
        
      default: 
        decoded[index] = value;
        index = 1;
        encoded = "";
        state = 0;
      }
    }
    strings = decoded;
  }
}
