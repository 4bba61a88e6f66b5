package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidParameterSpecException;
import com.ibm.misc.Debug;

/**
 * Description: This class is used to encode and decode keys to CCA format.
 */
final class KeyBlobEncoder
{	
	 
	private static Debug debug = null;
	private static String debugSource = null;
	private static Base64Encoder encoder = null;
	private static final int bufferSize;
	private static final String[] strings;
		
	static
	{
		// Decode the obfuscated string table used for messages and tracing
		String[] decoded = new String[90];
		int count = decodeStrings("", 15, '8', decoded, 0);
		decodeStrings("", 47, '\t', decoded, count);
		strings = decoded;
		
		debug = Debug.getInstance(strings[88]);
		debugSource = strings[17];
		encoder = debug != null ? new Base64Encoder() : null;
		
		//
		// Allocate the byte buffers based on the hardware capabilities: a larger buffer is used
		// when the 4096 byte RNGL is supported.
		//
		boolean is4096RNGLSupported = HardwareCapabilities.getIs4096RNGLSupported();		
		bufferSize = (is4096RNGLSupported == true) ? 3500 : 2500;
		
		if(debug != null)
		{
			debug.text(Debug.TYPE_PUBLIC | 0x8000L, debugSource, strings[45], 
					HardwareCapabilities.getICSFlevel() + strings[55] + is4096RNGLSupported);
		}
}
	
	/**
	 * Private constructor to enforce static class.
	 */
	private KeyBlobEncoder() { }
	
	/**
	 * Decodes a block of length-prefixed obfuscated strings into the table.
	 * 
	 * @param data			The encoded block
	 * @param key			The key of the block
	 * @param firstLength	The length of the first string in the block
	 * @param table			The table to fill
	 * @param count			The next free index of the table
	 * @return The next free index of the table after this block
	 */
	private static int decodeStrings(String data, int key, int firstLength, String[] table, int count) {
		int length = data.length();
		int chunkLength = firstLength;
		int position = -1;
		
		while (true) {
			position++;
			if (data.isEmpty()) return count;
			table[count++] = decodeString(data.substring(position, position + chunkLength), key);
			position += chunkLength;
			
			if (position >= length) {
				return count;
			}
			
			// Each following string is prefixed by its length
			chunkLength = data.charAt(position);
		}
	}
	
	/**
	 * Decodes a single obfuscated string.
	 * 
	 * @param chunk	The encoded string
	 * @param key	The key of the block the string belongs to
	 * @return The decoded, interned string
	 */
	private static String decodeString(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 7;
				break;
			case 1:
				mask = 99;
				break;
			case 2:
				mask = 65;
				break;
			case 3:
				mask = 80;
				break;
			case 4:
				mask = 58;
				break;
			case 5:
				mask = 89;
				break;
			default:
				mask = 54;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		
		return new String(chars).intern();
	}
	
	/**
	 * Encodes the ECPublicKeySpec and ECPrivateKeySpec into
	 * a single BLOB suitable for CCA.
	 * 
	 * @param publicKeySpec 	The public key spec
	 * @param privateKeySpec	The private key spec
	 * @param keyAttributes		Key attributes
	 * @return A byte array encoding of the key pair
	 */
	static byte[] encodeKeyPair(ECPublicKeySpec publicKeySpec,
								ECPrivateKeySpec privateKeySpec,
								ECHWKeyAttributes keyAttributes) {
		
		if (debug != null) {
			Object[] params = { publicKeySpec, privateKeySpec, keyAttributes };
			debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[73], params);
		}
		
		if (publicKeySpec == null || privateKeySpec == null) {
			NullPointerException npe = new NullPointerException(strings[0]);
			
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[68], npe);
				debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[68]);
			}
			
			throw npe;
		}
		
		hikmNativeInteger wrapCPKmask = new hikmNativeInteger(2);
		byte[] result_SCB = new byte[bufferSize]; // Blob result SCB
		hikmNativeInteger length_RC = new hikmNativeInteger(0); // Blob length 
				
		// Get the field size and the named curve for this key pair
		ECParameterSpec parameterSpec = publicKeySpec.getParams();		
		int fieldSize = parameterSpec.getCurve().getField().getFieldSize();
		String namedCurve = ECNamedCurve.getCurveName(parameterSpec);
		ECNamedCurve.CurveType curveType = ECNamedCurve.getCurveType(namedCurve);
		
		if (debug != null) {
			debug.text(Debug.TYPE_PUBLIC, debugSource, strings[68], 
					strings[44] + namedCurve + strings[32] + fieldSize + strings[24] + curveType);
		}
		
		//
		// Translate the key usage into the appropriate ECC transport format so that the ECC operation can perform its keytype checks.
		//
		byte[] keyType5BytesEBC;
		
		switch (keyAttributes.getKeyUsage())
		{
		case 3:
			keyType5BytesEBC = CharsetConverter.encodeString(strings[25]);
			break;
		case 4:
			if (HardwareCapabilities.getIsECCDiffieHellmanSupported() == false)
			{
				InternalError ex = new InternalError(strings[64]);		  						
									
				if (debug != null) {				
					debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[68], ex);			
					debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[68]);																	
				}
			
				throw ex;		
			}
				
			keyType5BytesEBC = CharsetConverter.encodeString(strings[83]);
			break;
		default:
			if (ECHWKeyAttributes.DEFAULT_USAGE == 3)
				keyType5BytesEBC = CharsetConverter.encodeString(strings[40]);
			else
				keyType5BytesEBC = CharsetConverter.encodeString(strings[34]);					
			break;			
		}
		
		//	Convert 1-5 byte key usage array to string
		if (debug != null)
			debug.text(Debug.TYPE_PUBLIC, debugSource, strings[68],
					strings[58] + new String(keyType5BytesEBC));
		
		int offset = 0;
								
		// 2 bytes named curve - big endian or fabricated 'short'  
		ByteBuffer b = ByteBuffer.allocate(2);
		b.put(curveType.toByte());
		b.put((byte)0);									
		short curve = b.getShort(0);
		writeShort(curve, result_SCB, offset);							
		offset += 2;
		
		// 2 bytes field length - bit size
		writeShort((short)fieldSize, result_SCB, offset);
		offset += 2;					
		
		// 2 bytes private key value length - byte count
		// trim leading zeros
		byte[] d_byteAry = privateKeySpec.getS().toByteArray();
		d_byteAry = trimLeadingZeros(d_byteAry);
		writeShort((short)d_byteAry.length, result_SCB, offset);
		offset += 2;
		
		// encode public key ( Point W ) 		
		ECPoint w_point = publicKeySpec.getW();
		byte[] publicKey = null;
		try {
			publicKey = ECParameters.encodePoint(w_point, parameterSpec.getCurve());
		} catch (IOException e1) {
			RuntimeException ex = new RuntimeException(strings[71], e1);	
		  						
			if (debug != null) {				
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[68], e1);
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[68], ex);			
				debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[68]);																	
			}
		
			throw ex;		
		}
				
		// 2 bytes public key value length - byte count
		writeShort((short)publicKey.length, result_SCB, offset);
		offset += 2;
		
		// Copy private key value
		System.arraycopy(d_byteAry, 0, result_SCB, offset, d_byteAry.length);
		offset += d_byteAry.length;
		
		// Copy in public key value
		System.arraycopy(publicKey, 0, result_SCB, offset, publicKey.length);
		offset += publicKey.length;
		
		length_RC.setValue(offset);
		
		//Remove uninitialized buffer space to shorten arrays for better speed
		result_SCB = truncateBytes(result_SCB, length_RC.getValue());
		byte[] result_TKBL = encryptBlock(keyType5BytesEBC, wrapCPKmask, result_SCB, length_RC);		
		
		fillBytes(result_SCB, (byte)' ');		

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[68], result_TKBL);																	
		}

		return result_TKBL;
	}
	
	/**
	 * Decodes the CCA public ONLY blob into the components
	 * necessary to construct a JCE public key
	 * 
	 * @param keyBlob The public CCA blob
	 * @return The public key
	 * @throws InvalidKeyException
	 */
	static ECPublicKey decodePublicKey(byte[] keyBlob) throws InvalidKeyException {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[1], keyBlob);
		}
		
		byte[] result_SCB = decryptBlock(keyBlob);
		
		// Is ECC blob
		if (result_SCB[8] != (byte)0x21 && result_SCB[9] != 0x00) {
			InvalidKeyException ex = new InvalidKeyException(strings[36] +
					result_SCB[8] + strings[37] + result_SCB[9]);
						
			if (debug != null) {				
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[48], ex);			
				debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[48]);																	
			}
			
			throw ex;
		}
		
		int offset = 16;		
		
		// 2 bytes named curve - big endian or fabricated 'short'
		// decode into curve name for a spec
		ECNamedCurve.CurveType curveType = ECNamedCurve.CurveType.fromByte(result_SCB[offset]);
		offset += 2;
		
		if (debug != null)
			debug.text(Debug.TYPE_PUBLIC, debugSource, strings[48], strings[79] + curveType);
		
		ByteBuffer b = ByteBuffer.allocate(2);
		b.put(result_SCB[offset++]).put(result_SCB[offset++]);
		
		short fieldBitSize = b.getShort(0);
		
		if (debug != null)
			debug.text(Debug.TYPE_PUBLIC, debugSource, strings[48], strings[60] + fieldBitSize);
		
		b = ByteBuffer.allocate(2);
		b.put(result_SCB[offset++]).put(result_SCB[offset++]);
		
		int publicKeySize = b.getShort(0); //length of public key
		
		if (debug != null)
			debug.text(Debug.TYPE_PUBLIC, debugSource, strings[48], strings[66] + publicKeySize);
		
		// Read in the public key
		byte[] publicKeyValue = new byte[publicKeySize];		
		System.arraycopy(result_SCB, offset, publicKeyValue, 0, publicKeySize);
								
		// Look up the parameter spec
		ECParameterSpec parameterSpec = ECNamedCurve.getECParameterSpec(curveType, fieldBitSize);
		
		if (parameterSpec == null) {
			InvalidKeyException ex = new InvalidKeyException(strings[74] +
					curveType + strings[61] + fieldBitSize);			
						
			if (debug != null) {				
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[48], ex);			
				debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[48]);																	
			}
			
			throw ex;
		}
								
		// Decode the public key from the standard encoding
		ECPoint pointW = null;
		try {
			pointW = ECParameters.decodePoint(publicKeyValue, parameterSpec.getCurve());
		} catch (IOException e) {
			InvalidKeyException ex = new InvalidKeyException(strings[27], e);
			
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, debugSource, strings[48],
						strings[84] +
					encoder.encodeBuffer(publicKeyValue));			
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[48], e);
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[48], ex);			
				debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[48]);																	
			}
			
			throw ex;
		}									
		
		ECPublicKey publicKey;
		try {
			publicKey = new ECPublicKey(result_SCB, pointW, parameterSpec);
		} catch (InvalidParameterSpecException e) {
			InvalidKeyException ex = new InvalidKeyException(strings[70], e);
						
			if (debug != null) {				
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[48], e);
				debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[48], ex);			
				debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[48]);																	
			}
			
			throw ex;
		}
		
				
		if (debug != null) {			
			debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[48], publicKey);
		}
		
		return publicKey;
	}
	
	/** 
	 * Builds a key token from the supplied key values with the CSNDPKBJ verb.
	 * 
	 * @param  userOnlyCapabilities		Key usage keyword.
	 * @param  CPKWrapperMaskBitMap		Count passed with the key usage keyword.
	 * @param  result_SCB 				Key values buffer.
	 * @param  length_RC				Length of the key values buffer.
	 *
	 * @return The key token
	 */
	private static byte[] encryptBlock(byte[] userOnlyCapabilities,
								hikmNativeInteger CPKWrapperMaskBitMap,
								byte[] result_SCB,
								hikmNativeInteger length_RC )
													 
	{
		if (debug != null) {	
			Object[] params = { userOnlyCapabilities, CPKWrapperMaskBitMap, 
								result_SCB, length_RC };
			debug.entry(Debug.TYPE_FINE, debugSource, strings[7], params);			
		}

		HIKM  zHIKMhw = new HIKM();			
		
		// Various return codes... for error handling
		hikmNativeInteger  CC_RC = new hikmNativeInteger(0);        // Completion	  code (primary return code)
		hikmNativeInteger  Reason_RC = new hikmNativeInteger(0);	// Reason		  code (secondary return code)
		hikmNativeInteger  ExitData_Len = new hikmNativeInteger(0); //Not processed. User defined

		byte[] exitData = new byte[0];
		byte[] privateKeyTokenValue = new byte[0];
		byte[] masterKeyInformationBlock = new byte[0];	
		byte[] RSAkeySectionControl_SCV = new byte[0];
		byte[] RSAkeyToken_TKBL = new byte[0]; 
		byte[] RSAmodulus_MDX = new byte[0]; 
		byte[] RSAexponent_EXM = new byte[0];	

		byte[] result_TKBL = new byte[bufferSize];
		
		hikmNativeInteger length_RV = new hikmNativeInteger(0);
		hikmNativeInteger length_XV = new hikmNativeInteger(0);
		hikmNativeInteger length_MIB = new hikmNativeInteger(0);
		hikmNativeInteger length_SCV = new hikmNativeInteger(0);
		hikmNativeInteger length_TKBL = new hikmNativeInteger(0);
		hikmNativeInteger length_MDX = new hikmNativeInteger(0);
		 // max buffer size (in), token length in bytes (out)
		hikmNativeInteger maxSize_TKBL = new hikmNativeInteger(bufferSize);
		
		byte capabilitiesCopy[] = userOnlyCapabilities.clone();
		
		// Dump parameters for the CSNDPKBJ call
		if (null != debug) {
			String capabilitiesToDisplay =  "\n" + encoder.encodeBuffer(capabilitiesCopy);
			// Only the length of the clear key values is traced
			String result_SCBToDisplay =  "\n" + result_SCB.length;
			String EDCKR_or_DevKeyUsage =  "\n" + encoder.encodeBuffer(RSAexponent_EXM);
			String XV_Tag_CheckValue  =  encoder.encodeBuffer(privateKeyTokenValue);
			String toDisplayString = 
				strings[75] + CC_RC.getValue() 	
				+ strings[30] + Reason_RC.getValue() 
				+ strings[23] + CPKWrapperMaskBitMap.getValue() 
				+ strings[35] + capabilitiesToDisplay
				+ strings[2] + length_RC.getValue() 
				+ strings[77] + result_SCBToDisplay
				+ strings[76] + length_RV.getValue()
				+ strings[65] + EDCKR_or_DevKeyUsage
				+ strings[38] + length_XV
				+ strings[89] + XV_Tag_CheckValue 
				+ strings[39] + maxSize_TKBL.getValue()
				+ "\n";
			debug.text(Debug.TYPE_FINEST, debugSource, strings[72], toDisplayString);
		}

		// Perform the ICSF verb
		try {
		zHIKMhw.CSNDPKBJ(
			CC_RC,
			Reason_RC,
			ExitData_Len,
			exitData,
			CPKWrapperMaskBitMap,
			capabilitiesCopy,
			length_RC,
			result_SCB,
			length_RV,
			RSAexponent_EXM,
			length_XV,
			privateKeyTokenValue,
			length_MIB,
			masterKeyInformationBlock,
			length_SCV,
			RSAkeySectionControl_SCV,
			length_TKBL,
			RSAkeyToken_TKBL,
			length_MDX,
			RSAmodulus_MDX,
			maxSize_TKBL, // max buffer size (in), token length in bytes (out)
			result_TKBL
		);
		} catch(IllegalArgumentException e) {
			RuntimeException ex = new RuntimeException(strings[53] + e, e);			
			
			if (debug != null) {				
				debug.exception(Debug.TYPE_FINE, debugSource, strings[72], e);			
				debug.exception(Debug.TYPE_FINE, debugSource, strings[72], ex);			
				debug.exit(Debug.TYPE_FINE, debugSource, strings[72]);																	
			}
			
			throw ex;
		}
		
		if(null != debug) {
			debug.text(Debug.TYPE_FINE, debugSource, strings[72], 
					strings[82] + CC_RC.getValue() + strings[8] + Reason_RC.getValue());
		}

		//Remove uninitialized buffer space to shorten arrays for better speed
		result_TKBL = truncateBytes(result_TKBL, maxSize_TKBL.getValue());

		// Dump the token after being built
		if (null != debug) {
			String result_TKBLToDisplay =  "\n" + encoder.encodeBuffer(result_TKBL);		
			String toDisplayString = 
				strings[50] + CC_RC.getValue()
				+ strings[13] + Reason_RC.getValue()
				+ strings[85] + maxSize_TKBL.getValue()
				+ strings[31] + result_TKBLToDisplay
				+ "\n";
			debug.text(Debug.TYPE_FINEST, debugSource, strings[72], toDisplayString);		
		}

		// Check return codes: 0=success, nn = ICSF return code, mm = ICSF reason code.
		if(0 != CC_RC.getValue()) {							
			//Exception
			RuntimeException ex = new JCECCARuntimeException(1, 
									strings[78], 
									strings[69] + CC_RC.getValue() + strings[63] + Reason_RC.getValue(), 
									CC_RC.getValue(), Reason_RC.getValue());			
					
			if (debug != null) {				
				debug.exception(Debug.TYPE_FINE, debugSource, strings[72], ex);			
				debug.exit(Debug.TYPE_FINE, debugSource, strings[72]);																	
			}
			
			throw ex;
		}

		if (debug != null) {	
			debug.exit(Debug.TYPE_FINE, debugSource, strings[72], result_TKBL);			
		}
		
		return result_TKBL;
	}
	
	/**
	 * Uses the CSNDPKXJ verb to decrypt the supplied blob. This is a helper method
	 * of decodePublicKey(.)
	 * 
	 * @param TKBL
	 * @return Decrypted key material in the SCB form.
	 */
	private static byte[] decryptBlock(byte[] TKBL) {
		
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugSource, strings[87], TKBL);
		}
		
		HIKM  zHIKMhw = new HIKM();	  // Class containing ICSF verbs.		

		byte[] RSAkeyToken_CTKN = new byte[0];
		byte[] masterKeyInformationBlock = new byte[0];
		hikmNativeInteger  CC_RC = new hikmNativeInteger(0);      // Completion	  code (primary return code)
		hikmNativeInteger  Reason_RC = new hikmNativeInteger(0);     // Reason		  code (secondary return code)
		hikmNativeInteger hikmNativeIntegerZero = new hikmNativeInteger(0);		
		hikmNativeInteger privateKeyTokenLength_bytes = new hikmNativeInteger(0);
		
		// Length of the supplied blob
		hikmNativeInteger result_TKBL_len = new hikmNativeInteger(TKBL.length);
		
		byte[] TKBL_copy = TKBL.clone();

		if (CharsetConverter.getCustomOk())
			TKBL_copy = CharsetConverter.convertLatin1ToCustomChecked(TKBL_copy);
		 
		// max buffer size (in), result length in bytes (out)
		byte privateKeyToken[] = new byte[bufferSize];
		hikmNativeInteger bufferLengthOfAll_RC = new hikmNativeInteger(bufferSize);
		
		// Dump parameters for the CSNDPKXJ call
		if (null != debug) {
			String privateKeyTokenToDisplay =  "\n" + encoder.encodeBuffer(RSAkeyToken_CTKN);
			String privateKeyTokenX = "\n" + encoder.encodeBuffer(masterKeyInformationBlock);
			String TKBL_copyToDisplay = "\n" + encoder.encodeBuffer(TKBL_copy);
						
			String toDisplayString = 
				strings[51] + CC_RC.getValue() 
				+ strings[20] + Reason_RC.getValue() 
				+ strings[41] + hikmNativeIntegerZero.getValue() 
				+ strings[15] + privateKeyTokenToDisplay
				+ strings[33] + privateKeyTokenLength_bytes.getValue() 
				+ strings[14] + privateKeyTokenX
				+ strings[3] + result_TKBL_len.getValue()  
				+ strings[49] + TKBL_copyToDisplay
				+ strings[56] + bufferLengthOfAll_RC.getValue()  
				+ "\n";  
				debug.text(Debug.TYPE_FINEST, debugSource, strings[5], toDisplayString);
			}
		
		try {		
			zHIKMhw.CSNDPKXJ(
					CC_RC,
					Reason_RC,
					hikmNativeIntegerZero,
					RSAkeyToken_CTKN,
					privateKeyTokenLength_bytes,
					masterKeyInformationBlock,
					result_TKBL_len,
					TKBL_copy,
					bufferLengthOfAll_RC,
					privateKeyToken);
		}
		catch(IllegalArgumentException e) {
			
			RuntimeException ex = new RuntimeException(strings[86] + e, e);
			
			if (debug != null) {				
				debug.exception(Debug.TYPE_FINE, debugSource, strings[5], e);			
				debug.exception(Debug.TYPE_FINE, debugSource, strings[5], ex);			
				debug.exit(Debug.TYPE_FINE, debugSource, strings[5]);																	
			}
			
			throw ex;
		}
		
		if(null != debug) {
			  debug.text(Debug.TYPE_FINE, debugSource, strings[5], 
					  strings[28] + CC_RC.getValue() + strings[52] + Reason_RC.getValue());
			}

		  //Remove uninitialized buffer space to shorten arrays for better speed
		  privateKeyToken = truncateBytes(privateKeyToken, bufferLengthOfAll_RC.getValue());  

		if(null != debug){
				String privateKeyTokenToDisplay =  "\n" + encoder.encodeBuffer(RSAkeyToken_CTKN);
				String TKBL_copyToDisplay       =  "\n" + encoder.encodeBuffer(TKBL_copy);
				String result_SCBToDisplay      =  "\n" + encoder.encodeBuffer(privateKeyToken);
				String toDisplayString = 
							strings[12] + CC_RC.getValue() 
							+ strings[46] + Reason_RC.getValue() 					
							+ strings[47] + hikmNativeIntegerZero.getValue()
							+ strings[21] + privateKeyTokenToDisplay
							+ strings[18] + result_TKBL_len.getValue()					
							+ strings[67] + TKBL_copyToDisplay
							+ strings[29] + bufferLengthOfAll_RC.getValue() 
							+ strings[80] + result_SCBToDisplay
							+ "\n";  
				debug.text(Debug.TYPE_FINEST, debugSource, strings[5], toDisplayString);  
		} 

		// Check return codes: 0 = Success, nn = ICSF CC, mm = ICSF RC.
		if(0 != CC_RC.getValue()) {
			//Exception
			RuntimeException ex = new JCECCARuntimeException(1, 
					strings[4], 
					strings[16] + CC_RC.getValue() + strings[42] + Reason_RC.getValue(), CC_RC.getValue(), Reason_RC.getValue());			
			
			if (debug != null) {			
				debug.exception(Debug.TYPE_FINE, debugSource, strings[5], ex);			
				debug.exit(Debug.TYPE_FINE, debugSource, strings[5]);																	
			}
			
			throw ex;
		}
						
		fillBytes(TKBL_copy, (byte)' ');    
							
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugSource, strings[5], privateKeyToken);
		}
		
		return privateKeyToken;
						
	}
	
	/**
	 * Truncates a byte array to the specified bytes.
	 * 
	 * @param oldArray
	 * @param lengthOfTruncatedArray
	 * @return byte[]
	 */
	private static byte[] truncateBytes(byte[] oldArray, 
										int lengthOfTruncatedArray) {
		
		if (debug != null) {
			Object[] params = { oldArray, new Integer(lengthOfTruncatedArray) }; 
			debug.entry(Debug.TYPE_FINE, debugSource, strings[10], params);
		}
		
		byte[] newArray;
		
		// Truncate the array
		// Check arguments
		if((lengthOfTruncatedArray > oldArray.length) || (lengthOfTruncatedArray < 0)) {								
			RuntimeException ex = new RuntimeException(strings[57] + 
						oldArray.length + strings[54] + lengthOfTruncatedArray);
			
			if (debug != null) {				
				debug.exception(Debug.TYPE_FINE, debugSource, strings[43], ex);			
				debug.exit(Debug.TYPE_FINE, debugSource, strings[43]);																	
			}
			
			throw ex; 
		}
		
		else if (lengthOfTruncatedArray == 0) {
			if (debug != null) {
				debug.text(Debug.TYPE_FINE, debugSource, strings[43], strings[62]);
				debug.exit(Debug.TYPE_FINE, debugSource, strings[43], oldArray);																	
			}
			
			return oldArray;
		}
		
		else {
			newArray = new byte[lengthOfTruncatedArray]; 

			if (debug != null) {
				debug.text(Debug.TYPE_FINE, debugSource, strings[43], strings[9] + oldArray.length);
			}
			
			// Read the old prefix
			System.arraycopy(oldArray, 0, newArray, 0, lengthOfTruncatedArray);  

			if (debug != null) {
				debug.text(Debug.TYPE_FINE, debugSource, strings[43], strings[59] + newArray.length);
			}

			fillBytes(oldArray, (byte)' ');    

			if (debug != null) {
				debug.exit(Debug.TYPE_FINE, debugSource, strings[43], newArray);
			}
			
			return newArray;
		}		
	}
	
	/**
	 * Fill a byte array with the specified byte
	 * 
	 * @param byteAry
	 * @param fillValue
	 */
	private static void fillBytes(byte[] byteAry, byte fillValue) {
		
		if (debug != null) {
			Object[] params = { byteAry, new Byte(fillValue) }; 
			debug.entry(Debug.TYPE_FINE, debugSource, strings[26], params);
		}
		
		for (int i = 0; i < byteAry.length; i++) {
			byteAry[i] = fillValue;
		}
		
		if (debug != null) {	
			debug.exit(Debug.TYPE_FINE, debugSource, strings[6]);
		}
	}
	
	/**
	 * Write a short to the byte array right justified at the specified offset. If the
	 * entire short is not used the upper byte is padded with zeros, so the radix byte
	 * array _must_ be handled at the byte level in addition to the short level.
	 * 
	 * @param value A 16bit short value (java.short)
	 * @param bytes An encoded byte array
	 * @param offset A byte array offset to write the short
	 */
	private static void writeShort(short value, byte[] bytes, int offset) {
		
		if (debug != null) {
			Object[] params = { new Short(value), bytes, new Integer(offset) };
			debug.entry(Debug.TYPE_FINE, debugSource, strings[81], params);
		}
		
		Short shortVal = new Short(value);
		BigInteger bigValue = new BigInteger(shortVal.toString());
		
		if (bigValue.toByteArray().length != 2) {
			bytes[offset] = (byte)0;
			offset += 1;  // Only move one byte becuase we will continue and use the next byte
		}
		
		System.arraycopy(bigValue.toByteArray(), 0, bytes, offset, bigValue.toByteArray().length);
		
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugSource, strings[22]);
		}
	}
	
	/**
	 * Trims the leading zeros of the byte array, helper method. If there is not a leading
	 * zero to skip this method returns the argument.
	 * 
	 * @param original A byte array with leading zeros
	 * @return A byte array without leading zeros
	 */
	private static byte[] trimLeadingZeros(byte[] original) {		
				
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugSource, strings[11], original);
		}
		
		// Skip leading zeros
		int i = 0;
		
		while (i < original.length-1) {
			if (original[i] == 0)
				i++;
			else
				break;	
		}
		
		if (i == 0) {
			if (debug != null)
				debug.exit(Debug.TYPE_FINE, debugSource, strings[19], original);

			return original;		    // No leading zeros
		}

		byte[] trimmedAray = new byte[original.length - i];
		System.arraycopy(original, i, trimmedAray, 0, trimmedAray.length);						
		
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, debugSource, strings[19], trimmedAray);
		
		return trimmedAray;
	}
}
