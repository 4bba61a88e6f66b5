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
 * This class implements the PBEWithMD2AndRC2 password-based encryption
 * algorithm.
 *
 *
 * @see RC2
 */
public final class PBEWithMD2AndRC2 extends CipherSpi
{
    protected RC2 cipher;
    protected byte[] salt;
    protected int iterationCount = 10;

    /** 
     * Creates an instance of PBEWithMD2AndRC2.
     *
     * @exception NoSuchAlgorithmException if the mode does not exist.
     * @exception NoSuchPaddingException if the padding scheme does not exist.
     */
    public
    PBEWithMD2AndRC2() throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        if (!IBMJCE.isClassVerified(getClass()))
           throw new SecurityException(STRINGS[3]);

        cipher = new RC2(STRINGS[4], STRINGS[1]);
    }

    /** 
     * Sets the block encryption mode.
     *
     * @param mode The block encryption mode. 
     *
     * @exception NoSuchAlgorithmException if the mode does not exist.
     */
    protected void
    engineSetMode(String mode) throws NoSuchAlgorithmException
    {
        if ((mode != null) && (!mode.equalsIgnoreCase(STRINGS[4])))
            throw new NoSuchAlgorithmException(STRINGS[17] + mode);
    }

    /** 
     * Sets the padding method.
     *
     * @param padding The padding method. 
     *
     * @exception NoSuchPaddingException if the padding method does not exist.
     */
    protected void
    engineSetPadding(String padding) throws NoSuchPaddingException
    {
        if ((padding != null) && (!padding.equalsIgnoreCase(STRINGS[1])))
            throw new NoSuchPaddingException(STRINGS[0] + padding);
    }

    /**
     * Returns the block size (in bytes) of the RC2 cipher.
     *
     * @return the block size (in bytes) of the RC2 cipher.
     */  
    protected int
    engineGetBlockSize()
    {
        return cipher.engineGetBlockSize();
    }

    /**
     * Returns the length in bytes of an output buffer needed to hold
     * the result of the next <code>update</code> or <code>doFinal</code>
     * operation, given the input length <code>inputLen</code> (in bytes).
     *
     * @param inputLen the input length (in bytes)
     *
     * @return the required output buffer size (in bytes)
     */
    protected int
    engineGetOutputSize(int inputLen)
    { 
        return cipher.engineGetOutputSize(inputLen);
    }

    /**
     * Returns the initialization vector (IV) of the underlying RC2 cipher.
     *
     * @return the initialization vector, or null if none. 
     */
    protected byte[]
    engineGetIV()
    {
        return cipher.engineGetIV();
    }

    /**
     * Returns the parameters (salt and iteration count) used with this
     * cipher.
     *
     * @return the parameters used with this cipher, or null if no salt
     * has been set yet.
     */
    protected AlgorithmParameters
    engineGetParameters()
    {
        AlgorithmParameters params = null;
        PBEParameterSpec spec = null;

        if (salt == null)
            return null;

        spec = new PBEParameterSpec(salt, iterationCount); 

	try {
            params = AlgorithmParameters.getInstance(STRINGS[13], 
		                                 STRINGS[9]); 

            params.init(spec);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(STRINGS[14]);
        } catch (InvalidParameterSpecException e) {
            throw new RuntimeException(spec.getClass() + STRINGS[15]);
        } catch (NoSuchProviderException e) {
            throw new RuntimeException(STRINGS[16]);
        }

        return params;
    }

    /** 
     * Initializes this cipher with a key and a source of randomness.
     * 
     * @param opmode the operation mode of this cipher. 
     * @param key the secret key. 
     * @param random the source of randomness. 
     *
     * @exception InvalidKeyException if the given key is inappropriate
     * for initializing this cipher, or if the given opmode is 
     * Cipher.DECRYPT_MODE or Cipher.UNWRAP_MODE, which require
     * algorithm parameters.
     */
    protected void
    engineInit(int opmode, Key key, java.security.SecureRandom random)
    throws InvalidKeyException
    {
	if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE)
            throw new InvalidKeyException(STRINGS[6]);

        try {
            engineInit(opmode, key, (AlgorithmParameterSpec)null, random); 
        } catch (InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e.getMessage()); 
        }
    }

    /** 
     * Initializes this cipher with a key, a set of algorithm parameters,
     * and a source of randomness.
     *
     * @param opmode the operation mode of this cipher. 
     * @param key the secret key. 
     * @param params the algorithm parameters. 
     * @param random the source of randomness. 
     *
     * @exception InvalidKeyException if the given key is inappropriate
     * for initializing this cipher.
     * @exception InvalidAlgorithmParameterException if the given
     * algorithm parameters are inappropriate for this cipher, or
     * <code>params</code> is null and the given mode is
     * Cipher.DECRYPT_MODE or Cipher.UNWRAP_MODE. 
     */
    protected void
    engineInit(int opmode,
               Key key,
               AlgorithmParameterSpec params,
               java.security.SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
    {
	if ((opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE)
            && params == null)
            throw new InvalidAlgorithmParameterException(STRINGS[6]);

        try {
            if ((key == null) || 
                (!key.getAlgorithm().toUpperCase().startsWith(STRINGS[8])))
                throw new InvalidKeyException(STRINGS[12]);

            if (params == null) {
               salt = new byte[8];
               random.nextBytes(salt);
            } else {
               if (!(params instanceof PBEParameterSpec))  
                  throw new InvalidAlgorithmParameterException(STRINGS[7]); 

               this.salt = ((PBEParameterSpec)params).getSalt();
               if (this.salt.length != 8)
                  throw new InvalidAlgorithmParameterException(STRINGS[10]); 

               this.iterationCount = ((PBEParameterSpec)params).getIterationCount();
            }

            byte[] password = key.getEncoded();
            byte[] passFollowedBySalt = new byte[password.length+salt.length];
            System.arraycopy(password, 0, passFollowedBySalt, 0, password.length);
            Arrays.fill(password, (byte)0);  // clear password
            System.arraycopy(salt, 0, passFollowedBySalt, password.length, salt.length);

	    java.security.MessageDigest md = MessageDigest.getInstance(STRINGS[11], 
							           STRINGS[9]);
            byte[] encodedParams = passFollowedBySalt;
            for (int i=0; i<iterationCount; i++) {
                md.update(encodedParams);
                encodedParams = md.digest();
            }
            Arrays.fill(passFollowedBySalt, (byte)0); // clear password+salt

            RC2SecretKey encryptionKey = new RC2SecretKey(encodedParams);

            // the IV is taken from bytes 8..15 of the derived digest
            IvParameterSpec initializationVect = new IvParameterSpec(encodedParams, 8, 8);
            cipher.engineInit(opmode, encryptionKey, initializationVect, random);
        } catch (NoSuchAlgorithmException e) {
           throw new RuntimeException(e.getMessage()); 
        } catch (NoSuchProviderException e) {
           throw new RuntimeException(e.getMessage()); 
        }
    }

    /** 
     * Initializes this cipher with a key, a set of algorithm parameters,
     * and a source of randomness.
     *
     * @param opmode the operation mode of this cipher. 
     * @param key the secret key. 
     * @param params the algorithm parameters. 
     * @param random the source of randomness. 
     *
     * @exception InvalidKeyException if the given key is inappropriate
     * for initializing this cipher.
     * @exception InvalidAlgorithmParameterException if the given
     * algorithm parameters are inappropriate for this cipher, or
     * <code>params</code> is null and the given mode is
     * Cipher.DECRYPT_MODE or Cipher.UNWRAP_MODE.
     */
    protected void
    engineInit(int opmode,
               Key key,
               AlgorithmParameters params,
               java.security.SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        PBEParameterSpec paramSpec = null;
        if (params != null) {
            try {
                paramSpec =
                   params.getParameterSpec(PBEParameterSpec.class);
            } catch (InvalidParameterSpecException e) {
               throw new InvalidAlgorithmParameterException(STRINGS[2]);
            }
        }

        engineInit(opmode, key, (AlgorithmParameterSpec)paramSpec, random);
    }

    /**
     * Continues a multi-part encryption or decryption operation.
     *
     * @param input the input buffer.
     * @param offset the offset in <code>input</code> where the input starts.
     * @param len the input length.
     *
     * @return the new buffer with the result.
     */
    protected byte[]
    engineUpdate(byte[] input, int offset, int len)
    {
        return cipher.engineUpdate(input, offset, len);
    }

    /** 
     * Continues a multi-part encryption or decryption operation.
     *
     * @param input the input buffer.
     * @param inputOffset the offset in <code>input</code> where the input
     * starts.
     * @param inputLen the input length.
     * @param output the buffer for the result.
     * @param outputOffset the offset in <code>output</code> where the result
     * is stored.
     *
     * @return the number of bytes stored in <code>output</code>.
     *
     * @exception ShortBufferException if the given output buffer is too small
     * to hold the result.
     */
    protected int
    engineUpdate(byte[] input, int inputOffset, int inputLen,
                 byte[] output, int outputOffset)
    throws ShortBufferException
    {
        return cipher.engineUpdate(input, inputOffset, inputLen, 
                                   output, outputOffset);
    }

    /**
     * Finishes a multi-part encryption or decryption operation.
     *
     * @param input the input data buffer.
     * @param offset the offset in the buffer.
     * @param len the length of input data.
     *
     * @return new buffer with the result.
     *
     * @exception IllegalBlockSizeException If the input data's length is not
     * a multiple of blocksize.
     * @exception BadPaddingException If the padding bytes are nonexistent or
     * not valid.
     */
    protected byte[]
    engineDoFinal(byte[] input, int offset, int len)
    throws IllegalBlockSizeException, BadPaddingException
    {
        return cipher.engineDoFinal(input, offset, len);
    }

    /** 
     * Finishes a multi-part encryption or decryption operation.
     *
     * @param input the input buffer.
     * @param inputOffset the offset in <code>input</code> where the input
     * starts.
     * @param inputLen the input length.
     * @param output the buffer for any result.
     * @param outputOffset the offset in <code>output</code> where the result
     * is stored.
     *
     * @return the number of bytes stored in <code>output</code>.
     *
     * @exception ShortBufferException if the given output buffer is too small
     * to hold the result.
     * @exception IllegalBlockSizeException If the input data's length is not
     * a multiple of blocksize.
     * @exception BadPaddingException If the padding bytes are nonexistent or
     * not valid.
     */
    protected int
    engineDoFinal(byte[] input, int inputOffset, int inputLen,
                  byte[] output, int outputOffset)
    throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
    {
        return cipher.engineDoFinal(input, inputOffset, inputLen, 
                                    output, outputOffset);
    }

    /**
     * Returns the key size of the given key object.
     *
     * @param key the key object.
     *
     * @return always 128.
     *
     * @exception InvalidKeyException if <code>key</code> is invalid.
     */
    protected int
    engineGetKeySize(Key key) throws InvalidKeyException
    {
        return 128;
    }

    /**
     * Wrap a key.
     *
     * @param key the key to be wrapped.
     *
     * @return the wrapped key.
     *
     * @exception IllegalBlockSizeException Cipher does not do padding
     * and the length of encoded key is not multiple of blocksize.
     * @exception InvalidKeyException When the key has no encoding.
     */
    protected byte[]
    engineWrap(Key key)
    throws IllegalBlockSizeException, InvalidKeyException
    {
        byte[] encodedKey;
        try {
            encodedKey = key.getEncoded();
            if (encodedKey == null || encodedKey.length == 0)
                throw new InvalidKeyException(STRINGS[5]);

            return engineDoFinal(encodedKey, 0, encodedKey.length);
        } catch (BadPaddingException e) {
            // shouldn't happen
        } 
        return null;
    }

    /** 
     * Unwrap a wrapped key.
     *
     * @param wrappedKey the wrapped key to unwrap.
     * @param sKeyAlg algorithm associated with the wrapped key.
     * @param wrappedKeyType type of the wrapped key.
     *
     * @return The unwrapped key, or null if the key type is unknown.
     * 
     * @exception InvalidKeyException If wrappedKey is not a valid wrapped key.
     * @exception NoSuchAlgorithmException If the algorithm associated
     * with the wrapped key is not known.
     */
    protected Key engineUnwrap(byte[] wrappedKey,
                               String sKeyAlg,
                               int wrappedKeyType)
    throws InvalidKeyException,NoSuchAlgorithmException
    {
        byte[] encodedKey;
        Key rc2Key = null;

        try {
          encodedKey = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        } catch (BadPaddingException e) {
            throw new InvalidKeyException();
        } catch (IllegalBlockSizeException e) {
            throw new InvalidKeyException();
        }

        switch (wrappedKeyType) {
            case Cipher.PUBLIC_KEY:  rc2Key = ConstructKeys.decodePublicKey(encodedKey, sKeyAlg);
                                     break;
            case Cipher.PRIVATE_KEY: rc2Key = ConstructKeys.decodePrivateKey(encodedKey, sKeyAlg);
                                     break;
            case Cipher.SECRET_KEY:  rc2Key = ConstructKeys.makeSecretKey(encodedKey, sKeyAlg);
                                     break;

        }
        return rc2Key;
    }

    //
    //  EXTERNALIZED STRINGS
    //
    private static final String STRINGS[] = new String[18];
    static {
        // each entry is decoded by XOR with a repeating five-value key
        for (int i = 0; i < STRINGS.length; i++) {
            char[] ac = "".toCharArray();
            for (int k = 0; k < ac.length; k++)
                ac[k] ^= ((k % 5) == 0 ? 105 :
                         ((k % 5) == 1 ? 126 :
                         ((k % 5) == 2 ? 22 :
                         ((k % 5) == 3 ? 33 : 113))));
            STRINGS[i] = new String(ac).intern();
        }
   } // STRINGS[] static initializer

}
