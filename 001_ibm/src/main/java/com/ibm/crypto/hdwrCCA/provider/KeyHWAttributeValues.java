package com.ibm.crypto.hdwrCCA.provider;

/**
 * The key types and key usages of {@link KeyHWAttributes}.
 */
public final class KeyHWAttributeValues {

    /** Key type: stored in the PKDS under a label. */
    public static final byte PKDS = 0;
    /** Key type: retained inside the card. */
    public static final byte RETAIN = 1;
    /** Key type: held by the caller as an (encrypted) key token. */
    public static final byte ICSF_TOKEN = 2;
    /** Key usage: signature only. */
    public static final byte SIGNATURE = 3;
    /** Key usage: key management (key transport or agreement). */
    public static final byte KEY_MANAGEMENT = 4;

    private KeyHWAttributeValues() {
    }
}
