/*
 * Wraps a key label for use as a KeySpec. The constructor rejects a null label or one longer than
 * 64 characters, then stores the label upper-cased. It also builds a byte form: the label, encoded
 * with CharsetConverter.customCharset, is copied over the front of a template array encoded from a
 * message-table entry. The getters return the stored values, and the tracing and message table are
 * set up at class load.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.spec.KeySpec;
import com.ibm.misc.Debug;

public class KeyLabelKeySpec
  implements KeySpec
{
  private byte[] labelBytes;
  private String label;

  /**
   * Despite the throws clause, a null label raises NullPointerException; only a label that is too
   * long raises IllegalArgumentException.
   */
  public KeyLabelKeySpec(String keyLabelStr)
    throws IllegalArgumentException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, CLASSNAME, messages[0], keyLabelStr);
    }


    if (keyLabelStr == null) {
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, CLASSNAME, messages[14], messages[11]);
        debug.exit(Debug.TYPE_PUBLIC, CLASSNAME, messages[14]);
      }
      throw new NullPointerException(messages[6]);
    }
    if (keyLabelStr.length() > 64) {
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, CLASSNAME, messages[14], messages[2]);
        debug.exit(Debug.TYPE_PUBLIC, CLASSNAME, messages[14]);
      }
      throw new IllegalArgumentException(messages[12]);
    }

    // Labels differing only in case, such as "abc" and "ABC", give the same stored label and
    // bytes.
    this.label = keyLabelStr.toUpperCase();
    this.labelBytes = messages[9].getBytes(CharsetConverter.customCharset);
    byte[] kLabel = this.label.getBytes(CharsetConverter.customCharset);
    // Only the first kLabel.length bytes are overwritten; bytes after the label keep the
    // template's values.
    System.arraycopy(kLabel, 0, this.labelBytes, 0, kLabel.length);

    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, CLASSNAME, messages[14]);
    }
  }


  /**
   * Returns the upper-cased label, the same value getLabelString returns.
   */
  public String getLabel()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, CLASSNAME, messages[5]);
      debug.exit(Debug.TYPE_PUBLIC, CLASSNAME, messages[7], this.label);
    }

    return this.label;
  }

  public byte[] getLabelBytes()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, CLASSNAME, messages[3]);

      debug.exit(Debug.TYPE_PUBLIC, CLASSNAME, messages[13], this.labelBytes);
    }

    // Returns the stored array itself, not a copy, so a caller's changes show in later calls.
    return this.labelBytes;
  }

  public String getLabelString()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, CLASSNAME, messages[8]);

      debug.exit(Debug.TYPE_PUBLIC, CLASSNAME, messages[4], this.label);
    }

    return this.label;
  }

  private static Debug debug = null;
  private static String CLASSNAME = null;
  private static final String[] messages;

  // Decodes the packed message table: each segment is XOR-masked and
  // followed by the length of the next segment.
  private static String[] populateMessages()
  {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int segmentLength = 15;
    int index = -1;
    int key = 111;
    boolean lastPart = false;
    while (true) {
      index++;
      if (packed.isEmpty()) return decoded;
      char[] chars = packed.substring(index, index + segmentLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 71;
            break;
          case 1:
            mask = 122;
            break;
          case 2:
            mask = 44;
            break;
          case 3:
            mask = 36;
            break;
          case 4:
            mask = 120;
            break;
          case 5:
            mask = 63;
            break;
          default:
            mask = 108;
            break;
        }
        chars[pos] = (char)(chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      index += segmentLength;
      if (index < packedLength) {
        segmentLength = packed.charAt(index);
        continue;
      }
      if (lastPart) {
        return decoded;
      }
      packed = "";
      packedLength = packed.length();
      segmentLength = 13;
      index = -1;
      key = 22;
      lastPart = true;
    }
  }

  static {
    // The table is filled before the Debug instance and class name are read from it.
    messages = populateMessages();
    debug = Debug.getInstance(messages[10]);
    CLASSNAME = messages[1];
  }
}
