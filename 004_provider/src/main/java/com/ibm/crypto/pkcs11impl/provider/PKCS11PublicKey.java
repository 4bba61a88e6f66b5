package com.ibm.crypto.pkcs11impl.provider;

import java.security.PublicKey;

/**
 * A public key of this provider.
 */
public interface PKCS11PublicKey extends PKCS11Key, PublicKey {
}
