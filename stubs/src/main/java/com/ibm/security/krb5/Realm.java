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
}
