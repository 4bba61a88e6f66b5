// Stand-in for the TLS engine's com.ibm.jsse2.SSLLogger: debug output switched on by javax.net.debug (as the JDK's
// TLS does), written through the platform logger "com.ibm.jsse2".
package com.ibm.jsse2;

final class SSLLogger {

    private static final String OPTIONS = System.getProperty("javax.net.debug");
    static final boolean isOn = OPTIONS != null && !OPTIONS.isEmpty();
    private static final System.Logger LOGGER = System.getLogger("com.ibm.jsse2");

    private SSLLogger() {
    }

    static boolean isOn(String option) {
        return isOn && (OPTIONS.contains("all") || OPTIONS.contains(option));
    }

    static void fine(String message) {
        LOGGER.log(System.Logger.Level.DEBUG, message);
    }

    static void finest(String message) {
        LOGGER.log(System.Logger.Level.TRACE, message);
    }
}
