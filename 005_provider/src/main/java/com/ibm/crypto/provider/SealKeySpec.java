/*
 * Holds exactly 20 key bytes, taken from a caller's array at an offset, for use as a KeySpec. The
 * constructor validates the array before copying, getKey hands out copies, and finalize zeroes the
 * stored bytes when the object is collected.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;
import java.util.Arrays;

public class SealKeySpec
  implements KeySpec
{
  private byte[] keyBytes;
  
  public SealKeySpec(byte[] key)
    throws InvalidKeyException
  {
    this(key, 0);
  }
  
  public SealKeySpec(byte[] key, int offset)
    throws InvalidKeyException
  {
    // The checks run in this order, each with its own message: null array, empty array, nothing
    // left after the offset, then fewer than 20 bytes left.
    if (key == null)
    {
      throw new InvalidKeyException(strings[0]);
    }
    if (key.length == 0)
    {
      throw new InvalidKeyException(strings[3]);
    }
    if (key.length - offset < 1)
    {
      throw new InvalidKeyException(strings[1]);
    }
    if (key.length - offset < 20)
    {
      throw new InvalidKeyException(strings[2]);
    }
    // Only 20 bytes are copied, so longer input is cut short. For example, a 32-byte array with
    // offset 10 leaves 22 bytes, and bytes 10 to 29 are kept.
    keyBytes = new byte[20];
    System.arraycopy(key, offset, keyBytes, 0, 20);
  }
  
  /**
   * Returns a clone so callers cannot alter the stored key.
   */
  public byte[] getKey() { return keyBytes.clone(); }
  
  protected void finalize()
  {
    if (keyBytes != null)
    {
      Arrays.fill(keyBytes, (byte)0);
      keyBytes = null;
    }
  }
  
  private static final String[] strings;
  
  // Decodes the XOR-masked message strings.
  static
  {
    String encoded = "";
    String[] decoded = new String[4];
    int state = -1;
    int index = 0;
    boolean done = false;
    // Each pass XORs every char with the key char at pos % 5, interns the result and stores it at
    // index. The state sets the next slot, filling 0 to 3 in order and stopping after slot 3.
    while (!done)
    {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = ((char)(chars[pos] ^ "\017_A\024e".charAt(pos % 5)));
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
