/*
 * Implements the RC4 stream cipher as a JCE CipherSpi. engineInit runs the key schedule over the
 * encoded key into sbox and keeps a copy in keyedSbox. Each update or doFinal call goes through
 * crypt, which advances iIndex and jIndex and XORs one keystream byte into each input byte.
 * Updates carry the keystream state from call to call, while a completed doFinal restores sbox
 * from keyedSbox and zeroes both indices, so the next message starts from the keystream position
 * right after init. Encryption and decryption are the same operation, so opmode is ignored, and
 * wrap and unwrap run the key encoding through doFinal.
 */
package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

final public class ARCFOUR
  extends CipherSpi
{
  private int[]    sbox; //Substitution box
  private int[]    keyedSbox; //Substitution box as the key set it
  private short    iIndex; //index i
  private short    jIndex; //index j
  
  /**
   * Refuses construction with a SecurityException when IBMJCE.isClassVerified reports false for
   * this class.
   */
  public ARCFOUR()
  {
    if (!IBMJCE.isClassVerified(getClass())) {
      throw new SecurityException(strings[3]);
    }
  }
  
  /**
   * Only a null mode is accepted; any named mode, even an empty string, is rejected because a
   * stream cipher has no chaining mode.
   */
  public void engineSetMode(String mode) throws NoSuchAlgorithmException
  {
    if (mode != null) {
      throw new NoSuchAlgorithmException(strings[1]);
    }
  }
  
  /**
   * Any padding argument, null included, is rejected, since output length always equals input
   * length.
   */
  public void engineSetPadding(String padding) throws NoSuchPaddingException
  {
    throw new NoSuchPaddingException(strings[0]);
  }
  
  /**
   * A block size of 0 marks a stream cipher that works byte by byte.
   */
  protected int engineGetBlockSize()
  {
    return 0;
  }
  
  /**
   * Each input byte yields exactly one output byte, so nothing is buffered or padded.
   */
  protected int engineGetOutputSize(int inputLen)
  {
    return inputLen;
  }
  
  /**
   * RC4 takes no IV, so this returns null, and engineGetParameters likewise returns no parameters.
   */
  protected byte[] engineGetIV()
  {
    return null;
  }
  
  protected AlgorithmParameters engineGetParameters()
  {
    return null;
  }
  
  /**
   * Key schedule: sbox starts as the identity permutation and is shuffled by 256 swaps driven by
   * the key repeated out to 256 bytes; opmode and random are unused because the same keystream
   * both encrypts and decrypts.
   */
  protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException
  {
    byte[] expandedKey = new byte[256];
    short j = 0;
                                                                        if (key == null) throw new InvalidKeyException(strings[4]);
                                                                        if (!key.getAlgorithm().equals(strings[5])) throw new InvalidKeyException(strings[6]);
                                      
    byte[] keyBytes = key.getEncoded();
    int keyLen = keyBytes.length;
    sbox = new int[256];
    for (short i = 0; i < 256; i = (short)(i + 1))
    {
      sbox[i] = i;
      // Repeats the key cyclically, e.g. a 5-byte key puts its first byte at positions 0, 5, 10
      // and so on.
      expandedKey[i] = keyBytes[(i % keyLen)];
    }
    for (short i = 0; i < 256; i = (short)(i + 1))
    {
      // expandedKey bytes are signed, so the sum can be negative; positiveMod keeps j in 0..255,
      // e.g. j=10, sbox[i]=5 and byte -100 give -85, mapped to 171.
      j = (short)positiveMod(j + sbox[i] + expandedKey[i], 256);
      swap(sbox, i, j);
    }
    // Snapshot of the freshly scheduled state, which doFinal copies back so later messages replay
    // the keystream from its start.
    keyedSbox = sbox.clone();
    iIndex = 0;
    jIndex = 0;
  }
  
  /**
   * The parameter-taking overloads ignore params and behave like the plain init.
   */
  protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    engineInit(opmode, key, random);
  }
  
  protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    engineInit(opmode, key, random);
  }
  
  protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
  {
    // Output is sized to inputLen at offset 0, so the length check in the five-argument update
    // cannot fail and the catch is never reached.
    byte[] output = new byte[inputLen];
    try
    {
      engineUpdate(input, inputOffset, inputLen, output, 0);
    }
    catch (ShortBufferException e) {}
    return output;
  }
  
  /**
   * Keystream state carries over to the next call, so splitting a message across updates gives the
   * same bytes as one call.
   */
  protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
    throws ShortBufferException
  {
    if (inputLen > output.length - outputOffset) {
      throw new ShortBufferException(strings[7]);
    }
    crypt(input, inputOffset, inputLen, output, outputOffset);
    return inputLen;
  }
  
  protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
  
    throws IllegalBlockSizeException, BadPaddingException
  {
    byte[] output = null;
    try
    {
      output = new byte[inputLen];
      engineDoFinal(input, inputOffset, inputLen, output, 0);
    }
    catch (ShortBufferException e) {}
    return output;
  }
  
  protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
    throws IllegalBlockSizeException, ShortBufferException, BadPaddingException
  {
    // A null input processes nothing and only resets sbox and both indices, returning 0.
    if (input == null) { sbox = keyedSbox.clone(); iIndex = 0; jIndex = 0; return 0;
    }
                                                                        // Checked before crypt, so a short buffer leaves the
                                                                        // keystream state untouched.
                                                                        if (output.length - outputOffset < inputLen) throw new ShortBufferException(strings[2]);
                                      
    crypt(input, inputOffset, inputLen, output, outputOffset);
    // Resetting after processing ends the message; the next one starts from the same keystream as
    // just after init.
    sbox = keyedSbox.clone();
    iIndex = 0;
    jIndex = 0;
    return inputLen;
  }
  
  private void crypt(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
  {
    byte[] inputCopy = null;
    // Work on a copy of the input when it shares or overlaps the output range
    if ((input == output)
        && ((inputOffset == outputOffset)
            || ((inputOffset < outputOffset) && (outputOffset - inputOffset < inputLen))
            || ((inputOffset > outputOffset) && (inputOffset - outputOffset < engineGetOutputSize(inputLen)))))
    {
      // Example: in one shared array with inputOffset 0, outputOffset 4 and inputLen 10, writes
      // from 4 on would overwrite input not yet read, so the input range is copied first.
      inputCopy = new byte[inputLen];
      System.arraycopy(input, inputOffset, inputCopy, 0, inputLen);
      input = inputCopy;
      inputOffset = 0;
    }
    for (int i = 0; i < inputLen; i++)
    {
      // i steps through 0..255 and wraps; j adds sbox[i], a sum of at most 510, so % 256 keeps it
      // in range.
      iIndex = ((short)((iIndex + 1) % 256));
      jIndex = ((short)((jIndex + sbox[iIndex]) % 256));
      swap(sbox, iIndex, jIndex);
      // The signed input byte is sign-extended for the XOR, but the cast back to byte keeps only
      // the low 8 bits, so the result is right; the keystream index sbox[i]+sbox[j] is reduced mod
      // 256 the same way.
      output[(outputOffset + i)] = ((byte)(input[(inputOffset + i)] ^ sbox[((short)((sbox[iIndex] + sbox[jIndex]) % 256))]));
    }
                                                                        // The temporary copy of the input is zeroed before
                                                                        // it is dropped.
                                                                        if (inputCopy != null) Arrays.fill(inputCopy, (byte)0);
                                      
  }
  
  /**
   * Java % keeps the sign of the dividend, so a negative value is lifted by one modulus, e.g. -3
   * gives 253; callers pass values no lower than -128.
   */
  private int positiveMod(int value, int modulus)
  {
                                                                        if (value < 0) return value % modulus + modulus;
                                      
    return value % modulus;
  }
  
  private void swap(int[] box, int a, int b)
  {
    int saved = box[a];
    box[a] = box[b];
    box[b] = saved;
  }
  
  protected int engineGetKeySize(Key key)
    throws InvalidKeyException
  {
    // Bits from the encoded length, e.g. 16 bytes gives 128; multiplyExact throws
    // ArithmeticException instead of wrapping on overflow.
    return Math.multiplyExact(key.getEncoded().length, 8);
  }
  
  protected byte[] engineWrap(Key key)
    throws IllegalBlockSizeException, InvalidKeyException
  {
    byte[] wrapped = null;
    try
    {
      byte[] encoded = key.getEncoded();
      if ((encoded == null) || (encoded.length == 0)) { throw new InvalidKeyException(strings[8]);
      }
     
      // Wrapping encrypts the whole encoding in one doFinal, which also resets the keystream
      // afterwards.
      wrapped = engineDoFinal(encoded, 0, encoded.length);
    }
    catch (BadPaddingException e) {}
    return wrapped;
  }
  
  /**
   * Decrypts with doFinal, turning its checked failures into InvalidKeyException, then rebuilds
   * the key with ConstructKeys by wrappedKeyType; any type other than public, private or secret
   * returns null.
   */
  protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType)
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    Key key = null;
    byte[] encoded;
    try
    {
      encoded = engineDoFinal(wrappedKey, 0, wrappedKey.length);
    }
    catch (BadPaddingException e)
    {
      throw new InvalidKeyException();
    }
    catch (IllegalBlockSizeException e)
    {
      throw new InvalidKeyException();
    }
    switch (wrappedKeyType)
    {
    case Cipher.PUBLIC_KEY: 
      key = ConstructKeys.decodePublicKey(encoded, wrappedKeyAlgorithm);
      break;
    case Cipher.PRIVATE_KEY: 
      key = ConstructKeys.decodePrivateKey(encoded, wrappedKeyAlgorithm);
      break;
    case Cipher.SECRET_KEY: 
      key = ConstructKeys.makeSecretKey(encoded, wrappedKeyAlgorithm);
      break;
    }
    return key;
  }

  private static final String[] strings;

  static
  {
    // Each message is stored XOR-masked with a repeating five-value key
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    int[] mask = { 107, 54, 5, 81, 65 };
    String[] decoded = new String[encoded.length];
    // Each char is XORed with mask[pos % 5], e.g. position 7 uses mask[2], and the result is
    // interned.
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = (char)(chars[pos] ^ mask[pos % 5]);
      }
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }
}
