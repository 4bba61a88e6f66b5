package com.ibm.crypto.provider;

import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;

/**
 * A Cipher over a given cipher engine of this package, as the key protectors
 * seal and unseal keys with it.
 */
final class CipherForKeyProtector extends Cipher {

    CipherForKeyProtector(CipherSpi cipherSpi, Provider provider, String transformation) {
        super(cipherSpi, provider, transformation);
    }
}
