/*
 * Holds an RSA private key in Chinese-remainder form and converts it both ways between BigInteger
 * components and a PKCS#8 wrapper around a DER sequence of integers. Keys arrive through newKey or
 * the constructors: encoded bytes go through the inherited decode, and parseKeyBits reads the
 * version and eight integers from the key bits, while component lists pass through
 * rsaPrivateCrtKey. That method lets fillCrtComponents derive any zero-valued components before
 * rebuilding the DER bytes in the inherited key field. Both paths end with a key-length check on
 * the modulus and public exponent and set keyParams from the algorithm id.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.rsa.RSAUtil;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.security.auth.DestroyFailedException;

/**
 * RSA private key with CRT parameters.
 */

final class RSAPrivateCrtKey extends PrivateKeyInfo 
           implements java.security.interfaces.RSAPrivateCrtKey, Serializable {

    static final long serialVersionUID = 4979297236007557055L;

    // Message strings, stored masked and unmasked when the class is loaded.
    private static final String[] MSG = new String[8];

    static {
        // Each message is unmasked once at class load by XOR-ing character j with one of five
        // masks chosen by j % 5, so the masks repeat every five characters; the result is interned
        // into MSG at the same index.
        String[] masked = new String[] {"", "", "", "", "", "", "", ""};
        for (int i = 0; i < masked.length; i++) {
            char[] chars = masked[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 71;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            MSG[i] = new String(chars).intern();
        }
    }

    /**
     * Written as the first DER integer when the key is encoded; parseKeyBits overwrites it and
     * rejects any value other than zero.
     */
    private BigInteger version = BigInteger.ZERO;
    private BigInteger modulus, publicExponent, privateExponent, 
                       primeP, primeQ, primeExponentP, primeExponentQ,
                       crtCoefficient;
    private AlgorithmParameterSpec keyParams;
    private RSAUtil.KeyType type;

/**
 * Restores the key from its encoding.
 */
    public static RSAPrivateCrtKey newKey(byte[] encoding)
            throws InvalidKeyException 
    {
        return new RSAPrivateCrtKey(encoding);
    }

/**
 * Creates a CRT key when all CRT components are non-zero, otherwise a plain private key.
 */
    public static java.security.interfaces.RSAPrivateKey newKey(RSAUtil.KeyType type, AlgorithmParameterSpec params,
            BigInteger exponent, BigInteger modulus, BigInteger privateExponent,
            BigInteger primeP, BigInteger primeQ, BigInteger primeExponentP,
            BigInteger primeExponentQ, BigInteger crtCoefficient)
            throws InvalidKeyException {
        AlgorithmId id = RSAUtil.createAlgorithmId(type, params);
        // Only the modulus and the five CRT values are tested here; if any of them is zero, the
        // result is a plain RSAPrivateKey holding just the modulus and private exponent.
        if (modulus.signum() != 0 && primeP.signum() != 0 && 
            primeQ.signum() != 0 && primeExponentP.signum() != 0 &&
            primeExponentQ.signum() != 0 && crtCoefficient.signum() != 0)
        	return new RSAPrivateCrtKey(id, modulus, privateExponent, exponent, primeP, primeQ,
        			primeExponentP, primeExponentQ, crtCoefficient);
        return new RSAPrivateKey(id, modulus, privateExponent);
	}

	RSAPrivateCrtKey(byte[] bytes) throws InvalidKeyException {
		// A null or empty encoding is rejected before decode runs.
		if (bytes == null || bytes.length == 0)
			throw new InvalidKeyException(MSG[5]);
		// The length check needs modulus and publicExponent, so it can only run once decode has
		// filled those fields.
		try { decode(bytes);
			RSAKeyFactory.checkKeyLengthRounded(modulus.bitLength(), publicExponent); 
			keyParams = RSAUtil.getParamSpec(algid);
		} catch(ProviderException pe) {
			// Every failure, whether from decoding, the length check or the parameter lookup,
			// reaches the caller as an InvalidKeyException wrapping the cause.
			throw new InvalidKeyException(pe);
   		}
		catch (Exception e) {
			throw new InvalidKeyException(e);
		}
	}

    public RSAPrivateCrtKey(BigInteger modulus, BigInteger privateExponent,
            BigInteger publicExponent, BigInteger primeP, BigInteger primeQ, 
            BigInteger primeExponentP, BigInteger primeExponentQ, 
            BigInteger crtCoefficient)
            throws InvalidKeyException {
    	
    	// Uses the current values of the type and keyParams fields to build the algorithm id
    	// passed on.
    	rsaPrivateCrtKey(RSAUtil.createAlgorithmId(type, this.keyParams), modulus, privateExponent, publicExponent, primeP, primeQ, primeExponentP, primeExponentQ, crtCoefficient);
	}
    
    public RSAPrivateCrtKey(AlgorithmId algid, BigInteger modulus, BigInteger privateExponent,
            BigInteger publicExponent, BigInteger primeP, BigInteger primeQ, 
            BigInteger primeExponentP, BigInteger primeExponentQ, 
            BigInteger crtCoefficient)
            throws InvalidKeyException {
    	
    	rsaPrivateCrtKey(algid, modulus, privateExponent, publicExponent, primeP, primeQ, primeExponentP, primeExponentQ, crtCoefficient);
	}

    public void rsaPrivateCrtKey (AlgorithmId algid, BigInteger modulus, BigInteger privateExponent,
            BigInteger publicExponent, BigInteger primeP, BigInteger primeQ, 
            BigInteger primeExponentP, BigInteger primeExponentQ, 
            BigInteger crtCoefficient)
            throws InvalidKeyException {
 
		// check that all the values are set
		// otherwise try to generate the missing values
		byte[] encodedModulus = null, encodedPrivateExponent = null, encodedPublicExponent = null, encodedPrimeP = null, 
				encodedPrimeQ = null, encodedPrimeExponentP = null, encodedPrimeExponentQ = null, encodedCrtCoefficient = null;
		
		try {
			// A zero component leaves its slot null, which fillCrtComponents treats as a value to
			// compute.
			if (modulus.compareTo(BigInteger.ZERO) != 0) {
				encodedModulus = modulus.toByteArray();
			}
		} catch (Exception e) {
			throw e;
		}
		
		try {	
			if (privateExponent.compareTo(BigInteger.ZERO) != 0) {
				encodedPrivateExponent = privateExponent.toByteArray();
			}
		} catch (Exception e) {
			throw e;
		}
		
		try {	
			if (publicExponent.compareTo(BigInteger.ZERO) != 0) {
				encodedPublicExponent = publicExponent.toByteArray();
			}
		} catch (Exception e) {
			throw e;
		}
		
		try {
			if (primeP.compareTo(BigInteger.ZERO) != 0) {
				encodedPrimeP = primeP.toByteArray();
			}
		} catch (Exception e) {
			throw e;
		}
		
		try {
			if (primeQ.compareTo(BigInteger.ZERO) != 0) {
				encodedPrimeQ = primeQ.toByteArray();
			}
		} catch (Exception e) {
			throw e;
		}
		
		try {
			if (primeExponentP.compareTo(BigInteger.ZERO) != 0) {
				encodedPrimeExponentP = primeExponentP.toByteArray();
			}
		} catch (Exception e) {
			throw e;
		}
		
		try {
			if (primeExponentQ.compareTo(BigInteger.ZERO) != 0) {
				encodedPrimeExponentQ = primeExponentQ.toByteArray();
			}
		} catch (Exception e) {
			throw e;
		}
		
		try {
			if (crtCoefficient.compareTo(BigInteger.ZERO) != 0) {
				encodedCrtCoefficient = crtCoefficient.toByteArray();
			}
		} catch (Exception e) {
			throw e;
		}
		
		// Slot order here is n, d, e, p, q, dP, dQ, qInv, which differs from the DER sequence
		// order built further down.
		byte[][] crtKeyComponents = new byte[][]{encodedModulus, 
			encodedPrivateExponent, encodedPublicExponent,
			encodedPrimeP, encodedPrimeQ, 
			encodedPrimeExponentP, encodedPrimeExponentQ,
			encodedCrtCoefficient};
		
		
		try {
			fillCrtComponents(crtKeyComponents);
		} catch (Exception e) {
			// Any failure while deriving components, such as a non-invertible value, becomes an
			// InvalidKeyException whose message ends with the cause's message.
			throw new InvalidKeyException(MSG[6] + e.getMessage());
		}
		
		// assign the individual key members
		this.modulus = new BigInteger(crtKeyComponents[0]);
		// All eight slots are non-null at this point because fillCrtComponents writes every entry
		// back, and its toByteArray output keeps these values non-negative when read back.
		this.privateExponent = new BigInteger(crtKeyComponents[1]);
		this.publicExponent = new BigInteger(crtKeyComponents[2]);
		this.primeP = new BigInteger(crtKeyComponents[3]);
		this.primeQ = new BigInteger(crtKeyComponents[4]);
		this.primeExponentP = new BigInteger(crtKeyComponents[5]);
		this.primeExponentQ = new BigInteger(crtKeyComponents[6]);
		this.crtCoefficient = new BigInteger(crtKeyComponents[7]);
		keyParams = RSAUtil.getParamSpec(algid);
		
		// Checked after filling, so a modulus computed from p and q is also subject to the length
		// rule.
		RSAKeyFactory.checkKeyLengthRounded(this.modulus.bitLength(), this.publicExponent);
		
		this.algid = algid;
		
		//Save DER encoding of this object in the key field inherited from the superclass.
		try {
			
			// The sequence is version, n, e, d, p, q, dP, dQ, qInv, the same order parseKeyBits
			// reads back.
			DerValue[] tmp = new DerValue[9];
			tmp[0] = new DerValue(DerValue.tag_Integer, version.toByteArray());
			tmp[1] = new DerValue(DerValue.tag_Integer, this.modulus.toByteArray());
			tmp[2] = new DerValue(DerValue.tag_Integer, this.publicExponent.toByteArray());
			tmp[3] = new DerValue(DerValue.tag_Integer, this.privateExponent.toByteArray());
			tmp[4] = new DerValue(DerValue.tag_Integer, this.primeP.toByteArray());
			tmp[5] = new DerValue(DerValue.tag_Integer, this.primeQ.toByteArray());
			tmp[6] = new DerValue(DerValue.tag_Integer, this.primeExponentP.toByteArray());
			tmp[7] = new DerValue(DerValue.tag_Integer, this.primeExponentQ.toByteArray());
			tmp[8] = new DerValue(DerValue.tag_Integer, this.crtCoefficient.toByteArray());
			
			DerOutputStream out = new DerOutputStream();
			out.putSequence(tmp);
			key = out.toByteArray();
			encode();
		} catch (IOException ie) {
			// A DER writing failure is reported as an InvalidKeyException carrying the
			// IOException's message.
			throw new InvalidKeyException(MSG[7] + ie.getMessage());
		}
	}
    
    public String getAlgorithm() {
        // Returns the name of the algorithm id set by whichever path built the key.
        return algid.getName();
    }

    /**
     * The component getters return the stored BigInteger objects themselves.
     */
    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getPrivateExponent() {
        return privateExponent;
    }

    public BigInteger getPublicExponent() {
        return publicExponent;
    }

    public BigInteger getPrimeP() {
        return primeP;
    }

    public BigInteger getPrimeQ() {
        return primeQ;
    }
    
    public BigInteger getPrimeExponentP() {
        return primeExponentP;
    }

    public BigInteger getPrimeExponentQ() {
        return primeExponentQ;
    }

    public BigInteger getCrtCoefficient() {
        return crtCoefficient;
    }

    public AlgorithmParameterSpec getParams() {
        return keyParams;
    }

    protected void parseKeyBits() throws IOException {
        DerValue tmp;
		try {
            tmp = new DerValue(key);

			// version must be zero
			try {
				// The first integer must be zero; any other version ends parsing with an
				// IOException.
				version = tmp.getData().getInteger(); 
				if (version.intValue() != 0)
					throw new IOException(MSG[3]);
			} catch (Exception re) { throw re; }

			// now parse the rest of the key
			try {
				// Each component is read in sequence order with getPositiveBigInteger, so the
				// stream order must match the encoding written by rsaPrivateCrtKey.
				modulus			= tmp.getData().getPositiveBigInteger();
				publicExponent	= tmp.getData().getPositiveBigInteger();
				privateExponent	= tmp.getData().getPositiveBigInteger();
				primeP			= tmp.getData().getPositiveBigInteger();
				primeQ			= tmp.getData().getPositiveBigInteger();
				primeExponentP	= tmp.getData().getPositiveBigInteger();
				primeExponentQ	= tmp.getData().getPositiveBigInteger();
				crtCoefficient 	= tmp.getData().getPositiveBigInteger();
				
				// make sure no data is left after the key
				if (tmp.getData().available() != 0) {
					// Extra bytes after the coefficient print one message to standard output and
					// then fail the parse.
					System.out.println(MSG[0]);
					throw new IOException(MSG[2]);
				}
			} catch (Exception e) { throw e; }
		} catch (Exception e) {
			// Every failure inside parsing is re-raised as an IOException whose text is MSG[1]
			// followed by the cause's message.
			throw new IOException(MSG[1] + e.getMessage());
		}
    }
    
    /*************************************************************************
     * 
     * HELPER METHODS
     * 
     *************************************************************************/
	// Computes missing key components and writes all of them back into the array
	// in the order n, d, e, p, q, dP, dQ, qInv.
	private static void fillCrtComponents(byte[][] keys){
	
		// Inputs are read as unsigned magnitudes; a null entry marks a component still to be
		// computed.
		BigInteger[] bigInts = new BigInteger[8];
		
		// Load BigIntegers
		for(int i = 0; i < 8; i++){
			try{
				if(keys[i] != null)
					bigInts[i] = new BigInteger(/* sign */1, keys[i]);
			}catch (ProviderException pe){
				throw pe;
			}
		}
		
		// check whether we have primeP < primeQ and swap if this is the case
		if(bigInts[3].compareTo(bigInts[4]) < 0){
			// When p is smaller than q the primes swap, dP and dQ swap with them, and qInv is
			// cleared so it is recomputed for the new order. Example: p=7, q=11 becomes p=11, q=7,
			// and qInv is then 7^-1 mod 11 = 8, since 7*8 = 56 = 5*11 + 1.
			BigInteger tempInt = bigInts[3];
			bigInts[3] = bigInts[4];
			bigInts[4] = tempInt;
	
			tempInt = bigInts[5];
			bigInts[5] = bigInts[6];
			bigInts[6] = tempInt;
	
			bigInts[7] = null;
		}
	
		// compute missing values from the given ones
		try {
			// bigInts[7] = q^-1 mod p
			if (bigInts[7] == null)
				bigInts[7] = bigInts[4].modInverse(bigInts[3]);
		}catch (ProviderException pe){
			throw pe;
		}
		
		try {
			// bigInts[0] = n
			if(bigInts[0]==null)
				bigInts[0] = bigInts[3].multiply(bigInts[4]);
		}catch (ProviderException pe){
			throw pe;
		}
		
		try {	
			// bigInts[1] = d
			if(bigInts[1]== null)
				bigInts[1] = bigInts[2].modInverse(
					bigInts[3].subtract(BigInteger.ONE).multiply(
							bigInts[4].subtract(BigInteger.ONE)));
		}catch (ProviderException pe){
			throw pe;
		}
		
		try {
			// bigInts[5] = d mod (p-1)
			if((bigInts[5] == null)) 
				bigInts[5] = bigInts[1].mod(bigInts[3].subtract(BigInteger.ONE));
		}catch (ProviderException pe){
			throw pe;
		}
		
		try {
			// bigInts[6] = d mod (q-1)	 
			if((bigInts[6] == null))
				bigInts[6] = bigInts[1].mod(bigInts[4].subtract(BigInteger.ONE));
		}catch (ProviderException pe){
			throw pe;
		}
		
		try {	
			// return the key parts in the given array
			for (int i = 0; i < 8; i++ ) {
				// Writes every slot back as a byte array, replacing the caller's entries in place.
				keys[i] = bigInts[i].toByteArray();
			}
		}catch (ProviderException pe){
			throw pe;
		}
	}
 	 	
	/**
	 * Destroy leaves all components and the encoding in place.
	 */
	public void destroy() throws DestroyFailedException {
	}

	public boolean isDestroyed() {
		// Always reports false, matching destroy, which clears nothing.
		return false;
	}
	
/**
 * Returns a byte array as a hex string.
 */
	String toHexString(byte[] bytes) {
    	// MSG[4] serves as the digit table, indexed by values 0 to 15.
    	String digits = MSG[4];
    	StringBuffer res = new StringBuffer();	
			
    	int v;
    	for (int i = 0; i < bytes.length; i++) {
    		v = bytes[i] & 0xff;
    		// Each byte yields two characters, high nibble first; for byte 0xA5, v = 165 gives
    		// indexes 165 >> 4 = 10 and 165 & 0xf = 5.
    		res.append(digits.charAt(v >> 4)).append(digits.charAt(v & 0xf));
    	}
    	return res.toString();
    }

}
