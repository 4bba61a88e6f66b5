/*
 * Holds the storage type and usage of a hardware EC key, with the same checks as the DSA
 * attributes. DEFAULT_USAGE supplies a usage for callers that have none, and the constructor
 * throws before any field is set, so every instance carries an accepted pair.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidParameterException;

/**
 * The {@link KeyHWAttributes} of a hardware EC key.
 */
public final class ECHWKeyAttributes implements KeyHWAttributes {

    static final long serialVersionUID = 1L;

    /** The usage of a key generated without attributes: signature. */
    public static final byte DEFAULT_USAGE = KeyHWAttributeValues.SIGNATURE;

    private final byte keyType;
    private final byte keyUsage;

    public ECHWKeyAttributes(byte type, byte usage) throws InvalidParameterException {
        // The accepted types are PKDS, RETAIN and ICSF_TOKEN; any other byte, including a usage
        // value, throws.
        if (type != KeyHWAttributeValues.PKDS && type != KeyHWAttributeValues.RETAIN
            && type != KeyHWAttributeValues.ICSF_TOKEN) {
            throw new InvalidParameterException("Invalid key type: " + type);
        }
        // The accepted usages are SIGNATURE and KEY_MANAGEMENT; a type value passed as the usage
        // throws.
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
        return "ECHWKeyAttributes: type " + keyType + ", usage " + keyUsage;
    }
}
