/*
 * Pairs raw key bytes with their certificate chain, each entry tied for life to one
 * PKCS12KeyStoreS.
 */
package com.ibm.crypto.provider;

import java.security.cert.Certificate;

class KeyEntry
{
    // The owning key store.
    final PKCS12KeyStoreS store;

    Certificate[] certificateChain;
    byte[] key;


    KeyEntry(
        PKCS12KeyStoreS store)
    {
        super();
        this.store = store;
    }
}
