/*
 * Performs AES-GCM authenticated encryption and decryption, with single-block AES done by a
 * HardwareAESCipher engine and GHASH by a GhashMD instance. Each call derives the hash subkey H by
 * encrypting a zero block and loads it into the shared ghash. It then builds the pre-counter J0
 * from the IV and runs counter mode from J0+1 over the data. The tag comes from GHASH over the
 * padded AAD, the padded ciphertext and a length block, encrypted with counter J0 and truncated to
 * tagBits. initKey must be called before gcm_ae or gcm_ad.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;

import javax.crypto.AEADBadTagException;
import javax.crypto.IllegalBlockSizeException;

public class GCTRInHardware implements AESKeySized, GCMConstants
{
  //BLOCK_SIZE = 16 bytes
  private static final int BLOCK_SIZE = 16;
  private BlockCipherMode engine = new HardwareAESCipher();
  private int tagBits;
  GhashMD ghash;
  
  public GCTRInHardware()
  {
    tagBits = 128;
    ghash = new GhashMD();
  }
  
  public void initKey(Key aeskey) throws InvalidKeyException
  {
    engine.init(aeskey);
    ((HardwareAESCipher) engine).initKey(false);
  }
  public void setT(int t)
  {
    tagBits = t;
  }
 
  public byte [] gcm_ae(final byte [] initializationVector, final byte [] plaintext, final byte [] iad, final byte [] ciphertext) throws IllegalBlockSizeException
  {
    byte[] h = new byte[BLOCK_SIZE];
    byte[] zeros = new byte[BLOCK_SIZE];
    // H is recomputed on every call, and setupH must run before counterFromIv, because a
    // non-96-bit IV is itself hashed with ghash.
    engine.encrypt(zeros, 0, BLOCK_SIZE, h, 0);
    ghash.setupH(h);
    int[] j0 = counterFromIv(initializationVector);
    // Data blocks start at J0+1, and counter[3] is the low 32-bit word. It is decremented
    // afterwards so that the tag is masked with E(J0).
    j0[3]++;
    byte[] ctext = ctrCrypt(j0, plaintext);
    j0[3]--;
    byte[] s = ghashAuth(ctext, iad);
    byte[] tag = new byte[tagBits/8];
    // ctrCrypt on the 16-byte S yields E(J0) XOR S. Only tagBits/8 bytes are kept, so a tagBits of
    // 96 gives a 12-byte tag.
    System.arraycopy(ctrCrypt(j0, s), 0, tag, 0, tag.length);
    System.arraycopy(ctext, 0, ciphertext, 0, ctext.length);
    return tag;
  }
 
  public byte [] gcm_ad(final byte [] initializationVector, final byte [] ciphertext, final byte [] iad, final byte [] tag) throws IllegalBlockSizeException, InvalidAlgorithmParameterException, AEADBadTagException
  {
    // A tag whose length differs from tagBits/8 is rejected before any AES or GHASH work is done.
    if(tag.length != tagBits/8)
      throw new InvalidAlgorithmParameterException();

    byte[] h = new byte[BLOCK_SIZE];
    byte[] zeros = new byte[BLOCK_SIZE];
    engine.encrypt(zeros, 0, BLOCK_SIZE, h, 0);
    ghash.setupH(h);
    int[] j0 = counterFromIv(initializationVector);
    // The tag is recomputed from the received ciphertext and compared with MessageDigest.isEqual
    // before any plaintext is produced, so a mismatch throws and no plaintext is returned.
    byte[] s = ghashAuth(ciphertext, iad);
    byte[] testTag = new byte[tagBits/8];
    System.arraycopy(ctrCrypt(j0, s), 0, testTag, 0, testTag.length);
    if(!MessageDigest.isEqual(tag, testTag))
      throw new AEADBadTagException();
    j0[3]++;
    byte[] ptext = ctrCrypt(j0, ciphertext);
    j0[3]--;
    return ptext;
  }
  
  private int[] counterFromIv(byte [] iv)
  {
    byte[] j0;
    if (iv.length  == 12)
    {
      // if len(IV)= 96, then    J0 = IV || 0^31 || 1
      j0 = new byte[BLOCK_SIZE];
      j0[BLOCK_SIZE-1] = 1;
      System.arraycopy(iv, 0, j0, 0, iv.length);
    }
    else
    {
      // Get ceil( len(IV)/128 )*128 - len(IV) rounded up number of 0s
      // then append 64 bit rep of len(IV) to that
      int ivLen = iv.length;
      // For a 20-byte IV, ceil(20/16)*16-20 gives 12 zero bytes, plus 8 for the upper half of the
      // length block, so padLen is 20. The buffer is then 20+20+8 = 48 bytes, three blocks, ending
      // in 160 (bits).
      int padLen = (int)Math.ceil(ivLen/((double)BLOCK_SIZE))*BLOCK_SIZE - ivLen;
      padLen += BLOCK_SIZE/2;
      byte[] buffer = new byte[iv.length + padLen + BLOCK_SIZE/2];
      System.arraycopy(iv, 0, buffer, 0, iv.length);
      // Padded with 0's by default
      buffer[buffer.length-4] = (byte)((ivLen*8) >>> 24);
      buffer[buffer.length-3] = (byte)((ivLen*8) >>> 16);
      buffer[buffer.length-2] = (byte)((ivLen*8) >>> 8);
      buffer[buffer.length-1] = (byte)((ivLen*8));
      ghash.engineUpdate(buffer, 0, buffer.length);
      j0 = ghash.engineDigest();
    }
    // J0 is packed big-endian into four ints, so that counter[3] holds its last four bytes for the
    // 32-bit increments.
    int[] counter = new int[BLOCK_SIZE/4];
    for(int i = 0; i < BLOCK_SIZE/4; i++) {
      counter[i] = ((j0[i*4] & 0xff) << 24) | ((j0[i*4 + 1] & 0xff) << 16) |
      ((j0[i*4 + 2] & 0xff) << 8) | (j0[i*4 + 3] & 0xff);
    }
    return counter;
  }

  private byte[] ghashAuth(byte[] cipherText, byte[] iad)
  {
    // A 20-byte ciphertext needs 12 pad bytes to reach 32, and an empty one needs none.
    int ctPad = BLOCK_SIZE * (int) Math.ceil(cipherText.length/((double) BLOCK_SIZE)) - cipherText.length; 
    int aadPad = BLOCK_SIZE * (int)Math.ceil(iad.length/((double)BLOCK_SIZE)) - iad.length;
    // The final BLOCK_SIZE bytes are the length block filled by writeLengthBlock.
    int outLen = iad.length + aadPad + cipherText.length + ctPad + BLOCK_SIZE;
    byte[] buffer = new byte[outLen];
    System.arraycopy(iad, 0, buffer, 0, iad.length);
    System.arraycopy(cipherText, 0, buffer, iad.length+aadPad, cipherText.length);
    writeLengthBlock(buffer, iad.length*8, cipherText.length*8);
    ghash.engineUpdate(buffer, 0, buffer.length);
    return ghash.engineDigest();
  }
  
  // CT = ENCRYPT (counter, uP)
  protected byte[] ctrCrypt(int[] counter, byte[] uP) throws IllegalBlockSizeException
  {
    if(uP.length == 0)
      return new byte[0];
    byte[] cipheredText = new byte[uP.length];
    int[] trial = new int[counter.length];
    // The counter is advanced on a copy, so the caller's array is left unchanged.
    System.arraycopy(counter, 0, trial, 0, trial.length);
    // t counts full blocks, and any remainder uses part of one more keystream block. For 20 bytes,
    // t is 1 and 4 trailing bytes are XORed.
    int t = uP.length/BLOCK_SIZE;
    for(int i = 0; i < t; i++)
    {
      byte[] input = intsToBytes(trial);
      byte [] output = new byte[input.length];
      engine.encrypt(input, 0, input.length, output, 0);
      // i * 16 -> to keep track that we go back to the beginning of uP order
      for(int j = 0; j < BLOCK_SIZE; j++)
        cipheredText[i*BLOCK_SIZE + j] = (byte)(uP[i*BLOCK_SIZE + j] ^ output[j]);
      // Only the low word increments, and Java int overflow wraps it without carrying into
      // counter[2].
      trial[3]++;
    }
    if(t*BLOCK_SIZE < uP.length)
    {
      byte[] input = intsToBytes(trial);
      byte[] output = new byte[input.length];
      engine.encrypt(input, 0, input.length, output, 0);
      for(int j = 0; j < uP.length % BLOCK_SIZE; j++)
        cipheredText[t*BLOCK_SIZE + j] = (byte)(uP[t*BLOCK_SIZE + j] ^ output[j]);
    }
    return cipheredText;
  }
  
  private static byte[] intsToBytes(int[] input)
  {
    byte[] bytes = new byte[input.length*4];
    for(int i = 0; i < input.length; i++)
    {
      bytes[4*i] = (byte)(input[i]>>>24);
      bytes[4*i + 1] = (byte)(input[i]>>>16);
      bytes[4*i + 2] = (byte)(input[i]>>>8);
      bytes[4*i + 3] = (byte)(input[i]);
    }
    return bytes;
  }

  /**
   * alen fills bytes -12..-9, the low half of the first 8-byte field, and clen fills bytes -4..-1;
   * the remaining bytes stay zero from allocation.
   */
  private static void writeLengthBlock(byte[] ghashIn, int alen, int clen)
  {
    // Bit lengths; only the low 32 bits of each 64-bit length field are written
    ghashIn[ghashIn.length-1] = (byte)clen;
    ghashIn[ghashIn.length-2] = (byte)(clen >>> 8);
    ghashIn[ghashIn.length-3] = (byte)(clen >>> 16);
    ghashIn[ghashIn.length-4] = (byte)(clen >>> 24);
    ghashIn[ghashIn.length-9] = (byte)alen;
    ghashIn[ghashIn.length-10] = (byte)(alen >>> 8);
    ghashIn[ghashIn.length-11] = (byte)(alen >>> 16);
    ghashIn[ghashIn.length-12] = (byte)(alen >>> 24);
    }
}
