// Stand-in for the ORB runtime's version class (com.ibm.rmi.util.Version), which is not served.
// It reports a runtime of the same major version as the RMI-IIOP compiler, so the compiler's
// Version finds a loadable, compatible runtime.
package com.ibm.rmi.util;

public class Version {
    private static final short VERSION_MAJOR = 6144;

    public static String getBuildLevel() {
        return "stand-in";
    }

    public static short getVersionMajor() {
        return VERSION_MAJOR;
    }
}
