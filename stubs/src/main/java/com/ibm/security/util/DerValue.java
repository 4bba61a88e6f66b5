// Stand-in for the maker's com.ibm.security.util.DerValue: wraps the JDK's sun.security.util.DerValue
// (getInteger() answers a BigInteger, getOID() and getData() answer this package's wrappers).
package com.ibm.security.util;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Date;

public class DerValue {

    public static final byte tag_Boolean = sun.security.util.DerValue.tag_Boolean;
    public static final byte tag_Integer = sun.security.util.DerValue.tag_Integer;
    public static final byte tag_OctetString = sun.security.util.DerValue.tag_OctetString;
    public static final byte tag_Null = sun.security.util.DerValue.tag_Null;
    public static final byte tag_ObjectId = sun.security.util.DerValue.tag_ObjectId;
    public static final byte tag_Enumerated = sun.security.util.DerValue.tag_Enumerated;
    public static final byte tag_UtcTime = sun.security.util.DerValue.tag_UtcTime;
    public static final byte tag_GeneralizedTime = sun.security.util.DerValue.tag_GeneralizedTime;
    public static final byte tag_Sequence = sun.security.util.DerValue.tag_Sequence;

    /** The tag of this value. */
    public byte tag;

    /** The contents of this value. */
    public final DerInputStream data;

    private final sun.security.util.DerValue value;

    DerValue(sun.security.util.DerValue value) {
        this.value = value;
        this.tag = value.tag;
        this.data = new DerInputStream(value.data);
    }

    public DerValue(byte[] encoding) throws IOException {
        this(new sun.security.util.DerValue(encoding));
    }

    public DerValue(InputStream in) throws IOException {
        this(new sun.security.util.DerValue(in));
    }

    public DerValue(byte tag, byte[] value) {
        this(new sun.security.util.DerValue(tag, value));
    }

    static DerValue[] wrapAll(sun.security.util.DerValue[] values) {
        DerValue[] out = new DerValue[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = new DerValue(values[i]);
        }
        return out;
    }

    sun.security.util.DerValue jdk() {
        if (value.tag != tag) {
            value.resetTag(tag);
        }
        return value;
    }

    public static byte createTag(byte tagClass, boolean form, byte val) {
        return sun.security.util.DerValue.createTag(tagClass, form, val);
    }

    public byte getTag() {
        return tag;
    }

    public DerInputStream getData() {
        return data;
    }

    public DerInputStream toDerInputStream() throws IOException {
        return new DerInputStream(jdk().toDerInputStream());
    }

    public BigInteger getInteger() throws IOException {
        return jdk().getBigInteger();
    }

    public BigInteger getBigInteger() throws IOException {
        return jdk().getBigInteger();
    }

    public boolean getBoolean() throws IOException {
        return jdk().getBoolean();
    }

    public byte[] getOctetString() throws IOException {
        return jdk().getOctetString();
    }

    public ObjectIdentifier getOID() throws IOException {
        return new ObjectIdentifier(jdk().getOID());
    }

    public String getAsString() throws IOException {
        return jdk().getAsString();
    }

    public String getPrintableString() throws IOException {
        return jdk().getPrintableString();
    }

    public byte[] getDataBytes() throws IOException {
        return jdk().getDataBytes();
    }

    public Date getUTCTime() throws IOException {
        return jdk().getUTCTime();
    }

    public Date getGeneralizedTime() throws IOException {
        return jdk().getGeneralizedTime();
    }

    public int length() {
        return value.length();
    }

    public byte[] toByteArray() throws IOException {
        return jdk().toByteArray();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DerValue && jdk().equals(((DerValue) other).jdk());
    }

    @Override
    public int hashCode() {
        return jdk().hashCode();
    }

    @Override
    public String toString() {
        return jdk().toString();
    }
}
