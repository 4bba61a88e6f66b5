package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.crypto.pkcs11impl.provider.PKCS11PrivateKey;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import com.ibm.misc.Debug;

/**
 * The ECKeyFactory class defines an object that can create EC keys and specifications and 
 * translate between different key formats and specifications. 
 */
public final class ECKeyFactory extends KeyFactorySpi
{
	/* debug */
	private static Debug debugLog;
	private static String className;
	private static final String[] strings;

	static {
		// Decode the string table from its two packed parts.
		String[] table = new String[41];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0012';
		int offset = -1;
		int key = 77;
		boolean secondPart = false;
		while (true) {
			offset++;
			if (packed.isEmpty()) break;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 18;
					break;
				case 1:
					mask = 20;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 8;
					break;
				case 4:
					mask = 72;
					break;
				case 5:
					mask = 114;
					break;
				default:
					mask = 48;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u001c';
			offset = -1;
			key = 112;
		}
		strings = table;
		debugLog = Debug.getInstance(strings[25]);
		className = strings[7];
	}
	
	/**
	 * Generates a {@code PublicKey} object from the provided {@code KeySpec} object. 
	 * The following {@link java.security.spec.KeySpec KeySpec} classes are supported:
	 * <ul>
	 * <li>{@link KeyLabelKeySpec KeyLabelKeySpec}</li>
	 * <li>{@link java.security.spec.X509EncodedKeySpec X509EncodedKeySpec}</li>
	 * <li>{@link java.security.spec.ECPublicKeySpec ECPublicKeySpec}</li>
	 * </ul>
	 * @param spec the public-key specification.
	 * @throws InvalidKeySpecException if the specification is invalid.
	 * @see KeyLabelKeySpec
	 * @see X509EncodedKeySpec
	 * @see ECPublicKeySpec	 
	 * 	 
	 * @return the {@code PublicKey} object. 
	 *	 
	 */
	@Override
	protected PublicKey engineGeneratePublic(KeySpec spec) throws InvalidKeySpecException {
		ECPublicKey publicKey = null;
		ECParameterSpec EcParamSpec = null;
		
	    if (debugLog != null) { debugLog.entry(Debug.TYPE_FINE, className, strings[1], spec); }		

		try {
			if (spec instanceof X509EncodedKeySpec) {			
				byte[] encoded = ((X509EncodedKeySpec) spec).getEncoded();
				publicKey = new ECPublicKey(encoded);
				if (debugLog != null) { 
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[34], strings[12]); 
					debugLog.exit(Debug.TYPE_FINE, className, strings[34], publicKey); }		
				return publicKey;
			}
			if (spec instanceof ECPublicKeySpec) {
				ECPoint pt = ((ECPublicKeySpec)spec).getW(); 
				EcParamSpec = ((ECPublicKeySpec)spec).getParams();
				publicKey = new ECPublicKey(pt, EcParamSpec);
				if (debugLog != null) { 
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[34], strings[24]); 
					debugLog.exit(Debug.TYPE_FINE, className, strings[34], publicKey); }		
				return publicKey;			
			}


			if (spec instanceof KeyLabelKeySpec) {
								
				String lblStr = new String(((KeyLabelKeySpec)spec).getLabelBytes(),CharsetConverter.customCharset);			    				
				byte[] label = lblStr.getBytes(StandardCharsets.ISO_8859_1);
				if (debugLog != null) { 
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[34], strings[16]); 
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[34], strings[27] + lblStr); 
				}
				
				// Get the public key that matches the label 
				publicKey = KeyBlobEncoder.decodePublicKey(label);
				if (debugLog != null) { debugLog.exit(Debug.TYPE_FINE, className, strings[34], publicKey); }		
				return publicKey;
			}
			// If control reaches this point the key spec is unrecognized. 
			InvalidKeySpecException IKE = new InvalidKeySpecException(strings[23]);
			if (debugLog != null) { 
				debugLog.exception(Debug.TYPE_PUBLIC, className, strings[34], IKE); 
				debugLog.exit(Debug.TYPE_FINE, className, strings[34]);
			}
			throw IKE;
		} catch (InvalidParameterSpecException IPS) {
			InvalidKeySpecException KPE = new InvalidKeySpecException(strings[39] + IPS.getMessage(), IPS);
			if (debugLog != null) { 
				debugLog.exception(Debug.TYPE_PUBLIC, className, strings[34], IPS); 
				debugLog.exception(Debug.TYPE_PUBLIC, className, strings[34], KPE);
				debugLog.exit(Debug.TYPE_FINE, className, strings[34]);
			}		
			throw KPE;
		} catch (InvalidKeyException IKE) {
			InvalidKeySpecException KPE = new InvalidKeySpecException(strings[31] + IKE.getMessage() , IKE);
			if (debugLog != null) { 
				debugLog.exception(Debug.TYPE_PUBLIC, className, strings[34], IKE); 
				debugLog.exception(Debug.TYPE_PUBLIC, className, strings[34], KPE);
				debugLog.exit(Debug.TYPE_FINE, className, strings[34]);
			}				
			throw KPE;
		}		
	}

	/**
	 * Generates a {@code PrivateKey} object from the provided key specification.
	 * The following {@link java.security.spec.KeySpec KeySpec} classes are supported:
	 * <ul>
	 * <li>{@link KeyLabelKeySpec KeyLabelKeySpec}</li>
	 * <li>{@link java.security.spec.PKCS8EncodedKeySpec PKCS8EncodedKeySpec}</li>
	 * <li>{@link java.security.spec.ECPrivateKeySpec ECPrivateKeySpec}</li>
	 * <li>{@link ECPrivateHWKeySpec ECPrivateHWKeySpec}</li>
	 * </ul>
	 * @param spec the private-key specification.
	 * @throws InvalidKeySpecException if the specification is invalid.
	 * @see KeyLabelKeySpec
	 * @see PKCS8EncodedKeySpec 
	 * @see ECPrivateKeySpec
	 * @see ECPrivateHWKeySpec	 	 
	 *
	 * @return the {@code PrivateKey} object. 
	 */
	@Override
	protected PrivateKey engineGeneratePrivate(KeySpec spec) throws InvalidKeySpecException {
		ECPrivateHWKey privateKey = null;
		ECPublicKey publicKey = null;
		ECHWKeyAttributes attr = null;
		ECParameterSpec EcParamSpec = null;
		ECPublicKeySpec pubSpec = null;

		byte[] label  = null;    
	    if (debugLog != null) { debugLog.entry(Debug.TYPE_FINE, className, strings[35], spec); }				

	    try {
			if (spec instanceof PKCS8EncodedKeySpec) {
				byte[] encoded = ((PKCS8EncodedKeySpec) spec).getEncoded();
				privateKey = new ECPrivateHWKey(encoded);			    	
				if (debugLog != null) { 
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[4], strings[10]); 
					debugLog.exit(Debug.TYPE_FINE, className, strings[4], privateKey); }		
				return privateKey;
			}
			if (spec instanceof ECPrivateKeySpec) {
				if (debugLog != null) { 
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[4], strings[17]); 
				}
				
				BigInteger s = ((ECPrivateKeySpec)spec).getS(); 
				EcParamSpec = ((ECPrivateKeySpec)spec).getParams();		    
				ECPoint w = ECPointMath.multiply(s, EcParamSpec.getGenerator(), EcParamSpec.getCurve());
				pubSpec = new ECPublicKeySpec(w, EcParamSpec) ;
				
				attr = new ECHWKeyAttributes((byte) 2, ECHWKeyAttributes.DEFAULT_USAGE);
									
				// Encode the key pair into a key token. 
				byte[] key = KeyBlobEncoder.encodeKeyPair(pubSpec, (ECPrivateKeySpec)spec, attr);
				
				// Import the encoded key pair as an external token. 
				KeyPairUtils utils = new KeyPairUtils();
				byte[] external = utils.importExternalToken(key, KeyPairUtils.KeyPairAlgorithm.EC);
				
				// Create our private key and return it.   
				privateKey = new ECPrivateHWKey(key,external,EcParamSpec,attr);
				if (debugLog != null) { 
					debugLog.exit(Debug.TYPE_FINE, className, strings[4], privateKey); }		
				return privateKey;
			}
			if (spec instanceof KeyLabelKeySpec) {
				if (debugLog != null) { 
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[4], strings[14]); 
				}
				
				attr = new ECHWKeyAttributes((byte) 0, ECHWKeyAttributes.DEFAULT_USAGE);								
				String lblStr = new String(((KeyLabelKeySpec)spec).getLabelBytes(), CharsetConverter.customCharset);
				label = lblStr.getBytes(CharsetConverter.latin1Charset);
				if (debugLog != null) { 
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[4], strings[6] + lblStr); 
				}
				
				// Get the public key that matches the label 
				publicKey = KeyBlobEncoder.decodePublicKey(label);
				privateKey= new ECPrivateHWKey(label, publicKey.getParams(), attr);
				if (debugLog != null) { 
					debugLog.exit(Debug.TYPE_FINE, className, strings[4], privateKey); }		
				return privateKey;			    
			}
			if (spec instanceof ECPrivateHWKeySpec) {
				if (debugLog != null) { 
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[4], strings[28]); 
				}
				
				privateKey = new ECPrivateHWKey( 
						((ECPrivateHWKeySpec)spec).getToken(), 
						((ECPrivateHWKeySpec) spec).getParams(), 
						((ECPrivateHWKeySpec)spec).getAttributes()  
						);
				
				if (debugLog != null) { 
					debugLog.exit(Debug.TYPE_FINE, className, strings[4], privateKey); }		
				return privateKey;
			}
			// If control reaches this point the key spec is unrecognized.
			InvalidKeySpecException IKE = new InvalidKeySpecException(strings[3]);
			if (debugLog != null) { 
				debugLog.exception(Debug.TYPE_PUBLIC, className, strings[4], IKE); 
				debugLog.exit(Debug.TYPE_FINE, className, strings[4]); }				
			throw IKE;		    
	    } catch (InvalidParameterSpecException IPS) {
			InvalidKeySpecException KPE = new InvalidKeySpecException(strings[2] + IPS.getMessage(), IPS);
			if (debugLog != null) { 
				debugLog.exception(Debug.TYPE_PUBLIC, className, strings[4], IPS); 
				debugLog.exception(Debug.TYPE_PUBLIC, className, strings[4], KPE);
				debugLog.exit(Debug.TYPE_FINE, className, strings[4]);
			}		
			throw KPE;
	    } catch (InvalidKeyException IKE) {
	    	InvalidKeySpecException KPE = new InvalidKeySpecException(strings[13] + IKE.getMessage(), IKE);
			if (debugLog != null) { 
				debugLog.exception(Debug.TYPE_PUBLIC, className, strings[4], IKE); 
				debugLog.exception(Debug.TYPE_PUBLIC, className, strings[4], KPE);
				debugLog.exit(Debug.TYPE_FINE, className, strings[4]);
			}		
			throw KPE;
	    }	
	}
	
	/**
	 * Obtains a specification for the given key object using the specified key specification class. 
	 * 
	 * <p/>The generic parameter T is derived from the key specification class {@code keySpec}.
	 * 
	 * The following {@link KeySpec} classes are supported:
	 * <ul>
	 * <li>{@link ECPublicKeySpec ECPublicKeySpec} if the {@code key} parameter is an {@code ECPublicKey}</li>
	 * <li>{@link X509EncodedKeySpec X509EncodedKeySpec} if the {@code key} parameter is an {@code ECPublicKey}</li>
	 * <li>{@link ECPrivateKeySpec ECPrivateKeySpec} if the {@code key} parameter is an {@code ECPrivateHWKey}</li>
	 * <li>{@link ECPrivateHWKeySpec ECPrivateHWKeySpec} if the {@code key} parameter is an {@code ECPrivateHWKey}</li>
	 * <li>{@link KeyLabelKeySpec KeyLabelKeySpec} if the {@code key} parameter is an {@code ECPrivateHWKey}</li>
	 * </ul>
	 * 
	 * @param <T> a {@link KeySpec} subtype.
	 * 
	 * @param key the {@link Key} object to be converted.
	 * @param keySpec the class of the {@link KeySpec} subtype.
	 * 
	 * @return the {@code KeySpec} subclass.
	 * 
	 * @throws InvalidKeySpecException
	 */
	@Override
	protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) throws InvalidKeySpecException {
		T result = null;
		ECPrivateHWKeySpec hwKeySpec = null;
		KeyLabelKeySpec ksPriv = null;
		ECPrivateKeySpec ksJava = null;
		byte[] lblBytes = null;

	    if (debugLog != null) { debugLog.entry(Debug.TYPE_FINE, className, strings[37], key, keySpec); }				

		if (key instanceof java.security.interfaces.ECPublicKey) {
			if (keySpec.isAssignableFrom(ECPublicKeySpec.class)) {
				ECPublicKeySpec ks = new ECPublicKeySpec(((java.security.interfaces.ECPublicKey) key).getW(),
						((java.security.interfaces.ECPublicKey) key).getParams());
				if (debugLog != null) {
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[11], strings[36]);
					debugLog.exit(Debug.TYPE_FINE, className, strings[11], ks);
				}

				result = keySpec.cast(ks);
				return result;

			} else if (keySpec.isAssignableFrom(X509EncodedKeySpec.class)) {

				X509EncodedKeySpec ks = new X509EncodedKeySpec(key.getEncoded());
				if (debugLog != null) {
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[11], strings[20]);
					debugLog.exit(Debug.TYPE_FINE, className, strings[11], ks);
				}
				result = keySpec.cast(ks);
				return result;
			}

			// The requested key spec is not supported for a public key.
			InvalidKeySpecException IKE = new InvalidKeySpecException(strings[38]);
			if (debugLog != null) {
				debugLog.exception(Debug.TYPE_PUBLIC, className, strings[11], IKE);
				debugLog.exit(Debug.TYPE_FINE, className, strings[11]);
			}
			throw IKE;

		} else if (key instanceof ECPrivateHWKey) {
			if (keySpec.isAssignableFrom(ECPrivateHWKeySpec.class)) {
				if (((ECPrivateHWKey) key).getType() == 0) {
					hwKeySpec = new ECPrivateHWKeySpec(
							((ECPrivateHWKey) key).getToken(),
							((ECPrivateHWKey) key).getParams(),
							((ECPrivateHWKey) key).getType(),
							((ECPrivateHWKey) key).getUsage());
				} else {
					hwKeySpec = new ECPrivateHWKeySpec(
							((ECPrivateHWKey) key).getExternalKeyToken(),
							((ECPrivateHWKey) key).getParams(), 
							((ECPrivateHWKey) key).getType(),
							((ECPrivateHWKey) key).getUsage());
				}
				if (debugLog != null) {
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[11], strings[40]);
					debugLog.exit(Debug.TYPE_FINE, className, strings[11], hwKeySpec);
				}
				result = keySpec.cast(hwKeySpec);
				return result;
				
			} else if (keySpec.isAssignableFrom(KeyLabelKeySpec.class)) {
				if (debugLog != null) {
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[11], strings[5]);
				}
				if (((ECPrivateHWKey) key).getType() == 0) {
					lblBytes = ((ECPrivateHWKey)key).getToken();					
					ksPriv = new KeyLabelKeySpec(new String(lblBytes, StandardCharsets.ISO_8859_1));
				} else {
					InvalidKeySpecException IKE = new InvalidKeySpecException(strings[32]);
					if (debugLog != null) {
						debugLog.exception(Debug.TYPE_PUBLIC, className, strings[11], IKE);
						debugLog.exit(Debug.TYPE_FINE, className, strings[11]);
					}
					throw IKE;
				}

				if (debugLog != null) {
					debugLog.exit(Debug.TYPE_FINE, className, strings[11], ksPriv);
				}
				result = keySpec.cast(ksPriv);
				return result;
				
			} else if (keySpec.isAssignableFrom(ECPrivateKeySpec.class)) {
				if (debugLog != null) {
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[11], strings[8]);
				}

				if (((ECPrivateHWKey) key).getType() == 2) {

					try {
						ksJava = ECKeyConverter.toKeySpec(((ECPrivateHWKey) key));
					} catch (InvalidKeyException IKE) {
						InvalidKeySpecException KPE = new InvalidKeySpecException(strings[22] + IKE.getMessage(), IKE);
						if (debugLog != null) { 
							debugLog.exception(Debug.TYPE_PUBLIC, className, strings[11], IKE); 
							debugLog.exception(Debug.TYPE_PUBLIC, className, strings[11], KPE);
							debugLog.exit(Debug.TYPE_FINE, className, strings[11]);
						}				
						throw KPE;
					}

					if (debugLog != null) {
						debugLog.exit(Debug.TYPE_FINE, className, strings[11], ksJava);
					}
					result = keySpec.cast(ksJava);
					return result;

				} else {
					InvalidKeySpecException IKE = new InvalidKeySpecException(strings[9]);
					if (debugLog != null) {
						debugLog.exception(Debug.TYPE_PUBLIC, className, strings[11], IKE);
						debugLog.exit(Debug.TYPE_FINE, className, strings[11]);
					}
					throw IKE;
				}
			}
		}

		// If control reaches this point the requested key spec is
		// unrecognized.
		InvalidKeySpecException IKE = new InvalidKeySpecException(strings[29]);
		if (debugLog != null) { 
			debugLog.exception(Debug.TYPE_PUBLIC, className, strings[11], IKE); 
			debugLog.exit(Debug.TYPE_FINE, className, strings[11]);
		}				
		throw IKE;		    
	}
	
	/**
	 * 
	 * Translates a Key object into a corresponding key object of this provider. 
	 * The conversion is done from public to public and from private to private.
	 * Keys that already belong to this provider are returned unchanged.
	 * Public keys are converted using the W value and parameters of the public key.
	 * Private keys are converted using the S value and parameters of the private key.
	 * Sensitive PKCS#11 private keys cannot be translated.
	 * 
	 * @param k the key object to translate 
	 * 
	 * @return a key of this provider that contains the same data.
	 */
	@Override
	protected Key engineTranslateKey(Key k) throws InvalidKeyException {
		PrivateKey pvtRet = null;
		PublicKey pubRet = null;
		KeySpec privSpec = null;
		
	    if (debugLog != null) { debugLog.entry(Debug.TYPE_FINE, className, strings[0], k); }				
		
		if (k instanceof java.security.interfaces.ECPublicKey) {
			if (k instanceof ECPublicKey) {
				
				if (debugLog != null) { 
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[30], strings[33]); 
					debugLog.exit(Debug.TYPE_FINE, className, strings[30], k);}				
				return k;
				
			} else { /* Create an EC public key object from W and the parameters of the other public key */
				try {							
					pubRet = new ECPublicKey(
							((java.security.interfaces.ECPublicKey)k).getW(), 
							((java.security.interfaces.ECPublicKey)k).getParams());								
				} catch (InvalidParameterSpecException IPS)  {
					InvalidKeyException KE = new InvalidKeyException(strings[18] + IPS.getMessage(), IPS);
					if (debugLog != null) { 
						debugLog.exception(Debug.TYPE_PUBLIC, className, strings[30], IPS); 
						debugLog.exception(Debug.TYPE_PUBLIC, className, strings[30], KE);
						debugLog.exit(Debug.TYPE_FINE, className, strings[30]);
					}		
					throw KE;
				}
				
				if (debugLog != null) { debugLog.exit(Debug.TYPE_FINE, className, strings[30], pubRet); }										
				return pubRet;
			}
		} else if  (k instanceof ECPrivateKey) {
			if (k instanceof ECPrivateHWKey) {
							
				if (debugLog != null) { 
					debugLog.text(Debug.TYPE_PUBLIC, className, strings[30], strings[26]); 
					debugLog.exit(Debug.TYPE_FINE, className, strings[30], k); }				
				return k;
				
			} else { /* Create an EC private key object from S in the other private key		 */
				if ((k instanceof PKCS11PrivateKey) && 
				// This should ensure there is no way we attempt to translate a sensitive key. 
				    (Boolean.TRUE.equals(((PKCS11PrivateKey)k).getSensitive()))) 
				    	{
							InvalidKeyException KE = new InvalidKeyException(strings[19]);
							
							if (debugLog != null) { 
								debugLog.exception(Debug.TYPE_PUBLIC, className, strings[30], KE);
								debugLog.exit(Debug.TYPE_FINE, className, strings[30]);
							}		
							throw KE;						
						}
									
				privSpec = new ECPrivateKeySpec(
								((ECPrivateKey)k).getS(), 
								((ECPrivateKey)k).getParams());		
				
				try {
					pvtRet = this.engineGeneratePrivate(privSpec);
				} catch (InvalidKeySpecException IKE) {
					InvalidKeyException KE = new InvalidKeyException(strings[21] + IKE.getMessage(), IKE);
					if (debugLog != null) { 
						debugLog.exception(Debug.TYPE_PUBLIC, className, strings[30], IKE); 
						debugLog.exception(Debug.TYPE_PUBLIC, className, strings[30], KE);
						debugLog.exit(Debug.TYPE_FINE, className, strings[30]);
					}		
					throw KE;						
				}
				
				if (debugLog != null) { debugLog.exit(Debug.TYPE_FINE, className, strings[30], pvtRet); }										
				return pvtRet;
			}
		} else {
			InvalidKeyException KE = new InvalidKeyException(strings[15]);
			if (debugLog != null) { 
				debugLog.exception(Debug.TYPE_PUBLIC, className, strings[30], KE); 
				debugLog.exit(Debug.TYPE_FINE, className, strings[30]);
			}		
			throw KE;			}
	}


}
