package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;

import javax.crypto.KeyGenerator;

import org.junit.jupiter.api.Test;

/**
 * KeyStore JCEKS. Trusted certificates are held; private keys, sealed secret keys and
 * the keyed digest of store/load stop at the emptied name tables (JceKeyStore, KeyProtector2).
 */
class JceKeyStoreTest {

    @Test
    void jceksHoldsCertificatesAndStopsAtItsHiddenNames() throws Exception {
        TestCertificates t = new TestCertificates();
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JCEKS", IBMJCE.getInstance());
        ks.load(null, null);
        ks.setCertificateEntry("ca", t.cert);
        assertEquals(t.cert, ks.getCertificate("ca"));
        assertEquals("ca", ks.getCertificateAlias(t.cert));
        // the private-key class check compares with a hidden name
        assertThrows(KeyStoreException.class,
                () -> ks.setKeyEntry("key", t.keys.getPrivate(), pw, new Certificate[] { t.cert }));
        // sealing: the protector's provider is looked up under a hidden name
        assertThrows(KeyStoreException.class,
                () -> ks.setKeyEntry("aes", KeyGenerator.getInstance("AES").generateKey(), pw, null));
        // the keyed digest: MessageDigest.getInstance(hidden, hidden)
        assertThrows(IllegalArgumentException.class, () -> ks.store(new ByteArrayOutputStream(), pw));
    }
}
