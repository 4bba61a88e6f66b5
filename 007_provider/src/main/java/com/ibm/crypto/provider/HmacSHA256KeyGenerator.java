package com.ibm.crypto.provider;

/**
 * This class constitutes the SHA256 implementation of the Keyed-Hashing for 
 * Message Authentication (HMAC) algorithm keys.
 *
 */
public final class HmacSHA256KeyGenerator extends RandomKeyGenerator {

    /**
     * Creates a HmacSHA256 key generator.
     */
    public HmacSHA256KeyGenerator() {
	super(strings[1], 64);

	if (!IBMJCE.isClassVerified(getClass()))
	    throw new SecurityException(strings[0]);
    }
    //--------------------------------------------------------------
    //
    // Static Strings
    //
    //--------------------------------------------------------------
    static private final String[] strings;

    static {
	strings = new String[]{"", ""};

	// Each string is stored XORed with a repeating five-char mask
	char[] mask = {103, 11, 113, 47, 2};
	for (int n = 0; n < strings.length; n++) {
	    char[] chars = strings[n].toCharArray();
	    for (int i = 0; i < chars.length; i++)
		chars[i] = (char) (chars[i] ^ mask[i % 5]);
	    strings[n] = new String(chars).intern();
	}
    }
}
