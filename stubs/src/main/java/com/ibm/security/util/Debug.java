// Stand-in for the maker's com.ibm.security.util.Debug: hands on to the JDK's sun.security.util.Debug
// (null from getInstance unless the java.security.debug property names the component).
package com.ibm.security.util;

public final class Debug {

    private final sun.security.util.Debug out;

    private Debug(sun.security.util.Debug out) {
        this.out = out;
    }

    public static Debug getInstance(String component) {
        sun.security.util.Debug d = sun.security.util.Debug.getInstance(component);
        return d == null ? null : new Debug(d);
    }

    public void println(String message) {
        out.println(message);
    }

    public static String toString(byte[] b) {
        return sun.security.util.Debug.toString(b);
    }
}
