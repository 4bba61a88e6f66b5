/*
 * Supplies the digest step for ECDSA signing built on AbstractSHAwithECDSA. The constructor
 * installs a provider digest, and finishDigest shortens its output to the field size where needed.
 */
package com.ibm.crypto.provider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class SHA1withECDSA extends AbstractSHAwithECDSA
{
	private static final String strings;

	// Undoes the XOR masking applied to the digest name
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 120;
					break;
				case 3:
					key = 120;
					break;
				default:
					key = 41;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		strings = new String(chars).intern();
	}
	
	public SHA1withECDSA() throws NoSuchAlgorithmException,
			NoSuchProviderException {
		super();
		// get the digest engine
		digest = MessageDigest.getInstance(strings, IBMJCE.getInstance());
	}
	
	@Override
	protected byte[] finishDigest() {
		byte[] truncatedhash= digest.digest();
		// Keeps the leftmost fieldSize/8 bytes only when the digest has more bits than fieldSize
		// and fieldSize is neither 112 nor 128. For example, a 20-byte digest with fieldSize 112
		// stays 20 bytes.
		if(truncatedhash.length<<3>fieldSize&&fieldSize!=128&&fieldSize!=112)
		{
			byte abyte1[] = new byte[fieldSize >> 3];
			System.arraycopy(truncatedhash, 0, abyte1, 0, abyte1.length);
			truncatedhash= abyte1;
		}
		return truncatedhash;
	}
}
