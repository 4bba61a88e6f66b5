package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.SecureRandom;

final class RsaBlinder {

    private static final BigInteger TWO = BigInteger.valueOf(2);

    private final BigInteger encryptExponent;
    private final BigInteger decryptExponent;

    private BigInteger blinder = null;
    private BigInteger unblinder = null;

    RsaBlinder(BigInteger e, BigInteger d, BigInteger n) {
        this.encryptExponent = e;
        this.decryptExponent = d;

        int bits = n.bitLength();
        SecureRandom random = JCAUtil.getSecureRandom();

        blinder = new BigInteger(bits, random).mod(n);

        // a zero blinder is unusable, fall back to 1
        if (blinder.equals(BigInteger.ZERO)) {
            blinder = BigInteger.ONE;
        }

        try {
            unblinder = blinder.modInverse(n);
        } catch (ArithmeticException e_) {
            // no inverse exists, fall back to 1 for both factors
            blinder = BigInteger.ONE;
            unblinder = BigInteger.ONE;
        }

        if (encryptExponent == null) {
            // e is not available, use d to blind
            unblinder = unblinder.modPow(decryptExponent, n);
        } else {
            // use e to blind
            blinder = blinder.modPow(encryptExponent, n);
        }
    }

    BlindingFactors refresh(BigInteger e, BigInteger d, BigInteger n) {
        if (encryptExponent == null || !encryptExponent.equals(e)) {
            if (decryptExponent == null || !decryptExponent.equals(d)) {
                // exponents do not match this blinder
                return null;
            }
        }

        BlindingFactors blindingFactors = null;

        synchronized (this) {
            // the factors were reset earlier, no blinding is available
            if (blinder.equals(BigInteger.ZERO) || unblinder.equals(BigInteger.ZERO)) {
                return blindingFactors;
            }

            blindingFactors = new BlindingFactors(blinder, unblinder);

            if (blinder.compareTo(BigInteger.ONE) <= 0 || unblinder.compareTo(BigInteger.ONE) <= 0) {
                // a factor has degenerated, disable further reuse
                blinder = BigInteger.ZERO;
                unblinder = BigInteger.ZERO;
            } else {
                // square both factors for the next use
                blinder = blinder.modPow(TWO, n);
                unblinder = unblinder.modPow(TWO, n);
            }
        }

        return blindingFactors;
    }
}
