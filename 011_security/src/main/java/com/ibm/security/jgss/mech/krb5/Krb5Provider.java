package com.ibm.security.jgss.mech.krb5;

import java.security.Provider;

/**
 * The provider of this Kerberos v5 GSS-API mechanism, for
 * {@code GSSManager.addProviderAtFront(new Krb5Provider(), new Oid("1.2.840.113554.1.2.2"))}.
 */
public final class Krb5Provider extends Provider {
    private static final long serialVersionUID = 1L;

    public Krb5Provider() {
        super("Krb5GSS", "1.0", "Kerberos v5 GSS-API mechanism");
        put("GssApiMechanism.1.2.840.113554.1.2.2", Krb5MechFactory.class.getName());
    }
}
