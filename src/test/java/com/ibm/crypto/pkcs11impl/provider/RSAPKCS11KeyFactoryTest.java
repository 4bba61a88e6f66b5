/*
 * Tests the provider's RSA KeyFactory against the token from TestToken. The first test imports
 * public and private keys, reads them back from their token objects through PKCS11KeySpec, exports
 * specs and checks translateKey. Two tests build a second provider from a temporary configuration:
 * one marks imported private keys sensitive and one fixes the ID of imported public keys. The last
 * two check that IDs differ while the provider is not installed, and that rm on a key whose token
 * object is already gone leaves the session pool handing out the same session.
 */
package com.ibm.crypto.pkcs11impl.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.pkcs11.PKCS11Exception;
import com.ibm.pkcs11.PKCS11Object;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class RSAPKCS11KeyFactoryTest {

    @Test
    void importsKeysReadsThemBackAndTranslates() throws Exception {
        KeyFactory kf = KeyFactory.getInstance("RSA", TestToken.provider());
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        kpg.initialize(1024);
        KeyPair kp = kpg.generateKeyPair();
        RSAPublicKey softPub = (RSAPublicKey) kp.getPublic();
        RSAPrivateCrtKey softPriv = (RSAPrivateCrtKey) kp.getPrivate();

        PublicKey pub = kf.generatePublic(new RSAPublicKeySpec(softPub.getModulus(), softPub.getPublicExponent()));
        // PKCS11KeySpec wraps an existing token object, so readPub is built from what the token
        // stores, not from the spec values.
        PublicKey readPub = kf.generatePublic(new PKCS11KeySpec(((PKCS11Key) pub).getObject()));
        assertEquals(softPub.getModulus(), kf.getKeySpec(readPub, RSAPublicKeySpec.class).getModulus());
        assertEquals(softPub.getPublicExponent(), ((RSAPublicKey) readPub).getPublicExponent());
        PublicKey fromX509 = kf.generatePublic(new X509EncodedKeySpec(softPub.getEncoded()));
        // An X.509 import must also land on the token instead of yielding a software key.
        assertTrue(fromX509 instanceof PKCS11RSAPublicKey);
        // getKeySpec to X509EncodedKeySpec must produce bytes that SunRsaSign decodes to a key
        // equal to the original.
        assertEquals(softPub, KeyFactory.getInstance("RSA", "SunRsaSign")
                     .generatePublic(kf.getKeySpec(fromX509, X509EncodedKeySpec.class)));

        // The CRT spec is taken from the software key through this same factory and then imported;
        // the comparisons below read private values back from the token.
        PrivateKey priv = kf.generatePrivate(kf.getKeySpec(softPriv, RSAPrivateCrtKeySpec.class));
        PrivateKey readPriv = kf.generatePrivate(new PKCS11KeySpec(((PKCS11Key) priv).getObject()));
        RSAPrivateCrtKeySpec spec = kf.getKeySpec(readPriv, RSAPrivateCrtKeySpec.class);
        assertEquals(softPriv.getPrivateExponent(), spec.getPrivateExponent());
        assertEquals(softPriv.getCrtCoefficient(), spec.getCrtCoefficient());

        // translateKey must move a software key onto the token, and must return a key that is
        // already this provider's as the very same instance.
        Key translated = kf.translateKey(softPriv);
        assertTrue(translated instanceof PKCS11RSAPrivateKey);
        assertEquals(softPriv.getModulus(), ((RSAPrivateKey) translated).getModulus());
        assertSame(translated, kf.translateKey(translated));
    }

    @Test
    void sensitiveKeyIsRefused() throws Exception {
        // Called so that the test is skipped without a token and the shared provider is installed;
        // the factory below uses a provider of its own.
        TestToken.provider();
        // A second IBMPKCS11Impl whose configuration sets SENSITIVE on imported RSA private keys.
        KeyFactory kf = KeyFactory.getInstance("RSA", new IBMPKCS11Impl(
            TestToken.config("attributes(IMPORT, PRIVATE_KEY, RSA) = { SENSITIVE = true }\n")));
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        kpg.initialize(1024);
        RSAPrivateCrtKey softPriv = (RSAPrivateCrtKey) kpg.generateKeyPair().getPrivate();

        PrivateKey priv = kf.generatePrivate(kf.getKeySpec(softPriv, RSAPrivateCrtKeySpec.class));
        PrivateKey onToken = kf.generatePrivate(new PKCS11KeySpec(((PKCS11Key) priv).getObject()));
        assertEquals(Boolean.TRUE, ((PKCS11PrivateKey) onToken).getSensitive());
        // PKCS#11 doesn't let a sensitive key's private values be read, so exporting the CRT spec
        // must fail with PKCS11Exception.
        assertThrows(PKCS11Exception.class, () -> kf.getKeySpec(onToken, RSAPrivateCrtKeySpec.class));
    }

    @Test
    void configuredIdReachesTokenAsWritten() throws Exception {
        TestToken.provider();
        KeyFactory kf = KeyFactory.getInstance("RSA", new IBMPKCS11Impl(
            TestToken.config("attributes(IMPORT, PUBLIC_KEY, RSA) = { ID = 8001 }\n")));
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        kpg.initialize(1024);
        PublicKey pub = kf.generatePublic(new X509EncodedKeySpec(kpg.generateKeyPair().getPublic().getEncoded()));
        assertArrayEquals(new byte[] {(byte) 0x80, 0x01},
                          (byte[]) ((PKCS11Key) pub).getObject().getAttributeValue(PKCS11Object.ID));
    }

    @Test
    void importedKeysGetDistinctIdsWhenProviderIsNotInstalled() throws Exception {
        IBMPKCS11Impl provider = TestToken.provider();
        KeyFactory kf = KeyFactory.getInstance("RSA", provider);
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        kpg.initialize(1024);
        RSAPublicKey soft = (RSAPublicKey) kpg.generateKeyPair().getPublic();
        RSAPublicKeySpec spec = new RSAPublicKeySpec(soft.getModulus(), soft.getPublicExponent());
        // The provider being absent from the Security list is the condition under test; the
        // finally block adds it back so that later TestToken.provider calls find it instead of
        // building and adding a new one.
        Security.removeProvider(provider.getName());
        try {
            PKCS11RSAPublicKey first = (PKCS11RSAPublicKey) kf.generatePublic(spec);
            PKCS11RSAPublicKey second = (PKCS11RSAPublicKey) kf.generatePublic(spec);
            // Two imports of the same spec must not share an ID.
            assertFalse(Arrays.equals(first.getID(), second.getID()));
        } finally {
            Security.addProvider(provider);
        }
    }

    @Test
    void rmGivesBackItsSessionWhenTheObjectIsGone() throws Exception {
        IBMPKCS11Impl provider = TestToken.provider();
        KeyFactory kf = KeyFactory.getInstance("RSA", provider);
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        kpg.initialize(1024);
        RSAPublicKey soft = (RSAPublicKey) kpg.generateKeyPair().getPublic();
        PKCS11Key pub = (PKCS11Key) kf.generatePublic(new RSAPublicKeySpec(soft.getModulus(), soft.getPublicExponent()));
        // sameObject wraps the very token object that pub created, so after pub.rm() it refers to
        // an object the token no longer holds.
        PKCS11Key sameObject = (PKCS11Key) kf.generatePublic(new PKCS11KeySpec(pub.getObject()));
        pub.rm();

        SessionManager sessions = provider.getSessionManager();
        // Borrowing and releasing one session shows which session the pool hands out next.
        Session pooled = sessions.getOpSession();
        sessions.releaseSession(pooled);
        sameObject.rm();
        Session next = sessions.getOpSession();
        sessions.releaseSession(next);
        // The session borrowed after sameObject.rm() must be the one borrowed before it, so the
        // removal of a vanished object leaves the pool as it was.
        assertSame(pooled, next);
    }
}
