/*
 * Holds 24 bytes of triple-DES key material copied from a caller's array at an offset. Odd parity
 * is forced on each of the three 8-byte DES subkeys through DESKeyGenerator.setOddParity.
 * getEncoded hands out copies of the array. equals compares contents with MessageDigest.isEqual
 * against any SecretKey whose algorithm matches either of two names. readObject and finalize keep
 * the array owned by this object and wipe it when the object is collected.
 */
package com.ibm.crypto.provider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.SecretKey;

/*
 * Triple DES key.
 */
class DESedeKey
implements SecretKey
{
    static final long serialVersionUID = -7197786037005065777L;

    DESedeKey(byte[] raw) throws InvalidKeyException
    {
	this(raw, 0);
    }

    DESedeKey(byte[] raw, int offset) throws InvalidKeyException
    {
        // At least 24 bytes are needed from offset onward and any extra bytes are ignored; a
        // 32-byte array passes at offset 8, copying bytes 8 to 31, but fails at offset 9.
        if ((raw != null) && ((raw.length - offset) >= 24)) {
            key = new byte[24];
            System.arraycopy(raw, offset, key, 0, 24);

	    // Parity bits of the input are ignored and recomputed.
	    DESKeyGenerator.setOddParity(key, 0);
	    // Each call fixes one DES subkey, at offsets 0, 8 and 16.
	    DESKeyGenerator.setOddParity(key, 8);
	    DESKeyGenerator.setOddParity(key, 16);
        } else
            throw new InvalidKeyException(lookupStrings[1]);
    }

    private byte[] key;

    /**
     * Synchronized with finalize, which zeroes and nulls key under the same lock.
     */
    public synchronized byte[] getEncoded() {
	return key.clone();
    }

    public String getAlgorithm() {
	return lookupStrings[2];
    }

    public String getFormat() {
	return lookupStrings[0];
    }

    public int hashCode() {
	int retval = 0;
	for (int i = 1; i < key.length; i++)
	    retval += key[i] * i;
	return(retval ^ lookupStrings[4].hashCode());
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;

	if (!(other instanceof SecretKey))
	    return false;
        String thatAlg = ((SecretKey)other).getAlgorithm();
        // Either of the two algorithm names is accepted, ignoring case.
        if (!thatAlg.equalsIgnoreCase(lookupStrings[2]) &&
	    !thatAlg.equalsIgnoreCase(lookupStrings[3]))
	    return(false);
	byte[] thatKey = ((SecretKey)other).getEncoded();
	boolean result = MessageDigest.isEqual(key, thatKey);
	Arrays.fill(thatKey, (byte)0); // Zero-out sensitive material
	return(result);
    }

    private void readObject(ObjectInputStream s)
	throws IOException, ClassNotFoundException
    {
	s.defaultReadObject();
	// Clone key rather than just use the reference we got, for safety
	key = key.clone();
    }

    protected void finalize() throws Throwable
    {
	try {
	    synchronized(this) {
		if (key != null) { // in case of error within constructor
		    Arrays.fill(key, (byte)0);  // Zero out sensitive material
		    key = null;
		}
	    }
	}
	finally {
	    super.finalize();
	}
    }

    private static final String[] lookupStrings;

    // Decodes the encoded strings by XOR with a repeating five-value mask.
    static {
        String[] encoded = { "", "", "", "", "" };
        String[] s = new String[5];
        for (int i = 0; i < s.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 34;
                    break;
                default:
                    mask = 24;
                    break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            s[i] = new String(chars).intern();
        }
        lookupStrings = s;
    }
}
