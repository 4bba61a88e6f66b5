/*
 * Turns the password of a PBEKeySpec into a secret key whose encoded bytes are the password's
 * characters, one byte each, tagged with a caller-chosen algorithm name. Only printable ASCII is
 * accepted, so the byte cast loses nothing. The char copy taken from the spec is wiped once it has
 * been used. Equality and hashing treat the algorithm name without regard to case.
 */
package com.ibm.crypto.provider;

import java.security.MessageDigest;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.PBEKeySpec;

/**
 * A password-based secret key: the password's characters as ASCII bytes
 * (RAW format), under the PBE algorithm it is made for.
 */
final class PBEKey implements SecretKey {

    private static final long serialVersionUID = 1L;

    private final byte[] key;
    private final String type;

    PBEKey(PBEKeySpec keySpec, String keytype) throws InvalidKeySpecException {
        char[] passwd = keySpec.getPassword();
        if (passwd == null) {
            passwd = new char[0];
        }
        this.key = new byte[passwd.length];
        for (int i = 0; i < passwd.length; i++) {
            // Accepts only 0x20 (space) through 0x7E (tilde). A tab or an accented letter fails
            // the whole key rather than being cut down by the cast below.
            if (passwd[i] < '\u0020' || passwd[i] > '\u007E') {
                throw new InvalidKeySpecException("Password is not ASCII");
            }
            this.key[i] = (byte) passwd[i];
        }
        // Clears the char array taken from the spec once its bytes have been copied.
        Arrays.fill(passwd, '\0');
        this.type = keytype;
    }

    public byte[] getEncoded() {
        return key.clone();
    }

    public String getAlgorithm() {
        return type;
    }

    public String getFormat() {
        return "RAW";
    }

    public int hashCode() {
        int v = 0;
        for (int i = 1; i < key.length; i++) {
            v += key[i] * i;
        }
        return v ^ type.toLowerCase(java.util.Locale.ENGLISH).hashCode();
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SecretKey)) {
            return false;
        }
        SecretKey that = (SecretKey) obj;
        if (!that.getAlgorithm().equalsIgnoreCase(type)) {
            return false;
        }
        byte[] thatEncoded = that.getEncoded();
        // The comparison takes the same time wherever the bytes differ; the other key's encoded
        // copy is wiped afterwards.
        boolean ret = MessageDigest.isEqual(key, thatEncoded);
        if (thatEncoded != null) {
            Arrays.fill(thatEncoded, (byte) 0);
        }
        return ret;
    }
}
