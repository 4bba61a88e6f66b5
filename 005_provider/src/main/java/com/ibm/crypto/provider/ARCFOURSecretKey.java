/*
 * Holds raw key bytes as a JCE SecretKey: the offset constructor copies and bounds-checks them,
 * getEncoded hands out copies, and finalize zeroes the stored array under the same lock that
 * getEncoded takes.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;

final class ARCFOURSecretKey
  implements SecretKey
{
  static final long  serialVersionUID = -5823718662294584643L;
  private byte[]  key;
  
  /**
   * Takes the bytes from offset to the end and requires 1 to 256 of them, e.g. a 20-byte array
   * with offset 4 yields a 16-byte key.
   */
  public ARCFOURSecretKey(byte[] keyBytes, int offset) throws InvalidKeyException
  {
    if ((keyBytes == null) || (keyBytes.length - offset < 1)) {
      throw new InvalidKeyException(strings[2]);
    }
    if (keyBytes.length - offset > 256) {
      throw new InvalidKeyException(strings[3]);
    }
    int len = keyBytes.length - offset;
    key = new byte[len];
    System.arraycopy(keyBytes, offset, key, 0, len);
  }
  
  /**
   * Stores the caller's array itself, with no copy or length check, so later changes to that array
   * change this key.
   */
  public ARCFOURSecretKey(byte[] keyBytes)
    throws InvalidKeyException
  {
    if (keyBytes == null) {
      throw new InvalidKeyException(strings[4]);
    }
    key = keyBytes;
  }
  
  public String getAlgorithm()
  {
    return new String(strings[0]);
  }
  
  public String getFormat()
  {
    return new String(strings[1]);
  }
  
  public synchronized byte[] getEncoded()
  {
    // Returns a copy so callers cannot alter the stored bytes; synchronized so it cannot
    // interleave with finalize clearing them.
    return key.clone();
  }
  
  /**
   * Overwrites the key bytes with zeros before dropping the reference, and calls the superclass
   * finalizer in every case through finally.
   */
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
      super.finalize();
    }
  }

  private static final String[] strings;

  static
  {
    // Each message is stored XOR-masked with a repeating five-value key
    String[] encoded = { "", "", "", "", "" };
    int[] mask = { 112, 82, 86, 78, 39 };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = (char)(chars[pos] ^ mask[pos % 5]);
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }
}
