/*
 * Serves as the DSA algorithm-parameters engine and holds the prime p, subprime q and base g. It
 * is filled either from a DSAParameterSpec or from a DER SEQUENCE of three INTEGERs. It converts
 * back to a DSAParameterSpec or to that same DER SEQUENCE. The overloads that take a format name
 * ignore it and use DER.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class DSAParameters
extends AlgorithmParametersSpi
{
    /**
     * Null until an engineInit succeeds; the getters, encoder and toString all read these three
     * fields.
     */
    protected BigInteger	prime;
    protected BigInteger	subprime;
    protected BigInteger	base;

    protected void engineInit(AlgorithmParameterSpec algSpec)
        throws InvalidParameterSpecException
    {
        try {
            // Any other spec type is rejected before the fields are touched, so earlier values
            // survive a failed call.
            if (!(algSpec instanceof DSAParameterSpec)) {
                throw new InvalidParameterSpecException(strings[0]);
            }
        } catch (InvalidParameterSpecException e) {
            throw e;
        }
        prime = ((DSAParameterSpec)algSpec).getP();
        subprime = ((DSAParameterSpec)algSpec).getQ();
        base = ((DSAParameterSpec)algSpec).getG();
    }

    protected void engineInit(byte[] params)
        throws IOException
    {
        // The whole array is parsed as a single DER value, which must be a SEQUENCE.
        DerValue	derKeyVal = new DerValue(params);


        if (derKeyVal.getTag() != DerValue.tag_Sequence) {
            throw new IOException(strings[2]);
        }
		try {
			// Reads p, q and g in that order. Values already read stay assigned if a later read
			// throws.
			derKeyVal.getData().reset();
			prime = derKeyVal.getData().getInteger();
			subprime = derKeyVal.getData().getInteger();
			base = derKeyVal.getData().getInteger();

			// Leftover bytes are rejected, and the message includes how many remain.
			if (derKeyVal.getData().available() != 0) {
				throw new IOException(strings[1] + derKeyVal.getData().available() + strings[3]);
			}
		} catch (IOException e) {
			throw e;
		}
    }

    protected void engineInit(byte[] params, String decodingMethod)
        throws IOException
    {
        // The format name is ignored; the input is always parsed as DER.
        engineInit(params);
    }

    protected <T extends AlgorithmParameterSpec> T
    engineGetParameterSpec(Class<T> paramSpec)
        throws InvalidParameterSpecException
    {
    	try {
    		// The requested class must be the same as, or a supertype of, the class loaded by name
    		// from the message table; if that class cannot be loaded, the result is an
    		// InvalidParameterSpecException.
    		if (!Class.forName(strings[9]).isAssignableFrom(paramSpec)) {
    	        throw new InvalidParameterSpecException(strings[7]);
    	    }

    	    // Builds a new spec from the current fields on each call.
    	    return  paramSpec.cast(new DSAParameterSpec(prime, subprime, base));
    	} catch (ClassNotFoundException e) {
    		throw new InvalidParameterSpecException(strings[8] + e.getMessage());
    	}
    }

    protected byte[] engineGetEncoded()
        throws IOException
    {
        DerOutputStream	derKeyVal = new DerOutputStream();
        DerOutputStream	algid = new DerOutputStream();

        // Writes p, q, g in the order that engineInit(byte[]) reads them, so the output can be
        // parsed back.
        algid.putInteger(prime);
        algid.putInteger(subprime);
        algid.putInteger(base);
        derKeyVal.write(DerValue.tag_Sequence, algid);

        return derKeyVal.toByteArray();
    }

    protected byte[] engineGetEncoded(String encodingMethod)
        throws IOException
    {
        // The format name is ignored; the output is always DER.
        return engineGetEncoded();
    }

    protected String engineToString()
    {
        return strings[6] +
               prime.toString() +
               strings[4] +
               subprime.toString() +
               strings[5] +
               base.toString() + "\n";
    }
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
		};
		String decoded[] = new String[raw.length];

        for (int i = 0; i < raw.length; i++) {
            char c[] = raw[i].toCharArray();

            for (int j = 0, n = c.length; j < n; j++) {
                // Each char is XORed with one of five constants chosen by its position mod 5.
                c[j] ^= (j % 5 == 0 ? 98 : j % 5 == 1 ? 35 : j % 5 == 2 ? 72 : j % 5 == 3 ? 77 : 95);
            }
            decoded[i] = new String(c).intern();
        }

        strings = decoded;
    }
}
