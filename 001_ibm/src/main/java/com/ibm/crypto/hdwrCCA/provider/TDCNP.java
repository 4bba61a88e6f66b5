package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
* Triple DES cipher that delegates all of its requests to a DESedeCipher.
*
*/

public final class TDCNP extends CipherSpi {

  // DESedeCipher to which all requests are delegated
  private DESedeCipher cipher;

  private static final String[] strings;

  public TDCNP() {
    try {
    	 cipher = new DESedeCipher(TDCNP.strings[0], TDCNP.strings[1]);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
    cipher.engineSetMode(mode);
  }

  @Override
  protected void engineSetPadding(String padding)
      throws NoSuchPaddingException {
    cipher.engineSetPadding(padding);
  }

  @Override
  protected int engineGetBlockSize() {
    return 8;
  }

  @Override
  protected int engineGetOutputSize(int inputLen) {
    return  cipher.engineGetOutputSize(inputLen);
  }

  @Override
  protected byte[] engineGetIV() {
    return  cipher.engineGetIV();
  }

  @Override
  protected AlgorithmParameters engineGetParameters() {
    return  cipher.engineGetParameters();
  }

  @Override
  protected void engineInit(int opmode, Key key, java.security.SecureRandom random)
      throws InvalidKeyException {
    cipher.engineInit(opmode, key, random);
  }

  @Override
  protected void engineInit(int opmode, Key key,
      AlgorithmParameterSpec params,
      java.security.SecureRandom random) throws InvalidKeyException,
      InvalidAlgorithmParameterException {
    cipher.engineInit(opmode, key, params, random);
  }

  @Override
  protected void engineInit(int opmode, Key key,
      AlgorithmParameters params, java.security.SecureRandom random)
      throws InvalidKeyException, InvalidAlgorithmParameterException {
    cipher.engineInit(opmode, key, params, random);
  }

  @Override
  protected byte[] engineUpdate(byte[] in, int inOffset, int inLen) {
    return  cipher.engineUpdate(in, inOffset, inLen);
  }

  @Override
  protected int engineUpdate(byte[] in, int inOffset, int inLen, byte[] out,
      int outOffset) throws ShortBufferException {
    return  cipher.engineUpdate(in, inOffset, inLen, out, outOffset);
  }

  @Override
  protected byte[] engineDoFinal(byte[] in, int inOffset, int inLen)
      throws IllegalBlockSizeException, BadPaddingException {
    return  cipher.engineDoFinal(in, inOffset, inLen);
  }

  @Override
  protected int engineDoFinal(byte[] in, int inOffset, int inLen, byte[] out,
      int outOffset) throws IllegalBlockSizeException, ShortBufferException,
      BadPaddingException {
    return  cipher.engineDoFinal(in, inOffset, inLen, out, outOffset);
  }

  @Override
  protected int engineGetKeySize(Key key) {
    return  cipher.engineGetKeySize(key);
  }

  @Override
  protected byte[] engineWrap(Key key) throws IllegalBlockSizeException,
      InvalidKeyException {
    return  cipher.engineWrap(key);
  }

  @Override
  protected Key engineUnwrap(byte[] wrappedKey, String algorithm, int keyType)
      throws InvalidKeyException, NoSuchAlgorithmException {
    return  cipher.engineUnwrap(wrappedKey, algorithm, keyType);
  }
  
	static {
    // Decodes the string table of length-prefixed chunks.
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\u0003';
    int position = -1;
    while (true) {
      position++;
      char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 126;
            break;
          case 1:
            mask = 25;
            break;
          case 2:
            mask = 3;
            break;
          case 3:
            mask = 118;
            break;
          case 4:
            mask = 25;
            break;
          case 5:
            mask = 93;
            break;
          default:
            mask = 119;
            break;
        }
        chars[index] = (char) (chars[index] ^ (86 ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      break;
    }
    strings = decoded;
	 }
}
