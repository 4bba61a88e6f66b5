/*
 * Wraps the JDK's RSA padding object and adds two things. A null result from padding or unpadding
 * becomes a BadPaddingException. The raw type is handed to the JDK as no padding, and its leading
 * zero octets are dropped on unpadding. The three getInstance methods differ only in which of the
 * random source and the OAEP spec they pass as null.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.spec.OAEPParameterSpec;

/**
 * RSA padding of this provider: PKCS#1 v1.5 block types 1 and 2, no padding,
 * OAEP with MGF1, and a raw block (type 5) whose unpadding drops the leading
 * zero octets. The work is handed on to the JDK's sun.security.rsa.RSAPadding.
 */
final class RSAPadding {

    static final int PAD_NONE = 3;
    static final int PAD_RAW = 5;

    private final int type;
    private final int paddedSize;
    private final sun.security.rsa.RSAPadding padding;

    private RSAPadding(int type, int paddedSize, SecureRandom random, OAEPParameterSpec spec)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        this.type = type;
        this.paddedSize = paddedSize;
        // PAD_RAW is passed on as PAD_NONE, so both pad the same way and differ only in unpad.
        this.padding = sun.security.rsa.RSAPadding.getInstance(
                type == PAD_RAW ? PAD_NONE : type, paddedSize, random, spec);
    }

    static RSAPadding getInstance(int type, int paddedSize)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        return new RSAPadding(type, paddedSize, null, null);
    }

    static RSAPadding getInstance(int type, int paddedSize, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        return new RSAPadding(type, paddedSize, random, null);
    }

    static RSAPadding getInstance(int type, int paddedSize, SecureRandom random,
            OAEPParameterSpec spec) throws InvalidKeyException, InvalidAlgorithmParameterException {
        return new RSAPadding(type, paddedSize, random, spec);
    }

    int getMaxDataSize() {
        return padding.getMaxDataSize();
    }

    byte[] pad(byte[] data) throws BadPaddingException {
        return checked(padding.pad(data), "Padding error");
    }

    byte[] pad(byte[] buf, int ofs, int len) throws BadPaddingException {
        return checked(padding.pad(buf, ofs, len), "Padding error");
    }

    /**
     * Turns a null result of the wrapped padding into a BadPaddingException with the given
     * message, so callers of pad and unpad never get null.
     */
    private static byte[] checked(byte[] b, String msg) throws BadPaddingException {
        if (b == null) {
            throw new BadPaddingException(msg);
        }
        return b;
    }

    byte[] unpad(byte[] padded) throws BadPaddingException {
        byte[] data = checked(padding.unpad(padded), "Decryption error");
        // For the raw type, leading zero octets are dropped: [0, 0, 5, 7] unpads to [5, 7], and a
        // block of only zeros unpads to an empty array.
        if (type == PAD_RAW) {
            int i = 0;
            while (i < data.length && data[i] == 0) {
                i++;
            }
            if (i > 0) {
                byte[] stripped = new byte[data.length - i];
                System.arraycopy(data, i, stripped, 0, stripped.length);
                data = stripped;
            }
        }
        return data;
    }
}
