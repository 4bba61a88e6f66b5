package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertPath;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/**
 * CertificateFactory X.509. Certificates and CRLs are read from DER streams, the certificates of
 * a PKCS#7 path too. CertPath objects stop at the hidden name of their implementation class.
 */
class X509FactoryTest {

    @Test
    void readsCertificatesCrlsAndPathCertificates() throws Exception {
        TestCertificates t = new TestCertificates();
        CertificateFactory cf = CertificateFactory.getInstance("X.509", IBMJCE.getInstance());
        assertEquals(t.cert, cf.generateCertificate(new ByteArrayInputStream(t.cert.getEncoded())));

        X509v2CRLBuilder b = new X509v2CRLBuilder(new X500Name("CN=test"), new Date());
        b.addCRLEntry(BigInteger.TEN, new Date(), 1);
        byte[] crl = new JcaX509CRLConverter().getCRL(
                b.build(new JcaContentSignerBuilder("SHA256withRSA").build(t.keys.getPrivate()))).getEncoded();
        X509CRL read = (X509CRL) cf.generateCRL(new ByteArrayInputStream(crl));
        assertEquals(BigInteger.TEN, read.getRevokedCertificates().iterator().next().getSerialNumber());

        CertPath jdkPath = CertificateFactory.getInstance("X.509", "SUN").generateCertPath(List.of(t.cert));
        assertEquals(List.of(t.cert), List.copyOf(
                cf.generateCertificates(new ByteArrayInputStream(jdkPath.getEncoded("PKCS7")))));
        assertNull(cf.generateCertPath(List.of(t.cert)));
    }

    @Test
    void readsConcatenatedCertificatesAndRefusesEmptyStream() throws Exception {
        byte[] der = new TestCertificates().cert.getEncoded();
        byte[] three = new byte[3 * der.length];
        for (int i = 0; i < 3; i++) {
            System.arraycopy(der, 0, three, i * der.length, der.length);
        }
        CertificateFactory cf = CertificateFactory.getInstance("X.509", IBMJCE.getInstance());
        assertEquals(3, cf.generateCertificates(new ByteArrayInputStream(three)).size());
        assertThrows(CertificateException.class, () -> cf.generateCertificate(new ByteArrayInputStream(new byte[0])));
    }
}
