// Stand-in for the TLS engine's com.ibm.jsse2.CryptoUtil: reads a boolean setting from the system properties.
package com.ibm.jsse2;

final class CryptoUtil {

    private CryptoUtil() {
    }

    static boolean getBoolean(String name, boolean defaultValue) {
        String value = System.getProperties().getProperty(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }
}
