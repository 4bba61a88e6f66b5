package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.pkcs11.PKCS11Object;

import java.security.spec.KeySpec;

/**
 * A key specification that names an object already on the token; the key factories read the key's
 * attributes from that object.
 */
public class PKCS11KeySpec implements KeySpec {

    private final PKCS11Object object;

    public PKCS11KeySpec(PKCS11Object object) {
        this.object = object;
    }

    public PKCS11Object getObject() {
        return object;
    }
}
