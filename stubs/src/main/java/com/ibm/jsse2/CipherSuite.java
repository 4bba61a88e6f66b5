// Stand-in for the TLS engine's com.ibm.jsse2.CipherSuite: a suite by its standard name, with the hash of its
// handshake transcript and PRF (SHA-384 for the suites named so, else SHA-256, as TLS 1.2 and 1.3 define).
// Which names are supported is left to the JDK's TLS, where the suites are applied.
package com.ibm.jsse2;

import java.util.ArrayList;
import java.util.List;

final class CipherSuite {

    enum HashAlg {
        SHA256("SHA-256"),
        SHA384("SHA-384");

        final String name;

        HashAlg(String name) {
            this.name = name;
        }
    }

    final String name;
    final HashAlg hashAlg;

    private CipherSuite(String name) {
        this.name = name;
        this.hashAlg = name.endsWith("_SHA384") ? HashAlg.SHA384 : HashAlg.SHA256;
    }

    static String[] toNames(List<CipherSuite> suites) {
        String[] names = new String[suites.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = suites.get(i).name;
        }
        return names;
    }

    static List<CipherSuite> fromNames(String[] names) {
        if (names == null) {
            throw new IllegalArgumentException("CipherSuites cannot be null");
        }
        List<CipherSuite> suites = new ArrayList<>(names.length);
        for (String name : names) {
            suites.add(new CipherSuite(name));
        }
        return suites;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CipherSuite && ((CipherSuite) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
