package com.ibm.crypto.hdwrCCA.provider;

import java.io.Serializable;
import java.security.cert.Certificate;
import java.util.Date;

/**
 * A trusted certificate entry of a RACF key ring as {@link RACFInputStream} writes it for the card's key store.
 */
class TrustedCertEntryRACF implements Serializable {

    private static final long serialVersionUID = 1L;

    Date date;
    String alias;
    String certOwner;
    Certificate cert;
}
