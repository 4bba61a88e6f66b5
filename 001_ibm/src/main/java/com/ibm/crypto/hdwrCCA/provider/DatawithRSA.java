package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.crypto.pkcs11impl.provider.PKCS11RSAPrivateKey;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import com.ibm.misc.Debug;

/**
 * This class is the provider implementation of the Signature - "DatawithRSA"
 * service. It signs and verifies the passed in data with the raw RSA cipher
 * algorithm on the hardware and performs no digest.
 * 
 * @see java.security.SignatureSpi
 */

public final class DatawithRSA extends java.security.SignatureSpi {

	private static Debug debug;
	private static String logName;
	private static final int BLOCK_SIZE = 256;

	private int dataLength = 0;
	private byte[] data = new byte[BLOCK_SIZE];
	private byte token[];
	private byte[] externalToken;
	private byte[] cachedToken;
	private byte[] publicToken;
	private String keyAlgorithm;

	/**
	 * Create a new Signature using the 'Data with RSA' service.
	 */
	public DatawithRSA() throws NoSuchAlgorithmException,
			NoSuchProviderException {
		keyAlgorithm = DatawithRSA.strings[14];

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[28]);

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[29]);
	}

	/**
	 * This method has not been implemented. It is provided for compliance only.
	 * 
	 * @param param
	 *            The name of the parameter to set.
	 * @param value
	 *            the value for the parameter.
	 * @exception java.lang.UnsupportedOperationException
	 *                this unsupported method was called.
	 */
	protected void engineSetParameter(java.lang.String param, java.lang.Object value) throws java.lang.UnsupportedOperationException {

		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[19], param, value);
			debug.text(Debug.TYPE_PUBLIC, logName,
					DatawithRSA.strings[16],
					DatawithRSA.strings[2]);
		}

		throw new UnsupportedOperationException();
	}

	/**
	 * This method has not been implemented. It is provided for compliance only.
	 * 
	 * @param param
	 *            The name of the parameter to retrieve.
	 * @exception java.lang.UnsupportedOperationException
	 *                this unsupported method was called.
	 */
	protected Object engineGetParameter(String param)
			throws UnsupportedOperationException {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[24], param);
			debug.text(Debug.TYPE_PUBLIC, logName,
					DatawithRSA.strings[18],
					DatawithRSA.strings[5]);
		}

		throw new UnsupportedOperationException();
	}

	/**
	 * Initialize this signature object with a private signing key.
	 * 
	 * @param privateKey
	 *            The private key to init the signature with: an
	 *            RSAPrivateHWKey, a sensitive PKCS11RSAPrivateKey or an
	 *            RSAPrivateKey.
	 * @throws java.security.InvalidKeyException
	 *             The passed in key is invalid for this signature routine.
	 */
	protected void engineInitSign(java.security.PrivateKey privateKey)
			throws java.security.InvalidKeyException {

		if (debug != null)
			debug.entry(Debug.TYPE_FINE, logName, DatawithRSA.strings[12],privateKey);

		if (privateKey instanceof RSAPrivateHWKey) {
			token = ((RSAPrivateHWKey) privateKey).getToken();
			externalToken = ((RSAPrivateHWKey) privateKey).getExternalKeyToken();
			cachedToken = null;
			dataLength = 0;
		} else if (privateKey instanceof PKCS11RSAPrivateKey
				&& Boolean.TRUE.equals(((PKCS11RSAPrivateKey) privateKey).getSensitive())) {
			if (PKCS11KeyHelper
					.isAttributeSet((PKCS11RSAPrivateKey) privateKey)) {
				// retrieve label for sensitive keys
				String keyLabelStr = PKCS11KeyHelper
						.getKeyLabel((PKCS11RSAPrivateKey) privateKey);
				if (keyLabelStr != null) {
					token = keyLabelStr.getBytes(StandardCharsets.ISO_8859_1);
					externalToken = null;
					cachedToken = null;
					dataLength = 0;
				} else {
					InvalidKeyException ike = new InvalidKeyException(DatawithRSA.strings[32]);
					if (debug != null) {
						debug.exception(Debug.TYPE_PUBLIC, logName,DatawithRSA.strings[20],ike);
						debug.exit(Debug.TYPE_FINE, logName,DatawithRSA.strings[20]);
					}
					throw ike;
				}
			} else {
				InvalidKeyException ike = new InvalidKeyException(DatawithRSA.strings[23]);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, logName,DatawithRSA.strings[20],ike);
					debug.exit(Debug.TYPE_FINE, logName,DatawithRSA.strings[20]);
				}
				throw ike;
			}
		} else if (privateKey instanceof RSAPrivateKey) {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, logName,
						DatawithRSA.strings[20],
						DatawithRSA.strings[6]);
			// convert the software key into a hardware key token
			try {
				token = new RSAPrivateHWKey(privateKey.getEncoded())
						.getToken();
				externalToken = null;
				cachedToken = null;
				dataLength = 0;
			} catch (Exception e) {
				InvalidKeyException ike = new InvalidKeyException(e.getMessage(), e);
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, logName,DatawithRSA.strings[20],e);
					debug.exception(Debug.TYPE_PUBLIC, logName,DatawithRSA.strings[20],ike);
					debug.exit(Debug.TYPE_FINE, logName,
							DatawithRSA.strings[20]);
				}
				throw ike;
			}
		} else {
			InvalidKeyException ike = new InvalidKeyException(
					new StringBuilder()
					.append(DatawithRSA.strings[1])
					.append(privateKey)
					.toString());
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, logName,
						DatawithRSA.strings[20], ike);
				debug.exit(Debug.TYPE_FINE, logName,
						DatawithRSA.strings[20]);
			}
			throw ike;
		}

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[20]);
	}

	/**
	 * Initialize this signature object with a public verification key.
	 * 
	 * @param publicKey
	 *            The public key to init the signature with.
	 * @exception java.security.InvalidKeyException
	 *                The passed in key is invalid for this signature routine.
	 */
	protected void engineInitVerify(java.security.PublicKey publicKey)
			throws java.security.InvalidKeyException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[4], publicKey);

		if (publicKey instanceof RSAPublicKey) {
			publicToken = ((RSAPublicKey) publicKey).getToken();
			dataLength = 0;
		} else if (!(publicKey instanceof java.security.interfaces.RSAPublicKey)) {
			if (debug != null)
				debug.text(Debug.TYPE_PUBLIC, logName,
						DatawithRSA.strings[26],
						DatawithRSA.strings[25]
								+ publicKey
								+ DatawithRSA.strings[15]);
			if (debug != null)
				debug.exit(Debug.TYPE_FINE, logName,
						DatawithRSA.strings[26]);
			throw new InvalidKeyException(DatawithRSA.strings[7]
					+ publicKey);
		} else {
			publicToken = new RSAPublicKey(publicKey.getEncoded()).getToken();
			dataLength = 0;
		}

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[26]);
	}

	/**
	 * Update the signature with the specified byte to sign.
	 * 
	 * @param b
	 *            The byte to use for update.
	 * @exception SignatureException
	 *                there was a problem with the byte passed in to update.
	 */
	protected void engineUpdate(byte b)
			throws java.security.SignatureException {
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, DatawithRSA.logName,
					DatawithRSA.strings[11], new Byte(b));

		if (data.length == dataLength + 1) {
			byte[] tempData = new byte[dataLength + BLOCK_SIZE];
			System.arraycopy(data, 0, tempData, 0, dataLength);
			data = tempData;
		}

		data[dataLength] = b;
		dataLength++;

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, DatawithRSA.logName,
					DatawithRSA.strings[17]);
	}

	/**
	 * Update the signature with the specified bytes to sign.
	 * 
	 * @param bytes
	 *            The bytes to use for update.
	 * @param offset
	 *            The position in bytes where update starts.
	 * @param length
	 *            The number of bytes to use for signing.
	 * @exception SignatureException
	 *                there was a problem with the bytes passed in to update.
	 */
	protected void engineUpdate(byte[] bytes, int offset, int length)
			throws java.security.SignatureException {
		if (debug != null) {
			Object parms[] = { bytes, new Integer(offset),
					new Integer(length) };
			debug.entry(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[17], parms);
		}

		if (data.length <= dataLength + length) {
			// Force space for extra chunk of data
			byte[] tempData = new byte[dataLength + length + BLOCK_SIZE];
			System.arraycopy(data, 0, tempData, 0, dataLength);
			data = tempData;
		}

		// Copy the bytes passed in
		System.arraycopy(bytes, offset, data, dataLength, length);
		dataLength += length;

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[17]);
	}

	/**
	 * Sign the update bytes.
	 * 
	 * @exception SignatureException
	 *                The signature engine is not initialized properly.
	 */
	protected byte[] engineSign() throws SignatureException {
		byte[] sig;
		if (debug != null)
			debug.entry(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[13]);
		if (debug != null) {
			System.err.print(DatawithRSA.strings[9]);
			for (int i = 0; i < dataLength; i++) {
				System.err.print(data[i] + " ");
			}
		}

		Crypto jh = new Crypto();
		try {
			if (cachedToken != null)
				sig = jh.sign(cachedToken, data, 0, dataLength, Crypto.Algorithm.RSA, false,keyAlgorithm);
			else
				sig = jh.sign(token, data,0, dataLength, Crypto.Algorithm.RSA, false,keyAlgorithm);
		} catch (JCECCARuntimeException jhre) {
			// retry once with the imported external key token
			if ( (jhre.getReturnCode() == 8) && (jhre.getReasonCode() == 48) &&(externalToken != null) && (token.length > 64) ){
				if (debug != null) {
					debug.exception(Debug.TYPE_PUBLIC, DatawithRSA.logName,DatawithRSA.strings[30],jhre);
					debug.text(Debug.TYPE_FINE, DatawithRSA.logName,DatawithRSA.strings[30],DatawithRSA.strings[8]);
					debug.text(Debug.TYPE_FINE, DatawithRSA.logName,DatawithRSA.strings[30],DatawithRSA.strings[0]);
				}
				KeyPairUtils kputils = new KeyPairUtils();
				cachedToken = kputils.importExternalToken(externalToken, KeyPairUtils.KeyPairAlgorithm.RSA);
				sig = jh.sign(cachedToken, data, 0, dataLength, Crypto.Algorithm.RSA, false, keyAlgorithm);
			} else {
				throw jhre;
			}
		}
		dataLength = 0;

		if (debug != null)
			debug.exit(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[30], sig);
		return sig;
	}

	/**
	 * Verify a signature using the outstanding data bytes.
	 * 
	 * @param signature
	 *            The bytes used to verify the signature.
	 * @return boolean Returns true if verify succeeds and false if it fails.
	 * @exception java.security.SignatureException
	 *                there was a problem with the signature passed to verify
	 */
	protected boolean engineVerify(byte[] signature)
			throws java.security.SignatureException {
		if (DatawithRSA.debug != null)
			DatawithRSA.debug.entry(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[3],signature);

		if (DatawithRSA.debug != null) {
			String out = new String(DatawithRSA.strings[33]);
			for (int i = 0; i < dataLength; i++) {
				out += data[i] + " ";
			}
			DatawithRSA.debug.text(Debug.TYPE_PUBLIC, logName,
					DatawithRSA.strings[21], out);
		}
		Crypto jh = new Crypto();
		boolean retVerify = jh.verify(publicToken, data, 0,dataLength, signature, 0, signature.length, Crypto.Algorithm.RSA,false,keyAlgorithm);
		dataLength = 0;

		if (DatawithRSA.debug != null) {
			DatawithRSA.debug.text(Debug.TYPE_PUBLIC, logName,
					DatawithRSA.strings[21],DatawithRSA.strings[22]+ publicToken.toString());
			DatawithRSA.debug.text(Debug.TYPE_PUBLIC, logName,
					DatawithRSA.strings[21],DatawithRSA.strings[27]+ publicToken.length);
			DatawithRSA.debug.exit(Debug.TYPE_FINE, logName,
					DatawithRSA.strings[21], retVerify);
		}
		return retVerify;
	}
	
	private static final String[] strings;
	static {
		// Encoded string table: two segments of length-prefixed chunks,
		// each chunk XOR-masked with the segment mask and a cycling mask
		String[] decoded = new String[34];
		int count = 0;
		String[] segments = { "", "" };
		char[] firstChunkLengths = { 'K', '@' };
		int[] segmentMasks = { 24, 64 };
		int[] cycleMasks = { 39, 1, 124, 3, 79, 78, 113 };
		for (int seg = 0; seg < segments.length; seg++) {
			String encoded = segments[seg];
			int length = encoded.length();
			int chunkLength = firstChunkLengths[seg];
			int pos = -1;
			while (true) {
				pos++;
				if (encoded.isEmpty()) break;
				char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
				for (int n = 0; n < chars.length; n++) {
					chars[n] ^= segmentMasks[seg] ^ cycleMasks[n % 7];
				}
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= length)
					break;
				chunkLength = encoded.charAt(pos);
			}
		}
		strings = decoded;
		debug = Debug.getInstance(strings[31]);
		logName = strings[10];
	}

}
