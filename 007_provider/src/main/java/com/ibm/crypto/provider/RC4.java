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

/**
 * <p>
 * This class represents the cipher model of the RC4 stream cipher.
 * No modes and no padding are allowed.
 * 
 */
public final class RC4 extends CipherSpi {

    /**
    * A 256 integer vector representation of the key formatted as
    * a S-Box. The following is the algorithm to generate S-Box from a key:
    * for i from 0 to 255
    *     S[i] = i
    * j = 0
    * keyLength = Key.Size in bytes
    * for i from 0 to 255
    *     j = (j + S[i] + K[i %keyLength]) mod 256
    *     Swap(S[i],S[j])
    */

    private int[] keyState;

    /**
    * The S-Box as the key set it, before any byte is processed
    */

    private int[] initialKeyState;

    /**
    * The 'i' component which is the iterator for the S-Box value
    */

    private short iIndex;

    /**
    * The 'j' component which is the iterator for the S-Box value
    */

    private short jIndex;
    private static final String[] strings;
    static 
    {
      strings = new String[9];
      int stringsIndex = 0;
      int stringsDecryptionInitializationVector = -1;
      while(true){
        String obj = "";
        char[] obj2 = obj.toCharArray();
		int obj2CharArrayLength = obj2.length;
		char[] C = obj2;
        obj2 = C;
        for (int i = 0;i < (obj2CharArrayLength = obj2CharArrayLength);i++) {
	        int l = 0;
	        switch (i % 5) {
	            case 0:
	                l = 109;
	                break;
	            case 1:
	                l = 85;
	                break;
	            case 2:
	                l = 62;
	                break;
	            case 3:
	                l = 39;
	                break;
	            default:
	                l = 71;
	        }
	        C[i] = (char) (C[i] ^ l);
    	}
    	obj = new String(C).intern();
        switch(stringsDecryptionInitializationVector) { 
           case 1:
             strings[stringsIndex] = obj;   
             stringsIndex = 2;
             obj = "";
             stringsDecryptionInitializationVector = 2;
             continue; 
           case 2: 
             strings[stringsIndex] = obj;   
             stringsIndex = 3;
             obj = "";
             stringsDecryptionInitializationVector = 3;
             continue; 
           case 3: 
             strings[stringsIndex] = obj;   
             stringsIndex = 4;
             obj = "";
             stringsDecryptionInitializationVector = 4;
             continue; 
           case 4: 
             strings[stringsIndex] = obj;   
             stringsIndex = 5;
             obj = "";
             stringsDecryptionInitializationVector = 5;
             continue; 
           case 5: 
             strings[stringsIndex] = obj;   
             stringsIndex = 6;
             obj = "";
             stringsDecryptionInitializationVector = 6;
             continue; 
           case 6: 
             strings[stringsIndex] = obj;   
             stringsIndex = 7;
             obj = "";
             stringsDecryptionInitializationVector = 7;
             continue; 
           case 7: 
             strings[stringsIndex] = obj;   
             stringsIndex = 8;
             obj = "";
             stringsDecryptionInitializationVector = 8;
             continue; 
           case 8: 
             strings[stringsIndex] = obj; 
             break;
             default:
                 strings[stringsIndex] = obj;   
                 stringsIndex = 1;
                 obj = "";
                 stringsDecryptionInitializationVector = 1;
                 continue;
        }
	    break;
 	   } 
    }

    /**
    * This creates a new instance of RC4 Mode
    * @exception SecurityException If somebody has tempered with the 
    *                              CipherSpi  class;
    */

    public RC4() 
    {
        // Check Integrity of class
        if ( !IBMJCE.isClassVerified(this.getClass()) ) throw new SecurityException(strings[7]);
    }

    /**
    * This method sets the mode of the algorithm. No mode can be set.
    * @param mode The String containing the name of the mode.
    * @exception NoSuchAlgorithmException If the mode is not null.
    */

    public void engineSetMode(String mode) throws NoSuchAlgorithmException 
    {
        if (mode != null) throw new NoSuchAlgorithmException(strings[8]);
    }

    /**
    * This method sets the padding of the algorithm. Currently this algorithm
    * does not support padding even to complete the last block.
    * @param padding The String containing the type of padding to be used.
    * @exception NoSuchPaddingException Always.
    */

    public void engineSetPadding(String padding) throws NoSuchPaddingException
    {
        throw new NoSuchPaddingException(strings[6]);
    }

    /**
    * Returns the block size of the algorithm. Since this is a stream cipher
    * this value is 0.
    * @return int  The variable containing the size of the block.
    */

    protected int engineGetBlockSize (){
        return 0;
    }

    /**
    * Finds the size of the output buffer required for a given input buffer
    * size. Since this is a stream cipher the output size is equal to the
    * input size.
    * @param int  The size of the input buffer
    * @return int  The size of the output buffer.
    */

    protected int engineGetOutputSize(int inputLen) {
        return inputLen;
    }

    /**
    * Returns the Initialization Vector
    * @return byte[]  The Initialization Vector. Since there is no
    * IV for this algorithm this function returns null
    */

    protected byte[] engineGetIV (){
        return null;
    }

    /**
    * Returns the parameters created for this algorithm. Since there are no
    * parameters to the RC4 algorithm this function returns null.
    * @return AlgorithmParameters The AlgorithmParameter object containing
    *                             the parameters for this algorithm.
    *                             Always returns null.
    */

    protected AlgorithmParameters engineGetParameters () {
       return null;
    }


    /**
    * Initializes this Cipher. Initializes this cipher with a key and a
    * source of randomness. 
    * The cipher needs to be initialized for a given mode, namely, ENCRYPT,
    * DECRYPT, WRAP, or UNWRAP. This method must be called before the cipher
    * is used.
    *
    * @param mode The cipher mode - ENCRYPT, DECRYPT, WRAP, UNWRAP
    * @param key  The key
    * @param sr   The source of randomness
    * @exception InvalidKeyException If the key is invalid 
    */

    protected void engineInit (int mode, Key key, SecureRandom sr) 
       throws InvalidKeyException
    {
        byte[] tmpKeyBuf = new byte[256];
        short s = 0;
        int tmpKeySize;

        if (key == null) {
           throw new InvalidKeyException(strings[0]);
        }
        if (!key.getAlgorithm().equals(strings[1])) {
           throw new InvalidKeyException(strings[2]);
        }
        byte[] tmpKeyData = key.getEncoded();
        tmpKeySize = tmpKeyData.length;
        keyState = new int[256];
        for (short i = 0; i < 256; i++) {
            keyState[i] = i;
            tmpKeyBuf[i] = tmpKeyData[i % tmpKeySize];
        }
        for (short i = 0; i < 256; i++) {
            s = (short)positiveMod(s + keyState[i] + tmpKeyBuf[i], 256);
            swap(keyState, i, s);
        }
        initialKeyState = keyState.clone();
        iIndex = 0;
        jIndex = 0;
    }

    /**
    * Initializes this Cipher. Initializes this cipher with a key, a
    * set of algorithm parameters, and a source of randomness. 
    * The cipher needs to be initialized for a given mode, namely, ENCRYPT,
    * DECRYPT, WRAP, or UNWRAP. This method must be called before the cipher
    * is used.
    *
    * @param mode The cipher - mode ENCRYPT, DECRYPT, WRAP, UNWRAP
    * @param key  The key
    * @param sr   The source of randomness
    * @param params Ignored; no parameters exist for this algorithm.
    * @exception InvalidKeyException If the key is invalid 
    * @exception InvalidAlgorithmParameterException No parameters exist for
    *            this algorithm.
    */
    protected void engineInit(int mode, Key key, AlgorithmParameterSpec params, 
       SecureRandom sr) throws InvalidKeyException, 
       InvalidAlgorithmParameterException
    {
       engineInit(mode, key, sr);
    }
    
    /**
    * Initializes this Cipher. Initializes this cipher with a key, a
    * set of algorithm parameters, and a source of randomness. 
    * The cipher needs to be initialized for a given mode, namely, ENCRYPT,
    * DECRYPT, WRAP, or UNWRAP. This method must be called before the cipher
    * is used.
    *
    * @param mode The cipher - mode ENCRYPT, DECRYPT, WRAP, UNWRAP
    * @param key  The key
    * @param random The source of randomness
    * @param par Ignored; no parameters exist for this algorithm.
    * @exception InvalidKeyException If the key is invalid 
    * @exception InvalidAlgorithmParameterException No parameters exist for
    *            this algorithm.
    */

    protected  void engineInit(int mode, Key key, AlgorithmParameters par, 
       SecureRandom random) throws InvalidKeyException, 
       InvalidAlgorithmParameterException
    {
        engineInit(mode, key, random);
    }

    /**
    * Continues a multiple-part encryption  or decryption operation.
    * Processes the first inputLen bytes in the input buffer, beginning
    * at the inputOffset, and stores the output in a new buffer.
    *
    * @param input input buffer
    * @param inputOffset the offset in input where the input starts.
    * @param inputLen the input length.
    */

    protected byte[] engineUpdate (byte[] input, int inputOffset, int inputLen)
    {
        byte[] output = new byte[inputLen];
        try {
           engineUpdate(input, inputOffset, inputLen, output, 0);
        } catch (ShortBufferException e) {};
        return(output);
    }

    /**
    * Continues a multiple-part encryption  or decryption operation.
    * Processes the first inputLen bytes in the input buffer, beginning
    * at the inputOffset, and stores the output in the output array.
    *
    * @param input input buffer
    * @param inputOffset the offset in input where the input starts.
    * @param inputLen the input length.
    * @param output output buffer.
    * @exception ShortBufferException if the given output buffer is
    *            too small to hold the result.
    */

    protected int engineUpdate (byte[] input, int inputOffset, int inputLen,
       byte[] output, int outputOffset) throws ShortBufferException
    {
        if (inputLen > output.length - outputOffset) {
           throw new ShortBufferException(strings[5]);
        } else {
           process(input, inputOffset, inputLen, output, outputOffset);
           return inputLen;
        }
    }

    /**
    * Finishes a multiple-part encryption  or decryption operation.
    * Processes the first inputLen bytes in the input buffer, beginning
    * at the inputOffset, and stores the output in a new buffer.
    * Resets the stream indices afterwards.
    *
    * @param input The input buffer
    * @param inputLen The input length
    * @return The new buffer with the result
    * @exception IllegalBlockSizeException 
    * @exception BadPaddingException
    */

    protected byte[] engineDoFinal (byte[] input, int inputOffset, 
       int inputLen) throws IllegalBlockSizeException, BadPaddingException
    {
        byte output[] = null;
        try {
           output = new byte[inputLen];
           engineDoFinal(input, inputOffset, inputLen, output, 0);
        } catch (ShortBufferException e) {};
        return output;
    }

    /**
    * Finishes a multiple-part encryption  or decryption operation.
    * Processes the first inputLen bytes in the input buffer, beginning
    * at the inputOffset, and stores the output in a the output array.
    * Resets the stream indices afterwards.
    *
    * @param input The input buffer.
    * @param inputOffset The offset in the input buffer where the input starts.
    * @param inputLen The input length.
    * @param output The output buffer.
    * @param outputOffset The offset where the output starts.
    * @return The number of bytes stored in the ouput buffer.
    * @exception IllegalBlockSizeException 
    * @exception BadPaddingException
    * @exception ShortBufferException
    */

    protected int engineDoFinal (byte[] input, int inputOffset, int inputLen,
       byte[] output, int outputOffset) throws IllegalBlockSizeException, 
       ShortBufferException, BadPaddingException {
        if (input == null) {
           keyState = initialKeyState.clone();
           iIndex = 0;
           jIndex = 0;
           return 0;
        }
        if ((output.length - outputOffset) < inputLen) {
           throw new ShortBufferException(strings[3]);
        }
        process(input, inputOffset, inputLen, output, outputOffset);
        keyState = initialKeyState.clone();
        iIndex = 0;
        jIndex = 0;
        return inputLen;
    } 

    private void process(byte input[], int inputOffset, int inputLength, 
       byte output[], int outputOffset) {
      byte tmpInput[] = null;      
      if (input == output) {
         if (inputOffset  == outputOffset) {
            // in and out are same with same offset, work on a copy.
            tmpInput = new byte[inputLength];
            System.arraycopy(input, inputOffset, tmpInput, 0, inputLength);
            input = tmpInput;
            inputOffset = 0;
         } else if ((inputOffset < outputOffset) && 
                    (outputOffset < inputOffset + inputLength)) {
            // forward copy, in & out overlap range.
            tmpInput = new byte[inputLength];
            System.arraycopy(input, inputOffset, tmpInput, 0, inputLength);
            input = tmpInput;
            inputOffset = 0;
         } else if ((inputOffset > outputOffset) && 
                    (inputOffset < outputOffset + engineGetOutputSize(inputLength))) {
            // reverse copy, in & out overlap range. 
            tmpInput = new byte[inputLength];
            System.arraycopy(input, inputOffset, tmpInput, 0, inputLength);
            input = tmpInput;
            inputOffset = 0;
         }
      }
      for (int i = 0; i < inputLength; i++) {
         iIndex = (short)((iIndex + 1) % 256);
         jIndex = (short)((jIndex + keyState[iIndex]) % 256);
         swap(keyState, iIndex, jIndex);
         output[outputOffset + i] = 
            (byte)((input[inputOffset + i]) ^ ((keyState[(short)((keyState[iIndex] + keyState[jIndex]) % 256)])));
      } 
      if (tmpInput != null) {
         Arrays.fill(tmpInput, (byte)0);
      }
    }
    /**
    * Utility function to compute modulus of a number.
    * Returns positive values.
    * @param a The number that needs to be moduloed
    * @param n The modulus
    * @return int The modulus
    */

    private int positiveMod(int a, int n)
    {
        return a < 0 ? a % n + n : a % n;
    }

    /**
    * Utility function to swap two numbers in an array of integers.
    * @param S The array of numbers
    * @param a The first index location
    * @param b The second index location
    */
    private void swap(int[] S, int a, int b)
    {
        int temp = S[a];
        S[a] = S[b];
        S[b] = temp;
    }

    /**
    * Returns the key size of the given key object in bits.
    *
    * @param key the key object.
    * @return the key size of the given key object.
    * @exception InvalidKeyException if <code>key</code> is invalid.
    */

    protected int engineGetKeySize(Key key) throws InvalidKeyException
    {
       return(key.getEncoded().length * 8);
    }

    /**
    * Wrap a key.
    *
    * @param key The key to be wrapped.
    *
    * @return The wrapped key.
    *
    * @exception IllegalBlockSizeException 
    * @exception InvalidKeyException
    */

    protected byte[] engineWrap(Key key)
       throws IllegalBlockSizeException, InvalidKeyException
    {
       byte result[] = null;
       try {
          byte rawKey[] = key.getEncoded();
          if ((rawKey == null) || (rawKey.length == 0)) {
             throw new InvalidKeyException(strings[4]);
          }
          result = engineDoFinal(rawKey, 0, rawKey.length); 
       } catch (BadPaddingException e) {};
       return result;
    }
 
    /**
    * Unwrap a previously wrapped key.
    *
    * @param wrappedKey The key to be unwrapped.
    *
    * @param wrappedKeyAlgorithm The algorithm associated with the wrapped key.
    *
    * @param wrappedKeyType The type of the wrapped key.
    * This must be one of <code>SECRET_KEY</code>,
    * <code>PRIVATE_KEY</code>, or <code>PUBLIC_KEY</code>.
    *
    * @return The unwrapped key.
    *
    * @exception InvalidKeyException if <code>wrappedKey</code> does not
    * represent a wrapped key of type <code>wrappedKeyType</code> for 
    * the wrapped key algorithm <code>wrappedKeyAlgorithm</code>.
    * @exception NoSuchAlgorithmException if no installed providers
    * can create keys for the <code>wrappedKeyAlgorithm</code> and
    * <code>wrappedKeyType</code>.
    */

    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm,
                               int wrappedKeyType)
       throws InvalidKeyException, NoSuchAlgorithmException
    {
       Key result = null;
       byte[] unwrapped;
       try {
          unwrapped = engineDoFinal(wrappedKey, 0, wrappedKey.length);
       } catch (BadPaddingException e) {
          throw new InvalidKeyException();
       } catch (IllegalBlockSizeException e) {
          throw new InvalidKeyException();
       }
       switch (wrappedKeyType) {
          case Cipher.PUBLIC_KEY:
             result = ConstructKeys.decodePublicKey(unwrapped, wrappedKeyAlgorithm);
             break;
          case Cipher.PRIVATE_KEY:
             result = ConstructKeys.decodePrivateKey(unwrapped, wrappedKeyAlgorithm);
             break;
          case Cipher.SECRET_KEY:
             result = ConstructKeys.makeSecretKey(unwrapped, wrappedKeyAlgorithm);
             break;
       };
       return result;
    }
}
