/*
 * Holds the mutable state of a 16-byte-block cipher: an IV, a key, a data buffer and that buffer's
 * length in bits. Each setter and getter works on a clone, so callers never share these arrays
 * with the object. The cipher refuses any key handed to it through rejectKey.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.ProviderException;

abstract class AbstractCipherState extends AbstractCipherBase implements AesVariant
{
    protected byte[] iv;
    protected byte[] key;
    protected byte[] data;
    /**
     * Length of the stored data in bits; it is -1 until setData is first called.
     */
    protected int bitCount;
    
    AbstractCipherState() {
        this.bitCount = -1;
    }
    
    @Override
    int getBlockSize() {
        return 16;
    }
    
    @Override
    void rejectKey(final Key key) throws InvalidKeyException {
        // Every key is refused, and the refusal is an unchecked ProviderException.
        throw new ProviderException(AbstractCipherState.strings);
    }
    
    protected byte[] getData() {
        return this.data.clone();
    }
    
    protected void setData(final byte[] src) {
        this.data = src.clone();
        // The bit count is derived from the byte length, so a 16-byte buffer gives 128.
        this.bitCount = src.length * 8;
    }
    
    protected byte[] getIv() {
        return this.iv.clone();
    }
    
    protected void setIv(final byte[] src) {
        this.iv = src.clone();
    }
    
    protected byte[] getKey() {
        return this.key.clone();
    }
    
    protected void setKey(final byte[] src) {
        // A null or zero-length key is stored as an empty array, so the key field is never null
        // after this call.
        if (src == null || src.length == 0) {
            this.key = new byte[0];
            return;
        }
        this.key = src.clone();
    }
    
    private static final String strings;
    // decodes the constant string
    static {
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            // The five XOR values repeat by position, so characters 0, 5, 10 and so on all use the
            // first value.
            charArray[i] ^= switch (i % 5) {
                case 0 -> 39;
                case 1 -> 32;
                case 2 -> 111;
                case 3 -> 77;
                default -> 70;
            };
        }
        strings = new String(charArray).intern();
    }
}
