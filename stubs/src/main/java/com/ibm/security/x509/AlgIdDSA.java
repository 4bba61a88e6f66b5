// Stand-in for the maker's com.ibm.security.x509.AlgIdDSA: a DSA AlgorithmId carrying p, q, g, handed to the
// JDK's sun.security.x509.AlgorithmId with DSA AlgorithmParameters.
package com.ibm.security.x509;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;

public final class AlgIdDSA extends AlgorithmId implements DSAParams {

    private static final long serialVersionUID = 1L;

    private final BigInteger p;
    private final BigInteger q;
    private final BigInteger g;

    public AlgIdDSA(BigInteger p, BigInteger q, BigInteger g) {
        super(new sun.security.x509.AlgorithmId(sun.security.x509.AlgorithmId.DSA_oid, dsaParameters(p, q, g)));
        this.p = p;
        this.q = q;
        this.g = g;
    }

    private static AlgorithmParameters dsaParameters(BigInteger p, BigInteger q, BigInteger g) {
        if (p == null && q == null && g == null) {
            return null;
        }
        try {
            AlgorithmParameters params = AlgorithmParameters.getInstance("DSA");
            params.init(new DSAParameterSpec(p, q, g));
            return params;
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public BigInteger getP() {
        return p;
    }

    public BigInteger getQ() {
        return q;
    }

    public BigInteger getG() {
        return g;
    }
}
