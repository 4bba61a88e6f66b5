package com.ibm.security.krb5.internal.ccache;

import java.security.PrivilegedAction;

/** The user name, appended to the default cache file name. */
class UserNameAction implements PrivilegedAction<Object> {
    @Override
    public Object run() {
        return System.getProperty("user.name");
    }
}
