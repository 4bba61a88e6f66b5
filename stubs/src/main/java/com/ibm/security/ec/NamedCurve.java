// Stand-in for the maker's com.ibm.security.ec.NamedCurve: named-curve lookup handed to the JDK's
// sun.security.util.CurveDB / ECUtil.
package com.ibm.security.ec;

import java.security.spec.ECParameterSpec;

public final class NamedCurve {

    private NamedCurve() {
    }

    /** The curve of that name or OID, or null when unknown. */
    public static ECParameterSpec getECParameterSpec(String name) {
        return sun.security.util.CurveDB.lookup(name);
    }

    /** The default curve of that key size, or null when there is none. */
    public static ECParameterSpec getECParameterSpec(int keySize) {
        return sun.security.util.ECUtil.getECParameterSpec(null, keySize);
    }
}
