/*
 * Runs a block cipher in ECB mode: each block of the input goes through a delegate cipher on its
 * own, with no chaining and no IV. setDelegate must be called first, because it supplies both the
 * delegate and the block size that encrypt and decrypt use to step through the buffers. Key setup
 * is passed on to the delegate. Every method can trace its entry and exit through a shared debug
 * logger, using messages from a string table built once when the class loads.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import com.ibm.misc.Debug;

/**
 * Class to allow operations in ECB mode by applying the delegate cipher
 * to each block.
 */

class EcbModeCipher extends SymmetricCipher 
{
	private static Debug debugLogger;
	private static String debugClassName;
	/**
	 * Filled once in the static initializer, and only read after that. Log calls and exception
	 * messages pick entries by fixed index, so the order in which the two blocks are decoded
	 * decides which index holds which string.
	 */
	private static final String[] strings;

	static {
		// The strings are stored encoded in two blocks of length-prefixed segments
		String[] fileStrings = new String[18];
		// The first block fills from index 0 and returns the next free index, where the second
		// block carries on.
		int stringsIdx = decodeBlock("", 5, 13, fileStrings, 0);
		decodeBlock("", 7, 112, fileStrings, stringsIdx);
		strings = fileStrings;

		// Set up the debug logger
		debugLogger = Debug.getInstance(strings[4]);
		debugClassName = strings[2];
	}

	/**
	 * Splits box into segments, un-masks each one and stores it at stringsIdx, then returns the
	 * index after the last entry written. The first segment's length comes from offset. After
	 * that, the character just past each segment gives the length of the next one, until the end
	 * of box is reached.
	 */
	private static int decodeBlock(String box, int offset, int key, String[] fileStrings, int stringsIdx)
	{
		int begin = -1;
		while (true)
		{
			begin++;
			char[] decodeChars = box.substring(begin, begin + offset).toCharArray();
			int n = 0;
			do
			{
				int mask;
				// The mask cycles through seven values by position in the segment, and each
				// character is XORed with key ^ mask. Applying the same XOR a second time gives
				// back the first value.
				switch (n % 7)
				{
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 56;
					break;
				case 4:
					mask = 56;
					break;
				case 5:
					mask = 16;
					break;
				default:
					mask = 124;
					break;
				}
				decodeChars[n] = (char) (decodeChars[n] ^ (key ^ mask));
				n++;
			} while (n < decodeChars.length);

			// Interning makes equal table entries share one String instance.
			fileStrings[stringsIdx++] = new String(decodeChars).intern();

			// do we need to read any more?
			begin += offset;
			if (begin >= box.length())
			{
				return stringsIdx;
			}
			// the character after each segment gives the next segment's length
			offset = box.charAt(begin);
		}
	}

	/**
	 * Stays null until setDelegate succeeds; setKey, encrypt and decrypt all call through it.
	 */
	private SymmetricCipher cipher = null;
	/**
	 * Caches the delegate's block size in setDelegate, and is the stride for the encrypt and
	 * decrypt loops.
	 */
	private int blockSize = -1;

	/**
	 * Sets the cipher that is applied to each block.
	 */
	void setDelegate(SymmetricCipher ecbCipher) throws NoSuchAlgorithmException
	{
		if (debugLogger != null)
		{
			debugLogger.entry(Debug.TYPE_PUBLIC, debugClassName, strings[12], ecbCipher);
		}
		// The assignment inside the condition caches the delegate's block size. A null delegate or
		// a size of zero or less is rejected with NoSuchAlgorithmException.
		if (ecbCipher == null || (blockSize = ecbCipher.getBlockSize()) <= 0) 
		{
			if (debugLogger != null)
			{
				debugLogger.text(Debug.TYPE_PUBLIC, debugClassName, strings[1], strings[15]);
			}
			throw new NoSuchAlgorithmException(strings[5]);
		}
		cipher = ecbCipher;

		if (debugLogger != null)
		{
			debugLogger.exit(Debug.TYPE_PUBLIC, debugClassName, strings[1]);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	int getBlockSize()
	{
		if (debugLogger != null)
		{
			debugLogger.entry(Debug.TYPE_PUBLIC, debugClassName, strings[6]);
		}
		// -1 means that no delegate has been set yet.
		if (cipher == null)
		{
			if (debugLogger != null)
			{
				debugLogger.exit(Debug.TYPE_PUBLIC, debugClassName, strings[13], -1);
			}
			return -1;
		}
		if (debugLogger != null)
		{
			debugLogger.exit(Debug.TYPE_PUBLIC, debugClassName, strings[13], cipher.getBlockSize());
		}
		return cipher.getBlockSize();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void setKey(Key key) throws InvalidKeyException
	{
		if (debugLogger != null)
		{
			debugLogger.entry(Debug.TYPE_PUBLIC, debugClassName, strings[17], key);
		}
		// The key reaches the delegate only when its format matches neither of the two listed
		// formats. For those two formats the call does nothing.
		if (!(key.getFormat().equalsIgnoreCase(strings[9]) ||
		key.getFormat().equalsIgnoreCase(strings[10])))
		{
			cipher.setKey(key);
		}
		if (debugLogger != null)
		{
			debugLogger.exit(Debug.TYPE_PUBLIC, debugClassName, strings[17]);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void setKeyWithSpec(Key key, AlgorithmParameterSpec algSpec) throws InvalidKeyException, InvalidAlgorithmParameterException
	{
		if (debugLogger != null)
		{
			debugLogger.entry(Debug.TYPE_PUBLIC, debugClassName, strings[14], key, algSpec);
		}
		// The parameter spec is dropped, since ECB mode takes no parameters.
		setKey(key);
		if (debugLogger != null)
		{
			debugLogger.exit(Debug.TYPE_PUBLIC, debugClassName, strings[17]);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void encrypt(byte[] in, int inOffset, int inputLen, 
		byte[] out, int outOffset) throws IllegalBlockSizeException
	{
		int inEndOffset = inOffset + inputLen;
		if (debugLogger != null)
		{
			Object  args[] = new Object[5];
			args[0] = in;
			args[1] = new Integer(inOffset);
			args[2] = new Integer(inputLen);
			args[3] = out;
			args[4] = new Integer(outOffset);
			debugLogger.entry(Debug.TYPE_PUBLIC, debugClassName, strings[3], args);
		}

		// encrypt each block using the underlying cipher.
		
		while (inOffset < inEndOffset)
		{
			cipher.encrypt(in, inOffset, blockSize, out, outOffset);

			// Input and output move forward together by one block. For example, with blockSize 8
			// and inputLen 24, the delegate runs at input offsets 0, 8 and 16. An inputLen of 0
			// means no call at all.
			inOffset = inOffset + blockSize;
			outOffset = outOffset + blockSize;
		}
		
		if (debugLogger != null)
		{
			debugLogger.exit(Debug.TYPE_PUBLIC, debugClassName,strings[16]);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void decrypt(byte[] in, int inOffset, int inputLen, 
	byte[] out, int outOffset) throws IllegalBlockSizeException
	{
		int inEndOffset = inOffset + inputLen;
		if (debugLogger != null)
		{
			Object  args[] = new Object[5];
			args[0] = in;
			args[1] = new Integer(inOffset);
			args[2] = new Integer(inputLen);
			args[3] = out;
			args[4] = new Integer(outOffset);
			debugLogger.entry(Debug.TYPE_PUBLIC, debugClassName, strings[7], args);
		}
		
		// decrypt each block using the underlying cipher.
		
		while (inOffset < inEndOffset)
		{
			cipher.decrypt(in, inOffset, blockSize, out, outOffset);

			// Decryption walks the buffers the same way that encryption does, one block per
			// delegate call.
			inOffset = inOffset + blockSize;
			outOffset = outOffset + blockSize;
		}
		
		if (debugLogger != null)
		{
			debugLogger.exit(Debug.TYPE_PUBLIC, debugClassName, strings[8]);
		}

	}

	/**
	 * The Initial Vector is not used in ECB mode.
	 * {@inheritDoc}
	 */
	@Override
	byte[] getIV()
	{
		if (debugLogger != null)
		{
			debugLogger.entry(Debug.TYPE_PUBLIC, debugClassName, strings[11]);
			debugLogger.exit(Debug.TYPE_PUBLIC, debugClassName, strings[0], null);
		}
		// ECB has no IV, so null is always returned.
		return null;
	}

}
