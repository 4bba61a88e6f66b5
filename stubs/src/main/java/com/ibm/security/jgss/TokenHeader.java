// Stand-in for the maker's com.ibm.security.jgss.TokenHeader: the RFC 2743 section 3.1 token framing (0x60, length, mechanism OID, inner token), read and written by the JDK's sun.security.jgss.GSSHeader.
package com.ibm.security.jgss;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

import sun.security.jgss.GSSHeader;
import sun.security.util.ObjectIdentifier;

public class TokenHeader {
    private final Oid mech;
    private final byte[] mechToken;

    /** A token of the mechanism around the inner token. */
    public TokenHeader(Oid mech, byte[] mechToken) {
        this.mech = mech;
        this.mechToken = mechToken;
    }

    /** Reads a framed token; the inner token is read in full. */
    public TokenHeader(InputStream is, boolean readMechToken) throws IOException, GSSException {
        GSSHeader h = new GSSHeader(is);
        mech = new Oid(h.getOid().toString());
        if (readMechToken) {
            mechToken = new byte[h.getMechTokenLength()];
            new DataInputStream(is).readFully(mechToken);
        } else {
            mechToken = null;
        }
    }

    public TokenHeader(byte[] token, boolean readMechToken) throws IOException, GSSException {
        this(new ByteArrayInputStream(token), readMechToken);
    }

    public Oid getMechanism() {
        return mech;
    }

    public byte[] getMechToken() {
        return mechToken;
    }

    public byte[] asn1Encode() throws GSSException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new GSSHeader(ObjectIdentifier.of(mech.toString()), mechToken.length).encode(out);
            out.write(mechToken);
            return out.toByteArray();
        } catch (IOException e) {
            throw new GSSException(GSSException.FAILURE, 0, e.toString());
        }
    }
}
