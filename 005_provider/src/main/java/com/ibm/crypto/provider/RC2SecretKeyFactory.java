package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.SecretKeySpec;

// *******************Start of class RC2SecretKeyFactory *******************************************

/**
 * Secret-key factory for RC2 keys.
 * 
 */

public final class RC2SecretKeyFactory extends SecretKeyFactorySpi { 

    /**
     * Implements the <code>SecretKeyFactory.generateSecret</code> operation.
     * 
     * @exception InvalidKeySpecException
     *                If the given key specifications are inappropriate for
     *                this secret-key factory to produce a secret key.
     * @exception InvalidKeySpecException
     *                If the <code>KeySpec</code> parameter is null.
     */
    protected SecretKey engineGenerateSecret(KeySpec keySpec)
        throws InvalidKeySpecException
    {
	try
	{
	if (keySpec == null) {
	    throw new InvalidKeySpecException(strings[14]);
	    }

	if (keySpec instanceof RC2KeySpec ||
	    keySpec instanceof SecretKeySpec) {
	    RC2SecretKey key;
	    if (keySpec instanceof RC2KeySpec) {
		RC2KeySpec rc2KeySpec = (RC2KeySpec) keySpec;

		// Create a SecretKey object from the given key material.
		key = new RC2SecretKey(rc2KeySpec.getKey());
	    } else {
		SecretKeySpec secretKeySpec = (SecretKeySpec) keySpec;

		key = new RC2SecretKey(secretKeySpec.getEncoded());
	    }
	    return key;

	} else {
	    throw new InvalidKeySpecException(strings[14]);
	}
	}catch(InvalidKeyException i)
	{
	    throw new InvalidKeySpecException(i.getMessage());
	}
    }

    /**
     * Implements the <code>SecretKeyFactory.getKeySpec</code> operation.
     * 
     * @exception InvalidKeySpecException
     *                If this secret-key factory cannot do the transformation.
     * @exception InvalidKeySpecException
     *                If the the given secret key cannot be dealt with.
     * @exception InvalidKeySpecException
     *                If the requested key specification is inappropriate for
     *                the given key.
     */
    protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpec)
        throws InvalidKeySpecException
    {
	    try 
	    {
		    if (key == null || !(key instanceof SecretKey) ||
			!key.getAlgorithm().equalsIgnoreCase(strings[9]) ||
			!key.getFormat().equalsIgnoreCase(strings[10])) {
			throw new InvalidKeySpecException(strings[13]);
		}
	    
	    Class rc2KeySpecClass = Class.forName(strings[5]);
	    Class secretKeySpecClass =
		Class.forName(strings[7]);
	    
	    if (keySpec != null && rc2KeySpecClass.isAssignableFrom(keySpec)) {
		return new RC2KeySpec(key.getEncoded());
	    } else if (keySpec != null
		       && secretKeySpecClass.isAssignableFrom(keySpec)) {
		return new SecretKeySpec(key.getEncoded(), strings[8]);
	    } else {
		throw new InvalidKeySpecException(strings[12]);
	    }

	
	    
	} catch (InvalidKeyException i) {
	    throw new InvalidKeySpecException(strings[11]);
	} catch (ClassNotFoundException c) {
	    throw new InvalidKeySpecException(strings[6] +
		c.getMessage());
	}
    }

    /**
     * Implements the <code>SecretKeyFactory.translateKey</code> operation.
     * 
     * @exception InvalidKeyException
     *                If the given key cannot be dealt with.
     * @exception InvalidKeyException
     *                If the <code>key</code> parameter is null.
     */
    protected SecretKey engineTranslateKey(SecretKey key)
        throws InvalidKeyException
    {
	    try 
	    {
		    if (key == null || !key.getAlgorithm().equalsIgnoreCase(strings[3]) ||
			!key.getFormat().equalsIgnoreCase(strings[2])) {
			throw new InvalidKeyException(strings[1]);
		}
		    if (key instanceof RC2SecretKey)
		    {
			    return key;
		    }
		return new RC2SecretKey(key.getEncoded());
	    
	} catch (InvalidKeyException i) {
	    throw new InvalidKeyException(strings[4]);
	} 
	

    }

/*
* Decodes the message strings used by this class.
*/
private static final String strings[];
static
        {
	String as[] = new String[15];
	int index = -1;
	do
	{
		index++;
		as[index] = "";
		char[] array = as[index].toCharArray();
		// XOR with a repeating five-value key
		for ( int i = 0; i <array.length ; i++)
		{
			char temp = array[i];
			switch (i % 5) 		{
                                case 0:
                                        temp ^= 0x73;
                                        break;
                                case 1:
                                        temp ^= 0x5D;
                                        break;
                                case 2:
                                        temp ^= 0x0D;
                                        break;
                                case 3:
                                        temp ^= 0x2A;
                                        break;
                                default:
                                        temp ^= 0x09;
                                        break;
			}
                        array[i] = temp;
		}
		String string = new String(array);
		string = string.intern();
		as[index] = string;
	} while (index < as.length - 1);
	strings = as;
	}
    /**
     * Creates an object for the RC2 secret-key factory.
     */
    public RC2SecretKeyFactory() {
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[0]);
    }

}
