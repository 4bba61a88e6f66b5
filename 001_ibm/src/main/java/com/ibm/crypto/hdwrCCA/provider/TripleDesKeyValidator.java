/*
 * Checks a key before it is accepted for triple-key DES use, and stores its raw bytes in the
 * inherited keyBytes field. setKey runs the checks in a fixed order and throws InvalidKeyException
 * at the first one that fails. setKeyWithSpec only hands the key to setKey. The messages come from
 * a string table decoded once when the class loads.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;
import com.ibm.misc.Debug;

class TripleDesKeyValidator extends CipherKeyBase implements DESConstants {

	private static Debug debugLogger;
	private static String debugClassName;
	/**
	 * Holds the log and exception messages, picked by fixed index. The order of decoding decides
	 * each index.
	 */
	private static final String[] strings;

	static {
		// The strings are stored encoded in two blocks of length-prefixed segments
		String[] fileStrings = new String[18];
		int stringsIdx = decodeBlock("", 11, 112, fileStrings, 0);
		decodeBlock("", 45, 117, fileStrings, stringsIdx);
		strings = fileStrings;

		// Set up the debug logger
		debugLogger = Debug.getInstance(strings[17]);
		debugClassName = strings[12];
	}

	/**
	 * Uses the same length-prefixed XOR scheme as in the cipher class, but with its own seven
	 * masks.
	 */
	private static int decodeBlock(String box, int offset, int key, String[] fileStrings, int stringsIdx)
	{
		int begin = -1;
		while (true)
		{
			begin++;
			char[] decodeChars = box.substring(begin, begin + offset).toCharArray();
			int n = 0;
			do
			{
				int mask;
				switch (n % 7)
				{
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 35;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 78;
					break;
				case 5:
					mask = 54;
					break;
				default:
					mask = 20;
					break;
				}
				decodeChars[n] = (char) (decodeChars[n] ^ (key ^ mask));
				n++;
			} while (n < decodeChars.length);

			fileStrings[stringsIdx++] = new String(decodeChars).intern();

			// do we need to read any more?
			begin += offset;
			if (begin >= box.length())
			{
				return stringsIdx;
			}
			// the character after each segment gives the next segment's length
			offset = box.charAt(begin);
		}
	}
    
    /**
     * Builds no state of its own; it only traces entry and exit.
     */
    TripleDesKeyValidator() {
        if (debugLogger != null) {
            debugLogger.entry(Debug.TYPE_PUBLIC, debugClassName,
                strings[9]);
            debugLogger.exit(Debug.TYPE_PUBLIC, debugClassName, 
                strings[15]);
        }
    }
    
    /**
     * Checks run in this order: the key is non-null, its algorithm matches one of two accepted
     * names, its format matches one accepted name, and its encoding is present and exactly 24
     * bytes long.
     */
    @Override
    void setKey(Key key) throws InvalidKeyException{
		if (debugLogger != null) {
		debugLogger.entry(Debug.TYPE_PUBLIC,
		debugClassName, strings[13], key);
		}

		// Sanity check the arguments
		if (key == null)
		throw new InvalidKeyException(strings[0]);

		// Check the key's algorithm
		if ((key.getAlgorithm().equalsIgnoreCase(strings[7])) ||
		(key.getAlgorithm().equalsIgnoreCase(strings[2])) ) {
		// Continue (no-op)
		} else {

		// All other algorithms are invalid
		if (debugLogger != null)
		debugLogger.text(Debug.TYPE_PUBLIC,
		debugClassName, strings[3], strings[14]);
		// Any algorithm name other than the two accepted ones, compared ignoring case, ends up
		// here.
		throw new InvalidKeyException(strings[16]);
		}

		// Check the key's format
		if (key.getFormat().equalsIgnoreCase(strings[5])) {
		// Continue (no-op)
		} else {
		// Other formats are invalid
		if (debugLogger != null)
		debugLogger.text(Debug.TYPE_PUBLIC,
		debugClassName, strings[3], strings[1]);
		// Only the one accepted format, compared ignoring case, gets past this point.
		throw new InvalidKeyException(strings[11]);
		}

		// Retrieve the key's contents
		byte[] encoded = key.getEncoded();
		// A key that gives no encoding is rejected before its length is checked, so the length
		// check never dereferences null.
		if (encoded == null) {
		if (debugLogger != null)
		debugLogger.text(Debug.TYPE_PUBLIC, debugClassName, strings[3],
		strings[4]);
		throw new InvalidKeyException(strings[10]);
		}

		// Check the key's length
		if (encoded.length != 24) {
		if (debugLogger != null)
		debugLogger.text(Debug.TYPE_PUBLIC,
		debugClassName, strings[3],
		strings[8]);
		// The length must be exactly 24. For example, a 16-byte or 32-byte encoding is rejected
		// here.
		throw new InvalidKeyException(strings[6]);
		}

		// Store the key's contents
		keyBytes = encoded;

		// keyBytes is written only after every check has passed, so a rejected key leaves any
		// earlier keyBytes unchanged.
		if (debugLogger != null) {
		debugLogger.exit(Debug.TYPE_PUBLIC,
		debugClassName, strings[3]);
		}
    }
    
    /**
     * The spec is ignored, so validation is the same as in setKey.
     */
    @Override
    void setKeyWithSpec(Key key, AlgorithmParameterSpec algSpec)
    		                         throws InvalidKeyException {
	
        if (debugLogger != null) {
            debugLogger.entry(Debug.TYPE_PUBLIC, debugClassName,
                strings[3], key, algSpec);
        }
    	
    		setKey(key);
    	
        if (debugLogger != null) {
            debugLogger.exit(Debug.TYPE_PUBLIC, debugClassName,
                strings[3]);
        }

    }


}
