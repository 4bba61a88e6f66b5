package com.ibm.crypto.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdDSA;
import com.ibm.security.x509.X509Key;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * A DSA public key, as encoded in an X.509 SubjectPublicKeyInfo
 * structure.
 */
final class DSAPublicKey
	extends X509Key
	implements java.security.interfaces.DSAPublicKey, Serializable
{
	static final long serialVersionUID = -2034453286688059956l;
	
	
	/**
	 * Construct a public key, taking DSA-specific bits as arguments.
	 * This routine also stores the ASN.1 algorithm ID
	 * and its parameters, so that getEncoded() will later generate
	 * a good encoding of this key.
	 * @param y The public key.
	 * @param p The DSA-specific P value.
	 * @param q The DSA-specific Q value.
	 * @param g The DSA-specific G value.
	 */
	public DSAPublicKey(BigInteger y, BigInteger p, BigInteger q, BigInteger g)
	throws InvalidKeyException {
		this.y = y;
		algid = new AlgIdDSA(p, q, g);
		try {
		    DerValue val = new DerValue(DerValue.tag_Integer, y.toByteArray());
		    key = val.toByteArray() ;
		    encode(); 
		} catch (IOException e) {throw new InvalidKeyException(strings[2] + e.getMessage());}
	}

	/**
	 * Create X509 key.
	 *
	 * @param	encoded	The encoded key.
	 */
	public DSAPublicKey(byte[] encoded) throws InvalidKeyException {
	    decode(encoded);
	}

	/**
	 * Returns the public bits that make up the DSA public key.
	 */
	public BigInteger getY() {
	    return y ;
	}


	/**
	 * Returns the DSA-specific key parameters.
	 * (This call returns the value of the algorithm ID field.)
	 */
	public DSAParams getParams() {
		try {
			if (algid instanceof DSAParams) return (DSAParams) algid;
			AlgorithmParameters algparams = algid.getAlgParameters();
			if (algparams == null) return null;
			return algparams.getParameterSpec(DSAParameterSpec.class);
		} catch (InvalidParameterSpecException e) {return null ;}
	}


	/**
	 * Parse the public key bits from the byte array; they hold
	 * the DER-encoded public value.
	 */
	protected void parseKeyBits() throws InvalidKeyException {
		try {
			DerInputStream in = new DerInputStream(key);
			y = in.getInteger();
		} catch (IOException e) {throw new InvalidKeyException(strings[0] + e.getMessage());}
	}

	public String toString() {
	    return(strings[1]
		   + y.toString()
		   + "\n");
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Data members.
	//
	//////////////////////////////////////////////////////////////////////

	/**
	 * The public value in the key.
	 */
	private BigInteger y;
	
	// Message strings, decoded by XOR with a repeating five-value key.
	private static final String[] strings;
	static {
	    String[] encrypted = { "", "", "" };
	    String[] stringsArray = new String[encrypted.length];
	    for (int index = 0; index < encrypted.length; index++) {
		char[] workArray = encrypted[index].toCharArray();
		for (int i = 0; i < workArray.length; i++) {
		    workArray[i] ^= i % 5 == 0 ? 0x42
			: i % 5 == 1 ? 0xb
			: i % 5 == 2 ? 0xf
			: i % 5 == 3 ? 0x3f
			: 0x43;
		}
		stringsArray[index] = new String(workArray).intern();
	    }
	    strings = stringsArray;
        }
}
