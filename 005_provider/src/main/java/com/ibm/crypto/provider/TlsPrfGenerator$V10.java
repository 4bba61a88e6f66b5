package com.ibm.crypto.provider;

import javax.crypto.SecretKey;

/**
 * TLS V1.0 PRF Generator.
 *
 */
public class TlsPrfGenerator$V10 extends TlsPrf {
    /**
     * Invoke the PRF for the V1.0 negotiated cipher suite.
     */
    @Override
    protected SecretKey engineGenerateKey() {
        return generatePrfKey(false);
    }
}
