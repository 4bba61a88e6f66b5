/*
 * Builds this package's EC key objects from key specifications: encoded PKCS#8 or X.509 bytes, or
 * a private value or public point together with curve parameters. Both generate methods test for
 * the encoded form first, then the matching EC spec, and reject any other spec type with
 * InvalidKeySpecException. Failures from the key constructors, InvalidKeyException or
 * InvalidParameterSpecException, are rethrown as InvalidKeySpecException with their message.
 * Exporting a key to a spec and translating keys both throw UnsupportedOperationException. Error
 * text comes from a four-entry table built at class load.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class ECKeyFactory extends KeyFactorySpi
{


/**
 * PKCS#8 bytes go straight to the ECPrivateKey constructor to parse. An ECPrivateKeySpec instead
 * supplies the private value s and its curve parameters.
 */
protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
	throws InvalidKeySpecException
    {
	try
	{
	    if(keySpec instanceof PKCS8EncodedKeySpec)
	    {
		byte[] encoded = ((PKCS8EncodedKeySpec)keySpec).getEncoded();
		return new ECPrivateKey(encoded);
	    }
	    
	    // Neither catch clause below is a supertype of InvalidKeySpecException, so this exception
	    // reaches the caller unchanged.
	    if(!(keySpec instanceof ECPrivateKeySpec))
		throw new InvalidKeySpecException(messages[MSG_INVALID_KEY_SPECIFICATION]);

	    ECParameterSpec p = ((ECPrivateKeySpec)keySpec).getParams();
	    BigInteger s = ((ECPrivateKeySpec)keySpec).getS();
	    return new ECPrivateKey(s, p);
	}
	catch(InvalidKeyException e)
	{
	    // Only the message text is kept; the caught exception is not attached as the cause.
	    throw new InvalidKeySpecException(e.getMessage());
	}
	catch(InvalidParameterSpecException e)
	{
	    throw new InvalidKeySpecException(e.getMessage());
	}
    }

/**
 * Mirrors engineGeneratePrivate: X.509 bytes, or an ECPublicKeySpec's point W with its parameters,
 * become an ECPublicKey.
 */
protected PublicKey engineGeneratePublic(KeySpec keySpec)
	throws InvalidKeySpecException
    {
	try
	{
	    if(keySpec instanceof X509EncodedKeySpec)
	    {
		byte[] encoded = ((X509EncodedKeySpec)keySpec).getEncoded();
		return new ECPublicKey(encoded);
	    }
	    
	    // Uses slot 3, MSG_INVALID_KEY_SPEC, not the slot 0 used by engineGeneratePrivate.
	    if(!(keySpec instanceof ECPublicKeySpec))
		throw new InvalidKeySpecException(messages[MSG_INVALID_KEY_SPEC]);
	        ECParameterSpec p = ((ECPublicKeySpec)keySpec).getParams();
	        ECPoint w = ((ECPublicKeySpec)keySpec).getW();
	    
		return new ECPublicKey(w, p);
	}
	catch(InvalidKeyException e)
	{
	    // As with private keys, the new exception keeps the message but not the cause.
	    throw new InvalidKeySpecException(e.getMessage());
	}
	catch(InvalidParameterSpecException e)
	{
	    throw new InvalidKeySpecException(e.getMessage());
	}
    }

/**
 * No key can be exported to a spec: every call throws UnsupportedOperationException, not
 * InvalidKeySpecException.
 */
protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec)
	throws InvalidKeySpecException
    {
	throw new UnsupportedOperationException(messages[MSG_METHOD_NOT_SUPPORTED]);
    }

/**
 * Key translation is not supported: every call throws UnsupportedOperationException instead of
 * InvalidKeyException.
 */
protected Key engineTranslateKey(Key key)
             throws InvalidKeyException
    {
        throw new UnsupportedOperationException(messages[MSG_INVALID_TRANSLATE]);
    }
  /**
   * These indexes match the order in which _getMessages fills the array, slots 0 to 3.
   */
  private static final int	MSG_INVALID_KEY_SPECIFICATION	=  0;
  private static final int	MSG_METHOD_NOT_SUPPORTED	=  1;
  private static final int	MSG_INVALID_TRANSLATE	=  2;
  private static final int	MSG_INVALID_KEY_SPEC	=  3;
  private static final String[] messages = _getMessages();
  /**
   * Fills the four slots in index order using four blocks of the same form, each yielding one
   * interned string.
   */
  private static String[] _getMessages()
  {
    String[] messages = new String[4];
    char[] messagePart = "".toCharArray();

    for(int i = 0, position=0; i < messagePart.length; i++){
        switch((position=i%5)){
            case 0:
                position=44;
                break;
            case 1:
                position=63;
                break;
            case 2:
                position=112;
                break;
            case 3:
                position=80;
                break;
            default:
                position=42;
                break;
        }
        messagePart[i]=(char)(messagePart[i]^position);
    }
    messagePart=new String(messagePart).intern().toCharArray();
    messages[0]=new String(messagePart).intern();
    char[] messagePart1 = "".toCharArray();

    for(int i = 0, position=0; i < messagePart1.length; i++){
        switch((position=i%5)){
            case 0:
                position=44;
                break;
            case 1:
                position=63;
                break;
            case 2:
                position=112;
                break;
            case 3:
                position=80;
                break;
            default:
                position=42;
                break;
        }
        messagePart1[i]=(char)(messagePart1[i]^position);
    }
    messagePart1=new String(messagePart1).intern().toCharArray();
    messages[1]=new String(messagePart1).intern();
    char[] messagePart2 = "".toCharArray();

    for(int i = 0, position=0; i < messagePart2.length; i++){
        switch((position=i%5)){
            case 0:
                position=44;
                break;
            case 1:
                position=63;
                break;
            case 2:
                position=112;
                break;
            case 3:
                position=80;
                break;
            default:
                position=42;
                break;
        }
        messagePart2[i]=(char)(messagePart2[i]^position);
    }
    messagePart2=new String(messagePart2).intern().toCharArray();
    messages[2]=new String(messagePart2).intern();
    char[] messagePart3 = "".toCharArray();

    for(int i = 0, position=0; i < messagePart3.length; i++){
        switch((position=i%5)){
            case 0:
                position=44;
                break;
            case 1:
                position=63;
                break;
            case 2:
                position=112;
                break;
            case 3:
                position=80;
                break;
            default:
                position=42;
                break;
        }
        messagePart3[i]=(char)(messagePart3[i]^position);
    }
    messagePart3=new String(messagePart3).intern().toCharArray();
    messages[3]=new String(messagePart3).intern();
    return messages;
  }
}
