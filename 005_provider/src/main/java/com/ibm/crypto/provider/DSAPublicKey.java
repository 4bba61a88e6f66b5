/*
 * Represents a DSA public key y on top of an X.509 key base. The numeric constructor stores y,
 * sets the algorithm identifier to AlgIdDSA(p, q, g), stores y's DER INTEGER as the key bit string
 * and calls encode. The byte-array constructor hands parsing to the inherited decode. parseKeyBits
 * reads y back from the key bits. getParams resolves p, q and g the same way the private key does.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.BitArray;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdDSA;
import com.ibm.security.x509.X509Key;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

final class DSAPublicKey
extends X509Key
implements java.security.interfaces.DSAPublicKey,
		   java.io.Serializable
{
	static final long	 serialVersionUID = -2034453286688059956L;

	/**
	 * Null until set by the numeric constructor or by parseKeyBits.
	 */
	private BigInteger publicValue;

	public DSAPublicKey(BigInteger y,
                        BigInteger p,
                        BigInteger q,
                        BigInteger g)
        throws InvalidKeyException
    {
        byte bin[];

        publicValue = y;

        algid = new AlgIdDSA(p, q, g);

        try {
            bin = new DerValue(DerValue.tag_Integer, publicValue.toByteArray()).toByteArray();

            // The bit length is the byte count times eight; for example, the 3-byte encoding 02 01
            // 05 for y = 5 gives 24 bits.
            setKey(new BitArray(((bin.length << 3)), bin));

            // Must follow both setKey and the algid assignment, because the encoding contains
            // both.
            encode();
        } catch (IOException e) {
            throw new InvalidKeyException(strings[0] + e.getMessage());
        }
    }

    public DSAPublicKey(byte encodedKey[])
        throws InvalidKeyException
    {
        decode(encodedKey);
    }

    public BigInteger getY() {
	return publicValue;
    }

    public java.security.interfaces.DSAParams getParams() {
        try {
            AlgorithmParameters	dsaParams = null;

            // Returns the identifier itself when it implements DSAParams; otherwise it returns the
            // converted spec, or null when there are no parameters or the conversion fails.
            if (algid instanceof java.security.interfaces.DSAParams) {
		return (java.security.interfaces.DSAParams)algid;
            } else {
		dsaParams = algid.getAlgParameters();
		if (dsaParams == null) {
                    return null;
		}
	    }

	    return dsaParams.getParameterSpec(DSAParameterSpec.class);
        } catch (InvalidParameterSpecException e) {
            return null;
        }
    }

    protected void parseKeyBits()
        throws InvalidKeyException
    {
        try {
            // Turns the key bits back into bytes and reads one DER INTEGER as y.
            DerInputStream	in = new DerInputStream(getKey().toByteArray());

            publicValue = in.getInteger();
        } catch (IOException e) {
            throw new InvalidKeyException(strings[2] + e.getMessage());
	}
    }

    public String toString() {
        // Only y is shown; the domain parameters are left out.
        return strings[1] + publicValue.toString() + "\n";
    }
    private static final String[] strings;

    // Decodes the XOR-masked message strings.
    static  {
		String raw[] = {
			"",
			"",
			"",
		};
		String decoded[] = new String[raw.length];

        for (int i = 0; i < raw.length; i++) {
            char c[] = raw[i].toCharArray();

            for (int j = 0, n = c.length; j < n; j++) {
                // Each char is XORed with one of five constants chosen by its position mod 5.
                c[j] ^= (j % 5 == 0 ? 2 : j % 5 == 1 ? 94 : j % 5 == 2 ? 29 : j % 5 == 3 ? 124 : 20);
            }
            decoded[i] = new String(c).intern();
        }

        strings = decoded;
    }
}
