/*
 * Exposes the NIST P-192 to P-521 domain parameters as separate constants. Each constant is read
 * once from the prime-field spec that ECNamedCurve returns for its secp name.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

/**
 * The domain parameters of the NIST curves P-192 ... P-521 (prime Q, coefficient B,
 * base point G_P, order R; a = -3), taken from the JDK's named curves.
 */
final class CurveParameterConstants {

    private CurveParameterConstants() {
    }

    /**
     * The coefficient a = -3 shared by all five curves, stored as a negative value and not reduced
     * modulo any prime.
     */
    static final BigInteger CURVE_A = BigInteger.valueOf(-3);

    private static final ECParameterSpec P192 = ECNamedCurve.getECParameterSpec("secp192r1");
    private static final ECParameterSpec P224 = ECNamedCurve.getECParameterSpec("secp224r1");
    private static final ECParameterSpec P256 = ECNamedCurve.getECParameterSpec("secp256r1");
    private static final ECParameterSpec P384 = ECNamedCurve.getECParameterSpec("secp384r1");
    private static final ECParameterSpec P521 = ECNamedCurve.getECParameterSpec("secp521r1");

    /**
     * These initializers must stay below the spec fields: static fields initialize in textual
     * order, so an earlier q(P192) would still see P192 as null.
     */
    static final BigInteger Q192 = q(P192);
    static final BigInteger Q224 = q(P224);
    static final BigInteger Q256 = q(P256);
    static final BigInteger Q384 = q(P384);
    static final BigInteger Q521 = q(P521);

    static final BigInteger B192 = P192.getCurve().getB();
    static final BigInteger B224 = P224.getCurve().getB();
    static final BigInteger B256 = P256.getCurve().getB();
    static final BigInteger B384 = P384.getCurve().getB();
    static final BigInteger B521 = P521.getCurve().getB();

    static final ECPoint G_P192 = P192.getGenerator();
    static final ECPoint G_P224 = P224.getGenerator();
    static final ECPoint G_P256 = P256.getGenerator();
    static final ECPoint G_P384 = P384.getGenerator();
    static final ECPoint G_P521 = P521.getGenerator();

    static final BigInteger R192 = P192.getOrder();
    static final BigInteger R224 = P224.getOrder();
    static final BigInteger R256 = P256.getOrder();
    static final BigInteger R384 = P384.getOrder();
    static final BigInteger R521 = P521.getOrder();

    /**
     * The cast holds because getECParameterSpec only returns curves whose field is an ECFieldFp.
     */
    private static BigInteger q(ECParameterSpec spec) {
        return ((ECFieldFp) spec.getCurve().getField()).getP();
    }
}
