package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;

import org.junit.jupiter.api.Test;

/**
 * The Hash_DRBG services are registered and stop at their hidden
 * digest and provider names.
 */
class SecureRandomTest {

    @Test
    void drbgsStopAtTheirHiddenDigestName() throws Exception {
        Provider p = IBMJCE.getInstance();
        SecureRandom hash = SecureRandom.getInstance("HASHDRBG", p);
        assertThrows(IllegalStateException.class, () -> hash.nextBytes(new byte[16]));
        assertThrows(NoSuchAlgorithmException.class, () -> SecureRandom.getInstance("SHA5DRBG", p));
    }
}
