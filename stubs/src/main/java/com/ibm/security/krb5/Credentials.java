// Stand-in for the maker's com.ibm.security.krb5.Credentials: a ticket with its session key, wrapping the JDK's sun.security.krb5.Credentials.
package com.ibm.security.krb5;

public class Credentials {
    public final sun.security.krb5.Credentials impl;

    public Credentials(sun.security.krb5.Credentials impl) {
        this.impl = impl;
    }

    public PrincipalName getClient() {
        return new PrincipalName(impl.getClient());
    }

    public PrincipalName getServer() {
        return new PrincipalName(impl.getServer());
    }

    public EncryptionKey getSessionKey() {
        return new EncryptionKey(impl.getSessionKey());
    }

    public com.ibm.security.krb5.internal.Ticket getTicket() {
        return new com.ibm.security.krb5.internal.Ticket(impl.getTicket());
    }

    /** Attaches the credentials of the proxy (S4U2proxy) and returns this. */
    public Credentials setProxy(Credentials proxy) {
        impl.setProxy(proxy.impl);
        return this;
    }
}
