/*
 * Computes a keyed digest in two passes over one MessageDigest. The inner pass hashes the key, the
 * inner pad and the message, and the outer pass hashes the key, the outer pad and the inner
 * result. Each update overload feeds the key and inner pad into the digest only on the first call
 * after a reset, which firstUpdate tracks. doFinal completes both passes and returns to that
 * starting state. init must run first, because the key is only set there.
 */
package com.ibm.crypto.provider;

import java.nio.ByteBuffer;
import java.security.DigestException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

final class HmacCore {
    
    private static final String paramsNotSupportedMessage = decode("");
    private static final String notSecretKeyMessage = decode("");
    private static final String emptyKeyMessage = decode("");
    
    private final MessageDigest digest;
    private final byte[] innerPad;
    private final byte[] outerPad;
    /**
     * True while the key and inner pad have not yet been hashed for the current message; the first
     * update clears it, and doFinal and reset set it again.
     */
    private boolean firstUpdate;
    private byte[] key;
    
    /**
     * Decodes a string constant stored XOR-masked with a five-character key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The masks repeat every five characters, so index 7 uses the same mask as index 2.
            switch (i % 5) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 58;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 52;
                    break;
                default:
                    mask = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    HmacCore(String algorithm, byte[] innerPad, byte[] outerPad)
            throws NoSuchAlgorithmException {
        digest = MessageDigest.getInstance(algorithm);
        this.innerPad = innerPad;
        this.outerPad = outerPad;
        this.firstUpdate = true;
    }
    
    int getDigestLength() {
        return digest.getDigestLength();
    }
    
    void init(Key secretKey, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (params != null) {
            throw new InvalidAlgorithmParameterException(
                    paramsNotSupportedMessage);
        }
        if (!(secretKey instanceof SecretKey)) {
            throw new InvalidKeyException(notSecretKeyMessage);
        }
        
        key = secretKey.getEncoded();
        if (key == null || key.length == 0) {
            throw new InvalidKeyException(emptyKeyMessage);
        }
        // Discards any partial message hashed under an earlier key, so the next update starts with
        // the new key.
        reset();
    }
    
    void update(byte input) {
        if (firstUpdate) {
            digest.update(key);
            digest.update(innerPad);
            firstUpdate = false;
        }
        digest.update(input);
    }
    
    void update(byte[] input, int offset, int len) {
        if (firstUpdate) {
            digest.update(key);
            digest.update(innerPad);
            firstUpdate = false;
        }
        digest.update(input, offset, len);
    }
    
    void update(ByteBuffer input) {
        if (firstUpdate) {
            digest.update(key);
            digest.update(innerPad);
            firstUpdate = false;
        }
        digest.update(input);
    }
    
    byte[] doFinal() {
        // With no data fed, the key and inner pad are hashed now so that an empty message still
        // gives a keyed result. firstUpdate stays true because digest() below resets the engine.
        if (firstUpdate) {
            digest.update(key);
            digest.update(innerPad);
        } else {
            // digest() resets the engine, so the next message must again start with the key and
            // inner pad.
            firstUpdate = true;
        }
        try {
            byte[] firstDigest = digest.digest();
            digest.update(key);
            digest.update(outerPad);
            digest.update(firstDigest);
            
            // The outer result overwrites firstDigest, which already has the digest length (32
            // bytes for SHA-256, for example), so no new array is needed.
            digest.digest(firstDigest, 0, firstDigest.length);
            
            return firstDigest;
        } catch (DigestException de) {
            throw new ProviderException(de);
        }
    }
    
    /**
     * Resets this HMAC, so that it can be reused.
     */
    void reset() {
        // Skipped when nothing has been fed since the last completion, because the engine is
        // already reset then.
        if (!firstUpdate) {
            digest.reset();
            firstUpdate = true;
        }
    }
}
