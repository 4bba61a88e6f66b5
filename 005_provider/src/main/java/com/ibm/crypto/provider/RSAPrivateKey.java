/*
 * Holds an RSA private key made only of modulus and private exponent, wrapped as a PKCS#8
 * PrivateKeyInfo whose inner key bytes are a DER SEQUENCE of two INTEGERs. The value constructor
 * stores both numbers, checks the modulus length and writes the sequence into key before calling
 * the inherited encode(). The byte-array constructor passes the data to the inherited decode.
 * parseKeyBits reads the two INTEGERs back into the fields and rejects any extra content.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdRSA;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;

import javax.security.auth.DestroyFailedException;

final class RSAPrivateKey extends PrivateKeyInfo implements java.security.interfaces.RSAPrivateKey, Serializable
{
    private BigInteger modulus;
    private BigInteger privateExponent;
    static final long serialVersionUID = -5387735831354112582L;
   
public RSAPrivateKey(BigInteger _modulus, BigInteger _privateExponent)
        throws InvalidKeyException
{
    algid = new AlgIdRSA();
    modulus = _modulus;
    privateExponent = _privateExponent;
    // Passes null for the public exponent because this key form does not hold one.
    RSAKeyFactory.checkKeyLengthRounded(modulus.bitLength(), null);
    try
    {
        // Exactly two INTEGERs, modulus then private exponent, the order parseKeyBits reads them
        // back in.
        DerValue[] derValues = new DerValue[2];
           
        // 2 is the ASN.1 INTEGER tag
        derValues[0] = new DerValue(DerValue.tag_Integer, _modulus.toByteArray());
        derValues[1] = new DerValue(DerValue.tag_Integer, _privateExponent.toByteArray());
           
        DerOutputStream tempStream = new DerOutputStream();
        tempStream.putSequence(derValues);
        key = tempStream.toByteArray();
           
        encode();
    }
    catch (IOException cause)
    {
        // An encoding failure becomes InvalidKeyException with a message-table prefix.
        throw new InvalidKeyException(strings[1] + cause.getMessage());
    }
}

public RSAPrivateKey(byte[] data)
        throws InvalidKeyException
{
    try
    {
        decode(data);
    }
    catch (IOException cause)
    {
        // Decoding errors keep their own message but change type to InvalidKeyException.
        throw new InvalidKeyException(cause.getMessage());
    }
}

@Override
public BigInteger getModulus()
{
    return modulus;
}

@Override
public BigInteger getPrivateExponent()
{
    return privateExponent;
}
    
protected void parseKeyBits()
        throws IOException
{
    try
    {
        DerValue derVal = new DerValue(key);
        try
        {
            // Successive getData().getInteger() calls read consecutive INTEGERs, so modulus must
            // come first.
            modulus = derVal.getData().getInteger();
            privateExponent = derVal.getData().getInteger();
               
            // Anything after the second INTEGER makes the encoding invalid.
            if(derVal.getData().available() != 0) {
				throw new IOException(strings[0]);
			}
        }
        catch (Exception cause)
        {
            throw cause;
        }
    }
    catch (Exception cause)
    {
        // Unlike the CRT key, this rewrap adds no prefix and passes only the cause's message.
        throw new IOException(cause.getMessage());
    }
}

@Override
public void destroy() throws javax.security.auth.DestroyFailedException {}

@Override
public boolean isDestroyed()
{
    return false;
}
   
/**
 * Message texts used by parseKeyBits (index 0) and the constructor (index 1).
 */
private static final String[] strings;
   
// Decodes the XOR-masked message table
static
{
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
        char[] chars = encoded[index].toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask depends only on the character position modulo five, so applying the same
            // XOR again restores the input.
            switch (i % 5)
            {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 33;
                    break;
                case 3:
                    mask = 99;
                    break;
                default:
                    mask = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        decoded[index] = new String(chars).intern();
    }
    strings = decoded;
}
}
