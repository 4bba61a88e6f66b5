package com.ibm.crypto.provider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;

/**
 * This class implements DESede keys.
 *
 */
class DESedeKey implements SecretKey {

    private byte key[];

    /**
     * Initializes a DESede key from the given byte array.
     *
     * @param key the DESede key.
     * @exception InvalidKeyException if key is too short.
     */
    DESedeKey(byte[] key) throws InvalidKeyException {
        this(key, 0);
    }

    /**
     * Initializes a DESede key from the given byte array.
     *
     * @param key the byte array consisting of the DESede key.
     * @param offset the offset within <tt>key</tt> at which the DESede key
     *               is to start.
     * @exception InvalidKeyException if <tt>key</tt> is <tt>null</tt> or
     *                                if the <tt>key</tt> is too short.
     */
    DESedeKey(byte key[], int offset) throws InvalidKeyException {
        if ((key == null) || (key.length - offset < 24)) {
            throw new InvalidKeyException(strings[5]);
        }
        this.key = new byte[24];
        System.arraycopy(key, offset, this.key, 0, 24);
        DESKeyGenerator.setOddParity(this.key, 0);
        DESKeyGenerator.setOddParity(this.key, 8);
        DESKeyGenerator.setOddParity(this.key, 16);
    }

    /**
     * Returns a encoded version of the key.
     *
     * @return the raw key data.
     */
    public synchronized byte[] getEncoded() {
        return this.key.clone();
    }

    /**
     * Returns the name of the algorithm associated with this key.
     *
     * @return the string for this key algorithm.
     */
    public String getAlgorithm() {
        return strings[3];
    }

    /**
     * Returns the name of the format for this key.
     *
     * @return the format's name.
     */
    public String getFormat() {
        return strings[4];
    }

    /**
     * Calculates a hash code value for this object.
     * Objects that are equal will also have the same hashcode.
     */
    public int hashCode() {
        int retval = 0;
        for (int i = 1; i < this.key.length; i++) {
            retval += this.key[i] * i;
        }
	return (retval ^= strings[0].hashCode());
    }

    /**
     * Determines if the specified {@code Object} is "equal to" this
     * {@code Object}.
     * <p>Two DESede {@code SecretKey} keys are considered
     * to be equal if and only if they have the same length and their key
     * bytes match up one-to-one.
     *
     * @param  obj the object to be compared.
     * @return {@code true} if the given {@code Object} is equal to this
     * {@code Object}; {@code false} otherwise.
     */
    public boolean equals (Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof SecretKey)) {
            return false;
        }

        String thatAlg = ((SecretKey)obj).getAlgorithm();
        if (!(thatAlg.equalsIgnoreCase(strings[1]))	&&
           !(thatAlg.equalsIgnoreCase(strings[2])))
	   return false;

        byte[] thatKey = ((SecretKey)obj).getEncoded();
        boolean ret = Arrays.equals(this.key, thatKey);
        java.util.Arrays.fill(thatKey, (byte)0);
        return ret;
    }

    static final long serialVersionUID = -7197786037005065777L;

    /**
     * Reads input stream ois.
     * @param ois input stream
     */
    private void readObject(ObjectInputStream ois)
                throws IOException, ClassNotFoundException {
        ois.defaultReadObject();

        this.key = key.clone();
    }

    /**
     * Called to zero out references and objects
     */
    protected void finalize() {
        if (this.key != null) {
            java.util.Arrays.fill(this.key, (byte)0);
            this.key = null;
        }
    }

    /**
     * String table used by this class.
     */
    private static final String strings[];

    // Decodes the string table.
    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 66;
                        break;
                    case 1:
                        mask = 113;
                        break;
                    case 2:
                        mask = 89;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
