package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.crypto.pkcs11impl.provider.PKCS11PrivateKey;

/**
 * PKCS#11 private keys that are secure keys of the card: a sensitive token object whose label names the key
 * the card holds.
 */
final class PKCS11Utils {

    private PKCS11Utils() {
    }

    /** Whether a PKCS#11 private key is a secure key: a sensitive key stored as a token object under a label. */
    static boolean isSecureKey(PKCS11PrivateKey key) {
        return Boolean.TRUE.equals(key.getSensitive()) && Boolean.TRUE.equals(key.getToken())
            && key.getLabel() != null;
    }

    /** The label under which the card holds a secure key, or null when the key is not one. */
    static String getSecureKeyLabel(PKCS11PrivateKey key) {
        return isSecureKey(key) ? key.getLabel() : null;
    }
}
