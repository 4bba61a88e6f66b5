package com.ibm.security.krb5.internal.ccache;

import java.security.PrivilegedAction;

/** The user's home directory, where the default cache file lives. */
class HomeDirAction implements PrivilegedAction<Object> {
    @Override
    public Object run() {
        return System.getProperty("user.home");
    }
}
