/*
 * Runs a block cipher in output feedback mode, turning it into a byte stream cipher. setCipher
 * must come first: it takes the block size, allocates the register and keystream buffers, and caps
 * the feedback size. An init method then loads the register from a random or supplied IV. Each
 * step encrypts the register into the keystream, XORs its first bytes with the data, and feeds
 * those keystream bytes back into the register. The data never enters the register, so encrypt and
 * decrypt do the same work and both call only the wrapped cipher's encrypt.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import com.ibm.misc.Debug;

class OutputFeedback extends SymmetricCipher implements FeedbackCipher {

	/**
	 * Value that getFeedback returns, taken from the string table when the class loads.
	 */
	private static final String feedbackMode;

	private SymmetricCipher cipher;

	/**
	 * keystream holds the latest encryption of register; register is the feedback state, carried
	 * across calls until reset or init; iv is what reset restores.
	 */
	private byte[] keystream, register = null, iv = null;
	/**
	 * blockSize stays -1 until setCipher succeeds; feedbackSize is in bytes, so the default 8
	 * gives 64 feedback bits.
	 */
	private int blockSize = -1, feedbackSize = 8;

	/**
	 * When null, every trace call in the class is skipped.
	 */
	private static Debug debug;

	private static String debugClassName;

	/**
	 * Table the static block fills; every trace label, exception message and algorithm name below
	 * is an index into it.
	 */
	private static final String[] strings;

	static {
		// Decodes the class's string table from its two encoded parts.
		String[] decoded = new String[36];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char segmentLength = ';';
		int position = -1;
		// XORed with each position's key, so the two parts, using masks 58 and 11, decode under
		// different key streams.
		int mask = 58;
		boolean lastPart = false;

		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 80;
					break;
				case 4:
					key = 46;
					break;
				case 5:
					key = 70;
					break;
				default:
					key = 11;
					break;
				}
				// The seven keys repeat by position, so chars 0, 7, 14 and so on share key 18.
				chars[index] = (char) (chars[index] ^ (mask ^ key));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();

			// Within a part, the char after each segment gives the next segment's length; once the
			// first part ends, decoding restarts on the second part, and the loop stops after that
			// part.
			if ((position += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(position);
			} else if (lastPart) {
				break;
			} else {
				encoded = "";
				encodedLength = "".length();
				segmentLength = '\u0011';
				position = -1;
				mask = 11;
				lastPart = true;
			}
		}

		strings = decoded;
		feedbackMode = strings[17];
		debug = com.ibm.crypto.hdwrCCA.provider.Debug.getInstance(strings[2]);
		debugClassName = strings[27];
	}

	OutputFeedback() {
		super();

		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[26]);
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[26]);
		}

	}

	/**
	 * Sets the feedback size in bytes; setCipher later lowers it to the block size if it is
	 * larger.
	 */
	OutputFeedback(int pFeedbackSize) {
		super();

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[25], new Integer(pFeedbackSize));

		feedbackSize = pFeedbackSize;

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[26]);
	}

	@Override
	public String getFeedback() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[7]);
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[11], strings[24]);
		}

		return feedbackMode;
	}

	@Override
	public byte[] getIV() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[29]);
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[14], iv);
		}

		return iv;

	}

	void setCipher(SymmetricCipher pCipher) throws NoSuchAlgorithmException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[34], pCipher);

		// blockSize is assigned before the check, so a cipher reporting zero or less still leaves
		// that value behind when the exception is thrown.
		if (pCipher == null || (blockSize = pCipher.getBlockSize()) <= 0) {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[15], strings[8]);
			throw new NoSuchAlgorithmException(strings[31]);
		}

		else {
			cipher = pCipher;
			keystream = new byte[blockSize];
			register = new byte[blockSize];
			// Feedback cannot exceed one block, so with an 8-byte block a requested 16 becomes 8.
			if (feedbackSize > blockSize)
				feedbackSize = blockSize;
		}

		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[15]);
		}

	}

	@Override
	int getBlockSize() {

		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[1]);
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[18], new Integer(blockSize));
		}

		return blockSize;
	}

	/**
	 * Converts the byte count to bits, so 8 bytes gives 64.
	 */
	int getFeedbackBits() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[19]);
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[23], new Integer(8 * feedbackSize));
		}

		return 8 * feedbackSize;
	}

	@Override
	void init(Key pKey) throws InvalidKeyException {

		SecureRandom random;
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[33], pKey);

		// The wrapped cipher is keyed first; a bad key throws here, before any IV is made.
		cipher.init(pKey);

		try {
			// Asks for a SecureRandom by a name from the table; if that algorithm is not
			// available, the default generator is used.
			random = SecureRandom.getInstance(strings[6]);
		} catch (NoSuchAlgorithmException nsae) {
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[33], nsae);
			random = new SecureRandom();
		}
		// A fresh random IV of one block; getIV exposes it so the other side can decrypt.
		iv = new byte[blockSize];
		random.nextBytes(iv);
		System.arraycopy(iv, 0, register, 0, blockSize);

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[33]);

	}

	@Override
	void init(Key pKey, AlgorithmParameterSpec pParams) throws InvalidKeyException,
			InvalidAlgorithmParameterException {

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[10], pKey, pParams);

		// Only IvParameterSpec, RC5ParameterSpec and RC2ParameterSpec are accepted; null or any
		// other spec ends in the final exception.
		if (pParams != null && pParams instanceof IvParameterSpec) {
			IvParameterSpec ivParams = (IvParameterSpec) pParams;
			iv = ivParams.getIV();

			// IvParameterSpec allows 8- or 16-byte IVs, but only blockSize bytes are copied into
			// the register.
			if ((iv != null)
					&& ((iv.length == 8) || (iv.length == 16))) {
				System.arraycopy(iv, 0, register, 0, blockSize);
				cipher.init(pKey);
			}

			else {
				if (debug != null)
					debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[33], strings[28]);
				throw new InvalidAlgorithmParameterException(strings[13]);
			}
		}

		else if (pParams != null && pParams instanceof javax.crypto.spec.RC5ParameterSpec) {

			// For RC5 and RC2 the whole spec goes to the wrapped cipher, so that cipher gets its
			// own parameters as well as the key.
			iv = ((javax.crypto.spec.RC5ParameterSpec) pParams).getIV();

			if (iv == null) {
				if (debug != null)
					debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[33], strings[5]);
				throw new InvalidAlgorithmParameterException(strings[9]);
			}

			else if (iv.length == 8) {
				System.arraycopy(iv, 0, register, 0, blockSize);
				cipher.init(pKey, pParams);
			}

			else {
				if (debug != null)
					debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[33], strings[5]);
				throw new InvalidAlgorithmParameterException(strings[9]);
			}
		}

		else if (pParams != null && pParams instanceof javax.crypto.spec.RC2ParameterSpec) {

			iv = ((javax.crypto.spec.RC2ParameterSpec) pParams).getIV();

			if (iv == null) {
				if (debug != null)
					debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[33], strings[12]);
				throw new InvalidAlgorithmParameterException(strings[35]);
			}

			else if (iv.length == 8) {
				System.arraycopy(iv, 0, register, 0, blockSize);
				cipher.init(pKey, pParams);
			}

			else {
				if (debug != null)
					debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[33], strings[12]);
				throw new InvalidAlgorithmParameterException(strings[35]);
			}
		}

		else {
			// Reached for null parameters or an unsupported spec type.
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[33], strings[3]);
			throw new InvalidAlgorithmParameterException(strings[0]);
		}

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[33]);

	}

	@Override
	public void reset() {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[16]);

		// Restarts the keystream from the stored IV, so init must have set iv first.
		System.arraycopy(iv, 0, register, 0, blockSize);
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[4]);
	}

	@Override
	void encrypt(byte[] pIn, int pInOffset, int pInLength, byte[] pOut, int pOutOffset)
			throws IllegalBlockSizeException {
		if (debug != null) {
			Object[] args = { pIn, new Integer(pInOffset), new Integer(pInLength), pOut,
					new Integer(pOutOffset) };
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[20], args);
		}

		// Bytes of the old register that survive each step; zero means the whole register is
		// replaced by the keystream.
		int remainder = blockSize - feedbackSize;
		int end = pInOffset + pInLength;
		// Full feedback-size steps plus a tail; for example, 10 bytes with a feedback size of 4
		// gives 2 steps and 2 left.
		int blocks = pInLength / feedbackSize;
		int left = pInLength % feedbackSize;

		// With full-block feedback the register is just the previous keystream, so no shift is
		// needed.
		if (remainder == 0) {

			while (blocks > 0) {
				cipher.encrypt(register, 0, blockSize, keystream, 0);

				for (int i = 0; i < blockSize; i++) {
					byte b = (byte) (keystream[i] ^ pIn[i + pInOffset]);
					pOut[i + pOutOffset] = b;
					register[i] = keystream[i];
				}

				pInOffset += feedbackSize;
				pOutOffset += feedbackSize;
				blocks--;
			}

			if (left > 0) {
				cipher.encrypt(register, 0, blockSize, keystream, 0);

				for (int i = 0; i < left; i++) {
					byte b = (byte) (keystream[i] ^ pIn[i + pInOffset]);
					pOut[i + pOutOffset] = b;
					register[i] = keystream[i];
				}
			}

		}

		else {

			while (blocks > 0) {
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				// Shifts the register left by feedbackSize: with an 8-byte block and a feedback
				// size of 4, bytes 4 to 7 move to 0 to 3.
				System.arraycopy(register, feedbackSize, register, 0, remainder);

				for (int i = 0; i < feedbackSize; i++) {
					byte b = (byte) (keystream[i] ^ pIn[i + pInOffset]);
					pOut[i + pOutOffset] = b;
					// The new keystream bytes fill the freed end of the register, at positions
					// remainder up to blockSize - 1.
					register[i + remainder] = keystream[i];
				}

				pInOffset += feedbackSize;
				pOutOffset += feedbackSize;
				blocks--;
			}

			// The tail uses only the first left keystream bytes, and the register shifts by a full
			// feedbackSize just as in a full step.
			if (left != 0) {
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				System.arraycopy(register, feedbackSize, register, 0, remainder);

				for (int i = 0; i < left; i++) {
					byte b = (byte) (keystream[i] ^ pIn[i + pInOffset]);
					pOut[i + pOutOffset] = b;
					register[i + remainder] = keystream[i];
				}
			}

		}

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[22]);
	}

	@Override
	void decrypt(byte[] pIn, int pInOffset, int pInLength, byte[] pOut, int pOutOffset)
			throws IllegalBlockSizeException {
		if (debug != null) {
			Object[] args = { pIn, new Integer(pInOffset), new Integer(pInLength), pOut,
					new Integer(pOutOffset) };
			debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[30], args);
		}

		// Same steps as encrypt: XORing with the same keystream undoes it, so this must match
		// encrypt's register updates exactly or the streams drift apart.
		int remainder = blockSize - feedbackSize;
		int end = pInOffset + pInLength;
		int blocks = pInLength / feedbackSize;
		int left = pInLength % feedbackSize;

		if (remainder == 0) {
			while (blocks > 0) {
				// The wrapped cipher's encrypt is used here too, since OFB never runs the block
				// cipher in reverse.
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				for (int i = 0; i < blockSize; i++) {
					register[i] = keystream[i];
					pOut[i + pOutOffset] = (byte) (pIn[i + pInOffset] ^ keystream[i]);
				}
				pOutOffset += feedbackSize;
				pInOffset += feedbackSize;
				blocks--;
			}
			if (left > 0) {
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				for (int i = 0; i < left; i++) {
					register[i] = keystream[i];
					pOut[i + pOutOffset] = (byte) (pIn[i + pInOffset] ^ keystream[i]);
				}
			}
		}

		else {
			while (blocks > 0) {
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				System.arraycopy(register, feedbackSize, register, 0, remainder);
				for (int i = 0; i < feedbackSize; i++) {
					register[i + remainder] = keystream[i];
					pOut[i + pOutOffset] = (byte) (pIn[i + pInOffset] ^ keystream[i]);
				}
				pOutOffset += feedbackSize;
				pInOffset += feedbackSize;
				blocks--;
			}
			if (left != 0) {
				cipher.encrypt(register, 0, blockSize, keystream, 0);
				System.arraycopy(register, feedbackSize, register, 0, remainder);
				for (int i = 0; i < left; i++) {
					register[i + remainder] = keystream[i];
					pOut[i + pOutOffset] = (byte) (pIn[i + pInOffset] ^ keystream[i]);
				}
			}
		}

		if (debug != null) {
			debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[32], strings[21] + pOut.toString());
			debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[32]);
		}

	}
}
