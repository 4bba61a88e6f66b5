/*
 * Imports a SunEC secp256r1 key pair into the token through the provider's EC KeyFactory, using
 * both the encoded spec and the value spec for each key. For the public key it compares the point,
 * its encoded form and the token's EC_POINT attribute with an expected byte array built by hand.
 * For the private key it checks S directly, from the token's VALUE attribute and through
 * getKeySpec. Reading VALUE relies on TestToken's provider making imported EC private keys
 * extractable.
 */
package com.ibm.crypto.pkcs11impl.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.pkcs11.PKCS11Object;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.junit.jupiter.api.Test;

class PKCS11ECKeyFactoryTest {

    @Test
    void importsKeysAndTokenHoldsTheirValues() throws Exception {
        KeyFactory kf = KeyFactory.getInstance("EC", TestToken.provider());
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", "SunEC");
        kpg.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair kp = kpg.generateKeyPair();
        ECPublicKey softPub = (ECPublicKey) kp.getPublic();
        ECPrivateKey softPriv = (ECPrivateKey) kp.getPrivate();
        // The token holds the point as a DER OCTET STRING of the uncompressed point.
        byte[] x = PKCS11ECKeyFactory.getMagnitude(softPub.getW().getAffineX());
        byte[] y = PKCS11ECKeyFactory.getMagnitude(softPub.getW().getAffineY());
        // 67 bytes: two header bytes (tag 0x04, length 65), then the 65-byte uncompressed point,
        // which is 0x04 followed by X and Y in 32 bytes each for this 256-bit curve.
        byte[] point = new byte[67];
        point[0] = 0x04; point[1] = 65; point[2] = 0x04;
        // Each coordinate is right-aligned in its 32-byte field, X ending at offset 35 (3 + 32)
        // and Y at 67, so a coordinate with fewer bytes keeps the array's zeros in front.
        System.arraycopy(x, 0, point, 35 - x.length, x.length);
        System.arraycopy(y, 0, point, 67 - y.length, y.length);

        // The X.509 path and the ECPublicKeySpec path must give keys that pass the same checks.
        for (PKCS11ECPublicKey pub : new PKCS11ECPublicKey[] {
                 (PKCS11ECPublicKey) kf.generatePublic(new X509EncodedKeySpec(softPub.getEncoded())),
                 (PKCS11ECPublicKey) kf.generatePublic(new ECPublicKeySpec(softPub.getW(), softPub.getParams())) }) {
            assertEquals(softPub.getW(), pub.getW());
            assertArrayEquals(point, pub.getEncodedW());
            assertArrayEquals(point, (byte[]) pub.getObject().getAttributeValue(PKCS11Object.EC_POINT));
            // The key's X.509 encoding must be byte-identical to SunEC's, not only equivalent.
            assertArrayEquals(softPub.getEncoded(), pub.getEncoded());
        }
        for (PKCS11ECPrivateKey priv : new PKCS11ECPrivateKey[] {
                 (PKCS11ECPrivateKey) kf.generatePrivate(new PKCS8EncodedKeySpec(softPriv.getEncoded())),
                 (PKCS11ECPrivateKey) kf.generatePrivate(new ECPrivateKeySpec(softPriv.getS(), softPriv.getParams())) }) {
            assertEquals(softPriv.getS(), priv.getS());
            // VALUE holds S as unsigned big-endian bytes, hence signum 1.
            assertEquals(softPriv.getS(),
                         new BigInteger(1, (byte[]) priv.getObject().getAttributeValue(PKCS11Object.VALUE)));
            assertEquals(softPriv.getS(), kf.getKeySpec(priv, ECPrivateKeySpec.class).getS());
        }
    }
}
