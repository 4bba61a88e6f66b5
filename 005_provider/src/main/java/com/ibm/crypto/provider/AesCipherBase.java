/*
 * Provides the shared AES steps for a cipher with 16-byte blocks. init checks the key's algorithm,
 * format, encoding and length, then keeps its own copy of the key bytes. encrypt and decrypt
 * accept exactly one block and pass it to the subclass's cryptBlock with a direction flag.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

abstract class AesCipherBase extends KeyScheduledCipher implements AESParams {
	protected int[] roundKeys = null;
	byte[] keyBytes = null;

	@Override
	int getBlockSize() {
		return 16;
	}

	@Override
	void init(Key key) throws InvalidKeyException {
		if (key == null) {
			throw new InvalidKeyException(messages[4]);
		}
		if (!key.getAlgorithm().equalsIgnoreCase(messages[7])) {
			throw new InvalidKeyException(messages[2]);
		}
		if (!key.getFormat().equalsIgnoreCase(messages[9])) {
			throw new InvalidKeyException(messages[5]);
		}
		// Every check above throws before any field changes, so a failed init leaves the earlier
		// key bytes in place.
		final byte[] keyBytes = key.getEncoded();
		if (keyBytes == null) {
			throw new InvalidKeyException(messages[3]);
		}
		if (!AesCipherBase.isValidKeySize(keyBytes.length)) {
			throw new InvalidKeyException(messages[6]
					+ keyBytes.length + messages[8]);
		}
		// Copying into a fresh array means later changes to the array returned by getEncoded
		// cannot alter the stored key.
		this.keyBytes = new byte[keyBytes.length];
		System.arraycopy(keyBytes, 0, this.keyBytes, 0, keyBytes.length);
	}

	@Override
	void init(Key key, AlgorithmParameterSpec spec) throws InvalidKeyException {
		// The parameter spec is ignored, so only the key decides the setup.
		init(key);
	}

	@Override
	void encrypt(byte[] in, int inOff, int inLen, byte[] out, int outOff)
			throws IllegalBlockSizeException {
		if (16 != inLen) {
			throw new IllegalBlockSizeException(messages[0] + inLen);
		}
		cryptBlock(true, in, inOff, out, outOff);
	}

	@Override
	void decrypt(byte[] in, int inOff, int inLen, byte[] out, int outOff)
			throws IllegalBlockSizeException {
		if (16 != inLen) {
			throw new IllegalBlockSizeException(messages[1] + inLen);
		}
		cryptBlock(false, in, inOff, out, outOff);
	}

	@Override
	protected abstract void initKey(boolean enc);

	protected abstract void cryptBlock(boolean enc, byte[] in, int inOff,
			byte[] out, int outOff);

	static final boolean isValidKeySize(int len) {
		// This is a linear scan of the allowed lengths, so an empty list would reject every
		// length.
		for (int i = 0; i < AES_KEYSIZES.length; i++) {
			if (len == AES_KEYSIZES[i]) {
				return true;
			}
		}
		return false;
	}

	// @formatter:off
	private static final String[] messages
	= new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
	};
	// @formatter:on

	// Removes the XOR masking from a stored string constant.
	private static String decode(String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			// The mask repeats every five characters: index 7 gives 7 % 5 = 2 and mask 7. Because
			// XOR undoes itself, one pass restores the text.
			switch (i % 5) {
			case 0:
				mask = 40;
				break;
			case 1:
				mask = 49;
				break;
			case 2:
				mask = 7;
				break;
			case 3:
				mask = 106;
				break;
			default:
				mask = 38;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
