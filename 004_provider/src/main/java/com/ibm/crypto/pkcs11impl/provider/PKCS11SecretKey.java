package com.ibm.crypto.pkcs11impl.provider;

import javax.crypto.SecretKey;

/**
 * A secret key of this provider: its value lives on the token.
 */
public interface PKCS11SecretKey extends PKCS11Key, SecretKey {
}
