// Stand-in for the maker's com.ibm.security.krb5.EncryptionKey: wraps the JDK's sun.security.krb5.EncryptionKey (key type and key bytes).
package com.ibm.security.krb5;

public class EncryptionKey {
    public final sun.security.krb5.EncryptionKey impl;

    public EncryptionKey(sun.security.krb5.EncryptionKey impl) {
        this.impl = impl;
    }

    public EncryptionKey(byte[] keyValue, int keyType, Integer kvno) {
        impl = new sun.security.krb5.EncryptionKey(keyValue, keyType, kvno);
    }

    public int getEType() {
        return impl.getEType();
    }

    /** The key type, i.e. the encryption type. */
    public int getKeyType() {
        return impl.getEType();
    }

    public byte[] getBytes() {
        return impl.getBytes();
    }

    public Integer getKeyVersionNumber() {
        return impl.getKeyVersionNumber();
    }
}
