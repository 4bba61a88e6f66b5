/*
 * Holds a password-based encryption salt and iteration count as a JCA AlgorithmParameters backend,
 * converting between a PBEParameterSpec and the DER form SEQUENCE { OCTET STRING salt, INTEGER
 * count }. Either init method fills the two fields, and engineGetParameterSpec, engineGetEncoded
 * and engineToString read them back, so an init must run first. Error messages, trace names and
 * the spec class name come from a string table built once at class load. Tracing runs only when
 * the static debug handle is non-null.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.PBEParameterSpec;
import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

public final class PBEParameters
  extends AlgorithmParametersSpi
{
  /**
   * Null until one of the init methods runs; both init methods replace it outright.
   */
  private byte[] salt;
  private int iterationCount;
  private static Debug debug;
  private static String debugTag;
  
  @Override
  protected void engineInit(AlgorithmParameterSpec paramSpec)
    throws InvalidParameterSpecException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugTag, strings[12], paramSpec);
    }
    if (!(paramSpec instanceof PBEParameterSpec))
    {
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugTag, strings[12], strings[4]);
      }
      throw new InvalidParameterSpecException(strings[4]);
    }
    // The array is cloned so that later changes to the caller's array do not alter the stored
    // salt.
    this.salt = ((PBEParameterSpec)paramSpec).getSalt().clone();
    this.iterationCount = ((PBEParameterSpec)paramSpec).getIterationCount();
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugTag, strings[12]);
    }
  }
  
  @Override
  protected void engineInit(byte[] encoded)
    throws IOException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugTag, strings[12], encoded);
    }
    // Any NumberFormatException raised while parsing is turned into an IOException, so callers see
    // a single failure type for bad encodings.
    try
    {
      DerValue derValue = new DerValue(encoded);
      if (derValue.getTag() != DerValue.tag_Sequence) {
        throw new IOException(strings[5]);
      }
      // The data stream is rewound so the salt and then the count are read from the start of the
      // sequence contents, in that fixed order.
      derValue.getData().reset();
      this.salt = derValue.getData().getOctetString();
      // intValue keeps only the low 32 bits, so a count larger than an int is silently truncated
      // rather than rejected.
      this.iterationCount = derValue.getData().getInteger().intValue();
      // Bytes left over after the count mean the sequence held more than the two expected fields,
      // so the encoding is refused.
      if (derValue.getData().available() != 0)
      {
        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, debugTag, strings[12], strings[10]);
        }
        throw new IOException(strings[19]);
      }
    }
    catch (NumberFormatException e)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[12], e);
      }
      throw new IOException(strings[14]);
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugTag, strings[12]);
    }
  }
  
  @Override
  protected void engineInit(byte[] encoded, String format)
    throws IOException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugTag, strings[16], encoded, format);
    }
    // The format name is not checked; every format is parsed as the DER encoding.
    engineInit(encoded);
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugTag, strings[12]);
    }
  }
  
  @Override
  protected AlgorithmParameterSpec engineGetParameterSpec(Class specClass)
    throws InvalidParameterSpecException
  {
    try
    {
      if (debug != null) {
        debug.entry(Debug.TYPE_FINE, debugTag, strings[15], specClass);
      }
      // The class is resolved by name from the table, and specClass is accepted when it is that
      // class or a subclass of it.
      Class pbeSpecClass = Class.forName(strings[17]);
      if (pbeSpecClass.isAssignableFrom(specClass))
      {
        if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugTag, strings[13], new PBEParameterSpec(this.salt, this.iterationCount));
        }
        return new PBEParameterSpec(this.salt, this.iterationCount);
      }
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugTag, strings[13], strings[9]);
      }
      throw new InvalidParameterSpecException(strings[4]);
    }
    catch (ClassNotFoundException e)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[13], e);
      }
      throw new InvalidParameterSpecException(strings[2] + e.getMessage());
    }
  }
  
  @Override
  protected byte[] engineGetEncoded()
    throws IOException
  {
    DerOutputStream out = new DerOutputStream();
    DerOutputStream contents = new DerOutputStream();
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugTag, strings[18]);
    }
    contents.putOctetString(this.salt);
    // BigInteger.valueOf yields the minimal DER integer; for example, a count of 1000 encodes as
    // the bytes 02 02 03 E8.
    contents.putInteger(BigInteger.valueOf(this.iterationCount));
    // The salt and count written above are wrapped in a single SEQUENCE, the same layout the
    // byte-array init parses.
    out.write(DerValue.tag_Sequence, contents);
    byte[] encoded = out.toByteArray();
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugTag, strings[11], encoded);
    }
    return encoded;
  }
  
  @Override
  protected byte[] engineGetEncoded(String format)
    throws IOException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugTag, strings[11], format);
    }
    // As with decoding, the format argument is ignored and the DER encoding is always returned.
    byte[] encoded = engineGetEncoded();
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugTag, strings[11], encoded);
    }
    return encoded;
  }
  
  @Override
  protected String engineToString()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugTag, strings[6]);
    }
    Object result = strings[1];
    HexDumpEncoder encoder = new HexDumpEncoder();
    // The salt is rendered as a hex dump after the leading table text, and the count follows it in
    // decimal, ending with a newline.
    result = (String)result + encoder.encodeBuffer(this.salt);
    result = (String)result + "";
    if (debug != null) {
      debug.exit(Debug.TYPE_FINE, debugTag, strings[20], (String)result + strings[8] + BigInteger.valueOf(this.iterationCount).toString() + "\n");
    }
    return (String)result + strings[0] + BigInteger.valueOf(this.iterationCount).toString() + "\n";
  }
  
  private static final String[] strings;
  
  // Decodes the packed string table, then sets up tracing.
  static
  {
    // Each decoded segment fills the next of the 21 slots in order.
    String[] table = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first segment length comes from this constant, and each later length is read from the
    // character that follows the previous segment.
    int segmentLength = '\u0015';
    int key = 55;
    int offset = -1;
    boolean secondPart = false;
    while (true)
    {
      offset++;
      if (packed.isEmpty()) break;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int pos = 0;
      do
      {
        int mask;
        switch (pos % 7)
        {
        case 0:
          mask = 75;
          break;
        case 1:
          mask = 8;
          break;
        case 2:
          mask = 109;
          break;
        case 3:
          mask = 99;
          break;
        case 4:
          mask = 10;
          break;
        case 5:
          mask = 57;
          break;
        default:
          mask = 48;
          break;
        }
        // Each character is XORed with the key combined with one of seven masks chosen by its
        // position in the segment; for example, position 0 in the first part uses 55 ^ 75 = 124.
        chars[pos] = ((char)(chars[pos] ^ (key ^ mask)));
        pos++;
      } while (pos < chars.length);
      table[(count++)] = new String(chars).intern();
      if ((offset += segmentLength) < packedLength)
      {
        segmentLength = packed.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      // After the first packed string ends, decoding switches once to a second string with key 93
      // and a first segment length of 39, and it stops when that string ends.
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      segmentLength = '\'';
      key = 93;
      offset = -1;
    }
    strings = table;
    // A null handle here leaves tracing off for every method.
    debug = Debug.getInstance(strings[7]);
    debugTag = strings[3];
  }
}
