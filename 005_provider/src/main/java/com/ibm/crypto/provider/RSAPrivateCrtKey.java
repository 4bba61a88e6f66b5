/*
 * Holds an RSA private key in Chinese-remainder form, wrapped as a PKCS#8 PrivateKeyInfo whose
 * inner key bytes are a DER SEQUENCE of nine INTEGERs. The component constructor turns zero
 * arguments into gaps and lets normalizeComponents order the primes and derive what is missing. It
 * then stores the results, checks the modulus length and writes the DER sequence into key before
 * calling the inherited encode(). The byte-array constructor calls the inherited decode(data).
 * parseKeyBits reads the same nine-INTEGER layout back from key into the fields, and the getters
 * return those fields.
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

final class RSAPrivateCrtKey extends PrivateKeyInfo implements java.security.interfaces.RSAPrivateCrtKey, Serializable
{
    /**
     * n, e, d, the primes p and q, the exponents d mod (p-1) and d mod (q-1), and q^-1 mod p,
     * stored after normalization so that p is the larger prime.
     */
    private BigInteger modulus;
    private BigInteger publicExponent;
    private BigInteger privateExponent;
    private BigInteger primeP;
    private BigInteger primeQ;
    private BigInteger primeExponentP;
    private BigInteger primeExponentQ;
    private BigInteger crtCoefficient;
    static final long serialVersionUID = 4979297236007557055L;
    /**
     * Written as the first INTEGER of the encoding; parseKeyBits replaces it with whatever version
     * the decoded sequence carries.
     */
    private BigInteger version = BigInteger.ZERO;

/**
 * A zero argument means "not supplied" and is derived later. Derivation needs p and q non-zero,
 * and e as well when d is zero; a null argument fails at compareTo before any conversion.
 */
public RSAPrivateCrtKey(BigInteger _modulus,
                        BigInteger _privateExponent,
                        BigInteger _publicExponent,
                        BigInteger _primeP,
                        BigInteger _primeQ,
                        BigInteger _primeExponentP,
                        BigInteger _primeExponentQ,
                        BigInteger _crtCoefficient)
        throws InvalidKeyException
{
    algid = new AlgIdRSA();
       
    byte[] modulusBytes;
    try
    {
    	// Mapping zero to null is the signal normalizeComponents uses to decide which slots to
    	// compute.
    	if(_modulus.compareTo(BigInteger.ZERO) == 0) modulusBytes = null;
    	else modulusBytes = _modulus.toByteArray();
    }
    catch (Exception cause)
    {
    	throw cause;
    }
    
    byte[] privateExponentBytes;
    try
    {
    	if(_privateExponent.compareTo(BigInteger.ZERO) == 0) privateExponentBytes = null;
    	else privateExponentBytes = _privateExponent.toByteArray();
    }
    catch (Exception cause)
    {
    	throw cause;
    }
    
    byte[] publicExponentBytes;
    try
    {
    	if(_publicExponent.compareTo(BigInteger.ZERO) == 0) publicExponentBytes = null;
    	else publicExponentBytes = _publicExponent.toByteArray();
    }
    catch (Exception cause)
    {
    	throw cause;
    }
    
    byte[] primePBytes;
    try
    {
    	if(_primeP.compareTo(BigInteger.ZERO) == 0) primePBytes = null;
    	else primePBytes = _primeP.toByteArray();
    }
    catch (Exception cause)
    {
    	throw cause;
    }
    
    byte[] primeQBytes;
    try
    {
    	if(_primeQ.compareTo(BigInteger.ZERO) == 0) primeQBytes = null;
    	else primeQBytes = _primeQ.toByteArray();
    }
    catch (Exception cause)
    {
    	throw cause;
    }
    
    byte[] primeExponentPBytes;
    try
    {
    	if(_primeExponentP.compareTo(BigInteger.ZERO) == 0) primeExponentPBytes = null;
    	else primeExponentPBytes = _primeExponentP.toByteArray();
    }
    catch (Exception cause)
    {
    	throw cause;
    }
    
    byte[] primeExponentQBytes;
    try
    {
    	if(_primeExponentQ.compareTo(BigInteger.ZERO) == 0) primeExponentQBytes = null;
    	else primeExponentQBytes = _primeExponentQ.toByteArray();
    }
    catch (Exception cause)
    {
    	throw cause;
    }
    
    byte[] crtCoefficientBytes;
    try
    {
    	if(_crtCoefficient.compareTo(BigInteger.ZERO) == 0) crtCoefficientBytes = null;
    	else crtCoefficientBytes = _crtCoefficient.toByteArray();
    }
    catch (Exception cause)
    {
    	throw cause;
    }
    
    byte[][] components;
    try
    {
        (components = new byte[8][])[0] = modulusBytes;
        components[1] = privateExponentBytes;
        components[2] = publicExponentBytes;
        components[3] = primePBytes;
        components[4] = primeQBytes;
        components[5] = primeExponentPBytes;
        components[6] = primeExponentQBytes;
        components[7] = crtCoefficientBytes;
        
        normalizeComponents(components);
    }
    catch (Exception cause)
    {
        // Any failure while deriving, such as an ArithmeticException from modInverse on a value
        // with no inverse, surfaces as InvalidKeyException.
        throw new InvalidKeyException(strings[2] + cause.getMessage());
    }

    // Each slot holds the toByteArray form of a non-negative value, so the signed constructor
    // rebuilds the same positive number.
    modulus = new BigInteger(components[0]);
    privateExponent = new BigInteger(components[1]);
    publicExponent = new BigInteger(components[2]);
    primeP = new BigInteger(components[3]);
    primeQ = new BigInteger(components[4]);
    primeExponentP = new BigInteger(components[5]);
    primeExponentQ = new BigInteger(components[6]);
    crtCoefficient = new BigInteger(components[7]);
        
    // Runs after normalization so that a modulus derived as p*q is checked too.
    RSAKeyFactory.checkKeyLengthRounded(modulus.bitLength(), publicExponent);
    
    try
    {
        // Field order follows the PKCS#1 RSAPrivateKey sequence (version, n, e, d, p, q, dP, dQ,
        // qInv), which differs from the components array by putting e before d.
        DerValue[] derValues = new DerValue[9];
        
        // 2 is the ASN.1 INTEGER tag
        derValues[0] = new DerValue(DerValue.tag_Integer, version.toByteArray());
        derValues[1] = new DerValue(DerValue.tag_Integer, modulus.toByteArray());
        derValues[2] = new DerValue(DerValue.tag_Integer, publicExponent.toByteArray());
        derValues[3] = new DerValue(DerValue.tag_Integer, privateExponent.toByteArray());
        derValues[4] = new DerValue(DerValue.tag_Integer, primeP.toByteArray());
        derValues[5] = new DerValue(DerValue.tag_Integer, primeQ.toByteArray());
        derValues[6] = new DerValue(DerValue.tag_Integer, primeExponentP.toByteArray());
        derValues[7] = new DerValue(DerValue.tag_Integer, primeExponentQ.toByteArray());
        derValues[8] = new DerValue(DerValue.tag_Integer, crtCoefficient.toByteArray());
        
        DerOutputStream tempStream = new DerOutputStream();
        tempStream.putSequence(derValues);
        // key holds only the inner sequence; algid is already set above, before encode() runs.
        key = tempStream.toByteArray();
        encode();
    }
    catch (IOException cause)
    {
        throw new InvalidKeyException(strings[3] + cause.getMessage());
    }
}
   
public RSAPrivateCrtKey(byte[] data)
        throws InvalidKeyException
{
    try
    {
        decode(data);
        // The check reads modulus and publicExponent, so it has to run after decode has filled
        // them.
        RSAKeyFactory.checkKeyLengthRounded(modulus.bitLength(), publicExponent);
    }
    catch (IOException cause)
    {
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

@Override
public BigInteger getPublicExponent()
{
    return publicExponent;
}

@Override
public BigInteger getPrimeP()
{
    return primeP;
}

@Override
public BigInteger getPrimeQ()
{
    return primeQ;
}

@Override
public BigInteger getPrimeExponentP()
{
    return primeExponentP;
}

@Override
public BigInteger getPrimeExponentQ()
{
    return primeExponentQ;
}

@Override
public BigInteger getCrtCoefficient()
{
    return crtCoefficient;
}
      
protected void parseKeyBits()
        throws IOException
{
    try
    {
        // Successive getData().getInteger() calls read consecutive INTEGERs from the sequence
        // contents, so the assignment order must match the order the constructor writes.
        DerValue derVal = new DerValue(key);
        try
        {
            version = derVal.getData().getInteger();
            modulus = derVal.getData().getInteger();
            publicExponent = derVal.getData().getInteger();
            privateExponent = derVal.getData().getInteger();
            primeP = derVal.getData().getInteger();
            primeQ = derVal.getData().getInteger();
            primeExponentP = derVal.getData().getInteger();
            primeExponentQ = derVal.getData().getInteger();
            crtCoefficient = derVal.getData().getInteger();
            // Rejects a sequence carrying anything after the ninth INTEGER.
            if(derVal.getData().available() != 0) {
				throw new IOException(strings[1]);
			}
        }
        catch (Exception cause)
        {
            throw cause;
        }
    }
    catch (Exception cause)
    {
        // Every failure, including a short sequence or a non-INTEGER element, is reported as
        // IOException with a fixed message prefix.
        throw new IOException(strings[0] + cause.getMessage());
    }
}

// Makes p the larger prime and fills in any missing key components
private static void normalizeComponents(byte[][] components)
{
    // Inputs are read as unsigned magnitudes; slots left null stay null until derived.
    java.math.BigInteger[] values = new java.math.BigInteger[8];
    for (int i = 0; i < 8; i++)
    {
        if (components[i] != null) {
			values[i] = new java.math.BigInteger(1, components[i]);
		}
    }
    // Example: p=3, q=11 swaps to p=11, q=3, along with their exponents. A null p or q throws
    // here, and the caller turns that into InvalidKeyException.
    if (values[3].compareTo(values[4]) < 0)
    {
        java.math.BigInteger tmp;
        tmp = values[3];
        values[3] = values[4];
        values[4] = tmp;

        tmp = values[5];
        values[5] = values[6];
        values[6] = tmp;

        // A supplied qInv was q^-1 mod the old p, so after swapping it no longer matches and must
        // be recomputed.
        values[7] = null;
    }
    if (values[7] == null) {
		// With p=11, q=3: 3^-1 mod 11 = 4, since 3*4 = 12 ≡ 1.
		values[7] = values[4].modInverse(values[3]);
	}
    if (values[0] == null) {
		values[0] = values[3].multiply(values[4]);
	}
    if (values[1] == null)
    {
        // d = e^-1 mod (p-1)(q-1); with p=11, q=3, e=3: phi=20 and d=7, since 21 ≡ 1 (mod 20).
        values[1] = values[2].modInverse(values[3].subtract(java.math.BigInteger.ONE).multiply(values[4]
                .subtract(java.math.BigInteger.ONE)));
    }
    if (values[5] == null) {
		// With d=7 and p=11, dP = 7 mod 10 = 7; on the next line dQ = 7 mod 2 = 1.
		values[5] = values[1].mod(values[3].subtract(java.math.BigInteger.ONE));
	}
    if (values[6] == null) {
		values[6] = values[1].mod(values[4].subtract(java.math.BigInteger.ONE));
	}
    // Every slot is non-null by now, or an earlier step would already have thrown.
    for (int i = 0; i < 8; i++) {
		components[i] = values[i].toByteArray();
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
 * Message prefixes for the exception texts built in the constructor and in parseKeyBits.
 */
private static final String[] strings;
   
// Decodes the XOR-masked message table
static
{
    String[] encoded = { "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
        char[] chars = encoded[index].toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask depends only on the character position modulo five, so the same XOR applied
            // again gives back the input.
            switch (i % 5)
            {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 63;
                    break;
                default:
                    mask = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal table entries share one String instance.
        decoded[index] = new String(chars).intern();
    }
    strings = decoded;
}
   
}
