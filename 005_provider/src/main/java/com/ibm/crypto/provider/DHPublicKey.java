/*
 * Holds a Diffie-Hellman public key: the public value y, prime p, generator g and an optional
 * private-value bit length. It is built either from those numbers or by parsing a DER encoding
 * laid out as SEQUENCE { SEQUENCE { OID, SEQUENCE { p, g [, bits] } }, BIT STRING }, where the bit
 * string holds y as a DER INTEGER. The key field holds that INTEGER encoding, and encodedKey
 * caches the full encoding. getEncoded fills encodedKey lazily and hands out copies. equals and
 * hashCode look only at y, p and g.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.util.Objects;

import javax.crypto.spec.DHParameterSpec;

class DHPublicKey
implements
    PublicKey,
    javax.crypto.interfaces.DHPublicKey,
    Serializable
{
    /**
     * Fixed stream identifier for Java serialization; changing it stops previously serialized
     * instances from deserializing.
     */
    static final long serialVersionUID = 2607870640963059136L;

    private BigInteger publicValue;
    private BigInteger prime;
    private BigInteger generator;
    /**
     * Zero means no length was given; getEncoded, getParams and toString then leave the length
     * out.
     */
    private int privateValueBits;
	/**
	 * Arcs handed to ObjectIdentifier when getEncoded builds the algorithm identifier.
	 */
	private int  DH_data[] = {};
    /**
     * key is the DER INTEGER encoding of y that goes inside the BIT STRING; encodedKey is the
     * cached full encoding, or null until built.
     */
    private byte[] key,
                   encodedKey;

    public DHPublicKey(BigInteger y, BigInteger p, BigInteger g)
    	throws InvalidKeyException
    {
        // Passing 0 for the bit length means none is recorded or encoded.
        this(y, p, g, 0);
    }

    public DHPublicKey(BigInteger y,
    				   BigInteger p,
                       BigInteger g,
                       int bits)
    	throws InvalidKeyException
    {
        publicValue = y;
        prime = p;
        generator = g;
        privateValueBits = bits;

        try {
            // Wraps y's two's-complement bytes as a DER INTEGER; for example, y = 5 gives the
            // bytes 02 01 05.
            key = new DerValue(DerValue.tag_Integer,
                               publicValue.toByteArray()).toByteArray();

            // encodedKey is still null here, so getEncoded builds and caches the encoding; it must
            // run after prime, generator and key are set because it reads all three.
            encodedKey = getEncoded();
        } catch (IOException e) {
            throw new InvalidKeyException(strings[13]);
        }
    }

    public DHPublicKey(byte encodedKey[])
    	throws InvalidKeyException
    {
        DerValue derKeyVal = null;
        int bytesLeft = 0;

        ByteArrayInputStream byteStream = new ByteArrayInputStream(encodedKey);

        try {
            // The outer element must be a SEQUENCE whose first member is the algorithm identifier.
            derKeyVal = new DerValue(byteStream);

            if (derKeyVal.getTag() != DerValue.tag_Sequence) {
                throw new InvalidKeyException(strings[4]);
            }

            DerValue algId = derKeyVal.getData().getDerValue();
            if (algId.getTag() != DerValue.tag_Sequence) {
                throw new InvalidKeyException(strings[10]);
            }

            DerInputStream algIdDer = algId.toDerInputStream();
            // The OID is read only to move past it; its value is not compared with anything.
            algIdDer.getOID();
            bytesLeft = algIdDer.available();
            // p and g come only from the parameters, so a missing or NULL parameter element is
            // rejected.
            if (bytesLeft == 0) {
                throw new InvalidKeyException(strings[7]);
            }

            DerValue params = algIdDer.getDerValue();

            if (params.getTag() == DerValue.tag_Null) {
                throw new InvalidKeyException(strings[8]);
            }

            if (params.getTag() != DerValue.tag_Sequence) {
                throw new InvalidKeyException(strings[9]);
            }

            // Rewinds the parameter data and then reads p, g and an optional third INTEGER in that
            // order; intValue keeps only the low 32 bits of that third value.
            params.getData().reset();
            prime = params.getData().getInteger();
            generator = params.getData().getInteger();
            if (params.getData().available() != 0) {
                privateValueBits = params.getData().getInteger().intValue();
            }

            // Nothing may follow the optional length inside the parameters.
            if (params.getData().available() != 0) {
                throw new InvalidKeyException(strings[11]);
            }

            // The next outer member is the BIT STRING; its bytes are y's DER INTEGER, which
            // parseKeyBits decodes.
            key = derKeyVal.getData().getBitString();

            parseKeyBits();

            // Trailing data after the bit string makes the encoding invalid.
            if (derKeyVal.getData().available() != 0) {
                throw new InvalidKeyException(strings[5]);
            }

            // The array is cloned, so later changes to the caller's array do not alter the cached
            // encoding.
            this.encodedKey = encodedKey.clone();

        } catch (IOException e) {
            // Parse failures and number-format errors both become the same InvalidKeyException,
            // with the cause kept.
            throw new InvalidKeyException(strings[6], e);
        } catch (NumberFormatException e) {
            throw new InvalidKeyException(strings[6], e);
        }
    }

    public String getFormat() {
        return strings[14];
    }

    public String getAlgorithm() {
        return strings[12];
    }

    /**
     * Synchronized so that concurrent callers see one filled cache. If encoding fails, it returns
     * null and leaves the cache empty; otherwise it returns a fresh copy.
     */
    public synchronized byte[] getEncoded() {
        if (encodedKey == null) {
            try {
                DerOutputStream algID = new DerOutputStream();
                algID.putOID(new ObjectIdentifier(DH_data));

                DerOutputStream params = new DerOutputStream();
                try {
                    params.putInteger(prime);
                    params.putInteger(generator);
                    // The length is written only when it is nonzero, which matches the optional
                    // third INTEGER that the parsing constructor accepts.
                    if (privateValueBits != 0) {
                        params.putInteger(BigInteger.valueOf(privateValueBits));
                    }
                } catch (IOException e) {
                	throw e;
                }
                algID.putDerValue(new DerValue(DerValue.tag_Sequence,
                                  		       params.toByteArray()));

                DerOutputStream key = new DerOutputStream();
                key.write(DerValue.tag_Sequence, algID);
                key.putBitString(this.key);

                DerOutputStream public_key = new DerOutputStream();
                public_key.write(DerValue.tag_Sequence, key);

                encodedKey = public_key.toByteArray();
            } catch (IOException e) {
                return null;
            }
        }
        // Callers get a copy, so they cannot change the cached bytes.
        return encodedKey.clone();
    }

    public BigInteger getY() {
        return publicValue;
    }

    /**
     * Builds a new spec on each call and includes the length only when it is nonzero.
     */
    public DHParameterSpec getParams() {
        try {
            if (privateValueBits != 0) {
                return new DHParameterSpec(prime,
                                  		   generator,
                                  		   privateValueBits);
            }
        } catch (NumberFormatException  e) {
            throw e;
        }

        return new DHParameterSpec(prime, generator);
    }

    public String toString() {
        // Puts y, p and g on separate lines, followed by the length when one is set.
        StringBuffer keyStr = new StringBuffer(strings[2] +
                                               publicValue.toString() +
                                               "\n" +
                                               strings[0] +
                                               prime.toString() +
                                               "\n" +
                                               strings[3] +
                                               generator.toString());
        try {
            if (privateValueBits != 0) {
                keyStr.append(strings[1] + privateValueBits);
            }
        } catch (NumberFormatException  e) {
            throw e;
        }

        return keyStr.toString();
    }

    // Decodes the public value from the DER-encoded key bits.
    private void parseKeyBits()
    	throws InvalidKeyException
    {
        try {
            // The key bytes must begin with one DER INTEGER; a decoding error becomes an
            // InvalidKeyException that carries only the error's text.
            publicValue = new DerInputStream(key).getInteger();
        } catch (IOException e) {
            throw new InvalidKeyException(e.toString());
        }
    }

    public int hashCode() {
        // Covers the same three values that equals compares; privateValueBits is excluded from
        // both.
        return Objects.hash(publicValue, prime, generator);
    }

    public boolean equals(Object x) {
        try {
            if (this == x) {
                return true;
            }

            // Accepts any DHPublicKey implementation, not only this class.
            if (!(x instanceof javax.crypto.interfaces.DHPublicKey)) {
                return false;
            }
        } catch (NumberFormatException e) {
            throw e;
        }

        javax.crypto.interfaces.DHPublicKey temp = (javax.crypto.interfaces.DHPublicKey)x;
        DHParameterSpec tempSpec = temp.getParams();

        try {
            // compareTo checks numeric equality, so y must match before p and g are checked.
            if (publicValue.compareTo(temp.getY()) != 0) {
                return false;
            }
        } catch (NumberFormatException e) {
            throw e;
        }

        try {
            if ((prime.compareTo(tempSpec.getP()) != 0) ||
            	(generator.compareTo(tempSpec.getG()) != 0))
            {
                return false;
            } else {
                return true;
            }
        } catch (NumberFormatException e) {
            throw e;
        }
    }
    /**
     * Filled once by the static block; each index is a message or label used above.
     */
    private static final String[] strings;

    // Decodes the XOR-masked message strings.
    static  {
		String raw[] = {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
		};
		String decoded[] = new String[raw.length];

        for (int i = 0; i < raw.length; i++) {
            char c[] = raw[i].toCharArray();

            for (int j = 0, n = c.length; j < n; j++) {
                // Each char is XORed with one of five constants chosen by its position mod 5; for
                // example, position 7 gives 7 % 5 = 2 and so uses the third constant.
                c[j] ^= (j % 5 == 0 ? 84 : j % 5 == 1 ? 122 : j % 5 == 2 ? 21 : j % 5 == 3 ? 68 : 14);
            }
            // Interning makes equal decoded strings share one instance.
            decoded[i] = new String(c).intern();
        }

        strings = decoded;
    }
}
