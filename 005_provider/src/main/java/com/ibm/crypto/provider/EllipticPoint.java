package com.ibm.crypto.provider;

import java.security.spec.ECPoint;

/**
 * A point of a PrimeCurve in the curve's own coordinates. add and doublee
 * change this point in place.
 */
interface EllipticPoint {

    /** This point in affine coordinates. */
    ECPoint getAffine();

    /** this = this + p */
    void add(EllipticPoint p);

    /** this = 2 * this */
    void doublee();

    /** A new point at infinity of the same curve. */
    EllipticPoint infinity();
}
