package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;

/**
 * The primes of the NIST curves P-192 ... P-521, taken from the JDK's named curves.
 */
final class NistPrimeConstants {

    private NistPrimeConstants() {
    }

    static final BigInteger prime192 = prime("secp192r1");
    static final BigInteger prime224 = prime("secp224r1");
    static final BigInteger prime256 = prime("secp256r1");
    static final BigInteger prime384 = prime("secp384r1");
    static final BigInteger prime521 = prime("secp521r1");

    private static BigInteger prime(String name) {
        return ((ECFieldFp) ECNamedCurve.getECParameterSpec(name).getCurve().getField()).getP();
    }
}
