package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;

/**
 * The key material of an AES key: 16, 24 or 32 bytes.
 */
public class AESKeySpec implements KeySpec {

    private final byte[] key;

    public AESKeySpec(byte[] key) throws InvalidKeyException {
        if (key == null) {
            throw new InvalidKeyException("AES key material is null");
        }
        int len = key.length;
        if (len != 16 && len != 24 && len != 32) {
            throw new InvalidKeyException("Invalid AES key length: " + len + " bytes");
        }
        this.key = key.clone();
    }

    /** Returns a copy of the key material. */
    public byte[] getKey() {
        return key.clone();
    }
}
