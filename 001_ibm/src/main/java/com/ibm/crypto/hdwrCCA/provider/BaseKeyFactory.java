/*
 * Converts between label key specs and label-based secret keys of one algorithm, which the
 * subclass fixes when it is built. generateSecret makes a key from a KeyLabelKeySpec's label,
 * getKeySpec reads the label back out of an HMACKey, and translateKey accepts only an HMACKey
 * whose algorithm matches, ignoring case. A checked InvalidKeyException from the label calls is
 * rewrapped as InvalidKeySpecException, keeping the cause.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;

/**
 * Secret key factory of keys held in the CKDS under a label: turns a {@link KeyLabelKeySpec} into an
 * {@link HMACKey} of the factory's algorithm and back.
 */
abstract class BaseKeyFactory extends SecretKeyFactorySpi {

    private final String algorithm;

    protected BaseKeyFactory(String algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
        if (!(keySpec instanceof KeyLabelKeySpec)) {
            throw new InvalidKeySpecException("Only KeyLabelKeySpec is supported");
        }
        try {
            return HMACKey.fromLabel(algorithm, ((KeyLabelKeySpec) keySpec).getLabel());
        } catch (InvalidKeyException e) {
            throw new InvalidKeySpecException(e.getMessage(), e);
        }
    }

    @Override
    protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpecClass) throws InvalidKeySpecException {
        if (!(key instanceof HMACKey)) {
            throw new InvalidKeySpecException("Key is not an HMACKey");
        }
        // The check runs from the requested class to KeyLabelKeySpec, so asking for KeySpec.class
        // or KeyLabelKeySpec.class passes, while any other spec class, or null, is refused.
        if (keySpecClass == null || !keySpecClass.isAssignableFrom(KeyLabelKeySpec.class)) {
            throw new InvalidKeySpecException("Only KeyLabelKeySpec is supported");
        }
        try {
            return new KeyLabelKeySpec(((HMACKey) key).getLabelString());
        } catch (InvalidKeyException e) {
            throw new InvalidKeySpecException(e.getMessage(), e);
        }
    }

    @Override
    protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
        // No conversion is attempted: a matching key is returned as is, and any other key,
        // including an HMACKey of another algorithm, is rejected.
        if (key instanceof HMACKey && algorithm.equalsIgnoreCase(key.getAlgorithm())) {
            return key;
        }
        throw new InvalidKeyException("Key is not an HMACKey of algorithm " + algorithm);
    }
}
