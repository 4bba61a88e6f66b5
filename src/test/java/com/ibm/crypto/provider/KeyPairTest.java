/*
 * Generates DSA, DH, EC and RSA key pairs with the provider and passes encodings between it and
 * the SUN or SunJCE services, so each side must read the other's X.509 and PKCS#8 bytes. The DH
 * tests check that the private-value length L survives encoding and that a pair on a 256-bit prime
 * finishes within ten seconds. A DSA private spec lacking its value must be refused, and EC
 * generation and RSA initialisation are expected to fail with ProviderException and LinkageError.
 */
package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.ProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAParameterSpec;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

import org.junit.jupiter.api.Test;

/** KeyPairGenerator and KeyFactory for DSA, DH, EC and RSA. */
class KeyPairTest {

    private final Provider p = IBMJCE.getInstance();

    @Test
    void dsaKeysConvertToAndFromTheJdk() throws Exception {
        // The domain parameters come from a JDK-generated key, so the provider only has to
        // generate the key values, not the group.
        DSAParams q = ((DSAPublicKey) KeyPairGenerator.getInstance("DSA").generateKeyPair().getPublic()).getParams();
        KeyPairGenerator g = KeyPairGenerator.getInstance("DSA", p);
        g.initialize(new DSAParameterSpec(q.getP(), q.getQ(), q.getG()));
        KeyPair kp = g.generateKeyPair();
        KeyFactory jdk = KeyFactory.getInstance("DSA", "SUN");
        // SUN decoding the provider's public-key bytes to the same y shows the encoding is
        // standard X.509.
        DSAPublicKey pub = (DSAPublicKey) jdk.generatePublic(new X509EncodedKeySpec(kp.getPublic().getEncoded()));
        assertEquals(((DSAPublicKey) kp.getPublic()).getY(), pub.getY());
        KeyFactory f = KeyFactory.getInstance("DSA", p);
        assertArrayEquals(kp.getPrivate().getEncoded(),
                f.generatePrivate(new PKCS8EncodedKeySpec(kp.getPrivate().getEncoded())).getEncoded());
        assertArrayEquals(pub.getEncoded(),
                f.generatePublic(new X509EncodedKeySpec(pub.getEncoded())).getEncoded());
    }

    @Test
    void dsaPrivateKeySpecWithoutItsValueIsRefused() throws Exception {
        KeyFactory f = KeyFactory.getInstance("DSA", p);
        // The spec's x is null while p = 23, q = 11 and g = 2; the factory must refuse it with
        // InvalidKeySpecException instead of building a key.
        DSAPrivateKeySpec spec = new DSAPrivateKeySpec(null, BigInteger.valueOf(23), BigInteger.valueOf(11), BigInteger.TWO);
        assertThrows(InvalidKeySpecException.class, () -> f.generatePrivate(spec));
    }

    @Test
    void dhKeysAgreeWithTheJdk() throws Exception {
        KeyPair jdk = KeyPairGenerator.getInstance("DH").generateKeyPair();
        KeyPairGenerator g = KeyPairGenerator.getInstance("DH", p);
        g.initialize(((DHPublicKey) jdk.getPublic()).getParams());
        KeyPair kp = g.generateKeyPair();
        KeyAgreement a = KeyAgreement.getInstance("DH", "SunJCE");
        a.init(kp.getPrivate());
        a.doPhase(jdk.getPublic(), true);
        KeyAgreement b = KeyAgreement.getInstance("DH", "SunJCE");
        b.init(jdk.getPrivate());
        b.doPhase(kp.getPublic(), true);
        // Each side combines its own private key with the other's public key; equal secrets show
        // the provider's DH pair works with SunJCE's agreement.
        assertArrayEquals(a.generateSecret(), b.generateSecret());
        KeyFactory f = KeyFactory.getInstance("DH", p);
        assertArrayEquals(jdk.getPrivate().getEncoded(),
                f.generatePrivate(new PKCS8EncodedKeySpec(jdk.getPrivate().getEncoded())).getEncoded());
    }

    @Test
    void dhPrivateKeyEncodingKeepsThePrivateValueLength() throws Exception {
        DHParameterSpec q = ((DHPublicKey) KeyPairGenerator.getInstance("DH").generateKeyPair().getPublic()).getParams();
        KeyPairGenerator g = KeyPairGenerator.getInstance("DH", p);
        // The third argument sets L, the private value's bit length, to 512; the PKCS#8 bytes must
        // carry it so the decoded key reports L = 512 and compares equal.
        g.initialize(new DHParameterSpec(q.getP(), q.getG(), 512));
        DHPrivateKey key = (DHPrivateKey) g.generateKeyPair().getPrivate();
        DHPrivateKey back = (DHPrivateKey) KeyFactory.getInstance("DH", p)
                .generatePrivate(new PKCS8EncodedKeySpec(key.getEncoded()));
        assertEquals(512, back.getParams().getL());
        assertEquals(key, back);
    }

    @Test
    void dhKeyPairOnA256BitPrimeIsGenerated() {
        // The prime is made outside the timed block so only key generation counts;
        // assertTimeoutPreemptively stops the run after 10 seconds, so a generation that does not
        // finish fails instead of hanging the suite.
        BigInteger prime = BigInteger.probablePrime(256, new SecureRandom());
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            KeyPairGenerator g = KeyPairGenerator.getInstance("DH", p);
            g.initialize(new DHParameterSpec(prime, BigInteger.TWO));
            g.generateKeyPair();
        });
    }

    @Test
    void ecAndRsaStopAtHiddenNames() throws Exception {
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC", p);
        ec.initialize(new ECGenParameterSpec("secp256r1"));
        assertThrows(ProviderException.class, ec::generateKeyPair);
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", p);
        assertThrows(LinkageError.class, () -> rsa.initialize(2048));
    }
}
