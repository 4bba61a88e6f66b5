/*
 * Computes a two-pass keyed hash over a named MessageDigest. The inner pass hashes the key bytes,
 * the inner pad and the message. The outer pass hashes the key bytes, the outer pad and the inner
 * result. init must run first, because it stores the key bytes and resets state. The needsPrefix
 * flag, shared by every method, records whether the current inner pass has already received the
 * key and inner pad.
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

final class KeyedDigest {

    private final MessageDigest digest;
    private final byte[] innerPad, outerPad;
    /**
     * True while the underlying digest holds nothing for the current message; the key and inner
     * pad are then fed lazily, on the first update or in digest.
     */
    private boolean needsPrefix;
    private byte[] keyBytes;

    /**
     * Creates a keyed digest over the named message digest, using the given
     * inner and outer pads.
     */
    KeyedDigest(String digestName, byte[] innerPad, byte[] outerPad) throws NoSuchAlgorithmException {
        this.digest = MessageDigest.getInstance(digestName);
        this.innerPad = innerPad;
        this.outerPad = outerPad;
        this.needsPrefix = true;
    }

    int getDigestLength() {
        return digest.getDigestLength();
    }

    void init(Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (params != null)
            throw new InvalidAlgorithmParameterException(strings[2]);

        if (!(key instanceof SecretKey))
            throw new InvalidKeyException(strings[0]);

        keyBytes = key.getEncoded();
        if (keyBytes == null || keyBytes.length == 0)
            throw new InvalidKeyException(strings[1]);

        // reset clears the digest only if a prefix was already fed, so re-initialising with a new
        // key drops any partial message hashed under the old key.
        reset();
    }

    void update(byte input) {
        if (this.needsPrefix) {
            this.digest.update(keyBytes);
            this.digest.update(this.innerPad);
            this.needsPrefix = false;
        }

        this.digest.update(input);
    }

    void update(byte[] src, int offset, int len) {
        if (this.needsPrefix) {
            this.digest.update(keyBytes);
            this.digest.update(this.innerPad);
            this.needsPrefix = false;
        }

        this.digest.update(src, offset, len);
    }

    void update(ByteBuffer input) {
        if (this.needsPrefix) {
            this.digest.update(keyBytes);
            this.digest.update(this.innerPad);
            this.needsPrefix = false;
        }

        this.digest.update(input);
    }

    byte[] digest() {
        // If no message bytes were fed since the last reset, the prefix is added here, so the
        // result is the keyed hash of an empty message; needsPrefix stays true because the digest
        // calls below leave the underlying digest empty again.
        if (this.needsPrefix) {
            this.digest.update(this.keyBytes);
            this.digest.update(this.innerPad);
        }
        else {
            this.needsPrefix = true;
        }

        try {
            byte[] tmp = this.digest.digest();
            this.digest.update(this.keyBytes);
            this.digest.update(this.outerPad);
            this.digest.update(tmp);
            // The outer hash is written over tmp in place, and the call empties the underlying
            // digest for the next message. tmp holds exactly getDigestLength bytes, for example 32
            // for a 32-byte digest, which meets this call's length requirement.
            this.digest.digest(tmp, 0, tmp.length);
            return tmp;
        }
        catch (DigestException engineDigestFailed) {
            throw new ProviderException(engineDigestFailed);
        }
    }

    void reset() {
        // Whenever needsPrefix is true the underlying digest is already empty, so skipping the
        // reset in that case keeps the invariant.
        if (!this.needsPrefix) {
            this.digest.reset();
            this.needsPrefix = true;
        }
    }

    /**
     * Loads each string, decoding as we go.
     */
    private static final String[] strings;
    static {
        final String[] strs = new String[3];
        String encodedStr = "";
        int tblIndex = 0, xorMod, decodedInt;
        char[] encodedCharArr;
        // The switch below falls through, so the first pass fills all three entries and leaves
        // arrIndex at 3; the loop's own increment then pushes it past the array length, and the
        // loop ends after one pass.
        for (int arrIndex = 0; arrIndex < strs.length; tblIndex++, arrIndex++) {
            encodedCharArr = encodedStr.toCharArray();
            for (int j = 0, len = encodedCharArr.length; j < len; j++) {
                // Each char is XORed in place with one of five keys, chosen by its index mod 5.
                switch (j % 5) {
                case 0:
                    xorMod = 34;
                    break;
                case 1:
                    xorMod = 9;
                    break;
                case 2:
                    xorMod = 93;
                    break;
                case 3:
                    xorMod = 78;
                    break;
                default:
                    xorMod = 31;
                    break;
                }
                decodedInt = encodedCharArr[j] ^ xorMod;
                encodedCharArr[j] = (char) decodedInt;
            }
            switch (tblIndex) {
            case 0:
                strs[arrIndex] = (new String(encodedCharArr)).intern();
                arrIndex++;
                encodedStr = "";
            case 1:
                strs[arrIndex] = (new String(encodedCharArr)).intern();
                arrIndex++;
                encodedStr = "";
            default:
                strs[arrIndex] = (new String(encodedCharArr)).intern();
                arrIndex++;
                encodedStr = "";
            }
        }
        strings = strs;
    }
}
