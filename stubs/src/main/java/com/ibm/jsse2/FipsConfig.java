// Stand-in for the TLS engine's com.ibm.jsse2.FipsConfig: whether TLS runs in FIPS mode. It is off: the provider
// FIPS mode would turn to is a hidden name (JsseCryptoFactory.CurveNameMap), so there is nothing to switch on.
package com.ibm.jsse2;

final class FipsConfig {

    static final boolean enabled = false;

    private FipsConfig() {
    }
}
