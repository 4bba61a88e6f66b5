// Stand-in for the maker's com.ibm.security.krb5.internal.KerberosTime: wraps the JDK's sun.security.krb5.internal.KerberosTime.
package com.ibm.security.krb5.internal;

public class KerberosTime {
    public final sun.security.krb5.internal.KerberosTime impl;

    public KerberosTime(long time) {
        impl = new sun.security.krb5.internal.KerberosTime(time);
    }

    public KerberosTime(sun.security.krb5.internal.KerberosTime impl) {
        this.impl = impl;
    }

    public static KerberosTime now() {
        return new KerberosTime(sun.security.krb5.internal.KerberosTime.now());
    }

    public int getMicroSeconds() {
        return impl.getMicroSeconds();
    }

    public long getTime() {
        return impl.getTime();
    }

    static sun.security.krb5.internal.KerberosTime of(KerberosTime t) {
        return t == null ? null : t.impl;
    }
}
