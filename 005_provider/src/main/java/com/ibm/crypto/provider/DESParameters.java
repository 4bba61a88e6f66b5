/*
 * Holds the 8-byte initialization vector for the DES cipher and converts it between three forms:
 * an IvParameterSpec, a DER octet string, and a hex-dump text. Either engineInit overload fills
 * the iv field, and the getters read from it. The DER encoder and decoder use the same
 * single-octet-string layout, so encoded output can be fed back into engineInit(byte[]). Message
 * and class-name strings are decoded once, when the class loads.
 */
package com.ibm.crypto.provider;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

/** DESParameters
 *
 * A concrete implementation of AlgorithmParameterSpi identifying the
 * parameters used in the DES Cipher.
 */

public final class
DESParameters
    extends AlgorithmParametersSpi
{

    /**
     * Set only by a successful engineInit, and every path there requires exactly 8 bytes.
     */
    private byte[] iv;


    //====================================================================
    // AlgorithmParametersSpi methods
    //====================================================================


    /** engineInit 
     * @param    AlgorithmParameterSpec
     * @exception  InvalidParameterSpecException
     */
    protected void
    engineInit(AlgorithmParameterSpec paramSpec)
            throws InvalidParameterSpecException
    {
        // instanceof is false for null, so a null spec takes this rejection path.
        if (!(paramSpec instanceof IvParameterSpec))
            throw new InvalidParameterSpecException(strings[2]);

        byte[] iv = ((IvParameterSpec)paramSpec).getIV(); // Already copied.

        // The length must be exactly 8; for example, a 16-byte IV is rejected here.
        if (iv.length != 8)
            throw new InvalidParameterSpecException(strings[3]);

        // The clone keeps later changes to the caller's spec array from reaching this object.
        this.iv = iv.clone();
    }

    /** engineInit 
     * @param    byte[]
     */
    protected void
    engineInit(byte[] params)
        throws IOException
    {
        DerInputStream in = null;
        try {
            in = new DerInputStream(params);
        } catch (ArrayIndexOutOfBoundsException e) {
            // A truncated or malformed header is rethrown as the IOException this method declares.
            throw new IOException(e.getMessage());
        }
        byte[] iv = in.getOctetString();

        // Any bytes left after the one octet string make the whole encoding invalid.
        if (in.available() != 0)
            throw new IOException(strings[4]);
        if (iv.length != 8)
            throw new IOException(strings[5]);

        this.iv = iv;
    }

    /** engineInit 
     * @param    byte[]
     * @param    String
     */
    protected void
    engineInit(byte[] params, String format)
        throws IOException
    {
        engineInit(params);
    }

    /** engineGetParameterSpec 
     * @param    Class<T>
     *
     * @return  <T extends AlgorithmParameterSpec> T
     * @exception  InvalidParameterSpecException
     */
    protected <T extends AlgorithmParameterSpec> T
    engineGetParameterSpec(Class<T> paramSpec)
            throws InvalidParameterSpecException
    {
        try {
            // The requested class must be this loaded class or one of its subtypes.
            Class rtn = Class.forName(strings[8]);
            if (!rtn.isAssignableFrom(paramSpec))
                throw new InvalidParameterSpecException(strings[6]);
        } catch (ClassNotFoundException e) {
            throw new InvalidParameterSpecException(strings[7] + e.getMessage());
        }

        // A new spec is built on every call and cast to the requested type.
        return paramSpec.cast(new IvParameterSpec(iv));
    }

    /** engineGetEncoded 
     *
     * @return  byte[]
     * @exception  IOException
     */
    protected byte[]
    engineGetEncoded()
        throws IOException
    {
        DerOutputStream out = new DerOutputStream();
        out.putOctetString(iv);
        return out.toByteArray();
    }

    /** engineGetEncoded 
     * @param    String format
     *
     * @return  byte[]
     * @exception  IOException
     */
    protected byte[]
    engineGetEncoded(String format)
        throws IOException
    {
        // The format argument is ignored, so the output is always DER.
        return engineGetEncoded();
    }

    /** engineToString 
     *
     * @return  String
     */
    protected String
    engineToString()
    {
        String ivString = strings[0] + (new HexDumpEncoder()).encodeBuffer(iv);
        return ivString += strings[1];
    }

	static {
		String[] decoded = new String[9];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		decoded[5] = decode("");
		decoded[6] = decode("");
		decoded[7] = decode("");
		decoded[8] = decode("");
		strings = decoded;
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String encoded) {
		// Each character is XORed with a mask picked by its index mod 5. For example, index 7
		// gives 7 % 5 = 2, so the mask is 71.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 103;
				break;
			case 1:
				mask = 67;
				break;
			case 2:
				mask = 71;
				break;
			case 3:
				mask = 110;
				break;
			default:
				mask = 94;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
    private static final
    	String strings[];
}
