package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import com.ibm.misc.Debug;

/**
 * This class represents the secret/symmetric key
 * derived from the PKCS #5 key derivation algorithm
 * 
 */
class PKCS5DerivedKey implements SecretKey {

	private static Debug debug;
	private static String className;
	private String IBM_PROVIDER;
	static final long serialVersionUID = 463050993315590179L;

/**
 * Constructor.  Use the user provided password, salt, iteration count,
 * and key length to determine the key data.
 *
 * @param keySpec The key spec holding the password, salt, iteration count,
 *                key length and digest function.
 *
 * @exception InvalidKeySpecException if the password is invalid or no key
 *            could be derived.
 */
	public PKCS5DerivedKey(PKCS5DerivedKeySpec keySpec)
			throws InvalidKeySpecException {
		
		IBM_PROVIDER = strings[29];
		
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[3], keySpec);
		}
		char[] pwd = keySpec.getPassword();

		// check that all password bytes are printable characters
		for (int i = 0; i < pwd.length; i++) {
			if ((pwd[i] < ' ') || (pwd[i] > '~')) {
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, className, strings[12], strings[31]);
				}
				throw new InvalidKeySpecException(strings[28]);
			}
		}
		this.pwd = new byte[pwd.length];
		for (int i = 0; i < pwd.length; i++)
			this.pwd[i] = (byte) (pwd[i] & 0x007f);
		
		Arrays.fill(pwd, ' ');
		
		this.salt = keySpec.getSalt();
		this.iCount = keySpec.getIterationCount();
		this.keyLen = keySpec.getKeyLength();
		this.encrFunction = keySpec.getEncryptionFunction();
		this.algorithm = null;
		
		if (encrFunction.equals(strings[25]) ||
			encrFunction.equals(strings[23]) ||
			encrFunction.equals(strings[8]) ) {
			this.key = deriveDigestKey();
		} else {
			this.key = unsupportedDerivation();
		}

		if (key == null) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, className, strings[12], strings[36]);
			}
			throw new InvalidKeySpecException(strings[6]);
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[12]);
		}
	}

	/**
	 * Derives the key bytes by iterated digesting of the password and salt.
	 * 
	 * @return The key bytes, null if there is an unsupported digest algorithm.
	 */
	private byte[] deriveDigestKey() {
        if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, strings[18]);
		}

        byte[] tmpbuf = new byte[pwd.length + salt.length]; 
        System.arraycopy(pwd, 0, tmpbuf, 0, pwd.length);
        System.arraycopy(salt, 0, tmpbuf, pwd.length, salt.length);
        
		MessageDigest digest;
        try {           
            if ( Security.getProvider(IBM_PROVIDER) == null ) 
            	digest = MessageDigest.getInstance(encrFunction, strings[20]);
            else
            	digest = MessageDigest.getInstance(encrFunction,IBM_PROVIDER);
        } catch (Exception e) {
        	if (debug != null) {
				debug.exception(Debug.TYPE_FINE, className, strings[19], e);
			}
        	try {
        		digest = MessageDigest.getInstance(encrFunction);
        	} catch (Exception e2) {
		    	if (debug != null) {
		    		debug.exception(Debug.TYPE_FINE, className, strings[19], e);
		        	debug.exit(Debug.TYPE_FINE, className, strings[27], null);
		        }
		        return null;
        	}
        }
        
        digest.update(tmpbuf);
        byte[] result = digest.digest();
        for (int i=1;i<iCount;i++) {
            digest.update(result);
            result = digest.digest();
        }
        // assumes the digest length (hash len) is greater 
        // than or equal to the requested keyLen.
        Arrays.fill(tmpbuf, (byte)0x00);
        byte[] derivedKey = new byte[keyLen];
        System.arraycopy(result, 0, derivedKey, 0, keyLen);
    
        if (debug != null) {
			debug.exit(Debug.TYPE_FINE, className, strings[22], null);
        }
        return derivedKey;
    }
    
   private byte[] unsupportedDerivation() {
        if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, strings[7]);
	    	debug.exit(Debug.TYPE_FINE, className, strings[21], null);
		}
		return null;
    }


	private byte[] key;
	private byte[] pwd;   // all bytes have 0x0080 cleared to make non-8-bit ascii
	private byte[] salt;
	private int iCount;
	private int keyLen;
	private String encrFunction;
	private String algorithm;

	@Override
	protected void finalize() {
        if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[35]);
		}
        if (key != null) {
			Arrays.fill(key, (byte) 0x00);
			key = null;
        }
        if (pwd != null) {
			Arrays.fill(pwd, (byte) 0x00);
			pwd = null;
        }
        if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[15]);
		}
    }

	
	/**
	 * Returns the ASN.1 encoding of this key.
	 *
	 * @return The encoding as a sequence of ASN.1 objects, null if it
	 *         could not be built.
	 */
	@Override
	public byte[] getEncoded() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[10]);
		}		
				
		DerOutputStream der = new DerOutputStream();
		try {  				
			der.putOctetString(this.key);
			der.putOctetString(new byte[0]);
			der.putOctetString(this.salt);
			der.putInteger(BigInteger.valueOf(iCount));
			der.putInteger(BigInteger.valueOf(keyLen));
			der.putPrintableString(encrFunction);
		} catch (IOException e) {
         	if (debug != null) {
            	debug.exception(Debug.TYPE_PUBLIC, className, strings[30], e);
    			debug.exit(Debug.TYPE_PUBLIC, className, strings[30], null);
         	}
            return null;
		}	
		byte[] encoding = der.toByteArray();
		
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[30], null);
		}
		return encoding;
    }

	/**
	 * Returns the algorithm name.
	 *
	 * @return null.
	 */
	@Override
	public String getAlgorithm() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[1]);
			debug.exit(Debug.TYPE_PUBLIC, className, strings[5], null);
		}
		return null;
	}

	/**
	 * Returns the digest function name.
	 *
	 * @return the digest function/algorithm.
	 */
     public String getEncryptionFunction() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[24]);
			debug.exit(Debug.TYPE_PUBLIC, className, strings[17], new String(encrFunction));
		}
		return new String(encrFunction);
     }

    /**
	 * Returns the encoded key.
	 *
	 * @return The encoded key.
	 */
	public byte[] getEncodedKey() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[4]);
			debug.exit(Debug.TYPE_PUBLIC, className, strings[2], null);
		}
		return key.clone();
	}

	/**
	 * Returns the format name.
	 *
	 * @return The format name.
	 */
	@Override
	public String getFormat() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[26]);
			debug.exit(Debug.TYPE_PUBLIC, className, strings[32], strings[33]);
		}
		return strings[13];
	}

	/**
	 * @return The hash code.
	 */
	@Override
	public int hashCode() {
		int hash = 0;
	
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[34]);
		}
		
		for (int i = 1; i < key.length; i++)
			hash += (key[i] * i);
		for (int i = 1; i < salt.length; i++)
			hash += (salt[i] * i);
		hash = hash ^ iCount ^ keyLen ^ getEncryptionFunction().toLowerCase().hashCode();
	
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[9], hash);
		}
		return hash;
	}

	/**
	 * Compares the given object to this key.
	 * 
	 * @param obj The object to compare with.
	 * 
	 * @return True if the given object is a secret key with the
	 *          same encoding as this key, false otherwise.
	 */
	@Override
	public boolean equals(Object obj) {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[0], obj);
		}
		
		// First check for equality of references.
		if (obj == this) {
			if (debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, className, strings[16], true);
			}
			return true;
		}

		if (obj instanceof SecretKey == false) {
			if (debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, className, strings[16], false);
			}
			return false;
		}

		// Compare the encodings of both keys.
		byte[] thatBytes = ((SecretKey) obj).getEncoded();
		boolean result = Arrays.equals(getEncoded(), thatBytes);
		if (thatBytes != null) {
			Arrays.fill(thatBytes, (byte)0x00); 
		}
		
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[16], result);
		}
		return result;
	}

private static final String[] strings;

// decode the string table
static {
	String[] ss = new String[37];
	int index = 0;
	char[] mask = { 81, 77, 59, 24, 44, 117, 22 };
	String[] parts = { "", "" };
	char[] firstSlices = { 6, 8 };
	int[] keys = { 41, 118 };
	for (int part = 0; part < parts.length; part++) {
		String s = parts[part];
		int slen = s.length();
		char slice = firstSlices[part];
		int i = -1;
		while (true) {
			i++;
			if (s.isEmpty()) break;
			char[] st = s.substring(i, i + slice).toCharArray();
			for (int j = 0; j < st.length; j++) {
				st[j] ^= keys[part] ^ mask[j % 7];
			}
			ss[index++] = new String(st).intern();
			// each following slice is prefixed by its length
			if ((i += slice) >= slen) {
				break;
			}
			slice = s.charAt(i);
		}
	}
	strings = ss;
	debug = Debug.getInstance(strings[14]);
	className = strings[11];
}
}
