// Stand-in for the maker's com.ibm.misc.HexDumpEncoder: hands on to the JDK's sun.security.util.HexDumpEncoder.
package com.ibm.misc;

public class HexDumpEncoder {

    private final sun.security.util.HexDumpEncoder encoder = new sun.security.util.HexDumpEncoder();

    public String encode(byte[] buf) {
        return encoder.encode(buf);
    }

    public String encodeBuffer(byte[] buf) {
        return encoder.encodeBuffer(buf);
    }
}
