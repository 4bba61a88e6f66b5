package com.ibm.crypto.provider;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class DSAParameters extends AlgorithmParametersSpi
{
	protected BigInteger prime, subprime, generator;
	
	/**
	 * Initializes this parameter object using the parameters
	 * specified in <code>paramSpec</code>.
	 * 
	 * @param paramSpec
	 *            the parameter specification.
	 * @exception InvalidParameterSpecException
	 *                if the given parameter specification
	 *                is not a <code>DSAParameterSpec</code>.
	 */
	protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException
	{
		if (!(paramSpec instanceof DSAParameterSpec)) {
		    throw new InvalidParameterSpecException(strings[3]);
		}
		prime    = ((DSAParameterSpec)paramSpec).getP();
		subprime = ((DSAParameterSpec)paramSpec).getQ();
		generator   = ((DSAParameterSpec)paramSpec).getG();
	}
	
	
	/**
	 * Imports the specified parameters and decodes them according to the
	 * ASN.1 specification for Dss-Parms (NIST Digital Signature Standard).
	 * <pre>
	 * Dss-Parms ::= SEQUENCE {
	 *     p INTEGER,
	 *     q INTEGER,
	 *     g INTEGER
	 * }
	 * </pre>
	 * 
	 * @param params
	 *            the encoded parameters.
	 * @exception IOException on decoding errors.
	 */
	protected void engineInit(byte[] params) throws IOException
	{
		DerValue encodedParam = new DerValue(params);
		if (encodedParam.getTag() != DerValue.tag_Sequence)
		    throw new IOException(strings[7]);
		
		encodedParam.getData().reset();
		prime    = encodedParam.getData().getInteger();
		subprime = encodedParam.getData().getInteger();
		generator   = encodedParam.getData().getInteger();
		
		if (encodedParam.getData().available() != 0)
                    throw new IOException(strings[9] +
                          encodedParam.getData().available() + strings[8]);
                return;
	}
	
	
	/**
	 * Imports the parameters from <code>params</code>.
	 * The given format is ignored and the ASN.1 encoding is always used.
	 * 
	 * @param params
	 *            the encoded parameters.
	 * @param format
	 *            the name of the decoding schema.
	 * @exception IOException on decoding errors.
	 */
	protected void engineInit(byte[] params, String format) throws IOException
	{
		engineInit(params); // "format" is ignored, we only support ASN.1
	}
	
	
	/**
	 * Returns a (transparent) specification of this parameter object.
	 * <code>paramSpec</code> identifies the specification class in which
	 * the parameters should be returned. It could be, for example,
	 * <code>DSAParameterSpec.class</code>, to indicate that the
	 * parameters should be returned in an instance of the
	 * <code>DSAParameterSpec</code> class.
	 * 
	 * @param paramSpec the specification class in which
	 *        the parameters should be returned.
	 * @return the requested parameter specification.
	 * @exception InvalidParameterSpecException
	 *                if the requested parameter
	 *                specification is inappropriate for this parameter
	 *                object.
	 */
	protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec) throws InvalidParameterSpecException
	{
		try {
		    if (!Class.forName(strings[5]).isAssignableFrom(paramSpec))
		    	throw new InvalidParameterSpecException(strings[4]);
		}
		catch (ClassNotFoundException e) {
		    throw new InvalidParameterSpecException(strings[6] + e.getMessage());
		}
		return (AlgorithmParameterSpec)(new DSAParameterSpec(prime, subprime, generator));
	}
	
	
	/**
	 * Returns the parameters in their primary encoding format.
	 * The primary encoding format for parameters is ASN.1.
	 * <pre>
	 * Dss-Parms ::= SEQUENCE {
	 *     p INTEGER,
	 *     q INTEGER,
	 *     g INTEGER
	 * }
	 * </pre>
	 * 
	 * @return the parameters.
	 */
	protected byte[] engineGetEncoded() throws IOException
	{
		DerOutputStream dosSeq = new DerOutputStream();
		DerOutputStream dosParams = new DerOutputStream();
		
		dosParams.putInteger(prime);
		dosParams.putInteger(subprime);
		dosParams.putInteger(generator);
		dosSeq.write(DerValue.tag_Sequence, dosParams);
		return dosSeq.toByteArray();
	}
	
	
	/**
	 * Returns the parameters in their ASN.1 encoding.
	 * The given format is ignored.
	 * 
	 * @param format
	 *            the name of the encoding format.
	 * @return the encoded parameters.
	 */
	protected byte[] engineGetEncoded(String format) throws IOException
	{
		return engineGetEncoded(); // "format" is ignored
	}
	
	
	/**
	 * Returns a string describing the parameters (p, q, g).
	 * 
	 * @return a string describing the parameters.
	 */
	protected String engineToString()
	{
		return
		    (strings[2] + prime.toString()    + strings[0]  + subprime.toString() +
		     strings[1] + generator.toString() + "\n");
	}

	// Message strings, decoded by XOR with a repeating five-value key.
	private static final String[] strings;
	static {
		String[] encrypted = { "", "", "", "", "", "", "", "", "", "" };
		String[] stringsArray = new String[encrypted.length];
		for (int index = 0; index < encrypted.length; index++) {
			char[] workArray = encrypted[index].toCharArray();
			for (int i = 0; i < workArray.length; i++) {
				workArray[i] ^= i % 5 == 0 ? 0x12
					: i % 5 == 1 ? 0xf
					: i % 5 == 2 ? 0x4c
					: i % 5 == 3 ? 0x17
					: 0x66;
			}
			stringsArray[index] = new String(workArray).intern();
		}
		strings = stringsArray;
	}

}
