// Stand-in for the Kerberos GSS mechanism's context com.ibm.security.jgss.mech.krb5.Krb5Context (in no part): only its shared trace object.
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;

public class Krb5Context {
    private static final Debug debug = new Debug();

    static Debug getDebug() {
        return debug;
    }
}
