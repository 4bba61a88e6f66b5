// Stand-in for the maker's com.ibm.security.x509.X509CertImpl: the JDK's sun.security.x509.X509CertImpl, with the
// signature provider named at construction used by verify(PublicKey). The stream constructor reads one DER value.
package com.ibm.security.x509;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;

public class X509CertImpl extends sun.security.x509.X509CertImpl {

    private static final long serialVersionUID = 1L;

    private final String sigProvider;

    public X509CertImpl(byte[] certData, String sigProvider) throws CertificateException {
        super(certData);
        this.sigProvider = sigProvider;
    }

    public X509CertImpl(InputStream in, String sigProvider) throws CertificateException {
        super(readDer(in));
        this.sigProvider = sigProvider;
    }

    private static sun.security.util.DerValue readDer(InputStream in) throws CertificateException {
        try {
            return new sun.security.util.DerValue(in);
        } catch (IOException e) {
            throw new CertificateException(e);
        }
    }

    @Override
    public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException,
            InvalidKeyException, NoSuchProviderException, SignatureException {
        verify(key, sigProvider);
    }
}
