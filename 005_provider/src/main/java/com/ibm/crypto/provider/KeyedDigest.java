/*
 * Computes a two-pass keyed hash over one MessageDigest algorithm. The inner pass is hash(key,
 * prefix, data) and the outer pass is hash(key, suffix, inner result). Call init first with a
 * non-empty SecretKey and no parameters. After that, any mix of update calls followed by digest
 * yields one result, and the object is then ready for the next message. The key and prefix are fed
 * lazily on the first update or digest, tracked by the prefixPending flag.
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

final class KeyedDigest
{
    private final MessageDigest digest;
    /**
     * The prefix and suffix arrays are kept as given and are mixed in after the key in the inner
     * and outer passes.
     */
    private final byte[] prefix;
    private final byte[] suffix;
    /**
     * True while key and prefix still have to be fed for the current message. Every update path
     * and digest clear it first.
     */
    private boolean prefixPending;
    private byte[] key;
    
    KeyedDigest(final String s, final byte[] prefix, final byte[] suffix) throws NoSuchAlgorithmException {
        // The string is a MessageDigest algorithm name, and an unknown name makes the constructor
        // throw NoSuchAlgorithmException.
        this.digest = MessageDigest.getInstance(s);
        this.prefix = prefix;
        this.suffix = suffix;
        this.prefixPending = true;
    }
    
    int getDigestLength() {
        return this.digest.getDigestLength();
    }
    
    /**
     * Rejects any parameter spec and any key that is not a SecretKey or has no encoded bytes, then
     * resets so the new key is used from the next message.
     */
    void init(final Key key, final AlgorithmParameterSpec algorithmParameterSpec) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (algorithmParameterSpec != null) {
            throw new InvalidAlgorithmParameterException(KeyedDigest.strings[2]);
        }
        if (!(key instanceof SecretKey)) {
            throw new InvalidKeyException(KeyedDigest.strings[0]);
        }
        this.key = key.getEncoded();
        if (this.key == null || this.key.length == 0) {
            throw new InvalidKeyException(KeyedDigest.strings[1]);
        }
        this.reset();
    }
    
    void update(final byte b) {
        // On the first byte of a message the key and prefix go in before the data.
        if (this.prefixPending) {
            this.digest.update(this.key);
            this.digest.update(this.prefix);
            this.prefixPending = false;
        }
        this.digest.update(b);
    }
    
    void update(final byte[] array, final int n, final int n2) {
        if (this.prefixPending) {
            this.digest.update(this.key);
            this.digest.update(this.prefix);
            this.prefixPending = false;
        }
        this.digest.update(array, n, n2);
    }
    
    void update(final ByteBuffer byteBuffer) {
        if (this.prefixPending) {
            this.digest.update(this.key);
            this.digest.update(this.prefix);
            this.prefixPending = false;
        }
        this.digest.update(byteBuffer);
    }
    
    byte[] digest() {
        // An empty message still gets the key and prefix, so digest without any update is
        // hash(key, prefix).
        if (this.prefixPending) {
            this.digest.update(this.key);
            this.digest.update(this.prefix);
            this.prefixPending = false;
        }
        try {
            // outer pass: hash(key || suffix || inner hash)
            final byte[] digest = this.digest.digest();
            // MessageDigest.digest resets the engine, so the outer pass starts clean in the same
            // instance.
            this.digest.update(this.key);
            this.digest.update(this.suffix);
            this.digest.update(digest);
            // The outer result overwrites the inner buffer. This works because both passes use the
            // same algorithm and therefore the same length, for example 32 bytes for SHA-256.
            this.digest.digest(digest, 0, digest.length);
            return digest;
        }
        catch (DigestException ex) {
            throw new ProviderException(ex);
        }
        finally {
            // Whether digest succeeds or throws, the next message starts by feeding the key and
            // prefix again.
            this.prefixPending = true;
        }
    }
    
    void reset() {
        // If nothing has been fed since the last digest or reset, the engine is already clean and
        // is left untouched.
        if (!this.prefixPending) {
            this.digest.reset();
            this.prefixPending = true;
        }
    }
    
    private static final String[] strings;
    // decodes the string table
    static {
        final String[] array = new String[3];
        String s = "";
        int n = -1;
        final String[] array2 = array;
        int n2 = 0;
        decode:
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char[] array3 = charArray;
                final int n3 = i;
                array3[n3] ^= switch (i % 5) {
                    case 0 -> 59;
                    case 1 -> 43;
                    case 2 -> 75;
                    case 3 -> 26;
                    default -> 113;
                };
            }
            final String intern = new String(charArray).intern();
            // Slot 0 is filled by the default branch, slot 1 by case 0 and slot 2 by case 1, which
            // then ends the loop.
            switch (n) {
                case 0: {
                    array2[n2] = intern;
                    s = "";
                    n = 1;
                    n2 = 2;
                    continue;
                }
                case 1: {
                    array2[n2] = intern;
                    break decode;
                }
                default: {
                    array2[n2] = intern;
                    s = "";
                    n = 0;
                    n2 = 1;
                    continue;
                }
            }
        }
        strings = array2;
    }
}
