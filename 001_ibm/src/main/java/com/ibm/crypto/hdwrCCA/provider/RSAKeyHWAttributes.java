package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidParameterException;
import com.ibm.misc.Debug;

/**
 * This class implements the KeyHWAttributes for a Hardware RSA key.
 */
public final class RSAKeyHWAttributes implements KeyHWAttributes {

	/** The type of the key */
	byte keyType = 0;

	/** The usage of the key */
	byte keyUsage = 0;

	/** The common debug object */
	private static Debug debug;

	/** The class name */
	private static String className;

	static final long serialVersionUID = -3356106334989837048L;

	/** The message table */
	private static final String[] messageTable;
	static {
		// The messages are stored encoded in two strings; each segment is
		// preceded by its length, except for the first one of each string.
		String[] table = new String[21];
		int[] swizzle = { 2, 101, 125, 9, 94, 79, 76 };
		int length = 0;
		int character = 11;
		int key = 115;
		int start = -1;
		boolean secondPart = false;
		String str = "";
		while (true) {
			start++;
			if (str.isEmpty()) break;
			String str1 = str.substring(start, start + character);
			char[] array = str1.toCharArray();
			for (int value = 0; value < array.length; value++) {
				array[value] = (char) (array[value] ^ (key ^ swizzle[value % 7]));
			}
			table[length++] = new String(array).intern();
			start += character;
			if (start < str.length()) {
				character = str.charAt(start);
			} else if (!secondPart) {
				str = "";
				character = 13;
				start = -1;
				secondPart = true;
			} else {
				break;
			}
			key = secondPart ? 59 : 115;
		}

		messageTable = table;
		debug = Debug.getInstance(messageTable[13]);
		className = messageTable[11];
	}

	/**
	 * Constructor accepting key type and key usage.
	 * @param type The key type.
	 * @param usage The key usage.
	 * @exception InvalidParameterException if key type or usage is invalid
	 */
	public RSAKeyHWAttributes(byte type, byte usage)
			throws InvalidParameterException {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, messageTable[18],
					new Byte(type), new Byte(usage));
		}

		// Verify a valid key type has been specified.

		if ((type != KeyHWAttributeValues.PKDS) && (type != KeyHWAttributeValues.RETAIN)
				&& (type != KeyHWAttributeValues.ICSF_TOKEN)) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, messageTable[8],
						messageTable[14]);
			}
			throw new InvalidParameterException(messageTable[5]);
		}

		// Verify a valid key usage has been specified.

		if ((usage != KeyHWAttributeValues.SIGNATURE)
				&& (usage != KeyHWAttributeValues.KEY_MANAGEMENT)) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, messageTable[8],
						messageTable[7]);
			}
			throw new InvalidParameterException(messageTable[15]);
		}

		// Save the fields.

		keyType = type;
		keyUsage = usage;

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, messageTable[8]);
		}
	} // public RSAKeyHWAttributes(byte type, byte usage)

	/**
	 * This method returns the key type.
	 * @return The key type.
	 */
	@Override
	public byte getKeyType() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, messageTable[1]);
			debug.exit(Debug.TYPE_PUBLIC, className, messageTable[10], keyType);
		}
		return (keyType); // return key type to caller
	} // public byte getKeyType()

	/**
	 * This method returns the key usage.
	 * @return The key usage.
	 */
	@Override
	public byte getKeyUsage() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, messageTable[0]);
			debug.exit(Debug.TYPE_PUBLIC, className, messageTable[2], keyUsage);
		}
		return (keyUsage); // return key usage to caller
	} // public byte getKeyUsage()

	/**
	 * This method formats the object so that it can be printed.
	 * @return The object, converted to a String.
	 */
	@Override
	public String toString() {
		String identifier = messageTable[9];

		if (keyType == KeyHWAttributeValues.ICSF_TOKEN) {
			identifier = identifier + messageTable[12];
		} else if (keyType == KeyHWAttributeValues.PKDS) {
			identifier = identifier + messageTable[17];
		} else if (keyType == KeyHWAttributeValues.RETAIN) {
			identifier = identifier + messageTable[6];
		} else {
			identifier = identifier + messageTable[16];
		}

		identifier = identifier + messageTable[20];

		if (keyUsage == KeyHWAttributeValues.KEY_MANAGEMENT) {
			identifier = identifier + messageTable[19];
		} else if (keyUsage == KeyHWAttributeValues.SIGNATURE) {
			identifier = identifier + messageTable[4];
		} else {
			identifier = identifier + messageTable[3];
		}
		identifier = identifier + "";
		return (identifier);
	} // public String toString()
}
