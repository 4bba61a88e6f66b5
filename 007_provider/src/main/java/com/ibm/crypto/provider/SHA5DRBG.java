package com.ibm.crypto.provider;

/**
 * Hash-based pseudorandom generator using the default digest algorithm and a
 * default strength of 256.
 */

final class SHA5DRBG extends HASHDRBG {

	private static final long serialVersionUID = 5409852467898802316L;

	protected static final String DEFAULT_DIGEST_ALG = "".intern(); //$NON-NLS-1$

    protected static final int DEFAULT_STRENGTH = 256;

    public SHA5DRBG() {
        super(DEFAULT_DIGEST_ALG, DEFAULT_STRENGTH);
    }
}
