/*
 * Writes the MIT FILE cache format that CCacheInputStream reads, with the version kept in the base
 * stream's flags field and steering the layout. writeHeader must come first: it writes the
 * version, a tagged header for version 4, and the default principal. writeCredential or writeTag
 * then writes one entry per call. As in the reader, version-1 principals carry no name type and
 * count the realm, and version-3 keys repeat the enctype.
 */
package com.ibm.security.krb5.internal.ccache;

import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.PrincipalName;
import com.ibm.security.krb5.internal.KerberosTime;
import com.ibm.security.krb5.internal.util.Krb5OutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a credentials cache in the MIT FILE format; the version
 * (0x0501 to 0x0504) is the stream's flags, 0x0503 unless given.
 */
public class CCacheOutputStream extends Krb5OutputStream {
    public CCacheOutputStream(OutputStream os) {
        super(os);
    }

    /**
     * version becomes the stream's flags, which every later write checks.
     */
    public CCacheOutputStream(OutputStream os, int version) {
        super(os, version);
    }

    /** The version, the header of version 4 and the cache's principal. */
    public void writeHeader(PrincipalName principal) throws IOException {
        writeShort(flags);
        if (flags == 0x0504) {
            CCacheHeader header = new CCacheHeader();
            // Header length is 4 bytes of tag and length per field plus the value, so the default
            // single 8-byte offset gives 12.
            int len = 0;
            for (byte[] v : header.values) {
                len += 4 + v.length;
            }
            writeShort(len);
            for (int i = 0; i < header.tags.length; i++) {
                writeShort(header.tags[i]);
                writeShort(header.values[i].length);
                write(header.values[i]);
            }
        }
        writePrincipal(principal);
    }

    void writePrincipal(PrincipalName p) throws IOException {
        String[] names = p.getNameStrings();
        // Version 1 writes only a component count that includes the realm, e.g. 3 for a realm and
        // two names.
        if (flags == 0x0501) {
            writeInt(names.length + 1);
        } else {
            writeInt(p.getNameType());
            writeInt(names.length);
        }
        writeCounted(p.getRealmString());
        for (String n : names) {
            writeCounted(n);
        }
    }

    private void writeCounted(String s) throws IOException {
        // Null and empty strings are both written as a bare zero length with no bytes.
        if (s == null || s.isEmpty()) {
            writeInt(0);
        } else {
            writeString(s);
        }
    }

    private void writeData(byte[] b) throws IOException {
        // A null array is written as a zero length, the same as an empty array.
        if (b == null) {
            writeInt(0);
        } else {
            writeInt(b.length);
            write(b);
        }
    }

    private void writeTime(KerberosTime t) throws IOException {
        // Milliseconds become whole seconds, truncated, so 1500 ms is written as 1 and read back
        // as 1000 ms; null is written as 0.
        writeInt(t == null ? 0 : (int) (t.getTime() / 1000L));
    }

    public void writeCredential(Credential c) throws IOException {
        writePrincipal(c.client);
        writePrincipal(c.server);
        EncryptionKey key = c.key;
        writeShort(key.getEType());
        // Version 3 writes the enctype twice, matching the extra short the reader skips.
        if (flags == 0x0503) {
            writeShort(key.getEType());
        }
        writeData(key.getBytes());
        writeTime(c.authTime);
        writeTime(c.startTime);
        writeTime(c.endTime);
        writeTime(c.renewTill);
        writeByte(c.isEncInSKey ? 1 : 0);
        // Null options become flags 0 and null address or authorization arrays become a count of
        // 0; otherwise addrs and authzData must have at least as many entries as their type
        // arrays.
        writeInt(c.options == null ? 0 : c.options.toInt());
        int n = c.addrTypes == null ? 0 : c.addrTypes.length;
        writeInt(n);
        for (int i = 0; i < n; i++) {
            writeShort(c.addrTypes[i]);
            writeData(c.addrs[i]);
        }
        n = c.authzTypes == null ? 0 : c.authzTypes.length;
        writeInt(n);
        for (int i = 0; i < n; i++) {
            writeShort(c.authzTypes[i]);
            writeData(c.authzData[i]);
        }
        writeData(c.ticket);
        writeData(c.secondTicket);
    }

    /** A configuration entry, stored as a credential of the principal for krb5_ccache_conf_data/name. */
    public void writeTag(PrincipalName principal, CacheTag tag) throws IOException {
        PrincipalName server;
        try {
            // The server name pairs CONF_NAME with the tag name in CONF_REALM so readEntry
            // recognizes the entry; a KrbException from PrincipalName is rethrown as IOException.
            server = new PrincipalName(PrincipalName.KRB_NT_PRINCIPAL,
                    new String[] { CCacheInputStream.CONF_NAME, tag.getName() }, CCacheInputStream.CONF_REALM);
        } catch (com.ibm.security.krb5.KrbException e) {
            throw new IOException(e);
        }
        // The entry carries an empty key of type 0, no times (each written as 0), no flags,
        // addresses or authorization data, and the tag's data as its ticket.
        writeCredential(new Credential(principal, server, new EncryptionKey(new byte[0], 0, null),
                null, null, null, null, false, null, null, null, null, null, tag.getData(), null));
    }
}
