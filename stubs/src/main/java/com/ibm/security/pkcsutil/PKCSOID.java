// Stand-in for the maker's com.ibm.security.pkcsutil.PKCSOID: PKCS object identifiers callers use, taken from the
// JDK's sun.security.util.KnownOIDs.
package com.ibm.security.pkcsutil;

import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;

public final class PKCSOID {

    private PKCSOID() {
    }

    /** pbeWithSHAAnd3-KeyTripleDES-CBC (PKCS#12). */
    public static final ObjectIdentifier PBEWITHSHAAND3KEYTRIPLEDESCBC_OID =
            known(sun.security.util.KnownOIDs.PBEWithSHA1AndDESede);

    private static ObjectIdentifier known(sun.security.util.KnownOIDs oid) {
        try {
            return new ObjectIdentifier(oid.value());
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
