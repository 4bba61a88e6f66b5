// Stand-in for the maker's com.ibm.security.krb5.Checksum: a checksum type and value, wrapping the JDK's sun.security.krb5.Checksum.
package com.ibm.security.krb5;

public class Checksum {
    public final sun.security.krb5.Checksum impl;

    public Checksum(byte[] checksum, int type) {
        impl = new sun.security.krb5.Checksum(checksum, type);
    }

    /** A keyed checksum of the type over the data, with the key usage. */
    public Checksum(int type, byte[] data, EncryptionKey key, int usage) throws KrbException {
        try {
            impl = new sun.security.krb5.Checksum(type, data, key.impl, usage);
        } catch (sun.security.krb5.KrbException e) {
            throw new KrbException(e);
        }
    }

    public byte[] getBytes() {
        return impl.getBytes();
    }
}
