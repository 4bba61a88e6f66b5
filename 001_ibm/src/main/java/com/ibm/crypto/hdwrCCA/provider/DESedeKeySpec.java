/*
 * Holds triple-DES key material with a type string; every constructor delegates to the
 * four-argument one, supplying offset 0 or the table entry at index 7 as the type. Error messages
 * and accepted type names come from a static string table built at class load. Key bytes are
 * copied in, and getKey returns a copy, so callers never hold the internal array.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;
import javax.crypto.spec.DESKeySpec;

/**
 * This class specifies a DES-EDE ("triple-DES") key.
 */
public class DESedeKeySpec implements KeySpec {

  /**
   * Three 8-byte DES keys.
   */
  public static final int DES_EDE_KEY_LEN = 24;

  private byte[] key;
  private String type;
  /**
   * Read by index throughout the class and filled once by the static initializer.
   */
  private static final String[] strings;
  
  static 
  {
      // Decodes the message table from its length-prefixed, XOR-masked segments
      String[] as = new String[9];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      // Later segment lengths are read from the character just after each segment.
      int segmentLength = 9;
      int position = -1;
      int xorKey = 3;
      boolean secondPart = false;
      for (;;) {
          position++;
          if (encoded.isEmpty()) break;
          char[] cs = encoded.substring(position, position + segmentLength).toCharArray();
          int index = 0;
          do {
              int mask;
              // The mask cycles with period 7 over the character index, and each character is
              // XORed with xorKey ^ mask, so with xorKey 3 the first character uses 3 ^ 10 = 9.
              switch (index % 7) {
              case 0:
                  mask = 10;
                  break;
              case 1:
                  mask = 28;
                  break;
              case 2:
                  mask = 112;
                  break;
              case 3:
                  mask = 17;
                  break;
              case 4:
                  mask = 105;
                  break;
              case 5:
                  mask = 5;
                  break;
              default:
                  mask = 91;
                  break;
              }
              cs[index] = (char) (cs[index] ^ (xorKey ^ mask));
              index++;
          } while (index < cs.length);
          as[count++] = new String(cs).intern();
          if ((position += segmentLength) < encodedLength) {
              segmentLength = encoded.charAt(position);
              continue;
          }
          // When the first run ends, the loop switches once to a second run with xorKey 33;
          // secondPart ends it after that run.
          if (secondPart) {
              break;
          }
          encoded = "";
          encodedLength = "".length();
          segmentLength = 3;
          position = -1;
          xorKey = 33;
          secondPart = true;
      }
      strings = as;
  }

public DESedeKeySpec(byte[] key)
    throws InvalidKeyException
{
    this(key, 0, strings[7]);
}

public DESedeKeySpec(byte[] key, String type)
    throws InvalidKeyException
{
    this(key, 0, type);
}

public DESedeKeySpec(byte[] key, int offset)
    throws InvalidKeyException
{
    this(key, offset, strings[7]);
}

public DESedeKeySpec(byte[] key, int offset, String type)
    throws InvalidKeyException
{
    if (key == null) {
        throw new InvalidKeyException(strings[2]);
    }
    if (key.length == 0) {
        throw new InvalidKeyException(strings[0]);
    }
    // The type must equal one of the table entries at indices 3, 4 or 6.
    if (!strings[3].equals(type) && (!strings[4].equals(type)) && (!strings[6].equals(type)))
    {
        throw new InvalidKeyException(strings[8]);
    }
    this.type = type;

    // Only the default type needs at least 24 bytes past offset and keeps exactly 24, so a 32-byte
    // array at offset 4 keeps bytes 4 through 27; other types keep all 28 bytes from offset.
    if (!strings[7].equals(this.type))
    {
        this.key = new byte[key.length - offset];
        System.arraycopy(key, offset, this.key, 0, key.length - offset);
    }
    else if (key.length - offset >= 24)
    {
        this.key = new byte[24];
        System.arraycopy(key, offset, this.key, 0, 24);
    }
    else
    {
        throw new InvalidKeyException(strings[1]);
    }
}

/**
 * Returns the DES-EDE key material.
 *
 * @return the DES-EDE key material. Returns a new array each time this method is called.
 */
public byte[] getKey()
{
    return this.key.clone();
}

/**
 * Returns the key type.
 *
 * @return the key type.
 */
public String getType(){
    return this.type;
}

/**
 * Checks whether the 24 bytes starting at offset, taken as three 8-byte DES
 * keys, are all parity-adjusted. Throws if fewer than 24 bytes are available
 * from the offset.
 */
public static boolean isParityAdjusted(byte[] key, int offset)
    throws InvalidKeyException
{
    if (key.length - offset < 24) {
        throw new InvalidKeyException(strings[5]);
    }
    // With offset 0 this checks bytes 0-7, 8-15 and 16-23, stopping at the first block that fails.
    return (DESKeySpec.isParityAdjusted(key, offset))
        && (DESKeySpec.isParityAdjusted(key, offset + 8))
        && (DESKeySpec.isParityAdjusted(key, offset + 16));
}
}
