/*
 * Holds the 8-byte initialization vector of a Blowfish cipher as algorithm parameters and converts
 * it between an IvParameterSpec, a DER OCTET STRING encoding and a hex-dump string. Either
 * engineInit fills the iv field, which engineGetParameterSpec, engineGetEncoded and engineToString
 * then read, so an init call has to come first.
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

public final class BlowfishParameters extends AlgorithmParametersSpi
{
    /**
     * Always 8 bytes once set, since both init paths reject any other length.
     */
    private byte[] iv;
    
    public BlowfishParameters () { }
	
    protected void engineInit (AlgorithmParameterSpec paramSpec)
	throws InvalidParameterSpecException
    {
	if (!(paramSpec instanceof IvParameterSpec))
	    throw new InvalidParameterSpecException (strings[0]);
	byte [] iv = ((IvParameterSpec) paramSpec).getIV();
	if (iv.length != 8)
	    throw new InvalidParameterSpecException (strings[3]);
	// Stores a copy made here, so this object owns its array.
	this.iv = iv.clone();
    }
	
    protected void engineInit (byte[] params) throws IOException 
    {
	DerInputStream in = null;
	try { in = new DerInputStream (params); }
	catch (ArrayIndexOutOfBoundsException e) 
	    { throw new IOException(e.getMessage()); } 
	byte [] octets = in.getOctetString();
	// Any bytes left after the single OCTET STRING make the input invalid, and this is checked
	// before the length.
	if (in.available() != 0) throw new IOException (strings[4]);
	if (octets.length != 8) throw new IOException(strings[3]);
	iv = octets;
    }
	
    /**
     * The format name is ignored, and every format is read as the same DER form.
     */
    protected void engineInit (byte[] params, String format)
	throws IOException
    { engineInit (params); }
	
    protected AlgorithmParameterSpec engineGetParameterSpec (Class paramSpec)
	throws InvalidParameterSpecException
    {
	try {
	    // Accepts paramSpec when it is the class named by strings[2] or a subclass of it. The name
	    // is resolved on each call, and a failed lookup becomes InvalidParameterSpecException.
	    if (Class.forName (strings[2]).isAssignableFrom (paramSpec))
		return new IvParameterSpec(iv);
	    else throw new InvalidParameterSpecException (strings[0]);
	} catch (ClassNotFoundException e) {
	    throw new InvalidParameterSpecException(strings[1] +
		e.getMessage());
	}
    }
	
    protected byte[] engineGetEncoded() throws IOException 
    {
	DerOutputStream out = new DerOutputStream();
	// Writes one DER OCTET STRING, the same form the byte-array engineInit reads back.
	out.putOctetString (iv);
	return out.toByteArray();
    }
	
    protected byte[] engineGetEncoded (String format)
	throws IOException
    { return engineGetEncoded(); }
	
    protected String engineToString()
    {
	String s = strings[6];
	HexDumpEncoder h = new HexDumpEncoder();
	s += h.encodeBuffer(iv);
	s += strings[5];
	return s;
    }

    // XOR-decodes a scrambled string literal
    private static String unscramble (String s)
    {
	char[] chars = s.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int k;
	    switch (i % 5) {
	    case 0: k = 27; break;
	    case 1: k = 88; break;
	    case 2: k = 69; break;
	    case 3: k = 16; break;
	    default: k = 48; break;
	    }
	    chars[i] = (char) (chars[i] ^ k);
	}
	return new String(chars).intern();
    }
	
    private static final String[] strings =
    { unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble("") }
	;
}
