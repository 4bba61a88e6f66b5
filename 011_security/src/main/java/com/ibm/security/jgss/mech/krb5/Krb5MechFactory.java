/*
 * Adapts the JDK's Kerberos mechanism factory: names and credentials are produced by the JDK
 * factory, while contexts are Krb5Context. Credentials returned here are wrapped in Cred so that
 * they report this provider. When a context is made, the wrapper is removed and the JDK credential
 * inside is passed to Krb5Context, which casts it to the JDK's own types. A null credential is
 * passed on as null, and Krb5Context then asks the JDK factory for a default one.
 */
package com.ibm.security.jgss.mech.krb5;

import java.security.Provider;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

import sun.security.jgss.GSSCaller;
import sun.security.jgss.spi.GSSContextSpi;
import sun.security.jgss.spi.GSSCredentialSpi;
import sun.security.jgss.spi.GSSNameSpi;
import sun.security.jgss.spi.MechanismFactory;

/**
 * The mechanism factory that the JDK's GSS framework loads from Krb5Provider: names and
 * credentials come from the JDK's Kerberos mechanism, the contexts are Krb5Context.
 */
public final class Krb5MechFactory implements MechanismFactory {
    /**
     * One provider instance, returned by both the factory and every Cred.
     */
    private static final Provider PROVIDER = new Krb5Provider();

    /**
     * Receives every name and credential call; Krb5Context also uses it directly to fetch default
     * credentials.
     */
    final sun.security.jgss.krb5.Krb5MechFactory jdk;

    public Krb5MechFactory(GSSCaller caller) {
        jdk = new sun.security.jgss.krb5.Krb5MechFactory(caller);
    }

    @Override
    public Oid getMechanismOid() {
        return jdk.getMechanismOid();
    }

    @Override
    public Provider getProvider() {
        return PROVIDER;
    }

    @Override
    public Oid[] getNameTypes() {
        return jdk.getNameTypes();
    }

    @Override
    public GSSCredentialSpi getCredentialElement(GSSNameSpi name, int initLifetime, int acceptLifetime, int usage)
            throws GSSException {
        // The result is wrapped so that the GSS framework associates this credential with this
        // provider.
        return new Cred(jdk.getCredentialElement(name, initLifetime, acceptLifetime, usage));
    }

    @Override
    public GSSNameSpi getNameElement(String name, Oid nameType) throws GSSException {
        return jdk.getNameElement(name, nameType);
    }

    @Override
    public GSSNameSpi getNameElement(byte[] name, Oid nameType) throws GSSException {
        return jdk.getNameElement(name, nameType);
    }

    @Override
    public GSSContextSpi getMechanismContext(GSSNameSpi peer, GSSCredentialSpi myInitiatorCred, int lifetime)
            throws GSSException {
        // A credential of any class other than Cred makes this cast throw ClassCastException.
        return new Krb5Context(this, peer, myInitiatorCred == null ? null : ((Cred) myInitiatorCred).jdk, lifetime);
    }

    @Override
    public GSSContextSpi getMechanismContext(GSSCredentialSpi myAcceptorCred) throws GSSException {
        return new Krb5Context(this, myAcceptorCred == null ? null : ((Cred) myAcceptorCred).jdk);
    }

    @Override
    public GSSContextSpi getMechanismContext(byte[] exportedContext) throws GSSException {
        // Importing contexts is refused, matching Krb5Context.export, which is also refused.
        throw new GSSException(GSSException.UNAVAILABLE, -1, "context import");
    }

    /** A JDK credential under this provider's name, so that GSSManager takes this provider's context for it. */
    static final class Cred implements GSSCredentialSpi {
        /**
         * The JDK credential that every query is forwarded to, and that the factory unwraps when
         * it makes a context.
         */
        final GSSCredentialSpi jdk;

        Cred(GSSCredentialSpi jdk) {
            this.jdk = jdk;
        }

        @Override
        public Provider getProvider() {
            return PROVIDER;
        }

        @Override
        public void dispose() throws GSSException {
            jdk.dispose();
        }

        @Override
        public GSSNameSpi getName() throws GSSException {
            return jdk.getName();
        }

        @Override
        public int getInitLifetime() throws GSSException {
            return jdk.getInitLifetime();
        }

        @Override
        public int getAcceptLifetime() throws GSSException {
            return jdk.getAcceptLifetime();
        }

        @Override
        public boolean isInitiatorCredential() throws GSSException {
            return jdk.isInitiatorCredential();
        }

        @Override
        public boolean isAcceptorCredential() throws GSSException {
            return jdk.isAcceptorCredential();
        }

        @Override
        public Oid getMechanism() {
            return jdk.getMechanism();
        }

        @Override
        public GSSCredentialSpi impersonate(GSSNameSpi name) throws GSSException {
            // Wraps the impersonated credential again so that it still reports this provider.
            return new Cred(jdk.impersonate(name));
        }
    }
}
