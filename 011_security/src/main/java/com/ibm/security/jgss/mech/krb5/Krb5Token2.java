/*
 * Builds and parses a small fixed-layout token of marker bytes, crypto-type bytes and filler bytes
 * for a Kerberos GSS mechanism, and picks the concrete token class for a given quality of
 * protection. The static createToken methods first resolve a CryptoSpec from the MessageProp's QOP
 * and the key, then hand the buffer or stream to a wrap or MIC subclass depending on the spec's
 * type. Subclasses feed data through update and finish. The constructor's mode then decides
 * whether getPayload, getMic and getCryptoType may be called. A static block fills the shared
 * messages table and creates the Debug instance that selectSpec writes to.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptedData;
import com.ibm.security.krb5.EncryptionKey;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

abstract class Krb5Token2 extends Krb5TokenBase
{
  /**
   * The two-byte marker here and the four-byte filler below wrap the type bytes in assembleToken,
   * and parseToken checks the same marker and skips the same filler.
   */
  protected static final byte[] header = {1, 1};

  protected static final byte[] trailer = {-1, -1, -1, -1};

  protected int sequenceNumber;
  protected CryptoSpec spec;
  protected MessageProp msgProp;
  protected EncryptionKey key2;
  /**
   * Starts as true but every constructor overwrites it with the caller's value.
   */
  protected boolean confidential = true;
  /**
   * Stays null unless the eight-argument constructor supplies it. The same holds for mic.
   */
  protected byte[] payload = null;
  protected byte[] mic = null;
  /**
   * Only 1, 2 or 3 pass the constructor check, and the getters below answer only in mode 3.
   */
  protected int mode;

  private static Debug debug;

  /**
   * Holds the texts for every error and debug message, indexed by position and filled by the
   * static block.
   */
  private static final String[] messages = new String[18];

  /**
   * Spec types 2 and 5 both go to the wrap token and type 4 goes to the MIC token. Any other type
   * raises a GSSException that carries the type.
   */
  static Krb5Token2 createToken(int mode, byte[] buffer, int offset, int length, MessageProp msgProp, int sequenceNumber, boolean confidential, EncryptionKey key)
    throws GSSException
  {
    CryptoSpec selected = selectSpec(msgProp, key);
    switch (selected.getType())
    {
    case 2:
    case 5:
      return new Krb5WrapToken(mode, buffer, offset, length, msgProp, sequenceNumber, confidential, key, selected);
    case 4:
      return new MicToken(mode, buffer, offset, length, msgProp, sequenceNumber, confidential, key, selected);
    }

    I18NException.throwGSSException(14, 0, messages[10], new Integer[] { new Integer(selected.getType()) });

    return null;
  }

  /**
   * Does the same dispatch as the buffer overload but builds stream-reading subclasses.
   */
  static Krb5Token2 createToken(int mode, InputStream stream, MessageProp msgProp, int sequenceNumber, boolean confidential, EncryptionKey key)
    throws GSSException
  {
    CryptoSpec selected = selectSpec(msgProp, key);
    switch (selected.getType())
    {
    case 2:
    case 5:
      return new Krb5StreamWrapToken(mode, stream, msgProp, sequenceNumber, confidential, key, selected);
    case 4:
      return new MicInputToken(mode, stream, msgProp, sequenceNumber, confidential, key, selected);
    }

    I18NException.throwGSSException(14, 0, messages[1], new Integer[] { new Integer(selected.getType()) });

    return null;
  }

  /**
   * Each QOP maps to a fixed (type, subType) pair, and QOP 0 yields the same pairs, taken from the
   * key.
   */
  static CryptoSpec selectSpec(int qop, EncryptionKey key)
    throws GSSException
  {
    CryptoSpec selected;
    // QOP 0 derives the spec from the key's encryption type
    if (qop == 0)
    {
      if (key == null)
      {
        I18NException.throwGSSException(11, 0, messages[13]);
      }
      // An encryption type of 16 gives (5, 8), an RC4-HMAC type gives (4, 7), and any other value
      // falls back to (2, 6).
      int eType = key.getEType();
      if (eType == 16)
      {
        selected = new CryptoSpec(5, 8);
      }
      else if (EncryptedData.isRc4HMacEncType(eType))
      {
        selected = new CryptoSpec(4, 7);
      }
      else
      {
        selected = new CryptoSpec(2, 6);
      }
      debug.out(6, messages[16] + selected + messages[17] + eType);

      return selected;
    }
    // An explicit QOP of 5, 2 or 4 is used directly as the type. For example, QOP 4 gives
    // CryptoSpec(4, 7). Any other nonzero value is rejected.
    int subType = 0;
    if (qop == 5)
      subType = 8;
    else if (qop == 2)
      subType = 6;
    else if (qop == 4)
      subType = 7;
    else {
      I18NException.throwGSSException(14, 0, messages[15], new Integer[] { new Integer(qop) });
    }

    selected = new CryptoSpec(qop, subType);
    debug.out(6, messages[14] + selected);
    return selected;
  }

  /**
   * Rejects a null MessageProp before its QOP is read.
   */
  private static CryptoSpec selectSpec(MessageProp msgProp, EncryptionKey key) throws GSSException
  {
    if (msgProp == null)
    {
      I18NException.throwGSSException(14, 0, messages[12]);
    }
    return selectSpec(msgProp.getQOP(), key);
  }

  /**
   * Checks the mode first, then the key, the MessageProp and the spec, and raises a GSSException
   * for the first one that fails. Fields are assigned only after all checks pass.
   */
  protected Krb5Token2(int mode, MessageProp msgProp, int sequenceNumber, boolean confidential, EncryptionKey key, CryptoSpec spec)
    throws GSSException
  {
    if ((mode == 1) || (mode == 2) || (mode == 3))
    {
      this.mode = mode;
    }
    else
    {
      I18NException.throwGSSException(11, 0, messages[4], new Integer[] { new Integer(mode) });
    }

    if (key == null)
    {
      I18NException.throwGSSException(11, 0, messages[7]);
    }

    if (msgProp == null)
    {
      I18NException.throwGSSException(14, 0, messages[5]);
    }

    if (spec == null)
    {
      I18NException.throwGSSException(14, 0, messages[6]);
    }

    this.msgProp = msgProp;
    this.spec = spec;
    this.sequenceNumber = sequenceNumber;
    this.confidential = confidential;
    this.key2 = key;
  }

  /**
   * Delegates validation to the main constructor, then stores the payload and mic arrays as given.
   */
  protected Krb5Token2(int mode, MessageProp msgProp, int sequenceNumber, boolean confidential, EncryptionKey key, byte[] payload, byte[] mic, CryptoSpec spec) throws GSSException
  {
    this(mode, msgProp, sequenceNumber, confidential, key, spec);
    this.payload = payload;
    this.mic = mic;
  }

  protected byte[] assembleToken()
    throws GSSException
  {
    byte[] typeBytes = this.spec.getTypeBytes();

    // Lays out marker, type bytes and filler in order. With two type bytes this is the eight-byte
    // prefix that parseToken reads back.
    byte[] token = new byte[header.length + typeBytes.length + trailer.length];
    System.arraycopy(header, 0, token, 0, header.length);
    System.arraycopy(typeBytes, 0, token, header.length, typeBytes.length);
    System.arraycopy(trailer, 0, token, header.length + typeBytes.length, trailer.length);

    return token;
  }

  protected void writeToken(ByteArrayOutputStream out)
    throws GSSException
  {
    if (out == null)
    {
      I18NException.throwIllegalArgumentException(messages[0]);
    }

    byte[] token = assembleToken();
    out.write(token, 0, token.length);
  }

  /**
   * Expects at least 16 bytes before the checksum. Shorter input makes System.arraycopy throw
   * IndexOutOfBoundsException before the explicit length check is reached.
   */
  protected ParsedToken parseToken(byte[] data)
    throws Exception
  {
    // Keeps the first eight bytes whole so the ParsedToken carries the exact header as received.
    byte[] tokenHeader = new byte[8];
    System.arraycopy(data, 0, tokenHeader, 0, tokenHeader.length);

    // the fields below are read from the start of the token again
    int offset = 0;
    byte[] marker = new byte[header.length];
    System.arraycopy(data, offset, marker, 0, header.length);
    if (!Arrays.equals(marker, header))
    {
      I18NException.throwGSSException(10, 0, messages[8]);
    }
    offset += header.length;

    byte[] typeBytes = new byte[2];
    System.arraycopy(data, offset, typeBytes, 0, 2);
    offset += 2;

    int type = CryptoSpec.typeFromBytes(typeBytes);

    // Skips the filler without checking its value, so offset is 8 here and 16 after the sequence
    // bytes.
    offset += trailer.length;

    byte[] sequenceBytes = new byte[8];
    System.arraycopy(data, offset, sequenceBytes, 0, sequenceBytes.length);
    offset += 8;

    int checksumLength;

    // For type 5 the data must be at least 16 + 20 = 36 bytes long. For every other type, 16 + 8 =
    // 24 bytes is enough.
    if (type == 5)
      checksumLength = 20;
    else {
      checksumLength = 8;
    }

    // This is the only explicit length check. Any bytes after the checksum are ignored.
    if (offset + checksumLength > data.length)
    {
      I18NException.throwGSSException(11, 0, messages[9]);
    }

    byte[] checksum = new byte[checksumLength];
    System.arraycopy(data, offset, checksum, 0, checksumLength);
    offset += checksumLength;

    return new ParsedToken(type, tokenHeader, sequenceBytes, checksum);
  }

  /**
   * Returns the stored array itself, which may be null when the short constructor was used.
   */
  byte[] getPayload()
    throws GSSException
  {
    if (this.mode == 3)
    {
      return this.payload;
    }

    I18NException.throwGSSException(16, 0, messages[2], new Integer[] { new Integer(this.mode) });

    return null;
  }

  int getSequenceNumber()
  {
    return this.sequenceNumber;
  }

  MessageProp getMsgProp()
  {
    return this.msgProp;
  }

  byte[] getMic()
    throws GSSException
  {
    if (this.mode == 3)
    {
      return this.mic;
    }

    I18NException.throwGSSException(16, 0, messages[3], new Integer[] { new Integer(this.mode) });

    return null;
  }

  /**
   * Reports the spec's type rather than a type read from token bytes.
   */
  int getCryptoType()
    throws GSSException
  {
    if (this.mode == 3)
    {
      return this.spec.getType();
    }

    I18NException.throwGSSException(16, 0, messages[11], new Integer[] { new Integer(this.mode) });

    return -1;
  }

  abstract void update(byte[] buffer, int offset, int length)
    throws GSSException;

  abstract byte[] finish()
    throws GSSException;

  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      // each character is XOR-ed with a rotating five-value mask
      if (chars.length > 0) do
      {
        int mask;
        switch (pos % 5)
        {
        case 0:
          mask = 33;
          break;
        case 1:
          mask = 62;
          break;
        case 2:
          mask = 75;
          break;
        case 3:
          mask = 24;
          break;
        default:
          mask = 7;
        }
        chars[pos] = (char) (chars[pos] ^ mask);
        pos++;
      } while (pos < chars.length);
      // Interns each decoded string so the table shares identical text.
      messages[index] = new String(chars).intern();
    }

    // Created after the table is filled so that any selectSpec call sees both ready.
    debug = new Debug();
  }
}
