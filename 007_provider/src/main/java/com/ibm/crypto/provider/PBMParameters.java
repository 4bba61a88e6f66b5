package com.ibm.crypto.provider;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public final class PBMParameters extends AlgorithmParametersSpi
{

	/**
	 * salt - required parameter. One-Way-Function (OWF) - required parameter.
	 * Iteration count - must be at least 1.
	 * Message Authentication Code (MAC) - required parameter.
	 */
	private byte[] salt;
	private AlgorithmId owf;
	private int iterationCount;
	private AlgorithmId mac;

	private static final String[] strings;

	// Decodes the string table.
	static
	{
		String[] array = new String[21];
		for (int index = 0; index < array.length; index++)
		{
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int keyChar;
				switch (i % 5)
				{
				case 0:
					keyChar = 55;
					break;
				case 1:
					keyChar = 127;
					break;
				case 2:
					keyChar = 27;
					break;
				case 3:
					keyChar = 44;
					break;
				default:
					keyChar = 18;
					break;
				}
				chars[i] = (char) (chars[i] ^ keyChar);
			}
			array[index] = new String(chars).intern();
		}
		strings = array;
	}

	/**
	 * Initializes this <code>PBMParameters</code> object from the given
	 * parameter specification.
	 * 
	 * <p>
	 * This method performs bounds checking to ensure consistency of
	 * <code>PBMParameters</code> values.
	 * 
	 * @param paramSpec
	 *            the parameter specification for a Password Based MAC
	 * @exception InvalidParameterSpecException
	 *                if the parameter specification is not a PBMParameterSpec
	 *                or its values are invalid
	 */
	@Override
	protected void engineInit(AlgorithmParameterSpec paramSpec)
		throws InvalidParameterSpecException
	{
		if (!(paramSpec instanceof PBMParameterSpec))
		{
			throw new InvalidParameterSpecException(strings[0]);
		}

		salt = ((PBMParameterSpec) paramSpec).getSalt().clone();
		owf = ((PBMParameterSpec) paramSpec).getOwf();
		iterationCount = ((PBMParameterSpec) paramSpec).getIterationCount();
		mac = ((PBMParameterSpec) paramSpec).getMac();
		validate();
	}

	/**
	 * Validates all of the parameters set into PBMParameters including salt
	 * length, owf, iteration count and mac.
	 */
	private void validate() throws InvalidParameterSpecException
	{
		if ((salt == null) || (salt.length == 0))
		{
			throw new InvalidParameterSpecException(strings[14]);
		}
		if (owf == null)
		{
			throw new InvalidParameterSpecException(strings[8]);
		}
		String owfName = owf.getName();
		if (!owfName.equalsIgnoreCase(strings[13]))
		{
			throw new InvalidParameterSpecException(strings[15]
				+ owfName + strings[10]);
		}
		if (iterationCount < 1)
		{
			throw new InvalidParameterSpecException(strings[12]
				+ iterationCount + "");
		}
		if (mac == null)
		{
			throw new InvalidParameterSpecException(strings[9]);
		}
		String macName = mac.getName();
		if (!macName.equalsIgnoreCase(strings[16]))
		{
			throw new InvalidParameterSpecException(strings[11]
				+ macName + strings[10]);
		}
	}

	/**
	 * Imports the specified parameters and decodes them according to the ASN.1
	 * type for Password Based MAC. Note that currently only ASN.1 encoding
	 * format is supported.
	 * 
	 * @param encoded
	 *            the encoded parameters in ASN.1 Password Based MAC format
	 * @exception IOException
	 *                on decoding error
	 */
	@Override
	protected void engineInit(byte[] encoded) throws IOException
	{
		try
		{
			DerValue derValue = new DerValue(encoded);
			if (derValue.getTag() != DerValue.tag_Sequence)
			{
				throw new IOException(strings[4]);
			}
			derValue.getData().reset();
			if (!(derValue.getData().available() != 0))
			{
				throw new IOException(strings[6]);
			}
			salt = derValue.getData().getOctetString();
			if (!(derValue.getData().available() != 0))
			{
				throw new IOException(strings[6]);
			}
			owf = AlgorithmId.parse(derValue.getData().getDerValue());
			if (!(derValue.getData().available() != 0))
			{
				throw new IOException(strings[6]);
			}
			iterationCount = derValue.getData().getInteger().intValue();
			if (!(derValue.getData().available() != 0))
			{
				throw new IOException(strings[6]);
			}
			mac = AlgorithmId.parse(derValue.getData().getDerValue());
			if (derValue.getData().available() != 0)
			{
				throw new IOException(strings[5]);
			}
			try
			{
				validate();
			}
			catch (InvalidParameterSpecException e)
			{
				throw new IOException(strings[3] + e);
			}
		}
		catch (NumberFormatException nfe)
		{
			throw new IOException(strings[7]);
		}
	}

	/**
	 * Imports the parameters from <code>params</code> and decodes them.
	 * The <code>format</code> is ignored; ASN.1 encoding is assumed.
	 * 
	 * @param params
	 *            the encoded parameters
	 * @param format
	 *            the name of the decoding scheme
	 * @exception IOException
	 *                on decoding error
	 */
	@Override
	protected void engineInit(byte[] params, String format) throws IOException
	{
		engineInit(params);
	}

	/**
	 * Returns a (transparent) specification of this parameters object.
	 * 
	 * @param paramSpec
	 *            the specification class in which the parameters should be
	 *            returned
	 * @exception InvalidParameterSpecException
	 *                if the parameter specification <code>paramSpec</code> is
	 *                not supported by this object
	 */
	@Override
	protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec)
		throws InvalidParameterSpecException
	{
		try
		{
			if (Class.forName(strings[2]).isAssignableFrom(paramSpec))
			{
				return new PBMParameterSpec(salt, owf, this.iterationCount,
					mac);
			}
			throw new InvalidParameterSpecException(strings[0]);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw new InvalidParameterSpecException(strings[1]
				+ cnfe.getMessage());
		}
	}

	/**
	 * Returns the parameters in their primary encoding format: an ASN.1
	 * sequence of salt, OWF, iteration count and MAC.
	 * 
	 * @return the parameters encoded using their primary encoding format
	 * @exception IOException
	 *                on encoding errors.
	 */
	@Override
	protected byte[] engineGetEncoded() throws IOException
	{
		DerOutputStream sequence = new DerOutputStream();
		DerOutputStream params = new DerOutputStream();

		params.putOctetString(salt);
		owf.encode(params);
		params.putInteger(BigInteger.valueOf(iterationCount));
		mac.encode(params);
		sequence.write(DerValue.tag_Sequence, params);
		return sequence.toByteArray();
	}

	/**
	 * Returns the parameters encoded in the primary encoding format; the
	 * <code>format</code> is ignored.
	 * 
	 * @param format
	 *            the name of the encoding format
	 * @exception IOException
	 *                on encoding errors.
	 */
	@Override
	protected byte[] engineGetEncoded(String format) throws IOException
	{
		return engineGetEncoded();
	}

	/**
	 * Returns a formatted string describing the parameters.
	 */
	@Override
	protected String engineToString()
	{
		String out = strings[20];
		HexDumpEncoder dump = new HexDumpEncoder();

		out += dump.encodeBuffer(salt);
		out += "";

		out += strings[18];
		out += owf.toString();
		out += "";
		out += strings[19] + iterationCount + "\n";
		out += strings[17];
		out += mac.toString();
		out += "";

		return out;
	}
}
