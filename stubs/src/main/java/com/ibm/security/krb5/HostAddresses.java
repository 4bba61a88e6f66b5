// Stand-in for the maker's com.ibm.security.krb5.HostAddresses: wraps the JDK's sun.security.krb5.internal.HostAddresses.
package com.ibm.security.krb5;

import java.io.IOException;

public class HostAddresses {
    public final sun.security.krb5.internal.HostAddresses impl;

    public HostAddresses(sun.security.krb5.internal.HostAddresses impl) {
        this.impl = impl;
    }

    public static HostAddresses getLocalAddresses() throws IOException {
        return new HostAddresses(sun.security.krb5.internal.HostAddresses.getLocalAddresses());
    }
}
