package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;

/**
 * The prime field of an elliptic curve, with arithmetic on the field's own
 * internal form of its elements.
 */
abstract class PrimeField extends ECFieldFp {

    PrimeField(BigInteger p) {
        super(p);
    }

    abstract Object bigIntegerTointernal(BigInteger x);

    abstract BigInteger internalToBigInteger(Object x);

    abstract Object internalOne();

    abstract Object internalZero();

    abstract boolean isInternalZero(Object x);

    abstract Object add(Object x, Object y);

    abstract Object subtract(Object x, Object y);

    abstract Object multiply(Object x, Object y);

    abstract Object divide(Object x, Object y);

    /** x * 2^n in the field. */
    abstract Object shiftLeft(Object x, int n);
}
