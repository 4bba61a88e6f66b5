// Stand-in for the maker's com.ibm.security.krb5.KDCOptions: wraps the JDK's sun.security.krb5.internal.KDCOptions.
package com.ibm.security.krb5;

public class KDCOptions {
    public final sun.security.krb5.internal.KDCOptions impl;

    public KDCOptions() {
        impl = new sun.security.krb5.internal.KDCOptions();
    }

    public boolean get(int bit) {
        return impl.get(bit);
    }

    public void set(int bit, boolean value) {
        impl.set(bit, value);
    }
}
