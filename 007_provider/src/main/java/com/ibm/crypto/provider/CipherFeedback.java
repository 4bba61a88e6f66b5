package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.RC5ParameterSpec;

/**
 * Feedback mode over an attached block cipher that feeds the cipher
 * output back into the register, one stream unit at a time.
 */

class CipherFeedback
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
                  key = 64;
                  break;
              case 1:
                  key = 14;
                  break;
              case 2:
                  key = 55;
                  break;
              case 3:
                  key = 107;
                  break;
              default:
                  key = 47;
                  break;
          }
          chars[l] = (char)(chars[l] ^ key);
      }
      return new String(chars).intern();
  }

  public CipherFeedback()
  {
  }

  public CipherFeedback(int streamUnitBytes)
  {  // set the number of bytes we will operate on
     this.streamUnitBytes = streamUnitBytes;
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
      outBlock = new byte[blockSize];
      register = new byte[blockSize];
      if (streamUnitBytes > blockSize)
         streamUnitBytes = blockSize;
    }
    else throw new NoSuchAlgorithmException(stringTable[0]);
  }

  /**
   * Returns the IV for this feedback mode.
   * @return  the initialization vector; null if none
   */
  @Override
  public byte[] getIV()
  {
    return iv;
  }

  /** Returns the current block size from underlying CipherMode
      @return int. Block size in bytes
  */
  @Override
  public int getBlockSize() { return blockSize; }

  public int getStreamUnitSize()
  {
    return streamUnitBytes * 8;
  }

  // Default initialization 
  @Override
  void init(Key key) throws InvalidKeyException
  {
     cipher.init(key);
     java.security.SecureRandom random;
     try
     {
       random = java.security.SecureRandom.getInstance(stringTable[1]);
     }
     catch (NoSuchAlgorithmException e)
     {
       random = new java.security.SecureRandom();
     }

     // Random initial register, kept as the iv
     byte[] feedback = new byte[blockSize];
     random.nextBytes(feedback);
     this.iv = feedback;
     System.arraycopy(feedback, 0, this.register, 0, blockSize);
  }

  // Initialize with the IV taken from the parameters
  @Override
  void init(Key key, AlgorithmParameterSpec params)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    if (params != null && params instanceof IvParameterSpec)
    {
      this.iv = ((IvParameterSpec) params).getIV();
      // iv must be 8 or 16 bytes and match the block size
      if (this.iv == null ||
          ((this.iv.length != 8) && (this.iv.length != 16)) ||
          (this.iv.length != blockSize))
        throw new InvalidAlgorithmParameterException(stringTable[2]
                                                     + blockSize + stringTable[4]);
      System.arraycopy(this.iv, 0, register, 0, register.length);

      // feed the key in prior to operation
      cipher.init(key);
    }
    else if (params != null && params instanceof RC5ParameterSpec)
    {
      this.iv = ((RC5ParameterSpec) params).getIV();
      // iv must be 8 bytes length
      if (this.iv == null ||
          (this.iv.length != 8)) {
        throw new InvalidAlgorithmParameterException(stringTable[3]);
      }
      System.arraycopy(this.iv, 0, register, 0, blockSize);
      cipher.init(key, params);
    }
    else if (params != null && params instanceof RC2ParameterSpec)
    {
      this.iv = ((RC2ParameterSpec) params).getIV();
      // iv must be 8 bytes length
      if (this.iv == null ||
          (this.iv.length != 8)) {
        throw new InvalidAlgorithmParameterException(stringTable[3]);
      }
      System.arraycopy(this.iv, 0, register, 0, blockSize);
      cipher.init(key, params);
    }
    else throw new InvalidAlgorithmParameterException(stringTable[5]);
  }

  // Reset the feedback to the initial value
  @Override
  public void reset()
  {
    System.arraycopy(iv, 0, register, 0, register.length);
  }
  
  // This method implements the E function and sets the
  // feedback stream.
  // It assumes that the cipher is initialized
  // The encrypted data is output to the outputBlock.
  @Override
  void encrypt (byte[] buf, int inOffset, int length,
                byte[] outputBlock, int outOffset)
          throws IllegalBlockSizeException
  {  
    int chaffSize = blockSize - streamUnitBytes;
    int lastAddress = inOffset + length;
    int numberOfStreamUnits = length/streamUnitBytes;
    int chaffUnits = length%streamUnitBytes;
    if (chaffSize == 0)
    {  // First cipher then XOR
       for( ; numberOfStreamUnits > 0; --numberOfStreamUnits)
       {
           cipher.encrypt(register,0,blockSize, outBlock, 0);
           for (int i = 0; i < streamUnitBytes; i++)
           {
              outputBlock[i+outOffset] = (byte) (buf[i+inOffset] ^ outBlock[i]);
           }
           System.arraycopy(outBlock, 0, register, 0, streamUnitBytes);
           inOffset += streamUnitBytes;
           outOffset += streamUnitBytes;
       }
       if (chaffUnits > 0)
       {
           cipher.encrypt(register,0,blockSize, outBlock, 0);
           for (int i = 0; i < chaffUnits; i++)
           {
              outputBlock[i+outOffset] = (byte) (buf[i+inOffset] ^ outBlock[i]);
           }
           System.arraycopy(outBlock, 0, register, 0, streamUnitBytes);
       }
     
    }
    else
    {  // The register is shifted by one stream unit each step
       for( ; numberOfStreamUnits > 0; --numberOfStreamUnits)
       {
           cipher.encrypt(register,0,blockSize, outBlock, 0);
           for (int i = 0; i < streamUnitBytes; i++)
           {
              outputBlock[i+outOffset] = (byte) (buf[i+inOffset] ^ outBlock[i]);
           }
           // Move feedback
           System.arraycopy(register, streamUnitBytes, register, 0, chaffSize);
           System.arraycopy(outBlock, 0, register, chaffSize, streamUnitBytes);
           inOffset += streamUnitBytes;
           outOffset += streamUnitBytes;
       }
       if (chaffUnits > 0)
       {
           cipher.encrypt(register,0,blockSize, outBlock, 0);
           for (int i = 0; i < chaffUnits; i++)
           {
              outputBlock[i+outOffset] = (byte) (buf[i+inOffset] ^ outBlock[i]);
           }
           // Move feedback
           System.arraycopy(register, streamUnitBytes, register, 0, chaffSize);
           System.arraycopy(outBlock, 0, register, chaffSize, streamUnitBytes);
       }
     
    }
  }
  
  // This method implements the D function and sets the
  // feedback stream.
  // It assumes that the cipher is initialized
  // The system will be decrypting, so the decrypted block is output to
  // the outputBlock.
  @Override
  void decrypt(byte[] buf, int inOffset, int length,
               byte[] outputBlock, int outOffset)
          throws IllegalBlockSizeException
  {
    int chaffSize = blockSize - streamUnitBytes;
    int lastAddress = inOffset + length;
    int numberOfStreamUnits = length/streamUnitBytes;
    int chaffUnits = length%streamUnitBytes;
    if (chaffSize == 0)
    {
       for( ; numberOfStreamUnits > 0; --numberOfStreamUnits)
       {
           cipher.encrypt(register,0,blockSize, outBlock, 0);
           for (int i = 0; i < streamUnitBytes; i++)
           {
               outputBlock[i+outOffset] = (byte) (buf[i+inOffset] ^ outBlock[i]);
           }
           System.arraycopy(outBlock, 0, register, 0, streamUnitBytes);
           // Let's extend buffer offsets
           outOffset += streamUnitBytes;
           inOffset += streamUnitBytes;
       }
       if (chaffUnits > 0)
       {
           cipher.encrypt(register,0,blockSize, outBlock, 0);
           for (int i = 0; i < chaffUnits; i++)
           {
               outputBlock[i+outOffset] = (byte) (buf[i+inOffset] ^ outBlock[i]);
           }
           System.arraycopy(outBlock, 0, register, 0, streamUnitBytes);
           // No need to extend buffer offsets since 
           // we are done w/ it.
       }
     
    }
    else
    {  // The register is shifted by one stream unit each step
       for( ; numberOfStreamUnits > 0; --numberOfStreamUnits)
       {
           cipher.encrypt(register,0,blockSize, outBlock, 0);
           for (int i = 0; i < streamUnitBytes; i++)
           {
               outputBlock[i+outOffset] = (byte) (buf[i+inOffset] ^ outBlock[i]);
           }
           // Move feedback
           System.arraycopy(register, streamUnitBytes, register, 0, chaffSize);
           System.arraycopy(outBlock, 0, register, chaffSize, streamUnitBytes);
           // Let's extend buffer offsets
           outOffset += streamUnitBytes;
           inOffset += streamUnitBytes;
       }
       if (chaffUnits > 0)
       {
           cipher.encrypt(register,0,blockSize, outBlock, 0);
           for (int i = 0; i < chaffUnits; i++) 
           {
               outputBlock[i+outOffset] = (byte) (buf[i+inOffset] ^ outBlock[i]);
           }
           // Move feedback
           System.arraycopy(register, streamUnitBytes, register, 0, chaffSize);
           System.arraycopy(outBlock, 0, register, chaffSize, streamUnitBytes);
           // No need to extend buffer offsets since 
           // we are done w/ it.
       }
    }
  }

  private CipherMode  cipher;
 
  private byte[] iv          =  null;
  // output of the underlying cipher for the current register
  private byte[] outBlock;
  // This is the register which contains the window into the feedback
  private byte[] register = null;
  private int blockSize = -1;
  private int streamUnitBytes = 8;
  private static final  String feedbackName;
  private static final String[] stringTable;
}
