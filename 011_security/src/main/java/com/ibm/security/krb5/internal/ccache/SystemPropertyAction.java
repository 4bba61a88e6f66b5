/*
 * Reads one system property whose name is decoded at class initialisation, packaged as a
 * PrivilegedAction so it can run inside a privileged block. The constructor only keeps the given
 * cache reference.
 */
package com.ibm.security.krb5.internal.ccache;

import java.security.PrivilegedAction;

class SystemPropertyAction implements PrivilegedAction<Object> {
    final CredentialsCache2 cache;

    SystemPropertyAction(CredentialsCache2 cache){
        this.cache = cache;
    }

    private static final String strings;

    @Override
    public Object run() {
        // Returns the property value, or null when that property is not set.
        return System.getProperty(strings);
    }

    static {
        // The name is decoded once by XORing each character with a key chosen by position from a
        // five-key cycle, then interned.
        char[] values = "".toCharArray();
        int operation = 0;
        if (values.length > 0) do {
            int key;
            switch (operation % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 68;
                    break;
            }
            values[operation] = (char) (values[operation] ^ key);
            operation++;
        } while (operation < values.length);

        strings = new String(values).intern();
    }
}
