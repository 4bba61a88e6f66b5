/*
 * Computes HMAC as H((K xor opad) || H((K xor ipad) || m)) over a digest chosen by the subclass.
 * engineInit derives both padded keys. The inner pad goes into the digest lazily on the first
 * update, and engineDoFinal finishes the inner hash and then runs the outer one. The first flag
 * records whether the inner pad still has to be fed.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.MacSpi;
import javax.crypto.SecretKey;

/**
 * HMAC (RFC 2104) over the named digest with the given block length: the base
 * of the HmacCore$Hmac* classes.
 */
abstract class HmacBase extends MacSpi implements Cloneable {

    private MessageDigest md;
    private byte[] k_ipad;
    private byte[] k_opad;
    private boolean first;
    private final int blockLen;

    HmacBase(String digestAlgorithm, int blockLength) throws NoSuchAlgorithmException {
        this.md = MessageDigest.getInstance(digestAlgorithm);
        this.blockLen = blockLength;
        this.k_ipad = new byte[blockLen];
        this.k_opad = new byte[blockLen];
        this.first = true;
    }

    protected int engineGetMacLength() {
        return md.getDigestLength();
    }

    protected void engineInit(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (params != null) {
            throw new InvalidAlgorithmParameterException("HMAC does not use parameters");
        }
        if (!(key instanceof SecretKey)) {
            throw new InvalidKeyException("Secret key expected");
        }
        byte[] secret = key.getEncoded();
        if (secret == null) {
            throw new InvalidKeyException("Missing key data");
        }
        // Keys longer than a block are hashed first; shorter ones are zero-padded. Example with
        // SHA-256 and a 64-byte block: a 100-byte key becomes a 32-byte digest, and bytes 32 to 63
        // of the pads are plain 0x36 or 0x5c.
        if (secret.length > blockLen) {
            byte[] tmp = md.digest(secret);
            Arrays.fill(secret, (byte) 0);
            secret = tmp;
        }
        for (int i = 0; i < blockLen; i++) {
            int si = (i < secret.length) ? secret[i] : 0;
            k_ipad[i] = (byte) (si ^ 0x36);
            k_opad[i] = (byte) (si ^ 0x5c);
        }
        Arrays.fill(secret, (byte) 0);
        engineReset();
    }

    protected void engineUpdate(byte input) {
        if (first) {
            md.update(k_ipad);
            first = false;
        }
        md.update(input);
    }

    protected void engineUpdate(byte[] input, int offset, int len) {
        if (first) {
            md.update(k_ipad);
            first = false;
        }
        md.update(input, offset, len);
    }

    /**
     * With no data yet, the pad is fed now, which gives the MAC of an empty message. digest()
     * resets md, so in both cases the next message starts clean with first set to true.
     */
    protected byte[] engineDoFinal() {
        if (first) {
            md.update(k_ipad);
        } else {
            first = true;
        }
        byte[] tmp = md.digest();
        md.update(k_opad);
        md.update(tmp);
        return md.digest();
    }

    protected void engineReset() {
        // If nothing was fed, the digest is already in its reset state.
        if (!first) {
            md.reset();
            first = true;
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // Deep-copies the digest and both pads, so the clone and the original never share running
        // state.
        HmacBase copy = (HmacBase) super.clone();
        copy.md = (MessageDigest) md.clone();
        copy.k_ipad = k_ipad.clone();
        copy.k_opad = k_opad.clone();
        return copy;
    }
}
