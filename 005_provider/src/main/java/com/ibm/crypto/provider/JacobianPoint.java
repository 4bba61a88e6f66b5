package com.ibm.crypto.provider;

/**
 * The internal representation of a point on a GF(p) elliptic curve,
 * in Jacobian coordinates.
 * 
 * 
 * @see EllipticPoint
 * @see JacobianCurve
 */

class JacobianPoint implements EllipticPoint {
    /*
     * The point coordinates in internal arithmetic format.
     */
    public Object X, Y, Z;

    /*
     * The elliptic curve to which we are associated.
     */
    final JacobianCurve curve;

    /**
     * Create the point at infinity.
     */
    public JacobianPoint(JacobianCurve curve) {
	this.curve = curve;
	setInfinity ();
    }

    /**
     * Create a copy of the specified point.
     */
    public JacobianPoint (JacobianCurve curve, JacobianPoint p) {
	this.curve = curve;
	copyFrom(p);
    }

    /**
     * Create the point (x,y,1) from an affine point.
     */
    public JacobianPoint (JacobianCurve curve, java.security.spec.ECPoint p) {
	this.curve = curve;
	X = curve.arithmetic.bigIntegerTointernal (p.getAffineX ());
	Y = curve.arithmetic.bigIntegerTointernal (p.getAffineY ());
	Z = curve.arithmetic.internalOne ();
    }

    /**
     * Return the corresponding affine point (x,y).
     */
    @Override
    public java.security.spec.ECPoint getAffine () {
	Object z2 = curve.arithmetic.multiply (Z, Z);
	Object z3 = curve.arithmetic.multiply (Z, z2);
	Object x = curve.arithmetic.divide (X, z2);
	Object y = curve.arithmetic.divide (Y, z3);
	return
	    new java.security.spec.ECPoint
		(curve.arithmetic.internalToBigInteger (x),
		 curve.arithmetic.internalToBigInteger (y));
    }

    /**
     * this <-- this + p
     */
    @Override
    public void add (EllipticPoint p) {
	JacobianPoint q = (JacobianPoint) p;
	if (curve.arithmetic.isInternalZero (q.Z))
	    return;
	if (curve.arithmetic.isInternalZero (Z)) {
	    copyFrom (q);
	    return;
	}
	    
	Object zz1 = curve.arithmetic.multiply (Z, Z);  // Z1^2
	Object zz2 = curve.arithmetic.multiply (q.Z, q.Z); // Z2^2
	Object z = curve.arithmetic.multiply (Z, zz1);  // Z1^3
	Object qz = curve.arithmetic.multiply (q.Z, zz2); // Z2^3
	Object x = curve.arithmetic.multiply (X, zz2);  // X1 * Z2^2
	Object qx = curve.arithmetic.multiply (q.X, zz1); // X2 * Z1^2
	Object y = curve.arithmetic.multiply (Y, qz);   // Y1 * Z2^3
	Object qy = curve.arithmetic.multiply (q.Y, z);   // Y2 * Z1^3
	Object h = curve.arithmetic.subtract (qx, x);
	Object r = curve.arithmetic.subtract (qy, y);
	
	if (curve.arithmetic.isInternalZero (h)) {
	    if (curve.arithmetic.isInternalZero (r))
		doublee ();
	    else
		setInfinity ();
	    return;
	}
	    
	Object hh = curve.arithmetic.multiply (h, h);	// h^2
	Object hhh = curve.arithmetic.multiply (hh, h);	// h^3
	Object v = curve.arithmetic.multiply (hh, x);	// h^2 * (X1 * Z2^2)
	Object rr = curve.arithmetic.multiply (r, r);	// r^2 
	Object g = curve.arithmetic.multiply (y, hhh);	// h^3 * (Y1 * Z2^3)
	Object newX =
	    curve.arithmetic.subtract
		(curve.arithmetic.subtract (rr, curve.arithmetic.shiftLeft (v, 1)), hhh);
	Object newY =
	    curve.arithmetic.subtract
		(curve.arithmetic.multiply (r, curve.arithmetic.subtract (v, newX)), g);
	Object newZ =
	    curve.arithmetic.multiply (curve.arithmetic.multiply (Z, q.Z), h);
	X = newX;
	Y = newY;
	Z = newZ;
    }

    /**
     * this <-- this + this
     */
    @Override
    public void doublee () {
	if (curve.arithmetic.isInternalZero (Z))
	    return;
	// S = 4 X Y^2
	// M = 3 (X - Z^2) (X + Z^2)
	// X' = M^2 - 2 S
	// Y' = M (S - X') - 8 Y^4
	// Z' = 2 Y Z
	Object xx =
	    curve.arithmetic.shiftLeft (X, 2);
	Object a =
	    curve.arithmetic.multiply (Y, Y);  // y1^2
	Object s =
	    curve.arithmetic.multiply (xx, a);
	Object b = curve.arithmetic.multiply (a, a);
	Object b8 =
	    curve.arithmetic.shiftLeft (b, 3);
	Object z2 = curve.arithmetic.multiply (Z, Z);
	Object z4 = curve.arithmetic.subtract (X, z2);
	Object z6 = curve.arithmetic.shiftLeft (z4, 1);
	Object m = curve.arithmetic.add (z6, z4);
	z2 = curve.arithmetic.add (X, z2);
	z2 = curve.arithmetic.multiply (m, z2);
	z4 = curve.arithmetic.multiply (z2, z2);
	z6 = curve.arithmetic.shiftLeft (s, 1);
	Object newX = curve.arithmetic.subtract (z4, z6);
	m = curve.arithmetic.subtract (s, newX);
	z6 = curve.arithmetic.multiply (z2, m);
	Object newY = curve.arithmetic.subtract (z6, b8);
	z6 = curve.arithmetic.shiftLeft (Y, 1);
	Object newZ = curve.arithmetic.multiply (z6, Z);
	X = newX;
	Y = newY;
	Z = newZ;
    }

    private void copyFrom (JacobianPoint p) {
	X = p.X;
	Y = p.Y;
	Z = p.Z;
    }

    private void setInfinity () {
	X = curve.arithmetic.internalOne ();
	Y = curve.arithmetic.internalOne ();
	Z = curve.arithmetic.internalZero ();
    }

    @Override
    public EllipticPoint infinity () {
	return new JacobianPoint (curve);
    }
}
