/*
 * Checks IBMJCE's AlgorithmParameters against the JDK's providers and probes two of its parameter
 * generators. Each algorithm with a JDK counterpart goes through check, which compares encodings
 * in both directions. GCM parameters are checked only through their spec, since the test has no
 * JDK encoding to compare. An encoding that names an unknown curve must fail, and the GCM and
 * DiffieHellman generators are expected to return null and to throw respectively.
 */
package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

import org.junit.jupiter.api.Test;

/** AlgorithmParameters encode as the JDK's do; the generators. */
class AlgorithmParametersTest {

    private final Provider p = IBMJCE.getInstance();

    @Test
    void encodingsMatchTheJdk() throws Exception {
        byte[] iv8 = { 1, 2, 3, 4, 5, 6, 7, 8 };
        byte[] iv16 = new byte[16];
        // One nonzero byte keeps the AES IV from being all zeros, so a dropped or shifted IV shows
        // in the encoding.
        iv16[3] = 9;
        // DSA domain values come from a JDK-generated key; only p, q and g are used.
        DSAParams q = ((DSAPublicKey) KeyPairGenerator.getInstance("DSA").generateKeyPair()
                .getPublic()).getParams();
        check("AES", "SunJCE", new IvParameterSpec(iv16));
        check("DES", "SunJCE", new IvParameterSpec(iv8));
        check("DESede", "SunJCE", new IvParameterSpec(iv8));
        check("Blowfish", "SunJCE", new IvParameterSpec(iv8));
        check("PBE", "SunJCE", new PBEParameterSpec(iv8, 1000));
        check("EC", "SunEC", new ECGenParameterSpec("secp384r1"));
        check("DSA", "SUN", new DSAParameterSpec(q.getP(), q.getQ(), q.getG()));

        AlgorithmParameters gcm = AlgorithmParameters.getInstance("GCM", p);
        // 96 is the tag length in bits; the spec read back must give the same length and the same
        // IV.
        gcm.init(new GCMParameterSpec(96, iv16));
        assertEquals(96, gcm.getParameterSpec(GCMParameterSpec.class).getTLen());
        assertArrayEquals(iv16, gcm.getParameterSpec(GCMParameterSpec.class).getIV());
    }

    @Test
    void ecParametersRefuseAnUnknownCurveOid() throws Exception {
        AlgorithmParameters ec = AlgorithmParameters.getInstance("EC", p);
        assertThrows(IOException.class, () -> ec.init(new byte[] { 6, 3, 0x2a, 3, 4 }));   // OID 1.2.3.4
    }

    @Test
    void generatorsStopAtHiddenValues() throws Exception {
        // A GCM generator set to 128 is expected to give null, not an exception.
        AlgorithmParameterGenerator gcm = AlgorithmParameterGenerator.getInstance("GCM", p);
        gcm.init(128);
        assertNull(gcm.generateParameters());
        AlgorithmParameterGenerator dh = AlgorithmParameterGenerator.getInstance("DiffieHellman", p);
        dh.init(512);
        // A 512-bit DiffieHellman request must fail with IllegalArgumentException at generation,
        // after init has accepted it.
        assertThrows(IllegalArgumentException.class, dh::generateParameters);
    }

    /**
     * Both providers are initialized from one spec and their encodings compared; then this
     * provider decodes the JDK bytes and must re-encode them unchanged, so encoding and decoding
     * are both checked.
     */
    private void check(String alg, String jdkProvider, AlgorithmParameterSpec spec) throws Exception {
        AlgorithmParameters mine = AlgorithmParameters.getInstance(alg, p);
        mine.init(spec);
        AlgorithmParameters jdk = AlgorithmParameters.getInstance(alg, jdkProvider);
        jdk.init(spec);
        assertArrayEquals(jdk.getEncoded(), mine.getEncoded(), alg);
        AlgorithmParameters back = AlgorithmParameters.getInstance(alg, p);
        back.init(jdk.getEncoded());
        assertArrayEquals(jdk.getEncoded(), back.getEncoded(), alg);
    }
}
