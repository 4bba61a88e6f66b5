// Stand-in for the maker's com.ibm.security.krb5.PrincipalName: wraps the JDK's sun.security.krb5.PrincipalName (name type, components, realm).
package com.ibm.security.krb5;

public class PrincipalName {
    public static final int KRB_NT_PRINCIPAL = sun.security.krb5.PrincipalName.KRB_NT_PRINCIPAL;

    public final sun.security.krb5.PrincipalName impl;

    public PrincipalName(sun.security.krb5.PrincipalName impl) {
        this.impl = impl;
    }

    public PrincipalName(String name) throws KrbException {
        try {
            impl = new sun.security.krb5.PrincipalName(name);
        } catch (sun.security.krb5.KrbException e) {
            throw new KrbException(e);
        }
    }

    public PrincipalName(int type, String[] names, String realm) throws KrbException {
        try {
            impl = new sun.security.krb5.PrincipalName(type, names, new sun.security.krb5.Realm(realm));
        } catch (sun.security.krb5.KrbException | IllegalArgumentException e) {
            throw new KrbException(e.getMessage(), 0);
        }
    }

    public static PrincipalName tgsService(String r1, String r2) throws KrbException {
        try {
            return new PrincipalName(sun.security.krb5.PrincipalName.tgsService(r1, r2));
        } catch (sun.security.krb5.KrbException e) {
            throw new KrbException(e);
        }
    }

    public int getNameType() {
        return impl.getNameType();
    }

    public String[] getNameStrings() {
        return impl.getNameStrings();
    }

    public Realm getRealm() {
        String r = impl.getRealmString();
        return r == null || r.isEmpty() ? null : new Realm(r);
    }

    public String getRealmString() {
        return impl.getRealmString();
    }

    public String getRealmAsString() {
        return impl.getRealmAsString();
    }

    /** Same name components and, where both have one, same realm. */
    public boolean match(PrincipalName other) {
        return other != null && impl.match(other.impl);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PrincipalName && impl.equals(((PrincipalName) o).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    @Override
    public String toString() {
        return impl.toString();
    }
}
