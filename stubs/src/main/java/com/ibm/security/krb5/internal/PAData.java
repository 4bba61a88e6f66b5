// Stand-in for the maker's com.ibm.security.krb5.internal.PAData: wraps the JDK's sun.security.krb5.internal.PAData.
package com.ibm.security.krb5.internal;

public class PAData {
    final sun.security.krb5.internal.PAData impl;

    public PAData(int type, byte[] value) {
        impl = new sun.security.krb5.internal.PAData(type, value);
    }
}
