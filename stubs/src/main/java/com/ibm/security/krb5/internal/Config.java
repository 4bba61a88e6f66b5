// Stand-in for the maker's com.ibm.security.krb5.internal.Config: reads krb5.conf through the JDK's sun.security.krb5.Config.
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.KrbException;

public class Config {
    private final sun.security.krb5.Config impl;

    private Config(sun.security.krb5.Config impl) {
        this.impl = impl;
    }

    public static Config getInstance() throws KrbException {
        try {
            return new Config(sun.security.krb5.Config.getInstance());
        } catch (sun.security.krb5.KrbException e) {
            throw new KrbException(e);
        }
    }

    public String getDefaultRealm() throws KrbException {
        try {
            return impl.getDefaultRealm();
        } catch (sun.security.krb5.KrbException e) {
            throw new KrbException(e);
        }
    }

    public boolean useAddresses() {
        return impl.useAddresses();
    }
}
