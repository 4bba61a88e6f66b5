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

public final class AESWrapCipher extends CipherSpi implements AESParams
{

  // AES-wrap constants
  private static final byte[] DEFAULT_IV = {(byte)0xA6, (byte)0xA6, (byte)0xA6,
                                            (byte)0xA6, (byte)0xA6, (byte)0xA6,
                                            (byte)0xA6, (byte)0xA6};

  // Constants for unwrapping padded keys
  private static final byte[] ALT_IV_PREFIX = {};

  private static final int BLOCK_SIZE = 16;

  private int blockSize = 0;  // current block size

  private AESKeySizes keyHelper;
  private CipherMode cipher = null;

  private boolean unwrapMode = false;

  /**
   * Returns a new instance of AESWrapCipher.
   */
  public AESWrapCipher()
  {
    if (!IBMJCE.isClassVerified(getClass()))
      throw new SecurityException(messages[9]);
    try
    {
      initHelper();

      blockSize = BLOCK_SIZE;
      CbcMode realcipher = new CbcMode();
      realcipher.setUnderlyingCipher(keyHelper);
      cipher = realcipher;
    }
    catch (NoSuchAlgorithmException nsae)
    {
    }
  }

  /**
   * Initializes the helper class.
   */
  private void initHelper()
  {
    keyHelper = new AESKeySizes();
    return;
  }

  /**
   * Sets the specified mode.
   *
   * <p>Only a single mode is supported.
   *
   * @param mode the AES mode.
   *
   * @exception NoSuchAlgorithmException if the mode is not the supported one.
   */
  protected void engineSetMode(String mode) throws NoSuchAlgorithmException
  {
    if (!mode.equalsIgnoreCase(messages[10]))
      throw new NoSuchAlgorithmException(mode + messages[7]);
  }

  /**
   * Sets the specified padding.
   *
   * <p>Only a single padding class is supported.
   *
   * @param padding the padding class.
   *
   * @exception NoSuchPaddingException if the padding class is not the supported one.
   */
  protected void engineSetPadding(String padding)
    throws NoSuchPaddingException
  {
    if (!padding.equalsIgnoreCase(messages[8]))
      throw new NoSuchPaddingException(padding + messages[7]);
  }

  /**
   * Returns the block size (expressed in number of bytes).
   *
   * @return the block size (expressed in number of bytes).
   */
  protected int engineGetBlockSize()
  {
    return blockSize;
  }

  /**
   * Returns the size of the output buffer needed by the engineDoFinal() method
   * so that output is guaranteed to hold the output of that operation, as well
   * as the output of a subsequent operation.
   *
   * @param inputLen the input length (in bytes).
   *
   * @return the required output buffer size (in bytes).
   */
  protected int engineGetOutputSize(int inputLen)
  {
    int outlen;

    if (unwrapMode)
      outlen = inputLen - 8;
    else
      outlen = Util$Math.addExact(inputLen, 8);
    if (outlen < 0)
      return 0;
    return outlen;
  }

  /**
   * Returns the IV or null if none.
   *
   * @return the IV or null if none.
   */
  protected byte[] engineGetIV(){ return null; }

  /**
   * Initializes this Cipher object.
   *
   * @param opmode the operation mode (wrap or unwrap) of this Cipher.
   * @param key    the key.
   * @param rand   the source of randomness.
   *
   * @exception UnsupportedOperationException if the <code>opmode</code>
   * argument is other than <code>WRAP_MODE</code> or
   * <code>UNWRAP_MODE</code>.
   */
  protected void engineInit(int opmode, Key key,
                            SecureRandom rand)
                            throws InvalidKeyException
  {
    if (opmode == javax.crypto.Cipher.WRAP_MODE)
      unwrapMode = false;
    else if (opmode == javax.crypto.Cipher.UNWRAP_MODE)
      unwrapMode = true;
    else
      throw new UnsupportedOperationException(messages[4]);

    cipher.init(key);
    keyHelper.expandKey();
    return;
  }

  /**
   * Initializes this Cipher object.
   *
   * @param opmode the operation mode (wrap or unwrap) of this Cipher.
   * @param key    the key.
   * @param params the parameters.
   * @param rand   the source of randomness.
   *
   * @exception UnsupportedOperationException if the <code>opmode</code>
   * argument is other than <code>WRAP_MODE</code> or
   * <code>UNWRAP_MODE</code>.
   */
  protected void engineInit(int opmode, Key key,
                            AlgorithmParameterSpec params,
                            SecureRandom rand)
                            throws InvalidKeyException,
                                   InvalidAlgorithmParameterException
  {
    if (params != null)
      throw new InvalidAlgorithmParameterException(messages[5]);

    engineInit(opmode, key, rand);
    return;
  }

  /**
   * Initializes this Cipher object.
   *
   * @param opmode the operation mode (wrap or unwrap) of this Cipher.
   * @param key    the key.
   * @param params the parameters.
   * @param rand   the source of randomness.
   *
   * @exception UnsupportedOperationException if the <code>opmode</code>
   * argument is other than <code>WRAP_MODE</code> or
   * <code>UNWRAP_MODE</code>.
   */
  protected void engineInit(int opmode, Key key,
                            AlgorithmParameters params,
                            SecureRandom rand)
                            throws InvalidKeyException,
                                   InvalidAlgorithmParameterException
  {
    if (params != null)
      throw new InvalidAlgorithmParameterException(messages[5]);

    engineInit(opmode, key, rand);
    return;
  }

  /**
   * Invalid Update method. Always throws IllegalStateException.
   *
   */
  protected byte[] engineUpdate(byte[] input, int inputOffset,
                                int inputLen)
  {
      throw new IllegalStateException(messages[6]);
  }

  /**
   * Invalid Update method. Always throws IllegalStateException.
   *
   */
  protected int engineUpdate(byte[] input, int inputOffset,
                             int inputLen, byte[] output,
                             int outputOffset)
                             throws ShortBufferException
  {
         throw new IllegalStateException(messages[6]);
  }

  /**
   * Invalid doFinal method. Always throws IllegalStateException.
   *
   */
  protected byte[] engineDoFinal(byte[] input, int inputOffset,
                                 int inputLen)
                                 throws IllegalBlockSizeException,
                                 BadPaddingException
  {
        throw new IllegalStateException(messages[6]);
  }

  /**
   * Invalid doFinal method. Always throws IllegalStateException.
   *
   */
  protected int engineDoFinal(byte[] input, int inputOffset,
                              int inputLen, byte[] output,
                              int outputOffset)
                              throws IllegalBlockSizeException,
                                     ShortBufferException,
                                     BadPaddingException
  {
      throw new IllegalStateException(messages[6]);
  }

  /**
   * Returns the parameters used with this cipher. Always returns null.
   *
   * @return null.
   */
  protected AlgorithmParameters engineGetParameters()
  {
    return null;
  }


  /**
   * Returns the key size of the given key object in number of bits.
   *
   * @param key the key object.
   *
   * @return the key size of the given key object.
   *
   * @exception InvalidKeyException if key length is invalid.
   */
  protected int engineGetKeySize(Key key)
        throws InvalidKeyException
  {
        byte[] encoded = key.getEncoded();

        if (!AESKeySizes.isValidKeySize(encoded.length))
            throw new InvalidKeyException(messages[12] +
                                          encoded.length + messages[11]);
        return Util$Math.multiplyExact(encoded.length, 8);
  }

  /**
   * Wrap a key.
   *
   * @param key the key to be wrapped.
   *
   * @return the wrapped key.
   *
   * @exception IllegalBlockSizeException if the underlying cipher is unable to
   * encrypt the key material.
   * @exception InvalidKeyException if the key has no encoded key material.
   */
  protected byte[] engineWrap(Key key)
  throws IllegalBlockSizeException, InvalidKeyException
  {
        byte[] unwrapped = key.getEncoded();

        if (unwrapped == null || unwrapped.length == 0)
            throw new InvalidKeyException(messages[0]);

        byte[] wrapped = new byte[Util$Math.addExact(unwrapped.length, 8)];

        if (unwrapped.length == 8)
          {
            System.arraycopy(DEFAULT_IV, 0, wrapped, 0, DEFAULT_IV.length);
            System.arraycopy(unwrapped, 0, wrapped, DEFAULT_IV.length, 8);
            cipher.encrypt(wrapped, 0, wrapped.length, wrapped, 0);
          }
        else if (unwrapped.length % 8 != 0)
          wrapped = wrapPadded(key);
        else
          wrapBlocks(DEFAULT_IV, unwrapped, wrapped);

        return wrapped;
  }

  /**
   * Wrap a key whose length is not a multiple of 8, padding it with zeros
   * and storing its length in the IV.
   *
   */
  private byte[] wrapPadded(Key keyItem) throws InvalidKeyException,
                                                 IllegalBlockSizeException
  {
     byte[] pkcs8 = keyItem.getEncoded();

     if (pkcs8 == null || pkcs8.length == 0)
          throw new InvalidKeyException(messages[0]);

     int keylen = pkcs8.length;

     // A is IV
     byte[] A = new byte[8];
     System.arraycopy(ALT_IV_PREFIX, 0, A, 0, ALT_IV_PREFIX.length);
     byte lenbytes[] = intToBytes(keylen);
     System.arraycopy(lenbytes, 0, A, ALT_IV_PREFIX.length, lenbytes.length);

     // n
     int n = pkcs8.length / 8;
     // pad if needed
     if (pkcs8.length % 8 != 0)
       n++;
     byte[] b = null;
     byte[] encKey = new byte[(n+1)*8];

     byte[] ptextpad = new byte[n*8];
     Arrays.fill(ptextpad, (byte) 0);
     System.arraycopy(pkcs8,  0, ptextpad, 0, pkcs8.length);

     if (n == 1)
       {
         b = new byte[16];
         System.arraycopy(A, 0, b, 0, A.length);
         System.arraycopy(ptextpad, 0, b, A.length, 8);
         cipher.encrypt(b, 0, b.length, encKey, 0);
       }
     else
          wrapBlocks(A, ptextpad, encKey);

     return encKey;
  }

  private void wrapBlocks(byte[] iv, byte[] plaintext, byte[] ciphertext)
           throws IllegalBlockSizeException, InvalidKeyException
  {
     System.arraycopy(iv, 0, ciphertext, 0, iv.length);
     // encrypt the blocks
     System.arraycopy(plaintext,  0, ciphertext, iv.length, plaintext.length);
     int plaintextLength = plaintext.length;

     int n = plaintextLength / 8;
     byte[] b = new byte[16];
     int t;
     for (int j = 0; j < 6; j++)
       {
         for (int i = 1; i <= n; i++)
           {
             t = i+j*n;
             // Build A | R[i]
             System.arraycopy(ciphertext, 0, b, 0, iv.length);
             System.arraycopy(ciphertext, i*8, b, iv.length,  8);

             cipher.encrypt(b, 0, b.length, b, 0);

             // b = MSB(b, 64) ^ t
             int jj = 1;
             for (int tt = t; tt != 0; tt >>>= 8)
               b[iv.length-jj++] ^= (byte)tt;

             System.arraycopy(b, 0, ciphertext, 0, iv.length);
             System.arraycopy(b, iv.length, ciphertext, i*8, 8);
           }  // for i
       }  // for j
  }

  /**
   * Unwrap a previously wrapped key.
   *
   * @param wrappedKey the key to be unwrapped.
   *
   * @return the unwrapped key.
   *
   * @exception NoSuchAlgorithmException if no installed providers
   * can create keys of the <code>wrappedKeyAlgorithm</code>.
   * @exception InvalidKeyException if <code>wrappedKey</code> does not
   * represent a wrapped key of the <code>wrappedKeyAlgorithm</code>.
   */
  protected Key engineUnwrap(byte[] wrappedKey,
                             String wrappedKeyAlgorithm,
                             int wrappedKeyType)
                    throws InvalidKeyException, NoSuchAlgorithmException
  {
        byte[] key_bytes = null;
        int N = wrappedKey.length;

        if (N == 0) throw new InvalidKeyException(messages[2]);
        else if (N % 8 != 0) throw new InvalidKeyException(messages[3]);

        byte[] returned = new byte[N - 8];
        byte[] b = new byte[16];

        if (N == 16)
        {
            try { cipher.decrypt(wrappedKey, 0, wrappedKey.length, b, 0); }
            catch (IllegalBlockSizeException ibse)
            { throw new InvalidKeyException(messages[1]); }

            byte[] a = new byte[DEFAULT_IV.length];
            System.arraycopy(b, 0, a, 0, DEFAULT_IV.length);
            System.arraycopy(b, DEFAULT_IV.length, returned, 0, returned.length);

            key_bytes = returned;
            if (Arrays.equals(DEFAULT_IV, a) == false)
                key_bytes = unpadKey(a, key_bytes);
        }
        else
        {
            // 1. Initialize variables.
            byte[] a = new byte[DEFAULT_IV.length];

            System.arraycopy(wrappedKey, 0, b, 0, DEFAULT_IV.length);
            System.arraycopy(wrappedKey, DEFAULT_IV.length, returned, 0, returned.length);

            int n = (wrappedKey.length / 8) - 1;

            // 2. Compute intermediate values.
            int t;

            for (int j = 5; j >= 0; j--)
            {
                for (int i = n; i > 0; i--)
                {
                    t = i + j * n;
                    System.arraycopy(returned, (i - 1) * 8, b, DEFAULT_IV.length, 8);
                    int idx = 1;

                    while (t != 0)
                    {
                        b[DEFAULT_IV.length - idx] = (byte)(b[DEFAULT_IV.length - idx] ^ (byte)t);
                        t >>>= 8;
                        idx++;
                    }

                    try { cipher.decrypt(b, 0, b.length, b, 0); }
                    catch (IllegalBlockSizeException ibse)
                    { throw new InvalidKeyException(messages[1]); }

                    //reconstruct array of unwrapped keys
                    System.arraycopy(b, DEFAULT_IV.length, returned, (i-1)*8, 8);
                }
            }
            //copy decrypted bytes to A
            System.arraycopy(b, 0, a, 0, DEFAULT_IV.length);

            key_bytes = returned;
            if (!Arrays.equals(DEFAULT_IV, a))
                key_bytes = unpadKey(a, key_bytes);
        }
        return ConstructKeys.decodeKey(key_bytes, wrappedKeyAlgorithm, wrappedKeyType);
  }

  /**
   * Unwrap a padded key
   *
   * @param iv bytes of IV block after decryption
   * @param padded padded unwrapped key bytes
   * @return padded that has been unpadded
   * @throws InvalidKeyException
   * @throws NoSuchAlgorithmException
   */
  private byte[] unpadKey(byte[] iv, byte[] padded) throws InvalidKeyException, NoSuchAlgorithmException {
      // check MSBs of iv match expected prefix value
      for (int i = 0 ; i < ALT_IV_PREFIX.length; i++) {
          if (ALT_IV_PREFIX[i] != iv[i])
              throw new InvalidKeyException(messages[13]);
      }

      byte[] keyLenBytes = new byte[Integer.BYTES];
      System.arraycopy(iv, ALT_IV_PREFIX.length, keyLenBytes, 0, keyLenBytes.length);
      int keyLen = bytesToInt(keyLenBytes);
      // verify keyLen is valid
      if (keyLen > padded.length || keyLen <= padded.length - DEFAULT_IV.length)
          throw new InvalidKeyException(messages[15]);

      // ensure trailing ptext is 0
      for (int i = keyLen ; i < padded.length; i++) {
          if (padded[i] != 0)
              throw new InvalidKeyException(messages[14]);
      }

      byte[] keyBytes = new byte[keyLen];
      System.arraycopy(padded, 0, keyBytes, 0, keyLen);  // strip padding
      return keyBytes;
  }

  /**
   * Convert an int to a byte array in big endian format.
   *
   *
   * @param i  the integer to convert.
   * @return    the result as a byte array.
   */
  static byte[] intToBytes(int i)
  {
      byte b[] = new byte[4];
      for (int sr = 0; sr < 4; sr++)
          b[sr] = (byte)((i >>> ((3-sr) * 8)) & 0xFF);
      return b;
  }

  /**
   * Convert a 4 high-order bytes to an integer.
   *
   *
   * @param ib  the array whose first four bytes are to be converted.
   * @return    the result as an integer.
   */
  final static int bytesToInt(byte[] ib)
  {
    return  ((ib[0] << 24) +
             ((ib[1] & 0xFF) << 16) +
             ((ib[2] & 0xFF) <<  8) +
              (ib[3] & 0xFF));
  }

  /**
   * Internal messages; each entry is stored encoded and decoded here.
   */
  private static final String[] messages;
  static {
    String[] encoded = {"", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", ""};
    messages = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int k;
        switch (i % 5) {
          case 0: k = 111; break;
          case 1: k = 84; break;
          case 2: k = 86; break;
          case 3: k = 29; break;
          default: k = 21; break;
        }
        chars[i] = (char) (chars[i] ^ k);
      }
      messages[n] = new String(chars).intern();
    }
  }
}
