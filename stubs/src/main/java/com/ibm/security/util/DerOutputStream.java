// Stand-in for the maker's com.ibm.security.util.DerOutputStream: a byte stream whose put methods hand the
// encoding to the JDK's sun.security.util.DerOutputStream.
package com.ibm.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class DerOutputStream extends ByteArrayOutputStream {

    public DerOutputStream() {
        super();
    }

    public DerOutputStream(int size) {
        super(size);
    }

    private void append(sun.security.util.DerOutputStream encoded) {
        byte[] bytes = encoded.toByteArray();
        write(bytes, 0, bytes.length);
    }

    public void write(byte tag, byte[] buf) throws IOException {
        sun.security.util.DerOutputStream out = new sun.security.util.DerOutputStream();
        out.write(tag, buf);
        append(out);
    }

    public void write(byte tag, DerOutputStream out) throws IOException {
        write(tag, out.toByteArray());
    }

    public void putDerValue(DerValue val) throws IOException {
        byte[] bytes = val.toByteArray();
        write(bytes, 0, bytes.length);
    }

    public void putInteger(BigInteger i) throws IOException {
        sun.security.util.DerOutputStream out = new sun.security.util.DerOutputStream();
        out.putInteger(i);
        append(out);
    }

    public void putInteger(int i) throws IOException {
        sun.security.util.DerOutputStream out = new sun.security.util.DerOutputStream();
        out.putInteger(i);
        append(out);
    }

    /** An ENUMERATED: encoded as an INTEGER of the same value, under the ENUMERATED tag. */
    public void putEnumerated(BigInteger i) throws IOException {
        sun.security.util.DerOutputStream out = new sun.security.util.DerOutputStream();
        out.putInteger(i);
        byte[] bytes = out.toByteArray();
        bytes[0] = DerValue.tag_Enumerated;
        write(bytes, 0, bytes.length);
    }

    public void putBitString(byte[] bits) throws IOException {
        sun.security.util.DerOutputStream out = new sun.security.util.DerOutputStream();
        out.putBitString(bits);
        append(out);
    }

    public void putOctetString(byte[] octets) throws IOException {
        sun.security.util.DerOutputStream out = new sun.security.util.DerOutputStream();
        out.putOctetString(octets);
        append(out);
    }

    public void putNull() throws IOException {
        sun.security.util.DerOutputStream out = new sun.security.util.DerOutputStream();
        out.putNull();
        append(out);
    }

    public void putOID(ObjectIdentifier oid) throws IOException {
        sun.security.util.DerOutputStream out = new sun.security.util.DerOutputStream();
        out.putOID(oid.jdk());
        append(out);
    }

    public void putSequence(DerValue[] seq) throws IOException {
        sun.security.util.DerOutputStream out = new sun.security.util.DerOutputStream();
        sun.security.util.DerValue[] values = new sun.security.util.DerValue[seq.length];
        for (int i = 0; i < seq.length; i++) {
            values[i] = seq[i].jdk();
        }
        out.putSequence(values);
        append(out);
    }

    public void putPrintableString(String s) throws IOException {
        sun.security.util.DerOutputStream out = new sun.security.util.DerOutputStream();
        out.putPrintableString(s);
        append(out);
    }

    public void putUTF8String(String s) throws IOException {
        sun.security.util.DerOutputStream out = new sun.security.util.DerOutputStream();
        out.putUTF8String(s);
        append(out);
    }
}
