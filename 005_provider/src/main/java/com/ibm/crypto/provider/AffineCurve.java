/*
 * Implements curve points in affine coordinates (x, y) using the chord-and-tangent rules, with
 * coordinates kept in the internal form of the curve's PrimeField. toEllipticPoint turns a public
 * ECPoint into such a point, and add and doublee then update it in place, using the curve's
 * coefficient a.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.spec.ECPoint;

/**
 * A prime curve with any coefficient a, whose points are kept in affine
 * coordinates.
 */
final class AffineCurve extends PrimeCurve {

    AffineCurve(PrimeField field, BigInteger a, BigInteger b) {
        super(field, a, b);
    }

    AffineCurve(PrimeField field, BigInteger a, BigInteger b, byte[] seed) {
        super(field, a, b, seed);
    }

    /**
     * A null point or POINT_INFINITY stays at infinity, since a new Point starts with infinite
     * set.
     */
    EllipticPoint toEllipticPoint(ECPoint p) {
        Point q = new Point(this);
        if (p != null && !ECPoint.POINT_INFINITY.equals(p)) {
            q.x = arithmetic.bigIntegerTointernal(p.getAffineX());
            q.y = arithmetic.bigIntegerTointernal(p.getAffineY());
            q.infinite = false;
        }
        return q;
    }

    /** A point (x, y) or the point at infinity. */
    private static final class Point implements EllipticPoint {

        private final AffineCurve curve;
        private Object x;
        private Object y;
        private boolean infinite = true;

        Point(AffineCurve curve) {
            this.curve = curve;
        }

        public ECPoint getAffine() {
            if (infinite) {
                return ECPoint.POINT_INFINITY;
            }
            PrimeField f = curve.arithmetic;
            return new ECPoint(f.internalToBigInteger(x), f.internalToBigInteger(y));
        }

        public void add(EllipticPoint p) {
            Point q = (Point) p;
            if (q.infinite) {
                return;
            }
            if (infinite) {
                x = q.x;
                y = q.y;
                infinite = false;
                return;
            }
            PrimeField f = curve.arithmetic;
            Object dx = f.subtract(q.x, x);
            // Equal x values mean either the same point, which is doubled, or y2 = -y1, which
            // gives the point at infinity.
            if (f.isInternalZero(dx)) {
                if (f.isInternalZero(f.subtract(q.y, y))) {
                    doublee();
                } else {
                    infinite = true;
                }
                return;
            }
            // The chord slope is l = (y2 - y1) / (x2 - x1), with x3 = l^2 - x1 - x2 and y3 = l(x1
            // - x3) - y1. Both are computed before x is replaced, because y3 needs the old x.
            Object l = f.divide(f.subtract(q.y, y), dx);
            Object nx = f.subtract(f.subtract(f.multiply(l, l), x), q.x);
            Object ny = f.subtract(f.multiply(l, f.subtract(x, nx)), y);
            x = nx;
            y = ny;
        }

        public void doublee() {
            if (infinite) {
                return;
            }
            PrimeField f = curve.arithmetic;
            // A vertical tangent (y = 0) doubles to infinity, which also avoids dividing by 2y =
            // 0.
            if (f.isInternalZero(y)) {
                infinite = true;
                return;
            }
            Object xx = f.multiply(x, x);
            // The tangent slope is l = (3x^2 + a) / 2y. Example over p = 17 with a = 2: doubling
            // (5, 1) gives l = 77/2 = 13, x = 169 - 10 = 6 and y = 13(5 - 6) - 1 = 3, all mod 17.
            Object num = f.add(f.add(f.shiftLeft(xx, 1), xx),
                    f.bigIntegerTointernal(curve.getA()));
            Object l = f.divide(num, f.shiftLeft(y, 1));
            Object nx = f.subtract(f.multiply(l, l), f.shiftLeft(x, 1));
            Object ny = f.subtract(f.multiply(l, f.subtract(x, nx)), y);
            x = nx;
            y = ny;
        }

        public EllipticPoint infinity() {
            return new Point(curve);
        }
    }
}
