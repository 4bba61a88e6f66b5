package com.ibm.crypto.provider;

import java.security.SecureRandom;

/**
 * Shared helpers of the provider's JCA classes.
 */
final class JCAUtil {

    private JCAUtil() {
    }

    private static volatile SecureRandom secureRandom;

    /** The provider's shared SecureRandom, for callers that were given none. */
    static SecureRandom getSecureRandom() {
        SecureRandom r = secureRandom;
        if (r == null) {
            synchronized (JCAUtil.class) {
                r = secureRandom;
                if (r == null) {
                    r = new SecureRandom();
                    secureRandom = r;
                }
            }
        }
        return r;
    }
}
