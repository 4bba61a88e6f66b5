package com.ibm.crypto.provider;

import java.nio.ByteBuffer;

/**
 * The steps of a hash-based deterministic random bit generator
 * (NIST SP 800-90A Hash_DRBG).
 */
interface IHashDrbg {

    int init(String algName, int strength, ByteBuffer entropy, boolean resistant)
            throws IllegalArgumentException;

    void instantiate(byte[] nonce, byte[] personalizationString);

    byte[] generate(int numBytes, boolean predictionResistance, byte[] additionalInput);

    void reseed(byte[] additionalInput);
}
