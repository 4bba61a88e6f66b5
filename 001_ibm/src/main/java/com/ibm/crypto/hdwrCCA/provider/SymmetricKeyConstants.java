package com.ibm.crypto.hdwrCCA.provider;

import java.util.EnumSet;
import java.util.Set;

/**
 * Kinds of symmetric keys the card holds and the usages a generated or unwrapped key may be given.
 */
final class SymmetricKeyConstants {

    private SymmetricKeyConstants() {
    }

    /** Where the key lives: the hardware types of {@link CCAAlgorithmParameterSpec}. */
    enum KeyType {
        CKDS(CCAAlgorithmParameterSpec.CKDS),
        PROTECTED(CCAAlgorithmParameterSpec.PROTECTED),
        CLEAR(CCAAlgorithmParameterSpec.CLEAR),
        SECURE_INTERNAL_TOKEN(CCAAlgorithmParameterSpec.SECURE_INTERNAL_TOKEN);

        private final byte hwType;

        KeyType(byte hwType) {
            this.hwType = hwType;
        }

        byte getHwType() {
            return hwType;
        }

        /** The key type of a hardware type, or defaultType when the hardware type names none. */
        static KeyType fromHwType(byte hwType, KeyType defaultType) {
            for (KeyType type : values()) {
                if (type.hwType == hwType) {
                    return type;
                }
            }
            return defaultType;
        }
    }

    /** The usage of a key (its control vector): one operational key, or an exporter/importer pair. */
    enum KeyUsage {
        OP_DATA, OP_CIPHER, OP_IMPORTER, OP_EXPORTER, OPEX_EXPORTER_IMPORTER, OPEX_IMPORTER_EXPORTER;

        /** Usages a derived key (KDF) may be given. */
        static Set<KeyUsage> allowedUsages() {
            return EnumSet.allOf(KeyUsage.class);
        }

        /** Usages a TR-31 key block may carry: one operational key each. */
        static Set<KeyUsage> supportedUsages() {
            return EnumSet.of(OP_DATA, OP_CIPHER, OP_IMPORTER, OP_EXPORTER);
        }

        /** Usages an unwrapped key may be given. */
        static Set<KeyUsage> allowedForUnwrap() {
            return EnumSet.of(OP_DATA, OP_CIPHER, OP_IMPORTER, OP_EXPORTER);
        }
    }
}
