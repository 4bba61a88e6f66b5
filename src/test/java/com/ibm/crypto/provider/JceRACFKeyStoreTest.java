package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.KeyStore;

import org.junit.jupiter.api.Test;

import com.ibm.crypto.provider.safkeyring.Handler;

/**
 * KeyStore JCERACFKS and the safkeyring URL. RACF (JNI, z/OS) reports itself unavailable here;
 * a safkeyring URL opens a RACFInputStream, which stops at its hidden digest name before it asks RACF.
 * The keystore holds certificates; its keyed digest is hidden, so store stops.
 */
class JceRACFKeyStoreTest {

    @Test
    void racfIsUnavailableAndTheKeystoreStopsAtItsHiddenDigest() throws Exception {
        assertFalse(RACF.IsAvailable);
        URL ring = new URL(null, "safkeyring://USER/RING", new Handler());
        assertEquals("USER", ring.getHost());
        assertThrows(IOException.class, ring::openStream);

        TestCertificates t = new TestCertificates();
        KeyStore ks = KeyStore.getInstance("JCERACFKS", IBMJCE.getInstance());
        ks.load(null, null);
        ks.setCertificateEntry("ca", t.cert);
        assertEquals(t.cert, ks.getCertificate("ca"));
        assertThrows(IllegalArgumentException.class,
                () -> ks.store(new ByteArrayOutputStream(), "changeit".toCharArray()));
    }
}
