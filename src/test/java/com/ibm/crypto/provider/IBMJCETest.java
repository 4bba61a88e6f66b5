/*
 * isClassVerified must accept MD4 and refuse both a JDK class and this test class, so sharing the
 * provider's package name is not enough to pass.
 */
package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The provider's self-check, which every service rests on. */
class IBMJCETest {

    @Test
    void selfCheckAcceptsOnlyTheProvidersOwnClasses() {
        assertTrue(IBMJCE.isClassVerified(MD4.class));
        assertFalse(IBMJCE.isClassVerified(String.class));
        assertFalse(IBMJCE.isClassVerified(IBMJCETest.class));
    }
}
