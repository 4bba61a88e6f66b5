// Stand-in for the maker's com.ibm.security.pkcs7.ParsingException: a PKCS#7 parsing failure (an IOException),
// as the JDK's sun.security.pkcs.ParsingException.
package com.ibm.security.pkcs7;

import java.io.IOException;

public class ParsingException extends IOException {

    private static final long serialVersionUID = 1L;

    public ParsingException(String message) {
        super(message);
    }
}
