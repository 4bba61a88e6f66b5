// Stand-in for the maker's GSS framework settings class com.ibm.security.jgss.GSSUtil (interop switches read from system properties).
package com.ibm.security.jgss;

public class GSSUtil {
    /** Microsoft SPNEGO interop: the response token doubles as mechListMIC. */
    public static boolean useMSInterop() {
        return Boolean.getBoolean("com.ibm.security.jgss.spnego.msinterop");
    }

    /** RFC 2478 (instead of RFC 4178) SPNEGO behaviour. */
    public static boolean is2478Behavior() {
        return Boolean.getBoolean("com.ibm.security.jgss.spnego.rfc2478");
    }
}
