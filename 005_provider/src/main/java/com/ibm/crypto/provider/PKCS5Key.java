/*
 * Wraps a password from a PKCS5KeySpec as a SecretKey. The constructor accepts only printable
 * ASCII characters, copies them into key bytes, blanks its own copy of the password and records
 * the algorithm name. getEncoded writes the key bytes as a DER octet string followed by the
 * algorithm as a printable string. equals compares that encoding with the other key's after
 * matching algorithm names case-insensitively. finalize zeroes the key bytes under the same lock
 * that getEncoded takes.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;

/**
 * PKCS5Key object. Holds a printable ASCII password as "raw" secret key
 * bytes together with the name of the algorithm it is meant for.
 */

class PKCS5Key
implements SecretKey {

    /**
     * Filled by the static block and used for the exception messages and the format name.
     */
    private static final String[] strings;

    // Version for serialization
    static final long serialVersionUID = -3471069256160399636L;

    private byte[] key;
    private String algorithm;

    public PKCS5Key(PKCS5KeySpec keyspec) throws InvalidKeySpecException {
	// The spec hands back a clone, so the fill below blanks only this copy.
	char[] password = keyspec.getPassword();
	if (password == null)
	    throw new InvalidKeySpecException(strings[3]);

	// Accepts 0x20 through 0x7E, so a tab (0x09) or 'é' (0xE9) is rejected.
	for (int i = 0; i < password.length; i++)
	    if ((password[i] < ' ') || (password[i] > '~'))
		throw new InvalidKeySpecException(strings[1]);

        // convert chars to 7-bit ASCII
        key = new byte[password.length];
        // Every character is at most 0x7E here, so the mask keeps its value; 'A' (0x41) becomes
        // byte 0x41.
        for (int i = 0; i < password.length; i++)
           key[i] = (byte) (password[i] & 0x7F);
        Arrays.fill(password, ' ');

	String s = keyspec.getAlgorithm();
	if (s == null)
	    throw new InvalidKeySpecException(strings[2]);
	algorithm = s;
    }

    // zeroes the key material before the object is collected
    protected void finalize() throws Throwable {
	try {
	    synchronized (this) {
		if (key != null) {
		    Arrays.fill(key, (byte)0);
		    key = null;
		}
	    }
	}
	finally {
	    super.finalize();
	}
    }

    /**
     * Returns null instead of throwing if writing the DER fields fails.
     */
    public synchronized byte[] getEncoded() {
	DerOutputStream dos = new DerOutputStream();
	try {
	    dos.putOctetString(key);
	    dos.putPrintableString(algorithm);
	} catch (IOException e) {
	    return null;
	}
	return dos.toByteArray();
    }

    public String getAlgorithm() {
	return new String(algorithm);
    }

    public String getFormat() {
	return strings[0];
    }

    public int hashCode() {
	int retval = 0;
	// Weights each byte by its index, so byte 0 adds nothing; bytes {0x41,0x42,0x43} give 66*1 +
	// 67*2 = 200, which is then XORed with the lowercase algorithm's hash.
	for (int i = 1; i < key.length; i++)
	    retval += key[i] * i;
	return (retval ^ getAlgorithm().toLowerCase().hashCode());
    }

    public boolean equals(Object obj) {
	if (obj == this)
	    return true;
	if (!(obj instanceof SecretKey))
	    return false;
	SecretKey sk = (SecretKey) obj;

	if (!(sk.getAlgorithm().equalsIgnoreCase(algorithm)))
	    return false;
	byte[] thatEncoded = sk.getEncoded();
	boolean rc = MessageDigest.isEqual(this.getEncoded(),
					   thatEncoded);
	// The other key's returned encoding is zeroed once the comparison is done.
	if (thatEncoded != null)
	    Arrays.fill(thatEncoded, (byte)0);
	return rc;
    }

    static {
	strings = new String[4];
	String[] encoded = { "", "", "", "" };
	// Each character is XORed with a key that repeats every five positions, and the results are
	// interned into strings.
	for (int k = 0; k < encoded.length; k++) {
	    char[] ac = encoded[k].toCharArray();
	    for (int j = 0; j < ac.length; j++) {
		char c1;
		switch (j % 5) {
		case 0:
		    c1 = 'I';
		    break;

		case 1:
		    c1 = '|';
		    break;

		case 2:
		    c1 = 'B';
		    break;

		case 3:
		    c1 = ']';
		    break;

		default:
		    c1 = '\025';
		    break;
		}
		ac[j] = (char)(ac[j] ^ c1);
	    }
	    strings[k] = (new String(ac)).intern();
	}
    }
}
