package com.ibm.crypto.provider;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.ProviderException;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The GCM authenticated encryption (GCTR counter encryption and GHASH tag) of
 * the AES GCM cipher, handed on to the JDK's own provider.
 */
final class GCTR {

    private static final String JDK_PROVIDER = "SunJCE";

    private SecretKeySpec key;
    private int tagBits = 128;

    GCTR() {
    }

    void initKey(Key k) throws InvalidKeyException {
        byte[] encoded = (k == null) ? null : k.getEncoded();
        if (encoded == null || !AESKeySizes.isValidKeySize(encoded.length)) {
            throw new InvalidKeyException("Invalid AES key");
        }
        key = new SecretKeySpec(encoded, "AES");
    }

    /** Sets the tag length in bits. */
    void setT(int bits) {
        tagBits = bits;
    }

    /**
     * Authenticated encryption: writes the ciphertext of plain into cipherText
     * and returns the tag.
     */
    byte[] gcm_ae(byte[] iv, byte[] plain, byte[] aad, byte[] cipherText) {
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding", JDK_PROVIDER);
            c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(tagBits, iv));
            c.updateAAD(aad);
            byte[] all = c.doFinal(plain);
            System.arraycopy(all, 0, cipherText, 0, plain.length);
            byte[] tag = Arrays.copyOfRange(all, plain.length, all.length);
            Arrays.fill(all, (byte) 0);
            return tag;
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }

    /**
     * Authenticated decryption: checks tag over cipherText and aad and returns
     * the plaintext.
     */
    byte[] gcm_ad(byte[] iv, byte[] cipherText, byte[] aad, byte[] tag)
            throws InvalidAlgorithmParameterException, AEADBadTagException {
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding", JDK_PROVIDER);
            c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(tagBits, iv));
            c.updateAAD(aad);
            c.update(cipherText);
            return c.doFinal(tag);
        } catch (AEADBadTagException | InvalidAlgorithmParameterException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }
}
