package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/**
 * An elliptic curve y^2 = x^3 + ax + b over a PrimeField, with point
 * arithmetic in the curve's own coordinates.
 */
abstract class PrimeCurve extends EllipticCurve {

    final PrimeField arithmetic;

    PrimeCurve(PrimeField field, BigInteger a, BigInteger b) {
        super(field, a, b);
        this.arithmetic = field;
    }

    PrimeCurve(PrimeField field, BigInteger a, BigInteger b, byte[] seed) {
        super(field, a, b, seed);
        this.arithmetic = field;
    }

    /** The affine point p as a point of this curve. */
    abstract EllipticPoint toEllipticPoint(ECPoint p);

    /** k * p, k in the field's internal form; p is left as it is. */
    EllipticPoint multiply(Object k, EllipticPoint p) {
        BigInteger n = arithmetic.internalToBigInteger(k);
        EllipticPoint r = p.infinity();
        for (int i = n.bitLength() - 1; i >= 0; i--) {
            r.doublee();
            if (n.testBit(i)) {
                r.add(p);
            }
        }
        return r;
    }

    /** p + q as a new point. */
    EllipticPoint add(EllipticPoint p, EllipticPoint q) {
        EllipticPoint r = p.infinity();
        r.add(p);
        r.add(q);
        return r;
    }
}
