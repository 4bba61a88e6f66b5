/*
 * Derives and holds a PBKDF2 key. The constructor checks the spec, encodes the password as UTF-8
 * and runs the derivation through a JCA Mac for the named HMAC. It keeps the password, salt, count
 * and result for the PBEKey getters, each of which hands out a copy. The temporary password bytes
 * are zeroed whether derivation works or fails. Equality compares the algorithm name, ignoring
 * case, and the key bytes, matching the lowercased name in hashCode.
 */
package com.ibm.crypto.provider;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A key derived by PBKDF2 (PKCS #5 v2.0, RFC 8018) with the HMAC named by
 * its pseudo-random function.
 */
final class PBKDF2KeyImpl implements javax.crypto.interfaces.PBEKey {

    private static final long serialVersionUID = 1L;

    private final char[] passwd;
    private final byte[] salt;
    private final int iterCount;
    private final byte[] key;
    private final String prfAlgorithm;

    PBKDF2KeyImpl(PBEKeySpec keySpec, String prfAlgorithm) throws InvalidKeySpecException {
        char[] p = keySpec.getPassword();
        // A spec without a password is treated as the empty password, which the derivation below
        // accepts.
        this.passwd = (p == null) ? new char[0] : p;
        this.salt = keySpec.getSalt();
        if (salt == null) {
            throw new InvalidKeySpecException("Salt not found");
        }
        this.iterCount = keySpec.getIterationCount();
        if (iterCount <= 0) {
            throw new InvalidKeySpecException("Iteration count must be positive");
        }
        int keyLength = keySpec.getKeyLength();
        // The spec's key length is in bits and must fill whole bytes: 256 becomes a 32-byte key,
        // while 100 is rejected.
        if (keyLength <= 0 || keyLength % 8 != 0) {
            throw new InvalidKeySpecException("Key length must be a positive multiple of 8");
        }
        this.prfAlgorithm = prfAlgorithm;
        // Characters reach the HMAC key as UTF-8, so non-ASCII passwords are accepted here, unlike
        // in PBEKey.
        byte[] passwdBytes = new String(passwd).getBytes(StandardCharsets.UTF_8);
        try {
            this.key = deriveKey(prfAlgorithm, passwdBytes, salt, iterCount, keyLength / 8);
        } catch (GeneralSecurityException e) {
            throw new InvalidKeySpecException("Cannot derive key with " + prfAlgorithm, e);
        } finally {
            Arrays.fill(passwdBytes, (byte) 0);
        }
    }

    private static byte[] deriveKey(String prf, byte[] password, byte[] salt,
            int iterCount, int keyLength) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(prf);
        // an empty password is allowed; HMAC keys may not be empty
        mac.init(new SecretKeySpec(password.length == 0 ? new byte[1] : password, prf) {
            private static final long serialVersionUID = 1L;
            // Hands back the real password bytes, empty or not, in place of the one-byte
            // placeholder the constructor needed.
            public byte[] getEncoded() {
                return password.clone();
            }
        });
        int hlen = mac.getMacLength();
        byte[] key = new byte[keyLength];
        byte[] ti = new byte[hlen];
        byte[] ibytes = new byte[4];
        // The number of HMAC-sized blocks, rounded up: with a 40-byte key and a 32-byte HMAC,
        // blocks is (40 + 31) / 32 = 2.
        int blocks = (keyLength + hlen - 1) / hlen;
        for (int i = 1; i <= blocks; i++) {
            // The block index as a 4-byte big-endian number, fed after the salt into the first
            // HMAC of each block.
            ibytes[0] = (byte) (i >>> 24);
            ibytes[1] = (byte) (i >>> 16);
            ibytes[2] = (byte) (i >>> 8);
            ibytes[3] = (byte) i;
            mac.update(salt);
            // doFinal also resets the Mac, so the next call starts a fresh HMAC under the same
            // key.
            byte[] u = mac.doFinal(ibytes);
            System.arraycopy(u, 0, ti, 0, hlen);
            // ti ends as the XOR of all iterCount HMAC outputs for this block. With iterCount 1
            // the loop is skipped and ti is just the first output.
            for (int j = 1; j < iterCount; j++) {
                u = mac.doFinal(u);
                for (int k = 0; k < hlen; k++) {
                    ti[k] ^= u[k];
                }
            }
            int off = (i - 1) * hlen;
            // The last block is cut to fit: in the 40-byte example, block 2 has off 32 and copies
            // only min(32, 8) = 8 bytes.
            System.arraycopy(ti, 0, key, off, Math.min(hlen, keyLength - off));
        }
        return key;
    }

    public byte[] getEncoded() {
        return key.clone();
    }

    public String getAlgorithm() {
        return "PBKDF2With" + prfAlgorithm;
    }

    public String getFormat() {
        return "RAW";
    }

    public char[] getPassword() {
        return passwd.clone();
    }

    public byte[] getSalt() {
        return salt.clone();
    }

    public int getIterationCount() {
        return iterCount;
    }

    public int hashCode() {
        return Arrays.hashCode(key) ^ getAlgorithm().toLowerCase(java.util.Locale.ENGLISH).hashCode();
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof javax.crypto.SecretKey)) {
            return false;
        }
        javax.crypto.SecretKey that = (javax.crypto.SecretKey) obj;
        return that.getAlgorithm().equalsIgnoreCase(getAlgorithm())
                && java.security.MessageDigest.isEqual(key, that.getEncoded());
    }
}
