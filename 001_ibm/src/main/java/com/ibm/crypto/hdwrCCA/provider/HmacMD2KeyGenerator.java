/*
 * Generates random secret keys whose byte length comes from the last requested bit size, or 16
 * bytes by default. The init methods store the caller's random source and size, while init with a
 * parameter spec is always rejected. Key generation draws bytes from the stored random source,
 * creating one on first use if none was given, and wraps them in a secret key spec. Trace text,
 * the key's algorithm name and the debug names all come from a string table built in the static
 * initializer, and every trace call is skipped when no debug instance exists.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import com.ibm.misc.Debug;

public final class HmacMD2KeyGenerator
        extends KeyGeneratorSpi {

    private SecureRandom random = null;
    /**
     * Key length in bytes, not bits; it stays 16 unless engineInit(int, SecureRandom) sets it.
     */
    private int keySize = 16;

    public HmacMD2KeyGenerator() {
    	if (debug != null) {
    		debug.entry(
    		    debug.TYPE_FINE,
    		    component,
    		    messages[5]
    		);
    	}
        // Makes sure the provider setup has run before this generator is used.
        IBMJCECCA.ensureInitialized();
    	if (debug != null) {
    		debug.exit(
    		    debug.TYPE_FINE,
    		    component,
    		    messages[1]
    		);
    	}
    }

    protected void engineInit(SecureRandom random) {
    	if (debug != null) {
    		debug.entry(
    		    debug.TYPE_FINE,
    		    component,
    		    messages[10],    random
    		);
    		debug.exit(
    		    debug.TYPE_FINE,
    		    component,
    		    messages[6]
    		);
    	}
    	// A null source is accepted here; engineGenerateKey then creates its own.
    	this.random = random;
    }

    protected void engineInit(
        AlgorithmParameterSpec param,
        SecureRandom random
    )    throws InvalidAlgorithmParameterException {
    	if (debug != null) {
    		debug.entry(
    		    debug.TYPE_FINE,
    		    component,
    		    messages[6],    param,    random
    		);
    		debug.text(
    		    debug.TYPE_PUBLIC,
    		    component,
    		    messages[6],
    		    messages[2]
    		);
    	}
    	// Every parameter spec, null included, is refused, so callers must use the size or
    	// random-only init.
    	throw new InvalidAlgorithmParameterException(
    	    messages[4]
    	);
    }

    protected void engineInit(int keysize, SecureRandom random) {
    	if (debug != null) {
    		debug.entry(
    		    debug.TYPE_FINE,
    		    component,
    		    messages[6],
    		    new Integer(keysize),    random
    		);
    	}
    	// Rounds bits up to whole bytes: 128 gives 135/8 = 16 and 129 gives 136/8 = 17.
    	keySize = ((keysize+7) / 8);
    	// Delegates so the random source is stored the same way as in the random-only init.
    	engineInit(random);
    	if (debug != null) {
    		debug.exit(
    		    debug.TYPE_FINE,
    		    component,
    		    messages[6]
    		);
    	}
    }

    protected SecretKey engineGenerateKey() {
    	if (debug != null) {
    		debug.entry(
    		    debug.TYPE_FINE,
    		    component,
    		    messages[7]
    		);
    	}

    	// The source is created lazily and kept in the field, so later keys reuse it.
    	if (random == null) {
    		try {
    			random = SecureRandom.getInstance(
    			    messages[8]
    			);
    		} catch (NoSuchAlgorithmException nsae) {
    	    	if (debug != null) {
    	    		debug.exception(
    	    		    debug.TYPE_PUBLIC,
    	    		    component,
    	    		    messages[11],
    	    		    nsae
    	    		);
    	    	}
    			// If the named algorithm is unavailable, this falls back to the platform default
    			// source instead of failing.
    			random = new SecureRandom();
    	    }
    	}

    	// Each call fills a new array whose length is the current keySize.
    	byte[] keyBits = new byte[keySize];
    	random.nextBytes(keyBits);
    	SecretKey key = new SecretKeySpec(
    	    keyBits,
    	    messages[0]
    	);

    	if (debug != null) {
    		debug.exit(
    		    debug.TYPE_FINE,
    		    component,
    		    messages[11],
    		    key
    		);
    	}

    	return key;

    }

    private static Debug debug;
	private static String component;
	private static final String[] messages;
	static {
		// decode the message table: length-prefixed chunks, each XOR-ed with a seed and a 7-step key
		String messages1[] = new String[12];
		int i = 0;
		String messages2
			= "";
		int i1 = messages2.length();
		char c = '\007';
		int j = -1;
		int seed = 115;
		int k = -1;
		String s = messages2.isEmpty() ? "" : messages2.substring(++j,   j+c);
		for (;;) {
			if (s.isEmpty()) break;
			char ac[] = s.toCharArray();
			int l = 0;
			do {
				int step;
				switch (l % 7) {
					case 0:
						step = 115;
						break;
					case 1:
						step = 18;
						break;
					case 2:
						step = 1;
						break;
					case 3:
						step = 80;
						break;
					case 4:
						step = 122;
						break;
					case 5:
						step = 108;
						break;
					default:
						step = 118;
						break;
				}
				ac[l] ^= (char) (seed ^ step);
				l++;
			} while (l < ac.length);
			messages1[i++] = new String(ac).intern();
			j += c;
			// When the first source runs out, the loop switches once to a second source with a new
			// seed and chunk length; k records that switch, so the next time a source runs out
			// decoding ends.
			if (j < i1) {
				c = messages2.charAt(j);
			} else if (k == 0) {
				break;
			} else {
				messages2 = "";
				i1 = messages2.length();
				c = '\n';
				j = -1;
				seed = 10;
				k = 0;
			}
			s	  = messages2.substring(++j,   j+c);
		}
		messages = messages1;
		// The table must be filled before this point, because the debug lookup name and the
		// component are read from it.
		debug = Debug.getInstance(messages1[3]);
		component = messages1[9];
	}
}
