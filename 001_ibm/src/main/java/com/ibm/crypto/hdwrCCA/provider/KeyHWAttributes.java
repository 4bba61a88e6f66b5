package com.ibm.crypto.hdwrCCA.provider;

import java.io.Serializable;

/**
 * Where a hardware key lives (its type: PKDS label, retained on the card, or a key token) and what it may be
 * used for (its usage: signature or key management); the values are those of {@link KeyHWAttributeValues}.
 */
public interface KeyHWAttributes extends Serializable {

    byte getKeyType();

    byte getKeyUsage();
}
