/*
 * Computes the MD4 message digest as a MessageDigestSpi. Input bytes collect in a 64-byte buffer,
 * and each full buffer is folded into four 32-bit state words by processBlock. finalizeDigest pads
 * the last bytes with 0x80, zeros and the 64-bit little-endian bit count, then writes the state
 * out as 16 little-endian bytes. Both update methods are synchronized. Both digest methods leave
 * the object reset through init, ready for a new message.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.HexDumpEncoder;

import java.security.DigestException;
import java.security.MessageDigestSpi;
import java.util.Arrays;

public final class MD4 extends MessageDigestSpi
  implements Cloneable
{
  private HexDumpEncoder encoder = new HexDumpEncoder();
  private static final int roundOneShiftA = 3;
  private static final int roundOneShiftB = 7;
  private static final int roundOneShiftC = 11;
  private static final int roundOneShiftD = 19;
  private static final int roundTwoShiftA = 3;
  private static final int roundTwoShiftB = 5;
  private static final int roundTwoShiftC = 9;
  private static final int roundTwoShiftD = 13;
  private static final int roundThreeShiftA = 3;
  private static final int roundThreeShiftB = 9;
  private static final int roundThreeShiftC = 11;
  private static final int roundThreeShiftD = 15;
  private static final int wordCount = 16;
  private static final int blockSize = 64;
  /**
   * Holds the four chaining words, called A to D in processBlock. Each processed block adds to
   * them.
   */
  private int[] state = new int[4];
  private byte[] buffer;
  /**
   * This is the count of pending bytes in buffer. It stays between 0 and 63 between calls, because
   * reaching 64 always triggers processBlock.
   */
  private int bufferLength;
  /**
   * It is recomputed at the start of every array update, so the single-byte update does not need
   * to maintain it.
   */
  private int bufferFree;
  /**
   * Counts the total bytes since the last init. finalizeDigest multiplies it by 8, so the bit
   * length wraps modulo 2^64.
   */
  private long byteCount;
  private static final String[] strings = getStrings();

  // Decodes the class's obfuscated string table.
  private static final String[] getStrings() {
    String[] encoded = { "", "" };
    int[] mask = { 11, 93, 34, 11, 26 };
    String[] result = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ mask[i % 5]);
      }
      result[n] = new String(chars).intern();
    }
    return result;
  }

  public MD4()
  {
    init();
  }

  private MD4(MD4 md4)
  {
    this.state = md4.state.clone();
    this.buffer = md4.buffer.clone();
    this.bufferLength = md4.bufferLength;
    this.bufferFree = md4.bufferFree;
    this.byteCount = md4.byteCount;
  }

  public void init()
  {
    // These are MD4's initial chaining values 0x67452301, 0xEFCDAB89, 0x98BADCFE and 0x10325476,
    // written as signed ints.
    this.state[0] = 1732584193;
    this.state[1] = -271733879;
    this.state[2] = -1732584194;
    this.state[3] = 271733878;
    this.buffer = new byte[64];
    this.bufferLength = 0;
    this.bufferFree = 64;
    this.byteCount = 0L;
  }

  protected void engineReset()
  {
    init();
  }

  protected int engineGetDigestLength()
  {
    return 16;
  }

  protected synchronized void engineUpdate(byte input)
  {
    this.byteCount += 1L;

    this.buffer[(this.bufferLength++)] = input;

    // A full buffer is hashed at once and the count restarts, so bufferLength never reaches 64
    // when this method returns.
    if (this.bufferLength == 64) {
      processBlock(this.buffer);
      this.bufferLength = 0;
    }
  }

  protected synchronized void engineUpdate(byte[] input, int inputStart, int inputLength)
  {
    // The whole length is counted up front, because the loop below consumes inputLength.
    this.byteCount += inputLength;

    // Each pass tops the buffer up to 64 bytes and hashes it. For example, with 60 bytes buffered
    // and 70 arriving, 4 bytes are copied and hashed. Then 64 bytes are copied and hashed, and the
    // last 2 bytes are kept with bufferLength 2.
    for (this.bufferFree = (64 - this.bufferLength); this.bufferFree <= inputLength; ) {
      System.arraycopy(input, inputStart, this.buffer, this.bufferLength, this.bufferFree);

      processBlock(this.buffer);

      inputLength -= this.bufferFree;
      inputStart += this.bufferFree;
      this.bufferLength = 0;
      this.bufferFree = 64;
    }

    // Whatever remains is smaller than bufferFree, so it fits without filling the buffer.
    if (inputLength > 0) {
      System.arraycopy(input, inputStart, this.buffer, this.bufferLength, inputLength);

      this.bufferLength += inputLength;
    }
  }

  protected byte[] engineDigest()
  {
    byte[] digest = new byte[16];
    try {
      finalizeDigest(digest, 0, 16);
    } catch (DigestException e) {
      return null;
    }

    init();
    return digest;
  }

  /**
   * len must be at least 16 and buf must have 16 bytes free from offset. A larger len is accepted,
   * but only 16 bytes are written.
   */
  protected int engineDigest(byte[] buf, int offset, int len) throws DigestException {
    if (len < 16)
      throw new DigestException(strings[0]);


    if (buf.length - offset < 16)
      throw new DigestException(strings[1]);


    finalizeDigest(buf, offset, len);
    init();
    return 16;
  }

  /**
   * super.clone makes a shallow copy. The state and buffer arrays are then cloned so the two
   * digests do not share chaining words or pending bytes.
   */
  public Object clone()
  {
    MD4 miscmd4 = null;
    try {
      miscmd4 = (MD4)super.clone();
      miscmd4.state = this.state.clone();
      miscmd4.buffer = this.buffer.clone();
      miscmd4.bufferLength = this.bufferLength;
      miscmd4.bufferFree = this.bufferFree;
      miscmd4.byteCount = this.byteCount;
    }
    catch (CloneNotSupportedException e)
    {
    }
    return miscmd4;
  }

  private int ifFunction(int x, int y, int z)
  {
    return x & y | (x ^ 0xFFFFFFFF) & z;
  }

  private int majorityFunction(int x, int y, int z)
  {
    return x & y | x & z | y & z;
  }

  private int xorFunction(int x, int y, int z)
  {
    return x ^ y ^ z;
  }

  private int rotateLeft(int x, int y)
  {
    return x << y | x >> 32 - y;
  }

  /**
   * Computes a + F(b,c,d) + x, where F is (b & c) | (~b & d), with b ^ 0xFFFFFFFF acting as ~b.
   * The sum is rotated left by s. The >>> keeps the rotate free of sign bits.
   */
  private int roundOneStep(int a, int b, int c, int d, int x, int s)
  {
    a += (b & c | (b ^ 0xFFFFFFFF) & d) + x;
    return a << s | a >>> 32 - s;
  }

  /**
   * b & (c | d) | c & d is the majority of b, c and d. The added constant is 0x5A827999.
   */
  private int roundTwoStep(int a, int b, int c, int d, int x, int s) {
    a += (b & (c | d) | c & d) + x + 1518500249;
    return a << s | a >>> 32 - s;
  }

  /**
   * Uses the parity b ^ c ^ d and adds the constant 0x6ED9EBA1.
   */
  private int roundThreeStep(int a, int b, int c, int d, int x, int s) {
    a += (b ^ c ^ d) + x + 1859775393;
    return a << s | a >>> 32 - s;
  }

  private void processBlock(byte[] buffer)
  {
    int a = this.state[0];
    int b = this.state[1];
    int c = this.state[2];
    int d = this.state[3];

    int[] x = new int[16];

    int start = 0;
    for (int i = 0; i < 16; i++) {
      // Reads the words little-endian, so bytes 01 02 03 04 become 0x04030201.
      x[i] = ((buffer[(start++)] & 0xFF | (buffer[(start++)] & 0xFF) << 8 | (buffer[(start++)] & 0xFF) << 16 | (buffer[(start++)] & 0xFF) << 24));
    }

    // Round one cycles the target through a, d, c, b with shifts 3, 7, 11 and 19, taking words 0
    // to 15 in order.
    a = roundOneStep(a, b, c, d, x[0], 3);
    d = roundOneStep(d, a, b, c, x[1], 7);
    c = roundOneStep(c, d, a, b, x[2], 11);
    b = roundOneStep(b, c, d, a, x[3], 19);

    a = roundOneStep(a, b, c, d, x[4], 3);
    d = roundOneStep(d, a, b, c, x[5], 7);
    c = roundOneStep(c, d, a, b, x[6], 11);
    b = roundOneStep(b, c, d, a, x[7], 19);

    a = roundOneStep(a, b, c, d, x[8], 3);
    d = roundOneStep(d, a, b, c, x[9], 7);
    c = roundOneStep(c, d, a, b, x[10], 11);
    b = roundOneStep(b, c, d, a, x[11], 19);

    a = roundOneStep(a, b, c, d, x[12], 3);
    d = roundOneStep(d, a, b, c, x[13], 7);
    c = roundOneStep(c, d, a, b, x[14], 11);
    b = roundOneStep(b, c, d, a, x[15], 19);

    // Round two takes the words column by column (0, 4, 8, 12, then 1, 5, 9, 13 and so on) with
    // shifts 3, 5, 9 and 13.
    a = roundTwoStep(a, b, c, d, x[0], 3);
    d = roundTwoStep(d, a, b, c, x[4], 5);
    c = roundTwoStep(c, d, a, b, x[8], 9);
    b = roundTwoStep(b, c, d, a, x[12], 13);

    a = roundTwoStep(a, b, c, d, x[1], 3);
    d = roundTwoStep(d, a, b, c, x[5], 5);
    c = roundTwoStep(c, d, a, b, x[9], 9);
    b = roundTwoStep(b, c, d, a, x[13], 13);

    a = roundTwoStep(a, b, c, d, x[2], 3);
    d = roundTwoStep(d, a, b, c, x[6], 5);
    c = roundTwoStep(c, d, a, b, x[10], 9);
    b = roundTwoStep(b, c, d, a, x[14], 13);

    a = roundTwoStep(a, b, c, d, x[3], 3);
    d = roundTwoStep(d, a, b, c, x[7], 5);
    c = roundTwoStep(c, d, a, b, x[11], 9);
    b = roundTwoStep(b, c, d, a, x[15], 13);

    // Round three uses the order 0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15 with shifts
    // 3, 9, 11 and 15.
    a = roundThreeStep(a, b, c, d, x[0], 3);
    d = roundThreeStep(d, a, b, c, x[8], 9);
    c = roundThreeStep(c, d, a, b, x[4], 11);
    b = roundThreeStep(b, c, d, a, x[12], 15);

    a = roundThreeStep(a, b, c, d, x[2], 3);
    d = roundThreeStep(d, a, b, c, x[10], 9);
    c = roundThreeStep(c, d, a, b, x[6], 11);
    b = roundThreeStep(b, c, d, a, x[14], 15);

    a = roundThreeStep(a, b, c, d, x[1], 3);
    d = roundThreeStep(d, a, b, c, x[9], 9);
    c = roundThreeStep(c, d, a, b, x[5], 11);
    b = roundThreeStep(b, c, d, a, x[13], 15);

    a = roundThreeStep(a, b, c, d, x[3], 3);
    d = roundThreeStep(d, a, b, c, x[11], 9);
    c = roundThreeStep(c, d, a, b, x[7], 11);
    b = roundThreeStep(b, c, d, a, x[15], 15);

    // Adds the block result into the chaining state, wrapping modulo 2^32.
    this.state[0] += a;
    this.state[1] += b;
    this.state[2] += c;
    this.state[3] += d;

    // Overwrites the block's words before the array is dropped.
    Arrays.fill(x, 0);
  }

  private int finalizeDigest(byte[] digest, int offset, int len)
    throws DigestException
  {
    // Appends the 0x80 marker byte. If more than 56 bytes are now used, the 8-byte length no
    // longer fits, so this block is zero-filled and hashed. For example, 55 buffered bytes become
    // 56 and need one block, while 56 buffered bytes become 57 and need two.
    this.buffer[(this.bufferLength++)] = -128;

    if (this.bufferLength > 56)
    {
      while (this.bufferLength < 64) {
        this.buffer[(this.bufferLength++)] = 0;
      }
      processBlock(this.buffer);
      this.bufferLength = 0;
    }

    while (this.bufferLength < 56) {
      this.buffer[(this.bufferLength++)] = 0;
    }

    // The bit count goes into bytes 56 to 63, low byte first. For example, 3 input bytes give 24,
    // so buffer[56] is 0x18 and the rest are zero.
    long bitCount = this.byteCount * 8L;
    for (int byteCounter = 0; byteCounter < 8; byteCounter++) {
      this.buffer[(this.bufferLength++)] = ((byte)(int)(bitCount >>> 8 * byteCounter));
    }

    processBlock(this.buffer);

    for (int aState = 0; aState < this.state.length; aState++) {
      // The inner bound state.length equals four, which is also the number of bytes per word, so
      // each word comes out low byte first.
      for (int byteNumber = 0; byteNumber < this.state.length; byteNumber++) {
        digest[(offset++)] = ((byte)(this.state[aState] >>> byteNumber * 8));
      }
    }

    init();
    return 16;
  }
}
