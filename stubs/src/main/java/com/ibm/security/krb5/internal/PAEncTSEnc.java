// Stand-in for the maker's com.ibm.security.krb5.internal.PAEncTSEnc: the PA-ENC-TS-ENC timestamp (now), wrapping the JDK's class.
package com.ibm.security.krb5.internal;

import java.io.IOException;

public class PAEncTSEnc {
    private final sun.security.krb5.internal.PAEncTSEnc impl = new sun.security.krb5.internal.PAEncTSEnc();

    public byte[] asn1Encode() throws IOException {
        try {
            return impl.asn1Encode();
        } catch (sun.security.krb5.Asn1Exception e) {
            throw new IOException(e);
        }
    }
}
