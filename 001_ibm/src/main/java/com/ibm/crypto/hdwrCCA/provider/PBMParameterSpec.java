package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.x509.AlgorithmId;

import java.security.spec.AlgorithmParameterSpec;
import com.ibm.misc.Debug;

/**
 * Parameters used with PBM.
 */
public class PBMParameterSpec implements AlgorithmParameterSpec {
  private byte[] salt;
  private AlgorithmId owf;
  private int iterationCount;
  private AlgorithmId mac;

  private static Debug debug = null;
  private static String sourceClass;
  private static final String[] strings;

  static {
    // The string table is stored in two packed blocks; each block holds chunks
    // whose length is given by the character following the previous chunk.
    String[] decoded = new String[21];
    int index = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = 17;
    int pos = -1;
    int mask = 21;
    boolean secondBlock = false;

    while (true) {
      if (packed.isEmpty()) break;
      String chunk = packed.substring(++pos, pos + chunkLength);
      decoded[index++] = decode(chunk, mask);

      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }

      packed = "";
      packedLength = packed.length();
      chunkLength = 7;
      pos = -1;
      mask = 42;
      secondBlock = true;
    }

    strings = decoded;
    debug = Debug.getInstance(strings[10]);
    sourceClass = strings[4];
  }

  /**
   * Constructs a PBMParameterSpec instance for the specified PBM parameters.
   * 
   * @param salt The input salt. The contents of input are copied to protect against
   *        subsequent modification. Cannot be null.
   * @param owf The one-way function algorithm used to iteratively derive the key for
   *        MAC computation from the password. Cannot be null.
   * @param iterationCount The number of iterations. Must not be negative.
   * @param mac The MAC algorithm. Cannot be null.
   */

  public PBMParameterSpec(byte[] salt, AlgorithmId owf, int iterationCount, AlgorithmId mac) {
    if (debug != null) {
      Object[] args = {salt, owf, new Integer(iterationCount), mac};
      debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[1], args);
    }

    if (salt == null) {
      if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[20], strings[3]);

      throw new IllegalArgumentException(strings[12]);
    }
    if (owf == null) {
      if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[20], strings[16]);

      throw new IllegalArgumentException(strings[5]);
    }
    if (iterationCount < 0) {
      if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[20], strings[17]);

      throw new IllegalArgumentException(strings[14]);
    }
    if (mac == null) {
      if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[20], strings[8]);

      throw new IllegalArgumentException(strings[2]);
    }

    this.salt = salt.clone();
    this.owf = owf;
    this.iterationCount = iterationCount;
    this.mac = mac;

    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[20], strings[6]);
    }
  }

  /**
   * Returns the salt parameter.
   * 
   * @return the salt. The contents of the result are copied before return, to protect against
   *         subsequent modification.
   */

  public byte[] getSalt() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[7]);
      debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[19], salt.clone());
    }

    return salt.clone();
  }

  /**
   * Returns the one-way function algorithm used to derive keys.
   * 
   * @return the one-way function algorithm.
   */

  public AlgorithmId getOwf() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[15]);
      debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[11], owf);
    }

    return owf;
  }

  /**
   * Returns the iteration count parameter.
   * 
   * @return the iteration count.
   */

  public int getIterationCount() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[0]);
      debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[9], iterationCount);
    }

    return iterationCount;
  }

  /**
   * Returns the MAC algorithm.
   * 
   * @return the MAC algorithm.
   */

  public AlgorithmId getMac() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[13]);
      debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[18], mac);
    }

    return mac;
  }

  // XORs each character with the block mask and a 7-entry rolling key.
  private static String decode(String cryptedStr, int mask) {
    char table[] = cryptedStr.toCharArray();
    int i = 0;

    do
    {
      int keyVal;

      switch (i % 7)
      {
        case 0: keyVal = 94;
                break;
        case 1: keyVal = 37;
                break;
        case 2: keyVal = 122;
                break;
        case 3: keyVal = 40;
                break;
        case 4: keyVal = 38;
                break;
        case 5: keyVal = 54;
                break;
        default: keyVal = 13;
                break;
      }

      table[i] = (char) (table[i] ^ (mask ^ keyVal));
    }
    while (++i < table.length);

    return new String(table).intern();
  }

  private static IllegalArgumentException wrapException(IllegalArgumentException e) {
    return e;
  }
}
