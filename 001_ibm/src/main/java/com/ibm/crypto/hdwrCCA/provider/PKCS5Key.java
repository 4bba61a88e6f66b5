package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import com.ibm.misc.Debug;

/**
<p>This class implements the <code>SecretKey</code> interface for the
PKCS #5 defined passwords.

<p>The password is represented as a sequence of ASCII
characters, where each character is placed in an octet as an unsigned
byte with value between 32 and 126, inclusive.  The character based format
of the PKCS5KeySpec class is translated to this byte sequence.
@see com.ibm.crypto.hdwrCCA.provider.PKCS5KeySpec
*/
class PKCS5Key implements SecretKey {
  private byte[] key;
  private String algorithm;
  static final long serialVersionUID = -3471069256160399636L;
  private static Debug debug;
  private static String className;
  private static final String[] strings;

  // Decodes the string table and sets up tracing.
  static {
    String[] decoded = new String[29];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '\t';
    int pos = -1;
    int seed = 126;
    boolean secondPart = false;
    while (true) {
      pos++;
      if (packed.isEmpty()) break;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 65;
            break;
          case 1:
            mask = 105;
            break;
          case 2:
            mask = 42;
            break;
          case 3:
            mask = 81;
            break;
          case 4:
            mask = 36;
            break;
          case 5:
            mask = 76;
            break;
          default:
            mask = 35;
            break;
        }
        chars[j] = (char) (chars[j] ^ (seed ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        // the next chunk's length precedes it
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u000b';
      pos = -1;
      seed = 14;
      secondPart = true;
    }
    strings = decoded;
    debug = Debug.getInstance(strings[15]);
    className = strings[16];
  }

  /**
   * Builds the key from the password and algorithm of the given spec.
   */
  public PKCS5Key(PKCS5KeySpec pKCS5Key) throws InvalidKeySpecException {

    String theAlgorithm;

    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC, className, strings[11], pKCS5Key);

    //
    // If password is not set, throw InvalidKeySpecException.
    //
    char[] password = pKCS5Key.getPassword();

    if (password == null) {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[14], strings[20]);
      throw new
        InvalidKeySpecException(strings[6]);
    }

    //
    // Each char must be printable ASCII in the [32..126] range in
    // the byte array.
    //
    for (int i = 0; i < password.length; i++) {
      if ((password[i] < 0x20) || (password[i] > 0x7e)) {
        if (debug != null)
          debug.text(Debug.TYPE_PUBLIC, className, strings[14],
            strings[17]);
        throw new InvalidKeySpecException(strings[5]);
      }
    }

    key = new byte[password.length];
    for (int i = 0; i < password.length; i++)
      key[i] = (byte)(password[i] & (byte)0x7f);

    Arrays.fill(password, (char)0x20);

    //
    // If algorithm is not set, throw
    // InvalidKeySpecException.
    //
    if ((theAlgorithm = pKCS5Key.getAlgorithm()) == null) {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[14], strings[22]);
      throw new InvalidKeySpecException(strings[3]);
    }

    algorithm = theAlgorithm;
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[14]);
  }

  /**
   * Clears the key bytes.
   */
  protected void finalize() {
    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC, className, strings[1]);
    if (key != null) {
      Arrays.fill(key, (byte)0x00);
      key = null;
    }
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[8]);
  }

  /**
   * defined in interface SecretKey
   */
  public byte[] getEncoded() {

    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC, className, strings[13]);
    DerOutputStream g = new DerOutputStream();
    try {
      g.putOctetString(key);
      g.putPrintableString(algorithm);
    } catch (IOException ex) {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, strings[2], ex);
        debug.exit(Debug.TYPE_PUBLIC, className, strings[25], null);
      }
      return null;
    }

    byte[] b = g.toByteArray();

    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[27], b);
    return b;
  }

  /**
   * defined in interface SecretKey
   */
  public String getAlgorithm() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[26]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[18], new String(algorithm));
    }
    return new String(algorithm);
  }

  /**
   * defined in interface SecretKey
   */
  public String getFormat() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[0]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[21], strings[28]);
    }
    return strings[9];
  }

  /**
   * Hash of the key bytes and the lower-cased algorithm name.
   */
  public int hashCode() {
    int result;

    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC, className, strings[23]);
    result = 0;
    for (int i = 1; i < key.length; i++)
      result += key[i] * i;
    result = result ^ getAlgorithm().toLowerCase().hashCode();
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, className, strings[7], result);
    }
    return result;
  }

  /**
   * Compares the algorithm, ignoring case, and the encoded key.
   */
  public boolean equals(Object other) {
    boolean result;

    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC, className, strings[12], other);
    if (other == this) {
      result = true;
      if (debug != null)
        debug.exit(Debug.TYPE_PUBLIC, className, strings[10], result);
      return result;
    }
    if (!(other instanceof SecretKey)) {
      result = false;
      if (debug != null)
        debug.exit(Debug.TYPE_PUBLIC, className, strings[4], result);
      return result;
    }
    SecretKey skey = (SecretKey)other;
    if (!skey.getAlgorithm().equalsIgnoreCase(algorithm)) {
      result = false;
      if (debug != null)
        debug.exit(Debug.TYPE_PUBLIC, className, strings[19], result);
      return result;
    }

    byte[] keyBytes = skey.getEncoded();
    result = java.util.Arrays.equals(this.getEncoded(), keyBytes);
    if (keyBytes != null)
      Arrays.fill(keyBytes, (byte)0);
    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[24], result);

    return result;
  }
}
