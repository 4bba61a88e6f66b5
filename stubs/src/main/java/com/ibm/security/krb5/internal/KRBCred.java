// Stand-in for the maker's com.ibm.security.krb5.internal.KRBCred: the Kerberos KRB-CRED message, parsed and encoded by the JDK's sun.security.krb5.internal.KRBCred.
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.Asn1Exception;
import com.ibm.security.krb5.KrbException;

import java.io.IOException;

public class KRBCred {
    public final sun.security.krb5.internal.KRBCred impl;

    public KRBCred(byte[] encoding) throws KrbException, IOException {
        try {
            impl = new sun.security.krb5.internal.KRBCred(encoding);
        } catch (sun.security.krb5.KrbException e) {
            throw new KrbException(e);
        }
    }

    public byte[] asn1Encode() throws IOException, Asn1Exception {
        try {
            return impl.asn1Encode();
        } catch (sun.security.krb5.Asn1Exception e) {
            throw new Asn1Exception(e.returnCode());
        }
    }
}
