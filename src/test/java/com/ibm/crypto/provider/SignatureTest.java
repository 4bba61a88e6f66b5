/*
 * Signs and verifies with NONEwithDSA and NONEwithECDSA in both directions between the provider
 * and SUN or SunEC, passing a precomputed digest as the data. A second test checks that a verify
 * returning false drops the bytes buffered before it, so the next verify sees only later data.
 * SHA256withDSA, SHA256withECDSA and SHA256withRSA must not be obtainable from the provider.
 */
package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

import org.junit.jupiter.api.Test;

/** Signatures made here verify with the JDK's provider and back. */
class SignatureTest {

    private final Provider p = IBMJCE.getInstance();

    @Test
    void rawDsaAndEcdsaInteroperateWithTheJdk() throws Exception {
        KeyPair dsa = KeyPairGenerator.getInstance("DSA").generateKeyPair();
        KeyPairGenerator eg = KeyPairGenerator.getInstance("EC");
        eg.initialize(new ECGenParameterSpec("secp384r1"));
        KeyPair ec = eg.generateKeyPair();
        // The raw algorithms take the hash as their data: 20 bytes of SHA-1 for DSA and 48 bytes
        // of SHA-384 for the P-384 key.
        byte[] h20 = MessageDigest.getInstance("SHA-1").digest("message".getBytes());
        byte[] h48 = MessageDigest.getInstance("SHA-384").digest("message".getBytes());

        assertTrue(roundTrip("NONEwithDSA", dsa, h20, p, "SUN"));
        assertTrue(roundTrip("NONEwithDSA", dsa, h20, "SUN", p));
        assertTrue(roundTrip("NONEwithECDSA", ec, h48, p, "SunEC"));
        assertTrue(roundTrip("NONEwithECDSA", ec, h48, "SunEC", p));
    }

    @Test
    void rawDsaAndEcdsaForgetTheDataOfARefusedSignature() throws Exception {
        KeyPair dsa = KeyPairGenerator.getInstance("DSA").generateKeyPair();
        byte[] h20 = MessageDigest.getInstance("SHA-1").digest("message".getBytes());
        Signature s = Signature.getInstance("NONEwithDSA", "SUN");
        s.initSign(dsa.getPrivate());
        s.update(h20);
        byte[] sig = s.sign();
        // Built directly so its engine methods can be called without going through a registered
        // Signature service.
        DatawithDSA v = new DatawithDSA();
        v.engineInitVerify(dsa.getPublic());
        v.engineUpdate((byte) 1);
        // The bytes are a DER SEQUENCE of two INTEGERs, r = 0 and s = 1; r = 0 is out of range, so
        // verify must return false, and the byte 1 passed before must be discarded with it.
        assertFalse(v.engineVerify(new byte[] { 0x30, 6, 2, 1, 0, 2, 1, 1 })); // r = 0
        v.engineUpdate(h20, 0, 20);
        // Succeeds only if the buffer now holds just the 20 digest bytes, without the byte 1 from
        // before the refused call.
        assertTrue(v.engineVerify(sig));

        KeyPair ec = KeyPairGenerator.getInstance("EC").generateKeyPair();
        s = Signature.getInstance("NONEwithECDSA", "SunEC");
        s.initSign(ec.getPrivate());
        s.update(h20);
        sig = s.sign();
        Signature e = Signature.getInstance("NONEwithECDSA", p);
        e.initVerify(ec.getPublic());
        e.update((byte) 1);
        assertFalse(e.verify(new byte[] { 0x30, 6, 2, 1, 0, 2, 1, 1 }));
        e.update(h20);
        assertTrue(e.verify(sig));
    }

    @Test
    void digestSignaturesStopAtTheirHiddenDigestName() {
        for (String alg : new String[] { "SHA256withDSA", "SHA256withECDSA", "SHA256withRSA" }) {
            assertThrows(NoSuchAlgorithmException.class, () -> Signature.getInstance(alg, p), alg);
        }
    }

    /**
     * Signs data with the signer's instance and verifies it with the verifier's, each given as a
     * Provider or a provider name, and returns the result of verify.
     */
    private static boolean roundTrip(String alg, KeyPair kp, byte[] data, Object signer,
            Object verifier) throws Exception {
        Signature s = get(alg, signer);
        s.initSign(kp.getPrivate());
        s.update(data);
        byte[] sig = s.sign();
        Signature v = get(alg, verifier);
        v.initVerify(kp.getPublic());
        v.update(data);
        return v.verify(sig);
    }

    private static Signature get(String alg, Object provider) throws Exception {
        return provider instanceof Provider ? Signature.getInstance(alg, (Provider) provider)
                : Signature.getInstance(alg, (String) provider);
    }
}
