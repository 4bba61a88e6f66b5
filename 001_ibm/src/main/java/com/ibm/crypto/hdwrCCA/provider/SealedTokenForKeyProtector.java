package com.ibm.crypto.hdwrCCA.provider;

import java.io.Serializable;

import javax.crypto.spec.PBEParameterSpec;

/**
 * A key token sealed by {@link KeyProtector}: the encrypted bytes with the salt and iteration count used.
 */
final class SealedTokenForKeyProtector implements Serializable {

    private static final long serialVersionUID = 1L;

    private final byte[] encryptedBytes;
    private final byte[] salt;
    private final int iterationCount;

    SealedTokenForKeyProtector(byte[] encryptedBytes, PBEParameterSpec spec) {
        this.encryptedBytes = encryptedBytes.clone();
        this.salt = spec.getSalt();
        this.iterationCount = spec.getIterationCount();
    }

    byte[] getEncryptedBytes() {
        return encryptedBytes.clone();
    }

    PBEParameterSpec getParameterSpec() {
        return new PBEParameterSpec(salt, iterationCount);
    }
}
