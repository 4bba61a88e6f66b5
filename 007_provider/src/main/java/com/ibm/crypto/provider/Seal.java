/*
 * Implements a stream cipher as a JCE CipherSpi: each call XORs the input bytes with a keystream
 * made 1024 bytes at a time. engineInit reads the first 20 key bytes into five little-endian
 * words. fillTable then runs the SHA-1 compression function over those words to build two 256-word
 * tables and one 512-word key table. encryptBlock turns the block counter into one keystream block
 * from those tables, and engineUpdate uses it up through bufferPos and refills it when it runs
 * out. engineDoFinal does the same and then rewinds the counter, so one instance both encrypts and
 * decrypts, and wrap and unwrap reuse engineDoFinal. engineInit must run first, since the tables
 * and keystream are null until then.
 */
package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public final class Seal extends CipherSpi
{
	/**
	 * Counter passed to the next encryptBlock call. It starts at 0 and grows by 4 for each
	 * 1024-byte block: its low byte picks the tableOne words and the rest is mixed into them.
	 */
	private int blockCounter = 0;
	/**
	 * Read position in keystream. A value of 1024 means the block is used up, so the next byte
	 * makes encryptBlock generate a new one.
	 */
	private int bufferPos = 1024;
	private byte[] keystream = null;

	/*
	* Commonly used rounds constants
	*/
	private static final int roundConstant1 = 0x5A827999;
	private static final int roundConstant2 = 0x6ED9EBA1;
	private static final int roundConstant3 = 0x8F1BBCDC;
	private static final int roundConstant4 = 0xCA62C1D6;

	/**
	 * Keeps bits 2 to 10 of a word, which gives a multiple of 4 from 0 to 2044. Dividing by 4 then
	 * gives a keyTable index from 0 to 511; for example, 0x12345678 & 0x7fc is 0x678, and 0x678 /
	 * 4 is 414.
	 */
	private static final int indexMask = 0x7fc;

	/**
	 * The five key words, used as the starting chaining value for every compression in fillTable.
	 */
	private int[] hashState = null;
	private int[] tableOne = null;
	private int[] tableTwo = null;
	private int[] keyTable = null; //0x0800 bytes
	private static final String[] stringTable;

	static
	{
		// Each message string is decoded once at class load and interned.
		String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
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
				case 0: key = 70; break;
				case 1: key = 88; break;
				case 2: key = 47; break;
				case 3: key = 114; break;
				default: key = 27; break;
			}
			chars[n] = (char)(chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * SHA-1 round functions: ch takes each bit from c or d as the matching bit of b selects,
	 * parity is the XOR, and maj is the bitwise majority.
	 */
	private static int ch(int b, int c, int d) { return (b & c) | ((~b) & d);}
	private static int parity(int b, int c, int d) { return b ^ c ^ d;}
	private static int maj(int b, int c, int d) { return (b & c) | (b & d) | (c & d);}

	// only rotate 0-31
	private static int rotateLeft(int n, int v) { return (v << n) | (v >>> (32 - n)); }

	// only rotate 0-31
	private static int rotateRight(int v, int n) { return (v >>> n) | (v << (32 - n)); }

	public Seal()
	{
		// Throw SecurityException if the provider does not permit this class
		if(!(com.ibm.crypto.provider.IBMJCE.isClassVerified(getClass()))){
			throw new SecurityException(stringTable[0]);}

	}

	/**
	 * Only a null mode is accepted; any mode name is rejected.
	 */
	public void engineSetMode(String mode) throws NoSuchAlgorithmException
	{
		if (mode != null)
			throw new NoSuchAlgorithmException(stringTable[8]);
	}

	/**
	 * Every padding name is rejected, since the output always has the input's length.
	 */
	public void engineSetPadding(String padding) throws NoSuchPaddingException
	{
		throw new NoSuchPaddingException(stringTable[9]);
	}

	/**
	 * A block size of 0 tells the JCE that this is not a block cipher.
	 */
	protected int engineGetBlockSize()
	{
		return 0;
	}

	protected int engineGetOutputSize(int i)
	{
		return i;
	}

	/**
	 * No IV or parameters exist: the keystream depends only on the key and the block counter.
	 */
	protected byte[] engineGetIV() {
		return null;
	}

	protected AlgorithmParameters engineGetParameters() { return null; }

	/**
	 * opcode and random are ignored, because encryption and decryption are the same XOR.
	 */
	protected void engineInit(int opcode, Key key, java.security.SecureRandom random) throws InvalidKeyException
	{
		// Resetting here makes re-initialisation restart the keystream at block 0. Setting
		// bufferPos to 1024 makes the first update generate a block.
		blockCounter = 0;
		bufferPos = 1024;
		keystream = new byte[1024];

		if (key == null)
			throw new InvalidKeyException(stringTable[5]);

		if (!key.getAlgorithm().equals(stringTable[2]))
			throw new InvalidKeyException(stringTable[3]);

		byte []keyBytes = key.getEncoded();

		// key must be at least 20 bytes
		if (keyBytes.length < 20)
			throw new InvalidKeyException(stringTable[4]);

		// Only bytes 0 to 19 are read, so longer keys lose their extra bytes. hashState must be
		// set before fillTable, which reads it.
		hashState = new int[5];
		for (int i = 0; i < 5; i++)
			hashState[i] = readIntLE(keyBytes, i*4);

		tableOne = new int[256];
		tableTwo = new int[256];
		keyTable = new int[512];
		// The start indexes 0x666, 0x333 and 0 give the three tables different compression inputs.
		fillTable(tableOne, 0x666);
		fillTable(tableTwo, 0x333);
		fillTable(keyTable, 0);
	}

	protected void engineInit(int opcode, Key key, AlgorithmParameterSpec params, java.security.SecureRandom random)
		throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		engineInit(opcode, key, random);
	}

	protected void engineInit(int opcode, Key key, AlgorithmParameters params, java.security.SecureRandom random)
		throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		engineInit(opcode, key, random);
	}

	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLength)
	{
		byte []out = new byte[inputLength];
		try {
			engineUpdate(input, inputOffset, inputLength, out, 0);
		} catch (ShortBufferException shortBufferException) {
			// Masked since Exception never thrown
		}

		return out;
	}

	protected int engineUpdate(byte[] input, int inputOffset, int inputLength, byte[] output, int outputOffset)
		throws ShortBufferException
	{
		byte []oldInput = null;
		int length = inputLength;
		int inPos = inputOffset;
		int outPos = outputOffset;

		if (inputLength > output.length - outputOffset)
			throw new ShortBufferException(stringTable[6]);

		// if overlap and offsets not equal buffer output, make a buffer of input data
		if (input == output &&
			(inputOffset == outputOffset ||
			 inputOffset < outputOffset && outputOffset < inputOffset + inputLength ||
			 inputOffset > outputOffset && inputOffset < outputOffset + engineGetOutputSize(inputLength))) {

			// Copying into a temporary array keeps writes to output from overwriting input bytes
			// not yet read. The copy is zeroed at the end.
			oldInput = new byte[inputLength];
			System.arraycopy(input, inputOffset, oldInput, 0, inputLength);
			input = oldInput;
			inPos = 0;
		}

		// cipher it
		while (length > 0)
		{
			// The keystream carries over between calls: two 10-byte updates use bytes 0 to 9 and
			// then 10 to 19 of the same block.
			if (bufferPos >= 1024) {
				bufferPos = 0;
				blockCounter = encryptBlock(keystream, blockCounter);
			}

			// Takes the smaller of what is left in the block and in the input. For example, 1500
			// bytes from a fresh start take 1024, then a refill, then 476.
			int bytes = Math.min(length, 1024 - bufferPos);
			length -= bytes;

			while (bytes-- > 0) {
				output[outPos++] = (byte)(keystream[bufferPos++] ^ input[inPos++]);
			}
		}

		if (oldInput != null)
			Arrays.fill(oldInput, (byte)0);

		// Returns the number of bytes written, which is inputLength.
		return outPos - outputOffset;
	}

	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLength)
		throws IllegalBlockSizeException, BadPaddingException
	{
		byte []buf = null;
		try {
			buf = new byte[inputLength];
			engineDoFinal(input, inputOffset, inputLength, buf, 0);
		} catch (ShortBufferException shortBufferException) {
			// Masked since Exception never thrown
		}

		return buf;
	}

	protected int engineDoFinal(byte[] input, int inputOffset, int inputLength, byte[] output,
			int outputOffset) throws IllegalBlockSizeException, ShortBufferException, BadPaddingException
	{
		byte []oldInput = null;
		int length = inputLength;
		int inPos = inputOffset;
		int outPos = outputOffset;

		// A null input returns 0 before the rewind, so the keystream position carries on.
		if (input == null)
			return 0;
		if (output.length - outputOffset < inputLength)
			throw new ShortBufferException(stringTable[7]);

		// if overlap and offsets not equal buffer output, make a buffer of input data
		if (input == output &&
			(inputOffset == outputOffset ||
			 inputOffset < outputOffset && outputOffset < inputOffset + inputLength ||
			 inputOffset > outputOffset && inputOffset < outputOffset + engineGetOutputSize(inputLength))) {

			oldInput = new byte[inputLength];
			System.arraycopy(input, inputOffset, oldInput, 0, inputLength);
			input = oldInput;
			inPos = 0;
		}

		// cipher it
		while (length > 0)
		{
			if (bufferPos >= 1024) {
				bufferPos = 0;
				blockCounter = encryptBlock(keystream, blockCounter);
			}

			int bytes = Math.min(length, 1024 - bufferPos);
			length -= bytes;

			while (bytes-- > 0) {
				output[outPos++] = (byte)(keystream[bufferPos++] ^ input[inPos++]);
			}
		}

		// reset for encrypt/decrypt mode
		blockCounter = 0;
		// Drops the rest of the current block, so the next call regenerates block 0 from its
		// start.
		bufferPos = 1024;
		if (oldInput != null)
			Arrays.fill(oldInput, (byte)0);

		return outPos - outputOffset;
	}

	/**
	 * Stores the low byte first.
	 */
	private static void writeIntLE(int datum, byte[] buf, int off)
	{
		buf[off]   = (byte)datum;
		buf[off+1] = (byte)(datum >> 8);
		buf[off+2] = (byte)(datum >> 16);
		buf[off+3] = (byte)(datum >> 24);
	}


	/**
	 * The top byte is not masked, because shifting it left by 24 pushes its sign bits out. For
	 * example, bytes 01 02 03 04 give 0x04030201.
	 */
	private static int readIntLE(byte[] buf, int off)
	{
		return (buf[off] & 0xff) +
			((buf[off + 1] & 0xff) << 8) +
			((buf[off + 2] & 0xff) << 16) +
			((buf[off + 3]) << 24);
	}


	/**
	 * Runs the 80-step SHA-1 compression once for every five table words. The message block holds
	 * the running index in word 0 and zeros in words 1 to 15. Each output is the compressed state
	 * added to hashState, word by word.
	 */
	private void fillTable(int [] table, int index)
	{
		int tableIndex = 0;
		int datum;
		int [] w = new int[80];
		int counter;

		while (tableIndex < table.length)
		{
			w[0] = index++;
			for (counter = 1; counter < 16; counter++)
				w[counter] = 0;
			// Standard SHA-1 message expansion with a rotate left by 1.
			for (counter = 16; counter < 80; counter++)
				w[counter] = rotateLeft(1, w[counter - 3] ^ w[counter - 8] ^ w[counter - 14] ^ w[counter - 16]);

			// initialize
			int a = hashState[0];
			int b = hashState[1];
			int c = hashState[2];
			int d = hashState[3];
			int e = hashState[4];

			for (counter = 0; counter < 20; counter++) {
				datum = rotateLeft(5, a) + ch(b,c,d) + e + w[counter] + roundConstant1;
				e = d;
				d = c;
				c = rotateLeft(30, b);
				b = a;
				a = datum;
			}
			for (; counter < 40; counter++) {
				datum = rotateLeft(5, a) + parity(b,c,d) + e + w[counter] + roundConstant2;
				e = d;
				d = c;
				c = rotateLeft(30, b);
				b = a;
				a = datum;
			}
			for (; counter < 60; counter++) {
				datum = rotateLeft(5, a) + maj(b,c,d) + e + w[counter] + roundConstant3;
				e = d;
				d = c;
				c = rotateLeft(30, b);
				b = a;
				a = datum;
			}
			for (; counter < 80; counter++) {
				datum = rotateLeft(5, a) + parity(b,c,d) + e + w[counter] + roundConstant4;
				e = d;
				d = c;
				c = rotateLeft(30, b);
				b = a;
				a = datum;
			}
			//finish

			try {
				// Table lengths 256 and 512 are not multiples of 5. For 256, 51 compressions fill
				// 255 words, and the 52nd writes one word before the index exception ends the
				// loop. For 512, the 103rd writes two words.
				table[tableIndex++] = hashState[0] + a;
				table[tableIndex++] = hashState[1] + b;
				table[tableIndex++] = hashState[2] + c;
				table[tableIndex++] = hashState[3] + d;
				table[tableIndex++] = hashState[4] + e;
			} catch (IndexOutOfBoundsException ioobe) {
				break;
			}
		}
	}


	/**
	 * Fills block with the 1024 keystream bytes for counter and returns the counter for the next
	 * block.
	 */
	protected int encryptBlock(byte[] block, int counter)
	{
		int w2 = 0, x2 = 0, y2 = 0, z2 = 0;
		int twoThirds, oneThird;

		// For counter 1028, oneThird is 4 and twoThirds is 4. Because counter steps by 4 from 0,
		// oneThird is a multiple of 4 up to 252, so oneThird + 3 stays within tableOne.
		twoThirds = counter / 256;
		oneThird = counter % 256;

		int w = tableOne[oneThird + 0] ^ twoThirds;
		int x = tableOne[oneThird + 1] ^ rotateRight(twoThirds,8);
		int y = tableOne[oneThird + 2] ^ rotateRight(twoThirds,16);
		int z = tableOne[oneThird + 3] ^ rotateRight(twoThirds,24);

		// Rounds 0, 1 and 3 mix the four words through keyTable. Round 2 instead saves the state
		// after two mixes, in the order z, x, w, y, for folding back in between output groups.
		for (int round = 0; round < 4; round++)
		{
			if (round == 2) {
				w2 = z;
				x2 = x;
				y2 = w;
				z2 = y;
			}
			else {
				int tb = x + keyTable[(w & indexMask)/4];
				int tw = rotateRight(w, 9);
				int tc = y + keyTable[(tb & indexMask)/4];
				x = rotateRight(tb, 9);
				int td = z + keyTable[(tc & indexMask)/4];
				y = rotateRight(tc, 9);
				w = tw + keyTable[(td & indexMask)/4];
				z = rotateRight(td, 9);
			}
		}

		int outPos = 0;
		int tableIndex = 0;

		// 32 rounds of two halves emit 16 bytes each, 1024 in all, and each tableTwo entry from 0
		// to 255 is used once.
		for (int round = 0; round < 32; round++)
		{
			for (int half = 0; half < 2; half++)
			{
				int p = w & indexMask;
				int b1 = x + keyTable[p/4];
				int a1 = rotateRight(w, 9);
				int b2 = b1 ^ a1;
				int q = b2 & indexMask;
				int c1 = y ^ keyTable[q/4];
				int b3 = rotateRight(b2, 9);
				int c2 = c1 + b3;
				// + binds tighter than &, so this is (p + c2) & indexMask. p and q chain through
				// the lookups, each new index adding the new word to the previous one.
				p = p + c2 & indexMask;
				int d1 = z + keyTable[p/4];
				int c3 = rotateRight(c2, 9);
				int d2 = d1 ^ c3;
				q = q + d2 & indexMask;
				int a2 = a1 ^ keyTable[q/4];
				int d3 = rotateRight(d2, 9);
				int a3 = a2 + d3;
				p = p + a3 & indexMask;
				int b4 = b3 ^ keyTable[p/4];
				int a4 = rotateRight(a3, 9);
				q = q + b4 & indexMask;
				int c4 = c3 + keyTable[q/4];
				int b5 = rotateRight(b4, 9);
				int d4 = d3 ^ keyTable[(p + c4 & indexMask)/4];
				int c5 = rotateRight(c4, 9);
				int a5 = a4 + keyTable[(q + d4 & indexMask)/4];
				int d5 = rotateRight(d4, 9);

				writeIntLE(b5 + tableTwo[tableIndex++], block, outPos);
				outPos += 4;
				writeIntLE(c5 ^ tableTwo[tableIndex++], block, outPos);
				outPos += 4;
				writeIntLE(d5 + tableTwo[tableIndex++], block, outPos);
				outPos += 4;
				writeIntLE(a5 ^ tableTwo[tableIndex++], block, outPos);
				outPos += 4;

				// The first half folds in w2 and x2 and the second half y2 and z2, with adds on w
				// and x and XORs on y and z.
				if (half == 0) {
					w = a5 + w2;
					x = b5 + x2;
					y = c5 ^ w2;
					z = d5 ^ x2;
				} else {
					w = a5 + y2;
					x = b5 + z2;
					y = c5 ^ y2;
					z = d5 ^ z2;
				}
			}
		}

		return (counter + 4);
	}

	/**
	 * Counts bits of the encoded form: a 20-byte key gives 160.
	 */
	protected int engineGetKeySize(Key key) throws InvalidKeyException
	{
		return key.getEncoded().length * 8;
	}

	/**
	 * Encrypts the key's encoding through engineDoFinal, so the keystream restarts at block 0
	 * afterwards.
	 */
	protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException
	{
		byte []keyBytes = null;
		byte []wrapped = null;

		try {
			keyBytes = key.getEncoded();
			if (keyBytes == null || keyBytes.length == 0)
				throw new InvalidKeyException(stringTable[1]);
			wrapped = engineDoFinal(keyBytes, 0, keyBytes.length);
		} catch (BadPaddingException badPaddingException) {
			// Masked since Exception never thrown
		}

		return wrapped;
	}

	protected Key engineUnwrap(byte[] wrappedKey, String algorithm, int type)
		throws InvalidKeyException, NoSuchAlgorithmException
	{
		byte []keyBytes;
		Key key = null;

		try {
			keyBytes = engineDoFinal(wrappedKey, 0, wrappedKey.length);
		} catch (BadPaddingException badPaddingException) {
			throw new InvalidKeyException();
		} catch (IllegalBlockSizeException illegalBlockSizeException) {
			throw new InvalidKeyException();
		}

		// Types 1, 2 and 3 match Cipher.PUBLIC_KEY, PRIVATE_KEY and SECRET_KEY. Any other type
		// returns null.
		switch (type)
		{
			case 1:
				key = ConstructKeys.decodePublicKey(keyBytes, algorithm);
				break;
			case 2:
				key = ConstructKeys.decodePrivateKey(keyBytes, algorithm);
				break;
			case 3:
				key = ConstructKeys.makeSecretKey(keyBytes, algorithm);
				break;
		}

		return key;
	}
}
