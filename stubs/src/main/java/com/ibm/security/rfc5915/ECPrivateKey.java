// Stand-in for the maker's com.ibm.security.rfc5915.ECPrivateKey: the RFC 5915 ECPrivateKey structure
// (version 1, private key octets, [0] named-curve OID, [1] public key bits), DER work done by the JDK through
// com.ibm.security.util.
package com.ibm.security.rfc5915;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;

public class ECPrivateKey {

    private static final byte TAG_PARAMETERS = DerValue.createTag((byte) 0x80, true, (byte) 0);
    private static final byte TAG_PUBLIC_KEY = DerValue.createTag((byte) 0x80, true, (byte) 1);

    private final byte[] keyBytes;
    private final ObjectIdentifier namedCurve;
    private final byte[] publicKeyBytes;

    public ECPrivateKey(byte[] keyBytes, ObjectIdentifier namedCurve, byte[] publicKeyBytes) {
        this.keyBytes = keyBytes.clone();
        this.namedCurve = namedCurve;
        this.publicKeyBytes = publicKeyBytes == null ? null : publicKeyBytes.clone();
    }

    public ECPrivateKey(byte[] encoded) throws IOException {
        DerValue val = new DerValue(encoded);
        if (val.getTag() != DerValue.tag_Sequence) {
            throw new IOException("ECPrivateKey is not a SEQUENCE");
        }
        DerInputStream in = val.getData();
        if (in.getInteger().intValue() != 1) {
            throw new IOException("ECPrivateKey version must be 1");
        }
        keyBytes = in.getOctetString();
        ObjectIdentifier curve = null;
        byte[] pub = null;
        while (in.available() != 0) {
            DerValue field = in.getDerValue();
            if (field.getTag() == TAG_PARAMETERS) {
                curve = field.getData().getOID();
            } else if (field.getTag() == TAG_PUBLIC_KEY) {
                pub = field.getData().getBitString();
            } else {
                throw new IOException("unexpected field in ECPrivateKey");
            }
        }
        namedCurve = curve;
        publicKeyBytes = pub;
    }

    public byte[] getEncoded() throws IOException {
        DerOutputStream body = new DerOutputStream();
        body.putInteger(1);
        body.putOctetString(keyBytes);
        if (namedCurve != null) {
            DerOutputStream oid = new DerOutputStream();
            oid.putOID(namedCurve);
            body.write(TAG_PARAMETERS, oid);
        }
        if (publicKeyBytes != null) {
            DerOutputStream bits = new DerOutputStream();
            bits.putBitString(publicKeyBytes);
            body.write(TAG_PUBLIC_KEY, bits);
        }
        DerOutputStream out = new DerOutputStream();
        out.write(DerValue.tag_Sequence, body);
        return out.toByteArray();
    }

    public byte[] getKeyBytes() {
        return keyBytes.clone();
    }

    public ObjectIdentifier getNamedCurve() {
        return namedCurve;
    }

    public byte[] getPublicKeyBytes() {
        return publicKeyBytes == null ? null : publicKeyBytes.clone();
    }
}
