// Stand-in for the TLS engine's com.ibm.jsse2.FipsConfig: whether TLS runs in FIPS mode, set by the system
// property jsse2.fips (read once).
package com.ibm.jsse2;

final class FipsConfig {

    static final boolean enabled = Boolean.getBoolean("jsse2.fips");

    private FipsConfig() {
    }
}
