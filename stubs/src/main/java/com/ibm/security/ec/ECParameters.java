// Stand-in for the maker's com.ibm.security.ec.ECParameters: EC parameter and point coding handed to the JDK's
// sun.security.util.ECUtil / CurveDB.
package com.ibm.security.ec;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidParameterSpecException;

public final class ECParameters {

    private ECParameters() {
    }

    /** The named curve equal to these parameters, or null. */
    public static ECParameterSpec getNamedCurve(ECParameterSpec params) {
        return sun.security.util.CurveDB.lookup(params);
    }

    /** The name (OID) of the named curve equal to these parameters, or null. */
    public static String getCurveName(ECParameterSpec params) {
        return sun.security.util.ECUtil.getCurveName(null, params);
    }

    public static ECParameterSpec decodeParameters(byte[] params) throws IOException {
        return sun.security.util.ECUtil.getECParameterSpec(null, params);
    }

    public static byte[] encodeParameters(ECParameterSpec params) {
        return sun.security.util.ECUtil.encodeECParameterSpec(null, params);
    }

    public static ECPoint decodePoint(byte[] data, EllipticCurve curve) throws IOException {
        return sun.security.util.ECUtil.decodePoint(data, curve);
    }

    public static byte[] encodePoint(ECPoint point, EllipticCurve curve) {
        return sun.security.util.ECUtil.encodePoint(point, curve);
    }

    /** The parameters as EC AlgorithmParameters; only named curves are known to the JDK. */
    public static AlgorithmParameters getAlgorithmParameters(ECParameterSpec params) {
        AlgorithmParameters algParams = sun.security.util.ECUtil.getECParameters(null);
        try {
            algParams.init(params);
        } catch (InvalidParameterSpecException e) {
            throw new IllegalArgumentException("Not a known named curve: " + params, e);
        }
        return algParams;
    }
}
