package com.ibm.crypto.pkcs11impl.provider;

import java.security.PrivateKey;

/**
 * A private key of this provider, with the PKCS#11 private key attributes. A key whose
 * getSensitive() is TRUE never hands its private values out of the token.
 */
public interface PKCS11PrivateKey extends PKCS11Key, PrivateKey {

    byte[] getSubject();

    Boolean getSensitive();

    Boolean getSign();

    Boolean getDecrypt();

    Boolean getUnwrap();

    Boolean getExtractable();
}
