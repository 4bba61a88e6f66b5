// Stand-in for the maker's com.ibm.security.krb5.internal.LoginOptions: the KDC options asked for at login, as the JDK's sun.security.krb5.internal.LoginOptions.
package com.ibm.security.krb5.internal;

public class LoginOptions {
    public final sun.security.krb5.internal.LoginOptions impl = new sun.security.krb5.internal.LoginOptions();
}
