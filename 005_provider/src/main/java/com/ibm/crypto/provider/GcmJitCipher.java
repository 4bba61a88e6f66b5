/*
 * Runs GCM encryption and decryption through a JITFullHardwareCrypt engine chosen by key size,
 * with one final call per message. init must come first: it checks the key, gets the engine,
 * copies the IV and converts the tag size from bits to bytes. doFinal writes the ciphertext
 * followed by the tag and keeps the tag in data. decryptFinal compares the engine's tag against
 * data, so setData must supply the expected tag before decrypting.
 */
package com.ibm.crypto.provider;

import com.ibm.jit.crypto.JITFullHardwareCrypt;

import java.security.InvalidKeyException;
import java.security.Key;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/**
 * A delegate implementation of a GCM AEAD Mode of operation using hardware
 * supported Galois/Counter Mode (GCM) acceleration
 * 
 */
final class GcmJitCipher extends AbstractCipherState implements AesVariant, GCMConstants  {

	protected JITFullHardwareCrypt hardwareCrypt;

	private int tagLength = 16;
	
	@Override
	void init(boolean doEncrypt, Key key, byte[] iv, int TLEN_bits) throws InvalidKeyException {
		byte[] keyData = getKeyBytes(key);
		
		// The engine is requested for the key length in bits, so 32 key bytes ask for 256. A null
		// result makes init fail, with the key's byte length in the message.
		hardwareCrypt = JITFullHardwareCrypt.getCrypto(strings[3],
				strings[4], 8 * keyData.length);
		if (hardwareCrypt == null) {
			throw new InvalidKeyException(strings[2]
					+ Integer.toString(keyData.length) + strings[1]);
		}

		this.iv = (byte[]) iv.clone();
		tagLength = TLEN_bits / 8;
		hardwareCrypt.init(!doEncrypt, keyData, this.iv);
	}
	
	
	// do the handover to the JIT
	@Override
	void doFinal(byte[] in, int inOff, int inLen, byte[] out, int outOff)
			throws IllegalBlockSizeException, ShortBufferException
	{
		// Output must hold the inLen ciphertext bytes plus the tag. For example, with out.length
		// 64, outOff 16, inLen 32 and tagLength 16, 48 bytes are needed and 48 are free.
		if(out.length - outOff < inLen + tagLength) {
			throw new ShortBufferException(strings[0]);
		} else {
			if(key == null) {
				key = new byte[0];
			}
			int keybytes = key.length;
			// The key array is passed with its byte length and bit length, together with the
			// payload length in bits.
			hardwareCrypt.cipherFinal(in,
					inLen,
					inOff, 
					out,
					outOff,
					key,
					keybytes, 
					0,
					keybytes * 8,
					inLen * 8 );
			
			byte[] tag = hardwareCrypt.getTag();
			
			// A tag of another length is cut to its first tagLength bytes before it is stored and
			// written after the ciphertext.
			if(tag.length != tagLength) {
				data = new byte[tagLength];
				System.arraycopy(tag, 0, data, 0, tagLength);
			} else {
				data = tag;
			}
			System.arraycopy(data, 0, out, outOff + inLen, tagLength);	
		}
	}

	
	@Override
	void decryptFinal(byte[] in, int inOff, int inLen, byte[] out, int outOff)
			throws IllegalBlockSizeException, AEADBadTagException
	{
		if(inLen < tagLength) {
			throw new AEADBadTagException(strings[10]);
		}
		
		// ShortBufferException is not declared by this method, so it is rethrown as a
		// RuntimeException with the same message.
		if(out.length - outOff < inLen - tagLength) {
			try {
				throw new ShortBufferException(strings[9]);
			} catch (ShortBufferException e) {
				throw new RuntimeException(e.getMessage());
			}
		} else {
			if(key == null) {
				key = new byte[0];
			}
			int keybytes = key.length;
			// Only the first inLen - tagLength bytes are processed. The trailing tag bytes of in
			// are skipped, and the expected tag comes from data.
			hardwareCrypt.cipherFinal(in, inLen - tagLength, inOff, out, outOff, key, keybytes, 0, keybytes * 8, (inLen - tagLength) * 8 );
			
			byte[] tag = hardwareCrypt.getTag();
			
			/* Tag check: use bitwise arithmetic rather than conditional check for improved side channel resistance */
			int tagDiff = 0;
			// OR-ing each byte difference leaves tagDiff zero only when every byte matches, and
			// the loop always visits all tagLength bytes.
			for(int i = 0; i < tagLength; i++) {
				tagDiff |= data[i] ^ tag[i];
			}
		
			if(tagDiff != 0) {
				// Plaintext already written is zeroed, so no unauthenticated output is left in
				// out.
				Arrays.fill(out, outOff, outOff + inLen - tagLength, (byte) 0);
				throw new AEADBadTagException(strings[11]);
			}
 
		}		
	}
	
	@Override
	protected void setData(byte[] x) {
		data = (byte[]) x.clone();
		// tagLength follows the supplied tag, which sets how many bytes decryptFinal strips and
		// compares.
		tagLength = x.length;
	}

	/**
	 * Rejects a null key, a key whose format differs (ignoring case) from the expected name, or a
	 * key with no encoding. Otherwise it returns the array from getEncoded.
	 */
	static byte[] getKeyBytes(Key key) throws InvalidKeyException {
		if (key == null) {
			throw new InvalidKeyException(strings[7]);
		}
		if (!strings[5].equalsIgnoreCase(key.getFormat())) {
			throw new InvalidKeyException(strings[6]);
		}
		byte[] keyData = key.getEncoded();
		if (keyData == null) {
			throw new InvalidKeyException(strings[8]);
		}
		return keyData;
	}

	private static final String[] strings = decode(new String[] {
			"", "", "", "", "", "", "", "", "", "", "", "" });

	// each string is XOR-ed with a repeating five-value mask
	private static String[] decode(String[] encoded) {
		String[] decodedStrings = new String[encoded.length];
		for(int k = 0; k < encoded.length; k++) {
			char[] dict = encoded[k].toCharArray();
			for(int i = 0; i < dict.length; i++) {
				int mask;
				switch(i % 5) {
				case 0:
					mask = 60;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 8;
					break;
				case 3:
					mask = 120;
					break;
				default:
					mask = 42;
					break;
				}
				dict[i] = (char) (dict[i] ^ mask);
			}
			decodedStrings[k] = new String(dict).intern();
		}
		return decodedStrings;
	}
}
