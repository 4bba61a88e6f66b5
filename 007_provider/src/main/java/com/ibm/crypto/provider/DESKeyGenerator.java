package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.DESKeySpec;

/*
 * This class generates a DES key.
 *
 */
public
final class DESKeyGenerator extends KeyGeneratorSpi {
    public DESKeyGenerator() {
        //
        // Refuse to run unless the provider accepts this class.
        //
        if (!IBMJCE.isClassVerified(getClass())) {
            throw new SecurityException(lookupStrings[0]);
        }
    }
    
    private SecureRandom random = null;

    /**
     * Initializes this key generator for a certain keysize, using
     * the given source of randomness.
     *
     * @param keysize the keysize in bits; only 56 is accepted.
     * @param random the source of randomness
     */
    protected void engineInit(int keysize, SecureRandom random)
    {
        if (keysize != 56)
            throw new InvalidParameterException(lookupStrings[1]);
        engineInit(random);
    }

    /**
     * Initialization with parameters is not supported; always throws.
     *
     * @param params the key generation parameters
     * @param random the source of randomness
     */
    protected void engineInit(AlgorithmParameterSpec params, 
                              SecureRandom random) 
    throws InvalidAlgorithmParameterException {
	throw new InvalidAlgorithmParameterException(lookupStrings[3]);
    }

    /**
     * Initializes this key generator with the specified source of
     * randomness.
     *
     * @param random the source of randomness
     */
    protected void engineInit(SecureRandom random)
    {
        this.random = random;
    }

    /**
     * Generates a DES key.
     *
     * @return the new DES key.
     */
    protected SecretKey engineGenerateKey()
    {
	DESKey deskey = null;
        if (random == null) {
	    try {
	      random = SecureRandom.getInstance(lookupStrings[2]);
	    } catch (NoSuchAlgorithmException e) {
	      random = new SecureRandom();
	    }
        }

        try {
	    byte[] raw = new byte[8];
	    do {
		random.nextBytes(raw);
		setOddParity(raw, 0);
	    } while (DESKeySpec.isWeak(raw, 0));
	    deskey = new DESKey(raw);
        } catch (InvalidKeyException e) {
        }
    
	return deskey;
    }

    // Sets odd parity on the 8 bytes at offset; also used by DESedeKey
    static void setOddParity(byte[] key, int offset)
    {
	if (key == null)
	    return;

	for (int i = 0; i < 8; i++) {
	    int b = key[offset] & 0xfe; // strip parity bit
	    key[offset++] = (byte) (b | ((Integer.bitCount(b) & 0x01) ^ 1));
				// compute & set new parity bit
	}
    }

    private static final String[] lookupStrings;

    // Decodes the encoded strings by XOR with a repeating five-value mask.
    static {
        String[] encoded = { "", "", "", "" };
        String[] s = new String[4];
        for (int i = 0; i < s.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                case 0:
                    mask = 40;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 91;
                    break;
                default:
                    mask = 125;
                    break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            s[i] = new String(chars).intern();
        }
        lookupStrings = s;
    }
}
