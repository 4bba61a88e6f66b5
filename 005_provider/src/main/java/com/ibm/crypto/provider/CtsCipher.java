package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

import javax.crypto.IllegalBlockSizeException;

final class CtsCipher extends BlockCipherMode {

	CtsCipher(RawCipher cipher)
			throws NoSuchAlgorithmException
	{
		initCipher(cipher);
	}

	@Override
	public String getFeedback()
	{
		return feedbackName;
	}

	/* decoded at class initialization, not referenced by this class */
	private static final String spareMessage = decode("");

	private static final String[] strings = { decode(""), decode(""), decode("") };

	// each string is XOR-ed with a repeating five-value mask
	private static String decode(String encoded) {
		char[] dict = encoded.toCharArray();
		for(int i = 0; i < dict.length; i++) {
			int mask;
			switch(i % 5) {
			case 0:
				mask = 25;
				break;
			case 1:
				mask = 30;
				break;
			case 2:
				mask = 117;
				break;
			case 3:
				mask = 3;
				break;
			default:
				mask = 35;
				break;
			}
			dict[i] = (char) (dict[i] ^ mask);
		}
		return new String(dict).intern();
	}
	
	private static final String feedbackName = strings[0];

	/**
	 * Allows arbitrary (apart from only less than block is forbidden) CBC input
	 */
	@Override
	void encryptCts(byte[] in, int inOffset, int inLength, byte[] out, 
			int outOffset) throws IllegalBlockSizeException
	{
		/* If dealing with messages fewer than 1 block size, something is wrong */
		if(inLength < blockSize) throw new IllegalBlockSizeException(strings[2]);
		
		/* exactly one block is plain CBC */
		if(inLength == blockSize) {
			encrypt(in, inOffset, inLength, out, outOffset);
			return;
		}
		/* So the all even case follows the CBC routine exactly */
		int count = inLength % blockSize;
		if(count == 0) { 
			encrypt(in, inOffset, inLength, out, outOffset);
			int lastOut = outOffset +  inLength - blockSize;
			int penultimateOut = lastOut - blockSize;
			byte[] back = new byte[blockSize];
			/* swap the last two */
			System.arraycopy(out, lastOut, back, 0, blockSize);
			System.arraycopy(out, penultimateOut, out, lastOut, blockSize);
			System.arraycopy(back, 0, out, penultimateOut, blockSize);
			return;
		}
		
		/* First do everything before the last full block and the partial block */
		int headLength = inLength - (blockSize + count);
		if(headLength > 0) {
			encrypt(in, inOffset, headLength, out, outOffset);
			inOffset		+= headLength;
			outOffset		+= headLength; 
		}
			
		byte chainBlock[] = new byte[blockSize];
				
		// XOR the last full block with the register
		for(int i = 0; i < blockSize; i++) {
			chainBlock[i] = (byte) (in[i + inOffset] ^ register[i]);
		}

		byte[] lastEncrypted = new byte[blockSize];
		rawCipher.encrypt(chainBlock, 0 /* offset */, blockSize, lastEncrypted, 0);

		// the leading part of this block becomes the short final ciphertext block
		for(int i = 0; i < count; i++) {
			out[i + outOffset +  blockSize] = lastEncrypted[i];
		}
		
		//swap lastEncrypted <- XOR(< xor part, last encrypted block>) 
		for(int i = 0; i < count; i++) {
			lastEncrypted[i] = (byte) (in[i + blockSize + inOffset] ^ lastEncrypted[i]);
		}
		
		rawCipher.encrypt(lastEncrypted, 0, blockSize, out, outOffset);
	}
	
	@Override
	void decryptCts(byte[] in, int inOffset, int inLength, byte[] out, 
			int outOffset) throws IllegalBlockSizeException
	{
		if(inLength < blockSize) throw new IllegalBlockSizeException(strings[1]);
		if(inLength == blockSize) {
			// exactly one block, plain CBC decryption
			decrypt(in, inOffset, inLength, out, outOffset);
			return;
		}
		
		/* Copy last two blocks - only thing that needs flipping and xor'ing */
		int count = inLength % blockSize;

		if(count == 0) { 
			int lastOut = inOffset +  inLength - blockSize;
			int penultimateOut = lastOut - blockSize;
			byte[] backInput = new byte[2 * blockSize];
			
			/* swap and copy the two blocks */
			System.arraycopy(in, lastOut, backInput, 0, blockSize);
			System.arraycopy(in, penultimateOut, backInput, blockSize, blockSize);
			
			int restCount = inLength - 2 * blockSize;
			decrypt(in, inOffset, restCount,  out, outOffset);
			decrypt(backInput, 0, 2 * blockSize, out, outOffset + restCount);
			return;
		}
		
		/* First do everything before the last full block and the partial block */
		count = inLength - (blockSize + count);
		if(count > 0) {
			decrypt(in, inOffset, count, out, outOffset);
			inOffset		+= count;
			outOffset		+= count; 
		}
		byte chainBlock[] = new byte[blockSize];
		rawCipher.decrypt(in, inOffset, blockSize, chainBlock, 0);
		for(int i = 0; i < inLength % blockSize; i++) {
			out[i + blockSize + outOffset] = (byte) (in[i + blockSize + inOffset] ^ chainBlock[i]);
		}
		System.arraycopy(in, blockSize + inOffset, chainBlock, 0, inLength % blockSize);
		rawCipher.decrypt(chainBlock, 0, blockSize, out, outOffset);
		
		for(int i = 0; i < blockSize; i++) {
			out[i + outOffset] = (byte) (out[i + outOffset] ^ register[i]);
		}
	}
}
