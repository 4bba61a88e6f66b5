package com.ibm.crypto.provider;

/**
 * Marks the classes of this provider that belong to a cipher engine
 * (the ciphers and their parameter classes).
 */
interface CipherEngine {
}
