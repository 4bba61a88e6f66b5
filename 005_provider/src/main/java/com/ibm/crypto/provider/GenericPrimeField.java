/*
 * Implements prime-field arithmetic directly on BigIntegers, which serve as their own internal
 * form. Each operation reduces mod p, so results lie in 0..p-1, because BigInteger.mod never
 * returns a negative value.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;

/**
 * A prime field over any prime; its elements are BigIntegers reduced modulo p.
 */
class GenericPrimeField extends PrimeField {

    private final BigInteger p;

    GenericPrimeField(BigInteger p) {
        super(p);
        this.p = p;
    }

    Object bigIntegerTointernal(BigInteger x) {
        return x;
    }

    BigInteger internalToBigInteger(Object x) {
        return (BigInteger) x;
    }

    Object internalOne() {
        return BigInteger.ONE;
    }

    Object internalZero() {
        return BigInteger.ZERO;
    }

    boolean isInternalZero(Object x) {
        // Reduces first, so p itself, or any multiple of p, also counts as zero.
        return ((BigInteger) x).mod(p).signum() == 0;
    }

    Object add(Object x, Object y) {
        return ((BigInteger) x).add((BigInteger) y).mod(p);
    }

    Object subtract(Object x, Object y) {
        return ((BigInteger) x).subtract((BigInteger) y).mod(p);
    }

    Object multiply(Object x, Object y) {
        return ((BigInteger) x).multiply((BigInteger) y).mod(p);
    }

    Object divide(Object x, Object y) {
        // modInverse throws ArithmeticException when y is 0 mod p.
        return ((BigInteger) x).multiply(((BigInteger) y).modInverse(p)).mod(p);
    }

    Object shiftLeft(Object x, int n) {
        return ((BigInteger) x).shiftLeft(n).mod(p);
    }
}
