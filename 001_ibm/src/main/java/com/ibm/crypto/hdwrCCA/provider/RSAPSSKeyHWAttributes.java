/*
 * Holds the hardware type and usage of an RSA-PSS key; both are checked once in the constructor
 * and only read afterwards.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidParameterException;

/**
 * The {@link KeyHWAttributes} of a hardware RSA-PSS key.
 */
public final class RSAPSSKeyHWAttributes implements KeyHWAttributes {

    static final long serialVersionUID = 1L;

    private final byte keyType;
    private final byte keyUsage;

    public RSAPSSKeyHWAttributes(byte type, byte usage) throws InvalidParameterException {
        // Only PKDS, RETAIN and ICSF_TOKEN are accepted; any other type throws before either field
        // is set.
        if (type != KeyHWAttributeValues.PKDS && type != KeyHWAttributeValues.RETAIN
            && type != KeyHWAttributeValues.ICSF_TOKEN) {
            throw new InvalidParameterException("Invalid key type: " + type);
        }
        // The usage must be SIGNATURE or KEY_MANAGEMENT; any other byte throws.
        if (usage != KeyHWAttributeValues.SIGNATURE && usage != KeyHWAttributeValues.KEY_MANAGEMENT) {
            throw new InvalidParameterException("Invalid key usage: " + usage);
        }
        keyType = type;
        keyUsage = usage;
    }

    @Override
    public byte getKeyType() {
        return keyType;
    }

    @Override
    public byte getKeyUsage() {
        return keyUsage;
    }

    @Override
    public String toString() {
        return "RSAPSSKeyHWAttributes: type " + keyType + ", usage " + keyUsage;
    }
}
