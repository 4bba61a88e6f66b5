// Stand-in for the maker's com.ibm.security.krb5.internal.APOptions: wraps the JDK's sun.security.krb5.internal.APOptions.
package com.ibm.security.krb5.internal;

public class APOptions {
    public final sun.security.krb5.internal.APOptions impl = new sun.security.krb5.internal.APOptions();
}
