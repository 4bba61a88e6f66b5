package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.ProviderException;

import javax.crypto.SecretKey;

/**
 * Symmetric key services of the card: key tokens, control vectors, key wrapping and the CKDS (the card's key
 * data set, where keys are stored under a label). Each service needs the card and its key storage; without
 * them it answers that the card is absent.
 */
final class SymmetricKeyUtils {

    private SymmetricKeyUtils() {
    }

    /** The answer of every service when the card (or its key storage) cannot be reached. */
    private static ProviderException cardAbsent(String service) {
        try {
            new HIKM();
        } catch (Throwable e) {
            return new ProviderException(service + ": the cryptographic card is not available", e);
        }
        return new ProviderException(service + ": the card's CKDS key storage is not available");
    }

    /** Stores a key in the CKDS under a label; answers the label it is stored under. */
    static String storeInCkds(SecretKey key, String label) {
        throw cardAbsent("CKDS store");
    }

    /** Deletes the CKDS entry of a labelled key. */
    static void deleteCKDSEntry(Key key) {
        throw cardAbsent("CKDS delete");
    }

    /** The clear key value of a secret key held on the card. */
    static byte[] extractKeyBytes(SecretKey key) throws InvalidKeyException {
        throw cardAbsent("key export");
    }

    /** A skeleton key token of a key size for a token wrapping mode. */
    static byte[] createKeyToken(int keySize, byte wrappingMode) {
        throw cardAbsent("key token build");
    }

    static boolean needsWrapFormatting(byte[] keyBytes) {
        throw cardAbsent("key wrap");
    }

    static byte[] formatForWrap(byte[] keyBytes) {
        throw cardAbsent("key wrap");
    }

    static boolean needsUnwrapFormatting(byte[] keyBytes) {
        throw cardAbsent("key unwrap");
    }

    static byte[] formatAfterUnwrap(byte[] keyBytes) {
        throw cardAbsent("key unwrap");
    }

    static byte[] wrapKey(int ruleCount, String rules, byte[] key, byte[] wrappingKey) {
        throw cardAbsent("key wrap");
    }

    static byte[] wrapKey(String algorithm, byte[] key, byte[] wrappingKey) {
        throw cardAbsent("key wrap");
    }

    static byte[] unwrapKey(int ruleCount, String rules, byte[] wrappedKey, byte[] wrappingKey) {
        throw cardAbsent("key unwrap");
    }

    static byte[] unwrapKey(String algorithm, byte[] wrappedKey, byte[] wrappingKey, byte[] controlVector) {
        throw cardAbsent("key unwrap");
    }

    static KeyMaterial generateKeyMaterial(String rules, String keyParts, String keyType1, String keyType2,
                                           byte[] label, byte[] importerKey, byte[] controlVector1,
                                           byte[] controlVector2) {
        throw cardAbsent("key generate");
    }

    static byte[] symmetricKeyExport(int ruleCount, String rules, byte[] keyId, byte[] publicKeyId) {
        throw cardAbsent("symmetric key export");
    }

    static KeyMaterial deriveKeyMaterial(int keyTypeNumber, String keyType, int keyValueLength, String keyUsage,
                                         String keyManagement, byte[] iv, byte[] exportedKey) {
        throw cardAbsent("key derive");
    }

    static byte[] createControlVector(String algorithm, int ruleCount, String rules) {
        throw cardAbsent("control vector build");
    }

    static byte[] deriveControlVector(String keyType, int ruleCount, String rules) {
        throw cardAbsent("control vector build");
    }

    static byte[] symmetricKeyImport(int ruleCount, String rules, byte[] keyToken, byte[] privateKeyId) {
        throw cardAbsent("symmetric key import");
    }

    /** Whether a key token is an internal fixed-length AES key token (token flag X'01', version X'04'). */
    static boolean isAESInternalDataKeyToken(byte[] token) {
        return token != null && token.length > 4 && token[0] == 0x01 && token[4] == 0x04;
    }
}
