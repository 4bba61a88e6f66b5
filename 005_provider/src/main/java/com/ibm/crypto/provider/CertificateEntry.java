/*
 * Holds one certificate for a PKCS12KeyStoreS, keeping a fixed reference to its owning store.
 */
package com.ibm.crypto.provider;

import java.security.cert.Certificate;

class CertificateEntry
{
    // The owning key store.
    final PKCS12KeyStoreS store;

    Certificate certificate;


    CertificateEntry(
        PKCS12KeyStoreS store)
    {
        super();
        this.store = store;
    }
}
