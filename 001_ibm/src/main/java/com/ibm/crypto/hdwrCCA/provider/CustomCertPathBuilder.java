package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertStore;
import java.security.cert.CertificateException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the certificate chain of a key ring's certificate from the key ring's own certificates (the
 * self-signed ones are the trust anchors), with the JDK's PKIX path builder; revocation is not checked.
 */
class CustomCertPathBuilder {

    private List<? extends java.security.cert.Certificate> certificates;
    private X509Certificate trustedCert;

    /** Builds the path from target to one of the self-signed certificates of the pool. */
    void build(X509Certificate target, Collection<?> pool)
        throws CertificateException, InvalidAlgorithmParameterException {
        Set<TrustAnchor> anchors = new HashSet<>();
        for (Object o : pool) {
            if (o instanceof X509Certificate) {
                X509Certificate c = (X509Certificate) o;
                if (c.getSubjectX500Principal().equals(c.getIssuerX500Principal())) {
                    anchors.add(new TrustAnchor(c, null));
                }
            }
        }
        X509CertSelector selector = new X509CertSelector();
        selector.setCertificate(target);
        PKIXBuilderParameters params = new PKIXBuilderParameters(anchors, selector);
        params.setRevocationEnabled(false);
        try {
            params.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(pool)));
            PKIXCertPathBuilderResult result =
                (PKIXCertPathBuilderResult) CertPathBuilder.getInstance("PKIX").build(params);
            certificates = result.getCertPath().getCertificates();
            trustedCert = result.getTrustAnchor().getTrustedCert();
        } catch (NoSuchAlgorithmException | CertPathBuilderException e) {
            throw new CertificateException(e.getMessage(), e);
        }
    }

    /** The built path, target first, without the trust anchor. */
    List<? extends java.security.cert.Certificate> getCertificates() {
        return certificates;
    }

    /** The certificate of the trust anchor the path ends at. */
    X509Certificate getTrustedCert() {
        return trustedCert;
    }
}
