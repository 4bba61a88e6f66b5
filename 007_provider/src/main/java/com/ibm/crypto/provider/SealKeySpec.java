package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;
import java.util.Arrays;

public class SealKeySpec implements KeySpec
{
	private byte[] keyBytes;

	private static final String[] stringTable;

	static
	{
		String[] encoded = {"", "", "", ""};
		stringTable = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++)
			stringTable[n] = decodeString(encoded[n]);
	}

	// XOR each character with a key cycling over five values
	private static String decodeString(String s)
	{
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0: key = 45; break;
				case 1: key = 11; break;
				case 2: key = 108; break;
				case 3: key = 24; break;
				default: key = 95; break;
			}
			chars[n] = (char)(chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	* Create a SealKeySpec object from a byte array that represents a key for the SEAL cipher.
	*
	* @param keyBytes The byte array representing the key. The first 20 bytes are used
	* as the key; the array must hold at least 20 bytes.
	*
	* @exception InvalidKeyException If keyBytes is null, keyBytes length is 0 or
	* keyBytes holds fewer than 20 bytes.
	*
	*/
	public SealKeySpec(byte[] keyBytes) throws InvalidKeyException
	{
		this(keyBytes, 0);
	}

	/**
	* Create a SealKeySpec object from a byte array that represents a key for the SEAL cipher.
	*
	* @param keyBytes The byte array representing the key. The 20 bytes starting at offset
	* are used as the key.
	* @param offset The offset into the array.
	*
	* @exception InvalidKeyException If keyBytes is null or keyBytes length is 0 or if
	* keyBytes length less offset is less than 20.
	*
	*/

	public SealKeySpec(byte[] keyBytes, int offset) throws InvalidKeyException
	{
        if (keyBytes == null) {
            throw new InvalidKeyException(stringTable[3]);
		}
        if (keyBytes.length == 0) {
            throw new InvalidKeyException(stringTable[2]);
		}
		if (keyBytes.length - offset < 1) {
			throw new InvalidKeyException(stringTable[1]);
		}
        if (keyBytes.length - offset < 20) {
			throw new InvalidKeyException(stringTable[0]);
		}        
        
        this.keyBytes = new byte[20];
		System.arraycopy(keyBytes, offset, this.keyBytes, 0, 20);
	}

	/**
	* Get the key.
	*
	* @return key The byte array holding the key.
	*/
	public byte[] getKey()
	{
		return keyBytes.clone();
	}

	protected void finalize()
	{
		if (keyBytes != null)
		{
			Arrays.fill(keyBytes, (byte)0);
			keyBytes = null;
		}
	}
}
