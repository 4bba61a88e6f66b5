/*
 * Reads a system property as a boolean inside a privileged action, for use with
 * AccessController.doPrivileged; the property name is built once at class load.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;

final class BooleanPropertyAction2 implements PrivilegedAction<Boolean> {
    private static final String propertyName;
    static {
	char[] s;
	s = "".toCharArray();
	for (int i = 0, len = s.length; i < len; i++) {
	    switch (i % 5) {
	    case 0: s[i] ^= 'x'; break;
	    case 1: s[i] ^= '&'; break;
	    case 2: s[i] ^= 'J'; break;
	    case 3: s[i] ^= 'S'; break;
	    default: s[i] ^= '\u0012'; break;
	    }
	}
        propertyName = (new String(s)).intern();
    }

    @Override
    public Boolean run() {
        // Boolean.getBoolean returns true only when the property exists and equals "true",
        // ignoring case.
        return Boolean.getBoolean(propertyName);
    }
}
