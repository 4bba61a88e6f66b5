// Stand-in for the maker's GSS framework trace class com.ibm.security.jgss.Debug: levelled trace to System.err when -Dcom.ibm.security.jgss.debug is at or above the level.
package com.ibm.security.jgss;

public class Debug {
    private static final int LEVEL = Integer.getInteger("com.ibm.security.jgss.debug", -1);

    public boolean on() {
        return LEVEL >= 0;
    }

    public boolean on(int level) {
        return level <= LEVEL;
    }

    public void out(int level, String msg) {
        if (on(level)) {
            System.err.println("[jgss] " + msg);
        }
    }

    public void out(int level, byte[] data) {
        if (on(level)) {
            System.err.println("[jgss] " + (data == null ? "null" : java.util.HexFormat.of().formatHex(data)));
        }
    }
}
