/*
 * Performs GCM encryption and decryption in one final step by passing whole buffers to a
 * GCTRInHardware instance. init must run first: it builds that instance, loads the key and stores
 * copies of the IV and the tag size in bits. doFinal stores the tag it produces in data.
 * decryptFinal uses data as the expected tag, so setData or an earlier doFinal must supply it.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.ProviderException;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

final class GcmHardwareCipher extends AbstractCipherState implements AesVariant {
	
	private GCTRInHardware hardware;

	@Override
	int getBlockSize()
	{
		return 16;
	}

	@Override
	void rejectKey(Key key)
		throws InvalidKeyException
	{
		// Every key is refused here, whatever its value, with the decoded message.
		throw new ProviderException(message);
	}

	@Override
	void init(boolean doEncrypt, Key key, byte[] iv_, int bitcount) throws InvalidKeyException
	{
		hardware = new GCTRInHardware();
		hardware.initKey(key);
		// The IV is cloned so later changes to the caller's array cannot alter it.
		iv = (byte[]) iv_.clone();
		this.bitCount = bitcount;
	}
	
	@Override
	void doFinal(byte[] in, int inOffset, int inLength, byte[] out, int outOffset)
		throws IllegalBlockSizeException, ShortBufferException
	{
		/* intermediate buffers from caller data */
		byte[] encPayload = new byte[inLength];
		// cipherText starts as a copy of the bytes already in out at outOffset. It is passed to
		// gcm_ae, and the ciphertext is then copied back from it.
		byte[] cipherText = new byte[inLength];

		try{
			if (inLength > 0) {
				System.arraycopy(in, inOffset, encPayload, 0, inLength);
				System.arraycopy(out, outOffset, cipherText, 0, inLength);
			}
		} catch(ArrayIndexOutOfBoundsException e){
			throw e;
		}
		try{
			if(key == null){
				key = new byte[0];
			}
			hardware.setT(bitCount);
			data = hardware.gcm_ae(iv, encPayload, key, cipherText).clone();
			
			try{
				System.arraycopy(cipherText, 0, out, outOffset, inLength);
				// The tag returned by gcm_ae follows the ciphertext, so out needs inLength plus
				// data.length bytes from outOffset. Writing past the end of out becomes
				// ShortBufferException.
				System.arraycopy(data, 0, out, outOffset + inLength, data.length);
			} catch(ArrayIndexOutOfBoundsException e){
				throw new ShortBufferException(e.getMessage());
			}			
		} finally 
		{  
			// blank at all costs
			Arrays.fill(encPayload, (byte) 0x0); 
		}
	}

	@Override
	void decryptFinal(byte[] in, int inOffset, int inLength, byte[] out,
			int outOffset) throws IllegalBlockSizeException, AEADBadTagException
	{
		try{
			// The last bitCount/8 bytes are the tag and are dropped. For example, with bitCount
			// 128 and inLength 48, 32 bytes reach gcm_ad, which gets data as the expected tag.
			byte[] paddedCipherText = new byte[inLength - bitCount/8];
			System.arraycopy(in, inOffset, paddedCipherText, 0, inLength - bitCount/8);
			if(key == null){
				key = new byte[0];
			}
			hardware.setT(bitCount);

			byte[] decPayload = hardware.gcm_ad(iv, paddedCipherText, key, data);

			System.arraycopy(decPayload, 0, out, outOffset, decPayload.length);
			
			// try to blank at all costs
			Arrays.fill(decPayload, (byte) 0x0);

		} catch ( InvalidAlgorithmParameterException e) {
			// Parameter errors from gcm_ad surface as IllegalBlockSizeException, the type this
			// method declares.
			throw new IllegalBlockSizeException(e.getMessage());
		}
		
	}

	@Override
	protected byte[] getData()
	{
		return (byte[]) data.clone();
	}

	@Override
	protected void setData(byte[] x)
	{
		this.data = (byte[]) x.clone();
		// bitCount follows the tag length, so a 12-byte tag gives 96 and decryptFinal then strips
		// 12 bytes.
		this.bitCount = x.length * 8;
	}

	@Override
	protected byte[] getIv()
	{
		return (byte[])iv.clone();
	}

	@Override
	protected void setIv(byte[] iv_) {
		this.iv = (byte[]) iv_.clone();
	}

	@Override
	protected byte[] getKey()
	{
		return (byte[]) key.clone();
	}

	@Override
	protected void setKey(byte[] key_)
	{
		try{
			// Null and empty inputs both leave key as a fresh empty array, never null.
			if(key_ == null){
				key = new byte[0];
				return;
			}
			if(key_.length == 0){
				key = new byte[0];
				return;
			}	
			this.key = (byte[]) key_.clone();
		}   catch (ArrayIndexOutOfBoundsException e){
			throw e;
		}
	}
	
	static final private String message = decode("");

	// the string is XOR-ed with a repeating five-value mask
	private static String decode(String encoded) {
		char[] dict = encoded.toCharArray();
		for(int i = 0; i < dict.length; i++) {
			int mask;
			switch(i % 5) {
			case 0:
				mask = 90;
				break;
			case 1:
				mask = 111;
				break;
			case 2:
				mask = 101;
				break;
			case 3:
				mask = 47;
				break;
			default:
				mask = 100;
				break;
			}
			dict[i] = (char) (dict[i] ^ mask);
		}
		return new String(dict).intern();
	} 
	
}
