// Stand-in for the maker's com.ibm.security.pkcs7.SignedData: a bare PKCS#7 SignedData, parsed by the JDK's
// sun.security.pkcs.PKCS7 (certificates and CRLs).
package com.ibm.security.pkcs7;

import java.io.IOException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

public class SignedData implements Content {

    private final sun.security.pkcs.PKCS7 pkcs7;

    /** Parses the DER encoding of a SignedData (not wrapped in a ContentInfo). */
    public SignedData(byte[] encoding) throws IOException {
        sun.security.util.DerOutputStream body = new sun.security.util.DerOutputStream();
        body.putOID(sun.security.pkcs.ContentInfo.SIGNED_DATA_OID);
        body.write(sun.security.util.DerValue.createTag(sun.security.util.DerValue.TAG_CONTEXT, true, (byte) 0),
                encoding);
        sun.security.util.DerOutputStream contentInfo = new sun.security.util.DerOutputStream();
        contentInfo.write(sun.security.util.DerValue.tag_Sequence, body);
        this.pkcs7 = new sun.security.pkcs.PKCS7(contentInfo.toByteArray());
    }

    /** The certificates carried, or null when there are none. */
    public X509Certificate[] getCertificates() {
        return pkcs7.getCertificates();
    }

    /** The CRLs carried, or null when there are none. */
    public X509CRL[] getCRLs() {
        return pkcs7.getCRLs();
    }
}
