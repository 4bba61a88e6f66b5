package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/**
 * Utility methods for the elliptic curve classes.
 * 
 */
public class ECUtils 
{
	private static final String[] decodedStrings;

	  // Strings are stored masked and unmasked when the class is loaded
	  static {
	    String[] dStrs = new String[7];
	    dStrs[0] = unmask("");
	    dStrs[1] = unmask("");
	    dStrs[2] = unmask("");
	    dStrs[3] = unmask("");
	    dStrs[4] = unmask("");
	    dStrs[5] = unmask("");
	    dStrs[6] = unmask("");

	    decodedStrings = dStrs;
	 }

    /** 192-bit symbol */
    public static final int EC_SIZE_192 = 192;

    /** 224-bit symbol */
    public static final int EC_SIZE_224 = 224;

    /** 256-bit symbol */
    public static final int EC_SIZE_256 = 256;

    /** 384-bit symbol */
    public static final int EC_SIZE_384 = 384;

    /** 521-bit symbol */
    public static final int EC_SIZE_521 = 521;

    /** Symbol to represent curves y^2 = x^3 + ax + b with a cofactor of 1 */
    public static final int EC_CURVE_COFACTOR_1_Y2_X3 = 1;

    /** Symbol to represent Koblitz curves */
    public static final int EC_CURVE_KOBLITZ = 2;

    /** Default symbol to represent curves */
    public static final int EC_CURVE_DEFAULT = 0;

    /**
     * Reverse the XOR mask applied to a stored string.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 83;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 91;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Convert point to a string representation
     * 
     * @param p
     *            The point
     * @return String representation of the point
     */
    protected static String pointToString(ECPoint p) {
        // Convert the point to string form
        StringBuffer buf = new StringBuffer("");
        buf.append(p.getAffineX().toString());
        buf.append("");
        buf.append(p.getAffineY().toString());
        buf.append("");
        return buf.toString();
    }

    /**
     * Converts the curve to a string representation.
     * 
     * @param curve
     *            The curve domain parameters
     * @return The string representation of the curve domain parameters
     */
    protected static String curveToString(EllipticCurve curve) {
        // Convert the curve to a string
        StringBuffer buf = new StringBuffer();
        buf.append(decodedStrings[6]);
        buf.append(fieldToString(curve.getField()));
        buf.append(decodedStrings[4] + curve.getA());
        buf.append(decodedStrings[5] + curve.getB());
        buf.append("");
        // Return the string
        return buf.toString();
    }

    protected static String fieldToString(ECField field) {
        StringBuffer buf = new StringBuffer();
        buf.append(decodedStrings[3] + field.getFieldSize());
        if (field instanceof ECFieldFp) {
            ECFieldFp ffp = (ECFieldFp) field;
            buf.append(decodedStrings[0] + ffp.getP());
        } else if (field instanceof ECFieldF2m) {
            ECFieldF2m f2m = (ECFieldF2m) field;
            buf.append(decodedStrings[1] + f2m.getM());
            buf.append(decodedStrings[2] + f2m.getReductionPolynomial());
        }
        buf.append("");
        return buf.toString();
    }

    /**
     * Factory method for creating a prime field for elliptic curves.
     * 
     * @param size
     *            The field size
     * @param prime
     *            The support prime number
     * @param fastArithmetic
     *            Indicates that fast prime arithmetic should be used
     * 
     */
    public static PrimeField getField(int size, BigInteger prime, boolean fastArithmetic) {
        PrimeField field = null;

        switch (size) {
            case EC_SIZE_192:
                break;
            case EC_SIZE_224:
                break;
            case EC_SIZE_256:
                if (fastArithmetic) {
                    field = new P256PrimeField();
                }
                break;
            case EC_SIZE_384:
                break;
            case EC_SIZE_521:
                break;
            default:
        }

        // If there is no fast arithmetic field, create a generic field
        if (field == null) {
            field = new GenericPrimeField(prime);
        }

        return field;
    }

    /**
     * Check whether this is a NIST prime.
     * 
     * @param p
     *            The prime.
     * 
     * @return TRUE if this is a NIST prime, FALSE otherwise
     */
    public static boolean isNistPrime(BigInteger p) {
        BigInteger prime = null;

        switch (p.bitLength()) {
            case EC_SIZE_192:
                prime = NistPrimeConstants.prime192;
                break;
            case EC_SIZE_224:
                prime = NistPrimeConstants.prime224;
                break;
            case EC_SIZE_256:
                prime = NistPrimeConstants.prime256;
                break;
            case EC_SIZE_384:
                prime = NistPrimeConstants.prime384;
                break;
            case EC_SIZE_521:
                prime = NistPrimeConstants.prime521;
                break;
            default:
                return false;
        }

        // This prime is a NIST prime if the prime that we're checking is the same
        // as the NIST prime of the same bit length
        return (prime.compareTo(p) == 0) ? true : false;
    }

    /**
     * Factory method for creating a prime curve.
     * 
     * @param field
     *            The underlying field
     * @param a
     *            The a coefficient of the curve
     * @param b
     *            The b coefficient of the curve
     * @param flags
     *            The curve flags
     * @return The elliptic curve
     */
    public static PrimeCurve getCurve(PrimeField field, BigInteger a, BigInteger b, int flags) {
        PrimeCurve curve = null;

        if (flags == EC_CURVE_COFACTOR_1_Y2_X3) {
            // Create a Jacobian curve for Y^2 = X^3 + aX + b with a co-factor of 1
            curve = new JacobianCurve(field, a, b);
        } else {
            // Create a more generic affine curve when processing arbitrary curves
            curve = new AffineCurve(field, a, b);
        }

        return curve;
    }

    /**
     * Factory method for creating a prime curve.
     * 
     * @param field
     *            The underlying field
     * @param a
     *            The a coefficient of the curve
     * @param b
     *            The b coefficient of the curve
     * @param seed
     *            The seed
     * @param flags
     *            The curve flags
     * @return The curve
     */
    public static PrimeCurve getCurve(PrimeField field, BigInteger a, BigInteger b, byte[] seed, int flags) {
        PrimeCurve curve = null;

        if (flags == EC_CURVE_COFACTOR_1_Y2_X3) {
            // Create a Jacobian curve for Y^2 = X^3 + aX + b with a co-factor of 1
            curve = new JacobianCurve(field, a, b, seed);
        } else {
            // Create a more generic affine curve when processing arbitrary curves
            curve = new AffineCurve(field, a, b, seed);
        }

        return curve;
    }

    /**
     * Factory method for creating a prime elliptic curve.
     * 
     * @param curve
     *            The curve providing the values for field and coefficients
     * @return The elliptic curve
     */
    public static PrimeCurve getPrimeCurve(EllipticCurve curve) {
        if (curve instanceof PrimeCurve) {
            return (PrimeCurve) curve;
        } else {
            BigInteger p = ((ECFieldFp) curve.getField()).getP();
            // Use the Jacobian curve for NIST primes
            int flags = EC_CURVE_DEFAULT;
            if (isNistPrime(p)) {
                flags = EC_CURVE_COFACTOR_1_Y2_X3;
            }
            return getCurve(getField(curve.getField().getFieldSize(), p, isNistPrime(p)), curve.getA(), curve.getB(), flags);
        }
    }

    /**
     * Factory method for creating a prime parameter specification.
     * 
     * @param spec
     *            The spec that contains the curve
     * @return The elliptic curve parameter specification
     */
    public static ECParameterSpec getPrimeParameterSpec(ECParameterSpec spec) {
        // Ensure the curve is a prime curve and return the parameter spec
        if (!(spec.getCurve() instanceof PrimeCurve)) {
            return new ECParameterSpec(getPrimeCurve(spec.getCurve()), spec.getGenerator(), spec.getOrder(), spec.getCofactor());
        } else {
            return spec;
        }
    }

    /**
     * Indicates whether two domain parameter objects represent the same curve.
     * 
     * @param p1
     *            The first parameter object
     * @param p2
     *            The second parameter object
     * @return TRUE if the two specifications represent the same curve, FALSE otherwise
     */
    public static boolean equals(ECParameterSpec p1, ECParameterSpec p2) {
        if (p1 == p2) {
            return true;
        }

        if ((p1 == null) || (p2 == null)) {
            return false;
        }

        if ((p1.getCofactor() == p2.getCofactor()) && (p1.getOrder().equals(p2.getOrder())) && (p1.getCurve().equals(p2.getCurve())) && (p1.getGenerator().equals(p2.getGenerator()))) {
            return true;
        }

        return false;
    }

    /**
     * Multiplies a point by a scalar on the given prime curve.
     * 
     * @param k
     *            The scalar
     * @param p
     *            The point
     * @param curve
     *            The curve of the point
     * @return k * p in affine coordinates
     */
    public static ECPoint scalarMultiply(BigInteger k, ECPoint p, EllipticCurve curve) {
        PrimeCurve c = getPrimeCurve(curve);
        return c.multiply(c.arithmetic.bigIntegerTointernal(k), c.toEllipticPoint(p)).getAffine();
    }

    /**
     * Adds two points on the given prime curve.
     * 
     * @param p
     *            The first point
     * @param q
     *            The second point
     * @param curve
     *            The curve of the points
     * @return p + q in affine coordinates
     */
    public static ECPoint addPoints(ECPoint p, ECPoint q, EllipticCurve curve) {
        PrimeCurve c = getPrimeCurve(curve);
        return c.add(c.toEllipticPoint(p), c.toEllipticPoint(q)).getAffine();
    }
}
