/*
 * Hands JavaKeyStore and PKCS12KeyStoreOracle, each paired with a name from the string table, to
 * the FallbackKeyStore constructor. How a key store picks between the two classes is left entirely
 * to that superclass.
 */
package com.ibm.crypto.provider;

public final class JavaKeyStore$DualFormatJKS extends FallbackKeyStore {
	private static final String[] strings = getStrings();

	// Decodes the class's obfuscated string table.
	private static final String[] getStrings() {
		String[] encoded = { "", "" };
		int[] mask = { 97, 44, 43, 106, 24 };
		String[] result = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ mask[i % 5]);
			}
			result[n] = new String(chars).intern();
		}
		return result;
	}

	public JavaKeyStore$DualFormatJKS() {
		// The order is name, class, name, class, so strings[0] goes with JavaKeyStore and
		// strings[1] goes with PKCS12KeyStoreOracle.
		super(strings[0], JavaKeyStore.class, strings[1], PKCS12KeyStoreOracle.class);
	}
}
