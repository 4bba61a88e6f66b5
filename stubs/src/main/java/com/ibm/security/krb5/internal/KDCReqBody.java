// Stand-in for the maker's com.ibm.security.krb5.internal.KDCReqBody: wraps the JDK's sun.security.krb5.internal.KDCReqBody.
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.EncryptedData;
import com.ibm.security.krb5.HostAddresses;
import com.ibm.security.krb5.KDCOptions;
import com.ibm.security.krb5.PrincipalName;

import java.io.IOException;

public class KDCReqBody {
    final sun.security.krb5.internal.KDCReqBody impl;

    public KDCReqBody(KDCOptions options, PrincipalName cname, PrincipalName sname,
            KerberosTime from, KerberosTime till, KerberosTime rtime, int nonce,
            int[] eTypes, HostAddresses addresses, EncryptedData authzData,
            Ticket[] additionalTickets) throws IOException {
        sun.security.krb5.internal.Ticket[] tickets = null;
        if (additionalTickets != null) {
            tickets = new sun.security.krb5.internal.Ticket[additionalTickets.length];
            for (int i = 0; i < tickets.length; i++) {
                tickets[i] = additionalTickets[i].impl;
            }
        }
        impl = new sun.security.krb5.internal.KDCReqBody(options.impl,
                cname == null ? null : cname.impl, sname == null ? null : sname.impl,
                KerberosTime.of(from), KerberosTime.of(till), KerberosTime.of(rtime), nonce, eTypes,
                addresses == null ? null : addresses.impl, authzData == null ? null : authzData.impl,
                tickets);
    }
}
