package com.ibm.security.krb5.internal.ccache;

/**
 * The header of a version 4 credentials cache: a list of tagged fields
 * (tag 1 is the KDC time offset: seconds and microseconds).
 */
public class CCacheHeader {
    public static final int DELTA_TIME = 1;

    final int[] tags;
    final byte[][] values;

    public CCacheHeader(int[] tags, byte[][] values) {
        this.tags = tags;
        this.values = values;
    }

    /** The header the JDK and MIT write: a zero KDC time offset. */
    public CCacheHeader() {
        this(new int[] { DELTA_TIME }, new byte[][] { new byte[8] });
    }
}
