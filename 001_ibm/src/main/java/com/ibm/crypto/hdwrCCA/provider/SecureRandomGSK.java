package com.ibm.crypto.hdwrCCA.provider;

import java.security.SecureRandomSpi;
import com.ibm.misc.Debug;

/**
* This class implements the functionality of SecureRandom. The random bytes
* are obtained from the RANDOMGSK function of a HIKM object.
* Pseudo-Random number functionality implemented for Java Common Cryptography Interface (JCE)
*
*/

public final class SecureRandomGSK extends SecureRandomSpi {

  static final long serialVersionUID = 3710442104357176287L;

  private hikmNativeInteger returnCode = new hikmNativeInteger(0);

  private hikmNativeInteger reasonCode = new hikmNativeInteger(0);

  private HIKM hikm;

  static private Debug debug;

  static private String className;

  private static final String[] strings;

  /**
  * Initialize an instance of <code>SecureRandomGSK</code> for pseudo-Random
  * number generation.
  */
  public SecureRandomGSK() {

    if (SecureRandomGSK.debug != null) {
      SecureRandomGSK.debug.entry(Debug.TYPE_FINE, SecureRandomGSK.className,
          SecureRandomGSK.strings[17]);

    }

    try {
      hikm = new HIKM();

      if (SecureRandomGSK.debug != null) {
        SecureRandomGSK.debug.exit(Debug.TYPE_FINE, SecureRandomGSK.className,
            SecureRandomGSK.strings[17]);

      }
    } catch (JCECCARuntimeException e) {
      throw rethrow(unwrap(e));
    }
  }

  /**
  * Initialize an instance of <code>SecureRandomGSK</code> for pseudo-Random
  * number generation and set the seed bits.
  *
  * @param seed Ignored. This value is always ignored.
  */
  public SecureRandomGSK(byte[] seed) {

    if (SecureRandomGSK.debug != null) {
      SecureRandomGSK.debug.entry(Debug.TYPE_FINE, SecureRandomGSK.className,
          SecureRandomGSK.strings[18], seed);

    }

    try {
      hikm = new HIKM();

      if (SecureRandomGSK.debug != null) {
        SecureRandomGSK.debug.exit(Debug.TYPE_FINE, SecureRandomGSK.className,
            SecureRandomGSK.strings[17]);

      }
    } catch (JCECCARuntimeException e) {
      throw rethrow(unwrap(e));
    }
  }

  /**
  * Do Nothing. This method is included as part of JCE Specification 
  * but it does nothing for SecureRandomGSK.
  * @param seed Ignored. This value is always ignored.
  */
  @Override
  public synchronized void engineSetSeed(byte[] seed) {

    try {
      if (SecureRandomGSK.debug != null) {
        SecureRandomGSK.debug.entry(Debug.TYPE_FINE, SecureRandomGSK.className,
            SecureRandomGSK.strings[0], seed);
        SecureRandomGSK.debug.text(Debug.TYPE_PUBLIC,
            SecureRandomGSK.className, SecureRandomGSK.strings[4],
            SecureRandomGSK.strings[19]);

        SecureRandomGSK.debug.exit(Debug.TYPE_FINE, SecureRandomGSK.className,
            SecureRandomGSK.strings[4]);
      }
    } catch (JCECCARuntimeException e) {
      throw rethrow(unwrap(e));
    }
  }

  /**
  * Generates pseudo-Random bytes
  *
  * @param bytes The array to be filled in with pseudo-random bytes.
  */
  @Override
  public synchronized void engineNextBytes(byte[] bytes)
      throws InternalError, RuntimeException {

    try {
      if (SecureRandomGSK.debug != null) {
        SecureRandomGSK.debug.entry(Debug.TYPE_FINE, SecureRandomGSK.className,
            SecureRandomGSK.strings[26], bytes);
      }
    } catch (InternalError e) {
      throw rethrow(unwrap(e));
    }

    HIKM hikm = new HIKM(); // A new HIKM object is used for each request.

    hikmNativeInteger requestedLength = new hikmNativeInteger(bytes.length);

    if (SecureRandomGSK.debug != null) {
      String msg = SecureRandomGSK.strings[8] + returnCode.getValue()
          + SecureRandomGSK.strings[24] + reasonCode.getValue()
          + SecureRandomGSK.strings[22] + requestedLength.getValue()
          + SecureRandomGSK.strings[5];

      SecureRandomGSK.debug.text(Debug.TYPE_FINEST,
          SecureRandomGSK.className, SecureRandomGSK.strings[15], msg);
    }

    try {
      hikm.RANDOMGSK(returnCode, reasonCode, requestedLength, bytes); /*
                                                                       * Calls the
                                                                       * RANDOMGSK
                                                                       * function
                                                                       * of HIKM
                                                                       * object.
                                                                       */

      if (SecureRandomGSK.debug != null) {
        String msg = SecureRandomGSK.strings[25] + returnCode.getValue()
            + SecureRandomGSK.strings[11] + reasonCode.getValue();

        SecureRandomGSK.debug.text(Debug.TYPE_FINE, SecureRandomGSK.className,
            SecureRandomGSK.strings[15], msg);
      }
    } catch (InternalError e) {
      throw rethrow(unwrap(e));
    }

    if (SecureRandomGSK.debug != null) {
      String msg = SecureRandomGSK.strings[16] + returnCode.getValue()
          + SecureRandomGSK.strings[9] + reasonCode.getValue()
          + SecureRandomGSK.strings[23] + requestedLength.getValue()
          + SecureRandomGSK.strings[1];

      SecureRandomGSK.debug.text(Debug.TYPE_FINEST,
          SecureRandomGSK.className, SecureRandomGSK.strings[15], msg);
    }

    if (returnCode.getValue() != 0) {

      try {
        if (SecureRandomGSK.debug != null) {
          SecureRandomGSK.debug.text(Debug.TYPE_PUBLIC,
              SecureRandomGSK.className, SecureRandomGSK.strings[15],
              SecureRandomGSK.strings[14] + returnCode.getValue()
                  + SecureRandomGSK.strings[12] + reasonCode.getValue());
        }
      } catch (InternalError e) {
        throw rethrow(unwrap(e));
      }

      String[] strs = SecureRandomGSK.strings;
      throw new JCECCARuntimeException(1, strs[3], strs[7]
          + returnCode.getValue() + strs[27] + reasonCode.getValue(), returnCode.getValue(),
          reasonCode.getValue());
    }

    try {
      if (SecureRandomGSK.debug != null) {
        SecureRandomGSK.debug.exit(Debug.TYPE_FINE, SecureRandomGSK.className,
            SecureRandomGSK.strings[15], bytes);
      }
    } catch (InternalError e) {
      throw rethrow(unwrap(e));
    }
  }

  /**
  * Always return an unsupported operation exception
  *
  * @param numBytes Number of bytes to generate.
  * @exception UnsupportedOperationException
  */
  @Override
  public byte[] engineGenerateSeed(int numBytes)
      throws UnsupportedOperationException {

    try {
      if (SecureRandomGSK.debug != null) {
        SecureRandomGSK.debug.entry(Debug.TYPE_FINE, SecureRandomGSK.className,
            SecureRandomGSK.strings[21], new Integer(numBytes));
        SecureRandomGSK.debug.text(Debug.TYPE_PUBLIC,
            SecureRandomGSK.className, SecureRandomGSK.strings[6],
            SecureRandomGSK.strings[13]);

        SecureRandomGSK.debug.exit(Debug.TYPE_FINE, SecureRandomGSK.className,
            SecureRandomGSK.strings[6]);
      }
    } catch (UnsupportedOperationException e) {
      throw rethrow(unwrap(e));
    }

    throw new UnsupportedOperationException(
        SecureRandomGSK.strings[10]);

  }

  static {
    // Decodes the string table: two encoded blocks of length-prefixed chunks.
    String[] decoded = new String[28];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int key = 122;
    boolean secondBlock = false;
    while (true) {
      position++;
      if (encoded.isEmpty()) break;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 27;
            break;
          case 1:
            mask = 29;
            break;
          case 2:
            mask = 108;
            break;
          case 3:
            mask = 72;
            break;
          case 4:
            mask = 101;
            break;
          case 5:
            mask = 60;
            break;
          default:
            mask = 74;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      if (!secondBlock) {
        encoded = "";
        encodedLength = "".length();
        chunkLength = '\u000f';
        position = -1;
        key = 72;
        secondBlock = true;
        continue;
      }
      break;
    }
    strings = decoded;
    debug = Debug.getInstance(strings[2]);
    className = strings[20];
  }

  // **************************************************************************
  // * Returns the given exception unchanged.
  // **************************************************************************

  private static Throwable unwrap(Throwable e) {
    return e;
  }

  // **************************************************************************
  // * Throws the given throwable without it having to be declared.
  // **************************************************************************

  private static <T extends Throwable> RuntimeException rethrow(Throwable t)
      throws T {

    throw (T) t;
  }

}
