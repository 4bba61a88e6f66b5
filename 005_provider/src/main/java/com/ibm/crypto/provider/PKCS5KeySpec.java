package com.ibm.crypto.provider;

import java.security.spec.KeySpec;
import java.util.Arrays;

/**
 * The PKCS5KeySpec object. Holds a copy of a password character array
 * and the name of the algorithm used with it.
 */

public class PKCS5KeySpec
  implements KeySpec {

    private char[] password;
    private String algorithm;

    private static final String[] strings;

    /**
     * Constructor for the PKCS5KeySpec object.
     * @exception IllegalArgumentException if the password or the algorithm
     * is null or empty
     */
    public PKCS5KeySpec(char[] password, String algorithm) {
	if ((password == null) || (password.length == 0))
	    throw new IllegalArgumentException(strings[1]);

	this.password = password.clone();

	if ((algorithm == null) || (algorithm.length() == 0))
	    throw new IllegalArgumentException(strings[0]);
	this.algorithm = new String(algorithm);
    }

    /**
     * Get the password.
     * @return a copy of the password characters
     */
    public synchronized final char[] getPassword() {
	return password.clone();
    }

    /**
     * Get the algorithm name.
     * @return the algorithm name
     */
    public final String getAlgorithm() {
	return new String(algorithm);
    }

    protected void finalize() {
	if (password != null) {
	    Arrays.fill(password, ' ');
	    password = null;
	}
    }

    static {
	strings = new String[2];
	String[] encoded = { "", "" };
	for (int k = 0; k < encoded.length; k++) {
	    char[] ac = encoded[k].toCharArray();
	    for (int j = 0; j < ac.length; j++) {
		char c1;
		switch (j % 5) {
		case 0:
		    c1 = 'w';
		    break;

		case 1:
		    c1 = '|';
		    break;

		case 2:
		    c1 = '=';
		    break;

		case 3:
		    c1 = 'M';
		    break;

		default:
		    c1 = ')';
		    break;
		}
		ac[j] = (char)(ac[j] ^ c1);
	    }
	    strings[k] = (new String(ac)).intern();
	}
    }
}
