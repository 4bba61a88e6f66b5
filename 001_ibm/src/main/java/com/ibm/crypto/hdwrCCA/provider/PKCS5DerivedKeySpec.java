package com.ibm.crypto.hdwrCCA.provider;

import java.security.spec.KeySpec;
import java.util.Arrays;
import com.ibm.misc.Debug;

/**
 * Key specification for a PKCS #5 derived key. It holds the password, the
 * salt, the iteration count, the desired key length and the encryption
 * function for which the derived key is intended.
 */

public class PKCS5DerivedKeySpec implements KeySpec
{
  // Password from which the key is derived.
  /** The password. */
  private char[] password;
  // Salt to be used for key derivation.
  /** The salt. */
  private byte[] salt;
  // Iteration count for key derivation.
  /** The iteration count. */
  private int iterationCount;
  // Desired length in bytes of key.
  /** The key length. */
  private int keyLength;
  // Key's intended encryption function
  /** The encryption function. */
  private String encryptionFunction;

  // Debug object identifier.
  /** The debug. */
  private static Debug debug;

  /** The class name. */
  private static String className;


  static private final String strings[];


  /**
   * Creates a new PKCS5DerivedKeySpec object using the provided password,
   * salt, iteration count, and desired output length for use with the provided
   * encryption function.
   *
   * @param password Password or key material to derive from.
   * @param salt Salt used to modify the key material.
   * @param iteration Number of iterations. Must be at least 1.
   * @param outputLength Desired output length.
   * @param algorithm Encryption function for which this key will be used.
   */
  public PKCS5DerivedKeySpec(char[] password, byte[] salt, int iteration, int outputLength, String algorithm)
  {
    if (debug != null)  // Intrusive enter here
      debug.entry(Debug.TYPE_PUBLIC, className, strings[13],new Object[]{password, salt, new Integer(iteration), 
          new Integer(outputLength), algorithm});

    // Check the parameters.
    if ((password == null) || (password.length == 0))
    {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[17], strings[34]);
      throw new IllegalArgumentException(strings[32]);
    }

    // Save the password.
    this.password = password.clone();

    if ((algorithm == null) || (algorithm.length() == 0))
    {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[17], strings[16]);
      throw new IllegalArgumentException(strings[37]);
    }

    this.encryptionFunction = new String(algorithm);

    if (salt == null)
    {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[17], strings[29]);
      throw new IllegalArgumentException(strings[27]);
    }

    if (this.encryptionFunction.equals(strings[35]) ||
        this.encryptionFunction.equals(strings[30]) ||
        this.encryptionFunction.equals(strings[5]))
    {
      if (salt.length != 8)
      {
        if (debug != null)
          debug.text(Debug.TYPE_PUBLIC, className, strings[17], strings[28]);
        throw new IllegalArgumentException(strings[0]);
      }
    }

    else
    {
      if (salt.length < 8)
      {
        if (debug != null)
          debug.text(Debug.TYPE_PUBLIC, className, strings[17], strings[26]);
        throw new IllegalArgumentException(strings[21]);
      }
    }

    this.salt = salt;

    if (iteration < 1)
    {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[17], strings[14]);
      throw new IllegalArgumentException(strings[36]);
    }

    this.iterationCount = iteration;

    if (outputLength > 16)
    {
      if (this.encryptionFunction.equals(strings[3]) ||
          this.encryptionFunction.equals(strings[11])) {
        if (debug != null)
          debug.text(Debug.TYPE_PUBLIC, className, strings[17], strings[12] + outputLength +
              strings[4] + this.encryptionFunction + "");
        throw new IllegalArgumentException(strings[9] + outputLength +
            strings[20] + this.encryptionFunction + "");
      }
    }

    if ((outputLength > 20) && this.encryptionFunction.equals(strings[6])) {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[17], strings[9] + outputLength +
            strings[20] + this.encryptionFunction + "");
      throw new IllegalArgumentException(strings[9] + outputLength +
          strings[20] + this.encryptionFunction + "");
    }

    if (outputLength > 29)
    {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[17], strings[9] + outputLength +
            strings[20] + this.encryptionFunction + "");
      throw new IllegalArgumentException(strings[9] + outputLength +
          strings[20] + this.encryptionFunction + "");
    }

    this.keyLength = outputLength;

    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[17]);
  }


  /**
   * Returns the derived key's password string.
   *
   * @return Password string of derived key.
   */
  public final char[] getPassword()
  {
    if (debug != null)      // Intrusive enter here
    {
debug.entry(Debug.TYPE_PUBLIC, className, strings[18]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[31], password.clone());
    }
    return password.clone();
  }


  /**
   * Returns the salt to be used with the desired key.
   *
   * @return Salt for the desired key
   */
  public final byte[] getSalt()
  {
    if (debug != null)      // Intrusive enter here
    {
debug.entry(Debug.TYPE_PUBLIC, className, strings[2]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[15], salt.clone());
    }
    return salt.clone();
  }


  /**
   * Returns the number of iterations used for key derivation.
   *
   * @return Number of iterations
   */
  public final int getIterationCount()
  {
    if (debug != null)      // Intrusive enter here
    {
debug.entry(Debug.TYPE_PUBLIC, className, strings[15]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[15], iterationCount);
    }
    return this.iterationCount;
  }


  /**
   * Returns the desired key length.
   *
   * @return The desired key length.
   */
  public final int getKeyLength()
  {
    if (debug != null)      // Intrusive enter here
    {
debug.entry(Debug.TYPE_PUBLIC, className, strings[7]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[24], keyLength);
    }
    return keyLength;
  }


  /**
   * Always returns null.
   *
   * @return null
   */
  public final String getAlgorithm()
  {
    if (debug != null)      // Intrusive enter here
    {
debug.entry(Debug.TYPE_PUBLIC, className, strings[19]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[1], null);
    }
    return null;
  }


  /**
   * Returns the encryption function that the output key will be used in.
   *
   * @return Encryption function
   */
  public final String getEncryptionFunction()
  {
    if (debug != null)      // Intrusive enter here
    {
debug.entry(Debug.TYPE_PUBLIC, className, strings[10]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[25], new String(encryptionFunction));
    }
    return new String(encryptionFunction);
  }
  

  /**
   * Perform finalization on this spec.
   *
  */
  @Override
  protected void finalize() {
    if (debug != null)      // Intrusive enter here
    {
debug.entry(Debug.TYPE_PUBLIC, className, strings[33]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[23]);
    }

    // Cleanse the password.
    if (password != null)
    {
      Arrays.fill(password, ' ');
      password = null;
    }
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes the string table: each segment is XORed with a per-part key and
  // a mask chosen by the character position.
  static {
    int[] mask = {14, 61, 61, 34, 60, 124, 68};
    String decodedStrings[] = new String[38];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    int segmentLength = 26;
    int index = -1;
    int key = 19;
    boolean secondPart = false;
    while (true) {
      index++;
      if (encoded.isEmpty()) break;
      char chars[] = encoded.substring(index, index + segmentLength).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
        j++;
      } while (j < chars.length);
      decodedStrings[count++] = new String(chars).intern();
      if ((index += segmentLength) < encodedLength) {
        segmentLength = encoded.charAt(index);
        continue;
      }
      if (secondPart) {
        break;
      }
      encoded = "";
      encodedLength = encoded.length();
      segmentLength = 38;
      index = -1;
      key = 105;
      secondPart = true;
    }

    strings = decodedStrings;
    debug = Debug.getInstance(strings[8]);
    className = strings[22];
  }
}
