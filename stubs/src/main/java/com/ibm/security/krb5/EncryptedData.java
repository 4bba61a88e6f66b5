// Stand-in for the maker's com.ibm.security.krb5.EncryptedData: wraps the JDK's sun.security.krb5.EncryptedData (RFC 3961 encryption with a key usage).
package com.ibm.security.krb5;

import java.io.IOException;

public class EncryptedData {
    public final sun.security.krb5.EncryptedData impl;

    public EncryptedData(EncryptionKey key, byte[] plain, int usage) throws KrbException {
        try {
            impl = new sun.security.krb5.EncryptedData(key.impl, plain, usage);
        } catch (sun.security.krb5.KrbException e) {
            throw new KrbException(e);
        }
    }

    /** The RFC 3961 encryption of plain; the JDK's types take no caller IV (ivec is null). */
    public EncryptedData(EncryptionKey key, byte[] plain, byte[] ivec, int usage) throws KrbException {
        this(key, plain, usage);
    }

    /** The cipher text. */
    public byte[] getBytes() {
        return impl.getBytes();
    }

    public static boolean isRc4HMacEncType(int etype) {
        return etype == sun.security.krb5.EncryptedData.ETYPE_ARCFOUR_HMAC
                || etype == sun.security.krb5.EncryptedData.ETYPE_ARCFOUR_HMAC_EXP;
    }

    public static boolean isDesEncType(int etype) {
        return etype == sun.security.krb5.EncryptedData.ETYPE_DES_CBC_CRC
                || etype == sun.security.krb5.EncryptedData.ETYPE_DES_CBC_MD4
                || etype == sun.security.krb5.EncryptedData.ETYPE_DES_CBC_MD5;
    }

    public byte[] asn1Encode() throws IOException, Asn1Exception {
        try {
            return impl.asn1Encode();
        } catch (sun.security.krb5.Asn1Exception e) {
            throw new Asn1Exception(e.returnCode());
        }
    }
}
