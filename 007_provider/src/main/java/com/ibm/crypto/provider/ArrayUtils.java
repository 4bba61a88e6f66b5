package com.ibm.crypto.provider;

import java.math.BigInteger;

/**
 * Byte array helpers of the ElGamal and RSA blinding classes. Each returns a new array.
 */
final class ArrayUtils {

    private ArrayUtils() {
    }

    /** Returns a followed by b. */
    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** Returns len bytes of a from offset. */
    static byte[] slice(byte[] a, int offset, int len) {
        byte[] r = new byte[len];
        System.arraycopy(a, offset, r, 0, len);
        return r;
    }

    /** Returns the magnitude of n as unsigned big-endian bytes, without a sign byte. */
    static byte[] toBytes(BigInteger n) {
        byte[] b = n.toByteArray();
        if (b.length > 1 && b[0] == 0) {
            byte[] r = new byte[b.length - 1];
            System.arraycopy(b, 1, r, 0, r.length);
            return r;
        }
        return b;
    }

    /** Returns the unsigned big-endian number in b. */
    static BigInteger toBigInteger(byte[] b) {
        return new BigInteger(1, b);
    }
}
