/*
 * Holds and checks the inputs for a key-derivation request: a key size in bits, optional shared
 * info, and optional key type, key-store label, key usage and noCvKEK flag. The six-argument
 * constructor checks every value in a fixed order and throws IllegalArgumentException at the first
 * bad one. Fields are set only after all checks pass, and the getters then return them as they
 * are, except shared info, which is copied both in and out. Each method traces entry, exit and
 * exceptions only when the class-level Debug instance is non-null. The static initializer sets up
 * that tracer once, at class load.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.spec.AlgorithmParameterSpec;
import com.ibm.misc.Debug;

public class KDFParameterSpec
  implements AlgorithmParameterSpec
{
  private final int keySize;
  private final byte[] sharedInfo;
  private final SymmetricKeyConstants.KeyType keyType;
  private final String ckdsLabel;
  private final SymmetricKeyConstants.KeyUsage keyUsage;
  private boolean noCvKEK = false;
  private static final int MIN_KEY_SIZE = 56;
  private static final int MAX_KEY_SIZE = 2048;
  private static final int MIN_INFO_SIZE = 8;
  private static final int MAX_INFO_SIZE = 64;

  /**
   * Leaves key type, label and usage null and noCvKEK false, so only the size and shared-info
   * checks can fail.
   */
  public KDFParameterSpec(int sizeOfKey, byte[] sharedInfo)
  {
    this(sizeOfKey, sharedInfo, null, null, null, false);
  }


  /**
   * Passes noCvKEK as false, so the importer/exporter rule at the end of validation is never
   * applied.
   */
  public KDFParameterSpec(int sizeOfKey, byte[] sharedInfo, SymmetricKeyConstants.KeyType keyType, String ckdsLabel, SymmetricKeyConstants.KeyUsage keyUsage)
  {
    this(sizeOfKey, sharedInfo, keyType, ckdsLabel, keyUsage, false);
  }


  /**
   * The checks run in this order: size, shared info, type, label, usage, then noCvKEK. A call that
   * breaks two rules reports only the first one, and a failed call returns no object.
   */
  public KDFParameterSpec(int sizeOfKey, byte[] sharedInfo, SymmetricKeyConstants.KeyType keyType, String ckdsLabel, SymmetricKeyConstants.KeyUsage keyUsage, boolean noCvKEK)
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, className, messages[0], new Object[] { Integer.valueOf(sizeOfKey), sharedInfo, keyType, ckdsLabel, keyUsage, Boolean.valueOf(noCvKEK) });
    }


    // The bounds are inclusive: 56 and 2048 are accepted, while 48 or 4096 throws.
    if ((sizeOfKey < 56) || (sizeOfKey > 2048)) {
      IllegalArgumentException iae = new IllegalArgumentException(messages[13]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, messages[9], iae);
        debug.exit(Debug.TYPE_PUBLIC, className, messages[9]);
      }
      throw iae;
    }
    // The array is copied before its length is checked, so later changes to the caller's array do
    // not reach the stored value. A null array stays null and skips the length rule.
    byte[] temp = null;
    if (sharedInfo != null) {
      temp = sharedInfo.clone();
      // For example, a 7-byte or 65-byte array is rejected, while 8 and 64 bytes pass.
      if ((temp.length < 8) || (temp.length > 64)) {
        IllegalArgumentException iae = new IllegalArgumentException(messages[12]);
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, className, messages[9], iae);
          debug.exit(Debug.TYPE_PUBLIC, className, messages[9]);
        }
        throw iae;
      }
    }

    // Only CLEAR is refused here; a null key type passes.
    if (keyType == SymmetricKeyConstants.KeyType.CLEAR) {
      IllegalArgumentException iae = new IllegalArgumentException(messages[16]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, messages[9], iae);
        debug.exit(Debug.TYPE_PUBLIC, className, messages[9]);
      }
      throw iae;
    }
    // A null label is allowed. A 64-character label passes and a 65-character one throws.
    if ((ckdsLabel != null) && (ckdsLabel.length() > 64)) {
      IllegalArgumentException iae = new IllegalArgumentException(messages[15]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, messages[9], iae);
        debug.exit(Debug.TYPE_PUBLIC, className, messages[9]);
      }
      throw iae;
    }
    // A null usage skips the membership test. A non-null usage must be in the set returned by
    // allowedUsages().
    if ((keyUsage != null) &&
      (!SymmetricKeyConstants.KeyUsage.allowedUsages().contains(keyUsage))) {
      IllegalArgumentException iae = new IllegalArgumentException(messages[7]);
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, messages[9], iae);
        debug.exit(Debug.TYPE_PUBLIC, className, messages[9]);
      }
      throw iae;
    }
    // With noCvKEK set, the usage must be OP_IMPORTER or OP_EXPORTER, and the type must then be
    // CKDS. For example, OP_EXPORTER with a null type throws with messages[4], while a null or any
    // other usage throws with messages[11].
    if (noCvKEK == true) {
      if ((keyUsage == SymmetricKeyConstants.KeyUsage.OP_IMPORTER) || (keyUsage == SymmetricKeyConstants.KeyUsage.OP_EXPORTER)) {
        if (keyType != SymmetricKeyConstants.KeyType.CKDS) {
          IllegalArgumentException iae = new IllegalArgumentException(messages[4]);
          if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, className, messages[9], iae);
            debug.exit(Debug.TYPE_FINE, className, messages[9]);
          }
          throw iae;
        }

      } else {
        IllegalArgumentException iae = new IllegalArgumentException(messages[11]);
        if (debug != null) {
          debug.exception(Debug.TYPE_PUBLIC, className, messages[9], iae);
          debug.exit(Debug.TYPE_FINE, className, messages[9]);
        }
        throw iae;
      }
    }

    // These assignments are reached only when every check has passed.
    this.keySize = sizeOfKey;
    this.sharedInfo = temp;
    this.keyType = keyType;
    this.ckdsLabel = ckdsLabel;
    this.keyUsage = keyUsage;
    this.noCvKEK = noCvKEK;

    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, messages[9]);
    }
  }


  public int getKeySize()
  {
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, messages[8], Integer.valueOf(this.keySize));
    }
    return this.keySize;
  }


  /**
   * Each call returns a new copy, so a caller cannot change the stored info. It returns null when
   * the spec was built without shared info.
   */
  public byte[] getSharedInfo()
  {
    byte[] temp = null;
    if (this.sharedInfo != null) {
      temp = this.sharedInfo.clone();
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, messages[1], temp);
    }
    return temp;
  }


  public SymmetricKeyConstants.KeyType getKeyType()
  {
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, messages[3], this.keyType);
    }
    return this.keyType;
  }


  public String getCKDSLabel() {
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, messages[10], this.ckdsLabel);
    }
    return this.ckdsLabel;
  }


  public SymmetricKeyConstants.KeyUsage getKeyUsage() {
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, messages[14], this.keyUsage);
    }
    return this.keyUsage;
  }


  public boolean getNoCvKEK() {
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, messages[6], Boolean.valueOf(this.noCvKEK));
    }
    return this.noCvKEK;
  }


  /**
   * These are set by the static initializer. While debug is null, every trace call in the class is
   * skipped.
   */
  private static Debug debug = null;
  private static String className = null;
  private static final String[] messages;


  // Decodes the packed message table: each segment is XOR-masked and
  // followed by the length of the next segment.
  private static String[] populateMessages()
  {
    String[] decoded = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int segmentLength = 16;
    int index = -1;
    int key = 121;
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
            mask = 93;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 61;
            break;
          case 3:
            mask = 11;
            break;
          case 4:
            mask = 13;
            break;
          case 5:
            mask = 124;
            break;
          default:
            mask = 124;
            break;
        }
        // Each char is XORed with the pass key combined with one of seven position masks, chosen
        // by pos % 7.
        chars[pos] = (char)(chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      index += segmentLength;
      // The char after each segment gives the next segment's length. When the index runs off the
      // end, the first pass switches to the second string with a new length and key, and the
      // second pass returns the table.
      if (index < packedLength) {
        segmentLength = packed.charAt(index);
        continue;
      }
      if (lastPart) {
        return decoded;
      }
      packed = "";
      packedLength = packed.length();
      segmentLength = 45;
      index = -1;
      key = 69;
      lastPart = true;
    }
  }


  /**
   * The message table is built first because the tracer name and the class name are read from it.
   */
  static
  {
    messages = populateMessages();
    debug = Debug.getInstance(messages[2]);
    className = messages[5];
  }
}
