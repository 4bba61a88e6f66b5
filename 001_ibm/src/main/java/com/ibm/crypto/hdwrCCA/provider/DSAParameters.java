/*
 * Holds DSA domain parameters p, q and g for the JCA AlgorithmParameters framework. It converts
 * them between a DSAParameterSpec, a DER SEQUENCE of three INTEGERs, and text. Values enter
 * through an engineInit form and are read back by engineGetParameterSpec, engineGetEncoded and
 * engineToString, so an init call must come first. A string table built at class load supplies the
 * exception messages and trace labels, and each method logs an entry trace when a Debug instance
 * is present.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import com.ibm.misc.Debug;

public class DSAParameters extends AlgorithmParametersSpi{

	/**
	 * Domain values p, q and g, set only by the engineInit methods; every later read uses whatever
	 * the most recent init stored.
	 */
	protected BigInteger prime;
	protected BigInteger subprime;
	protected BigInteger base;

	private static final String[] strings;

	static {
		// Decodes the string table: two encoded blocks split into length-prefixed chunks, each XOR-ed with a rotating key.
		String[] strArray = new String[29];
		int iData = 0;
		String sEncoded = "";
		int i1 = ""
				.length();
		int ch1 = '\n';
		int iIndex = -1;
		boolean bSecondBlock = false;
		while (true) {
			iIndex++;
			if (sEncoded.isEmpty()) break;
			char[] chArray = sEncoded.substring(iIndex, iIndex + ch1).toCharArray();
			int i2 = 0;
			do {
				int iKey;
				switch (i2 % 7) {
				case 0:
					iKey = 38;
					break;
				case 1:
					iKey = 94;
					break;
				case 2:
					iKey = 49;
					break;
				case 3:
					iKey = 65;
					break;
				case 4:
					iKey = 107;
					break;
				case 5:
					iKey = 14;
					break;
				default:
					iKey = 41;
					break;
				}
				chArray[i2] = (char) (chArray[i2] ^ (91 ^ iKey));
				i2++;
			} while (i2 < chArray.length);
			strArray[iData++] = new String(chArray).intern();
			iIndex += ch1;
			// While the current block has characters left, the character right after a chunk gives
			// the next chunk's length; after the first block the loop switches once to the second
			// block with a starting length of 16.
			if (iIndex < i1) {
				ch1 = sEncoded.charAt(iIndex);
				continue;
			}
			if (bSecondBlock) {
				break;
			}
			sEncoded = "";
			i1 = ""
					.length();
			ch1 = '\020';
			iIndex = -1;
			bSecondBlock = true;
		}
		strings = strArray;
		// Every trace call below checks debug for null first, so tracing is off whenever
		// getInstance yields null.
		debug = Debug.getInstance(strings[28]);
		debugName = strings[16];
	}

	private static Debug debug;

	private static String debugName;

	
	/**
	 * Stores nothing; the parameters stay null until an engineInit call.
	 */
	public DSAParameters()
	{
		if (debug != null)
		{
			debug.entry(Debug.TYPE_FINE, debugName, strings[11]);

			debug.exit(Debug.TYPE_FINE, debugName, strings[14]);
		}
	}


	
	@Override
	protected void engineInit(AlgorithmParameterSpec algParameterSpec) throws InvalidParameterSpecException
	{
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[0], algParameterSpec);

		// instanceof is also false for null, so a null spec is rejected here too.
		if (!(algParameterSpec instanceof DSAParameterSpec))
		{

			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugName, strings[0], strings[3]);

			throw new InvalidParameterSpecException(strings[3]);
		}

		prime = ((DSAParameterSpec) algParameterSpec).getP();
		subprime = ((DSAParameterSpec) algParameterSpec).getQ();
		base = ((DSAParameterSpec) algParameterSpec).getG();

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[0]);
	}

	
	@Override
	protected void engineInit(byte[] aBytes) throws IOException
	{
		// The bytes are parsed before the entry trace, so a malformed encoding throws without any
		// trace being written.
		DerValue dvTemp = new DerValue(aBytes);

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[18], aBytes);

		if (dvTemp.getTag() != DerValue.tag_Sequence)
		{

			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugName, strings[0], strings[26]);

			throw new IOException(strings[1]);
		}

		// The content is read as INTEGERs in the order p, q, g, the same order engineGetEncoded
		// writes them, so an encode and decode round trip keeps each value in place.
		dvTemp.getData().reset();

		prime = dvTemp.getData().getInteger();
		subprime = dvTemp.getData().getInteger();
		base = dvTemp.getData().getInteger();

		// Any bytes left after g reject the whole encoding, and the leftover byte count goes into
		// the message.
		if (dvTemp.getData().available() != 0)
		{

			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugName, strings[0], strings[6] + dvTemp.getData()
						.available() + strings[24]);

			throw new IOException(strings[17] + dvTemp.getData().available() + strings[25]);
		}

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[0]);
	}

	
	@Override
	protected void engineInit(byte[] aBytes, String sType) throws IOException
	{
		if (debug != null)
		{
			Object[] aoArguments = { aBytes, sType };

			debug.entry(Debug.TYPE_FINE, debugName, strings[0], aoArguments);
		}

		// The format name is not inspected; every format is parsed as DER.
		engineInit(aBytes);

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[0]);
	}

	
	@Override
	protected AlgorithmParameterSpec engineGetParameterSpec(Class aClass) throws InvalidParameterSpecException
	{
		AlgorithmParameterSpec apsTemp = null;

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[19], aClass);

		try
		{
			// Succeeds when aClass is the class loaded by name or a subtype of it, and returns a
			// new spec object on each call. A failed lookup is rethrown as
			// InvalidParameterSpecException.
			if (Class.forName(strings[4]).isAssignableFrom(aClass))
			{
				apsTemp = new DSAParameterSpec(prime, subprime, base);

				if (debug != null)
					debug.exit(Debug.TYPE_FINE, debugName, strings[9], apsTemp);

				return apsTemp;
			}
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, debugName, strings[9], strings[21]);

			throw new InvalidParameterSpecException(strings[8]);
		}
		catch (ClassNotFoundException cnfeException)
		{

			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, debugName, strings[9], cnfeException);

			throw new InvalidParameterSpecException(strings[5] + cnfeException.getMessage());
		}
	}

	
	@Override
	protected byte[] engineGetEncoded() throws IOException
	{
		byte[] bTemp = null;
		DerOutputStream oStream1 = new DerOutputStream();
		DerOutputStream oStream2 = new DerOutputStream();

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[20]);

		oStream2.putInteger(prime);
		oStream2.putInteger(subprime);
		oStream2.putInteger(base);

		// The three INTEGERs are gathered in the inner stream first, so they can be wrapped as the
		// content of one SEQUENCE.
		oStream1.write(DerValue.tag_Sequence, oStream2);

		bTemp = oStream1.toByteArray();

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[20], bTemp);

		return bTemp;
	}

	
	@Override
	protected byte[] engineGetEncoded(String sType) throws IOException
	{
		byte[] bTemp = null;

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugName, strings[27], sType);

		// The format name is ignored and the DER form is always returned.
		bTemp = engineGetEncoded();

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, debugName, strings[20], bTemp);

		return bTemp;
	}

	
	@Override
	protected String engineToString()
	{
		if (debug != null)
		{
			debug.entry(Debug.TYPE_FINE, debugName, strings[22]);

			debug.exit(Debug.TYPE_FINE, debugName, strings[23], strings[7] + prime.toString()
					+ strings[2] + subprime.toString() + strings[10] + base.toString() + "\n");
		}

		// Each of the three values is put after its own prefix, and the text ends with a newline.
		// The debug exit above logs a similar string built from different prefixes.
		return strings[13] + prime.toString() + strings[15] + subprime.toString()
						+ strings[12] + base.toString() + "\n";
	}
}
