package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.RC5ParameterSpec;
import com.ibm.misc.Debug;

class CipherFeedbackMode
  extends SymmetricCipher
  implements FeedbackCipher
{
  private static final String feedbackName;
  private byte[] iv = null;
  private SymmetricCipher cipher; //Block cipher used
  private int blockSize = -1;     //Blocksize of block cipher
  private byte[] feedbackRegister;
  private static Debug debug;
  private static String debugClass;
  private static final String[] messages;
  
  @Override
  public String getFeedback()
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[11]);
      debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[17], messages[10]);
    }
    return messages[2];
  }
  
  void setCipher(SymmetricCipher paramSymmetricCipher)
    throws NoSuchAlgorithmException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[5], paramSymmetricCipher);
    }
    if ((paramSymmetricCipher == null) || ((this.blockSize = paramSymmetricCipher.getBlockSize()) <= 0))
    {
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugClass, messages[6], messages[19]);
        throw new NoSuchAlgorithmException(messages[20]);
      }
      throw new NoSuchAlgorithmException(messages[20]);
    }
    this.cipher = paramSymmetricCipher;
    this.feedbackRegister = new byte[this.blockSize];
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[6]);
    }
  }
  
  @Override
  int getBlockSize()
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[1]);
      debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[3], this.blockSize);
    }
    return this.blockSize;
  }
  
  @Override
  public byte[] getIV()
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[18]);
      debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[0], this.iv);
    }
    return this.iv;
  }
  
  @Override
  void initKey(Key paramKey)
    throws InvalidKeyException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[28], paramKey);
    }
    this.cipher.initKey(paramKey);
    SecureRandom localSecureRandom;
    try
    {
      localSecureRandom = SecureRandom.getInstance(messages[22]);
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugClass, messages[28], localNoSuchAlgorithmException);
      }
      localSecureRandom = new SecureRandom();
    }
    this.iv = new byte[this.blockSize];
    localSecureRandom.nextBytes(this.iv);
    System.arraycopy(this.iv, 0, this.feedbackRegister, 0, this.blockSize);
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[28]);
    }
  }
  
  @Override
  void initKeyWithSpec(Key paramKey, AlgorithmParameterSpec paramAlgorithmParameterSpec)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[23], paramKey, paramAlgorithmParameterSpec);
    }
    if ((paramAlgorithmParameterSpec != null) && ((paramAlgorithmParameterSpec instanceof IvParameterSpec)))
    {
      IvParameterSpec localIvParameterSpec = (IvParameterSpec)paramAlgorithmParameterSpec;
      this.iv = localIvParameterSpec.getIV();
      if ((this.iv == null) || ((this.iv.length != 8) && (this.iv.length != 16)))
      {
        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, debugClass, messages[28], messages[24]);
        }
        throw new InvalidAlgorithmParameterException(messages[25]);
      }
      System.arraycopy(this.iv, 0, this.feedbackRegister, 0, this.blockSize);
      this.cipher.initKey(paramKey);
    }
    else if ((paramAlgorithmParameterSpec != null) && ((paramAlgorithmParameterSpec instanceof RC5ParameterSpec)))
    {
      this.iv = ((RC5ParameterSpec)paramAlgorithmParameterSpec).getIV();
      if ((this.iv == null) || (this.iv.length != 8))
      {
        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, debugClass, messages[28], messages[13]);
        }
        throw new InvalidAlgorithmParameterException(messages[8]);
      }
      System.arraycopy(this.iv, 0, this.feedbackRegister, 0, this.blockSize);
      this.cipher.initKeyWithSpec(paramKey, paramAlgorithmParameterSpec);
    }
    else if ((paramAlgorithmParameterSpec != null) && ((paramAlgorithmParameterSpec instanceof RC2ParameterSpec)))
    {
      this.iv = ((RC2ParameterSpec)paramAlgorithmParameterSpec).getIV();
      if ((this.iv == null) || (this.iv.length != 8))
      {
        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, debugClass, messages[28], messages[8]);
        }
        throw new InvalidAlgorithmParameterException(messages[8]);
      }
      System.arraycopy(this.iv, 0, this.feedbackRegister, 0, this.blockSize);
      this.cipher.initKeyWithSpec(paramKey, paramAlgorithmParameterSpec);
    }
    else
    {
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugClass, messages[28], messages[26]);
      }
      throw new InvalidAlgorithmParameterException(messages[16]);
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[28]);
    }
  }
  
  @Override
  public void reset()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[21]);
    }
    System.arraycopy(this.iv, 0, this.feedbackRegister, 0, this.blockSize);
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[12]);
    }
  }
  
  @Override
  public void encrypt(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, byte[] paramArrayOfByte2, int paramInt3)
    throws IllegalBlockSizeException
  {
    int j = paramInt1 + paramInt2;
    if (debug != null)
    {
      Object[] localObject = { paramArrayOfByte1, new Integer(paramInt1), new Integer(paramInt2), paramArrayOfByte2, new Integer(paramInt3) };
      debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[27], localObject);
    }
    while (paramInt1 < j)
    {
      for (int i = 0; i < this.blockSize; i++) {
        this.feedbackRegister[i] = ((byte)(this.feedbackRegister[i] ^ paramArrayOfByte1[(i + paramInt1)]));
      }
      this.cipher.encrypt(this.feedbackRegister, 0, this.blockSize, paramArrayOfByte2, paramInt3);
      // The next block is chained with plaintext XOR ciphertext of this one
      for (int i = 0; i < this.blockSize; i++) {
        this.feedbackRegister[i] = ((byte)(paramArrayOfByte1[(i + paramInt1)] ^ paramArrayOfByte2[(i + paramInt3)]));
      }
      paramInt1 += this.blockSize;
      paramInt3 += this.blockSize;
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[7]);
    }
  }
  
  @Override
  public void decrypt(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, byte[] paramArrayOfByte2, int paramInt3)
    throws IllegalBlockSizeException
  {
    int j = paramInt1 + paramInt2;
    if (debug != null)
    {
      Object[] localObject = { paramArrayOfByte1, new Integer(paramInt1), new Integer(paramInt2), paramArrayOfByte2, new Integer(paramInt3) };
      debug.entry(Debug.TYPE_PUBLIC, debugClass, messages[9], localObject);
    }
    while (paramInt1 < j)
    {
      this.cipher.decrypt(paramArrayOfByte1, paramInt1, this.blockSize, paramArrayOfByte2, paramInt3);
      for (int i = 0; i < this.blockSize; i++) {
        paramArrayOfByte2[(i + paramInt3)] ^= this.feedbackRegister[i];
      }
      for (int i = 0; i < this.blockSize; i++) {
        this.feedbackRegister[i] = ((byte)(paramArrayOfByte2[(i + paramInt3)] ^ paramArrayOfByte1[(i + paramInt1)]));
      }
      paramInt1 += this.blockSize;
      paramInt3 += this.blockSize;
    }
    if (debug != null) {
      debug.exit(Debug.TYPE_PUBLIC, debugClass, messages[14]);
    }
  }
  
  // Decodes the message table from two packed, length-prefixed blocks
  static
  {
    String[] strings = new String[29];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u0005';
    int position = -1;
    int key = 0x50;
    boolean secondBlock = false;
    for (;;)
    {
      position++;
      String part = packed.substring(position, position + partLength);
      char[] arrayOfChar = part.toCharArray();
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
        case 0: 
          mask = 0x4D;
          break;
        case 1: 
          mask = 0x5E;
          break;
        case 2: 
          mask = 0x75;
          break;
        case 3: 
          mask = 0x8;
          break;
        case 4: 
          mask = 0x56;
          break;
        case 5: 
          mask = 0x66;
          break;
        default: 
          mask = 0x76;
        }
        arrayOfChar[index] = ((char)(arrayOfChar[index] ^ (key ^ mask)));
        index++;
      } while (index < arrayOfChar.length);
      strings[(count++)] = new String(arrayOfChar).intern();
      if ((position += partLength) < packedLength)
      {
        partLength = packed.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      packed = "";
      packedLength = packed.length();
      partLength = '\u0007';
      position = -1;
      key = 0x5F;
    }
    messages = strings;
    feedbackName = messages[2];
    debug = Debug.getInstance(messages[15]);
    debugClass = messages[4];
  }
}
