package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/** DESCipher
 *
 * Manages cipher state and parameters for single DES cryptography in the
 * IBMJCE. The implementation is in the superclass; the subclass here simply
 * supplies the engine, block and key sizes and the algorithm name.
 */

public final class
DESCipher extends AbstractBufferingCipher implements CipherEngine2
{

	private static final String nameTag, algorithmName;
	static {
		algorithmName = decode("");
		nameTag = decode("");
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 25;
				break;
			case 1:
				mask = 111;
				break;
			case 2:
				mask = 110;
				break;
			case 3:
				mask = 50;
				break;
			default:
				mask = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
    public DESCipher() { }

    /** DESCipher 
     * @param    String
     * @param    String
     * @exception  NoSuchAlgorithmException
     * @exception  NoSuchPaddingException
     */
    public DESCipher(String algorithm, String padding)
      throws NoSuchAlgorithmException, NoSuchPaddingException 
    {
	super(algorithm, padding);
    }

    /** createEngine 
     */
    @Override
    protected void
    createEngine()
    {
	this.engine = new DESCipher2(); /* Allocate the engine itself */
    }

    /** engineGetBlockSize 
     *
     * @return  int
     */
    protected int
    engineGetBlockSize()
    {
	return (8);		// DES block size is always 8 bytes.
    }

    /** getAlgorithmName 
     *
     * @return  String
     */
    @Override
    protected String
    getAlgorithmName()
    {
	return (algorithmName);
    }

    /** engineGetKeySize 
     * @param    Key
     *
     * @return  int
     * @exception  InvalidKeyException
     */
    protected int
    engineGetKeySize(Key key)
	throws InvalidKeyException
    {
	byte encoded[] = key.getEncoded();

	if (encoded.length != (64/8)) {
	    throw new InvalidKeyException();
	}

	return (56);
    }

}
