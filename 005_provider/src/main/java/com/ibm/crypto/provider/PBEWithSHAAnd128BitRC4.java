/*
 * A password-based RC4 cipher engine: it derives a 16-byte key from the password and salt through
 * PBEKeyDeriver and passes all data processing to an RC4 instance. All engineInit overloads lead
 * into the AlgorithmParameterSpec overload. That overload records salt and iterationCount, which
 * engineGetParameters later exports and which stay null before any init. Wrap and unwrap reuse
 * engineDoFinal, so they run under the key from the last init. Message texts and algorithm names
 * come from a static table that is filled when the class loads.
 */
package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.PBEParameterSpec;

/**
*<p> Password-based encryption engine for RC4 with 128 bit keys.
*/

public final class PBEWithSHAAnd128BitRC4 extends CipherSpi 
{ 
	/**
	 * Construction fails unless the provider verifies this class; otherwise it creates the RC4
	 * delegate that every later call uses.
	 */
	public PBEWithSHAAnd128BitRC4()
	throws NoSuchAlgorithmException,NoSuchPaddingException
	{
		if(!IBMJCE.isClassVerified(getClass()))
		{
			throw new SecurityException(strings[5]);
		}

		cipher = new RC4();
	}

    protected void engineSetMode(String mode)
    throws NoSuchAlgorithmException
    {
		// Every call throws, so the mode cannot be changed.
		throw new NoSuchAlgorithmException(strings[13]);
    }

    protected void engineSetPadding(String padding)
    throws NoSuchPaddingException
    {
		// Every call throws, so the padding cannot be changed.
		throw new NoSuchPaddingException(strings[1]);
    }

    protected int engineGetBlockSize()
	{
		// Block size, output size and IV come unchanged from the RC4 delegate.
		return cipher.engineGetBlockSize();
	}

    protected int engineGetOutputSize(int inputLen)
	{
		return cipher.engineGetOutputSize(inputLen);
	}

    protected byte[] engineGetIV()
	{
		return cipher.engineGetIV();
	}

    protected AlgorithmParameters engineGetParameters()
	{	
		// Only engineInit sets salt, so before init there is nothing to export and null is
		// returned.
		if (salt == null)
			return null;

			// The count is 10 unless a PBEParameterSpec passed to an earlier init replaced it.
			PBEParameterSpec rv = new PBEParameterSpec(salt, iterationCount);

			try
			{
					// This method declares no checked exceptions, so a lookup or init failure is
					// rethrown unchecked.
					AlgorithmParameters ap = AlgorithmParameters.getInstance
								(strings[3], IBMJCE.getInstance());
					ap.init(rv);
					return ap;
			}

			catch(java.security.NoSuchAlgorithmException exception)
			{
				throw new RuntimeException(strings[4]);
			}
			catch(java.security.spec.InvalidParameterSpecException exception)
			{
				throw new RuntimeException(rv.getClass() + strings[2]);
			}
	}

    protected void engineInit(int opmode, Key key, SecureRandom random)
    throws InvalidKeyException
	{
		// Without parameters the salt would be random and could not match the one used to encrypt,
		// so decrypt and unwrap are refused here.
		if((opmode == Cipher.DECRYPT_MODE) || (opmode == Cipher.UNWRAP_MODE))
		{
			throw new InvalidKeyException(strings[12]);
		}

		try 
		{
			// A null spec makes the main overload generate a fresh salt. Its parameter exception
			// is wrapped because this signature cannot declare it.
			engineInit(opmode, key, (AlgorithmParameterSpec)null, random);
		} 

		catch (InvalidAlgorithmParameterException exception)
		{
			throw new RuntimeException(exception.getMessage());
		}
	}

    protected void engineInit(int opmode, Key key, 
	AlgorithmParameterSpec params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		if((opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) && params == null)
		{
			throw new InvalidAlgorithmParameterException(strings[8]);
		}

		// A null key fails here; otherwise the algorithm name must start, ignoring case, with
		// strings[7].
		if(key == null || !key.getAlgorithm().toUpperCase().startsWith(strings[7]))
		{
			throw new InvalidKeyException(strings[6]);
		}

		// Save the state for later exports.

		if (params == null)
		{
			// Eight random bytes form the salt, so random must be non-null on this path.
			// iterationCount keeps whatever value it already holds.
			salt = new byte[8];
			random.nextBytes(salt);
		}
		else
		{
			if(!(params instanceof PBEParameterSpec))
			{
				throw new InvalidAlgorithmParameterException(strings[9]);
			}
			// The stored values are exactly those used for derivation, so engineGetParameters
			// reports them faithfully.
			salt = ((PBEParameterSpec)params).getSalt();
			iterationCount
			    = ((PBEParameterSpec)params).getIterationCount();
		}

		try
		{
			// Reformat the password as a char array

			byte []pb = key.getEncoded();
			// Each encoded byte becomes one char of its low 7 bits; for example, byte 0xC1 becomes
			// 0x41.
			char []passwordArray = new char[pb.length];
			for(int i = 0; i < passwordArray.length; ++i)
			{
				passwordArray[i] = (char)(pb[i] & 0x7f); // ASCII	only 
			}

			Arrays.fill(pb, (byte)0); // Clear password 

			// Sixteen bytes give the 128-bit key that engineGetKeySize reports, derived from the
			// stored salt and iterationCount.
			byte []derived = PBEKeyDeriver.deriveKey
			((byte) 1, strings[10], passwordArray, salt, iterationCount, 16);

			Arrays.fill(passwordArray, ' '); // Clear password array

			// The caller's mode is passed on, so every later update and doFinal uses this derived
			// key.
			RC4SecretKey result = new RC4SecretKey(derived);

			cipher.engineInit(opmode, result, random);
		}

		catch(java.security.NoSuchAlgorithmException exception)
		{
			// A missing algorithm during derivation is reported as an invalid key.
			throw new InvalidKeyException(exception.toString());
		}
	}

    protected void engineInit(int opmode, Key key, 
	AlgorithmParameters params, SecureRandom random)
    throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		// Null AlgorithmParameters become a null spec, so this overload behaves like the spec
		// overload: encryption gets a random salt and decryption is refused.
		AlgorithmParameterSpec rv = null;
		if(params != null)
		{
			try
			{
				// Parameters that cannot produce a PBEParameterSpec view are rejected.
				rv = params.getParameterSpec(PBEParameterSpec.class);
			}

			catch(java.security.spec.InvalidParameterSpecException exception)
			{
				throw new InvalidAlgorithmParameterException(strings[11]);
			}
		}	

		engineInit(opmode, key, rv, random);
	}

    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
	{
		// Update and doFinal pass straight to RC4, with no buffering here.
		return cipher.engineUpdate(input, inputOffset, inputLen);
	}

    protected int engineUpdate(byte[] input, int inputOffset, int inputLen,
	byte[] output, int outputOffset)
    throws ShortBufferException
	{
		return cipher.engineUpdate(input, inputOffset, inputLen,
	    				output, outputOffset);
	}

    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
    throws IllegalBlockSizeException, BadPaddingException
	{
		return cipher.engineDoFinal(input, inputOffset, inputLen);
	}

    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen,
	byte[] output, int outputOffset)
    throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
	{
		return cipher.engineDoFinal(input, inputOffset, inputLen, 
	    				output, outputOffset);
	}

    protected int engineGetKeySize(Key key)
    throws InvalidKeyException
	{
		// The result is 128 for any key, matching the 16 derived bytes.
		return 128;
	}

    protected byte[] engineWrap(Key key)
    throws IllegalBlockSizeException, InvalidKeyException
	{
		byte[] rv = null;
		try
		{
			byte[] encoded = key.getEncoded();

			// A key with no encoding cannot be wrapped.
			if(encoded == null || encoded.length == 0)
			{
				throw new InvalidKeyException(strings[0]);
			}

			// Wrapping encrypts the encoded key bytes with the key and salt set by the last
			// engineInit.
			rv = 
			engineDoFinal(encoded, 0, encoded.length);
		}

		catch(BadPaddingException exception)
		{
		}

		return rv;
	}

    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm,
	int wrappedKeyType)
    throws InvalidKeyException,NoSuchAlgorithmException
	{
		Key rv = null;
		byte[] keyBytes = null;
		try
		{
			// The whole array is decrypted with the current key, and padding or block-size
			// failures are reported as InvalidKeyException.
			keyBytes = engineDoFinal(wrappedKey, 0, wrappedKey.length);
		}
		catch(BadPaddingException exception)
		{
			throw new InvalidKeyException();
		}
		catch(IllegalBlockSizeException exception)
		{
			throw new InvalidKeyException();
		}
		// ConstructKeys rebuilds the key according to its type; any other type value leaves rv
		// null.
		switch(wrappedKeyType)
		{
		case Cipher.PRIVATE_KEY:
			rv = ConstructKeys.decodePrivateKey(keyBytes, wrappedKeyAlgorithm);
			break;

		case Cipher.PUBLIC_KEY:
			rv = ConstructKeys.decodePublicKey(keyBytes, wrappedKeyAlgorithm);
			break;

		case Cipher.SECRET_KEY:
			rv = ConstructKeys.makeSecretKey(keyBytes, wrappedKeyAlgorithm);
			break;
		}

		return rv;
	}

	/**
	 * It is null until the first engineInit and is replaced on every init.
	 */
	protected byte[] salt; // Save the salt used here for later
	/**
	 * Only a PBEParameterSpec changes it; inits with a random salt reuse the last value.
	 */
	protected int iterationCount = 10; // Default, can be set
	/**
	 * It is created in the constructor and reinitialised by each engineInit.
	 */
	protected RC4 cipher;	

	/**
	 * Fourteen texts, indexed 0 to 13, are used as exception messages and algorithm names.
	 */
	private static final String[] strings = new String[14];

    // Decodes the message strings
    static 
    {
	   	// Each pass decodes encoded, stores the result at target[index], then advances index and
	   	// state. Because state starts at -1, the default branch fills index 0 and case 12 fills
	   	// index 13.
	   	int state = -1;
	   	String[] target = strings;
	   	String encoded = "";
	   	int index = 0;
	   	decode:
	   	do
	   	{
	   		String current = encoded;
	   		int mask = -1;
			char chars[] = current.toCharArray();
			char buffer[] = chars;
			int pos = 0;
			do
			{
				if(pos >= chars.length)
					break;
				char c = buffer[pos];
				// Each char is XORed with a mask chosen by its position modulo 5; for example,
				// position 7 gives 7 % 5 = 2 and mask 15.
				switch(pos % 5)
				{
				default:
					mask = 13;
					break;
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 37;
					break;
				case 2:
					mask = 15;
					break;
				case 3:
					mask = 92;
					break;
				}
				// chars and buffer are the same array, so the in-place XOR is what new
				// String(buffer) reads.
				chars[pos] = (char)(c ^ mask);
				pos++;
			} while(true);
	   		// Interning makes equal texts share one String instance.
	   		String decoded = (new String(buffer)).intern();
	   		switch(state)
	   		{	
			default:
				target[index] = decoded;
				target = strings;
				index = 1;
				encoded = "";
				state = 0;
				break;
	   			
			case 0:
				target[index] = decoded;
				target = strings;
				index = 2;
				encoded = "";
				state = 1;
				break;

			case 1:
				target[index] = decoded;
				target = strings;
				index = 3;
				encoded = "";
				state = 2;
				break;

			case 2:
				target[index] = decoded;
				target = strings;
				index = 4;
				encoded = "";
				state = 3;
				break;

			case 3:
				target[index] = decoded;
				target = strings;
				index = 5;
				encoded = "";
				state = 4;
				break;

			case 4:
				target[index] = decoded;
				target = strings;
				index = 6;
				encoded = "";
				state = 5;
				break;

			case 5:
				target[index] = decoded;
				target = strings;
				index = 7;
				encoded = "";
				state = 6;
				break;

			case 6:
				target[index] = decoded;
				target = strings;
				index = 8;
				encoded = "";
				state = 7;
				break;

			case 7:
				target[index] = decoded;
				target = strings;
				index = 9;
				encoded = "";
				state = 8;
				break;

			case 8:
				target[index] = decoded;
				target = strings;
				index = 10;
				encoded = "";
				state = 9;
				break;

			case 9:
				target[index] = decoded;
				target = strings;
				index = 11;
				encoded = "";
				state = 10;
				break;

			case 10:
				target[index] = decoded;
				target = strings;
				index = 12;
				encoded = "";
				state = 11;
				break;

			case 11:
				target[index] = decoded;
				target = strings;
				index = 13;
				encoded = "";
				state = 12;
				break;

			case 12:
				target[index] = decoded;
				// The labelled break ends the outer loop once the last slot is filled.
				break decode;
	   		}
	   	} while(true);
    }
}
