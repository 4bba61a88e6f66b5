package com.ibm.crypto.provider;

/**
 * This class constitutes the SHA224 implementation of the Keyed-Hashing for 
 * Message Authentication (HMAC) algorithm keys.
 *
 */
public final class HmacSHA224KeyGenerator extends RandomKeyGenerator {

    /**
     * Creates a HmacSHA224 key generator.
     */
    public HmacSHA224KeyGenerator() {
        super(strings[0], 64);
	if (!IBMJCE.isClassVerified(getClass()))
	    throw new SecurityException(strings[1]);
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
	char[] mask = {126, 19, 57, 38, 126};
	for (int n = 0; n < strings.length; n++) {
	    char[] chars = strings[n].toCharArray();
	    for (int i = 0; i < chars.length; i++)
		chars[i] = (char) (chars[i] ^ mask[i % 5]);
	    strings[n] = new String(chars).intern();
	}
    }
}
