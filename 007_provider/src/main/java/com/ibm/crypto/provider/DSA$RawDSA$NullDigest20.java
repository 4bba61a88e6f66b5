package com.ibm.crypto.provider;

import java.nio.ByteBuffer;
import java.security.DigestException;
import java.security.MessageDigest;

/**
 * A pass-through digest that collects exactly 20 bytes of input and returns
 * them unchanged.
 */
public final class DSA$RawDSA$NullDigest20 extends MessageDigest {

	private final byte[] buffer;

	private int position;

	protected DSA$RawDSA$NullDigest20() {
		super(strings[2]);
		buffer = new byte[20];
		position = 0;
	}

	/**
	 * Resets the digest for further use.
	 *
	 * @return -- void
	 *
	 */
	@Override
	protected void engineReset() {

		position = 0;
	}

	/**
	 * Updates the digest using the specified byte. Input beyond the buffer
	 * size marks the digest as overflowed.
	 *
	 * @param input
	 *            the byte with which to update the digest.
	 * @return -- void
	 *
	 */
	@Override
	protected void engineUpdate(byte input) {

		if (position == buffer.length) {
			position = Integer.MAX_VALUE;
		} else {
			buffer[position++] = input;
		}
	}

	/**
	 * Updates the digest using the specified array of bytes, starting at the
	 * specified offset.
	 *
	 * @param input
	 *            the array of bytes.
	 *
	 * @param offset
	 *            the offset to start from in the array of bytes.
	 *
	 * @param len
	 *            the number of bytes to use, starting at offset.
	 *
	 * @return -- void
	 *
	 */
	@Override
	protected void engineUpdate(byte[] input, int offset, int len) {

		if (len > (buffer.length - position)) {
			position = Integer.MAX_VALUE;
		} else {
			System.arraycopy(input, offset, buffer, position, len);

			position += len;
		}
	}

	/**
	 * Updates the digest using the specified ByteBuffer.
	 *
	 * @param input
	 *            the byte buffer.
	 *
	 */
	@Override
	protected final void engineUpdate(ByteBuffer input) {

		int len = input.remaining();

		if (len > (buffer.length - position)) {
			position = Integer.MAX_VALUE;
		} else {
			input.get(buffer, position, len);

			position += len;
		}
	}

	/**
	 * Returns the collected bytes, which must fill the buffer exactly.
	 * 
	 * @return -- the array of bytes for the resulting hash value.
	 */
	@Override
	protected byte[] engineDigest() throws RuntimeException {

		byte[] hash;

		if (position != buffer.length) {
			throw new RuntimeException(strings[1]);
		} else {
			reset();

			hash = buffer;
		}
		return hash;
	}

	/**
	 * Copies the collected bytes, which must fill the buffer exactly, into the
	 * output buffer.
	 *
	 * @param output
	 *            the buffer in which to store the digest.
	 * @param offset
	 *            offset to start from in the output buffer.
	 * @param len
	 *            the number of digest bytes to be returned in the output
	 *            buffer.
	 * @return -- the length of the digest stored in the output parameter.
	 */
	@Override
	protected int engineDigest(byte[] output, int offset, int len) throws DigestException {

		int digestLength;

		if (position != buffer.length) {
			throw new DigestException(strings[1]);
		} else {
			if (len < buffer.length) {
				throw new DigestException(strings[0]);
			} else {
				System.arraycopy(buffer, 0, output, offset, buffer.length);
			}

			reset();

			digestLength = buffer.length;
		}
		return digestLength;
	}

	/**
	 * Returns the digest length in bytes.
	 *
	 * @return -- The DSA digest length in bytes.
	 *
	 */
	@Override
	protected final int engineGetDigestLength() {

		return buffer.length;
	}

	private static final String[] strings;

	static {
		String[] sa = new String[] { "", "", "" };
		for (int i = 0; i < sa.length; i++) {
			char ac[] = sa[i].toCharArray();
			int k = ac.length;
			for (int l = 0; k > l; l++) {
				char c = ac[l];
				char c1;
				switch (l % 5) {
				case 0: // '\0'
					c1 = 'a';
					break;

				case 1: // '\001'
					c1 = '>';
					break;

				case 2: // '\002'
					c1 = 'R';
					break;

				case 3: // '\003'
					c1 = '\024';
					break;

				default:
					c1 = 'e';
					break;
				}
				ac[l] = (char) (c ^ c1);
			}

			sa[i] = new String(ac).intern();
		}
		strings = sa;
	}
}
