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
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * This class implements password based encryption using MD5 and
 * DES.  It is implemented by creating an DESKey object after
 * hashing the password and salt and initializing the DESCipher
 * object with it.
 */
public final class PBEWithMD5AndDESCipher extends CipherSpi {
  
    protected DESCipher cipher;

    protected byte[] salt;

    protected int iterationCount = 10;

    /**
     * Creates an CipherSpi object for PBEWithMD5AndDES.
     */
    public PBEWithMD5AndDESCipher()
        throws NoSuchAlgorithmException, NoSuchPaddingException
    {
	super();

	if (!IBMJCE.isClassVerified(getClass()))
	    throw new SecurityException(STRINGS[6]);

	// Instantiate the DES cipher that performs the encipherment
	cipher = new DESCipher(STRINGS[5], STRINGS[0]);
    }

    /**
     * Sets the mode of this cipher. This method is required, however
     * we do not support multiple modes, so it's only important that
     * it be set to the mode supported by this cipher 
     * 
     * @param modeName     the name of the mode to set
     * @throws NoSuchAlgorithmException if a mode other than the one
     * supported by this cipher is requested.
     */
    protected void engineSetMode(String modeName)
        throws NoSuchAlgorithmException 
    {
        if (modeName != null && !modeName.equalsIgnoreCase(STRINGS[5])) {
            throw new NoSuchAlgorithmException(STRINGS[4]+modeName);
        }
    }

    /**
     * Sets the padding mechanism of this cipher.  This method is required
     * by the interface, but since this implementation does not support
     * multiple padding schemes, it throws an exception if it is called
     * with other than the supported padding
     * 
     * @param paddingName  the padding mechanism to use
     * @throws NoSuchPaddingException if an unsupported padding scheme is specified.
     */
    protected void engineSetPadding(String paddingName)
        throws NoSuchPaddingException 
    {
        if (paddingName != null && !paddingName.equalsIgnoreCase(STRINGS[0])) {
            throw new NoSuchPaddingException(STRINGS[1]+paddingName);
        }
    }

    /**
     * Returns the block size of a block in bytes.  This method is
     * required by the interface
     * 
     * @return  the number of bytes in a block,
     */

    protected int engineGetBlockSize() {
	return cipher.engineGetBlockSize();
    }

    /**
     * Returns the length in bytes that an output buffer would 
     * need to be.  This method is used
     * for buffer allocation.  This method is required by the interface
     * 
     * @param inputLen     the length of an input buffer.
     * @return             the output buffer length.
     */
    protected int engineGetOutputSize(int inputLen) {
        return cipher.engineGetOutputSize(inputLen);
    }

    /**
     * Returns the initialization vector this cipher is initialized
     * with.  This method is required by the interface.
     * 
     * @return        the initialization vector, or <b>null</b> if
     * either it is not used, or it has yet to be initialized.
     */
    protected byte[] engineGetIV() {
        return cipher.engineGetIV();
    }

    /**
     * Returns the algorithm parameters.  These parameters are necessary
     * as parameters beyond the keys need to be passed to the decryption
     * cipher.  This is the iteration count and salt (so that the decrypter
     * can rebuild the key generation key properly). This method is required by the
     * interface 
     * 
     * @return        the algorithm parameters.
     */
    protected AlgorithmParameters engineGetParameters() {
	AlgorithmParameters algP = null;
	
	if (salt == null) return algP;

	PBEParameterSpec aps = new PBEParameterSpec(salt,iterationCount);
	
	try {
	    algP = AlgorithmParameters.getInstance(STRINGS[9],STRINGS[7]);
	    algP.init(aps);
	}
	catch (NoSuchAlgorithmException e) {
	    throw new RuntimeException(STRINGS[10]);
	} catch (InvalidParameterSpecException ipse) {
	    throw new RuntimeException(aps.getClass() + 
				       STRINGS[8]);
	} catch (NoSuchProviderException nspe) {
	    throw new RuntimeException(STRINGS[11]);
	}

	return algP;
    }

    /**
     * Initializes this cipher with a key, and source of randomness. 
     * This initialization stage is necessary so that the putative key
     * can be hashed into the real/true key that this cipher will actually use. 
     * This method is required by the interface
     * 
     * @param opmode	 the operation mode of this cipher 
     * @param key	 the key for this cipher
     * @param random     the source of randomness
     * @exception InvalidKeyException if the key supplied for the algorithm
     * is unsuitable, or if the cipher is initialized for decryption or
     * unwrapping, which needs parameters.
     */
    protected void engineInit(int opmode,
                              Key key,
                              java.security.SecureRandom random)
        throws InvalidKeyException 
    {
        // can not create a cipher without parameters
        if (opmode==Cipher.DECRYPT_MODE || opmode==Cipher.UNWRAP_MODE)
            throw new InvalidKeyException(STRINGS[3]);

        try {
            engineInit(opmode,key,(AlgorithmParameterSpec)null,random);
        }
        catch (InvalidAlgorithmParameterException iape) {
            throw new RuntimeException(iape.getMessage());
        }
    }

    /**
     * Initializes this with a key, an algorithm parameter spec, and
     * a source of randomness. This initialization stage is necessary 
     * so that the putative key can be hashed into the real/true key
     * that this cipher will actually use.  This method is required by the
     * interface
     * 
     * @param opmode	 the operation mode of this cipher (this is one of
     *                   the following: ENCRYPT_MODE, DECRYPT_MODE,
     *                   WRAP_MODE, or UNWRAP_MODE)
     * @param key	 the key for this cipher
     * @param param      the parameters for this algorithm 
     * @param random     the source of randomness
     * @exception InvalidKeyException if the key supplied for the algorithm
     *            is unsuitable
     * @exception InvalidAlgorithmParameterException if the parameters for the
     *            algorithm was not an algorithm parameters specification
     */
    protected void engineInit(int opmode,
                               Key key,
                               AlgorithmParameterSpec param,
                               java.security.SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException 
    {
	// Decryption and unwrapping fail if no parameters (null) are supplied
	if (opmode==Cipher.DECRYPT_MODE || opmode==Cipher.UNWRAP_MODE) {
	    if (param==null) {
		throw new InvalidAlgorithmParameterException(STRINGS[3]);
	    }
	}

	try {
	    if (key==null || !key.getAlgorithm().toUpperCase().startsWith(STRINGS[16])) {
		throw new InvalidKeyException(STRINGS[13]);
	    }

	    if ( param == null )  {
		// This is necessary if initialized for encryption mode
		salt = new byte[8];
		random.nextBytes(salt);
	    }
	    else {
		if (!(param instanceof PBEParameterSpec)) 
		    throw new InvalidAlgorithmParameterException(STRINGS[15]);
		salt = ((PBEParameterSpec)param).getSalt();
		if (salt.length != 8) {
		    throw new InvalidAlgorithmParameterException(STRINGS[12]);
		}
		iterationCount = ((PBEParameterSpec)param). getIterationCount();
	    }
	    
	    byte[] encoded = key.getEncoded();
	    byte[] passwordBytes = new byte[encoded.length + salt.length];
	    
	    // Prepare the password-key to be digested by mixing it with a salt
	    System.arraycopy(encoded,0,passwordBytes,0,encoded.length);
	    Arrays.fill(encoded, (byte) 0);
	    System.arraycopy(salt, 0, passwordBytes, encoded.length, salt.length);

	    MessageDigest md = MessageDigest.getInstance(STRINGS[14], STRINGS[7]);
	    
	    // Create DESKey by digesting 'iterationCount' times.
	    byte[] digest = passwordBytes;
	    for (int i=0; i < iterationCount; i++) {
		md.update(digest);
		digest = md.digest();
	    }
	    Arrays.fill(passwordBytes, (byte) 0);

	    DESKey desKey = new DESKey(digest);

	    // The second half of the digest is the IV
	    AlgorithmParameterSpec aps = new IvParameterSpec(digest,8,8); 
	    cipher.engineInit(opmode, desKey, aps, random);
	    
	}
	catch (NoSuchAlgorithmException e) {
	    throw new RuntimeException(e.getMessage());
	}
	catch (NoSuchProviderException nspe) {
	    throw new RuntimeException(nspe.getMessage());
	}
    }

    /**
     * Initializes this with a key, an algorithm parameterss, and
     * a source of randomness. This initialization stage is necessary 
     * so that the putative key can be hashed into the real/true key
     * that this cipher will actually use . This method is required by the
     * interface
     * 
     * @param opmode	 the operation mode of this cipher 
     * @param key	 the key for this cipher
     * @param param      the parameters for this algorithm 
     * @param random     the source of randomness
     * @exception InvalidKeyException if the key supplied for the algorithm
     *            is unsuitable
     * @exception InvalidAlgorithmParameterException if the parameters for the
     *            algorithm were not correct
     */
    protected void engineInit(int opmode, Key key,
                              AlgorithmParameters param,
                              java.security.SecureRandom random)
        throws InvalidKeyException,
        InvalidAlgorithmParameterException 
    {
	// Transform the AlgorithmParameters to an AlgorithmParameterSpec
	PBEParameterSpec spec = null;
	if (param != null) {
	    try {
		spec = param.getParameterSpec(PBEParameterSpec.class);
	    }
	    catch (InvalidParameterSpecException ipse) {
		throw new InvalidAlgorithmParameterException(STRINGS[2]);
	    }
	}
	// Invoke the other engineInit()
	engineInit(opmode, key, spec, random);
    }

    /**
     * Continues a multi-part encryption or decryption operation.
     *
     * @param input the input buffer
     * @param inOffset the starting offset into the input buffer
     * @param inLen the input length
     * @return the new buffer with the result
     */
      protected byte[] engineUpdate(byte[] input, int inOffset, int inLen)
      {
	  return cipher.engineUpdate(input, inOffset, inLen);
      }

    /**
     * Continues a multi-part encryption or decryption operation,
     * storing the result in the <code>output</code> buffer.
     *
     * @param input the input buffer
     * @param inOffset the starting offset into the input buffer
     * @param inLen the input length
     * @param output the output buffer
     * @param outOffset the offset in <code>output</code> where the result is stored
     * @return the number of bytes stored in <code>output</code>
     * @exception ShortBufferException if the length of
     * <code>output</code> is not sufficient to hold the result.
     */
      protected int engineUpdate(byte[] input, int inOffset, int inLen,
                                 byte[] output, int outOffset)
	  throws ShortBufferException
      {
	  return cipher.engineUpdate(input, inOffset, inLen, output, outOffset);
      }

    /**
     * Encrypts or decrypts data in a single-part operation, or finishes a 
     * multi-part operation.  
     * The data is encrypted or decrypted, depending on how this
     * cipher was initialized.
     * The bytes in the <code>input</code> buffer, and any input bytes that 
     * may have been buffered during a previous <code>update</code> operation, 
     * are processed, with padding (if requested) being applied.
     * The result is stored in a new buffer.
     *
     * @param input the input buffer
     * @param inOffset the starting offset into the input buffer
     * @param inLen the input length
     * @return the new buffer with the result
     *
     * @exception IllegalBlockSizeException if no padding has been requested
     * (only in encryption mode), and the total input length of the data processed 
     * so far, is not a multiple of block size
     * @exception BadPaddingException if this cipher is in decryption mode,
     * and padding has been requested, but the decrypted data is not bounded
     * by the appropriate padding bytes.
     */
     protected byte[] engineDoFinal(byte[] input, int inOffset, int inLen)
	 throws IllegalBlockSizeException, BadPaddingException {
	 return cipher.engineDoFinal(input, inOffset,inLen);
     }

     /**
      * Encrypts or decrypts data in a single-part operation, or finishes a 
      * multi-part operation, storing the result in the <code>output</code> buffer.
      *
      * @param input the input buffer
      * @param inOffset the starting offset into the input buffer
      * @param inLen the input length
      * @param output the output buffer
      * @param outOffset the offset in <code>output</code> where the result is stored
      * @return the number of bytes stored in <code>output</code>
      * @exception ShortBufferException if the length of
      * <code>output</code> is not sufficient to hold the result.
      * @exception IllegalBlockSizeException if no padding has been requested
      * (only in encryption mode), and the total input length of the data processed
      * so far, is not a multiple of block size
      * @exception BadPaddingException if this cipher is in decryption mode,
      * and padding has been requested, but the decrypted data is not bounded
      * by the appropriate padding bytes.
      */
     protected int engineDoFinal(byte[] input, int inOffset, int inLen,
                                 byte[] output, int outOffset)
	 throws ShortBufferException, IllegalBlockSizeException,
                BadPaddingException {
	 return cipher.engineDoFinal(input, inOffset, inLen, output, outOffset);
     }

      /**
       * Wrap a key.  
       *
       * Note: if the wrapped key length is less than the wrappedKey length,
       * and padding is used, some garbage bytes may be returned.
       *
       * @param key the key to be wrapped.
       *
       * @return the wrapped key.
       *
       * @exception IllegalBlockSizeException if the length of the
       * byte encoding of the key being wrapped is not equal to the
       * block size of the cipher (only in the case when the cipher does
       * not perform padding if necessary, and the length of the 
       * byte encoding of the key being wrapped is not a 
       * multiple of the block size).
       */
      protected byte[] engineWrap(Key key)
	  throws IllegalBlockSizeException, InvalidKeyException {

	  byte[] result = null;
	  
	  try {
	    byte[] encodedKey = key.getEncoded();
	    if ((encodedKey == null) || (encodedKey.length == 0)) 
		throw new InvalidKeyException(STRINGS[17]);

	    result = engineDoFinal(encodedKey, 0, encodedKey.length);

	  }
	  catch (BadPaddingException bpe) {
	  }
	  return result;
      }

      /**
       * Unwrap a previously wrapped key.
       *
       * @param wrappedKey the key to be unwrapped.
       *
       * @return the unwrapped key.
       *
       * @exception NoSuchAlgorithmException if no installed providers
       * can create keys of type <code>wrappedKeyType</code> for the
       * <code>wrappedKeyAlgorithm</code>.
       * @exception InvalidKeyException if <code>wrappedKey</code> does not
       * represent a wrapped key of type <code>wrappedKeyType</code> for 
       * the <code>wrappedKeyAlgorithm</code>.
       */
      protected Key engineUnwrap(byte[] wrappedKey,
                              String wrappedKeyAlgorithm,
                              int wrappedKeyType)
	  throws InvalidKeyException, NoSuchAlgorithmException  {

	  byte[] encodedKey;
	  Key result = null;

	  try {
	      encodedKey = engineDoFinal(wrappedKey, 0, wrappedKey.length);
	  }
	  catch (BadPaddingException bpe) {
	      throw new InvalidKeyException();
	  }
	  catch (IllegalBlockSizeException ibse) {
	      throw new InvalidKeyException();
	  }
	  
	  switch (wrappedKeyType) {
	      
	  case Cipher.PUBLIC_KEY:
	      result = ConstructKeys.decodePublicKey(encodedKey,wrappedKeyAlgorithm);
	      break;
      
	  case Cipher.PRIVATE_KEY:
	      result = ConstructKeys.decodePrivateKey(encodedKey,wrappedKeyAlgorithm);
	      break;
      
	  case Cipher.SECRET_KEY:
	      result = ConstructKeys.makeSecretKey(encodedKey,wrappedKeyAlgorithm);
	      break;
	  }
	  return result;
      }

        
  /** 
   * Returns the key size of the given key object in bits.
   * 
   * @param key the key object.
   * 
   * @return the DES key size, always 56 bits.
   * 
   * @exception InvalidKeyException if the key is invalid.
   */  
 protected int engineGetKeySize(Key key) throws InvalidKeyException {
     return 56;
 }

 private static final String[] STRINGS;

 // Decodes the message table with a rotating XOR mask
 static {
 String[] strings = new String[18];
 String[] target = strings;
 int index = 0;
 String source = "";
 int state = -1;
	for(;;) {
	int current = state;
	char[] chars = source.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int mask;
	    switch (i % 5) {
	    case 0:
		mask = 19;
		break;
	    case 1:
		mask = 70;
		break;
	    case 2:
		mask = 88;
		break;
	    case 3:
		mask = 126;
		break;
	    default:
		mask = 115;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ mask);
	}
	String decoded = new String(chars).intern();
	switch(current) {
case 0:
	    target[index] = decoded;
	    target = strings;
	    index = 2;
	    source = "";
	    state = 1;
		continue;
case 1:
	    target[index] = decoded;
	    target = strings;
	    index = 3;
	    source = "";
	    state = 2;
		continue;
case 2:
	    target[index] = decoded;
	    target = strings;
	    index = 4;
	    source = "";
	    state = 3;
		continue;
case 3:
	    target[index] = decoded;
	    target = strings;
	    index = 5;
	    source = "";
	    state = 4;
		continue;
case 4:
	    target[index] = decoded;
	    target = strings;
	    index = 6;
	    source = "";
	    state = 5;
		continue;
case 5:
	    target[index] = decoded;
	    target = strings;
	    index = 7;
	    source = "";
	    state = 6;
		continue;
case 6:
	    target[index] = decoded;
	    target = strings;
	    index = 8;
	    source = "";
	    state = 7;
		continue;
case 7:
	    target[index] = decoded;
	    target = strings;
	    index = 9;
	    source = "";
	    state = 8;
		continue;
case 8:
	    target[index] = decoded;
	    target = strings;
	    index = 10;
	    source = "";
	    state = 9;
		continue;
case 9:
	    target[index] = decoded;
	    target = strings;
	    index = 11;
	    source = "";
	    state = 10;
		continue;
case 10:
	    target[index] = decoded;
	    target = strings;
	    index = 12;
	    source = "";
	    state = 11;
		continue;
case 11:
	    target[index] = decoded;
	    target = strings;
	    index = 13;
	    source = "";
	    state = 12;
		continue;
case 12:
	    target[index] = decoded;
	    target = strings;
	    index = 14;
	    source = "";
	    state = 13;
		continue;
case 13:
	    target[index] = decoded;
	    target = strings;
	    index = 15;
	    source = "";
	    state = 14;
		continue;
case 14:
	    target[index] = decoded;
	    target = strings;
	    index = 16;
	    source = "";
	    state = 15;
		continue;
case 15:
	    target[index] = decoded;
	    target = strings;
	    index = 17;
	    source = "";
	    state = 16;
		continue;
case 16:
	    target[index] = decoded;
	    STRINGS = strings;
	    break;
default:
	    target[index] = decoded;
	    target = strings;
	    index = 1;
	    source = "";
	    state = 0;
		continue;
}
break;
}
}

}
