/*
 * Holds the settings for generating an RSA key on cryptographic hardware: the bit length, a
 * hardware attribute object built from a cryptographic-enable byte and a signature-enable byte,
 * and an optional label of up to 64 bytes. Each constructor checks its arguments first. It then
 * asks HardwareCapabilities whether 4096-bit keys are supported, which sets the upper bound for
 * the bit length, and only after every check passes does it set the fields. The label is copied
 * when stored and copied again when read. When the static Debug instance exists, each constructor
 * and getter traces entry and exit using messages from a string table built once in the static
 * initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.spec.AlgorithmParameterSpec;
import com.ibm.misc.Debug;

/*
 * This specification is used to generate RSA CCA keys.
 */
public class RSAKeyParameterSpec implements AlgorithmParameterSpec {
	/**
	 * Built from the two enable bytes only after every check in the constructor has passed.
	 */
	private RSAKeyHWAttributes hwAttributes = null;
	private int keySize;
	private byte [] token = null;
	/**
	 * Set again by each constructor from the hardware query; the exit trace also reports it.
	 */
	private boolean is4096Supported = false;
	/**
	 * Upper bound for bitLength: it stays 2048 unless the hardware reports 4096-bit support. The
	 * lower bound is a fixed 512.
	 */
	private int maxKeySize = 2048;
	private static Debug debug;
	private static String sourceClass;
	/**
	 * Read by fixed index for the Debug component name, the source class name, trace method names
	 * and exception messages.
	 */
	private static final String [] strings;

	static {
		// the string table is stored XOR-encoded in length-prefixed chunks
		final int[] masks = {86, 1, 102, 55, 32, 42, 28};
		// Has 25 slots; the highest index read elsewhere in the class is 24.
		String[] decoded = new String[25];
		int stringsIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// The first pass starts with chunk length 22 and key 62; the second pass uses 13 and 76.
		int chunkLength = 22;
		// Starts at -1 so that the increment at the top of the loop puts the first chunk at index
		// 0.
		int position = -1;
		int key = 62;
		boolean secondPart = false;
		while (true) {
			position++;
			// The loop stops as soon as the current encoded text is empty.
			if (encoded.isEmpty()) break;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			do {
				// Each character is XORed with key ^ masks[i % 7], so the seven masks repeat every
				// seven characters.
				chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
				i++;
			} while (i < chars.length);
			// Entries are stored in decoding order, so the first pass fills the lowest indices.
			decoded[stringsIndex++] = new String(chars).intern();
			position += chunkLength;
			if (position < encodedLength) {
				// The character just after a chunk gives the length of the next chunk; the
				// increment at the top of the loop then steps past it.
				chunkLength = encoded.charAt(position);
				continue;
			}
			// Ends the loop once both passes have run out of text.
			if (secondPart) {
				break;
			}
			// Switches to the second encoded text and resets the length, position and key for it.
			secondPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 13;
			position = -1;
			key = 76;
		}
		strings = decoded;
		// Debug may be null, so every trace call in the class is guarded by a null check.
		debug = Debug.getInstance(strings[18]);
		sourceClass = strings[24];
	}

	/**
	 * Creates a <code>RSAKeyParameterSpec</code> object. Over loading the constructor.
	 * @param bitLength
	 * @param cryptographicEnabled 
	 * @param signatureEnabled 
	 * @param label
	 * @throws IllegalArgumentException
	 */
	@Deprecated
	public RSAKeyParameterSpec(int bitLength, byte cryptographicEnabled, byte signatureEnabled, byte[] label) throws IllegalArgumentException {
		if (debug != null) {
			Object[] params = {Integer.valueOf(bitLength), Byte.valueOf(cryptographicEnabled), Byte.valueOf(signatureEnabled), label};
			debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[11], params);
		}

		try {
		    // Accepts only the values 0, 1 and 2 for the cryptographic-enable byte.
		    if ( (cryptographicEnabled != 0) && (cryptographicEnabled != 2) && (cryptographicEnabled != 1)){
		    	if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[15], strings[6]);
		    	throw new IllegalArgumentException (strings[12]);
		    }
	        }
	        catch (IllegalArgumentException iae) {
	            throw unwrap(iae);
	        }
	        // validate signature enable. accept only 3 or 4
        try {
		    if ((signatureEnabled != 3) && (signatureEnabled != 4)) {
		    	if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[15], strings[0]);
		    	throw new IllegalArgumentException (strings[1]);
		}
	        }
	        catch (IllegalArgumentException iae) {
	            throw unwrap(iae);
	        }
        // the label may be at most 64 bytes long
        try {
		    // A null label is allowed. A 64-byte label passes and a 65-byte label fails.
		    if (label != null && label.length > 64) {
		    	if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[15], strings[8]);
		    	throw new IllegalArgumentException (strings[10]);
		    }
	        }
	        catch (IllegalArgumentException iae) {
	            throw unwrap(iae);
	        }
	    
	    // Must run before the bit-length check, because that check compares against maxKeySize.
	    try {
		    // check if 4096 bit keys are supported
		    is4096Supported = HardwareCapabilities.getIs4096RNGLSupported();
		    // if 4096 bits are supported, set max size as 4096
		    if(true == is4096Supported){
		        maxKeySize = 4096;		            
		    }
	    }
        catch (IllegalArgumentException iae) {
            throw unwrap(iae);
        }
		
		
		try {
		    // For example, 3072 fails when 4096-bit keys are not supported (3072 > 2048) and
		    // passes when they are. A value of 511 always fails.
		    if (bitLength < 512 || bitLength > maxKeySize){
		        
		        if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[15], strings[14] + maxKeySize + "");
		        throw new IllegalArgumentException(strings[16] + maxKeySize + "");
		    }
		}
        catch (IllegalArgumentException iae) {
            throw unwrap(iae);
        }
		
			
		// Fields are assigned only after all checks, so any invalid argument throws before
		// anything is stored.
		hwAttributes = new RSAKeyHWAttributes(cryptographicEnabled, signatureEnabled);
		keySize = bitLength;
		// Copies the label so that later changes to the caller's array cannot alter the stored
		// label.
		token = label == null ? null : label.clone();
		// The exit trace joins the ICSF level with the 4096-bit support flag.
		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[15], new String(HardwareCapabilities.getICSFlevel()+ strings[3]+is4096Supported+""));
	}

	/**
	 * Creates a <code>RSAKeyParameterSpec</code> object. Over loading the constructor.
	 * @param bitLength
	 * @param cryptographicEnabled 
	 * @param signatureEnabled 
	 * @throws IllegalArgumentException
	 */
	public RSAKeyParameterSpec(int bitLength, byte cryptographicEnabled, byte signatureEnabled) throws IllegalArgumentException {
		if (debug != null) {
			Object[] params = {Integer.valueOf(bitLength), Byte.valueOf(cryptographicEnabled), Byte.valueOf(signatureEnabled)};
			debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[15], params);
		}
		try {
		    // Same checks as the label constructor, except that no label is checked; token is left
		    // null.
		    if ( (cryptographicEnabled != 0) && (cryptographicEnabled != 2) && (cryptographicEnabled != 1))
		    {
			    if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[15], strings[17]);
			    throw new IllegalArgumentException (strings[19]);
		    }
		}
        catch (IllegalArgumentException iae) {
            throw unwrap(iae);
        }
        // validate signature enable. accept only 3 or 4
        try {
		    if ((signatureEnabled != 3) && (signatureEnabled != 4))
		    {
			    if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[15], strings[9]);
			    throw new IllegalArgumentException (strings[13]);
		}
	    }
        catch (IllegalArgumentException iae) {
            throw unwrap(iae);
        }
	    
	    try {
		    // check if 4096 bit keys are supported
		    is4096Supported = HardwareCapabilities.getIs4096RNGLSupported();
		    // if 4096 bits are supported, set max size as 4096
		    if(true == is4096Supported){
		        maxKeySize = 4096;		            
		    }
	    }
        catch (IllegalArgumentException iae) {
            throw unwrap(iae);
        }
		
		
        try {
		    if (bitLength < 512 || bitLength > maxKeySize){
		        
		        if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[15], strings[16] + maxKeySize + "");
		        throw new IllegalArgumentException(strings[16] + maxKeySize + "");
		    }
		}
	        catch (IllegalArgumentException iae) {
	            throw unwrap(iae);
	        }
	    
		hwAttributes = new RSAKeyHWAttributes(cryptographicEnabled, signatureEnabled);
		keySize = bitLength;
		token = null;
		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[15], new String(HardwareCapabilities.getICSFlevel()+ strings[20]+is4096Supported+""));
	}

	/**
	 * Creates a <code>RSAKeyParameterSpec</code> object. Converts the String label to a byte array
	 * and calls the constructor taking a byte array label.
	 * @param bitLength
	 * @param cryptographicEnabled 
	 * @param signatureEnabled 
	 * @param label
	 * @throws IllegalArgumentException
	 */
	public RSAKeyParameterSpec(int bitLength,  byte cryptographicEnabled, byte signatureEnabled, String label) throws IllegalArgumentException
	{
	        // ISO-8859-1 encodes each character as exactly one byte, so a 65-character label
	        // becomes 65 bytes and fails the 64-byte limit. A null String throws
	        // NullPointerException from getBytes before the delegated constructor runs.
	        this(bitLength, cryptographicEnabled, signatureEnabled, label.getBytes(CharsetConverter.latin1Charset));
	}

	/**
	 * Creates a <code>RSAKeyParameterSpec</code> object with the signature attribute set to 4.
	 * @param bitLength
	 * @param cryptographicEnabled 
	 * @throws IllegalArgumentException
	 */
	public RSAKeyParameterSpec(int bitLength, byte cryptographicEnabled) throws IllegalArgumentException {
		// Takes no signature-enable byte, so that check is skipped and the value is fixed at 4
		// below.
		if (debug != null) debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[15], Integer.valueOf(bitLength), Byte.valueOf(cryptographicEnabled));

		try {
		    if ( (cryptographicEnabled != 0) && (cryptographicEnabled != 2) && (cryptographicEnabled != 1))
		    {
			    if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[15], strings[17]);
			    throw new IllegalArgumentException (strings[19]);
		    }
		}
        catch (IllegalArgumentException iae) {
            throw unwrap(iae);
        }
		
		try {
		    // check if 4096 bit keys are supported
		    is4096Supported = HardwareCapabilities.getIs4096RNGLSupported();
		    // if 4096 bits are supported, set max size as 4096
		    if(true == is4096Supported){
		        maxKeySize = 4096;		            
		    }
	    }
	
	    catch (IllegalArgumentException iae) {
	        throw unwrap(iae);
	    }
	
	    try {
		    if (bitLength < 512 || bitLength > maxKeySize){
		        
		        if (debug != null) debug.text(Debug.TYPE_PUBLIC, sourceClass, strings[15], strings[16] + maxKeySize + "");
		        throw new IllegalArgumentException(strings[16] + maxKeySize + "");
		    }
		}
	    catch (IllegalArgumentException iae) {
	        throw unwrap(iae);
	    }
	
		hwAttributes = new RSAKeyHWAttributes(cryptographicEnabled, (byte) 4);
		keySize = bitLength;
		token = null;
		
		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[15], new String(HardwareCapabilities.getICSFlevel()+ strings[20]+is4096Supported+""));
	}
	
    
	/**
	 * Provides hardware specific attributes
	 * @return RSAKeyHWAttributes
	 */
	public RSAKeyHWAttributes getAttributes() {
	    try {
			if (debug != null) {
			    debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[22]);
				debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[23], hwAttributes);
			    }
			    
		    // Returns the stored attribute object itself, not a copy.
		    return hwAttributes;
	        }
	        catch (IllegalArgumentException iae) {
	            throw unwrap(iae);
	        }
	}

	/**
	 * Provides key size.
	 * @return int
	 */
	public int getKeySize() {
	    try {
			if (debug != null) {
			    debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[5]);
			    debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[7], keySize);
			    }
		    return keySize;
	        }
	        catch (IllegalArgumentException iae) {
	            throw unwrap(iae);
	        }
	}

	/**
	 * Provides the key token.
	 * @return byte[] token.
	 */
	public byte[] getToken(){
		// Copies the label so callers cannot change it through the returned array; a null label
		// stays null.
		byte[] tokenClone = token == null ? null : token.clone();
		try {
			if (debug != null)
			    {
				debug.entry(Debug.TYPE_PUBLIC, sourceClass, strings[4]);
				debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[2], tokenClone);
			    }
			return tokenClone;
	        }
	        catch (IllegalArgumentException iae) {
	            throw unwrap(iae);
	        }
	}
	
	/**
	 * Provides the key token as a String.
	 * @return String token.
	 */
	public String getLabelString()
	{
		// Decodes with the same ISO-8859-1 charset used by the String constructor, so a label
		// passed in as a String comes back unchanged.
		String tokenString = token == null ? null : new String(token,CharsetConverter.latin1Charset);
		try {
			if (debug != null) debug.exit(Debug.TYPE_PUBLIC, sourceClass, strings[21], tokenString);
			return tokenString;
		}
	        catch (IllegalArgumentException iae) {
	            throw unwrap(iae);
	        }
	}

	/**
	 * Returns its argument unchanged, so each catch block rethrows the same exception object.
	 */
	private static IllegalArgumentException unwrap(IllegalArgumentException iae) {
	    return iae;
    }
}
