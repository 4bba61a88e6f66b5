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
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

final public class ARCFOUR
  extends CipherSpi
{
  private int[]    sbox; //Substitution box
  private short    iIndex; //index i
  private short    jIndex; //index j
  
  public ARCFOUR()
  {
    if (!IBMJCE.isClassVerified(getClass())) {
      throw new SecurityException(strings[3]);
    }
  }
  
  public void engineSetMode(String paramString) throws NoSuchAlgorithmException
  {
    if (paramString != null) {
      throw new NoSuchAlgorithmException(strings[1]);
    }
  }
  
  public void engineSetPadding(String paramString) throws NoSuchPaddingException
  {
    throw new NoSuchPaddingException(strings[0]);
  }
  
  protected int engineGetBlockSize()
  {
    return 0;
  }
  
  protected int engineGetOutputSize(int paramInt)
  {
    return paramInt;
  }
  
  protected byte[] engineGetIV()
  {
    return null;
  }
  
  protected AlgorithmParameters engineGetParameters()
  {
    return null;
  }
  
  protected void engineInit(int paramInt, Key paramKey, SecureRandom paramSecureRandom) throws InvalidKeyException
  {
    byte[] arrayOfByte1 = new byte[256];
    short s1 = 0;
                                                                        if (paramKey == null) throw new InvalidKeyException(strings[4]);
                                                                        if (!paramKey.getAlgorithm().equals(strings[5])) throw new InvalidKeyException(strings[6]);
                                      
    byte[] arrayOfByte2 = paramKey.getEncoded();
    int i = arrayOfByte2.length;
    sbox = new int[256];
    for (short s2 = 0; s2 < 256; s2 = (short)(s2 + 1))
    {
      sbox[s2] = s2;
      arrayOfByte1[s2] = arrayOfByte2[(s2 % i)];
    }
    for (short s3 = 0; s3 < 256; s3 = (short)(s3 + 1))
    {
      s1 = (short)positiveMod(s1 + sbox[s3] + arrayOfByte1[s3], 256);
      swap(sbox, s3, s1);
    }
    iIndex = 0;
    jIndex = 0;
  }
  
  protected void engineInit(int paramInt, Key paramKey, AlgorithmParameterSpec paramAlgorithmParameterSpec, SecureRandom paramSecureRandom)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    engineInit(paramInt, paramKey, paramSecureRandom);
  }
  
  protected void engineInit(int paramInt, Key paramKey, AlgorithmParameters paramAlgorithmParameters, SecureRandom paramSecureRandom)
    throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    engineInit(paramInt, paramKey, paramSecureRandom);
  }
  
  protected byte[] engineUpdate(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    byte[] arrayOfByte = new byte[paramInt2];
    try
    {
      engineUpdate(paramArrayOfByte, paramInt1, paramInt2, arrayOfByte, 0);
    }
    catch (ShortBufferException localShortBufferException) {}
    return arrayOfByte;
  }
  
  protected int engineUpdate(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, byte[] paramArrayOfByte2, int paramInt3)
    throws ShortBufferException
  {
    if (paramInt2 > paramArrayOfByte2.length - paramInt3) {
      throw new ShortBufferException(strings[7]);
    }
    crypt(paramArrayOfByte1, paramInt1, paramInt2, paramArrayOfByte2, paramInt3);
    return paramInt2;
  }
  
  protected byte[] engineDoFinal(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  
    throws IllegalBlockSizeException, BadPaddingException
  {
    byte[] arrayOfByte = null;
    try
    {
      arrayOfByte = new byte[paramInt2];
      engineDoFinal(paramArrayOfByte, paramInt1, paramInt2, arrayOfByte, 0);
    }
    catch (ShortBufferException localShortBufferException) {}
    return arrayOfByte;
  }
  
  protected int engineDoFinal(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, byte[] paramArrayOfByte2, int paramInt3)
    throws IllegalBlockSizeException, ShortBufferException, BadPaddingException
  {
    if (paramArrayOfByte1 == null) { return 0;
    }
                                                                        if (paramArrayOfByte2.length - paramInt3 < paramInt2) throw new ShortBufferException(strings[2]);
                                      
    crypt(paramArrayOfByte1, paramInt1, paramInt2, paramArrayOfByte2, paramInt3);
    iIndex = 0;
    jIndex = 0;
    return paramInt2;
  }
  
  private void crypt(byte[] paramArrayOfByte1, int paramInt1, int paramInt2, byte[] paramArrayOfByte2, int paramInt3)
  {
    byte[] arrayOfByte1 = null;
    // Work on a copy of the input when it shares or overlaps the output range
    if ((paramArrayOfByte1 == paramArrayOfByte2)
        && ((paramInt1 == paramInt3)
            || ((paramInt1 < paramInt3) && (paramInt3 - paramInt1 < paramInt2))
            || ((paramInt1 > paramInt3) && (paramInt1 - paramInt3 < engineGetOutputSize(paramInt2)))))
    {
      arrayOfByte1 = new byte[paramInt2];
      System.arraycopy(paramArrayOfByte1, paramInt1, arrayOfByte1, 0, paramInt2);
      paramArrayOfByte1 = arrayOfByte1;
      paramInt1 = 0;
    }
    for (int i = 0; i < paramInt2; i++)
    {
      iIndex = ((short)((iIndex + 1) % 256));
      jIndex = ((short)((jIndex + sbox[iIndex]) % 256));
      swap(sbox, iIndex, jIndex);
      paramArrayOfByte2[(paramInt3 + i)] = ((byte)(paramArrayOfByte1[(paramInt1 + i)] ^ sbox[((short)((sbox[iIndex] + sbox[jIndex]) % 256))]));
    }
                                                                        if (arrayOfByte1 != null) Arrays.fill(arrayOfByte1, (byte)0);
                                      
  }
  
  private int positiveMod(int paramInt1, int paramInt2)
  {
                                                                        if (paramInt1 < 0) return paramInt1 % paramInt2 + paramInt2;
                                      
    return paramInt1 % paramInt2;
  }
  
  private void swap(int[] paramArrayOfInt, int paramInt1, int paramInt2)
  {
    int i = paramArrayOfInt[paramInt1];
    paramArrayOfInt[paramInt1] = paramArrayOfInt[paramInt2];
    paramArrayOfInt[paramInt2] = i;
  }
  
  protected int engineGetKeySize(Key paramKey)
    throws InvalidKeyException
  {
    return Math.multiplyExact(paramKey.getEncoded().length, 8);
  }
  
  protected byte[] engineWrap(Key paramKey)
    throws IllegalBlockSizeException, InvalidKeyException
  {
    byte[] arrayOfByte1 = null;
    try
    {
      byte[] arrayOfByte2 = paramKey.getEncoded();
      if ((arrayOfByte2 == null) || (arrayOfByte2.length == 0)) { throw new InvalidKeyException(strings[8]);
      }
     
      arrayOfByte1 = engineDoFinal(arrayOfByte2, 0, arrayOfByte2.length);
    }
    catch (BadPaddingException localBadPaddingException) {}
    return arrayOfByte1;
  }
  
  protected Key engineUnwrap(byte[] paramArrayOfByte, String paramString, int paramInt)
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    Key localKey = null;
    byte[] arrayOfByte;
    try
    {
      arrayOfByte = engineDoFinal(paramArrayOfByte, 0, paramArrayOfByte.length);
    }
    catch (BadPaddingException localBadPaddingException)
    {
      throw new InvalidKeyException();
    }
    catch (IllegalBlockSizeException localIllegalBlockSizeException)
    {
      throw new InvalidKeyException();
    }
    switch (paramInt)
    {
    case 1: 
      localKey = ConstructKeys.decodePublicKey(arrayOfByte, paramString);
      break;
    case 2: 
      localKey = ConstructKeys.decodePrivateKey(arrayOfByte, paramString);
      break;
    case 3: 
      localKey = ConstructKeys.makeSecretKey(arrayOfByte, paramString);
      break;
    }
    return localKey;
  }

  private static final String[] strings;

  static
  {
    // Each message is stored XOR-masked with a repeating five-value key
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    int[] mask = { 107, 54, 5, 81, 65 };
    String[] decoded = new String[encoded.length];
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
