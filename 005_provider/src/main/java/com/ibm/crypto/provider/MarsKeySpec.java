package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;

/**
 * The key material of a MARS key: 16 to 56 bytes, in steps of 4.
 */
public class MarsKeySpec implements KeySpec {

    private final byte[] key;

    public MarsKeySpec(byte[] key) throws InvalidKeyException {
        if (key == null || key.length < 16 || key.length > 56 || key.length % 4 != 0) {
            throw new InvalidKeyException("Invalid MARS key length");
        }
        this.key = key.clone();
    }

    /** Returns a copy of the key material. */
    public byte[] getKey() {
        return key.clone();
    }
}
