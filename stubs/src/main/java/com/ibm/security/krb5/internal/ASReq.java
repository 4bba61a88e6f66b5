// Stand-in for the maker's com.ibm.security.krb5.internal.ASReq: the KRB_AS_REQ message, encoded by the JDK's sun.security.krb5.internal.ASReq.
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.Asn1Exception;

import java.io.IOException;

public class ASReq {
    private final sun.security.krb5.internal.ASReq impl;

    public ASReq(PAData[] paData, KDCReqBody body) throws IOException {
        sun.security.krb5.internal.PAData[] pa = null;
        if (paData != null) {
            pa = new sun.security.krb5.internal.PAData[paData.length];
            for (int i = 0; i < pa.length; i++) {
                pa[i] = paData[i].impl;
            }
        }
        impl = new sun.security.krb5.internal.ASReq(pa, body.impl);
    }

    public byte[] asn1Encode() throws IOException, Asn1Exception {
        try {
            return impl.asn1Encode();
        } catch (sun.security.krb5.Asn1Exception e) {
            throw new Asn1Exception(e.returnCode());
        }
    }
}
