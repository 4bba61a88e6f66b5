/*
 * Adds any number of big-endian unsigned byte arrays into a result of fixed length.
 */
package com.ibm.crypto.provider;

public class ByteAdder {

	/**
	 * Arrays are right-aligned, and null or shorter arrays add zero where they have no byte. A
	 * carry out of the top byte is dropped. For example, with len 2, {0x01,0xFF}+{0x01}: the low
	 * byte 0xFF+0x01=0x100 stores 0x00 and carries 1, then the high byte 1+0x01 stores 0x02,
	 * giving {0x02,0x00}.
	 */
	public static byte[] add(int len, byte[]... bytes) {
		byte[] result = new byte[len];
		long carry = 0;

		for (int i = 0; i < len; i++) {
			for (byte[] ba : bytes) {
				if (ba != null && ba.length > i) {
					final long tmpCarry = carry;
					carry += (ba[ba.length - i - 1] & 0xffL);

					// The running sum can only get smaller if the long overflows.
					if (tmpCarry > carry) {
						throw new IllegalStateException(strings);
					}
				}
			}

			result[len - i - 1] = (byte) carry;

			carry >>= 8;
		}
		return result;
	}

	// XOR-decodes a scrambled string literal
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int k;
			switch (i % 5) {
			case 0:
				k = 40;
				break;
			case 1:
				k = 103;
				break;
			case 2:
				k = 40;
				break;
			case 3:
				k = 22;
				break;
			default:
				k = 106;
				break;
			}
			chars[i] = (char) (chars[i] ^ k);
		}
		return new String(chars).intern();
	}

	private static final String strings = unscramble("");

	private ByteAdder() {
	}

}
