/*
 * Generates RSA key pairs through hardware key tokens, configured either by a bare key size or by
 * an RSAKeyParameterSpec that also carries attributes and an optional label. The constructor reads
 * hardware capabilities to fix the largest accepted size at 2048 or 4096 bits. Both initialize
 * methods check the size against 512, that cap and a multiple of 8 before storing size,
 * attributes, label and random source in fields. generateKeyPair reads those fields, fills a
 * missing random source or attributes with defaults, and hands them to KeyPairUtils, while log
 * text and the algorithm name passed to the superclass come from a table built once in the static
 * initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.AlgorithmParameterSpec;
import com.ibm.misc.Debug;

final public class RSAKeyPairGenerator extends KeyPairGenerator {
    /**
     * Used as is when generateKeyPair runs without any initialize call.
     */
    private int keySize = 1024;
    java.security.SecureRandom random = null;
    private RSAKeyHWAttributes attributes = null;
    private byte[] label;
	private boolean is4096Supported = false; // default four thousand ninety-six (4096) bit support to false
	/**
	 * Upper bound checked by both initialize methods; the constructor must run first, so it is
	 * raised before any check uses it.
	 */
	private int maxKeySize = 2048; // default 2048 bit support, set to 4096 when supported
    
    private static Debug debug = null;
    private static String debugSource;
    private static final String[] messages;

    static {
        // Builds the string table by XORing each character of an encoded chunk with the current
        // key and an entry of the seven-value table, then interning the result into the next slot.
        String[] list = new String[19];
        int count = 0;
        int[] xorTable = { 55, 77, 46, 106, 13, 38, 82 };
        String data = "";
        int totalSize = data.length();
        int block = '=';
        int position = -1;
        int key = 62;
        boolean secondPart = false;
        while (true) {
            // next encoded chunk to decode
            position++;
            if (data.isEmpty()) break;
            // Each chunk starts one past the previous length character, so position is advanced
            // before slicing.
            char[] buffer = data.substring(position, position + block).toCharArray();
            int index = 0;
            do {
                // The table entry cycles with index modulo 7, so the eighth character reuses the
                // first entry.
                buffer[index] = (char) (buffer[index] ^ (key ^ xorTable[index % 7]));
                index++;
            } while (index < buffer.length);
            list[count++] = new String(buffer).intern();
            position += block;
            if (position < totalSize) {
                // the character after a chunk holds the length of the next one
                block = data.charAt(position);
            } else if (!secondPart) {
                // continue with the second encoded block
                data = "";
                totalSize = data.length();
                // The second block uses its own first chunk length and key, so both are reset
                // along with position before decoding resumes.
                block = '"';
                position = -1;
                key = 27;
                secondPart = true;
            } else {
                break;
            }
        }
        messages = list;
        debug = Debug.getInstance(messages[7]);
        debugSource = messages[18];
    }

    public RSAKeyPairGenerator() {
        super(messages[8]);
        
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource, messages[3]);
        }

        try {
			//check whether RNG option is supported
	        is4096Supported = HardwareCapabilities.getIs4096RNGLSupported();
	        // Only a positive capability answer lifts the cap; otherwise 2048 stays.
	        if (true == is4096Supported) {
		        maxKeySize = 4096;
		    }
	    	}

		catch (java.security.InvalidParameterException e) {
			throw (InvalidParameterException) wrapException(e);
	    }
		
        if (debug != null)
        {
        	StringBuilder sbuf = new StringBuilder();
        	sbuf.append(HardwareCapabilities.getICSFlevel());
        	sbuf.append(messages[5]);
        	sbuf.append(is4096Supported);
            debug.exit(Debug.TYPE_FINE, debugSource, messages[6], new String(sbuf));
        }

    }

    public void initialize(AlgorithmParameterSpec params, java.security.SecureRandom random) throws InvalidAlgorithmParameterException,
            InvalidParameterException {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, debugSource, messages[13], params, random);
        
        // A spec of any other type is refused before any field changes, so an earlier
        // configuration survives the failure.
        if (!(params instanceof RSAKeyParameterSpec)) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, debugSource, messages[12], messages[15]);
            throw new InvalidAlgorithmParameterException(messages[0]);
        }
        
        attributes = ((RSAKeyParameterSpec) params).getAttributes();

        keySize = ((RSAKeyParameterSpec) params).getKeySize();
        // Each check throws a different type: below 512 gives InvalidParameterException, above the
        // cap IllegalArgumentException, and a size like 1030 (1030 % 8 = 6)
        // InvalidAlgorithmParameterException.
        if (keySize < 512) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, debugSource, messages[12], messages[14]);
            throw new java.security.InvalidParameterException(messages[10]);
        }
        
        // With the 2048 cap, a request for 3072 fails here, yet the attributes were already
        // replaced above.
        if (keySize > maxKeySize) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC, debugSource, messages[12], messages[2] + maxKeySize);
            throw new IllegalArgumentException(messages[16] + maxKeySize);
        }
        
        if (keySize % 8 != 0) {
            
            throw new InvalidAlgorithmParameterException(messages[9]);
        }
        
        String label_s = ((RSAKeyParameterSpec) params).getLabelString();
        if (label_s != null) {
            // The label is encoded with the provider's own charset, and a spec without a label
            // clears any label kept from an earlier call.
            this.label = label_s.getBytes(CharsetConverter.customCharset);
        } else {
            this.label = null;
        }

        this.random = random;

        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugSource, messages[12]);
    }

  
    public void initialize(int keySize, java.security.SecureRandom random) throws InvalidParameterException {

        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource, messages[12], new Integer(keySize), random);
        }

    	try {
      if (keySize < 512) {
          
          throw new InvalidParameterException(messages[10]);
      }
      
      if (keySize > maxKeySize) {
    	    if (debug != null)
    	        debug.text(Debug.TYPE_PUBLIC, debugSource, messages[12], messages[16] + maxKeySize);
    	    throw new InvalidParameterException(messages[1] + maxKeySize);
    	    }
      
      if (keySize % 8 != 0) {
          
          throw new InvalidParameterException(messages[17]);
      }
    	}
    	catch (InvalidParameterException e) {

    		throw (InvalidParameterException) wrapException(e);
    	}

      try {
    	  // set default values for attributes
    	  attributes = new RSAKeyHWAttributes(KeyHWAttributeValues.ICSF_TOKEN, KeyHWAttributeValues.KEY_MANAGEMENT);
      
      this.keySize = keySize;
      this.label = null;
      this.random = random;

      if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugSource, messages[12]);
      }

    }
      catch (InvalidParameterException e) {
		
    	throw (InvalidParameterException) wrapException(e);
      }
}

    public KeyPair generateKeyPair()  {
    	
    	if (debug != null) {
    		debug.entry(Debug.TYPE_FINE, debugSource, messages[4]);
    	}
    	
        KeyPairUtils keyUtils = new KeyPairUtils();
        
    try {
        // A source is created lazily and kept in the field, so later calls reuse it.
        if (random == null) {
            random = new java.security.SecureRandom();
        }
    }
    catch (InvalidParameterException e) {
    	
    	throw (InvalidParameterException) wrapException(e);
    }
    
    try 
    {
        // Same defaults as the size-only initialize, for callers that never initialized.
        if (attributes == null) {
            attributes = new RSAKeyHWAttributes(KeyHWAttributeValues.ICSF_TOKEN, KeyHWAttributeValues.KEY_MANAGEMENT);
        }
    }
    catch (InvalidParameterException e) {

    	throw (InvalidParameterException) wrapException(e);
    }
    
    
        keyUtils.initializeRSA(keySize, random, attributes, label);

        // The pair comes from a three-step chain: a skeleton token built from no key, keys
        // generated into that token, then the pair extracted from the resulting internal token.
        KeyPair pair = keyUtils.generateKeyPairFromInternalToken(keyUtils.generateKeysFromSkeletonToken(keyUtils.generateToken((Key) null)));
        

    try {
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, messages[11], pair);
        }
    }
    catch (InvalidParameterException e) {

    	throw (InvalidParameterException) wrapException(e);
    }
    
        return pair;
    }
    
	
		/**
		 * Returns its argument unchanged, so each cast-and-throw rethrows the original exception
		 * object.
		 */
		private static Exception wrapException(java.lang.Exception e) {
    	return e;
    }
}
