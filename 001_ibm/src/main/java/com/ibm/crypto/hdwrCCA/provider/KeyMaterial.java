package com.ibm.crypto.hdwrCCA.provider;

/**
 * The parts the card answers when it generates or derives key material: the key token parts of a key pair
 * (e.g. exporter and importer), the exported key and its validation data.
 */
final class KeyMaterial {

    private final byte[] keyPart1;
    private final byte[] keyPart2;
    private final byte[] exportedKey;
    private final byte[] validationData;

    KeyMaterial(byte[] keyPart1, byte[] keyPart2, byte[] exportedKey, byte[] validationData) {
        this.keyPart1 = keyPart1;
        this.keyPart2 = keyPart2;
        this.exportedKey = exportedKey;
        this.validationData = validationData;
    }

    byte[] getKeyPart1() {
        return keyPart1 == null ? null : keyPart1.clone();
    }

    byte[] getKeyPart2() {
        return keyPart2 == null ? null : keyPart2.clone();
    }

    byte[] getExportedKey() {
        return exportedKey == null ? null : exportedKey.clone();
    }

    byte[] getValidationData() {
        return validationData == null ? null : validationData.clone();
    }
}
