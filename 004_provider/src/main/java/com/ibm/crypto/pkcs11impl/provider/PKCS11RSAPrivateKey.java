package com.ibm.crypto.pkcs11impl.provider;

/**
 * An RSA private key of this provider.
 */
public interface PKCS11RSAPrivateKey extends PKCS11PrivateKey, java.security.interfaces.RSAPrivateKey {
}
