package com.ibm.crypto.hdwrCCA.provider;

import java.security.spec.KeySpec;
import java.util.Arrays;
import com.ibm.misc.Debug;

/**
<p><code>PKCS5KeySpec</code> implements the <code>KeySpec</code>
interface that designates an underlying password.
@see com.ibm.crypto.hdwrCCA.provider.PKCS5Key
*/
public class PKCS5KeySpec implements KeySpec {
  private char[] password;
  private String algorithm;
  private static Debug debug;
  private static String className;
  private static final String[] strings;

  // Decodes the string table and sets up tracing.
  static {
    String[] decoded = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '\u000e';
    int pos = -1;
    int seed = 11;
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
            mask = 109;
            break;
          case 1:
            mask = 94;
            break;
          case 2:
            mask = 26;
            break;
          case 3:
            mask = 76;
            break;
          case 4:
            mask = 30;
            break;
          case 5:
            mask = 43;
            break;
          default:
            mask = 62;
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
      chunkLength = '\t';
      pos = -1;
      seed = 74;
      secondPart = true;
    }
    strings = decoded;
    debug = Debug.getInstance(strings[10]);
    className = strings[8];
  }

  /**
   * Constructor.
   * @param pass char array of password
   * @param algo name of the algorithm
   * @exception IllegalArgumentException
   */
  public PKCS5KeySpec(char[] pass, String algo) {
    if (debug != null)
      debug.entry(Debug.TYPE_PUBLIC, className, strings[9], pass, algo);
    //
    // Set password.
    //
    if ((pass != null) && (pass.length != 0)) {
      password = pass.clone();
    } else {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[6], strings[0]);
      throw new
        IllegalArgumentException(strings[4]);
    }

    //
    // Set algorithm.
    //
    if (algo != null && (algo.length() != 0))
      algorithm = new String(algo);
    else {
      if (debug != null)
        debug.text(Debug.TYPE_PUBLIC, className, strings[6], strings[1]);
      throw new
        IllegalArgumentException(strings[3]);
    }

    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, className, strings[6]);
    return;
  }

  /**
   * Get the password.
   * @return char array of password
   */
  public final char[] getPassword() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[2]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[5], password.clone());
    }

    return password.clone();
  }

  /**
   * Get the algorithm name.
   * @return algorithm name
   */
  public final String getAlgorithm() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[5]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[5], new String(algorithm));
    }

    return new String(algorithm);
  }

  /**
   * Clears the password.
   */
  protected void finalize() {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, className, strings[11]);
      debug.exit(Debug.TYPE_PUBLIC, className, strings[7]);
    }

    if (password != null) {
      Arrays.fill(password, (char) 0x20);
      password = null;
    }
  }
}
