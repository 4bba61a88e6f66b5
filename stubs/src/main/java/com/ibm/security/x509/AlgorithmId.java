// Stand-in for the maker's com.ibm.security.x509.AlgorithmId: wraps the JDK's sun.security.x509.AlgorithmId
// (OIDs and DER values cross over as this library's com.ibm.security.util types).
package com.ibm.security.x509;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.io.Serializable;
import java.security.AlgorithmParameters;
import java.security.NoSuchAlgorithmException;

public class AlgorithmId implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final ObjectIdentifier MD2_oid = wrap(sun.security.x509.AlgorithmId.MD2_oid);
    public static final ObjectIdentifier MD5_oid = wrap(sun.security.x509.AlgorithmId.MD5_oid);
    public static final ObjectIdentifier SHA_oid = wrap(sun.security.x509.AlgorithmId.SHA_oid);
    public static final ObjectIdentifier SHA224_oid = wrap(sun.security.x509.AlgorithmId.SHA224_oid);
    public static final ObjectIdentifier SHA256_oid = wrap(sun.security.x509.AlgorithmId.SHA256_oid);
    public static final ObjectIdentifier SHA384_oid = wrap(sun.security.x509.AlgorithmId.SHA384_oid);
    public static final ObjectIdentifier SHA512_oid = wrap(sun.security.x509.AlgorithmId.SHA512_oid);
    public static final ObjectIdentifier SHA512_224_oid = wrap(sun.security.x509.AlgorithmId.SHA512_224_oid);
    public static final ObjectIdentifier SHA512_256_oid = wrap(sun.security.x509.AlgorithmId.SHA512_256_oid);
    public static final ObjectIdentifier EC_oid = wrap(sun.security.x509.AlgorithmId.EC_oid);
    public static final ObjectIdentifier RSAPSS_oid = wrap(sun.security.x509.AlgorithmId.RSASSA_PSS_oid);

    private sun.security.x509.AlgorithmId id;

    AlgorithmId(sun.security.x509.AlgorithmId id) {
        this.id = id;
    }

    public AlgorithmId(ObjectIdentifier oid) {
        this(new sun.security.x509.AlgorithmId(jdk(oid)));
    }

    public AlgorithmId(ObjectIdentifier oid, AlgorithmParameters params) {
        this(new sun.security.x509.AlgorithmId(jdk(oid), params));
    }

    public AlgorithmId(ObjectIdentifier oid, byte[] encodedParams) throws IOException {
        this(new sun.security.x509.AlgorithmId(jdk(oid),
                encodedParams == null ? null : new sun.security.util.DerValue(encodedParams)));
    }

    public AlgorithmId(String oid, byte[] encodedParams) throws IOException {
        this(new ObjectIdentifier(oid), encodedParams);
    }

    static ObjectIdentifier wrap(sun.security.util.ObjectIdentifier oid) {
        try {
            return new ObjectIdentifier(oid.toString());
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    static sun.security.util.ObjectIdentifier jdk(ObjectIdentifier oid) {
        try {
            return sun.security.util.ObjectIdentifier.of(oid.toString());
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    sun.security.x509.AlgorithmId jdk() {
        return id;
    }

    public static AlgorithmId parse(DerValue val) throws IOException {
        return new AlgorithmId(sun.security.x509.AlgorithmId.parse(new sun.security.util.DerValue(val.toByteArray())));
    }

    public static AlgorithmId get(String algname) throws NoSuchAlgorithmException {
        return new AlgorithmId(sun.security.x509.AlgorithmId.get(algname));
    }

    public static AlgorithmId get(AlgorithmParameters algparams) throws NoSuchAlgorithmException {
        return new AlgorithmId(sun.security.x509.AlgorithmId.get(algparams));
    }

    public final ObjectIdentifier getOID() {
        return wrap(id.getOID());
    }

    public String getName() {
        return id.getName();
    }

    /** The parameters as an AlgorithmParameters object, or null when there are none or they can't be decoded. */
    public AlgorithmParameters getAlgParameters() {
        return id.getParameters();
    }

    /** The DER encoding of the parameters, or null when there are none. */
    public byte[] getParameters() throws IOException {
        return id.getEncodedParams();
    }

    public byte[] getEncodedParams() throws IOException {
        return id.getEncodedParams();
    }

    public final byte[] encode() throws IOException {
        return id.encode();
    }

    public final void encode(DerOutputStream out) throws IOException {
        byte[] bytes = id.encode();
        out.write(bytes, 0, bytes.length);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AlgorithmId && id.equals(((AlgorithmId) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
