package com.ibm.crypto.provider;

import java.math.BigInteger;

/**
 * The RSA blinding values kept for one modulus. With the public exponent e,
 * blind = r^e and unblind = r^-1; without it, blind = r and unblind = r^-d.
 * Each use squares both values, so that no pair is used twice.
 */
final class BlindingState {

    private final BigInteger e;
    private final BigInteger d;
    private BigInteger u;
    private BigInteger v;

    BlindingState(BigInteger e, BigInteger d, BigInteger n) {
        this.e = e;
        this.d = d;
        int len = n.bitLength();
        BigInteger r;
        do {
            r = new BigInteger(len, JCAUtil.getSecureRandom()).mod(n);
        } while (r.signum() == 0 || !r.gcd(n).equals(BigInteger.ONE));
        if (e != null) {
            u = r.modPow(e, n);
            v = r.modInverse(n);
        } else {
            u = r;
            v = r.modPow(d, n).modInverse(n);
        }
    }

    /** Returns the next pair for the key (e, d, n), or null if this state belongs to another key. */
    synchronized BlindingPair pairFor(BigInteger e, BigInteger d, BigInteger n) {
        if (!d.equals(this.d) || (e == null ? this.e != null : !e.equals(this.e))) {
            return null;
        }
        BlindingPair pair = new BlindingPair(u, v);
        u = u.modPow(BigInteger.TWO, n);
        v = v.modPow(BigInteger.TWO, n);
        return pair;
    }
}
