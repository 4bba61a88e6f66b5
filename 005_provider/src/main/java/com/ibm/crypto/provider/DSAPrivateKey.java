/*
 * Represents a DSA private key x on top of a PKCS#8 PrivateKeyInfo base. The numeric constructor
 * stores x, sets the algorithm identifier to AlgIdDSA(p, q, g), puts x's DER INTEGER into key and
 * calls encode. The byte-array constructor hands parsing to the inherited decode. parseKeyBits
 * reads x back from key. getParams gets p, q and g from the algorithm identifier.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdDSA;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.security.auth.DestroyFailedException;

final class DSAPrivateKey
extends PrivateKeyInfo
implements java.security.interfaces.DSAPrivateKey,
		   java.io.Serializable {
    static final long	serialVersionUID = 6681063074876594473L;

    /**
     * The private value; it is null until set by the numeric constructor or by parseKeyBits.
     */
    private BigInteger	x;

    public DSAPrivateKey(BigInteger x,
                         BigInteger p,
                         BigInteger q,
                         BigInteger g)
        throws InvalidKeyException
    {
    	this.x = x;
    	algid = new AlgIdDSA(p, q, g);

        try {
            // Key bytes are x as a DER INTEGER, which is the same form parseKeyBits reads; encode
            // runs afterwards because it needs both algid and key.
            key = new DerValue(DerValue.tag_Integer, x.toByteArray()).toByteArray();
            this.encode();
        } catch (IOException e) {
            throw new InvalidKeyException(strings + e.getMessage());
        }
    }

    public DSAPrivateKey(byte encodedKey[])
        throws InvalidKeyException
    {
        try {
            decode(encodedKey);
        } catch (IOException e) {
            // Only the message is carried into the InvalidKeyException; the original exception is
            // not attached.
            throw new InvalidKeyException(e.getMessage());
        }
    }

	@Override
    public java.security.interfaces.DSAParams getParams()
    {
        try {
        	AlgorithmParameters	dsaParams = null;

            // Uses the identifier directly when it already implements DSAParams; otherwise it
            // converts its AlgorithmParameters. Null is returned when there are no parameters or
            // the conversion fails.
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

    public BigInteger getX() {
		return x;
    }

    protected void parseKeyBits()
    	throws IOException
    {
        // The key bytes must begin with one DER INTEGER, which becomes x.
        DerInputStream	in = new DerInputStream(key);

		try {
        	x = in.getInteger();
		} catch (IOException e) {
			// The rethrown IOException keeps only the message text.
			throw new IOException(e.getMessage());
		}
    }

	/**
	 * Does nothing, which is consistent with isDestroyed returning false.
	 */
	@Override
	public void destroy() throws DestroyFailedException {
	}

	@Override
	public boolean isDestroyed() {
		return false;
	}

	private static final String strings; 

	// Decodes the XOR-masked message prefix.
	static { 
		char string[] = "".toCharArray();

		for (int j = 0, n = string.length; j < n; j++) { 
			// Each char is XORed with one of five constants chosen by its position mod 5.
			string[j] ^= (j % 5 == 0 ? 14 : j % 5 == 1 ? 23 : j % 5 == 2 ? 8 : j % 5 == 3 ? 63 : 69);
		}
		strings = new String(string).intern(); 
	}
}
