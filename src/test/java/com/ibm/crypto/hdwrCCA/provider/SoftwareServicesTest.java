/*
 * Exercises the software services of IBMJCECCA: parameter encoding, a hardware key object's own
 * encoding, and a key-factory input check. EC and IV parameters are compared byte for byte with
 * the JDK's default providers, and EC parameters are also decoded from the JDK's encoding. A
 * DSAPrivateHWKey built from a label and domain values is encoded and decoded again to check that
 * its token and type survive. A DSA public key spec without a generator must be refused.
 */
package com.ibm.crypto.hdwrCCA.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.spec.IvParameterSpec;

import org.junit.jupiter.api.Test;

/** The software services of the hardware provider, through the JDK's security API. */
class SoftwareServicesTest {

    private final Provider provider = new IBMJCECCA();

    @Test
    void parameterServicesEncodeLikeTheJdk() throws Exception {
        // The JDK's encoding of secp256r1 is the reference for both directions below.
        AlgorithmParameters jdk = AlgorithmParameters.getInstance("EC");
        jdk.init(new ECGenParameterSpec("secp256r1"));

        AlgorithmParameters params = AlgorithmParameters.getInstance("EC", provider);
        params.init(new ECGenParameterSpec("secp256r1"));
        assertArrayEquals(jdk.getEncoded(), params.getEncoded());

        // Decoding the JDK bytes must give a curve with the same order; the order is the only
        // field compared.
        AlgorithmParameters decoded = AlgorithmParameters.getInstance("EC", provider);
        decoded.init(jdk.getEncoded());
        ECParameterSpec spec = decoded.getParameterSpec(ECParameterSpec.class);
        assertEquals(jdk.getParameterSpec(ECParameterSpec.class).getOrder(), spec.getOrder());

        IvParameterSpec iv = new IvParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
        // Parameters from the default DES provider are the reference for both DES and DESede, so
        // the two algorithms must encode an eight-byte IV identically.
        AlgorithmParameters jdkIv = AlgorithmParameters.getInstance("DES");
        jdkIv.init(iv);
        for (String algorithm : new String[] {"DES", "DESede"}) {
            AlgorithmParameters ivParams = AlgorithmParameters.getInstance(algorithm, provider);
            ivParams.init(iv);
            assertArrayEquals(jdkIv.getEncoded(), ivParams.getEncoded(), algorithm);
        }
    }

    @Test
    void dsaHardwareKeyReadFromItsEncodingKeepsTokenAndType() throws Exception {
        DSAParams dsa = ((DSAPrivateKey) KeyPairGenerator.getInstance("DSA").generateKeyPair().getPrivate()).getParams();
        byte[] label = "DSA.KEY.LABEL".getBytes(StandardCharsets.US_ASCII);
        // The label takes the place of a key value, with PKDS and SIGNATURE as attributes; encode
        // followed by the byte-array constructor must give back the label as the token and PKDS as
        // the type.
        DSAPrivateHWKey key = new DSAPrivateHWKey(label, dsa.getP(), dsa.getQ(), dsa.getG(),
            new DSAKeyHWAttributes(KeyHWAttributeValues.PKDS, KeyHWAttributeValues.SIGNATURE));
        DSAPrivateHWKey decoded = new DSAPrivateHWKey(key.encode());
        assertArrayEquals(label, decoded.getToken());
        assertEquals(KeyHWAttributeValues.PKDS, decoded.getType());
    }

    @Test
    void dsaPublicKeySpecThatBuildsNoKeyIsRefused() throws Exception {
        KeyFactory factory = KeyFactory.getInstance("DSA", provider);
        // DSAPublicKeySpec takes y, p, q, g, so here y is 10, p is 23 and q is 11 (which divides p
        // - 1 = 22), and only the generator is null; the factory must answer with
        // InvalidKeySpecException, not a key.
        DSAPublicKeySpec noGenerator = new DSAPublicKeySpec(BigInteger.TEN, BigInteger.valueOf(23), BigInteger.valueOf(11), null);
        assertThrows(InvalidKeySpecException.class, () -> factory.generatePublic(noGenerator));
    }
}
