package com.ibm.crypto.provider;

import javax.crypto.SecretKey;

/**
 * TLS V1.2 PRF Generator.
 *
 */
public class TlsPrfGenerator$V12 extends TlsPrf {
    /**
     * Invoke the PRF for the V1.2 negotiated cipher suite.
     */
    @Override
    protected SecretKey engineGenerateKey() {
        return generatePrfKey(true);
    }
}
