package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/** DESedeCipher
 *
 * Manages cipher state and parameters for triple-DES cryptography in the
 * IBMJCE. The implementation is in the superclass; the subclass here simply
 * supplies the engine, block and key sizes and the algorithm name.
 */

public final class 
DESedeCipher extends AbstractBufferingCipher implements CipherEngine2
{
    public DESedeCipher() { }

    /** DESedeCipher 
     * @param    String
     * @param    String
     * @exception  NoSuchAlgorithmException
     * @exception  NoSuchPaddingException
     */
    public DESedeCipher(String algorithm, String padding)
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
        this.engine = new DESedeKeyValidator();	/* Allocate the engine itself */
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

        if (encoded.length != (192/8))
            throw new InvalidKeyException();

        return (168);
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
				mask = 52;
				break;
			case 1:
				mask = 80;
				break;
			case 2:
				mask = 106;
				break;
			case 3:
				mask = 105;
				break;
			default:
				mask = 63;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
    private static final String nameTag;
    private static final String algorithmName;
}
