/*
 * Holds the 8-byte initialization vector for DES. It can be set from an IvParameterSpec or from a
 * DER octet string, and can be read back as an IvParameterSpec, as the DER encoding, or as a hex
 * dump. Each engineInit variant writes the single iv field and every getter reads it, so one
 * successful init must come before any getter. The bytes from engineGetEncoded are the form that
 * engineInit(byte[]) accepts, and the variants that take a method name ignore it and use that same
 * DER form.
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

/**
 * This class implements the parameter (Initialization Vector)
 * for the DES algorithm.
 *
 */
public final class DESParameters extends AlgorithmParametersSpi
{
    /**
     * Null until an engineInit call succeeds; both init paths reject anything but exactly 8 bytes
     * before storing.
     */
    private byte[] iv;

    protected void engineInit(AlgorithmParameterSpec paramSpec)
    throws InvalidParameterSpecException {
	if (!(paramSpec instanceof IvParameterSpec)) {
            throw new InvalidParameterSpecException(lookupStrings[2]);
        }
	byte[] ivVal = ((IvParameterSpec) paramSpec).getIV();
        if (ivVal.length != 8) {
            throw new InvalidParameterSpecException(lookupStrings[1]);
        }
        // Storing a copy means later changes to the caller's array cannot alter the stored IV.
        iv = ivVal.clone();
    }

    protected void engineInit(byte[] params) throws IOException
    {
        DerInputStream in;

        // A parser failure on malformed input is rethrown as the IOException this method declares.
        try {
            in = new DerInputStream(params);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException(e.getMessage());
        }

        byte[] encoded = null;

        encoded = in.getOctetString();

        // Trailing bytes after the octet string are rejected, so the input must be exactly one DER
        // value: 0x04, 0x08 and eight IV bytes make 10 bytes and pass, while any extra byte fails.
        if (in.available() != 0)
            throw new IOException(lookupStrings[0]);

        if (encoded.length != 8)
            throw new IOException(lookupStrings[1]);

        iv = encoded;
    }

    protected void engineInit(byte[] params, String decodingMethod)
    throws IOException {
	engineInit(params);
    }

    protected AlgorithmParameterSpec engineGetParameterSpec(
	    Class paramSpec)
    throws InvalidParameterSpecException {
	try {
	    // The requested class must be the looked-up class or a subclass of it. Each call wraps the
	    // stored iv in a new spec; any other class falls through to the throw below.
	    Class ivSpecClass = Class.forName(lookupStrings[4]);
	    if (ivSpecClass.isAssignableFrom(paramSpec)) return new IvParameterSpec(iv);
	} catch (ClassNotFoundException e) {
	    throw new InvalidParameterSpecException
		(lookupStrings[3] + e.getMessage());
	}
	throw new InvalidParameterSpecException(lookupStrings[2]);
    }

    protected byte[] engineGetEncoded() throws IOException
    {
        DerOutputStream out = new DerOutputStream();

	// DER writes tag 0x04, length 0x08, then the 8 IV bytes, 10 bytes in all.
	out.putOctetString(iv);

        return out.toByteArray();
    }

    protected byte[] engineGetEncoded(String encodingMethod)
    throws IOException {
	return engineGetEncoded();
    }

    protected String engineToString()
    {
	String s;
	// The hex dump of the IV is placed between two fixed strings.
	s = lookupStrings[5]; 
	HexDumpEncoder encoder = new HexDumpEncoder();
	s += encoder.encodeBuffer(iv);
	s += lookupStrings[6];
	return s;
    }

    private static final String[] lookupStrings;

    // Decodes the encoded strings by XOR with a repeating five-value mask.
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] s = new String[7];
        for (int i = 0; i < s.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 71;
                    break;
                default:
                    mask = 126;
                    break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            s[i] = new String(chars).intern();
        }
        lookupStrings = s;
    }
}
