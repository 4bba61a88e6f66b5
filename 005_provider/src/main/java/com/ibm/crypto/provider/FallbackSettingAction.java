package com.ibm.crypto.provider;

import java.security.PrivilegedAction;
import java.security.Security;

/**
 * Reads the security property that turns the fallback of a FallbackKeyStore
 * on or off. Its name is one of this package's emptied values: it stays empty.
 */
class FallbackSettingAction implements PrivilegedAction<String> {

    private static final String propertyName = "";

    final FallbackKeyStore store;

    FallbackSettingAction(FallbackKeyStore store) {
        this.store = store;
    }

    public String run() {
        return Security.getProperty(propertyName);
    }
}
