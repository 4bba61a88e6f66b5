// Stand-in for the maker's com.ibm.misc.IOUtils: hands on to the JDK's sun.security.util.IOUtils.
package com.ibm.misc;

import java.io.IOException;
import java.io.InputStream;

public final class IOUtils {

    private IOUtils() {
    }

    public static byte[] readExactlyNBytes(InputStream is, int length) throws IOException {
        return sun.security.util.IOUtils.readExactlyNBytes(is, length);
    }
}
