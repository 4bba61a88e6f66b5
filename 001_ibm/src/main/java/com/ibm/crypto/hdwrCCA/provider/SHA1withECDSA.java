/*
 * Subclass of SHAwithECDSA whose constructor hands two entries of a static string table to the
 * superclass constructor, then logs a debug exit. The static initializer builds that table by
 * XOR-decoding chunks of two encoded parts and then sets the algorithm name, provider name and
 * debug fields from it. Class initialization runs before any constructor, so the table is ready
 * when super is called.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.NoSuchAlgorithmException;
import com.ibm.misc.Debug;

public final class SHA1withECDSA extends SHAwithECDSA {
  private static Debug debug = null;
  private static String debugModule = null;
  private static final String providerName;
  private static final String algorithmName;
  private static final String[] messages;
  
  public SHA1withECDSA() throws NoSuchAlgorithmException{
    super(SHA1withECDSA.messages[3], SHA1withECDSA.messages[1]);
    // debug is only set in the static initializer and may stay null, so every use is guarded.
    if (SHA1withECDSA.debug != null) {
      SHA1withECDSA.debug.exit(Debug.TYPE_FINE, SHA1withECDSA.debugModule, SHA1withECDSA.messages[6]);
    }
  }
  
  // decodes the message strings, then sets up the names and debugging
  static {
    final String[] decoded = new String[7];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    int chunkLength = 4;
    int pos = -1;
    final int key = 108;
    boolean lastPart = false;
    while (true) {
      pos++;
      if (encoded.isEmpty()) break;
      final char[] charArray = encoded.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: {
            mask = 61;
            break;
          }
          case 1: {
            mask = 71;
            break;
          }
          case 2: {
            mask = 105;
            break;
          }
          case 3: {
            mask = 49;
            break;
          }
          case 4: {
            mask = 47;
            break;
          }
          case 5: {
            mask = 41;
            break;
          }
          default: {
            mask = 83;
            break;
          }
        }
        // The mask cycles with index % 7; for example, index 8 gives mask 71, so the char is XORed
        // with 108 ^ 71 = 43.
        charArray[index] = (char)(charArray[index] ^ (key ^ mask));
        index++;
      } while (index < charArray.length);
      decoded[count++] = new String(charArray).intern();
      // pos now sits on the next chunk's length char, which the pos++ at the loop top then skips.
      pos += chunkLength;
      if (pos < encodedLength) {
        // the next chunk's length is stored in front of it
        chunkLength = encoded.charAt(pos);
        continue;
      }
      // Stops after the second part; otherwise it switches to that part with a first chunk length
      // of 45 and the same key.
      if (lastPart) {
        break;
      }
      encoded = "";
      encodedLength = encoded.length();
      chunkLength = 45;
      pos = -1;
      lastPart = true;
    }
    // messages must be assigned before the fields below, which index it.
    messages = decoded;
    algorithmName = SHA1withECDSA.messages[0];
    providerName = SHA1withECDSA.messages[4];
    SHA1withECDSA.debug = Debug.getInstance(SHA1withECDSA.messages[2]);
    SHA1withECDSA.debugModule = SHA1withECDSA.messages[5];
  }
}
