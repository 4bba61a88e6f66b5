package com.ibm.crypto.hdwrCCA.provider;

import java.security.ProviderException;

/**
 * A CCA verb answered with a non-zero return code: names the verb and keeps the verb's return and reason codes.
 */
public class JCECCARuntimeException extends ProviderException {

    private static final long serialVersionUID = 1L;

    private final int returnCode;
    private final int reasonCode;

    public JCECCARuntimeException(int severity, String verb, String message, int returnCode, int reasonCode) {
        super(verb == null ? message : verb + ": " + message);
        this.returnCode = returnCode;
        this.reasonCode = reasonCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
