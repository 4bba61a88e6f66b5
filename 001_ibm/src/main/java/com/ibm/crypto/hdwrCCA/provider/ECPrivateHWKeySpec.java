/*
 * Holds a hardware elliptic-curve private key token together with its curve parameters and a
 * key-attribute object built from a key type and usage. The constructor checks every argument,
 * copies the token and wraps type and usage into ECHWKeyAttributes; the getters hand back a fresh
 * copy of the token but the stored parameter and attribute objects themselves. When a Debug
 * instance exists, every public method records entry and exit, and the message table built at
 * class load supplies the trace and exception texts.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.spec.ECParameterSpec;
import java.security.spec.KeySpec;
import com.ibm.misc.Debug;

public class ECPrivateHWKeySpec
  implements KeySpec
{
  private static Debug debug;
  private static String className;
  /**
   * Owned by this spec: filled with a clone in the constructor and cloned again on the way out, so
   * no caller can change it.
   */
  private byte[] token = null;
  private ECParameterSpec params = null;
  private ECHWKeyAttributes attributes = null;

  private static final String[] messages;

  // Decodes the message table: two encoded blocks, each a sequence of
  // length-prefixed chunks XOR-ed with a per-block key and a 7-entry mask.
  static
  {
    // Fifteen slots; count is the next free index.
    String[] decoded = new String[15];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char chunkLength = '\r';
    // Starts one below the chunk start because the loop increments it first; after a chunk, offset
    // lands on the length character and the next increment skips it, e.g. with length 13 the chunk
    // spans 0 to 12, the next length sits at 13 and that chunk starts at 14.
    int offset = -1;
    int key = 94;
    boolean secondBlock = false;
    for (;;)
    {
      offset++;
      if (encoded.isEmpty()) break;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7)
        {
        case 0:
          mask = 94;
          break;
        case 1:
          mask = 123;
          break;
        case 2:
          mask = 1;
          break;
        case 3:
          mask = 40;
          break;
        case 4:
          mask = 52;
          break;
        case 5:
          mask = 49;
          break;
        default:
          mask = 42;
          break;
        }
        // Each character is XOR-ed with the block key combined with the mask for its position, the
        // mask repeating every seven characters.
        chars[pos] = ((char)(chars[pos] ^ (key ^ mask)));
        pos++;
      } while (pos < chars.length);
      decoded[(count++)] = new String(chars).intern();
      // If input remains, the character at offset gives the next chunk length.
      if ((offset += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(offset);
        continue;
      }
      // Once the first block is used up, the loop restarts on the second block with its own first
      // length and key; the end of the second block stops it.
      if (secondBlock) {
        break;
      }
      encoded = "";
      encodedLength = encoded.length();
      chunkLength = '\u0012';
      offset = -1;
      key = 58;
      secondBlock = true;
    }
    messages = decoded;
    // These two assignments read the decoded table, so they must come after messages is set.
    debug = Debug.getInstance(messages[11]);
    className = messages[12];
  }

  public ECPrivateHWKeySpec(byte[] token, ECParameterSpec params, byte keyType)
  {
    // Uses ECHWKeyAttributes.DEFAULT_USAGE as the key usage.
    this(token, params, keyType, ECHWKeyAttributes.DEFAULT_USAGE);
  }

  public ECPrivateHWKeySpec(byte[] token, ECParameterSpec params, byte keyType, byte keyUsage)
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, messages[13], new Object[] { token, params, new Byte(keyType), new Byte(keyUsage) });
    }
    // Each failed check records the exception and an exit trace before throwing, so the trace
    // stays balanced.
    if (token == null) {
      NullPointerException exception = new NullPointerException(messages[8]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, messages[9], exception);
        debug.exit(Debug.TYPE_PUBLIC, className, messages[9]);
      }
      throw exception;
    }
    if (params == null) {
      NullPointerException exception = new NullPointerException(messages[6]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, messages[9], exception);
        debug.exit(Debug.TYPE_PUBLIC, className, messages[9]);
      }
      throw exception;
    }
    if ((keyType != KeyHWAttributeValues.PKDS) && (keyType != KeyHWAttributeValues.ICSF_TOKEN)) {
      IllegalArgumentException exception = new IllegalArgumentException(messages[14]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, messages[9], exception);
        debug.exit(Debug.TYPE_PUBLIC, className, messages[9]);
      }
      throw exception;
    }
    if ((keyUsage != KeyHWAttributeValues.SIGNATURE) && (keyUsage != KeyHWAttributeValues.KEY_MANAGEMENT)) {
      IllegalArgumentException exception = new IllegalArgumentException(messages[2]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, messages[9], exception);
        debug.exit(Debug.TYPE_PUBLIC, className, messages[9]);
      }
      throw exception;
    }
    // Only PKDS tokens have a length limit: a 65-byte PKDS token is rejected, while an ICSF token
    // of that size passes.
    if ((keyType == KeyHWAttributeValues.PKDS) && (token.length > 64)) {
      IllegalArgumentException exception = new IllegalArgumentException(messages[1]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, messages[9], exception);
        debug.exit(Debug.TYPE_PUBLIC, className, messages[9]);
      }
      throw exception;
    }
    this.token = token.clone();
    // Stored by reference, unlike the token.
    this.params = params;
    this.attributes = new ECHWKeyAttributes(keyType, keyUsage);
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, messages[9]);
  }

  public byte[] getToken()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, messages[3]);
      debug.exit(Debug.TYPE_PUBLIC, className, messages[4], this.token);
    }
    // Returns a new copy on each call, so changing the result leaves this spec unchanged.
    return this.token != null ? this.token.clone() : null;
  }

  public ECHWKeyAttributes getAttributes()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, messages[0]);
      debug.exit(Debug.TYPE_PUBLIC, className, messages[5], this.attributes);
    }
    // Returns the stored object, not a copy.
    return this.attributes;
  }

  public ECParameterSpec getParams()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, messages[7]);
      debug.exit(Debug.TYPE_PUBLIC, className, messages[10], this.params);
    }
    return this.params;
  }
}
