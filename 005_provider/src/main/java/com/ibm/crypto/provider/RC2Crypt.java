/*
 * Implements the RC2 block cipher on 8-byte blocks. init(Key, spec) may first record an effective
 * key size from an RC2ParameterSpec. init(Key) then checks the key and expands it into 64
 * sixteen-bit words. encrypt and decrypt check the length and run processBlock, which reads four
 * little-endian words, mixes them with the key words and writes them back.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;

class RC2Crypt extends BlockCipherMode implements BlockCipher2 {
	protected int expandedKey[] = null;
	protected int effectiveKeyBits = -1;
	// set by init(Key, spec) when an RC2ParameterSpec gives the effective bits for its init(Key)
	private boolean keyBitsGiven = false;
	protected int pad = 0;
	private static final int[] emptyTable;
	private static byte[] piTable;

	static {
		emptyTable = new int[] {};
		piTable = new byte[256];
		// the table is stored as a packed string, 8 bits per entry
		final String packed = decode("");
		int i = 0;
		do {
			piTable[i] = unpackByte(packed, i * 8, 8);
		} while (++i < 256);
	}

	@Override
	int getBlockSize() {
		return 8;
	}

	int getKeyBits() {
		return effectiveKeyBits;
	}

	@Override
	void init(Key key) throws InvalidKeyException {
		// The flag is read and cleared first, so it covers only this call. A later init(Key)
		// without a spec derives the effective bits from the key length, so 16 bytes give 128.
		final boolean bitsGiven = keyBitsGiven;
		keyBitsGiven = false;
		if (key == null) {
			throw new InvalidKeyException(messages[6]);
		}
		if (!key.getAlgorithm().equalsIgnoreCase(messages[7])) {
			throw new InvalidKeyException(messages[4]);
		}
		if (!key.getFormat().equalsIgnoreCase(messages[3])) {
			throw new InvalidKeyException(messages[5]);
		}
		final byte[] keyBytes = key.getEncoded();
		if (keyBytes == null) {
			throw new InvalidKeyException(messages[9]);
		}
		if (keyBytes.length < 1 || keyBytes.length > 128) {
			throw new InvalidKeyException(messages[8]);
		}
		int keyLen = keyBytes.length;

		if (!bitsGiven) {
			effectiveKeyBits = keyLen * 8;
		}

		// i is the number of bytes that cover the effective bits, and k is the number of bits used
		// in the last of them. For example, 63 effective bits give i = 8 and k = 8 - (64 - 63) =
		// 7.
		int i = (effectiveKeyBits + 7) / 8;
		int j = keyBytes.length;
		int k = 8 - (8 * i - effectiveKeyBits);

		expandedKey = new int[64];
		final byte[] out = new byte[128];

		System.arraycopy(keyBytes, 0, out, 0, keyLen);

		// Each added byte is the table entry for the previous byte plus the byte keyLen back. With
		// keyLen 5, out[5] = piTable[(out[4] + out[0]) & 0xff], and the mask turns the signed sum
		// into an index.
		if (keyLen < 128) {
			for (int y = keyLen; y < 128; y++) {
				out[y] = piTable[(out[y - 1] + out[y - keyLen]) & 0xff];
			}
		}

		out[128 - i] = piTable[out[128 - i] & emptyTable[k]];

		// This backward pass rebuilds every byte below 128 - i from its right neighbour and the
		// byte i places further on.
		for (int m = 127 - i; m >= 0; m--) {
			out[m] = piTable[(out[m + 1] ^ out[m + i]) & 0xff];
		}
		// Byte pairs are packed little-endian, so out[0] = 0x34 and out[1] = 0x12 give 0x1234.
		for (int n = 0; n < 128;) {
			expandedKey[n / 2] = (out[n] & 0xff) + ((out[n + 1] & 0xff) << 8);
			n += 2;
		}
	}

	@Override
	void init(Key key, AlgorithmParameterSpec spec) throws InvalidKeyException {

		if (spec instanceof RC2ParameterSpec) {
			// The value is stored without a range check, and the flag stops the following
			// init(Key) from overwriting it. With an IvParameterSpec, the bits come from the key
			// length.
			effectiveKeyBits = ((RC2ParameterSpec) spec).getEffectiveKeyBits();
			keyBitsGiven = true;
		} else if (!(spec instanceof IvParameterSpec)) {
			throw new InvalidKeyException(messages[1]);
		}
		init(key);
	}

	@Override
	void encrypt(byte[] in, int inOff, int inLen, byte[] out, int outOff)
			throws IllegalBlockSizeException {
		if (8 != inLen) {
			throw new IllegalBlockSizeException(messages[0] + inLen);
		}
		processBlock(true, in, inOff, out, outOff);
	}

	@Override
	void decrypt(byte[] in, int inOff, int inLen, byte[] out, int outOff)
			throws IllegalBlockSizeException {
		if (8 != inLen) {
			throw new IllegalBlockSizeException(messages[2] + inLen);
		}
		processBlock(false, in, inOff, out, outOff);
	}

	private void processBlock(boolean enc, byte[] inBuf, int inOff,
			byte[] outBuf, int outOff) {
		int x0 = 0;
		int x1 = 0;
		int x2 = 0;
		int x3 = 0;
		int[] k = expandedKey;

		// This loop runs for exactly one block. Only the low 16 bits of x0..x3 matter: sums and
		// masks keep those bits right, rotations read x & 0xffff, and the final writes drop the
		// upper bits.
		for (int i = inOff, t = inOff + 8; i < t; i += 8) {
			x0 = RC2Crypt.lsbf(inBuf, i, 2);
			x1 = RC2Crypt.lsbf(inBuf, i + 2, 2);
			x2 = RC2Crypt.lsbf(inBuf, i + 4, 2);
			x3 = RC2Crypt.lsbf(inBuf, i + 6, 2);

			int xn = enc ? 0 : 63;

			// 5 mixing rounds, mash, 6 mixing rounds, mash, 5 mixing rounds
			for (int l = 0;; l ^= 1) {

				for (int b = 0; b < 5 + l; b++) {
					if (enc) {
						x0 += k[xn] + (x3 & x2) + (~x3 & x1);
						x0 = x0 << 1 | (x0 & 0xffff) >>> 15;
						++xn;

						x1 += k[xn] + (x0 & x3) + (~x0 & x2);
						x1 = x1 << 2 | (x1 & 0xffff) >>> 14;
						++xn;

						x2 += k[xn] + (x1 & x0) + (~x1 & x3);
						x2 = x2 << 3 | (x2 & 0xffff) >>> 13;
						++xn;

						x3 += k[xn] + (x2 & x1) + (~x2 & x0);
						x3 = x3 << 5 | (x3 & 0xffff) >>> 11;
						++xn;
					} else {
						x3 = x3 << 11 | (x3 & 0xffff) >>> 5;
						x3 -= k[xn] + ((x2 & x1) + (~x2 & x0));
						--xn;

						x2 = x2 << 13 | (x2 & 0xffff) >>> 3;
						x2 -= k[xn] + ((x1 & x0) + (~x1 & x3));
						--xn;

						x1 = x1 << 14 | (x1 & 0xffff) >>> 2;
						x1 -= k[xn] + ((x0 & x3) + (~x0 & x2));
						--xn;

						x0 = x0 << 15 | (x0 & 0xffff) >>> 1;
						x0 -= k[xn] + ((x3 & x2) + (~x3 & x1));
						--xn;
					}
				}

				// As l toggles, the rounds run 5, 6 and 5, and each round uses four key words.
				// When encrypting, xn reaches 20 and 44 at the two mashes and stops at 64. When
				// decrypting, it falls from 63 to 43, then 19, then -1.
				if (enc ? xn == 64 : xn < 0) {
					break;
				}

				if (enc) {
					x0 += k[x3 & 0x3f];
					x1 += k[x0 & 0x3f];
					x2 += k[x1 & 0x3f];
					x3 += k[x2 & 0x3f];
				} else {
					// Decryption undoes the mash in reverse word order, just as each round first
					// rotates right and then subtracts.
					x3 -= k[x2 & 0x3f];
					x2 -= k[x1 & 0x3f];
					x1 -= k[x0 & 0x3f];
					x0 -= k[x3 & 0x3f];
				}
			}
			RC2Crypt.lsbf(x1 << 16 | x0 & 0xffff, outBuf, outOff, 4);
			RC2Crypt.lsbf(x3 << 16 | x2 & 0xffff, outBuf, outOff + 4, 4);
			outOff += 8;
		}
	}

	/**
	 * Builds the value least significant byte first, masking each byte so it is not sign-extended.
	 * Bytes 0x34, 0x12 with len 2 give 0x1234.
	 */
	public static int lsbf(byte[] b, int off, int len) {
		int r = 0;
		int i = 0;
		do {
			r |= (b[off + i] & 0xff) << 8 * i;
		} while (++i < len);
		return r;
	}

	/**
	 * The do-while writes at least one byte before testing n, so n must be at least 1.
	 */
	public static void lsbf(int s1, byte[] s2, int off, int n) {
		int i = 0;
		do {
			s2[off + i] = (byte) (s1 >>> 8 * i);
		} while (++i < n);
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
			switch (i % 5) {
			case 0:
				mask = 15;
				break;
			case 1:
				mask = 50;
				break;
			case 2:
				mask = 44;
				break;
			case 3:
				mask = 27;
				break;
			default:
				mask = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	// Reads j bits starting at bit offset i from a string holding 7 bits per char.
	private static byte unpackByte(String s, int i, int j) {
		int idx = i / 7;
		int k = (byte) s.charAt(idx);
		// Because 0x7f >>> i binds first, the mask keeps the low 7 - i bits. For bit offset 8, idx
		// is 1 and i becomes 1, so six bits come from this char; then l = 2, and the top two of
		// the next char's seven bits are shifted in.
		byte byte0 = (byte) (k & 0x7f >>> (i %= 7));
		int l;
		if ((l = j - (7 - i)) > 0) {
			byte0 = (byte) (byte0 << l | (byte) s.charAt(idx + 1) >>> 7 - l);
		} else if (l < 0) {
			byte0 = (byte) (byte0 >>> -l);
		}
		return byte0;
	}
}
