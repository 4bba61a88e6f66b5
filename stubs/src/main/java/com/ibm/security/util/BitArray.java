// Stand-in for the maker's com.ibm.security.util.BitArray: wraps the JDK's sun.security.util.BitArray.
package com.ibm.security.util;

public class BitArray {

    private final sun.security.util.BitArray bits;

    public BitArray(int length, byte[] a) {
        this.bits = new sun.security.util.BitArray(length, a);
    }

    public int length() {
        return bits.length();
    }

    public byte[] toByteArray() {
        return bits.toByteArray();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BitArray && bits.equals(((BitArray) other).bits);
    }

    @Override
    public int hashCode() {
        return bits.hashCode();
    }
}
