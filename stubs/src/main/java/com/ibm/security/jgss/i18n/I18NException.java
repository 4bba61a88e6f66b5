// Stand-in for the maker's localized exception helper com.ibm.security.jgss.i18n.I18NException: each throw* method always throws; the message is the key with its arguments.
package com.ibm.security.jgss.i18n;

import java.io.IOException;
import java.util.Arrays;

import org.ietf.jgss.GSSException;

public class I18NException {
    private static String text(String key, Object[] args) {
        return args == null ? key : key + " " + Arrays.toString(args);
    }

    public static void throwGSSException(int major, int minor, String key, Object[] args) throws GSSException {
        throw new GSSException(major, minor, text(key, args));
    }

    public static void throwGSSException(int major, int minor, String key) throws GSSException {
        throw new GSSException(major, minor, key);
    }

    public static void throwIOException(String key, Object[] args) throws IOException {
        throw new IOException(text(key, args));
    }

    public static void throwIOException(String key) throws IOException {
        throw new IOException(key);
    }

    public static void throwIllegalArgumentException(String key, Object[] args) {
        throw new IllegalArgumentException(text(key, args));
    }

    public static void throwIllegalArgumentException(String key) {
        throw new IllegalArgumentException(key);
    }
}
