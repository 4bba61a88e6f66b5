/*
 * Reads an MIT FILE credentials cache field by field through a Krb5InputStream. readVersion comes
 * first. readPrincipal and readKey then branch on lastShort, comparing it with the version values
 * 0x0501 and 0x0503. A version-4 cache is followed by readHeader, then the default principal.
 * After that, each readEntry call returns either a Credential or, for a configuration entry, a
 * CacheTag.
 */
package com.ibm.security.krb5.internal.ccache;

import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.PrincipalName;
import com.ibm.security.krb5.internal.KerberosTime;
import com.ibm.security.krb5.internal.TicketFlags;
import com.ibm.security.krb5.internal.util.Krb5InputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a credentials cache in the MIT FILE format, versions 1 to 4
 * (0x0501 to 0x0504); integers are big-endian.
 */
public class CCacheInputStream extends Krb5InputStream {
    /**
     * Realm and first name component that mark a configuration entry; CCacheOutputStream.writeTag
     * writes the same values.
     */
    static final String CONF_REALM = "X-CACHECONF:";
    static final String CONF_NAME = "krb5_ccache_conf_data";

    public CCacheInputStream(InputStream is) {
        super(is);
    }

    /** The file format version; the later reads follow it. */
    public int readVersion() throws IOException {
        return readShortField();
    }

    /** The tagged header of a version 4 cache. */
    public CCacheHeader readHeader() throws IOException {
        // left is the byte length of all tagged fields together; for example the default header
        // with one 8-byte value has left 12 and loops once.
        int left = readShort();
        java.util.List<Integer> tags = new java.util.ArrayList<>();
        java.util.List<byte[]> values = new java.util.ArrayList<>();
        while (left > 0) {
            int tag = readShort();
            int len = readShort();
            byte[] value = new byte[len];
            // A read that returns fewer bytes than the field's length is treated as a truncated
            // file; no retry is made.
            if (read(value, 0, len) != len) {
                throw new IOException("short header field");
            }
            tags.add(tag);
            values.add(value);
            // Each field costs 4 bytes (tag and length shorts) plus its value; if the lengths
            // overshoot, left goes negative and the loop still ends.
            left -= 4 + len;
        }
        int[] t = new int[tags.size()];
        for (int i = 0; i < t.length; i++) {
            t[i] = tags.get(i);
        }
        return new CCacheHeader(t, values.toArray(new byte[0][]));
    }

    public PrincipalName readPrincipal() throws IOException, KrbException {
        int type = PrincipalName.KRB_NT_PRINCIPAL;
        // Version 1 stores no name type, so KRB_NT_PRINCIPAL is assumed.
        if (lastShort != 0x0501) {
            type = readInt();
        }
        int count = readInt();
        // Version 1 counts the realm among the components, so a stored count of 3 means a realm
        // and two names.
        if (lastShort == 0x0501) {
            count--;
        }
        String realm = readString();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = readString();
        }
        return new PrincipalName(type, names, realm);
    }

    EncryptionKey readKey() throws IOException {
        int keyType = readShort();
        if (lastShort == 0x0503) {
            readShort(); // the enctype stands twice in version 3
        }
        byte[] bytes = readByteArray();
        // A null key from readByteArray becomes an empty key so the entry can still be built.
        return new EncryptionKey(bytes == null ? new byte[0] : bytes, keyType, null);
    }

    KerberosTime readTime() throws IOException {
        // Times are unsigned 32-bit seconds; the mask keeps 0x80000000 as 2147483648 seconds, i.e.
        // 2147483648000 ms, instead of a negative time.
        return new KerberosTime((readInt() & 0xffffffffL) * 1000L);
    }

    /**
     * The next entry: a Credential, or a CacheTag for a configuration entry.
     */
    public Object readEntry() throws IOException, KrbException {
        PrincipalName client = readPrincipal();
        PrincipalName server = readPrincipal();
        EncryptionKey key = readKey();
        KerberosTime authTime = readTime();
        KerberosTime startTime = readTime();
        KerberosTime endTime = readTime();
        KerberosTime renewTill = readTime();
        // One byte: any nonzero value means the ticket is encrypted in a session key.
        boolean skey = read() != 0;
        TicketFlags flags = new TicketFlags(readInt());
        // Address and authorization-data lists each start with an int count, then a short type and
        // counted bytes per item; a count of 0 gives empty arrays and a negative count throws
        // NegativeArraySizeException.
        int n = readInt();
        int[] addrTypes = new int[n];
        byte[][] addrs = new byte[n][];
        for (int i = 0; i < n; i++) {
            addrTypes[i] = readShort();
            addrs[i] = readByteArray();
        }
        n = readInt();
        int[] authzTypes = new int[n];
        byte[][] authz = new byte[n][];
        for (int i = 0; i < n; i++) {
            authzTypes[i] = readShort();
            authz[i] = readByteArray();
        }
        byte[] ticket = readByteArray();
        byte[] secondTicket = readByteArray();
        String[] sn = server.getNameStrings();
        // Only a server in the X-CACHECONF: realm with at least two components, the first being
        // krb5_ccache_conf_data, becomes a CacheTag named by the second component with the ticket
        // bytes as its value.
        if (CONF_REALM.equals(server.getRealmString()) && sn.length >= 2 && CONF_NAME.equals(sn[0])) {
            return new CacheTag(sn[1], ticket);
        }
        return new Credential(client, server, key, authTime, startTime, endTime, renewTill,
                skey, flags, addrTypes, addrs, authzTypes, authz, ticket, secondTicket);
    }
}
