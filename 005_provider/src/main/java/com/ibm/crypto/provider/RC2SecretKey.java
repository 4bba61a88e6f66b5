package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;

/**
 * RC2 key.
 */

final class RC2SecretKey
implements SecretKey
{

    private static final String[] strings;

    /**
     * @serial
     */
    private byte[] key;

    // Version for serialization
    static final long serialVersionUID = 6747031219036560126L;

    /**
     * Constructor.
     * @exception InvalidKeyException if the key Bytes are invalid
     */
    public RC2SecretKey(byte[] keyBytes) throws InvalidKeyException
    {
	this(keyBytes, 0);
    }

    /**
     * Constructor. Uses at most 128 bytes starting at offset n.
     * @exception InvalidKeyException if the key Bytes are invalid
     */
    public RC2SecretKey(byte[] keyBytes, int n) throws InvalidKeyException
    {
	if (keyBytes != null  && (keyBytes.length-n) >= 1) {

	    int len = keyBytes.length-n;
	    if (keyBytes.length-n > 128) len = 128;
	    key = new byte[len];
	    System.arraycopy(keyBytes, n, key, 0, key.length);

	} else {

           throw new InvalidKeyException(strings[2]);

	}
    }

    public synchronized byte[] getEncoded() 
    {
      return key.clone();
    }
    public String getAlgorithm()
    {
	return strings[0];
    }

    public String getFormat()
    {
	return strings[1];
    }

    protected void finalize() throws Throwable
    {
	try {
	  synchronized (this) {  // lock the key up for zeroing
	    if (key != null) {   // just an additional zeroing step if needed
		Arrays.fill(key, (byte)0);
		key = null;
	    }
	  }
        } finally {
            super.finalize();
	}
    }

    static {
	strings = new String[3];
	String[] encoded = { "", "", "" };
	for (int k = 0; k < encoded.length; k++) {
	    char[] ac = encoded[k].toCharArray();
	    for (int j = 0; j < ac.length; j++) {
		char c1;
		switch (j % 5) {
		case 0:
		    c1 = 'E';
		    break;

		case 1:
		    c1 = '\t';
		    break;

		case 2:
		    c1 = '\007';
		    break;

		case 3:
		    c1 = '|';
		    break;

		default:
		    c1 = '/';
		    break;
		}
		ac[j] = (char)(ac[j] ^ c1);
	    }
	    strings[k] = (new String(ac)).intern();
	}
    }
}
