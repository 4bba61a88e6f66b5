// Stand-in for the maker's com.ibm.security.krb5.internal.Authenticator: wraps the JDK's sun.security.krb5.internal.Authenticator.
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.Asn1Exception;
import com.ibm.security.krb5.Checksum;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.PrincipalName;

import java.io.IOException;

public class Authenticator {
    public final sun.security.krb5.internal.Authenticator impl;

    public Authenticator(PrincipalName cname, Checksum cksum, int cusec, KerberosTime ctime,
            EncryptionKey subKey, Integer seqNumber, Object authorizationData) {
        // This stub drops authorizationData, unlike a real authenticator, which encodes the
        // authorization data it is given.
        impl = new sun.security.krb5.internal.Authenticator(cname.impl, cksum == null ? null : cksum.impl,
                cusec, ctime.impl, subKey == null ? null : subKey.impl, seqNumber, null);
    }

    public byte[] asn1Encode() throws IOException, Asn1Exception {
        try {
            return impl.asn1Encode();
        } catch (sun.security.krb5.Asn1Exception e) {
            throw new Asn1Exception(e.returnCode());
        }
    }
}
