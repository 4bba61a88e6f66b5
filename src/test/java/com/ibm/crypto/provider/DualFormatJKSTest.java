/*
 * Builds a JKS store through the provider with a private-key entry and a trusted certificate,
 * writes it to memory, and reads the bytes back both through the provider and through SUN's JKS.
 * The same bytes under a wrong password must fail to load with IOException. A PKCS12 file written
 * by SUN must also fail to load as JKS, so this type does not switch format when its input is not
 * JKS.
 */
package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.Certificate;

import org.junit.jupiter.api.Test;

/**
 * KeyStore JKS (JavaKeyStore$DualFormatJKS over FallbackKeyStore, handing on to the JDK's JKS).
 * The file reads back here and in the JDK's JKS; a wrong password is refused. The fallback to PKCS12
 * stays off: its setting is compared with an emptied value.
 */
class DualFormatJKSTest {

    @Test
    void jksStoresAndLoadsAndDoesNotFallBack() throws Exception {
        TestCertificates t = new TestCertificates();
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS", IBMJCE.getInstance());
        // Loading a null stream creates an empty store; a KeyStore must be loaded before entries
        // can be set or stored.
        ks.load(null, null);
        ks.setKeyEntry("key", t.keys.getPrivate(), pw, new Certificate[] { t.cert });
        ks.setCertificateEntry("ca", t.cert);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        ks.store(file, pw);

        KeyStore back = KeyStore.getInstance("JKS", IBMJCE.getInstance());
        back.load(new ByteArrayInputStream(file.toByteArray()), pw);
        assertEquals(t.keys.getPrivate(), back.getKey("key", pw));
        assertEquals(t.cert, back.getCertificate("ca"));
        KeyStore jdk = KeyStore.getInstance("JKS", "SUN");
        jdk.load(new ByteArrayInputStream(file.toByteArray()), pw);
        assertEquals(t.cert, jdk.getCertificateChain("key")[0]);

        // A fresh instance is used so the check covers load alone; a wrong password must end in
        // IOException rather than in a store with unreadable entries.
        assertThrows(IOException.class, () -> KeyStore.getInstance("JKS", IBMJCE.getInstance())
                .load(new ByteArrayInputStream(file.toByteArray()), "wrong".toCharArray()));

        KeyStore p12 = KeyStore.getInstance("PKCS12", "SUN");
        p12.load(null, null);
        p12.setCertificateEntry("ca", t.cert);
        ByteArrayOutputStream p12File = new ByteArrayOutputStream();
        p12.store(p12File, pw);
        assertThrows(IOException.class, () -> KeyStore.getInstance("JKS", IBMJCE.getInstance())
                .load(new ByteArrayInputStream(p12File.toByteArray()), pw));
    }
}
