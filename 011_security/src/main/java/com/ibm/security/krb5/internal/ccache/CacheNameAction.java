package com.ibm.security.krb5.internal.ccache;

import java.security.PrivilegedAction;

/** The credentials cache name set by the KRB5CCNAME system property, or null. */
class CacheNameAction implements PrivilegedAction<Object> {
    @Override
    public Object run() {
        return System.getProperty("KRB5CCNAME");
    }
}
