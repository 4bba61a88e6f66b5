// Stand-in for the maker's com.ibm.security.krb5.Realm: a realm name.
package com.ibm.security.krb5;

public class Realm {
    private final String name;

    public Realm(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Realm && ((Realm) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
