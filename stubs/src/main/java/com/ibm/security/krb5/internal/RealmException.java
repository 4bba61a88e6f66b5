// Stand-in for the maker's com.ibm.security.krb5.internal.RealmException: a Kerberos error about a realm.
package com.ibm.security.krb5.internal;

import com.ibm.security.krb5.KrbException;

public class RealmException extends KrbException {
    private static final long serialVersionUID = 1L;

    public RealmException(int returnCode, String message) {
        super(returnCode, message);
    }
}
