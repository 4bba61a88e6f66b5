package com.ibm.crypto.pkcs11impl.provider;

/**
 * An RSA public key of this provider.
 */
public interface PKCS11RSAPublicKey extends PKCS11PublicKey, java.security.interfaces.RSAPublicKey {
}
