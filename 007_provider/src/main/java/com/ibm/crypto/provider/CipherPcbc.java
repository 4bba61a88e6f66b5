package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

/**
 * This class provides PCBC (Propagating Cipher Block Chaining)
 * feedback mode.
 */

class CipherPcbc  
extends CipherMode 
implements FeedbackCipher
{
  static
  {
      feedbackName = decode("");
      stringTable = new String[] {
          decode(""),
          decode(""),
          decode(""),
          decode("")
      };
  }

  // Reverses the XOR obfuscation of the string constants
  private static String decode(String s)
  {
      char[] chars = s.toCharArray();
      for (int l = 0; l < chars.length; ++l)
      {
          int key;
          switch (l % 5)
          {
              case 0:
                  key = 42;
                  break;
              case 1:
                  key = 47;
                  break;
              case 2:
                  key = 61;
                  break;
              case 3:
                  key = 2;
                  break;
              default:
                  key = 62;
                  break;
          }
          chars[l] = (char)(chars[l] ^ key);
      }
      return new String(chars).intern();
  }

  /**
   * Returns the name of this feedback mode.
   *
   *  @return the feedback mode name
   */
  @Override
  public String getFeedback() {return feedbackName;}

  // attach cipher
  void setUnderlyingCipher(CipherMode cipher) throws NoSuchAlgorithmException
  {
    if (cipher != null && (blockSize = cipher.getBlockSize()) > 0)
    {
      this.cipher = cipher;
      register = new byte[blockSize];
    }
    else throw new NoSuchAlgorithmException(stringTable[2]);
  }

  /** Returns the current block size from underlying CipherMode
      @return int. Block size in bytes
  */
  @Override
  int getBlockSize() { return blockSize; }

  /**
   * Returns the IV for this (PCBC) feedback mode. Returns null in case this (PCBC)
   * feedback is unused
   * @return  the initialization vector
   */
  @Override
  public byte[] getIV()
  {
      return iv;
  }

  // Default initialization 
  @Override
  void init(Key key) throws InvalidKeyException
  {
     cipher.init(key);
     // Random IV
     java.security.SecureRandom random;
     try
     {
       random = java.security.SecureRandom.getInstance(stringTable[3]);
     }
     catch (NoSuchAlgorithmException e)
     {
       random = new java.security.SecureRandom();
     }

     this.iv = new byte[blockSize];
     random.nextBytes(this.iv);
     System.arraycopy(this.iv, 0, register, 0, blockSize);
  }

  // for the IV
  @Override
  void init(Key key, AlgorithmParameterSpec params)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    cipher.init(key);
    if (params != null && params instanceof IvParameterSpec)
    {
      this.iv = ((IvParameterSpec) params).getIV();
      if (this.iv == null ||
          (this.iv.length != 8))
      throw new InvalidAlgorithmParameterException(stringTable[1]);
      System.arraycopy(this.iv, 0, register, 0, blockSize);
    }
    else throw new InvalidAlgorithmParameterException(stringTable[0]);
  }

  // Reset the feedback to the initial value
  @Override
  public void reset()
  {
    System.arraycopy(iv, 0, register, 0, blockSize);
  }

  // This method implements the E function for PCBC
  // It assumes that the cipher is initialized
  // The system will be encrypting
  @Override
  void encrypt (byte[] buf, int inOffset, int length, byte[] outputBlock, 
                int outOffset)
          throws IllegalBlockSizeException 
  {  // Set up on blockSize boundary
    int lastAddress = inOffset + length;
    for( ; inOffset < lastAddress; inOffset += blockSize, outOffset += blockSize)
    {
      for (int i = 0; i < blockSize; i++) register[i] ^= buf[i + inOffset];
      cipher.encrypt(register, 0, blockSize, outputBlock, outOffset);
      for (int i = 0; i < blockSize; i++) 
        register[i] = (byte) (buf[i + inOffset] ^ outputBlock[i + outOffset]);
    }
  }
  // This method implements the D function for PCBC
  // It assumes that the cipher is initialized
  // The system will be decrypting
  @Override
  void decrypt(byte[] buf, int inOffset, int length, byte[] outputBlock, 
               int outOffset)
          throws IllegalBlockSizeException 
  {
    int lastAddress = inOffset + length;
    for( ; inOffset < lastAddress; inOffset += blockSize, outOffset += blockSize)
    {
      cipher.decrypt(buf, inOffset, blockSize, outputBlock, outOffset);
      for (int i = 0; i < blockSize; i++) outputBlock[i + outOffset] ^= register[i];
      for (int i = 0; i < blockSize; i++) 
        register[i] = (byte) (outputBlock[i + outOffset] ^ buf[i + inOffset]);
    }
  }

  private int blockSize = -1;
  private byte[] iv = null;
  private byte[] register;
  private CipherMode  cipher;
  private static final String feedbackName;
  private static final String [] stringTable;
}
