// Stand-in for the maker's com.ibm.security.rsa.RSAUtil: hands on to the JDK's sun.security.rsa.RSAUtil
// (RSA / RSASSA-PSS key types and their AlgorithmIds).
package com.ibm.security.rsa;

import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;

public final class RSAUtil {

    private RSAUtil() {
    }

    public enum KeyType {
        RSA(sun.security.rsa.RSAUtil.KeyType.RSA),
        PSS(sun.security.rsa.RSAUtil.KeyType.PSS);

        final sun.security.rsa.RSAUtil.KeyType jdk;

        KeyType(sun.security.rsa.RSAUtil.KeyType jdk) {
            this.jdk = jdk;
        }
    }

    public static AlgorithmParameterSpec checkParamsAgainstType(KeyType type, AlgorithmParameterSpec paramSpec)
            throws ProviderException {
        return sun.security.rsa.RSAUtil.checkParamsAgainstType(type.jdk, paramSpec);
    }

    public static AlgorithmId createAlgorithmId(KeyType type, AlgorithmParameterSpec paramSpec)
            throws ProviderException {
        try {
            return AlgorithmId.parse(new DerValue(
                    sun.security.rsa.RSAUtil.createAlgorithmId(type.jdk, paramSpec).encode()));
        } catch (IOException e) {
            throw new ProviderException(e);
        }
    }

    public static AlgorithmParameterSpec getParamSpec(AlgorithmId algid) throws ProviderException {
        return sun.security.rsa.RSAUtil.getParamSpec(algid.getAlgParameters());
    }
}
