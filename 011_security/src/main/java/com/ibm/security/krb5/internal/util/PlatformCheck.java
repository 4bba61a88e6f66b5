package com.ibm.security.krb5.internal.util;

/**
 * Tells whether the runtime is on z/OS, where string fields of Kerberos
 * files are not in the ASCII family of charsets.
 */
class PlatformCheck {
    static boolean isPlatform() {
        String os = System.getProperty("os.name");
        return os != null && (os.equals("z/OS") || os.equals("OS/390"));
    }
}
