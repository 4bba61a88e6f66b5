package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ibm.security.internal.spec.TlsKeyMaterialParameterSpec;
import ibm.security.internal.spec.TlsMasterSecretParameterSpec;
import ibm.security.internal.spec.TlsPrfParameterSpec;
import ibm.security.internal.spec.TlsRsaPremasterSecretParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.Provider;
import java.util.Random;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/** TLS key derivation. */
class TlsTest {

    private final Provider p = IBMJCE.getInstance();

    @Test
    void prfMatchesTheJdk() throws Exception {
        Random r = new Random(7);
        byte[] secret = new byte[47];
        byte[] seed = new byte[64];
        r.nextBytes(secret);
        r.nextBytes(seed);
        SecretKey key = new SecretKeySpec(secret, "TlsMasterSecret");

        KeyGenerator v12 = KeyGenerator.getInstance("SunTls12Prf", p);
        v12.init(new TlsPrfParameterSpec(key, "key expansion", seed, 72, "SHA-256", 32, 64));
        KeyGenerator j12 = KeyGenerator.getInstance("SunTls12Prf", "SunJCE");
        j12.init(new sun.security.internal.spec.TlsPrfParameterSpec(key, "key expansion", seed, 72,
                "SHA-256", 32, 64));
        assertArrayEquals(j12.generateKey().getEncoded(), v12.generateKey().getEncoded());

        KeyGenerator v10 = KeyGenerator.getInstance("SunTlsPrf", p);
        v10.init(new TlsPrfParameterSpec(key, "client finished", seed, 12, null, 0, 0));
        KeyGenerator j10 = KeyGenerator.getInstance("SunTlsPrf", "SunJCE");
        j10.init(new sun.security.internal.spec.TlsPrfParameterSpec(key, "client finished", seed, 12,
                null, 0, 0));
        assertArrayEquals(j10.generateKey().getEncoded(), v10.generateKey().getEncoded());
    }

    @Test
    void rsaPremasterSecretCarriesTheClientVersion() throws Exception {
        KeyGenerator g = KeyGenerator.getInstance("SunTlsRsaPremasterSecret", p);
        g.init(new TlsRsaPremasterSecretParameterSpec(3, 3, null));
        byte[] pms = g.generateKey().getEncoded();
        assertEquals(48, pms.length);
        assertEquals(3, pms[0]);
        assertEquals(3, pms[1]);
    }

    @Test
    void masterSecretAndKeyMaterialStopAtTheirHiddenFormatName() throws Exception {
        SecretKey premaster = new SecretKeySpec(new byte[48], "TlsRsaPremasterSecret");
        KeyGenerator ms = KeyGenerator.getInstance("SunTlsMasterSecret", p);
        assertThrows(InvalidAlgorithmParameterException.class, () -> ms.init(
                new TlsMasterSecretParameterSpec(premaster, 3, 3, new byte[32], new byte[32],
                        new byte[32], "SHA-256", 32, 64, null)));
        KeyGenerator km = KeyGenerator.getInstance("SunTlsKeyMaterial", p);
        SecretKey master = new SecretKeySpec(new byte[48], "TlsMasterSecret");
        assertThrows(InvalidAlgorithmParameterException.class, () -> km.init(
                new TlsKeyMaterialParameterSpec(master, 3, 3, new byte[32], new byte[32], "AES",
                        16, 0, 16, 32, "SHA-256", 32, 64, null)));
    }
}
