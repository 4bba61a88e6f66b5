// Stand-in for the maker's com.ibm.security.krb5.internal.Ticket: wraps the JDK's sun.security.krb5.internal.Ticket.
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.Asn1Exception;
import com.ibm.security.krb5.KrbException;

import java.io.IOException;

public class Ticket {
    public final sun.security.krb5.internal.Ticket impl;

    public Ticket(sun.security.krb5.internal.Ticket impl) {
        this.impl = impl;
    }

    public Ticket(byte[] encoding) throws KrbException, IOException {
        try {
            impl = new sun.security.krb5.internal.Ticket(encoding);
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
