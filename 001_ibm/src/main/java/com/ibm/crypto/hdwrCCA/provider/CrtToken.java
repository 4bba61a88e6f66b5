/*
 * Parses a byte blob made of fixed-size and length-prefixed fields into one array per field, then
 * turns the RSA CRT parts into a private key. The constructor walks the blob once with a running
 * offset. It reads a fixed 140-byte header whose two-byte fields give the sizes of the prime,
 * exponent, coefficient, extra and modulus sections, then those sections, then a second fixed
 * block with the public exponent, then optional status fields. generatePrivateCrtkey calls
 * getRSAPrivateCrtKeySpec, which checks the version and key-format bytes before building an
 * RSAPrivateCrtKeySpec for a KeyFactory. All logging uses a shared static Debug and a string table
 * built in the static initializer, and is skipped when that Debug is null.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Arrays;
import com.ibm.misc.Debug;

public class CrtToken
{
  /**
   * Filled once by the static initializer; every log label, the Debug name, the class name and the
   * KeyFactory algorithm and provider names are looked up here by index.
   */
  private static final String[] stringTable;
  
  static 
  {
    // Room for 84 entries; n counts how many have been filled so far, in the order the chunks
    // appear.
    final String[] al = new String[84];
    int n = 0;

    String encoded = "";
    int encodedLength = encoded.length();
    // chunkLength is the size of the current chunk. After each chunk, the character at the new
    // position gives the next chunk's length, and the position++ at the loop top steps past that
    // length character, so each part is a run of length-prefixed chunks.
    int chunkLength = '%';
    int position = -1;
    int partKey = 127;
    boolean secondPart = false;

    /*
     * The string table is stored in two encoded parts. Each chunk is
     * XOR-decoded with the part key and a seven-step rolling key.
     */
    while (true)
    {
      position++;
      if (encoded.isEmpty()) break;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      boolean checkBounds = chars.length > 1;
      int index = 0;
      // For a one-character chunk, checkBounds starts false so that character is still processed
      // once; after the first pass the loop is bounded by the chunk length.
      while (!checkBounds || index < chars.length)
      {
        int rollingKey;
        switch (index % 7)
        {
          case 0:
            rollingKey = 26;
            break;
          case 1:
            rollingKey = 109;
            break;
          case 2:
            rollingKey = 120;
            break;
          case 3:
            rollingKey = 70;
            break;
          case 4:
            rollingKey = 67;
            break;
          case 5:
            rollingKey = 118;
            break;
          default:
            rollingKey = 127;
            break;
        }
        // Each character is XORed with partKey ^ rollingKey. The rolling key repeats every seven
        // characters, so index 7 uses the same key as index 0.
        chars[index] = (char)(chars[index] ^ (partKey ^ rollingKey));
        index++;
        checkBounds = true;
      }

      // Interned so equal table entries share one String instance.
      al[n++] = new String(chars).intern();

      position += chunkLength;
      if (position < encodedLength)
      {
        chunkLength = encoded.charAt(position);
        continue;
      }
      // When the first part runs out, the loop switches once to the second part, which has its own
      // first chunk length and part key; when the second part runs out, the loop ends.
      if (secondPart) break;

      encoded = "";
      encodedLength = encoded.length();
      chunkLength = '\u001a';
      position = -1;
      partKey = 29;
      secondPart = true;
    }
    stringTable = al;
    // Assigned here because both read the table; their declarations below have no initializers, so
    // they do not overwrite these values, and adding one would.
    debug = Debug.getInstance(stringTable[13]);
    className = stringTable[65];
  }

  /**
   * Shared by all instances; when null, every logging block in the class is skipped.
   */
  private static Debug debug;
   private static String className;

  /**
   * Copies each field from ekBlob in declaration order, advancing offset by each field's size. A
   * blob shorter than a field being read makes System.arraycopy throw IndexOutOfBoundsException,
   * and a null blob throws NullPointerException. The iv argument only appears in the debug
   * message; the iv field is copied from the blob.
   */
  public CrtToken(byte[] ekBlob, byte[] iv)
  {
    int offset = 0;

    if (debug != null)
    {
      Base64Encoder base64Enc = new Base64Encoder();
      StringBuffer sb = new StringBuffer(stringTable[45]);
      sb = (null == ekBlob) ?
        sb.append("") :
        sb.append(ekBlob.length);
      sb = sb.append(stringTable[0]);
      sb = (null == iv) ?
        sb.append("") :
        sb.append(iv.length).append(stringTable[68]).append(base64Enc.encodeBuffer(iv));
      String inputs = new String(sb);
      debug.text(Debug.TYPE_FINE, className, stringTable[20], inputs);
    }

    // The fixed header is 1+1+2+4+1+1+2+20+4+1+1+20+4 bytes, then six 2-byte length fields, then
    // 4, 2, 4, 16, 32 and 8 bytes, so primeP always starts at offset 140.
    System.arraycopy(ekBlob, offset, versionTag, 0, versionTag.length);
    offset += versionTag.length;
    System.arraycopy(ekBlob, offset, flags, 0, flags.length);
    offset += flags.length;
    System.arraycopy(ekBlob, offset, totalLength, 0,
      totalLength.length);
    offset += totalLength.length;
    System.arraycopy(ekBlob, offset, timestamp, 0, timestamp.length);
    offset += timestamp.length;
    System.arraycopy(ekBlob, offset, keyType, 0, keyType.length);
    offset += keyType.length;
    System.arraycopy(ekBlob, offset, keyUsage, 0, keyUsage.length);
    offset += keyUsage.length;
    System.arraycopy(ekBlob, offset, algorithmId, 0, algorithmId.length);
    offset += algorithmId.length;
    System.arraycopy(ekBlob, offset, keyHash, 0, keyHash.length);
    offset += keyHash.length;
    System.arraycopy(ekBlob, offset, expiry, 0, expiry.length);
    offset += expiry.length;
    System.arraycopy(ekBlob, offset, keyFormatSecurity, 0,
      keyFormatSecurity.length);
    offset += keyFormatSecurity.length;
    System.arraycopy(ekBlob, offset, keyFormatReserved, 0,
      keyFormatReserved.length);
    offset += keyFormatReserved.length;
    System.arraycopy(ekBlob, offset, checksum, 0, checksum.length);
    offset += checksum.length;
    System.arraycopy(ekBlob, offset, reserved, 0, reserved.length);
    offset += reserved.length;
    System.arraycopy(ekBlob, offset, primePLenField, 0,
      primePLenField.length);
    offset += primePLenField.length;
    System.arraycopy(ekBlob, offset, primeQLenField, 0,
      primeQLenField.length);
    offset += primeQLenField.length;
    System.arraycopy(ekBlob, offset, primeExpPLenField, 0,
      primeExpPLenField.length);
    offset += primeExpPLenField.length;
    System.arraycopy(ekBlob, offset, primeExpQLenField, 0,
      primeExpQLenField.length);
    offset += primeExpQLenField.length;
    System.arraycopy(ekBlob, offset, crtCoefLenField, 0,
      crtCoefLenField.length);
    offset += crtCoefLenField.length;
    System.arraycopy(ekBlob, offset, modulusLenField, 0,
      modulusLenField.length);
    offset += modulusLenField.length;
    System.arraycopy(ekBlob, offset, sessionId, 0, sessionId.length);
    offset += sessionId.length;
    System.arraycopy(ekBlob, offset, publicExpLenField, 0,
      publicExpLenField.length);
    offset += publicExpLenField.length;
    System.arraycopy(ekBlob, offset, nonce, 0, nonce.length);
    offset += nonce.length;
    System.arraycopy(ekBlob, offset, this.iv, 0, this.iv.length);
    offset += this.iv.length;
    System.arraycopy(ekBlob, offset, mac, 0, mac.length);
    offset += mac.length;
    System.arraycopy(ekBlob, offset, sequence, 0, sequence.length);
    offset += sequence.length;

    // Each variable section is sized by its own length field, and the sections follow each other
    // in this fixed order, so a wrong length shifts every later field. For example, a
    // primePLenField of {0x00, 0x80} gives 128 bytes, so primeQ starts at offset 268.
    primePLength = parseLength(primePLenField);
    primeP = new byte[primePLength];
    System.arraycopy(ekBlob, offset, primeP, 0, primePLength);
    offset += primePLength;

    primeQLength = parseLength(primeQLenField);
    primeQ = new byte[primeQLength];
    System.arraycopy(ekBlob, offset, primeQ, 0, primeQLength);
    offset += primeQLength;

    primeExpPLength = parseLength(primeExpPLenField);
    primeExpP = new byte[primeExpPLength];
    System.arraycopy(ekBlob, offset, primeExpP, 0, primeExpPLength);
    offset += primeExpPLength;

    primeExpQLength = parseLength(primeExpQLenField);
    primeExpQ = new byte[primeExpQLength];
    System.arraycopy(ekBlob, offset, primeExpQ, 0, primeExpQLength);
    offset += primeExpQLength;

    crtCoefLength = parseLength(crtCoefLenField);
    crtCoefficient = new byte[crtCoefLength];
    System.arraycopy(ekBlob, offset, crtCoefficient, 0, crtCoefLength);
    offset += crtCoefLength;

    // The extra section takes its size from publicExpLenField and sits between the CRT coefficient
    // and the modulus.
    extraLength = parseLength(publicExpLenField);
    extraField = new byte[extraLength];
    System.arraycopy(ekBlob, offset, extraField, 0, extraLength);
    offset += extraLength;

    modulusLength = parseLength(modulusLenField);
    modulus = new byte[modulusLength];
    System.arraycopy(ekBlob, offset, modulus, 0, modulusLength);
    offset += modulusLength;

    if (debug != null) {
      StringBuffer sb = new StringBuffer(stringTable[75]).append(offset);
      String mods = new String(sb);
      debug.text(Debug.TYPE_FINE, className, stringTable[20], mods);

      // logToken runs before the second block is read, so it reports only the header and the
      // variable sections.
      logToken();
    }

    // Second fixed block of 1+1+2+2+2+2+2 = 12 bytes, followed by the public exponent sized by
    // exponentLenField.
    System.arraycopy(ekBlob, offset, tokenType, 0, tokenType.length);
    offset += tokenType.length;
    System.arraycopy(ekBlob, offset, formatVersion, 0,
      formatVersion.length);
    offset += formatVersion.length;
    System.arraycopy(ekBlob, offset, hashAlgorithm, 0,
      hashAlgorithm.length);
    offset += hashAlgorithm.length;
    System.arraycopy(ekBlob, offset, cipherAlgorithm, 0,
      cipherAlgorithm.length);
    offset += cipherAlgorithm.length;
    System.arraycopy(ekBlob, offset, exponentLenField, 0,
      exponentLenField.length);
    offset += exponentLenField.length;
    System.arraycopy(ekBlob, offset, reserved2, 0, reserved2.length);
    offset += reserved2.length;
    System.arraycopy(ekBlob, offset, reserved3, 0, reserved3.length);
    offset += reserved3.length;

    publicExponentLength = parseLength(exponentLenField);
    publicExponent = new byte[publicExponentLength];
    System.arraycopy(ekBlob, offset, publicExponent, 0,
      publicExponentLength);
    offset += publicExponentLength;

    if (debug != null) logExponents();

    if (debug != null) {
      StringBuffer sb = new StringBuffer(stringTable[10]).append(offset);
      String re = new String(sb);
      debug.text(Debug.TYPE_FINE, className, stringTable[20], re);
    }

    // If the running offset equals the value in the totalLength field, the token ends here and the
    // trailer fields keep their zero-filled defaults; otherwise parsing goes on into the trailer.
    if (offset == parseLength(totalLength))
      return;
    if (debug != null) {
      StringBuffer sb = new StringBuffer(stringTable[53]);
      String mod = new String(sb);
      debug.text(Debug.TYPE_FINE, className, stringTable[20], mod);
    }

    // statusCode is always read once parsing gets here. The next three fields are each read only
    // if bytes remain, but a remainder shorter than the field still makes arraycopy throw.
    System.arraycopy(ekBlob, offset, statusCode, 0, statusCode.length);
    offset += statusCode.length;

    if (offset != ekBlob.length) {
      System.arraycopy(ekBlob, offset, errorCode, 0, errorCode.length);
      offset += errorCode.length;
    }
    if (offset != ekBlob.length) {
      System.arraycopy(ekBlob, offset, signature, 0, signature.length);
      offset += signature.length;
    }
    if (offset != ekBlob.length) {
      System.arraycopy(ekBlob, offset, extraTail, 0, extraTail.length);
      offset += extraTail.length;
    }
    if (debug != null) logStatus();
  }

  /**
   * Wraps the first version byte in a one-byte array and compares it with ver, so only a
   * one-element ver holding that same byte matches.
   */
  private boolean matchesVersion(byte[] ver)
  {
    byte[] ptr = new byte[1];
    ptr[0] = this.versionTag[0];
    return Arrays.equals(ver, ptr);
  }

  /**
   * Returns the single stored key-format security byte that getRSAPrivateCrtKeySpec tests.
   */
  public byte getKeyFormatSecurityFromToken()
  {
    return this.keyFormatSecurity[0];
  }

  /**
   * Turns the field into hex text with toHex, trims surrounding whitespace and parses it as base
   * 16, which reads the bytes big-endian. For example {0x01, 0x00} gives "0100", which is 256.
   * This works only if the separator toHex puts before the first byte is removed by trim;
   * otherwise parseInt throws NumberFormatException.
   */
  private int parseLength(byte[] lenField)
  {
    String len = toHex(lenField);
    len = len.trim();
    return Integer.parseInt(len, 16);
  }

  /**
   * Reads the modulus bytes as an unsigned big-endian value (signum 1), so a leading byte of 0x80
   * or more does not make the number negative; the hex form is logged when debug is on.
   */
  private BigInteger getModulus()
  {
    BigInteger modulus = new BigInteger(1, this.modulus);
    if (debug != null) {
      StringBuffer sb = new StringBuffer(stringTable[26]).append(toHex(this.modulus));
      String mods = new String(sb);
      debug.text(Debug.TYPE_FINE, className, stringTable[61], mods);
    }
    return new BigInteger(1, this.modulus);
  }

  /**
   * Like the other getters, this uses signum 1 so the stored bytes are always read as a
   * non-negative magnitude.
   */
  private BigInteger getPrimeExponentP()
  {
    return new BigInteger(1, this.primeExpP);
  }
  private BigInteger getPrimeExponentQ() {
    return new BigInteger(1, this.primeExpQ);
  }

  private BigInteger getCrtCoefficient() {
    return new BigInteger(1, this.crtCoefficient);
  }
  private BigInteger getPrimeP() {
    return new BigInteger(1, this.primeP);
  }

  private BigInteger getPrimeQ() {
    return new BigInteger(1, this.primeQ);
  }
  public BigInteger getPublicExponentFromToken()
  {
    return new BigInteger(1, this.publicExponent);
  }

  /**
   * Converts all seven stored values before any check. It then rejects the token in two ways: a
   * version byte other than 30 throws IOException, and a key-format security byte other than 64
   * returns null instead of throwing.
   */
  RSAPrivateCrtKeySpec getRSAPrivateCrtKeySpec() throws IOException
  {
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, stringTable[74]);
    try
    {
      BigInteger primeP = getPrimeP();
      BigInteger primeQ = getPrimeQ();
      BigInteger modulus = getModulus();
      BigInteger publicExponent = getPublicExponentFromToken();
      BigInteger primeExponentP = getPrimeExponentP();
      BigInteger primeExponentQ = getPrimeExponentQ();
      BigInteger crtCoefficient = getCrtCoefficient();

      // The private exponent passed to the spec is the constant BigInteger.ONE; it is not read
      // from the blob.
      BigInteger privateExponent = BigInteger.ONE;

      if (!matchesVersion(new byte[] { 30 } )) {
        IOException e = new IOException(stringTable[37]);
        if (debug != null) { debug.exception(Debug.TYPE_PUBLIC, className, stringTable[15], e); debug.exit(Debug.TYPE_PUBLIC, className, stringTable[15]); }
          throw e;
      }

      byte keyFormatSecurity = getKeyFormatSecurityFromToken();

      if (keyFormatSecurity != 64) {
        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, className, stringTable[15], stringTable[71]);
          debug.exit(Debug.TYPE_PUBLIC, className, stringTable[15], null);
        }
        return null;
      }
      if (debug != null) {
          StringBuffer mods = new StringBuffer(stringTable[17]).append(privateExponent.toString()).append("\n").append(stringTable[41]).append(publicExponent.toString()).append("\n").append(stringTable[62]).append(modulus.toString()).append("\n");
          String mod = new String(mods);
          debug.text(Debug.TYPE_FINE, className, stringTable[15], mod);
      }

      RSAPrivateCrtKeySpec keySpec = new RSAPrivateCrtKeySpec(modulus, publicExponent, privateExponent, primeP, primeQ, primeExponentP, primeExponentQ, crtCoefficient);

      if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, stringTable[15], keySpec);

      return keySpec;
    } catch (IOException e) {
      throw e;
    }
  }

  /**
   * A null spec from getRSAPrivateCrtKeySpec becomes a null key, not an exception. IOException
   * reaches the caller unchanged, and any other failure is rethrown as ProviderException.
   */
  public PrivateKey generatePrivateCrtkey() throws Exception
  {
    if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, stringTable[5]);
    try {
      RSAPrivateCrtKeySpec keySpec = getRSAPrivateCrtKeySpec();
      if (keySpec == null) {
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, stringTable[9], null); return null;
      }
      // The algorithm and provider names both come from the string table. A missing algorithm or
      // provider raises a checked exception, which the second catch wraps.
      KeyFactory keyFactory = KeyFactory.getInstance(stringTable[8], stringTable[44]);
      PrivateKey key = keyFactory.generatePrivate(keySpec);
      if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, stringTable[9], key);
      return key;
    } catch (IOException ioe) {
      if (debug != null) { debug.exception(Debug.TYPE_PUBLIC, className, stringTable[9], ioe); debug.exit(Debug.TYPE_PUBLIC, className, stringTable[9]); } throw ioe;
    }
    catch (Exception cause) {
      // The ProviderException carries only the cause's message, not the cause object; the cause is
      // still logged before the wrapper.
      ProviderException e = new ProviderException(cause.getMessage());
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, className, stringTable[9], cause);
        debug.exception(Debug.TYPE_PUBLIC, className, stringTable[9], e);
        debug.exit(Debug.TYPE_PUBLIC, className, stringTable[9]);
      }
      throw e;
    }
  }

  /**
   * Writes two uppercase hex digits per byte, puts stringTable[22] before every fourth byte
   * (starting with the first) and a newline before every 32nd byte after the first. A 2-byte field
   * {0x1A, 0x2B} gives the separator followed by "1A2B".
   */
  private static String toHex(byte[] msg)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < msg.length; i++) {
      if ( ( i % 32 == 0 ) && (i > 0) ) sb.append("\n");
      if (i % 4 == 0) sb.append(stringTable[22]);
      sb.append(toHexPair(msg[i]));
    }
    String module = new String(sb);
    return module;
  }

  /**
   * Takes the byte sign-extended to int; the & 0xF mask keeps only one nibble, so byte 0xAB (int
   * -85, 0xFFFFFFAB) gives 'A' from (0x0FFFFFFA & 0xF) and 'B' from (0xAB & 0xF).
   */
  private static String toHexPair(int number) {
    char[] convert = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    char[] buf = new char[2];
    buf[0] = convert[(number >>> 4 & 0xF)];
    buf[1] = convert[(number & 0xF)];
    return new String(buf);
  }

  /**
   * Joins string-table labels with each header field in hex, the section lengths in decimal and
   * the extra and modulus bytes in hex, as one message. It calls debug directly, so it is only
   * invoked after a null check.
   */
  private void logToken()
  {
    StringBuffer sb = new StringBuffer(stringTable[77]).append(toHex(versionTag)).append(stringTable[40]).append(toHex(flags)).append(stringTable[50])
      .append(toHex(totalLength)).append(stringTable[79]).append(toHex(timestamp)).append(stringTable[58]).append(toHex(keyType)).append(stringTable[83]).append(toHex(keyUsage))
      .append(stringTable[51]).append(toHex(algorithmId)).append(stringTable[30]).append(toHex(keyHash)).append(stringTable[34]).append(toHex(expiry)).append(stringTable[23])
      .append(toHex(keyFormatSecurity)).append(stringTable[54]).append(toHex(keyFormatReserved)).append(stringTable[18]).append(toHex(checksum)).append(stringTable[55]).append(toHex(reserved))
      .append(stringTable[46]).append(toHex(primePLenField)).append(stringTable[11]).append(toHex(primeQLenField)).append(stringTable[2]).append(toHex(primeExpPLenField)).append(stringTable[63])
      .append(toHex(primeExpQLenField)).append(stringTable[70]).append(toHex(crtCoefLenField)).append(stringTable[57]).append(toHex(modulusLenField)).append(stringTable[32]).append(toHex(sessionId))
      .append(stringTable[80]).append(toHex(publicExpLenField)).append(stringTable[38]).append(toHex(nonce)).append(stringTable[27]).append(toHex(iv)).append(stringTable[7])
      .append(toHex(mac)).append(stringTable[48]).append(toHex(sequence)).append(stringTable[59]).append(primePLength)
      .append(stringTable[25]).append(primeQLength).append(stringTable[56]).append(primeExpPLength)
      .append(stringTable[12]).append(primeExpQLength).append(stringTable[72]).append(crtCoefLength)
      .append(stringTable[14]).append(extraLength).append(stringTable[16]).append(toHex(extraField)).append(stringTable[19])
      .append(modulusLength).append(stringTable[69]).append(toHex(modulus));
    String token = new String(sb);
    debug.text(Debug.TYPE_FINE, className, stringTable[47], token);
  }

  /**
   * Logs the second fixed block. The exponent length and reserved2 fields are shown as numbers
   * through parseLength, so a reserved2 that cannot be parsed throws while logging.
   */
  private void logExponents()
  {
    StringBuffer sb = new StringBuffer(stringTable[29]).append(toHex(tokenType)).append(stringTable[33]).append(toHex(formatVersion)).append(stringTable[66])
      .append(toHex(hashAlgorithm)).append(stringTable[82]).append(toHex(cipherAlgorithm)).append(stringTable[24]).append(parseLength(exponentLenField)).append(stringTable[76]).append(parseLength(reserved2))
      .append(stringTable[67]).append(publicExponentLength).append(stringTable[28]).append(toHex(publicExponent));
    String exponents = new String(sb);
    debug.text(Debug.TYPE_FINE, className, stringTable[21], exponents);
  }

  /**
   * StringBuffer.append returns the same buffer, so sb, sb1, sb2 and sb3 are one object. Each of
   * the four messages repeats everything logged before it, adding one more field.
   */
  private void logStatus()
  {
    StringBuffer sb = new StringBuffer(stringTable[73]).append(toHex(statusCode));
    String status = new String(sb);
    debug.text(Debug.TYPE_FINE, className, stringTable[35], status);
    StringBuffer sb1 = sb.append(stringTable[43]).append(toHex(errorCode));
    String status1 = new String(sb1);
    debug.text(Debug.TYPE_FINE, className, stringTable[60], status1);
    StringBuffer sb2 = sb1.append(stringTable[31]).append(toHex(signature));
    String status2 = new String(sb2);
    debug.text(Debug.TYPE_FINE, className, stringTable[60], status2);
    StringBuffer sb3 = sb2.append(stringTable[36]).append(toHex(extraTail));
    String status3 = new String(sb3);
    debug.text(Debug.TYPE_FINE, className, stringTable[60], status3);
  }

  /**
   * Each array's size sets how many bytes the constructor copies and how far offset advances, so
   * resizing any of these changes the layout of every later field.
   */
  private byte[] versionTag = new byte[1];
  private byte[] flags = new byte[1];
  private byte[] totalLength = new byte[2];
  private byte[] timestamp = new byte[4];
  private byte[] keyType = new byte[1];
  private byte[] keyUsage = new byte[1];
  private byte[] algorithmId = new byte[2];
  private byte[] keyHash = new byte[20];
  private byte[] expiry = new byte[4];
  private byte[] keyFormatSecurity = new byte[1];
  private byte[] keyFormatReserved = new byte[1];
  private byte[] checksum = new byte[20];
  private byte[] reserved = new byte[4];
  private byte[] primePLenField = new byte[2];
  private byte[] primeQLenField = new byte[2];
  private byte[] primeExpPLenField = new byte[2];
  private byte[] primeExpQLenField = new byte[2];
  private byte[] crtCoefLenField = new byte[2];
  private byte[] modulusLenField = new byte[2];
  private byte[] sessionId = new byte[4];
  private byte[] publicExpLenField = new byte[2];
  private byte[] nonce = new byte[4];
  private byte[] iv = new byte[16];
  private byte[] mac = new byte[32];
  private byte[] sequence = new byte[8];
  /**
   * Null until the constructor allocates each one to the size read from its length field.
   */
  private byte[] primeP = null;
  private byte[] primeQ = null;
  private byte[] primeExpP = null;
  private byte[] primeExpQ = null;
  private byte[] crtCoefficient = null;
  private byte[] extraField = null;
  private byte[] modulus = null;
  private byte[] tokenType = new byte[1];
  private byte[] formatVersion = new byte[1];
  private byte[] hashAlgorithm = new byte[2];
  private byte[] cipherAlgorithm = new byte[2];
  private byte[] exponentLenField = new byte[2];
  private byte[] reserved2 = new byte[2];
  private byte[] reserved3 = new byte[2];
  private byte[] publicExponent = null;
  /**
   * Trailer fields; any that the blob does not reach keep their zero-filled defaults.
   */
  private byte[] statusCode = new byte[1];
  private byte[] errorCode = new byte[1];
  private byte[] signature = new byte[2];
  private byte[] extraTail = new byte[64];
  /**
   * Section sizes parsed by the constructor from the length fields; they are also reported by the
   * logging methods.
   */
  private int primePLength;
  private int primeQLength;
  private int primeExpPLength;
  private int primeExpQLength;
  private int crtCoefLength;
  private int extraLength;
  private int modulusLength;
  private int publicExponentLength;
}
