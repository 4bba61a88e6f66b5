package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

/**This class extends class CipherSpi in javax.crypto.CipherSpi,
* and follows the requirements given by that parent class. <br>
*
* This class generates the necessary Triple-DES key from the encoded
* PBE key data, the salt and the iteration count.
*
*/

public final class PBEWithSHA1AndTripleDESCipher extends javax.crypto.CipherSpi {

  /**Holds the DESedeCipher associated with this class.
  */
  protected DESedeCipher cipher;

  /**Stores the salt data obtained from the PBEParameterSpec
  */
  protected byte[] salt;

  /**Stores the iteration count data from the PBEParameterSpec
  */
  protected int iterationCount = 200000;

  /** length of generated Salt
  */
  private static final int SALT_LENGTH=20;

  /**Constructor for this Cipher. 
  * Sets the fixed mode and padding of the underlying cipher.
  * @exception NoSuchPaddingException If there is a problem with the padding information.
  * @exception NoSuchAlgorithmException If there is a problem with algorithm information.
  */
  public PBEWithSHA1AndTripleDESCipher()
      throws NoSuchAlgorithmException,
      NoSuchPaddingException {

    if (!IBMJCE.isClassVerified( getClass() )) {
      throw new SecurityException( strings[0] );
    }

    cipher = new DESedeCipher();
    cipher.engineSetMode(strings[2]);
    cipher.engineSetPadding(strings[1]);
  }

  /**Sets the mode for this object. Only one mode is valid.
  * @param mode The mode to set.
  * @exception NoSuchAlgorithmException If the defined algorithm does not match that expected.
  */
  protected void engineSetMode(String mode)  throws NoSuchAlgorithmException {
    if ( mode !=null && ! mode.equalsIgnoreCase(strings[2]) )
      throw new NoSuchAlgorithmException(strings[9] + mode);
  }

  /**Sets the padding for this object.
  * Only one padding is valid.
  * @param padding The padding to set.
  * @exception NoSuchPaddingException If the padding is invalid.
  */
  protected void engineSetPadding(String padding)
      throws NoSuchPaddingException {
    if (padding != null && ! padding.equalsIgnoreCase(strings[1]) )
      throw new NoSuchPaddingException(strings[10] + padding);
  }

  /**Determines the blocksize of this cipher.
  * @return The block size of this cipher.
  */
  protected int engineGetBlockSize() {
    return cipher.engineGetBlockSize();
  }

  /**Provides the required output size based upon the input size.
  * @param inputLen The length of the input data.
  * @return The length required for the output data.
  */
  protected int engineGetOutputSize(int inputLen) {
    return cipher.engineGetOutputSize(inputLen);
  }

  /**Gets the initialization vector (IV) for the cipher.
  * @return The current initialization vector for this cipher.
  */
  protected byte[] engineGetIV() {
    return cipher.engineGetIV();
  }

  /**Gets the algorithm parameters used by this cipher.
  * @return The currently set algorithm parameters.
  */
  protected AlgorithmParameters engineGetParameters() {
    AlgorithmParameters params= null;
    if (salt == null)
      return null;

    PBEParameterSpec spec = new PBEParameterSpec(salt, iterationCount);
    try{
      params = AlgorithmParameters.getInstance(strings[7], strings[6]);
      params.init(spec);
    }
    catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(strings[5]);
    }
    catch (InvalidParameterSpecException e) {
      throw new RuntimeException(spec.getClass() + strings[4]);
    } catch (NoSuchProviderException e) {
        throw new RuntimeException(strings[3]);
    }
    return params;
  }

  /**Initializes the cipher.
  * @param op The operation this cipher will do.
  * @param key The actual key to be used.
  * @param srand The SecureRandom to be used if necessary.
  * @exception InvalidKeyException If the key is invalid or the operation needs parameters.
  */
  protected void engineInit( int op, java.security.Key key,
  java.security.SecureRandom srand) 
      throws InvalidKeyException {
    if (op==Cipher.DECRYPT_MODE || op==Cipher.UNWRAP_MODE)
      throw new InvalidKeyException(strings[8]);

    try {
      engineInit(op,key,(AlgorithmParameterSpec)null,srand);
    }
    catch (InvalidAlgorithmParameterException iape2) {
      throw new RuntimeException(iape2.getMessage());
    }

  }

  /**Initializes the cipher.
  * @param op The operation type.
  * @param key The key to use.
  * @param AlgorithmSpec The PBEParaterSpec.
  * @param srand The SecureRandom to use if necessary.
  * @exception InvalidKeyException If the key is invalid.
  * @exception InvalidAlgorithmParameterException If the AlgorithmParameterSpec is not a proper instance of PBEParameterSpec.
  */
  protected void engineInit( int op, java.security.Key key,
  java.security.spec.AlgorithmParameterSpec AlgorithmSpec,
  java.security.SecureRandom srand)
      throws InvalidKeyException, InvalidAlgorithmParameterException {
    javax.crypto.spec.IvParameterSpec iv = null;
    byte[] encoded_key;
    byte[] key_v = null;

    java.security.MessageDigest digestAlg = null;

    if (op==Cipher.DECRYPT_MODE && AlgorithmSpec==null)
      throw new InvalidAlgorithmParameterException(strings[8]);

    try {
      if ( key == null || ! key.getAlgorithm().toUpperCase().startsWith(strings[12]))
        throw new InvalidKeyException(strings[14]);
      encoded_key = key.getEncoded();
      if (AlgorithmSpec==null) {
        salt = new byte[SALT_LENGTH];
        srand.nextBytes(salt);
      }
      else if (AlgorithmSpec instanceof PBEParameterSpec) {
        salt = ((PBEParameterSpec)AlgorithmSpec).getSalt();
        if(salt.length < 8)
          throw new InvalidAlgorithmParameterException(strings[13]);
        iterationCount = ((PBEParameterSpec)AlgorithmSpec).getIterationCount();
      }
      else
        throw new InvalidAlgorithmParameterException(strings[15]);

      digestAlg=MessageDigest.getInstance(strings[16], strings[6]);

      /* if salt bytes 0..3 equal bytes 4..7, reverse the first four bytes */
      int palindrome_test = 0;
      while(palindrome_test < 4 && salt[palindrome_test] == salt[palindrome_test+4])
        palindrome_test = palindrome_test + 1;
      if (palindrome_test == 4) {
         byte tmpByte = 0;
         for (int palindromeCounter = 0; palindromeCounter < 2; palindromeCounter = palindromeCounter +1){
             tmpByte=salt[palindromeCounter];
             salt[palindromeCounter]=salt[3 - palindromeCounter];
             salt[3 - palindromeCounter]=tmpByte;
         }
      }

      //\u5FAA\u73AF\u6BCF\u4E00\u4E2A\u5BC6\u94A5
      for (int key_counter=0;key_counter < 2;key_counter++){
        byte[] salt_block = new byte[salt.length/2];
        int offset = salt_block.length * key_counter;
        System.arraycopy(salt, offset, salt_block, 0, salt_block.length);
        for (int i = 0; i < iterationCount; i++) {
         digestAlg.update(salt_block);
         digestAlg.update(encoded_key);
         salt_block = digestAlg.digest();
        }
        if ( 0==key_counter) {
          //DESede Key\u9700\u670924 bytes
          key_v = new byte[24];
          System.arraycopy(salt_block, 0, key_v, 0, 16);//\u590D\u5236128bits=16bytes
        }
        else {
          System.arraycopy(salt_block, 0, key_v, 16, 8);//\u590D\u523664bits=8bytes
          iv = new IvParameterSpec(salt_block,8,8);
        }
      }
      java.util.Arrays.fill(encoded_key,(byte)0);
      DESedeKey desedeKey = new DESedeKey( key_v);
      cipher.engineInit(op, desedeKey, iv, srand);
      return;
    }
    catch (NoSuchAlgorithmException nsae) {

      throw new RuntimeException(nsae.getMessage());
    }
    catch (java.security.NoSuchProviderException nspe) {

      throw new RuntimeException( nspe.getMessage());
    }
  }

  /**Initializes the cipher with the given AlgorithmParameters.
  * @param opmode The operation mode.
  * @param key The key to use.
  * @param algorithmparameters The AlgorithmParameters.
  * @param srand The SecureRandom to use if necessary.
  * @exception InvalidAlgorithmParameterException If the issue occurs with the AlgorithmParameters.
  * @exception InvalidKeyException If the key is invalid.
  */
  protected void engineInit( int opmode, java.security.Key key,
  java.security.AlgorithmParameters algorithmparameters,
  java.security.SecureRandom srand)
      throws  InvalidKeyException, InvalidAlgorithmParameterException {
    PBEParameterSpec pbes = null;
    if (algorithmparameters != null) {
      try {
        pbes = algorithmparameters.getParameterSpec(
         PBEParameterSpec.class);
      }
      catch (InvalidParameterSpecException ipse) {
        throw new InvalidAlgorithmParameterException(strings[17]);
      }
    }
    engineInit(opmode,key,pbes,srand);
  }

  /**Continues a multi-part transformation (encryption or decryption).
  * @param input The input buffer.
  * @param input_offset The offset in input to start.
  * @param input_length  The length of data in input.
  * @return The result of the encryption or decryption so far.  
  */
  protected byte[] engineUpdate( byte[] input, int input_offset,
  int input_length) {
    return cipher.engineUpdate(input,input_offset,input_length);
  }

  /**Continues a multi-part transformation (encryption or decryption).
  * @param input The input buffer.
  * @param input_offset The offset in input to start.
  * @param input_length  The length of data in input.
  * @param output The buffer the result is stored in.
  * @param out_offset The offset into output to start storing the data.
  * @return The number of bytes stored in output.
  * @exception ShortBufferException If the buffer is too short to hold the data.
  */
  protected int engineUpdate(byte[] input, int input_offset,
  int input_length,
  byte[] output, int out_offset)
      throws ShortBufferException {
    return cipher.engineUpdate(input,input_offset,input_length,output,out_offset);
  }

  /**Encrypts or decrypts data in a single-part data or finishes a multiple part
  * operation.
  * @param input The input data.
  * @param input_offet The offset in input to start processing.
  * @param input_length  The length of data in input.
  * @return The result of the encryption or decryption so far.  
  * @exception IllegalBlockSizeException If the input data size, for the given cipher algorithm,  is invalid.
  * @exception BadPaddingException If the padding for the input data doesn't match the padding algorithm.
  */
  protected byte[] engineDoFinal( byte[] input, int input_offet,
  int input_length)
      throws IllegalBlockSizeException, BadPaddingException {
    return cipher.engineDoFinal(input,input_offet,input_length);
  }

  /**Encrypts or decrypts data in a single-part data or finishes a multiple part
  * operation.
  * @param input The input data.
  * @param input_offet The offset in input to start processing.
  * @param input_length The length of data in input.
  * @param output The buffer the result is stored in.
  * @param output_offset The offset into output to start storing the data.
  * @return The number of bytes stored in output.
  * @exception ShortBufferException If the buffer is too short to hold the data.
  * @exception IllegalBlockSizeException If the input data size is invalid.
  * @exception BadPaddingException If the padding for the input data doesn't match the padding algorithm.
  */
  protected int engineDoFinal( byte[] input, int input_offet,
  int input_length, byte[] output,
  int output_offset)
      throws ShortBufferException, IllegalBlockSizeException,
      BadPaddingException {
    return cipher.engineDoFinal(input, input_offet, input_length, output,
                                output_offset);
  }

  /**Determines the key size; always 168 bits for this cipher.
  * @param key The key (not examined).
  * @return The key size in bits.
  * @exception InvalidKeyException Never thrown here.
  */
  protected int engineGetKeySize( java.security.Key key )
      throws InvalidKeyException {
    return 168;
  }

  /**Wraps the given Key with this cipher.
  * @param key The Key to wrap with this cipher.
  * @return The wrapped key in byte array format.
  * @exception IllegalBlockSizeException If the encoded key size is invalid for the cipher.
  * @exception InvalidKeyException If the key cannot be encoded or is of zero length.
  */
  protected byte[] engineWrap( java.security.Key key )
      throws IllegalBlockSizeException, InvalidKeyException {
    byte[] encoding =  null;
    byte[] rv = null;
    try {
      encoding = key.getEncoded();
      if ( encoding == null || encoding.length == 0)
        throw new InvalidKeyException(strings[11]);
      rv = engineDoFinal(encoding,0,encoding.length);
    }// a padding error is ignored and null is returned
    catch (BadPaddingException bpe) {}
    return rv;
  }

  /**Unwraps a byte[] containing a wrapped Key.
  * @param wrappedKey The byte[] containing the wrapped key.
  * @param algorithm The intended algorithm of the key.
  * @param type The type of key to unwrap.
  * @return The unwrapped Key.
  * @exception InvalidKeyException If the decrypted contents is not a valid key or the padding does not match the expected type. 
  * @exception NoSuchAlgorithmException If the algorithm is not available.
  */
  protected java.security.Key engineUnwrap(byte[] wrappedKey,
  String algorithm, int type) throws InvalidKeyException, NoSuchAlgorithmException {
    java.security.Key rv = null;
    byte[] encoding = null;
    try {
      encoding = engineDoFinal(wrappedKey,0,wrappedKey.length);
    }
    catch (BadPaddingException bpe) {
      throw new InvalidKeyException();
    }
    catch (IllegalBlockSizeException ibse) {
      throw new InvalidKeyException();
    }
    switch(type) {
      case Cipher.PUBLIC_KEY:
        rv = ConstructKeys.decodePublicKey(encoding,algorithm);
        break;
      case Cipher.PRIVATE_KEY:
        rv = ConstructKeys.decodePrivateKey(encoding,algorithm);
        break;
      case Cipher.SECRET_KEY:
        rv = ConstructKeys.makeSecretKey(encoding,algorithm);
        break;
    }
    return rv;
  }

  private static final String[] strings;

  static {
    String[] s = new String[18];
    String[] target = s;
    int n2 = 0;

    // decode the string table
    String sg2 = "";
    int  sw_id2=-1;
    while(true) {
      int sw_id1=sw_id2;
      char[] csg = sg2.toCharArray();
      int csgl = csg.length;
      char[] csa = csg;
      for (int c = 0; csgl > c; c++) {
        int keyMask=0;
        switch (c % 5) {
          case 0:  keyMask=8;break;
          case 1:  keyMask=112;break;
          case 2:  keyMask=7;break;
          case 3:  keyMask=61;break;
          default: keyMask=26;break;
        }
        csa[c] ^= keyMask;
      }
      String sr2 = new String(csa).intern();
     switch (sw_id1) {
      case 0:
        target[n2] = sr2;
        target = s;
        n2 = 2;
        sg2 = "";
        sw_id2 = 1;
        continue;
      case 1:
        target[n2] = sr2;
        target = s;
        n2 = 3;
        sg2 = "";
        sw_id2 = 2;
        continue;
      case 2:
        target[n2] = sr2;
        target = s;
        n2 = 4;
        sg2 = "";
        sw_id2 = 3;
        continue;
      case 3:
        target[n2] = sr2;
        target = s;
        n2 = 5;
        sg2 = "";
        sw_id2 = 4;
        continue;
      case 4:
        target[n2] = sr2;
        target = s;
        n2 = 6;
        sg2 = "";
        sw_id2 = 5;
        continue;
      case 5:
        target[n2] = sr2;
        target = s;
        n2 = 7;
        sg2 = "";
        sw_id2 = 6;
        continue;
      case  6:
        target[n2] = sr2;
        target = s;
        n2 = 8;
        sg2 = "";
        sw_id2 = 7;
        continue;
      case 7:
        target[n2] = sr2;
        target = s;
        n2 = 9;
        sg2 = "";
        sw_id2 = 8;
        continue;
      case 8:
        target[n2] = sr2;
        target = s;
        n2 = 10;
        sg2 = "";
        sw_id2 = 9;
        continue;
      case 9:
        target[n2] = sr2;
        target = s;
        n2 = 11;
        sg2 = "";
        sw_id2 = 10;
        continue;
      case 10:
        target[n2] = sr2;
        target = s;
        n2 = 12;
        sg2 = "";
        sw_id2 = 11;
        continue;
      case 11:
        target[n2] = sr2;
        target = s;
        n2 = 13;
        sg2 = "";
        sw_id2 = 12;
        continue;
      case 12:
        target[n2] = sr2;
        target = s;
        n2 = 14;
        sg2 = "";
        sw_id2 = 13;
        continue;
      case 13:
        target[n2] = sr2;
        target = s;
        n2 = 15;
        sg2 = "";
        sw_id2 = 14;
        continue;
      case 14:
        target[n2] = sr2;
        target = s;
        n2 = 16;
        sg2 = "";
        sw_id2 = 15;
        continue;
      case 15:
        target[n2] = sr2;
        target = s;
        n2 = 17;
        sg2 = "";
        sw_id2 = 16;
        continue;
      case 16:
        target[n2] = sr2;
        strings = s;
        break;
      default:
        target[n2] = sr2;
        target = s;
        n2 = 1;
        sg2 = "";
        sw_id2 = 0;
        continue;
    }
    break;
    }
  }

}
