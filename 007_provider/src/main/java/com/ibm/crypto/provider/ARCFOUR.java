package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/** 
 * This class implements the ARCFOUR cipher, and all of the API
 * functions that the JCE requires for a cipher.
 */

public final class ARCFOUR extends CipherSpi {
    private int[] state;  /* Permutation vector S and indices i & j. */
    private int[] keyedState;  /* S as the key set it. */
    private short indexI, indexJ;

    // Cipher Error Strings
    
    private static final String[] decodedStrings;
    
    static {
        // Decode the XOR-obfuscated string table
        final int[] decodingKey = {71, 86, 97, 42, 20};
        
        final String[] strings = new String[9];
        
        for (int j = 0; j < strings.length; j++) {
            char[] c = "".toCharArray();
            for (int i = 0; i < c.length; i++)
                c[i] ^= decodingKey[i % decodingKey.length];
            strings[j] = new String(c).intern();
        }
        decodedStrings = strings;
        
    }
  
  /** 
   * Refuses instantiation unless the provider accepts this class.
   */
  public ARCFOUR() {
    if (!IBMJCE.isClassVerified(this.getClass())) 
        throw new SecurityException(decodedStrings[8]);
  }

  /**
   * No mode specification is required for a stream cipher.
   *
   * @param mode name of the cipher mode to use
   *
   * @exception NoSuchAlgorithmException if a non-null mode is specified
   */
  @Override
  public void engineSetMode(String mode) 
    throws NoSuchAlgorithmException 
  {
      if (mode != null) throw new NoSuchAlgorithmException(decodedStrings[1]);
  }
  
  /**
   * No padding is required for stream ciphers, so any attempt to set a 
   * padding method for a stream cipher will fail.
   *
   * @param padding the padding mechanism string 
   * @exception NoSuchPaddingException always
   */
  @Override
  public void engineSetPadding(String padding) 
    throws NoSuchPaddingException 
  {
      throw new NoSuchPaddingException(decodedStrings[3]);
  }

  /**
   * Returns the block size of the engine. 
   * ARCFOUR does not operate on blocks, but the JCE recommends that
   * a value of 0 is returned for stream ciphers.
   *
   * @return the engine's block size, but 0 for ARCFOUR ciphers.
   */
  @Override
  protected int engineGetBlockSize() {
    // ARCFOUR doesn't do blocks
    return 0;
  }

  /**
   * Return the output size of an encryption/decryption operation given
   * the input length in bytes. Just return inputLen, since it is
   * a stream cipher (i.e. no padding).
   *
   * @param inputLen the length, in bytes, of data being processed
   *
   * @return the number of bytes needed to hold the operation output
   */
  @Override
  protected int engineGetOutputSize(int inputLen) {
    // ARCFOUR doesn't use an IV, or need block size
    return inputLen;
  }

  /**
   * Returns the initialization vector that was already set. 
   * The ARCFOUR cipher does not use IV's, so just return a null.
   *
   * @return null
   */
  @Override
  protected byte[] engineGetIV() {
    // ARCFOUR doesn't use an IV
    return null;
  }

  /**
   * Returns the AlgorithmParameters for this cipher.
   * The ARC4 cipher is a fixed algorithm requiring no parameters.
   * @return null
   */
  @Override
  protected AlgorithmParameters engineGetParameters() {
    // ARCFOUR requires no parameters
    return null;
  }
  
  /**
   * Resets the cipher according to the specified parameters.
   *
   * @param opmode that this cipher is intended to be used for
   * @param key with which the Cipher will be initialized
   * @param random source for randomness
   */
  @Override
  protected void engineInit(int opmode, Key key, java.security.SecureRandom random) 
          throws InvalidKeyException 
  {
    // Enforce the ARCFOUR cipher to be used with a ARCFOUR key only.

      if (key == null) throw new InvalidKeyException(decodedStrings[5]);
      if (!key.getAlgorithm().equals(decodedStrings[7]))
          throw new InvalidKeyException(decodedStrings[6]);

      byte[] k = key.getEncoded();
      int kl = k.length;
      byte[] t = new byte[256];
      short index, j = 0; // also used to loop through state array

      // Setup the states, and t array of the 256 bytes, values of 0..255,
      // mod the length of the key.
      for (index = 0, state = new int[256]; index < 256; index++) {
          state[index] = index;
          t[index] = k[index % kl];
      }

      // Convert the temporary t array's values into a permutation of the 256
      // bytes, based on the key, for the S (state) array.
      for (index = 0; index < 256; index++) {
          j = (short)floorMod(j + state[index] + t[index], 256);
          swap(state, index, j);
      }
      keyedState = state.clone();
      
      indexI = indexJ = 0;
  }
  
  /**
   * Just ignore the extra parameters, and call the engineInit method.
   */
  @Override
  protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
        java.security.SecureRandom random) 
          throws InvalidKeyException, 
                 InvalidAlgorithmParameterException 
  {   
    engineInit(opmode, key, random);
  }
  
  /**
   * Just ignore the extra parameters, and call the engineInit method.
   */
  @Override
  protected void engineInit(int opmode, Key key, AlgorithmParameters params,
        java.security.SecureRandom random) 
          throws InvalidKeyException, 
                 InvalidAlgorithmParameterException 
  {   
    engineInit(opmode, key, random);
  }
  
  /**
   * This continues a multi-part encryption. 
   * For ARCFOUR, the length of output is same as input.
   *
   * @param input the input buffer
   * @param offset the offset in "input" where the input starts
   * @param length the number of bytes to process 
   */
  @Override
  protected byte[] engineUpdate(byte[] input, int offset, int length) 
  {
    // ARC4 has an output length always equal to input length
    byte output[] = new byte[length];
    try {
        engineUpdate(input, offset, length, output, 0);
    } catch (ShortBufferException e) { }
    return output;
  }
  
  /**
   * This continues a multi-part encryption. 
   * Unlike block ciphers, ARCFOUR does not do padding or buffering.
   * Instead, the output is returned immediately. Therefore, the output that
   * result from this method is always the length of input. 
   *
   * @param input the input buffer
   * @param offset the offset in "input" where the input starts
   * @param length the number of bytes to process 
   * @param output the output buffer
   * @param outOffset the offset in "output" where the result is stored
   *
   * @return the number of bytes stored in the output buffer
   *
   * @exception ShortBufferException if there is insufficient space in the
   * output buffer
   */
  @Override
  protected int engineUpdate(byte[] input, int offset, int length, 
        byte[] output, int outOffset) 
          throws ShortBufferException
  {       
    // Make sure the output buffer has enough room
    if (length > (output.length - outOffset)) 
        throw new ShortBufferException(decodedStrings[2]);
    
    processBytes(input, offset, length, output, outOffset); 
    return length;
  }

  /**
   * This finishes a multi-part encryption or decryption operation. 
   *
   * @param input the input buffer
   * @param inputOffset the offset in "input" where the input starts
   * @param inputLen the number of bytes to process 
   */
  @Override
  protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
        throws IllegalBlockSizeException, BadPaddingException 
  {
  // engineDoFinal(...) always has an output length equal to input length
    byte output[] = null;
    try {
        output = new byte[inputLen];
        engineDoFinal(input, inputOffset, inputLen, output, 0);
    } catch (ShortBufferException e) { }
    
    return output;
  }

  /**
   * This finishes a multi-part encryption or decryption operation.  
   * Afterwards the stream indices are reset to zero.
   *
   * @param input the input buffer
   * @param inputOffset the offset in "input" where the input starts
   * @param inputLen the number of bytes to process 
   * @param output the output buffer
   * @param outputOffset the offset in "output" where the result is stored
   *
   * @return the number of bytes stored in the output buffer
   *
   * @exception ShortBufferException if there is insufficient space in the
   * output buffer
   */
  @Override
  protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, 
        byte[] output, int outputOffset)
          throws IllegalBlockSizeException, ShortBufferException, 
                 BadPaddingException 
  {  
    // Make sure we have some input data
    if (input == null) {
        state = keyedState.clone();
        indexI = indexJ = 0;
        return 0;
    }

    // Make sure the output buffer has enough room
    if ((output.length - outputOffset) < inputLen) 
        throw new ShortBufferException(decodedStrings[4]);

    processBytes(input, inputOffset, inputLen, output, outputOffset);
    state = keyedState.clone();
    indexI = indexJ = 0;
  
    return inputLen;
  }
    
  // The ARCFOUR operation code for the update and final methods
  // We don't need the padBuffer, since stream ciphers don't do padding.
  private void processBytes(byte[] input, int offset, int length, 
        byte[] output, int outOffset) 
  {
    // allocate temporary buffer if output data will override input data
    byte[] tempIn = null;
    if (input == output) 
        if (offset == outOffset ||
                (offset < outOffset && outOffset - offset < length) ||
                (offset > outOffset && offset - outOffset < engineGetOutputSize(length))) {
            tempIn = new byte[length];
            System.arraycopy(input, offset, tempIn, 0, length);
            input = tempIn;
            offset = 0;
        }
    
    for (int i = 0; i < length; i++) {
        indexI = (short)((indexI + 1) % 256);
        indexJ = (short)((indexJ + state[indexI]) % 256);
        swap(state, indexI, indexJ);
        output[outOffset + i] = (byte)(input[offset + i] 
                ^ state[(short)((state[indexI] + state[indexJ]) % 256)]);
    }
    if (tempIn != null) 
        Arrays.fill(tempIn, (byte)0);
  }

  // Implements Math.floorMod in Java 1.8
  private int floorMod(int x, int y) {
      return x < 0 ? x%y + y : x%y;
  }
  
  // Method used in the key generation stage to swap the array elements.
  private void swap(int[] s, int i, int j) {
      int temp = s[i];
      s[i] = s[j];
      s[j] = temp;
  }

  /**
   * Compute the key size value in bits given a key
   *
   * @param key whose key size is to be evaluated
   */ 
  @Override
  protected int engineGetKeySize(Key key) throws InvalidKeyException 
  {
    return Util$Math.multiplyExact(key.getEncoded().length,8);
  }
  
  /**
   * Wraps a key by encrypting its encoding.
   *
   * @exception IllegalBlockSizeException in call to engineDoFinal().
   * @exception InvalidKeyException if the key has no encoding
   */
  @Override
  protected byte[] engineWrap(Key key) 
        throws IllegalBlockSizeException, InvalidKeyException 
  { 
    // Assume it's invalid, in case we can't successfully finish or bail.
    byte[] result = null;
    // Create the encoded key
    try 
    {
      byte[] encodedKey = key.getEncoded();
      if (encodedKey == null || encodedKey.length == 0) throw new InvalidKeyException(decodedStrings[0]);

      // Call the engineDoFinal to perform the wrapping operation.
      result = engineDoFinal(encodedKey,0, encodedKey.length);
    } catch (BadPaddingException ee) 
    { /* Null result will be returned, this is never thrown */  }
    return result;
  }

  /**
   * Decrypts the wrapped key and rebuilds a key of the given type.
   *
   * @exception NoSuchAlgorithmException if the key cannot be rebuilt
   * @exception InvalidKeyException if decryption fails
   */
  @Override
  protected Key engineUnwrap(byte[] wrappedKey,
                             String wrappedKeyAlg,
                             int wrappedKeyType)
    throws InvalidKeyException, NoSuchAlgorithmException {
    Key result = null;
    byte decryptedKey[];
    try {
       decryptedKey = engineDoFinal (wrappedKey,0,wrappedKey.length);
  	} catch (BadPaddingException e) {
      throw new InvalidKeyException(); }
  	catch (IllegalBlockSizeException e) {
      throw new InvalidKeyException(); }
     // Unknown key types yield a null result.
   switch(wrappedKeyType){
    case javax.crypto.Cipher.PUBLIC_KEY:
       result = ConstructKeys.decodePublicKey(decryptedKey, wrappedKeyAlg);
       break;
    case javax.crypto.Cipher.PRIVATE_KEY:
       result = ConstructKeys.decodePrivateKey(decryptedKey, wrappedKeyAlg);
       break;
    case javax.crypto.Cipher.SECRET_KEY:
       result = ConstructKeys.makeSecretKey(decryptedKey, wrappedKeyAlg);
       break;
    default:
       break;
	}
    return result;
  }
}
