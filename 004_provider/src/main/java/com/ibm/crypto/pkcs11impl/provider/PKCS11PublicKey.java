package com.ibm.crypto.pkcs11impl.provider;

import java.security.PublicKey;

/**
 * A public key of this provider, with the PKCS#11 public key attributes.
 */
public interface PKCS11PublicKey extends PKCS11Key, PublicKey {

    byte[] getSubject();

    Boolean getEncrypt();

    Boolean getVerify();

    Boolean getVerifyRecover();

    Boolean getWrap();
}
