package com.ibm.security.krb5.internal.ccache;

import java.security.PrivilegedAction;

/** The current directory, the last resort for the default cache file. */
class CurrentDirAction implements PrivilegedAction<Object> {
    @Override
    public Object run() {
        return System.getProperty("user.dir");
    }
}
