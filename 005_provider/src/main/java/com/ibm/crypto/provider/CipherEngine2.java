package com.ibm.crypto.provider;

/**
 * Marks the DES block cipher engines of this provider.
 */
interface CipherEngine2 {
}
