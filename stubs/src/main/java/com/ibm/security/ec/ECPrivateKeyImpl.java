// Stand-in for the maker's com.ibm.security.ec.ECPrivateKeyImpl: a PKCS#8 EC private key whose coding is handed to
// the JDK's sun.security.util.ECUtil (SunEC).
package com.ibm.security.ec;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.InvalidKeySpecException;

public final class ECPrivateKeyImpl implements ECPrivateKey {

    private static final long serialVersionUID = 1L;

    private final BigInteger s;
    private final ECParameterSpec params;
    private final byte[] encoded;

    public ECPrivateKeyImpl(BigInteger s, ECParameterSpec params) throws InvalidKeyException {
        this(generate(s, params));
    }

    public ECPrivateKeyImpl(byte[] encoded) throws InvalidKeyException {
        this(decode(encoded));
    }

    private ECPrivateKeyImpl(ECPrivateKey key) {
        this.s = key.getS();
        this.params = key.getParams();
        this.encoded = key.getEncoded();
    }

    private static ECPrivateKey generate(BigInteger s, ECParameterSpec params) throws InvalidKeyException {
        try {
            return sun.security.util.ECUtil.generateECPrivateKey(s, params);
        } catch (InvalidKeySpecException e) {
            throw new InvalidKeyException(e);
        }
    }

    private static ECPrivateKey decode(byte[] encoded) throws InvalidKeyException {
        try {
            return sun.security.util.ECUtil.decodePKCS8ECPrivateKey(encoded);
        } catch (InvalidKeySpecException e) {
            throw new InvalidKeyException(e);
        }
    }

    public BigInteger getS() {
        return s;
    }

    public ECParameterSpec getParams() {
        return params;
    }

    public String getAlgorithm() {
        return "EC";
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public byte[] getEncoded() {
        return encoded.clone();
    }
}
