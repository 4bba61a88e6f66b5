// Stand-in for the maker's com.ibm.security.util.KeyUtil: hands on to the JDK's sun.security.util.KeyUtil.
package com.ibm.security.util;

import java.security.InvalidKeyException;
import java.security.Key;

public final class KeyUtil {

    private KeyUtil() {
    }

    /** Checks a public key (e.g. a DH or EC public value) as the JDK does before a key agreement. */
    public static void validate(Key key) throws InvalidKeyException {
        sun.security.util.KeyUtil.validate(key);
    }

    public static byte[] trimZeroes(byte[] b) {
        return sun.security.util.KeyUtil.trimZeroes(b);
    }
}
