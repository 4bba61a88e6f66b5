/*
 * Runs DH and ECDH through the provider and through SunJCE or SunEC on the same key pairs,
 * requiring equal secrets and the same secret from either side. A second test checks that
 * generateSecret into a too-short output region throws ShortBufferException and still lets the
 * agreement write the 32-byte secret afterwards. The agree helper takes either a Provider object
 * or a provider name.
 */
package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.KeyAgreement;
import javax.crypto.ShortBufferException;
import javax.crypto.interfaces.DHPublicKey;

import org.junit.jupiter.api.Test;

/** DH and ECDH agree on both sides and match the JDK's result. */
class KeyAgreementTest {

    private final Provider p = IBMJCE.getInstance();

    @Test
    void dhAndEcdhMatchTheJdk() throws Exception {
        KeyPair a = KeyPairGenerator.getInstance("DH").generateKeyPair();
        KeyPairGenerator dg = KeyPairGenerator.getInstance("DH");
        // The second DH pair must use the first pair's group parameters, or the two public keys
        // could not be combined.
        dg.initialize(((DHPublicKey) a.getPublic()).getParams());
        KeyPair b = dg.generateKeyPair();
        assertArrayEquals(agree("DH", "SunJCE", a, b), agree("DH", p, a, b));
        assertArrayEquals(agree("DH", p, b, a), agree("DH", p, a, b));

        KeyPairGenerator eg = KeyPairGenerator.getInstance("EC");
        eg.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair c = eg.generateKeyPair();
        KeyPair d = eg.generateKeyPair();
        assertArrayEquals(agree("ECDH", "SunEC", c, d), agree("ECDH", p, c, d));
        assertArrayEquals(agree("ECDH", p, d, c), agree("ECDH", p, c, d));
    }

    @Test
    void ecdhRefusesAShortBufferAndKeepsTheSecret() throws Exception {
        KeyPairGenerator eg = KeyPairGenerator.getInstance("EC");
        eg.initialize(new ECGenParameterSpec("secp256r1"));
        KeyAgreement ka = KeyAgreement.getInstance("ECDH", p);
        ka.init(eg.generateKeyPair().getPrivate());
        ka.doPhase(eg.generateKeyPair().getPublic(), true);
        // Offset 1 leaves 31 bytes of a 32-byte array, one short of the P-256 secret; the next
        // call proves the refused call neither reset nor used up the agreement.
        assertThrows(ShortBufferException.class, () -> ka.generateSecret(new byte[32], 1));
        assertEquals(32, ka.generateSecret(new byte[32], 0));
    }

    private static byte[] agree(String alg, Object provider, KeyPair mine, KeyPair theirs)
            throws Exception {
        KeyAgreement ka = provider instanceof Provider
                ? KeyAgreement.getInstance(alg, (Provider) provider)
                : KeyAgreement.getInstance(alg, (String) provider);
        ka.init(mine.getPrivate());
        ka.doPhase(theirs.getPublic(), true);
        return ka.generateSecret();
    }
}
