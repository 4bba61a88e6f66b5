package com.ibm.crypto.hdwrCCA.provider;

/**
 * An int holder that the native CCA verbs of {@link HIKM} write their results into
 * (return code, reason code, lengths).
 */
class hikmNativeInteger {

    private int value;

    hikmNativeInteger(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }

    void setValue(int value) {
        this.value = value;
    }
}
