package com.ibm.crypto.hdwrCCA.provider;

import java.io.Serializable;
import java.security.cert.Certificate;
import java.util.Date;

/**
 * A private-key entry of a RACF key ring as {@link RACFInputStream} writes it for the card's key store: the
 * key's token sealed by the {@link KeyProtector}, its hardware attributes and its certificate chain.
 */
class HWKeyEntryRACF implements Serializable {

    private static final long serialVersionUID = 1L;

    Date date;
    String alias;
    String certOwner;
    Certificate[] chain;
    int keyType;
    KeyHWAttributes keyAttribs;
    SealedTokenForKeyProtector encToken;
    SealedTokenForKeyProtector externalKeyToken;
    SealedTokenForKeyProtector encodedPrivateKey;
}
