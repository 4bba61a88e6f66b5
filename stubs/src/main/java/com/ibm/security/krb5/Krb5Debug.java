// Stand-in for the maker's Kerberos trace class com.ibm.security.krb5.Krb5Debug: levelled trace to System.err when -Dcom.ibm.security.krb5.debug is at or above the level.
package com.ibm.security.krb5;

public class Krb5Debug {
    private static final int LEVEL = Integer.getInteger("com.ibm.security.krb5.debug", -1);
    private final String prefix;

    public Krb5Debug(String prefix) {
        this.prefix = prefix;
    }

    public static boolean on(int level) {
        return level <= LEVEL;
    }

    public void out(int level, String msg) {
        if (on(level)) {
            System.err.println(prefix + msg);
        }
    }
}
