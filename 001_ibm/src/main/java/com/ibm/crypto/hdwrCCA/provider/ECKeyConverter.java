/*
 * Converts EC private keys between standard JCA form and hardware-protected key objects, in both
 * directions. toHardwareKey derives the public point from the private scalar, encodes both into an
 * internal blob, turns that into an external token, then by key type either stores the token under
 * a generated label (wrapKeyToken, a native call) or keeps both blobs in the key object. toKeySpec
 * and toECPrivateKey go back the other way, reading the scalar out of the external token with
 * decodeScalar. Every method shares the static message table, debug tracer, class name and Base64
 * encoder set up in the static initializer; a null debug turns off all tracing.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import com.ibm.misc.Debug;

final class ECKeyConverter {
	
	
	/**
	 * All members are static, so the class is never instantiated.
	 */
	private ECKeyConverter() {}

	/*
	 * Used to convert an ECC private key object in standard key format to a
	 * CCA protected ECC key object.
	 */
	static ECPrivateHWKey toHardwareKey(ECPrivateKey privateKey,
			ECHWKeyAttributes attributes) throws InvalidKeyException {

		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, stringTable[7],
					privateKey, attributes);
		}
		
		BigInteger s = null;
		
		s = privateKey.getS();
		
		ECParameterSpec ecParameterSpec = privateKey.getParams();
		
		// An ECPrivateKey carries no public point, so Q = s·G is computed on the key's own curve
		// because encodeKeyPair needs both specs; for example, s = 1 gives Q equal to the
		// generator.
		ECPoint Q = ECPointMath.multiply(s, ecParameterSpec.getGenerator(),  ecParameterSpec.getCurve());

		ECPublicKeySpec publicKeySpec = 
				new ECPublicKeySpec(Q, ecParameterSpec); 

		ECPrivateKeySpec privateKeySpec = 
				new ECPrivateKeySpec(s, ecParameterSpec);
		
		byte[] internalKey = KeyBlobEncoder
				.encodeKeyPair(publicKeySpec, privateKeySpec, attributes);

		KeyPairUtils skeletalKeyBlobs = new KeyPairUtils();
		// The internal blob from encodeKeyPair is converted here into the external token that both
		// key-type branches below use.
		byte[] externalKeyToken = skeletalKeyBlobs.
				importExternalToken(internalKey, KeyPairUtils.KeyPairAlgorithm.EC);

		ECPrivateHWKey returnValue = null;

		try {
			// Key type 0 keeps only the label under which the token was stored, while type 2 keeps
			// the internal blob and the external token in the key object; any other type raises an
			// InternalError that carries the type value.
			switch (attributes.getKeyType()){
			case 0:
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, className, 
							stringTable[6], stringTable[12]);
				}
				
				byte[] customKeyLabel = wrapKeyToken(externalKeyToken);
				
				returnValue = new ECPrivateHWKey(customKeyLabel, ecParameterSpec, attributes);
				break;

			case 2:
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, className, 
							stringTable[6], stringTable[42]);
				}
				
				returnValue = new ECPrivateHWKey(internalKey, externalKeyToken, ecParameterSpec, attributes);
				break;

			default:
				InternalError ie = new InternalError(stringTable[11] + attributes.getKeyType());
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, className, stringTable[6], ie);
					debug.exit(Debug.TYPE_PUBLIC, className, stringTable[6]);
				}
				throw ie;
			}
		} catch (InvalidParameterSpecException ipse) {
			InvalidKeyException ike = new InvalidKeyException(stringTable[41],ipse);
			
			if(debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, 
						stringTable[6], ipse);
				debug.exception(Debug.TYPE_PUBLIC, className, 
						stringTable[6], ike);
				debug.exit(Debug.TYPE_PUBLIC, className, 
						stringTable[6]);
			}
			throw ike;
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, stringTable[6], returnValue);
		}

		return returnValue;
	}

	/*
	 * Used to convert a CCA protected EC key object to a standard key format ECC key spec.
	 */
	static ECPrivateKeySpec toKeySpec(ECPrivateHWKey cca_key) throws InvalidKeyException {

		if(debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, stringTable[28], cca_key);
		}

		ECPrivateKeySpec x509Spec;

		BigInteger S = null;
		byte[] externalKeyToken =  cca_key.getExternalKeyToken();
		// A key that carries no external token cannot yield its scalar, so it is rejected before
		// any decoding.
		if (externalKeyToken == null) {
			InvalidKeyException ike = new InvalidKeyException(stringTable[23]);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, stringTable[1], ike);
				debug.exit(Debug.TYPE_PUBLIC, className, stringTable[1]);
			}
			throw ike;
		}

		S = decodeScalar(externalKeyToken);
		
		// The scalar comes from the token, while the curve parameters come from the hardware key
		// object itself.
		x509Spec = new ECPrivateKeySpec(S, cca_key.getParams());
			

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, stringTable[1], x509Spec);
		}

		return x509Spec;
	}
	
	/**
	 * Builds a software ECPrivateKey by passing the spec from toKeySpec to a KeyFactory; provider
	 * and algorithm lookup failures become unchecked RuntimeExceptions, so InvalidKeyException is
	 * the only checked failure callers see.
	 */
	static ECPrivateKey toECPrivateKey(ECPrivateHWKey cca_key) throws InvalidKeyException {
		
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, stringTable[30], cca_key);
		}

		ECPrivateKeySpec x509Spec = toKeySpec(cca_key);
		
		KeyFactory keyFactory = null;
		
		try {
			keyFactory = KeyFactory.getInstance(stringTable[43], stringTable[20]);
		}
		catch(NoSuchProviderException nspe) {
			RuntimeException rte = new RuntimeException(stringTable[21],nspe);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, stringTable[15], nspe);
				debug.exception(Debug.TYPE_PUBLIC, className, stringTable[15], rte);
				debug.exit(Debug.TYPE_PUBLIC, className, stringTable[15]);
			}
			throw rte;
		}
		catch(NoSuchAlgorithmException nsae) {
			RuntimeException rte = new RuntimeException(stringTable[36],nsae);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, stringTable[15], nsae);
				debug.exception(Debug.TYPE_PUBLIC, className, stringTable[15], rte);
				debug.exit(Debug.TYPE_PUBLIC, className, stringTable[15]);
			}
			throw rte;
		}
		
		// Despite its name, this holds the generated private key.
		ECPrivateKey publicKey = null;
		
		try {
			// A spec the factory rejects is rethrown as InvalidKeyException with the factory's
			// exception as cause.
			publicKey = (ECPrivateKey)keyFactory.generatePrivate(x509Spec);
		} 
		catch (InvalidKeySpecException ikse) {
			InvalidKeyException ike = new InvalidKeyException(stringTable[25],ikse);
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, stringTable[15], ikse);
				debug.exception(Debug.TYPE_PUBLIC, className, stringTable[15], ike);
				debug.exit(Debug.TYPE_PUBLIC, className, stringTable[15]);
			}
			throw ike;
		}
		
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, stringTable[15], publicKey);
		}
		
		return publicKey;
	}
	
	
	// Checks the header bytes of an external key token and reads the private scalar
	// whose offset and length are stored as big-endian shorts at bytes 80-83.
	private static BigInteger decodeScalar(byte[] keyToken) throws InvalidKeyException{
		
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, stringTable[14], keyToken);
		}
		
		BigInteger S = null;
		ByteBuffer shortBuffer = null;
		byte[] rawScalar = null;
		int curveNameStart = 0;
		int curveNameLength = 0;
		
		// Three fixed header bytes, at offsets 0, 8 and 12, must match before any offset is read;
		// a token shorter than 84 bytes fails with ArrayIndexOutOfBoundsException at these reads
		// or the ones below.
		if (keyToken[0] != 0x1E) {
			InvalidKeyException ike = new InvalidKeyException(stringTable[10]);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, className, stringTable[24], ike);
				debug.exit(Debug.TYPE_FINE, className, stringTable[24]);
			}
			throw ike;
		}
		
		if (keyToken[8] != 0x20) {
			InvalidKeyException ike = new InvalidKeyException(stringTable[17]);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, className, stringTable[24], ike);
				debug.exit(Debug.TYPE_FINE, className, stringTable[24]);
			}
			throw ike;
		}
		
		if (keyToken[12] != 0x00) {
			InvalidKeyException ike = new InvalidKeyException(stringTable[16]);
			if (debug != null) {
				debug.exception(Debug.TYPE_FINE, className, stringTable[24], ike);
				debug.exit(Debug.TYPE_FINE, className, stringTable[24]);
			}
			throw ike;
                }
		
		// A fresh ByteBuffer is big-endian, and getShort(0) reads by absolute index, so the
		// position left by the puts does not matter; bytes 0x00, 0x20 give 32. The result is a
		// signed short.
		shortBuffer = ByteBuffer.allocate(2);
		
		shortBuffer.put(keyToken[80]);
		shortBuffer.put(keyToken[81]);
		
		curveNameStart = shortBuffer.getShort(0);
		
		shortBuffer = ByteBuffer.allocate(2);
		
		shortBuffer.put(keyToken[82]);
		shortBuffer.put(keyToken[83]);
				
		curveNameLength = shortBuffer.getShort(0);
		
		// If the offset or length points outside the token, arraycopy throws
		// IndexOutOfBoundsException.
		rawScalar = new byte[curveNameLength];
		
		// The scalar starts 84 bytes in plus the stored offset; with offset 0 and length 32 it
		// covers token bytes 84 through 115.
		System.arraycopy(keyToken, 84 + curveNameStart, rawScalar, 0, curveNameLength);
		
		// Signum 1 reads the bytes as unsigned, so a leading 0xFF byte gives 255 rather than a
		// negative value.
		S = new BigInteger(1, rawScalar);
		
		// Clear the copied key bytes.
		fill(rawScalar,(byte)' ');
		
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, className, stringTable[24]);
		}
		
		return S;
	}
	
	// Stores the external key token in the key storage under a newly generated
	// label and returns that label.
	private static byte[] wrapKeyToken(byte[] externalToken) {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, stringTable[27], externalToken);
		}

		byte  out_data[] = {};
		// The native call gets a 64-byte label, space-padded after the generated label; a
		// generated label longer than 64 bytes would make the arraycopy below throw.
		byte  label[] = new byte[64];
		byte  rule_array[] = {};
		
		hikmNativeInteger return_code = new hikmNativeInteger(0);
		hikmNativeInteger reason_code = new hikmNativeInteger(0);
		hikmNativeInteger exit_data_length = new hikmNativeInteger(0);
		hikmNativeInteger internalToken_length = new hikmNativeInteger(externalToken.length);
		hikmNativeInteger rule_array_length = new hikmNativeInteger(0);
		
		HIKM testHIKM = new HIKM();
		
		// These unpadded Latin-1 bytes are what the method returns, not the padded and possibly
		// converted buffer passed to the native call.
		byte[] LabelValue = LabelUtils.generateLabel().getBytes(CharsetConverter.latin1Charset);
		
		fill(label,(byte)' ');
		System.arraycopy(LabelValue, 0, label, 0, LabelValue.length);

		if (debug != null) {
			debug.text(Debug.TYPE_FINE, className, 
					stringTable[9], stringTable[38]);
		}
		
		// When the custom charset is enabled, only the buffer sent to the native call is
		// converted.
		if (CharsetConverter.getCustomOk() == true){
			label = CharsetConverter.convertLatin1ToCustomChecked(label);
		}
		
		String out_data_stringified = null;
		String label_stringified    = null;
		
		// The Base64 dumps are built only when tracing is on, because encoder is null otherwise.
		if (null != debug) {
			out_data_stringified = "\n" + encoder.encodeBuffer(out_data);
			label_stringified     = "\n" + encoder.encodeBuffer(label);
			
			debug.text(Debug.TYPE_FINEST, className, 
					stringTable[9], stringTable[4] + return_code.getValue() + stringTable[31] + 
					reason_code.getValue() + stringTable[2] + exit_data_length.getValue() + stringTable[29] + 
					out_data_stringified + stringTable[39] + rule_array_length.getValue() + stringTable[18] + 
					label_stringified + stringTable[34] + internalToken_length.getValue() + "\n");
		}
		
		try {
			// The return and reason codes come back through the hikmNativeInteger holders; the
			// rule array and output data are empty.
			testHIKM.CSNDKRCJ(return_code, reason_code, exit_data_length, out_data, 
					rule_array_length, rule_array, label, internalToken_length, externalToken);
		}
		catch(IllegalArgumentException iae) {
			RuntimeException rte = new RuntimeException(stringTable[3] + iae,iae);
			
			if (null != debug) {
				debug.exception(Debug.TYPE_FINE, className, stringTable[9], iae);
				debug.exception(Debug.TYPE_FINE, className, stringTable[9], rte);
				debug.exit(Debug.TYPE_FINE, className, stringTable[9]);
			}
			throw rte;
		}
		
		if (null != debug) {
			out_data_stringified = "\n" + encoder.encodeBuffer(out_data);
			
			debug.text(Debug.TYPE_FINEST, className, 
					stringTable[9], stringTable[0] + return_code.getValue() + stringTable[13] + reason_code.getValue() + 
					stringTable[19] + exit_data_length.getValue() + stringTable[44] + out_data_stringified + "\n");
		}
	
		if (debug != null) {
			debug.text(Debug.TYPE_FINE, className, 
					stringTable[9], stringTable[33] + return_code + stringTable[37] + reason_code);
		}

		// A non-zero return code aborts with a JCECCARuntimeException carrying both codes, so no
		// label is returned for a token that was not stored.
		if (return_code.getValue() != 0) {
			RuntimeException rte = new JCECCARuntimeException(1, 
					stringTable[5], stringTable[40] + return_code.getValue() + stringTable[32] + reason_code.getValue(), return_code.getValue(), 
					reason_code.getValue());
			if( null != debug ) {
				debug.exception(Debug.TYPE_FINE, className, stringTable[9], rte);
				debug.exit(Debug.TYPE_FINE, className, stringTable[9]);
			}
			throw rte;
			}
		if (null != debug) {
			debug.exit(Debug.TYPE_FINE, className, 
					stringTable[9], LabelValue);
		}
			
		return LabelValue;
	}
	
	/**
	 * Overwrites every element with value and does nothing for an empty array; it pads the label
	 * and clears the copied scalar.
	 */
	private static void fill(byte[] obj, byte value) {
		Object[] parameters = {obj,new Byte(value)};
		
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, className, stringTable[22], parameters);
		}
		
		for (int i = 0; i < obj.length; i++)
			obj[i] = value;
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, className, stringTable[45]);
		}
	}

	/**
	 * Created only when a debug tracer exists, since it is used only for trace dumps.
	 */
	private static Base64Encoder encoder;	
	
	/**
	 * Filled once by the static initializer; its entries supply the messages, trace method names,
	 * class name and the algorithm and provider names used above.
	 */
	private final static String[] stringTable;

	private static Debug debug;

	private static String className;

	// Decodes the string table: two encoded parts, each split into segments whose
	// length is stored in the character before them.
	static {
		// Holds 46 entries, filled in the order the segments are decoded.
		String[] table = new String[46];
		int index = 0;
		String text = "";
		
		int length = text.length();
		int segmentStart = -1;
		// The first segment's length is fixed; each later length is read from the character just
		// after the previous segment, which segmentStart++ then skips.
		int segmentLength = 64;
		int mask = 2;
		boolean secondPart = false;
		
		while (true) {
			segmentStart++;
			if (text.isEmpty()) break;
			char[] segment = text.substring(segmentStart, segmentStart + segmentLength).toCharArray();

			int i = 0;
			do {
				int key;
				// The key cycles by position with period 7, and each character is XORed with mask
				// XOR key; the mask is 2 in the first part and 24 in the second.
				switch (i % 7) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 29;
					break;
				case 4:
					key = 112;
					break;
				case 5:
					key = 30;
					break;
				default:
					key = 2;
					break;
				}
				segment[i] ^= mask ^ key;
				i++;
			} while (i < segment.length);

			table[index++] = new String(segment).intern();

			segmentStart += segmentLength;
			// While the current text has characters left, that character gives the next segment's
			// length; once it runs out, the first part hands over to the second and the second
			// ends the loop.
			if (segmentStart < length) {
				segmentLength = text.charAt(segmentStart);
				continue;
			}
			if (secondPart) {
				break;
			}
			text = "";
			length = text.length();
			// The second part starts with a fixed segment length of 22 and its own mask.
			segmentLength = 22;
			segmentStart = -1;
			mask = 24;
			secondPart = true;
		}

		stringTable = table;
	
		// Debug.getInstance may return null, which turns off every guarded trace call in this
		// class.
		debug = Debug.getInstance(stringTable[8]);
		
		className = stringTable[26];

		encoder = debug != null ? new Base64Encoder() : null;
	}
}
