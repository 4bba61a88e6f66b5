package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdDSA;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * A DSA private key, kept in PKCS#8 PrivateKeyInfo form.
 * <pre>
 *      PrivateKeyInfo structure
 *
 *          Version ::= INTEGER
 *          PrivateKeyAlgorithmIdentifier ::= 
 *              AlgorithmIdentifier
 *          PrivateKey ::= OCTET STRING
 *
 *          PrivateKeyInfo ::= SEQUENCE {
 *              version Version,
 *              privateKeyAlgorithm PrivateKeyAlgorithmIdentifier,
 *              privateKey PrivateKey
 *          }
 * </pre>
 */
final class DSAPrivateKey
	extends PrivateKeyInfo
	implements java.security.interfaces.DSAPrivateKey, Serializable
{
	static final long serialVersionUID = 6681063074876594473l;
	
	/**
	 * Creates a private key from the private value x and the
	 * DSA parameters p, q and g.
	 */
	public DSAPrivateKey(BigInteger x, BigInteger p, BigInteger q, BigInteger g)
	throws InvalidKeyException {
		this.x = x;
		this.algid = new AlgIdDSA(p, q, g) ;
		
		try {
			DerValue val = new DerValue(DerValue.tag_Integer, x.toByteArray());
			key = val.toByteArray() ;
			encode(); 
		} catch (IOException e) {throw new InvalidKeyException(strings + e.getMessage());}
	}

	public  DSAPrivateKey(byte[] key) throws InvalidKeyException {
		try {
			decode(key);
		}
		catch (IOException e) { throw new InvalidKeyException(e.getMessage()); }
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
	 * Returns the private bits that make up the DSA private key.
	 */
	public BigInteger getX() {
		return x;
	}
	

	/**
	 * Parse the private key bits from the byte array; they hold
	 * the DER-encoded private value.
	 */
	protected void parseKeyBits() throws IOException {
		DerInputStream in = new DerInputStream(key);
		try {
			x = in.getInteger();
		} catch (IOException e) {throw new IOException(e.getMessage());}
	}


	//////////////////////////////////////////////////////////////////////
	//
	// Data members.
	//
	//////////////////////////////////////////////////////////////////////

	/**
	 * The private value x.
	 */
	private BigInteger x;
 
	// Message string, decoded by XOR with a repeating five-value key.
	private static final String strings;
	static {
		char[] workArray = "".toCharArray();
		for (int i = 0; i < workArray.length; i++) {
			workArray[i] ^= i % 5 == 0 ? 0x5d
				: i % 5 == 1 ? 0x9
				: i % 5 == 2 ? 0x46
				: i % 5 == 3 ? 0x31
				: 0x2f;
		}
		strings = new String(workArray).intern();
	}
}
