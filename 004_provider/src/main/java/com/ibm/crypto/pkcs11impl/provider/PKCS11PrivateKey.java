package com.ibm.crypto.pkcs11impl.provider;

import java.security.PrivateKey;

/**
 * A private key of this provider. A key whose getSensitive() is TRUE never hands its private
 * values out of the token.
 */
public interface PKCS11PrivateKey extends PKCS11Key, PrivateKey {

    Boolean getSensitive();
}
