package com.ibm.crypto.provider;

/**
 * The prime field of the NIST P-256 curve.
 */
final class P256PrimeField extends GenericPrimeField {

    P256PrimeField() {
        super(NistPrimeConstants.prime256);
    }
}
