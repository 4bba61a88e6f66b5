// Stand-in for the maker's com.ibm.security.pkcs7.ContentInfo: a PKCS#7 ContentInfo parsed with the JDK's
// sun.security.util DER classes; a signedData content is answered as a SignedData, any other type as null.
package com.ibm.security.pkcs7;

import java.io.IOException;

public class ContentInfo {

    private final Content content;

    public ContentInfo(byte[] encoding) throws IOException {
        sun.security.util.DerValue val = new sun.security.util.DerValue(encoding);
        if (val.tag != sun.security.util.DerValue.tag_Sequence) {
            throw new ParsingException("ContentInfo is not a SEQUENCE");
        }
        sun.security.util.ObjectIdentifier type = val.data.getOID();
        Content parsed = null;
        if (type.equals(sun.security.pkcs.ContentInfo.SIGNED_DATA_OID) && val.data.available() > 0) {
            sun.security.util.DerValue explicit = val.data.getDerValue();
            if (!explicit.isContextSpecific((byte) 0) || !explicit.isConstructed()) {
                throw new ParsingException("ContentInfo content is not [0] EXPLICIT");
            }
            parsed = new SignedData(explicit.data.getDerValue().toByteArray());
        }
        this.content = parsed;
    }

    public Content getContent() {
        return content;
    }
}
