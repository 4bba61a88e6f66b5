/*
 * Checks DHPKCS11PublicKey on the token from TestToken; each test is skipped when no token is
 * configured. The first test imports a SunJCE DH public key from its X.509 encoding and checks the
 * PRIME and BASE attributes. It then reads the key back through an operation session and confirms
 * that its encoding still decodes in SunJCE to the same y. The second test builds a key from y, p
 * and g directly and checks how a y with its top bit set is stored.
 */
package com.ibm.crypto.pkcs11impl.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.pkcs11.PKCS11Object;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.interfaces.DHPublicKey;

import org.junit.jupiter.api.Test;

class DHPKCS11PublicKeyTest {

    @Test
    void importsPublicKeyIntoToken() throws Exception {
        IBMPKCS11Impl provider = TestToken.provider();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("DH", "SunJCE");
        kpg.initialize(2048);
        DHPublicKey soft = (DHPublicKey) kpg.generateKeyPair().getPublic();

        DHPKCS11PublicKey key = new DHPKCS11PublicKey(soft.getEncoded(), provider.getSessionManager(),
                                                      provider.getConfig());
        // getObject gives the token object the constructor created, whose attributes must hold the
        // imported p and g.
        PKCS11Object obj = key.getObject();
        assertEquals(soft.getParams().getP(), obj.getAttributeValue(PKCS11Object.PRIME));
        assertEquals(soft.getParams().getG(), obj.getAttributeValue(PKCS11Object.BASE));
        // Reading a key from a token object needs a session; it is borrowed from the manager and
        // handed back as soon as the read is done.
        Session session = provider.getSessionManager().getOpSession();
        DHPKCS11PublicKey read = new DHPKCS11PublicKey(obj, session);
        provider.getSessionManager().releaseSession(session);
        assertEquals(soft.getY(), read.getY());
        DHPublicKey reencoded = (DHPublicKey) KeyFactory.getInstance("DH", "SunJCE")
            .generatePublic(new X509EncodedKeySpec(read.getEncoded()));
        assertEquals(soft.getY(), reencoded.getY());
    }

    @Test
    void valueWithTopBitSetIsStoredWithoutSignByte() throws Exception {
        IBMPKCS11Impl provider = TestToken.provider();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("DH", "SunJCE");
        kpg.initialize(2048);
        DHPublicKey soft = (DHPublicKey) kpg.generateKeyPair().getPublic();
        // p - 2 stays below p and, for this 2048-bit prime, keeps bit 2047 set, so
        // BigInteger.toByteArray would give 257 bytes with a leading zero sign byte.
        BigInteger y = soft.getParams().getP().subtract(BigInteger.TWO);

        DHPKCS11PublicKey key = new DHPKCS11PublicKey(y, soft.getParams().getP(), soft.getParams().getG(),
                                                      provider.getSessionManager(), provider.getConfig());
        byte[] value = (byte[]) key.getObject().getAttributeValue(PKCS11Object.VALUE);
        // The token value must be the unsigned form, 2048 / 8 = 256 bytes, which is read back with
        // signum 1.
        assertEquals(256, value.length);
        assertEquals(y, new BigInteger(1, value));
    }
}
