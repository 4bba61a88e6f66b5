package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.pkcs11.PKCS11Object;

import java.security.Key;
import java.util.Date;

/**
 * A key of this provider: a Java key backed by an object on the PKCS#11 token. The getters return
 * the object's common key attributes (null where the token did not give one).
 */
public interface PKCS11Key extends Key {

    /** The token object behind this key (null once rm() has destroyed it). */
    PKCS11Object getObject();

    SessionManager getSessionManager();

    byte[] getID();

    String getLabel();

    Boolean getToken();

    Boolean getPrivate();

    Boolean getModifiable();

    Boolean getDerive();

    Date getStartDate();

    Date getEndDate();

    /** Destroys the token object and gives the key's place in its session back. */
    void rm();
}
