package com.ibm.crypto.provider;

import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.security.Provider;
import java.security.Security;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import sun.security.util.CurveDB;
import sun.security.util.NamedCurve;

/**
 * A named elliptic curve over a prime field, looked up by name or object
 * identifier among the JDK's named curves.
 */
final class ECNamedCurve {

    private final NamedCurve curve;

    /** The curve of the given name or OID string. */
    ECNamedCurve(String nameOrOid) throws IOException {
        this.curve = CurveDB.lookup(nameOrOid);
        if (curve == null) {
            throw new IOException("Unknown named curve: " + nameOrOid);
        }
    }

    /** The curve's standard name. */
    String getName() {
        return curve.getNameAndAliases()[0];
    }

    /** The DER encoding of the curve's object identifier. */
    byte[] getEncoded() {
        return curve.getEncoded();
    }

    /** The parameters of the curve of the given name or OID string, or null. */
    static ECParameterSpec getECParameterSpec(String nameOrOid) {
        if (nameOrOid == null) {
            return null;
        }
        NamedCurve nc = CurveDB.lookup(nameOrOid);
        if (nc == null || !(nc.getCurve().getField() instanceof ECFieldFp)) {
            return null;
        }
        return nc;
    }

    /** The parameters of the curve with the given object identifier, or null. */
    static ECParameterSpec getParameterSpecFromOID(ObjectIdentifier oid) {
        return (oid == null) ? null : getECParameterSpec(oid.toString());
    }

    /** The object identifier of the named curve, or null. */
    static ObjectIdentifier getOIDFromName(String name) throws IOException {
        NamedCurve nc = (name == null) ? null : CurveDB.lookup(name);
        return (nc == null) ? null : new ObjectIdentifier(nc.getObjectId());
    }

    private static volatile Map<String, ECParameterSpec> curves;

    /**
     * The prime-field curves this provider knows by name: the NIST curves and
     * those the JDK's EC provider lists as supported.
     */
    static Map<String, ECParameterSpec> getCurveMap() {
        Map<String, ECParameterSpec> m = curves;
        if (m == null) {
            m = new LinkedHashMap<>();
            for (String name : new String[] { "secp192r1", "secp224r1", "secp256r1",
                    "secp384r1", "secp521r1" }) {
                put(m, name);
            }
            Provider sunEC = Security.getProvider("SunEC");
            Provider.Service s = (sunEC == null) ? null
                    : sunEC.getService("AlgorithmParameters", "EC");
            String supported = (s == null) ? null : s.getAttribute("SupportedCurves");
            if (supported != null) {
                for (String entry : supported.split("\\|")) {
                    String name = entry.replace("[", "").replace("]", "").split(",")[0].trim();
                    put(m, name);
                }
            }
            m = Collections.unmodifiableMap(m);
            curves = m;
        }
        return m;
    }

    private static void put(Map<String, ECParameterSpec> m, String name) {
        ECParameterSpec spec = getECParameterSpec(name);
        if (spec != null && !m.containsKey(getNameOf(spec))) {
            m.put(getNameOf(spec), spec);
        }
    }

    private static String getNameOf(ECParameterSpec spec) {
        return ((NamedCurve) spec).getNameAndAliases()[0];
    }
}
