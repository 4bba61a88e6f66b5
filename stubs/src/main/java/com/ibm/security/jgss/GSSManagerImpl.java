// Stand-in for the maker's GSS manager com.ibm.security.jgss.GSSManagerImpl: only the Kerberos v5 mechanism OID the tokens check.
package com.ibm.security.jgss;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

public class GSSManagerImpl {
    public static final Oid MECH_TYPE_KRB5;

    static {
        try {
            MECH_TYPE_KRB5 = new Oid("1.2.840.113554.1.2.2");
        } catch (GSSException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
