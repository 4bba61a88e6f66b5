/*
 * Checks that JsseCryptoFactory's static create methods return usable JCA objects, and that the
 * provider named in the ProviderSettings.PROPERTY system property is the one they use. An unknown
 * provider name reaches the caller as a RuntimeException whose cause is NoSuchProviderException.
 * The property is cleared after each test because system properties are shared by the whole JVM.
 */
package com.ibm.jsse2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.NoSuchProviderException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JsseCryptoFactoryTest {

    @AfterEach
    void clearProvider() {
        System.clearProperty(ProviderSettings.PROPERTY);
    }

    @Test
    void createsTheJcaObjectsFromTheConfiguredProvider() throws Exception {
        // With no provider property set, only non-null results are checked, not which provider
        // supplied them.
        assertNotNull(JsseCryptoFactory.createSignature("SHA256withRSA"));
        assertNotNull(JsseCryptoFactory.createKeyPairGenerator("EC"));
        assertNotNull(JsseCryptoFactory.createKeyAgreement("ECDH"));
        assertNotNull(JsseCryptoFactory.createKeyFactory("RSA"));
        assertNotNull(JsseCryptoFactory.createAlgorithmParameters("EC"));
        assertNotNull(JsseCryptoFactory.createKeyGenerator("AES"));
        // A SHA-256 digest is 32 bytes long, so this also proves the algorithm name was honoured.
        assertEquals(32, JsseCryptoFactory.createMessageDigest("SHA-256").getDigestLength());

        System.setProperty(ProviderSettings.PROPERTY, "SunJCE");
        assertEquals("SunJCE", JsseCryptoFactory.createCipher("AES/GCM/NoPadding").getProvider().getName());
        assertEquals("SunJCE", JsseCryptoFactory.createMac("HmacSHA256").getProvider().getName());
    }

    @Test
    void anUnknownConfiguredProviderFails() {
        System.setProperty(ProviderSettings.PROPERTY, "NoSuchProvider");
        // The checked NoSuchProviderException comes back wrapped, so callers need not declare it.
        RuntimeException e = assertThrows(RuntimeException.class, () -> JsseCryptoFactory.createMac("HmacSHA256"));
        assertInstanceOf(NoSuchProviderException.class, e.getCause());
    }
}
