/*
 * Holds sealed bytes together with the PBE salt, iteration count and IV that sealed them, copying
 * the data in and out, and rebuilds an equal PBEParameterSpec on request.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.io.Serializable;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * A key token sealed by {@link PBES2KeyProtector}: the sealed bytes with the salt, iteration count and IV used.
 */
final class SealedTokenForKeyProtectorS2 implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] sealedData;
    private final byte[] salt;
    private final int iterationCount;
    private final byte[] iv;

    SealedTokenForKeyProtectorS2(byte[] sealedData, PBEParameterSpec spec) {
        this.sealedData = sealedData.clone();
        this.salt = spec.getSalt();
        this.iterationCount = spec.getIterationCount();
        // The IV is kept only when the spec carries an IvParameterSpec; any other or absent nested
        // spec leaves it null.
        this.iv = spec.getParameterSpec() instanceof IvParameterSpec
            ? ((IvParameterSpec) spec.getParameterSpec()).getIV() : null;
    }

    byte[] getSealedData() {
        return sealedData.clone();
    }

    PBEParameterSpec getParameterSpec() {
        // A null IV gives the two-argument spec, so a spec built without an IV comes back without
        // one.
        return iv == null ? new PBEParameterSpec(salt, iterationCount)
            : new PBEParameterSpec(salt, iterationCount, new IvParameterSpec(iv));
    }
}
