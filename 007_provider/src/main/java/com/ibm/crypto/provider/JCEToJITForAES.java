/*
 * Routes the provider's AES block processing and key expansion to the JIT crypto object obtained
 * once when the class loads. isAESSupportedByHardware queries hardware support and stores the
 * answer in a shared static flag. The other two calls return whether hardware did the work, and
 * throw when support was reported but the call was not served.
 */
package com.ibm.crypto.provider;

import com.ibm.jit.Crypto;

class JCEToJITForAES {

	static Crypto myCrypto;
	static boolean isAESSupportedByHardware;
	private static final String[] messages;

	static {
		messages = new String[] { decode(""), decode("") };
		myCrypto = Crypto.getCrypto();
	}

	// Reverses the repeating five-value XOR applied to the stored message texts.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 69;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 22;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public static final boolean isAESSupportedByHardware() {
		// Until this method runs the flag stays false, so the two calls below then return false
		// instead of throwing.
		isAESSupportedByHardware = myCrypto.isAESSupportedByHardware();
		return isAESSupportedByHardware;
	}

	public static final boolean doAESinHardware(boolean encryptFlag, byte[] in, int inOffset,
			int inLen, byte[] out, int outOffset, int[] expandedKey, int keyCrypt) {	
		boolean isAESUsed = myCrypto.doAESInHardware(in, inOffset, inLen, out, outOffset, 
			expandedKey, keyCrypt, encryptFlag);
		// A false result is only an error once hardware support was reported.
		if (isAESSupportedByHardware && !isAESUsed) {
			throw new RuntimeException(messages[0]);
		}
		return isAESUsed;
	}
	
	public static final boolean expandAESKeyInHardware(byte[] in, 
			int[] expandedKey, int sizecode) {
		boolean isAESUsed = myCrypto.expandAESKeyInHardware(in, expandedKey, sizecode);
		if (isAESSupportedByHardware && !isAESUsed) {
			throw new RuntimeException(messages[1]);
		}
		return isAESUsed;
	}
}
