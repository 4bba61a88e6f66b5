/*
 * Computes scalar multiples of points on prime-field curves in affine coordinates. multiply walks
 * the scalar's bits from the least significant one up and calls add both for the running sum and
 * for doubling the addend. add covers the point at infinity, doubling and a point plus its
 * negative. pointToString formats a point in hexadecimal for output.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/**
 * Point arithmetic on elliptic curves over a prime field (affine coordinates): the public point of a private
 * value is s times the generator.
 */
final class ECPointMath {

    private static final BigInteger TWO = BigInteger.valueOf(2);
    private static final BigInteger THREE = BigInteger.valueOf(3);

    private ECPointMath() {
    }

    /** k times the point p on the curve (double and add). */
    static ECPoint multiply(BigInteger k, ECPoint p, EllipticCurve curve) {
        // Binary fields are refused because add reduces every value modulo the prime p of an
        // ECFieldFp.
        if (!(curve.getField() instanceof ECFieldFp)) {
            throw new IllegalArgumentException("Only curves over a prime field are supported");
        }
        BigInteger prime = ((ECFieldFp) curve.getField()).getP();
        // The sum starts at infinity, so k = 0 (bit length 0) skips the loop and returns infinity.
        // For example, k = 5 (binary 101) adds p at bit 0 and 4p at bit 2, giving 5p.
        ECPoint result = ECPoint.POINT_INFINITY;
        ECPoint addend = p;
        for (int i = 0; i < k.bitLength(); i++) {
            if (k.testBit(i)) {
                result = add(result, addend, curve.getA(), prime);
            }
            // Doubling after every bit keeps addend equal to 2^(i+1) times p for the next bit.
            addend = add(addend, addend, curve.getA(), prime);
        }
        return result;
    }

    private static ECPoint add(ECPoint p, ECPoint q, BigInteger a, BigInteger prime) {
        if (p.equals(ECPoint.POINT_INFINITY)) {
            return q;
        }
        if (q.equals(ECPoint.POINT_INFINITY)) {
            return p;
        }
        BigInteger lambda;
        // Equal x means either the same point, doubled with the tangent slope (3x^2 + a)/(2y), or
        // its negative. A point with y = 0 has a vertical tangent, so both of these cases give
        // infinity.
        if (p.getAffineX().equals(q.getAffineX())) {
            if (!p.getAffineY().equals(q.getAffineY()) || p.getAffineY().signum() == 0) {
                return ECPoint.POINT_INFINITY;
            }
            lambda = p.getAffineX().pow(2).multiply(THREE).add(a)
                .multiply(p.getAffineY().multiply(TWO).modInverse(prime)).mod(prime);
        } else {
            // Distinct x uses the chord slope (y2 - y1)/(x2 - x1); the inverse exists because the
            // difference is nonzero mod p.
            lambda = q.getAffineY().subtract(p.getAffineY())
                .multiply(q.getAffineX().subtract(p.getAffineX()).modInverse(prime)).mod(prime);
        }
        // x3 = lambda^2 - x1 - x2 and y3 = lambda(x1 - x3) - y1; BigInteger.mod keeps both in [0,
        // p) even when the subtraction goes negative.
        BigInteger x = lambda.pow(2).subtract(p.getAffineX()).subtract(q.getAffineX()).mod(prime);
        BigInteger y = lambda.multiply(p.getAffineX().subtract(x)).subtract(p.getAffineY()).mod(prime);
        return new ECPoint(x, y);
    }

    /** The point as text, its coordinates in hexadecimal. */
    static String pointToString(ECPoint point) {
        if (ECPoint.POINT_INFINITY.equals(point)) {
            return "(infinity)";
        }
        return "(" + point.getAffineX().toString(16) + ", " + point.getAffineY().toString(16) + ")";
    }
}
