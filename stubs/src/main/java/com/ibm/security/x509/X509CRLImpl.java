// Stand-in for the maker's com.ibm.security.x509.X509CRLImpl: the JDK's sun.security.x509.X509CRLImpl.
package com.ibm.security.x509;

import java.io.InputStream;
import java.security.cert.CRLException;

public class X509CRLImpl extends sun.security.x509.X509CRLImpl {

    public X509CRLImpl(byte[] crlData) throws CRLException {
        super(crlData);
    }

    public X509CRLImpl(InputStream in) throws CRLException {
        super(in);
    }
}
