/*
 * Writes PKCS#12 files with SUN's PKCS12 store and reads them through the provider's types. The
 * first test loads a one-certificate file and expects store to fail with IOException, PKCS12S to
 * fail on load with IllegalArgumentException, and PKCS12V2 to refuse a certificate entry. The
 * second test feeds an empty store through a SequenceInputStream that yields 10 bytes and then the
 * rest, so parsing must keep reading across short reads.
 */
package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * KeyStore PKCS12, PKCS12S, PKCS12V2. A PKCS#12 file written by the JDK loads here; storing
 * stops at the hidden MAC algorithm, PKCS12S at a hidden property name, PKCS12V2 takes no certificates.
 */
class PKCS12KeyStoreTest {

    @Test
    void jdkFileLoadsHereAndStoringStopsAtHiddenNames() throws Exception {
        TestCertificates t = new TestCertificates();
        char[] pw = "changeit".toCharArray();
        KeyStore jdk = KeyStore.getInstance("PKCS12", "SUN");
        jdk.load(null, null);
        jdk.setCertificateEntry("ca", t.cert);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        jdk.store(file, pw);

        KeyStore ks = KeyStore.getInstance("PKCS12", IBMJCE.getInstance());
        ks.load(new ByteArrayInputStream(file.toByteArray()), pw);
        // Collections.list turns the alias enumeration into a list, so this requires exactly one
        // alias, "ca".
        assertEquals(List.of("ca"), Collections.list(ks.aliases()));
        assertEquals(t.cert, ks.getCertificate("ca"));
        assertThrows(IOException.class, () -> ks.store(new ByteArrayOutputStream(), pw));

        KeyStore s = KeyStore.getInstance("PKCS12S", IBMJCE.getInstance());
        assertThrows(IllegalArgumentException.class,
                () -> s.load(new ByteArrayInputStream(file.toByteArray()), pw));

        KeyStore v2 = KeyStore.getInstance("PKCS12V2", IBMJCE.getInstance());
        v2.load(null, null);
        assertThrows(KeyStoreException.class, () -> v2.setCertificateEntry("ca", t.cert));
    }

    @Test
    void loadsFromAStreamThatHandsOverThePartsInTurn() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore jdk = KeyStore.getInstance("PKCS12", "SUN");
        jdk.load(null, null);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        jdk.store(file, pw);
        byte[] b = file.toByteArray();

        for (String type : new String[] { "PKCS12", "PKCS12V2" }) {
            KeyStore ks = KeyStore.getInstance(type, IBMJCE.getInstance());
            // A read from the SequenceInputStream returns at most the 10 bytes of the first part
            // even when more are asked for; a reader that took one read as the whole input would
            // see a truncated file.
            ks.load(new SequenceInputStream(new ByteArrayInputStream(b, 0, 10),
                    new ByteArrayInputStream(b, 10, b.length - 10)), pw);
            assertEquals(0, ks.size(), type);
        }
    }
}
