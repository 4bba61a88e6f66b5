/*
 * Holds a private copy of an RSA private key token together with hardware key attributes built
 * from a key representation byte and, in one constructor, a blinding byte. Both constructors clone
 * the caller's token, and getToken hands out a fresh clone on each call, so no caller can change
 * the held bytes. getAttributes returns the one attributes object itself. Tracing runs only when
 * the static debug instance is non-null; the static initializer sets it up from the decoded string
 * table.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.spec.KeySpec;
import com.ibm.misc.Debug;

public class RSAPrivateHWKeySpec implements KeySpec 
{
  private byte[] token;
  private RSAKeyHWAttributes attributes = null;
  private static Debug debug;
  private static String className;

  /**
   * Constructs a new RSA private key specifications for the specified token.
   */
  public RSAPrivateHWKeySpec(byte[] token, byte keyRepresentation)
  { if(debug != null) 
      debug.entry(Debug.TYPE_PUBLIC, className, strings[2], token, new Byte(keyRepresentation));
    this.token = token.clone();
    // A representation outside 0 to 2 gives ICSF_TOKEN and KEY_MANAGEMENT attributes; a valid one
    // is paired with blinding byte 4. For example, 5 gives (ICSF_TOKEN, KEY_MANAGEMENT) and 1
    // gives (1, 4).
    if((keyRepresentation != 0) &&
       (keyRepresentation != 1) &&
       (keyRepresentation != 2))
     attributes = new RSAKeyHWAttributes(KeyHWAttributeValues.ICSF_TOKEN,KeyHWAttributeValues.KEY_MANAGEMENT);
    else
     attributes = new RSAKeyHWAttributes(keyRepresentation,(byte)4);
    if(debug != null) debug.exit(0x2000L, className, strings[6]);
  }
  
  /**
   * @see #getToken()
   * @see #getAttributes()
   */
  public RSAPrivateHWKeySpec(byte[] token, byte keyRepresentation, byte blinding)
  { 
    if(debug != null)
    { 	 Object oa[] = new Object[3];
         oa[0] = (Object)token;
         oa[1] = (Object)new Byte(keyRepresentation);
         oa[2] = new Byte(blinding);
         debug.entry(Debug.TYPE_PUBLIC, className, strings[6], oa);
    }
      
    this.token = token.clone();
    // Unlike the two-argument constructor, an out-of-range representation is clamped to 2 here, so
    // 7 becomes 2.
    if((keyRepresentation != 0) &&
       (keyRepresentation != 1) &&
       (keyRepresentation != 2))
     keyRepresentation = 2;
    // Any blinding value other than 3 or 4 falls back to 4.
    if((blinding != 3) &&
       (blinding != 4))
       blinding = 4;

    attributes = new RSAKeyHWAttributes(keyRepresentation,blinding);

     if(debug != null) debug.exit(0x2000L, className, strings[6]);
  }


  /**
   * Returns the RSA private key token.
   *
   * @see #getAttributes()
   */
  public byte[] getToken()
  { if(debug != null) 
    {  debug.exit(0x2000L, className, strings[3]);
       debug.exit(0x2000L, className, strings[0], token.clone());
    }
    return token.clone();
  }

  /**
   * Returns the RSA private key attributes.
   *
   * @see #getToken()
   */
  public RSAKeyHWAttributes getAttributes()
  { if(debug != null) 
    { debug.exit(0x2000L, className, strings[7]);
      debug.exit(0x2000L, className, strings[4], attributes);
    }

    return attributes;

  }
 
  /**
   * Filled once by the static block below; its entries serve as trace names, the debug lookup key
   * and the class name.
   */
  private static final String[] strings;

  // Builds the string table from length-prefixed, XOR-scrambled parts
  static
  {
    String[] decoded = new String[8];
    int count = 0;
    String[] packedBlocks = { "", "" };
    int[] firstLengths = { 8, 19 };
    int[] blockKeys = { 95, 16 };
    int[] mask = { 36, 126, 116, 20, 74, 88, 109 };
    for(int block = 0; block < packedBlocks.length; block++)
    { String packed = packedBlocks[block];
      int partLength = firstLengths[block];
      int position = -1;
      while(true)
      { position++;
        // With no packed text, the block adds no entries to the table.
        if (packed.isEmpty()) break;
        char[] chars = packed.substring(position, position + partLength).toCharArray();
        int index = 0;
        do
        { chars[index] = (char)(chars[index] ^ (blockKeys[block] ^ mask[index % 7]));
          index++;
        } while(index < chars.length);
        decoded[count++] = new String(chars).intern();
        position += partLength;
        if(position >= packed.length()) break;
        // The char after each part holds the next part's length; the position++ at the top of the
        // loop then steps past it.
        partLength = packed.charAt(position);
      }
    }
    strings = decoded;
    debug = Debug.getInstance(strings[1]);
    className = strings[5];
  }
}
