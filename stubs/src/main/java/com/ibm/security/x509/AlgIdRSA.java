// Stand-in for the maker's com.ibm.security.x509.AlgIdRSA: the rsaEncryption AlgorithmId (NULL parameters),
// handed to the JDK's sun.security.x509.AlgorithmId.
package com.ibm.security.x509;

public final class AlgIdRSA extends AlgorithmId {

    private static final long serialVersionUID = 1L;

    public AlgIdRSA() {
        super(new sun.security.x509.AlgorithmId(sun.security.x509.AlgorithmId.RSAEncryption_oid));
    }
}
