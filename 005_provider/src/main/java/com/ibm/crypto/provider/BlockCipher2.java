package com.ibm.crypto.provider;

/**
 * Marks the RC2 block cipher engine of this provider.
 */
interface BlockCipher2 {
}
