package com.ibm.crypto.provider;

/**
 * The provider's policy on key agreement results. This provider runs in no
 * restricted (FIPS) mode, so a shared secret may be returned as a key of any
 * secret-key type.
 */
final class AlgorithmPolicy {

    private AlgorithmPolicy() {
    }

    static boolean allowsAllSecretTypes() {
        return true;
    }
}
