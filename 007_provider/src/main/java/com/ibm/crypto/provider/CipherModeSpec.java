package com.ibm.crypto.provider;

/**
 * Marks the RC2 cipher classes of this provider.
 */
interface CipherModeSpec {
}
