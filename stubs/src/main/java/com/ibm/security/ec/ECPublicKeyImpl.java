// Stand-in for the maker's com.ibm.security.ec.ECPublicKeyImpl: an X.509 EC public key whose coding is handed to
// the JDK's sun.security.util.ECUtil (SunEC).
package com.ibm.security.ec;

import java.security.InvalidKeyException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.InvalidKeySpecException;

public final class ECPublicKeyImpl implements ECPublicKey {

    private static final long serialVersionUID = 1L;

    private final ECPoint w;
    private final ECParameterSpec params;
    private final byte[] encoded;

    public ECPublicKeyImpl(ECPoint w, ECParameterSpec params) throws InvalidKeyException {
        try {
            this.encoded = sun.security.util.ECUtil.x509EncodeECPublicKey(w, params);
        } catch (InvalidKeySpecException | RuntimeException e) {
            throw new InvalidKeyException(e);
        }
        this.w = w;
        this.params = params;
    }

    public ECPublicKeyImpl(byte[] encoded) throws InvalidKeyException {
        ECPublicKey key;
        try {
            key = sun.security.util.ECUtil.decodeX509ECPublicKey(encoded);
        } catch (InvalidKeySpecException e) {
            throw new InvalidKeyException(e);
        }
        this.w = key.getW();
        this.params = key.getParams();
        this.encoded = key.getEncoded();
    }

    public ECPoint getW() {
        return w;
    }

    public ECParameterSpec getParams() {
        return params;
    }

    /** The public point in uncompressed form. */
    public byte[] getEncodedPublicValue() {
        return sun.security.util.ECUtil.encodePoint(w, params.getCurve());
    }

    public String getAlgorithm() {
        return "EC";
    }

    public String getFormat() {
        return "X.509";
    }

    public byte[] getEncoded() {
        return encoded.clone();
    }
}
