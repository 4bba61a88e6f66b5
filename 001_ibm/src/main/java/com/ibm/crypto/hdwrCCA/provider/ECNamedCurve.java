package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.ObjectIdentifier;

import sun.security.util.CurveDB;
import sun.security.util.NamedCurve;

/**
 * The named elliptic curves the card supports: the NIST prime curves and the Brainpool curves. Curves are
 * named by their object identifier (the lookups also take a standard name); the curve parameters come from
 * the JDK's curve table.
 */
final class ECNamedCurve {

    /** The curve family, as the card's key tokens write it (one byte). */
    enum CurveType {
        NISTPRIME((byte) 0x00, "secp192r1", "secp224r1", "secp256r1", "secp384r1", "secp521r1"),
        BRAINPOOL((byte) 0x01, "brainpoolP160r1", "brainpoolP192r1", "brainpoolP224r1", "brainpoolP256r1",
            "brainpoolP320r1", "brainpoolP384r1", "brainpoolP512r1");

        private final byte value;
        private final String[] curves;

        CurveType(byte value, String... curves) {
            this.value = value;
            this.curves = curves;
        }

        byte toByte() {
            return value;
        }

        static CurveType fromByte(byte value) {
            for (CurveType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /** The family a key size alone selects. */
    static final CurveType defaultCurveType = CurveType.NISTPRIME;

    private ECNamedCurve() {
    }

    /** The supported curve of a name or object identifier, or null. */
    private static NamedCurve lookup(String nameOrOid) {
        if (nameOrOid == null) {
            return null;
        }
        NamedCurve curve = CurveDB.lookup(nameOrOid);
        return curve != null && getCurveType(curve) != null ? curve : null;
    }

    private static CurveType getCurveType(NamedCurve curve) {
        for (CurveType type : CurveType.values()) {
            for (String name : type.curves) {
                if (CurveDB.lookup(name).getObjectId().equals(curve.getObjectId())) {
                    return type;
                }
            }
        }
        return null;
    }

    /** The object identifier of the supported curve with these parameters, or null. */
    static String getCurveName(ECParameterSpec spec) {
        NamedCurve curve = spec == null ? null : CurveDB.lookup(spec);
        return curve != null && getCurveType(curve) != null ? curve.getObjectId() : null;
    }

    /** The object identifier of the supported curve the spec names, or null. */
    static String getCurveName(ECGenParameterSpec spec) {
        NamedCurve curve = spec == null ? null : lookup(spec.getName());
        return curve == null ? null : curve.getObjectId();
    }

    /** The object identifier of the curve of the default family with this size, or null. */
    static String getCurveNameForKeySize(int keySize) {
        ECParameterSpec spec = getECParameterSpec(defaultCurveType, keySize);
        return spec == null ? null : ((NamedCurve) spec).getObjectId();
    }

    static boolean isSupportedKeySize(int keySize) {
        return getCurveNameForKeySize(keySize) != null;
    }

    /** The parameters of the curve of the default family with this size, or null. */
    static ECParameterSpec getParameterSpecForKeySize(int keySize) {
        return getECParameterSpec(defaultCurveType, keySize);
    }

    /** The parameters of a supported curve named by name or object identifier, or null. */
    static ECParameterSpec getECParameterSpec(String nameOrOid) {
        return lookup(nameOrOid);
    }

    /** The parameters of the curve of a family with this field size, or null. */
    static ECParameterSpec getECParameterSpec(CurveType type, int keySize) {
        if (type == null) {
            return null;
        }
        for (String name : type.curves) {
            NamedCurve curve = CurveDB.lookup(name);
            if (curve.getCurve().getField().getFieldSize() == keySize) {
                return curve;
            }
        }
        return null;
    }

    /** The family of a supported curve named by name or object identifier, or null. */
    static CurveType getCurveType(String nameOrOid) {
        NamedCurve curve = lookup(nameOrOid);
        return curve == null ? null : getCurveType(curve);
    }

    /** The field size of a supported curve named by name or object identifier, or -1. */
    static int getKeySize(String nameOrOid) {
        NamedCurve curve = lookup(nameOrOid);
        return curve == null ? -1 : curve.getCurve().getField().getFieldSize();
    }

    /** The object identifier of the supported curve with these parameters, or null. */
    static ObjectIdentifier getOID(ECParameterSpec spec) {
        String oid = getCurveName(spec);
        try {
            return oid == null ? null : new ObjectIdentifier(oid);
        } catch (IOException e) {
            return null;
        }
    }

    /** The DER encoding of a curve's object identifier (the namedCurve choice of ECParameters). */
    static byte[] getEncoded(ObjectIdentifier oid) throws IOException {
        DerOutputStream out = new DerOutputStream();
        out.putOID(oid);
        return out.toByteArray();
    }
}
