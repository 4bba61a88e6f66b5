package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.Mac;

import org.junit.jupiter.api.Test;

/**
 * The Hmac services are registered, and each stops in its constructor
 * at the emptied name table (digest and provider names are hidden).
 */
class MacTest {

    @Test
    void hmacServicesStopAtTheirHiddenDigestName() {
        Provider p = IBMJCE.getInstance();
        for (String alg : new String[] { "HmacMD2", "HmacSHA1", "HmacSHA224", "HmacSHA256",
                "HmacSHA384", "HmacSHA512" }) {
            assertThrows(NoSuchAlgorithmException.class, () -> Mac.getInstance(alg, p), alg);
        }
    }
}
