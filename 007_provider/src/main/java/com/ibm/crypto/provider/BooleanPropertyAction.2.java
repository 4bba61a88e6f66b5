/*
 * Reports, as a PrivilegedAction, whether one system property, whose name the static initializer
 * builds, is set to true.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;

final class BooleanPropertyAction implements PrivilegedAction<Boolean> {

    public Boolean run() {
        // Boolean.getBoolean yields true only when the property's value is a case-insensitive
        // "true"; an absent property or any other value gives false.
        return Boolean.getBoolean(strings);
    }

    private static final String strings;
    static {
	    char[] dataArray1;
	    char[] decryptArray1 = "".toCharArray();
	    dataArray1 = decryptArray1;
	    // Each char is XORed with one of five keys, picked by its index mod 5.
	    for (int i = 0, dataLen1 = dataArray1.length; i < dataLen1; i++)
	    	dataArray1[i] = (char) (dataArray1[i] ^ (i % 5 == 0 ? 43 : i % 5 == 1 ? 5
	    			: i % 5 == 2 ? 117 : i % 5 == 3 ? 39 : 30));
	    strings = (new String(dataArray1)).intern();
	}

}
