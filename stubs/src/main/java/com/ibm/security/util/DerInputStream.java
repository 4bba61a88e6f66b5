// Stand-in for the maker's com.ibm.security.util.DerInputStream: wraps the JDK's sun.security.util.DerInputStream
// (getInteger() answers a BigInteger here).
package com.ibm.security.util;

import java.io.IOException;
import java.math.BigInteger;

public class DerInputStream {

    private final sun.security.util.DerInputStream in;

    DerInputStream(sun.security.util.DerInputStream in) {
        this.in = in;
    }

    public DerInputStream(byte[] data) throws IOException {
        this.in = new sun.security.util.DerInputStream(data);
    }

    public DerInputStream(byte[] data, int offset, int len, boolean allowBER) {
        this.in = new sun.security.util.DerInputStream(data, offset, len, allowBER);
    }

    public DerValue getDerValue() throws IOException {
        return new DerValue(in.getDerValue());
    }

    public BigInteger getInteger() throws IOException {
        return in.getBigInteger();
    }

    public BigInteger getBigInteger() throws IOException {
        return in.getBigInteger();
    }

    public BigInteger getPositiveBigInteger() throws IOException {
        return in.getPositiveBigInteger();
    }

    public BigInteger getEnumerated() throws IOException {
        sun.security.util.DerValue val = in.getDerValue();
        if (val.tag != sun.security.util.DerValue.tag_Enumerated) {
            throw new IOException("DerInputStream.getEnumerated, not an ENUMERATED " + val.tag);
        }
        return new BigInteger(val.getDataBytes());
    }

    public byte[] getBitString() throws IOException {
        return in.getBitString();
    }

    public byte[] getOctetString() throws IOException {
        return in.getOctetString();
    }

    public ObjectIdentifier getOID() throws IOException {
        return new ObjectIdentifier(in.getOID());
    }

    public DerValue[] getSequence(int startLen) throws IOException {
        return DerValue.wrapAll(in.getSequence(startLen));
    }

    public DerValue[] getSet(int startLen) throws IOException {
        return DerValue.wrapAll(in.getSet(startLen));
    }

    public void reset() {
        in.reset();
    }

    public int available() {
        return in.available();
    }
}
