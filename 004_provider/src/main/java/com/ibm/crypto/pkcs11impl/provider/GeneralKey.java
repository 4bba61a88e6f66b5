package com.ibm.crypto.pkcs11impl.provider;

/**
 * Trace-only counters of the sessions held by this provider's general (secret) keys. They change
 * only while key-cleanup or object-count tracing is on; Session.printSessionStats prints them.
 */
public class GeneralKey {

    static int totalOpenHardwareSessions5 = 0;
    static int totalOpenHardwareSessions6 = 0;
    static int totalOpenHardwareSessions7 = 0;
    static int totalOpenHardwareSessions8 = 0;

    private GeneralKey() {
    }
}
