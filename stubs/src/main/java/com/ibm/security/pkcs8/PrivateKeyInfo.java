// Stand-in for the maker's com.ibm.security.pkcs8.PrivateKeyInfo: a PKCS#8 PrivateKeyInfo key (version, algid, key
// octets, optional attributes) and base class of the parts' private keys; DER work done by the JDK through
// com.ibm.security.util, key rebuilding by the JDK's KeyFactory.
package com.ibm.security.pkcs8;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

public class PrivateKeyInfo implements PrivateKey {

    private static final long serialVersionUID = 1L;

    /** The algorithm of the key. */
    protected AlgorithmId algid;

    /** The privateKey octets. */
    protected byte[] key;

    /** The PKCS#8 encoding, once made. */
    protected byte[] encodedKey;

    /** The encoded [0] attributes (the SET's contents), or null. */
    protected byte[] attributes;

    public PrivateKeyInfo() {
    }

    public PrivateKeyInfo(byte[] encoded) throws IOException {
        decode(encoded);
    }

    public PrivateKeyInfo(AlgorithmId algid, byte[] key, byte[] attributes) {
        this.algid = algid;
        this.key = key;
        this.attributes = attributes;
    }

    /** Parses a PKCS#8 PrivateKeyInfo and rebuilds it as a key of the named provider's KeyFactory. */
    public static PrivateKey parseKey(DerValue val, String provider) throws IOException {
        PrivateKeyInfo info = new PrivateKeyInfo(val.toByteArray());
        try {
            KeyFactory factory = provider == null
                    ? KeyFactory.getInstance(info.getAlgorithm())
                    : KeyFactory.getInstance(info.getAlgorithm(), provider);
            return factory.generatePrivate(new PKCS8EncodedKeySpec(info.encode()));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** Subclasses parse {@link #key} here; the base class only re-encodes. */
    protected void parseKeyBits() throws IOException, InvalidKeyException {
        encode();
    }

    public String getAlgorithm() {
        return algid.getName();
    }

    public AlgorithmId getAlgorithmId() {
        return algid;
    }

    public byte[] getKeyBytes() {
        return key == null ? null : key.clone();
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public byte[] getEncoded() {
        try {
            return encode().clone();
        } catch (IOException e) {
            return null;
        }
    }

    /** Makes (once) and answers the PKCS#8 encoding. */
    public byte[] encode() throws IOException {
        if (encodedKey == null) {
            DerOutputStream tmp = new DerOutputStream();
            tmp.putInteger(0);
            algid.encode(tmp);
            tmp.putOctetString(key);
            if (attributes != null) {
                tmp.write(DerValue.createTag((byte) 0x80, true, (byte) 0), attributes);
            }
            DerOutputStream out = new DerOutputStream();
            out.write(DerValue.tag_Sequence, tmp);
            encodedKey = out.toByteArray();
        }
        return encodedKey;
    }

    public void decode(InputStream in) throws IOException {
        decode(new DerValue(in));
    }

    public void decode(byte[] encoded) throws IOException {
        decode(new DerValue(encoded));
    }

    private void decode(DerValue val) throws IOException {
        if (val.getTag() != DerValue.tag_Sequence) {
            throw new IOException("invalid key format");
        }
        DerInputStream in = val.getData();
        if (in.getInteger().signum() != 0) {
            throw new IOException("unsupported PKCS#8 version");
        }
        algid = AlgorithmId.parse(in.getDerValue());
        key = in.getOctetString();
        attributes = null;
        if (in.available() != 0) {
            DerValue attrs = in.getDerValue();
            attributes = attrs.getDataBytes();
        }
        if (in.available() != 0) {
            throw new IOException("excess private key");
        }
        encodedKey = val.toByteArray();
        try {
            parseKeyBits();
        } catch (InvalidKeyException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof java.security.Key)) {
            return false;
        }
        byte[] mine = getEncoded();
        byte[] theirs = ((java.security.Key) obj).getEncoded();
        return mine != null && Arrays.equals(mine, theirs);
    }

    @Override
    public int hashCode() {
        byte[] encoded = getEncoded();
        return encoded == null ? 0 : Arrays.hashCode(encoded);
    }

    /** Nothing to free (as Object's); subclasses call it without handling Throwable. */
    protected void finalize() {
    }
}
