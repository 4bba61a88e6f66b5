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
 * This class implements the RC4 cipher.
 *
 */

public final class RC4 extends CipherSpi {
    //permutation of the indices
    private int[] permutation;
    // permutation as the key set it
    private int[] keyedPermutation;
    
    // state indices of the keystream generator
    private short i, j;

    

/*
* Decodes the message strings used by this class.
*/
private static final String strings[];
static
        {
	String as[] = new String[9];
	int index = -1;
	do
	{
		index++;
		as[index] = "";
		char[] array = as[index].toCharArray();
		// XOR with a repeating five-value key
		for ( int i = 0; i <array.length ; i++)
		{
			char temp = array[i];
			switch (i % 5) 		{
                                case 0:
                                        temp ^= 0x7E;
                                        break;
                                case 1:
                                        temp ^= 0x4E;
                                        break;
                                case 2:
                                        temp ^= 0x69;
                                        break;
                                case 3:
                                        temp ^= 0x7F;
                                        break;
                                default:
                                        temp ^= 0x06;
                                        break;
			}
                        array[i] = temp;
		}
		String string = new String(array);
		string = string.intern();
		as[index] = string;
	} while (index < as.length - 1);
	strings = as;
	}
    /** 
     * Create a new RC4 object.
     */
    public RC4() 
    {
    if (!IBMJCE.isClassVerified(getClass()))
    {
           throw new SecurityException(strings[5]);
    }
    }
    
    /**
     * Set the mode.
     */
     public void engineSetMode(String mode) throws NoSuchAlgorithmException {
     if (mode != null)
         throw new NoSuchAlgorithmException(strings[8]);
    }
    
    /**
     * Set the padding mechanism.
     */
    public void engineSetPadding(String padding) throws NoSuchPaddingException {
        throw new NoSuchPaddingException(strings[1]);
     }
    
    /**
     * Return 0. Block size does not apply to this algorithm.
     */
     protected int engineGetBlockSize() {
        return 0;
     }
    
    /**
     * For streaming ciphers like RC4, the output size will 
     * equal the input size.
     * @param inputLen The size of the input.
     * @return the size of the output.
     */
     protected int engineGetOutputSize(int inputLen) {
        return inputLen;
     }
     
    /**
     * Returns null. IV does not apply to this algorithm.
     * @return null
     */
     protected byte[] engineGetIV() {
         return null;
     }
     
     /**
     * Returns null. Algorithm parameters do not apply to this algorithm.
     * @return null
     */
     protected AlgorithmParameters engineGetParameters() {
         return null;
     }
     
    
    /**
     * Initialize the permutation of key bytes given the Key for RC4 encryption or decryption. 
     * RC4 doesn't use SecureRandom.
     */
     protected void engineInit(int mode, Key key, SecureRandom random) 
        throws InvalidKeyException 
    {
        //key
        byte[] key_k;
        
        try
	{
	    
        if (key == null) throw new InvalidKeyException(strings[3]);
	}
        catch(InvalidKeyException i)
	{
	    throw i;
	}
	
	   try
	{
    
        // check algorithm of key
        if (!key.getAlgorithm().equals(strings[2]))
            throw new InvalidKeyException(strings[4]);
	}catch( InvalidKeyException i)
	{
	    throw i;
	}
        
        // get key and initialize permutation
        byte[] temp = key.getEncoded();
        int keyByteCount = temp.length;
        key_k = new byte[256];
        permutation = new int[256];
        
        for (short n=0; n<256; n++) {
            permutation[n] = n;
            key_k[n] = temp[n % keyByteCount];
        }
        
        // key-scheduling
        short k = 0;
        for (short n=0; n<256; n++) {
	    k = (short)mod(k + permutation[n] + key_k[n], 256);
            swap(permutation,n,k);
        }
        keyedPermutation = permutation.clone();
        
    //initialize indices
        i = 0; j = 0;
    
    }
    
 
    /**
     * Initialize the permutation of key bytes given the Key and 
     * AlgorithmParameterSpec (should be null) for RC4 encryption or decryption. 
     * RC4 doesn't use SecureRandom or AlgorithmParameterSpec.
     */
    protected void engineInit(int mode, Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
        
        engineInit(mode, key, random);
    }
    
     
    /**
     * Initialize the permutation of key bytes given the Key and 
     * AlgorithmParameters (should be null) for RC4 encryption or decryption. 
     * RC4 doesn't use SecureRandom or AlgorithmParameters.
     */
    protected void engineInit(int mode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        engineInit(mode, key, random);
    }
    
    /** 
     *  Update this Cipher operation.  Returns a new byte array of the same length as the input.
     */
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
    {
	byte[] output = new byte[inputLen];
	try {
		engineUpdate(input, inputOffset,
                        inputLen, output, 0);
	} catch(ShortBufferException e) {}
	return output;
   }

    
    /** 
     *  Update this Cipher operation.  
     */
    protected int engineUpdate(byte input[], int inputOffset, int inputLength, byte output[],int outputOffset)
    throws ShortBufferException
    {
        
        try
	{
        if (inputLength > output.length - outputOffset)
            throw new ShortBufferException(strings[6]);
	}catch(ShortBufferException i )
	{
	    throw i;
	}
        
        processBytes(input, inputOffset, inputLength, output, outputOffset);
        return inputLength;
    }
    

    /** 
     * End this Cipher operation in either RC4 encryption or decryption.
     * This method will always return a new byte array.
     */
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLength)
        throws IllegalBlockSizeException, BadPaddingException
    {
	// returns a new byte array
	byte[] b = null;
	try {
		
		b = new byte[inputLength];
		engineDoFinal(input, inputOffset, inputLength, b, 0);
	} catch (ShortBufferException e) {}
        return b;
    }
    
    
    /** 
     * End this Cipher operation in either RC4 encryption or decryption.
     * Integrity is not checked.
     */
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
    throws IllegalBlockSizeException, ShortBufferException, BadPaddingException
    {
        	 // no input
	if (input == null) { permutation = keyedPermutation.clone(); i = 0; j = 0; return 0; }
        if (output.length - outputOffset < inputLength)
            throw new ShortBufferException(strings[7]);
        processBytes(input, inputOffset, inputLength, output, outputOffset);
        
        // reset permutation and indices
        permutation = keyedPermutation.clone();
        i = 0; j = 0;
        return inputLength;
    }
    
    /** 
     *  Performs the stream cipher operation.
     *  If input and output overlap, output safely overwrites input
     */
    private void processBytes(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)  {
        byte[] bufTemp = null;
        
        try
	{
        if ((input == output)&&((inputOffset == outputOffset)||(inputOffset < outputOffset && outputOffset < inputOffset+inputLength)||(inputOffset> outputOffset && inputOffset < outputOffset+engineGetOutputSize(inputLength)))) {
            bufTemp = new byte[inputLength];
            System.arraycopy(input, inputOffset, bufTemp, 0, inputLength);
            input = bufTemp;
            inputOffset = 0;
        }
	}
        catch(SecurityException s)
	{throw s;}
        
   
        try
	{
	//n is num of bytes processed
        for (int n=0; n<inputLength; n++) {
        
        //increment i       
        i = (short)((i + 1) % 256);
        
	j = (short)((j + permutation[i]) % 256);
        //swap values j,i
        swap(permutation,i,j);
        
        //output byte
        output[n+outputOffset] = (byte)(input[n+inputOffset] ^
        permutation[(short)((permutation[i]+permutation[j]) 
        % 256)]);
        
        }
	}
	catch(SecurityException s)
	{throw s;}
   
        //zero out buffer
        try
	{
        if (bufTemp != null) Arrays.fill(bufTemp, (byte)0);
	}
	catch(SecurityException s)
	{throw s;}
      
    }

    /** 
     *  Returns val modulo a, made non-negative for negative val.
     */
    private int mod(int val,int a)
    {
	try
	{
    
        if (val<0)
            return (val%a)+a;
        else
            return (val%a);
	}
	catch(SecurityException s)
	{throw s;}
	
    }
    
    
    /** 
     *  Swap two elements in an integer array.
     */
    private void swap (int[] x, int i, int j)
    {
        int temp;
        temp = x[i];
        x[i] = x[j];
        x[j] = temp;
    }
    
    
    protected int engineGetKeySize(Key key)
    throws InvalidKeyException {
	return key.getEncoded().length*8; 
    }
    
    protected byte[] engineWrap(Key key)
    throws IllegalBlockSizeException, InvalidKeyException {
	byte[] result = null;
	try 
	{
        byte[] encodedKey = key.getEncoded();
        if (encodedKey == null || encodedKey.length == 0) 
	{
            throw new InvalidKeyException(strings[0]);
        }
 
		result  = engineDoFinal(encodedKey, 0, encodedKey.length);
	}
	catch( BadPaddingException b ) {}
	
	return result;
    }
    
    protected Key engineUnwrap(byte[] wrappedKey,
        String wrappedKeyAlgorithm,
        int wrappedKeyType)
        throws InvalidKeyException, NoSuchAlgorithmException {
	    byte[] encodedKey = null;
	    try 
	{
		encodedKey = engineDoFinal(wrappedKey, 0, wrappedKey.length);
	} catch( BadPaddingException b ) {
            throw new InvalidKeyException();
        } catch( IllegalBlockSizeException i ) {
            throw new InvalidKeyException();
        }
        Key result = null;
 
        switch (wrappedKeyType) {
	case  Cipher.PUBLIC_KEY:
	    result = ConstructKeys.decodePublicKey(encodedKey,
                        wrappedKeyAlgorithm);
            break;
	case  Cipher.PRIVATE_KEY:
	    result = ConstructKeys.decodePrivateKey(encodedKey,
                        wrappedKeyAlgorithm);
            break;
        case Cipher.SECRET_KEY:
	    result = ConstructKeys.makeSecretKey(encodedKey,
                        wrappedKeyAlgorithm);
	    break;
	}
 
	return result;
	}
    
 }
