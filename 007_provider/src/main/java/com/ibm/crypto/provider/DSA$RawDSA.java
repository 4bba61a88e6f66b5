package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

/**
 * <p>
 * This class encapsulates an algorithm used to compute and verify the DSA
 * signature.
 * </p>
 */

@SuppressWarnings("serial")
public final class DSA$RawDSA extends DSASignature {

    public DSA$RawDSA() throws NoSuchAlgorithmException {

        super(new DSA$RawDSA$NullDigest20());
    }
}
