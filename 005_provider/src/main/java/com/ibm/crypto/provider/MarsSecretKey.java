/*
 * Holds the raw bytes of a MARS secret key for JCA use, taking 16, 24 or 32 bytes from the tail of
 * a caller's array. getEncoded hands out copies, and finalize zeroes the stored bytes. Both hold
 * the object's lock, so a copy is never taken while the key is being cleared. equals compares
 * against any SecretKey whose algorithm matches the table name and wipes the other key's encoded
 * copy afterwards. Algorithm, format and hash salt strings come from the table built in the static
 * initializer.
 */
package com.ibm.crypto.provider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.SecretKey;

/**
 * This class implements the MARS key for secret key cryptographic operations.
 *
 */

final class MarsSecretKey implements SecretKey
{
    /**
     * A fixed UID keeps serialized keys readable as long as the field layout is unchanged.
     */
    static final long		serialVersionUID = 7035674341296138699L;

    /** the key data for MARS */
    private byte[] key;
    private static final String[] strings;
    // decode the obfuscated string table
    static {
        // Five slots filled over passes for states -1 through 3.
        String[] decoded = new String[5];
        String[] table = decoded;
        int tableIndex = 0;
        String part = "";
        int state = -1;
        decoding:
        while(true) {
            int current = state;
            String text = part;
            char[] chars = text.toCharArray();
            int length = chars.length;
            char[] buffer = chars;
            for(int pos=0; length > pos; pos++)
            {
                // Keys by position modulo 5 are 120, 77, 58, 66 and 19, so position 9 (9 % 5 = 4)
                // uses 19.
                int offset = pos % 5;
                int c = buffer[pos];
                switch(offset) {
                 case 0: // '\0'
                    offset = 120;
                    break;

                 case 1: // '\001'
                    offset = 77;
                    break;

                 case 2: // '\002'
                    offset = 58;
                    break;

                 case 3: // '\003'
                    offset = 66;
                    break;

                 default:
                    offset = 19;
                    break;
                }
                buffer[pos] = (char)(c ^ offset);
            }

            String value = new String(buffer).intern();
            // The default case handles state -1 and writes slot 0. Case 3 writes slot 4 and
            // publishes the table.
            switch(current) {
            case 0: // '\0'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 2;
                part = "";
                state = 1;
                break;
            case 1: // '\001'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 3;
                part = "";
                state = 2;
                break;
            case 2: // '\002'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 4;
                part = "";
                state = 3;
                break;
            case 3: // '\003'
                table[tableIndex] = value;
                strings = decoded;
                break decoding;

            default:
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 1;
                part = "";
                state = 0;
                break;
            }
        }
    }

    /** Constructor with a key */
    MarsSecretKey(byte[] encodedKey) throws InvalidKeyException
    {
        // Offset 0 means the whole array must be a valid key length.
        this(encodedKey, 0);
    }

    /* Constructor with a key, and an offset.  */
    MarsSecretKey(byte[] encodedKey, int offset) throws InvalidKeyException
    {
        // Only the bytes after offset count. A 40-byte array with offset 8 leaves 32 and is
        // accepted, while offset 4 leaves 36 and is rejected.
        try
        {
            // encodedKey cannot be null
            if (encodedKey == null)
                throw new InvalidKeyException(strings[1]);
            // Check if encodedKey length matches the size acceptable
            // by the Mars cipher
            if ((encodedKey.length - offset != 16) &&
                (encodedKey.length - offset != 24) &&
                (encodedKey.length - offset != 32))
                throw new InvalidKeyException(strings[1]);

            // Copies just the tail, so this key owns its buffer and later changes to encodedKey do
            // not affect it.
            int tailLength = encodedKey.length - offset;
            key = new byte[tailLength];
            System.arraycopy(encodedKey, offset, key, 0, tailLength);
        }
        catch (InvalidKeyException exc) {
            throw exc;
        }
    }

    /**
     * Returns a copy so callers cannot alter or zero the stored key. The lock matches finalize.
     */
    public synchronized byte[] getEncoded() {
      return key.clone();
    }

    public String getAlgorithm() {
      return strings[0];
    }


    public String getFormat()
    {
        return strings[3];
    }

    /**
     * Calculates a hash code value for the object.
     */
    public int hashCode() {
      // Sums each signed byte times its index, starting at index 1. For bytes {0, 3, 2} this gives
      // 3*1 + 2*2 = 7, which is then XORed with the table string's hash.
      int retval = 0;

      for (int i = 1; i < key.length; i++) {
        retval += key[i] * i;
      }

      return(retval ^= strings[2].hashCode());
    }

    /**
     * Tests for equality.
     */
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }

      if ((obj instanceof SecretKey) == false) {
        return false;
      }

      // The other key's algorithm is matched case-insensitively against the table name.
      if (!((SecretKey) obj).getAlgorithm().equalsIgnoreCase(strings[4])) {
        return false;
      }

      byte[] encoded = ((SecretKey) obj).getEncoded();
      // MessageDigest.isEqual returns false when the lengths differ.
      boolean ret = MessageDigest.isEqual(key, encoded);
      // Clears the array returned by the other key's getEncoded once the comparison is done.
      Arrays.fill(encoded, (byte)0);
      return ret;
    }

    /**
     * Reads the object.
     */
    private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException
    {
      in.defaultReadObject();

      // Make sure we have our own buffer
      key = key.clone();
    }

    /**
     * Clears the key under the same lock as getEncoded, then drops the reference.
     */
    protected void finalize() throws Throwable {
      try {
        synchronized(this) {
          if (key != null) {
            Arrays.fill(key, (byte)0);
            key = null;
          }
        }
      }
      finally {
        // Runs in finally, so the superclass cleanup happens even if clearing throws.
        super.finalize();
      }
    }
}
