/*
 * Converts DSA keys between spec form and the package's own DSAPublicKey and DSAPrivateKey
 * objects, as a KeyFactorySpi. The generate methods accept either a component spec (p, q, g with x
 * or y) or an encoded spec and wrap construction failures as InvalidKeySpecException.
 * engineGetKeySpec goes the other way, and engineTranslateKey chains the two to rebuild DSA keys
 * from other classes. All message texts, and the spec class names loaded by engineGetKeySpec, come
 * from the strings table that the static block fills when the class loads.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * This class implements Keys factory used by the DSA algorithm.
 * Refer to the {@link java.security.KeyFactorySpi} class 
 * for more details on the methods available in this class. 
 */



public class DSAKeyFactory extends KeyFactorySpi {

	/**
	 * @return A DSA private key.
	 * @param keySpec Specification for the DSA private key.
	 */
	protected PrivateKey engineGeneratePrivate(KeySpec keySpec) 
						throws InvalidKeySpecException {
		
		try { 
			
			if (keySpec instanceof DSAPrivateKeySpec) { 
				DSAPrivateKeySpec dsaPrivateKeySpec = (DSAPrivateKeySpec)keySpec; 
				BigInteger p = dsaPrivateKeySpec.getP(); 
				BigInteger q = dsaPrivateKeySpec.getQ(); 
				BigInteger g = dsaPrivateKeySpec.getG();
				BigInteger x = dsaPrivateKeySpec.getX();
				// Any exception from the constructor is wrapped here, so callers see only
				// InvalidKeySpecException and the message is the table entry followed by the
				// exception's toString.
				try {
				     return new DSAPrivateKey(x,p,q,g);
				} catch(Exception le) {
					throw new InvalidKeySpecException(strings[0] + le);
				}
		      
			} else if ((keySpec instanceof PKCS8EncodedKeySpec)) { 
				// The encoded bytes are parsed by the key constructor; an InvalidKeyException from
				// it is caught and wrapped at the outer handler.
				return new DSAPrivateKey(
							((PKCS8EncodedKeySpec)keySpec).getEncoded());
			}
			// Reached by any other spec type, and also by null, since instanceof is false for
			// null.
			throw new InvalidKeySpecException(strings[1]); 
			
		} catch (InvalidKeyException ike) {
			throw new InvalidKeySpecException(strings[0] + ike); 
		} 
	} 
	/**
	 * @return A DSA public key.
	 * @param keySpec Specification for the DSA public key.
	 */
	protected PublicKey engineGeneratePublic(KeySpec keySpec) 
						throws InvalidKeySpecException { 
		
		try { 
			if (keySpec instanceof DSAPublicKeySpec) { 
				DSAPublicKeySpec dsaPublicKeySpec = (DSAPublicKeySpec)keySpec; 
				BigInteger p = dsaPublicKeySpec.getP(); 
				BigInteger q = dsaPublicKeySpec.getQ(); 
				BigInteger g = dsaPublicKeySpec.getG();
				BigInteger y = dsaPublicKeySpec.getY();
				try {
					return new DSAPublicKey(y,p,q,g);
				} catch(Exception le) {
					throw new InvalidKeySpecException(strings[0] + le);
				}
			      }
			else 
				if (keySpec instanceof X509EncodedKeySpec) {
					// X.509 bytes are parsed by the public key constructor; parse failures take
					// the same outer InvalidKeyException path as the private case.
					return new DSAPublicKey(
						((X509EncodedKeySpec)keySpec).getEncoded());
				} 
			throw new InvalidKeySpecException(strings[1]); 
		} catch (InvalidKeyException ike) {
			throw new InvalidKeySpecException(strings[0]+ike);
		}
	} 

	/**
	 * Dispatches first on the key's DSA interface, then on the requested class. Each candidate
	 * spec class is loaded by name from the strings table, and a missing class becomes
	 * InvalidKeySpecException.
	 */
	protected KeySpec engineGetKeySpec(Key key, Class keySpec) 
						throws InvalidKeySpecException { 
		try {
			// conversion from key object to key spec
			if (key instanceof java.security.interfaces.DSAPublicKey) { 
				// check if public key spec is right spec for requested key
				Class pubKeySpecClz = Class.forName(strings[6]);
				
				Class x509KeySpecClz= Class.forName(strings[4]);
				// isAssignableFrom is true when the requested class is the loaded class or one of
				// its subtypes, so a subclass request still gets the base spec object.
				if (pubKeySpecClz.isAssignableFrom(keySpec)) { 
					java.security.interfaces.DSAPublicKey dsaPublicKey =
						(java.security.interfaces.DSAPublicKey)key;
					  
					DSAParams dsaParams = dsaPublicKey.getParams(); 
				      
					return new DSAPublicKeySpec(
							dsaPublicKey.getY(), dsaParams.getP(), 
							dsaParams.getQ(), dsaParams.getG()); 
				} else	
				// check if X.509 encoded key spec is right spec for requested key
					if (x509KeySpecClz.isAssignableFrom(keySpec)) { 
					return new X509EncodedKeySpec(key.getEncoded()); 
				} 
				// A DSA public key was given but the requested class matches neither supported
				// spec.
				throw new InvalidKeySpecException(strings[10]);

			}	else if (key instanceof java.security.interfaces.DSAPrivateKey) { 

				// check if Private key Spec is right spec for requested key
				Class privKeySpecClz=Class.forName(strings[8]);
				Class pkcs8KeySpecClz= Class.forName(strings[5]);
				java.security.interfaces.DSAPrivateKey dsaPrivateKey; 
				if (privKeySpecClz.isAssignableFrom(keySpec)) { 
					dsaPrivateKey = (java.security.interfaces.DSAPrivateKey)key;
					DSAParams dsaParams = dsaPrivateKey.getParams(); 
				      
					return new DSAPrivateKeySpec(
						 dsaPrivateKey.getX(), dsaParams.getP(), 
						 dsaParams.getQ(), dsaParams.getG()); 
				 // check if PKCS8 encoded key spec is right spec for requested key object.
				} else if (pkcs8KeySpecClz.isAssignableFrom(keySpec)) 
						return new PKCS8EncodedKeySpec(key.getEncoded());
				throw new InvalidKeySpecException(strings[10]);
			}
			// Reached when the key implements neither DSA interface, including a null key.
			throw new InvalidKeySpecException(strings[9]); 
		} catch(ClassNotFoundException cnfe) {
			throw new InvalidKeySpecException(strings[7] + cnfe.getMessage());
		}
	} 

	/**
	 * Keys already of this package's classes are returned unchanged. Other DSA keys take a round
	 * trip through a component spec and back into a new key of this package. Those casts rely on
	 * engineGetKeySpec returning the component spec when asked for that class.
	 */
	protected Key engineTranslateKey(Key key) 
				throws InvalidKeyException { 

		try {
			if (key instanceof java.security.interfaces.DSAPublicKey) { 
				if (key instanceof DSAPublicKey) {
					return key;
				}
				return engineGeneratePublic((DSAPublicKeySpec)engineGetKeySpec(key, 
					DSAPublicKeySpec.class)); 
			} else 
			if (key instanceof java.security.interfaces.DSAPrivateKey) {
				if ((key instanceof DSAPrivateKey)) {
				return key;
				}
				return engineGeneratePrivate((DSAPrivateKeySpec)engineGetKeySpec(key, 
					DSAPrivateKeySpec.class)); 

			} else 
				throw new InvalidKeyException(strings[2]);
		} catch(InvalidKeySpecException ikse) {
			// Failures from either half of the round trip become InvalidKeyException, with the
			// spec exception's message appended.
			throw new InvalidKeyException(strings[3]+ikse.getMessage());
		}
     }

     /**
      * Filled once, in the static block below, and read only by index.
      */
     private static final String[] strings;

     // decode the XOR-masked message strings
     static {
	// The length of this array sets the size of strings, and every index used above must be below
	// it.
	String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
	strings = new String[encoded.length];
	for (int n = 0; n < encoded.length; n++) {
		char[] chars = encoded[n].toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int mask;
			// The mask cycles through five values by character position, for example index 7 gives
			// 7 % 5 = 2 and mask 40, while index 9 falls to the default, 55. Because XOR is its
			// own inverse, applying the same mask again restores the input.
			switch (k % 5) {
			case 0:
				mask = 8;
				break;
			case 1:
				mask = 122;
				break;
			case 2:
				mask = 40;
				break;
			case 3:
				mask = 120;
				break;
			default:
				mask = 55;
				break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		// Interning makes equal decoded texts share a single String instance.
		strings[n] = new String(chars).intern();
	}
     }

}
