/*
 * Holds a Diffie-Hellman private value x with its group (p, g) and an optional private-value
 * length l, where l = 0 means none is given. A key is built either from these values or from
 * PKCS#8 bytes parsed by the SunJCE factory. getEncoded builds the encoding on first use and
 * caches it: it writes the DER itself when l is set and asks SunJCE otherwise. equals compares
 * these encodings.
 */
package com.ibm.crypto.provider;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPrivateKeySpec;

/**
 * A Diffie-Hellman private key of this provider (PKCS#8 encoded). The
 * encoding is handed on to the JDK's own Diffie-Hellman key factory.
 */
final class DHPrivateKey implements javax.crypto.interfaces.DHPrivateKey {

    private static final long serialVersionUID = 1L;

    private final BigInteger x;
    private final BigInteger p;
    private final BigInteger g;
    private final int l;
    private byte[] encodedKey;

    DHPrivateKey(BigInteger x, BigInteger p, BigInteger g) throws InvalidKeyException {
        this(x, p, g, 0);
    }

    DHPrivateKey(BigInteger x, BigInteger p, BigInteger g, int l) throws InvalidKeyException {
        if (x == null || p == null || g == null) {
            throw new InvalidKeyException("Missing Diffie-Hellman key value");
        }
        this.x = x;
        this.p = p;
        this.g = g;
        this.l = l;
    }

    /**
     * Any failure, from a missing SunJCE provider to bad DER or a key of another type, becomes an
     * InvalidKeyException. The given bytes are copied and kept as the cached encoding.
     */
    DHPrivateKey(byte[] encoded) throws InvalidKeyException {
        try {
            javax.crypto.interfaces.DHPrivateKey k = (javax.crypto.interfaces.DHPrivateKey)
                    KeyFactory.getInstance("DiffieHellman", "SunJCE")
                            .generatePrivate(new PKCS8EncodedKeySpec(encoded));
            this.x = k.getX();
            this.p = k.getParams().getP();
            this.g = k.getParams().getG();
            this.l = k.getParams().getL();
            this.encodedKey = encoded.clone();
        } catch (Exception e) {
            throw new InvalidKeyException("Error parsing Diffie-Hellman private key: " + e.getMessage(), e);
        }
    }

    public BigInteger getX() {
        return x;
    }

    public DHParameterSpec getParams() {
        // With l = 0 the two-argument form is used, so no length is put into the parameters.
        return l != 0 ? new DHParameterSpec(p, g, l) : new DHParameterSpec(p, g);
    }

    public String getAlgorithm() {
        return "DH";
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public synchronized byte[] getEncoded() {
        // The method is synchronized, so the cache is filled under one lock. On a failure null is
        // returned and nothing is cached, so a later call tries again.
        if (encodedKey == null) {
            try {
                if (l != 0) {
                    // Builds SEQUENCE { INTEGER 0, SEQUENCE { OID, SEQUENCE { p, g, l } }, OCTET
                    // STRING { INTEGER x } }. toByteArray gives the minimal two's-complement bytes
                    // that a DER INTEGER holds.
                    byte[] oid = der(0x06, new byte[] {0x2A, (byte) 0x86, 0x48, (byte) 0x86,
                            (byte) 0xF7, 0x0D, 0x01, 0x03, 0x01});
                    byte[] params = der(0x30, der(0x02, p.toByteArray()), der(0x02, g.toByteArray()),
                            der(0x02, BigInteger.valueOf(l).toByteArray()));
                    encodedKey = der(0x30, der(0x02, BigInteger.ZERO.toByteArray()),
                            der(0x30, oid, params), der(0x04, der(0x02, x.toByteArray())));
                } else {
                    encodedKey = KeyFactory.getInstance("DiffieHellman", "SunJCE")
                            .generatePrivate(new DHPrivateKeySpec(x, p, g)).getEncoded();
                }
            } catch (Exception e) {
                return null;
            }
        }
        return encodedKey.clone();
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part, 0, part.length);
        }
        int len = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        // The short form is used for lengths under 128. Otherwise the code writes 0x80 plus the
        // count of length bytes, then the length big-endian. Example: 300 needs 9 bits, so n = 2
        // and the header after the tag is 82 01 2C.
        if (len < 0x80) {
            out.write(len);
        } else {
            int n = (32 - Integer.numberOfLeadingZeros(len) + 7) / 8;
            out.write(0x80 | n);
            for (int i = n - 1; i >= 0; i--) {
                out.write(len >>> (8 * i));
            }
        }
        out.write(content.toByteArray(), 0, len);
        return out.toByteArray();
    }

    public int hashCode() {
        return x.hashCode() ^ p.hashCode() ^ g.hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof javax.crypto.interfaces.DHPrivateKey)) {
            return false;
        }
        byte[] other = ((javax.crypto.interfaces.DHPrivateKey) obj).getEncoded();
        return Arrays.equals(getEncoded(), other);
    }
}
