// Stand-in for the TLS engine's com.ibm.jsse2.ProviderSettings: the security provider the TLS crypto is taken
// from, named by the system property jsse2.cryptoProvider (none set: the JCA's provider order is used).
package com.ibm.jsse2;

final class ProviderSettings {

    static final String PROPERTY = "jsse2.cryptoProvider";

    private ProviderSettings() {
    }

    static boolean hasProvider() {
        String name = getProviderName();
        return name != null && !name.isEmpty();
    }

    static String getProviderName() {
        return System.getProperty(PROPERTY);
    }
}
