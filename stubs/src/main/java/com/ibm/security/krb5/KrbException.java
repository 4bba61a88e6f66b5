// Stand-in for the maker's com.ibm.security.krb5.KrbException: a Kerberos error code with its text, as the JDK's sun.security.krb5.KrbException.
package com.ibm.security.krb5;

public class KrbException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int returnCode;

    public KrbException(int returnCode) {
        super(sun.security.krb5.KrbException.errorMessage(returnCode));
        this.returnCode = returnCode;
    }

    public KrbException(String message, int returnCode) {
        super(message == null || message.isEmpty()
                ? sun.security.krb5.KrbException.errorMessage(returnCode) : message);
        this.returnCode = returnCode;
    }

    public KrbException(int returnCode, String message) {
        this(message, returnCode);
    }

    /** Wraps an error of the JDK's Kerberos. */
    public KrbException(sun.security.krb5.KrbException e) {
        super(e.getMessage(), e);
        this.returnCode = e.returnCode();
    }

    public int returnCode() {
        return returnCode;
    }
}
