package com.ibm.crypto.provider;

/**
 * Marks the DES cipher classes of this provider.
 */
interface CipherConstants {
}
