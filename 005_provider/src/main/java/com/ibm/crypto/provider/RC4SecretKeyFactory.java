package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.SecretKeySpec;

public final class RC4SecretKeyFactory
extends SecretKeyFactorySpi
{
    private static final String[] strings;
    static
    {
	String as[] = new String[15];
	String as_[] = as;
	byte b = 0;
	String string_ = "";
	short i_ = -1;
	for (;;)
	{
	    char[] cs = string_.toCharArray();
	    int i = cs.length;
	    char[] cs_ = cs;
	    for (int i_1 = 0; i > i_1; i_1++)
	    {
		char c = cs_[i_1];
		int i_2;
		switch (i_1 % 5)
		{
		case 0:
		    i_2 = 68;
		    break;
		case 1:
		    i_2 = 116;
		    break;
		case 2:
		    i_2 = 55;
		    break;
		case 3:
		    i_2 = 1;
		    break;
		default:
		    i_2 = 87;
		    break;
		}
		cs_[i_1] = (char) (c ^ i_2);
	    }
	    String string_2 = (new String(cs)).intern();
	    switch (i_)
	    {
	    default:
		as_[b] = string_2;
		b = (byte) 1;
		string_ = "";
		i_ = (short) 0;
		continue;
	    case 0:
		as_[b] = string_2;
		b = (byte) 2;
		string_ = "";
		i_ = (short) 1;
		continue;
	    case 1:
		as_[b] = string_2;
		b = (byte) 3;
		string_ = "";
		i_ = (short) 2;
		continue;
	    case 2:
		as_[b] = string_2;
		b = (byte) 4;
		string_ = "";
		i_ = (short) 3;
		continue;
	    case 3:
		as_[b] = string_2;
		b = (byte) 5;
		string_ = "";
		i_ = (short) 4;
		continue;
	    case 4:
		as_[b] = string_2;
		b = (byte) 6;
		string_ = "";
		i_ = (short) 5;
		continue;
	    case 5:
		as_[b] = string_2;
		b = (byte) 7;
		string_ = "";
		i_ = (short) 6;
		continue;
	    case 6:
		as_[b] = string_2;
		b = (byte) 8;
		string_ = "";
		i_ = (short) 7;
		continue;
	    case 7:
		as_[b] = string_2;
		b = (byte) 9;
		string_ = "";
		i_ = (short) 8;
		continue;
	    case 8:
		as_[b] = string_2;
		b = (byte) 10;
		string_ = "";
		i_ = (short) 9;
		continue;
	    case 9:
		as_[b] = string_2;
		b = (byte) 11;
		string_ = "";
		i_ = (short) 10;
		continue;
	    case 10:
		as_[b] = string_2;
		b = (byte) 12;
		string_ = "";
		i_ = (short) 11;
		continue;
	    case 11:
		as_[b] = string_2;
		b = (byte) 13;
		string_ = "";
		i_ = (short) 12;
		continue;
	    case 12:
		as_[b] = string_2;
		b = (byte) 14;
		string_ = "";
		i_ = (short) 13;
		continue;
	    case 13:
		as_[b] = string_2;
		strings = as;
		break;
	    }
	    break;
	}
    }

    /**
     * Default constructor.
     */
    public RC4SecretKeyFactory()
    {
    	//make sure code is signed properly
    	if (! IBMJCE.isClassVerified(this.getClass())) {
    	    throw new SecurityException(strings[10]);
    	}
    }
    /**
     * Generates a <code>RC4SecretKey</code> object from the provided key
     * specification (key material).
     * An unsupported KeySpec causes an InvalidKeySpecException; if the
     * key cannot be constructed, null is returned.
     *
     * @param keySpec the specification (key material) of the secret key
     *
     * @return the secret key.
     *
     * @exception InvalidKeySpecException if the given key specification
     * is inappropriate for this secret-key factory to produce a secret key.
     */
    protected SecretKey engineGenerateSecret(KeySpec keySpec)
	    throws InvalidKeySpecException
    {
	try {
	    if(keySpec == null) {
		throw new InvalidKeySpecException(strings[9]);
	    } else if (keySpec instanceof RC4KeySpec) {
	    	RC4KeySpec rc4keySpec = (RC4KeySpec) keySpec;
		return new RC4SecretKey(rc4keySpec.getKey());
	    } else if(keySpec instanceof SecretKeySpec) {
	    	SecretKeySpec secretkeySpec = (SecretKeySpec) keySpec;
		return new RC4SecretKey(secretkeySpec.getEncoded());
	    } else {
		throw new InvalidKeySpecException(strings[9]);
	    }
	} catch(InvalidKeyException ike) {
	    return null;
	}
    }

    /**
     * Generates a <code>KeySpec</code> object of the requested class
     * for the provided key.
     *
     * @param secKey the key
     * @param keySpec the requested keySpec class
     * @exception InvalidKeySpecException if the key is not supported,
     * 			or the requested keySpec class is not supported.
     */
    protected KeySpec engineGetKeySpec(SecretKey secKey,
				       Class<?> keySpec)
	    throws InvalidKeySpecException
    {
    	try {
	    if(secKey == null ||
			!(secKey instanceof SecretKey)) {
			throw new InvalidKeySpecException(strings[5]);
		} else if(!secKey.getAlgorithm().equalsIgnoreCase(strings[2])) {
			throw new InvalidKeySpecException(strings[5]);
	    } else if (!secKey.getFormat().equalsIgnoreCase(strings[7])) {
			throw new InvalidKeySpecException(strings[5]);
		}
		Class rc4KeyClass = Class.forName(strings[3]);
		Class secretClass = Class.forName(strings[0]);
		if(keySpec !=null &&
		   rc4KeyClass.isAssignableFrom(keySpec)) {
		    return new RC4KeySpec(secKey.getEncoded());
		} else if(keySpec !=null &&
			  secretClass.isAssignableFrom(keySpec)) {
		    return new SecretKeySpec(secKey.getEncoded(), strings[4]);
		} else {
		    throw new InvalidKeySpecException(strings[8]);
		}
	} catch (InvalidKeyException ike) {
	    throw new InvalidKeySpecException(strings[1]);
	} catch (ClassNotFoundException cnfe) {
	    throw new InvalidKeySpecException(strings[6] +
					      cnfe.getMessage());
	}
    }
    
    

    /**
     * Translates a key from a foreign factory to a RC4 type key.
     * Only a key with the expected algorithm and format is accepted;
     * otherwise an InvalidKeyException is thrown.
     */
    protected SecretKey engineTranslateKey(SecretKey secKey)
	    throws InvalidKeyException
    {
	try {
	    if(secKey != null &&
	       secKey.getAlgorithm().equalsIgnoreCase(strings[13]) &&
	       secKey.getFormat().equalsIgnoreCase(strings[14])) {
		if(secKey instanceof RC4SecretKey) {
		    return secKey;
		} else {
		    return (new RC4SecretKey(secKey.getEncoded()));
		}
	    } else {
		throw new InvalidKeyException(strings[11]);
	    }
	} catch (InvalidKeyException ike) {
	    throw new InvalidKeyException(strings[12]);
	}
    }
}
