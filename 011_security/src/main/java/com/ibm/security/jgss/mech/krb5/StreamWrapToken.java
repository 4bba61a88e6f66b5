/*
 * Parses a received wrap token read from an input stream rather than a byte array. The constructor
 * keeps the stream, and duplicate reads the whole token with readToken. It then hands the bytes to
 * the inherited parseToken2, which checks and unpacks them.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.InputStream;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

class StreamWrapToken extends KerberosWrapToken
{
    /**
     * Must be non-null; the constructor fails otherwise.
     */
    private java.io.InputStream stream_;

  //i18n
  private static final String[] messages4 = new String[2];

  // static initialization
  static
  {
    // Each entry is passed through this class's own unscramble.
    for (int i = 0; i < messages4.length; i++)
    {
      messages4[i] = unscramble("");
    }
  }

  // Reverses the XOR scrambling of the message strings.
  private static String unscramble(String input) {
    // Same scheme as in KerberosWrapToken but with masks 64, 126, 77, 113, 105 by position mod 5.
    char[] chars = input.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 64;
          break;
        case 1:
          mask = 126;
          break;
        case 2:
          mask = 77;
          break;
        case 3:
          mask = 113;
          break;
        default:
          mask = 105;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  protected StreamWrapToken(int qop, java.io.InputStream data,
      MessageProp msgProp, int seqNum, boolean initiator, EncryptionKey subKey,
      CryptoSpec protectionSpec) throws GSSException
  {
    // Uses the base constructor that takes no byte array, so the buffer fields stay unset.
    super(qop, msgProp, seqNum, initiator, subKey, protectionSpec);
    if (data != null)
      stream_ = data;
    else
      I18NException.throwGSSException(GSSException.FAILURE, 0, messages4[0]);

  }

  @Override
  Krb5TokenBase duplicate() throws GSSException
  {
    // As in the parent, only qop 2 tokens may be parsed.
    if (qop != 2)
    {
      I18NException.throwGSSException(GSSException.FAILURE, 0, messages4[1],
          new Integer[] { new Integer(qop) });
    }

    // The stream is consumed here, so a second call sees whatever readToken can still read from
    // it.
    byte inputToken[] = readToken(stream_);

    return parseToken2(inputToken);
  }
}
