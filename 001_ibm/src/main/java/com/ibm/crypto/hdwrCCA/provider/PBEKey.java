/*
 * Turns the password of a PBEKeySpec into one byte per character, and gives it back as bytes
 * through getEncoded or as characters through getPassword, tagged with the algorithm name given at
 * construction.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.PBEKeySpec;

/**
 * A password-based key: the password of a {@link PBEKeySpec} as bytes (printable ASCII only).
 */
final class PBEKey implements SecretKey {

    private static final long serialVersionUID = 1L;

    private final byte[] key;
    private final String type;

    PBEKey(PBEKeySpec keySpec, String keyAlgorithm) throws InvalidKeySpecException {
        char[] password = keySpec.getPassword();
        // A null password gives an empty key rather than an error.
        if (password == null) {
            password = new char[0];
        }
        key = new byte[password.length];
        for (int i = 0; i < password.length; i++) {
            // Only printable ASCII 0x20..0x7E passes, so each char fits in one byte unchanged and
            // getPassword casts it back to the same char; a char such as 'é' (0xE9) throws
            // instead.
            if (password[i] < '\u0020' || password[i] > '\u007E') {
                throw new InvalidKeySpecException("Password is not ASCII");
            }
            key[i] = (byte) password[i];
        }
        Arrays.fill(password, ' ');
        type = keyAlgorithm;
    }

    @Override
    public byte[] getEncoded() {
        // Returns a copy, so a caller changing the array cannot change the key.
        return key.clone();
    }

    @Override
    public String getAlgorithm() {
        return type;
    }

    @Override
    public String getFormat() {
        return "RAW";
    }

    /** The password as characters, for the cipher that derives its key from it. */
    char[] getPassword() {
        char[] password = new char[key.length];
        for (int i = 0; i < key.length; i++) {
            password[i] = (char) key[i];
        }
        return password;
    }
}
