// Stand-in for the maker's com.ibm.security.krb5.internal.APReq: the Kerberos AP-REQ message, parsed and encoded by the JDK's sun.security.krb5.internal.APReq.
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.Asn1Exception;
import com.ibm.security.krb5.KrbException;

import java.io.IOException;

public class APReq {
    public final sun.security.krb5.internal.APReq impl;

    public APReq(APOptions options, Ticket ticket, com.ibm.security.krb5.EncryptedData authenticator) {
        impl = new sun.security.krb5.internal.APReq(options == null ? new sun.security.krb5.internal.APOptions()
                : options.impl, ticket.impl, authenticator.impl);
    }

    public APReq(byte[] encoding) throws KrbException, IOException {
        try {
            impl = new sun.security.krb5.internal.APReq(encoding);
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
