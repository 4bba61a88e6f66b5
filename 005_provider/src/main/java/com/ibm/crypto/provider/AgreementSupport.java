package com.ibm.crypto.provider;

/**
 * Marks the key agreement classes of this provider and the ciphers that
 * take part in key agreement.
 */
interface AgreementSupport {
}
