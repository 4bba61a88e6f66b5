package com.ibm.crypto.provider;

import java.math.BigInteger;

/**
 * One pair of RSA blinding values: the input is multiplied by blind before the
 * private-key operation and the result by unblind after it.
 */
final class BlindingPair {

    final BigInteger blind;
    final BigInteger unblind;

    BlindingPair(BigInteger blind, BigInteger unblind) {
        this.blind = blind;
        this.unblind = unblind;
    }
}
