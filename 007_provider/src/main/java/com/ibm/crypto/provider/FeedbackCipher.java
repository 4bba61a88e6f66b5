package com.ibm.crypto.provider;

/**
 * A mode that chains blocks from an initialization vector.
 */
interface FeedbackCipher {

    /** Returns the name of the feedback mode. */
    String getFeedback();

    /** Returns the initialization vector, or null if none was set. */
    byte[] getIV();

    /** Restores the chaining state to the initialization vector. */
    void reset();
}
