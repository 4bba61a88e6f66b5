package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.spec.ECPoint;

/**
 * A prime curve with a = -3 (the NIST curves), whose points are kept in
 * Jacobian coordinates (JacobianPoint).
 */
final class JacobianCurve extends PrimeCurve {

    JacobianCurve(PrimeField field, BigInteger a, BigInteger b) {
        super(field, a, b);
    }

    JacobianCurve(PrimeField field, BigInteger a, BigInteger b, byte[] seed) {
        super(field, a, b, seed);
    }

    EllipticPoint toEllipticPoint(ECPoint p) {
        if (p == null || ECPoint.POINT_INFINITY.equals(p)) {
            return new JacobianPoint(this);
        }
        return new JacobianPoint(this, p);
    }
}
