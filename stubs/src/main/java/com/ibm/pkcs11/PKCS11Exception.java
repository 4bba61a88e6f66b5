// Stand-in for the maker's PKCS#11 Java wrapper exception (com.ibm.pkcs11, not served): an unchecked
// exception carrying the PKCS#11 return value (CKR_*) or a message.
package com.ibm.pkcs11;

public class PKCS11Exception extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public PKCS11Exception(int errorCode) {
        super("PKCS#11 error 0x" + Integer.toHexString(errorCode));
        this.errorCode = errorCode;
    }

    public PKCS11Exception(String message) {
        super(message);
        this.errorCode = 0;
    }

    /** Converts an exception of the JDK's wrapper, keeping its return value. */
    static PKCS11Exception of(sun.security.pkcs11.wrapper.PKCS11Exception e) {
        PKCS11Exception ex = new PKCS11Exception((int) e.getErrorCode(), e.getMessage());
        ex.initCause(e);
        return ex;
    }

    private PKCS11Exception(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
