// Stand-in for the maker's com.ibm.misc.BASE64Decoder: hands on to the JDK's java.util.Base64 (MIME decoder,
// which skips line breaks as the PEM text has them).
package com.ibm.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
