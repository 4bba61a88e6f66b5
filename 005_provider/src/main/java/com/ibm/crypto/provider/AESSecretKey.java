/*
 * Holds AES key bytes as a RAW SecretKey; construction goes through AESKeySpec, so only 16, 24 or
 * 32 bytes are accepted and the key keeps its own copy.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.SecretKey;

/**
 * An AES secret key of this provider (RAW format).
 */
final class AESSecretKey implements SecretKey {

    private static final long serialVersionUID = 1L;

    private final byte[] key;

    AESSecretKey(byte[] keyMaterial) throws InvalidKeyException {
        this.key = new AESKeySpec(keyMaterial).getKey();
    }

    public synchronized byte[] getEncoded() {
        return key.clone();
    }

    public String getAlgorithm() {
        return "AES";
    }

    public String getFormat() {
        return "RAW";
    }

    public int hashCode() {
        int sum = 0;
        // Byte 0 would be weighted by zero, so starting at 1 changes nothing; for example, bytes
        // {5, -1, 2} sum to -1 + 4 = 3 before the XOR.
        for (int i = 1; i < key.length; i++) {
            sum += key[i] * i;
        }
        return sum ^ "aes".hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SecretKey)
                || !"AES".equalsIgnoreCase(((SecretKey) obj).getAlgorithm())) {
            return false;
        }
        byte[] other = ((SecretKey) obj).getEncoded();
        // Compares with MessageDigest.isEqual, then clears the array the other key returned.
        boolean same = MessageDigest.isEqual(key, other);
        if (other != null) {
            Arrays.fill(other, (byte) 0);
        }
        return same;
    }
}
