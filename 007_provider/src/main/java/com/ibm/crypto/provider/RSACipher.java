/*
 * Implements an RSA cipher engine that holds one pending input block and transforms it only at the
 * final step. engineSetPadding fixes paddingName and, for OAEP, a digest name; every engineInit
 * overload funnels into initCipher, which derives opMode from the key type, sizes buffer and
 * builds an RSAPadding. engineUpdate only appends to buffer, while engineDoFinal, engineWrap and
 * engineUnwrap end in processBuffer. An init must precede all of these, since buffer and padding
 * are created there.
 */
package com.ibm.crypto.provider;

import java.security.AccessController;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class RSACipher extends CipherSpi {

	// constants for mode
	private final static int ENCRYPT_MODE = 1;

	private final static int DECRYPT_MODE = 2;

	private final static int WRAP_MODE = 3;

	private final static int UNWRAP_MODE = 4;

	private final static boolean ENABLED = true;

	// enables strict key checks
	private final static boolean strictMode;

	// use SHA-1 only for OAEP MGF1 padding
	private static final boolean sha1OnlyMgf;

	/**
	 * decode interns each result, so initCipher can compare paddingName against these constants
	 * with ==; engineSetPadding stores the constant itself, not the caller's spelling.
	 */
	private final static String ALGORITHM;

	private final static String NO_PADDING;

	private final static String PKCS1_PADDING;

	private final static String OAEP_PADDING;

	private final static String ALT_PADDING;

	private final static String SSL_PADDING;

	/**
	 * strings[i] comes from the i-th encoded entry, so reordering that array changes every message
	 * and lookup.
	 */
	private static final String[] strings;

	/**
	 * Holds the direction implied by the key, not the caller's request: public keys give
	 * ENCRYPT_MODE or UNWRAP_MODE, private keys give WRAP_MODE or DECRYPT_MODE.
	 */
	private int opMode;

	private String paddingName;

	private RSAPadding padding;

	// OAEP parameters
	private OAEPParameterSpec oaepSpec = null;

	// buffer for the input data
	private byte[] buffer;

	// actual data length in buffer
	private int bufferedLength;

	// length of output. same as RSA key length in bytes
	private int outputSize;

	private RSAPublicKey publicKey;

	private RSAPrivateKey privateKey;

	/**
	 * Returned by engineUpdate, which never produces output because all input waits for the final
	 * step.
	 */
	private static final byte[] EMPTY_BYTES;

	// OAEP digest name
	private String oaepDigestName = strings[4];

	static {
		SSL_PADDING = decode("");
		OAEP_PADDING = decode("");
		ALT_PADDING = decode("");
		NO_PADDING = decode("");
		PKCS1_PADDING = decode("");
		ALGORITHM = decode("");

		String[] encoded = { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		strings = decoded;

				// Both flags are read once at class load, so they stay fixed; strictMode gates key
				// directions in initCipher, and sha1OnlyMgf gates the default MGF1 digest.
				strictMode = AccessController
						.doPrivileged(new SystemPropertyTrueCheck()).booleanValue();

				sha1OnlyMgf = AccessController
						.doPrivileged(new SystemPropertyEqualsCheck()).booleanValue();

				// an empty byte array
				EMPTY_BYTES = new byte[0];
			}

			// strings are stored XOR-obfuscated with a five-character key
			private static String decode(String encoded) {
				// Each character is XORed with a value chosen by its index mod 5, so index 7 uses
				// 61.
				char[] chars = encoded.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					int key;
					switch (i % 5) {
					case 0:
						key = 87;
						break;
					case 1:
						key = 55;
						break;
					case 2:
						key = 61;
						break;
					case 3:
						key = 48;
						break;
					default:
						key = 99;
						break;
					}
					chars[i] = (char) (chars[i] ^ key);
				}
				// Interning makes equal decoded strings the same instance, which the identity
				// comparisons in initCipher depend on.
				return new String(chars).intern();
			}

			public RSACipher() {
				this(PKCS1_PADDING);
			}

			// used by the subclasses to preset the padding

			protected RSACipher(String paddingName) {
				this.paddingName = paddingName;
				// The check uses getClass(), so a subclass instance is verified as its own runtime
				// class.
				if (!IBMJCE.isClassVerified(getClass())) {
					throw new SecurityException(strings[5]);
				}
			}

			protected void engineSetMode(String mode)
			throws NoSuchAlgorithmException {
				// Null, a single space or either of two named modes is accepted and ignored, so
				// mode never affects this cipher; any other value throws.
				if ((mode == null) || mode.equals(" ")) {
					return;
				}
				if (mode.equalsIgnoreCase(strings[32])) {
					return;
				}
				if (mode.equalsIgnoreCase(strings[33])) {
					return;
				}
				throw new NoSuchAlgorithmException(strings[34] + mode);
			}

			protected void engineSetPadding(String padding)
			throws NoSuchPaddingException {
				if (padding.equalsIgnoreCase(NO_PADDING)) {
					paddingName = NO_PADDING;
				} else if (padding.equalsIgnoreCase(PKCS1_PADDING)) {
					paddingName = PKCS1_PADDING;
				} else if (padding.equalsIgnoreCase(SSL_PADDING)) {
					paddingName = SSL_PADDING;
				} else {
					// Locale.ENGLISH keeps matching independent of the default locale. An exact
					// match keeps the current digest. The prefix form takes the digest from index
					// 11. The prefix-and-suffix form drops 8 leading and 14 trailing characters,
					// so a 30-character input yields substring(8, 16).
					String lcpad = padding.toLowerCase(Locale.ENGLISH);
					if (lcpad.equals(strings[25])) {
						paddingName = OAEP_PADDING;
					} else if (lcpad.startsWith(strings[25])) {
						paddingName = OAEP_PADDING;
						// The digest is cut from the original argument, not lcpad, so its case is
						// preserved for the provider lookup and for the equals checks in
						// initCipher.
						oaepDigestName = padding.substring(11,
								padding.length());
					} else if (lcpad.startsWith(strings[21])
							&& lcpad.endsWith(strings[26])) {
						paddingName = OAEP_PADDING;
						oaepDigestName = padding.substring(8,
								padding.length() - 14);
					} else {
						throw new NoSuchPaddingException(strings[22] + padding
								+ strings[23]);
					}
					// Whatever OAEP form matched, some installed provider must offer the digest
					// under service type strings[24]; the loop stops at the first hit.
					boolean supportedMdc = false;
					Provider[] providers = Security.getProviders();
					for (int i = 0; i < providers.length; ++i) {
						if (providers[i].getService(strings[24],
								oaepDigestName) != null) {
							supportedMdc = true;
							break;
						}
					}
					if (!supportedMdc) {
						throw new NoSuchPaddingException(strings[27] + padding);
					}
				}
			}

			protected int engineGetBlockSize() {
				return 0; // no block size
			}

			/**
			 * Always the modulus byte length from the last init, whatever inputLen is; before any
			 * init it is 0.
			 */
			protected int engineGetOutputSize(int inputLen) {
				return outputSize;
			}

			protected byte[] engineGetIV() {
				// IV not used by this cipher, return null
				return null;
			}

			/**
			 * Only a non-null oaepSpec yields parameters; each lookup or spec failure becomes an
			 * unchecked RuntimeException.
			 */
			protected AlgorithmParameters engineGetParameters() {
				if (oaepSpec != null) {
					try {
						AlgorithmParameters params = AlgorithmParameters
						.getInstance(OAEP_PADDING, strings[31]);
						params.init(oaepSpec);
						return params;
					} catch (NoSuchAlgorithmException nsae) {
						throw new RuntimeException(strings[30]);
					} catch (InvalidParameterSpecException ibe) {
						throw new RuntimeException(strings[28]);
					} catch (NoSuchProviderException e) {
						throw new RuntimeException(strings[29]);
					}
				}
				return null;
			}

			/**
			 * This overload cannot declare InvalidAlgorithmParameterException, so initCipher's is
			 * rethrown as InvalidKeyException with the cause attached.
			 */
			protected void engineInit(int opmode, Key key, SecureRandom random)
			throws InvalidKeyException {
				try {
					initCipher(opmode, key, random, null);
				} catch (InvalidAlgorithmParameterException ie) {
					InvalidKeyException ike = new InvalidKeyException(
							strings[38]);
					ike.initCause(ie);
					throw ike;
				}
			}

			protected void engineInit(int opmode, Key key,
					AlgorithmParameterSpec params, SecureRandom random)
					throws InvalidKeyException,
					InvalidAlgorithmParameterException {
				initCipher(opmode, key, random, params);
			}

			protected void engineInit(int opmode, Key key,
					AlgorithmParameters params, SecureRandom random)
					throws InvalidKeyException,
					InvalidAlgorithmParameterException {
				if (params == null) {
					initCipher(opmode, key, random, null);
				} else {
					try {
						initCipher(opmode, key, random,
								params
								.getParameterSpec(OAEPParameterSpec.class));
					} catch (InvalidParameterSpecException ipse) {
						InvalidAlgorithmParameterException iape = new InvalidAlgorithmParameterException(
								strings[3]);
						iape.initCause(ipse);
						throw iape;
					}
				}
			}

			/**
			 * Initializer for cipher based on mode, key, entropy and parameters.
			 * This method is used for all of the public engineInit() methods.
			 */
			private void initCipher(int opmode, Key key, SecureRandom random,
					AlgorithmParameterSpec params) throws InvalidKeyException,
					InvalidAlgorithmParameterException {

				// This reads the opMode left by the previous init, before it is overwritten below,
				// and zeroes only the bytes still buffered.
				if (opMode == ENCRYPT_MODE) {
					// scrub the buffer, just in case something is left from a
					// previously aborted crypto operation
					if (bufferedLength > 0) {
						Arrays.fill(buffer, 0, bufferedLength, (byte) 0);
					}
				}

				// check valid opmodes
				boolean encryptKey;

				// encryptKey is true for encrypt and wrap requests; unknown opmode values are
				// rejected before the key is examined.
				switch (opmode) {
				case ENCRYPT_MODE:
					encryptKey = true;
					break;
				case DECRYPT_MODE:
					encryptKey = false;
					break;
				case WRAP_MODE:
					encryptKey = true;
					break;
				case UNWRAP_MODE:
					encryptKey = false;
					break;
				default:
					throw new InvalidKeyException(strings[15] + opmode);
				}

				// check key and set it in the engine
				RSAKey rsaKey = RSAKeyFactory.toRSAKey(key);
				if (key instanceof RSAPublicKey) {
					// encryption or unwrap with public key
					if (strictMode && !encryptKey) {
						// decryption with a public key not allowed in strict mode
						throw new InvalidKeyException(strings[17]);
					}
					// Example: a WRAP_MODE request with a public key makes encryptKey true, so
					// opMode becomes ENCRYPT_MODE; a DECRYPT_MODE request with a public key,
					// allowed only outside strict mode, becomes UNWRAP_MODE.
					opMode = encryptKey ? ENCRYPT_MODE : UNWRAP_MODE;
					publicKey = (RSAPublicKey) key;
					privateKey = null;
				} else {
					if (strictMode && encryptKey) {
						// do not allow encryption with private key
						// i.e. signing and wrapping are disallowed
						throw new InvalidKeyException(strings[11]);
					}
					// decryption or wrap with private key
					opMode = encryptKey ? WRAP_MODE : DECRYPT_MODE;
					privateKey = (RSAPrivateKey) key;
					publicKey = null;
				}

				// Resetting bufferedLength discards any input left pending from before this init.
				outputSize = RSACore.getByteLength(rsaKey.getModulus());
				bufferedLength = 0;

				if (paddingName == NO_PADDING) {
					// no padding is handled with the SSL padding
					paddingName = SSL_PADDING;
				}
				if (paddingName == NO_PADDING) {
					if (params != null) {
						throw new InvalidAlgorithmParameterException(strings[14]);
					}
					padding = RSAPadding.getInstance(3,
							outputSize, random);
					buffer = new byte[outputSize];
				} else if (paddingName == PKCS1_PADDING) {
					if (params != null) {
						throw new InvalidAlgorithmParameterException(strings[14]);
					}
					// opMode at or below DECRYPT_MODE (public-key encryption, private-key
					// decryption) selects type 2; WRAP_MODE and UNWRAP_MODE select type 1.
					int type = (opMode <= DECRYPT_MODE) ? 2
							: 1;
					padding = RSAPadding.getInstance(type, outputSize, random);
					// Encrypting directions cap the buffer at the padding's maximum data size, so
					// bufferInput flags oversize plaintext; decrypting directions hold one
					// modulus-length block.
					if (encryptKey) {
						buffer = new byte[padding.getMaxDataSize()];
					} else {
						buffer = new byte[outputSize];
					}
				} else if (paddingName == SSL_PADDING) {
					if (params != null) {
						throw new InvalidAlgorithmParameterException(strings[14]);
					}
					padding = RSAPadding.getInstance(5,
							outputSize, random);
					buffer = new byte[outputSize];
				} else {
					// Because opMode is key-derived, OAEP is refused for private-key encryption
					// and public-key decryption, while a wrap request with a public key passes as
					// ENCRYPT_MODE.
					if (opMode == WRAP_MODE || opMode == UNWRAP_MODE) {
						throw new InvalidKeyException(strings[16]);
					}
					OAEPParameterSpec spec = null;
					if (params != null) {
						if (!(params instanceof OAEPParameterSpec)) {
							throw new InvalidAlgorithmParameterException(
									strings[8]);
						}
						spec = (OAEPParameterSpec) params;
					} else {
						// Unless sha1OnlyMgf is set, MGF1 follows the OAEP digest for three exact,
						// case-sensitive names; any other name keeps SHA-1.
						MGF1ParameterSpec mgfSpec = MGF1ParameterSpec.SHA1;
						// use SHA-1 by default
						if (!sha1OnlyMgf) {
							if (oaepDigestName.equals(strings[10])) {
								mgfSpec = MGF1ParameterSpec.SHA256;
							} else if (oaepDigestName.equals(strings[13])) {
								mgfSpec = MGF1ParameterSpec.SHA384;
							} else if (oaepDigestName.equals(strings[12])) {
								mgfSpec = MGF1ParameterSpec.SHA512;
							}
						}
						spec = new OAEPParameterSpec(oaepDigestName,
								strings[9], mgfSpec, PSource.PSpecified.DEFAULT);
					}
					padding = RSAPadding.getInstance(4,
							outputSize, random, spec);
					if (encryptKey) {
						buffer = new byte[padding.getMaxDataSize()];
					} else {
						buffer = new byte[outputSize];
					}
				}
			}

			private void bufferInput(byte[] src, int offset, int length) {
				// Null or empty input is ignored, so a doFinal with no new data processes only
				// what is already buffered.
				if ((length == 0) || (src == null)) {
					return;
				}

				// the capacity of the buffer is based on the padding scheme;
				// too much data marks the buffer as overflowed

				if (length > (buffer.length - bufferedLength)) {
					// Overflow is marked instead of thrown because engineUpdate cannot throw
					// IllegalBlockSizeException. Example: capacity 245 with 200 bytes buffered
					// plus 50 more gives 246. Later input keeps the mark, since free space is then
					// negative.
					bufferedLength = buffer.length + 1; // force error to occur
					return;
				}
				System.arraycopy(src, offset, buffer, bufferedLength, length);
				bufferedLength += length;
			}

			private byte[] processBuffer() throws BadPaddingException,
					IllegalBlockSizeException {
				if (bufferedLength > buffer.length) {
					throw new IllegalBlockSizeException(strings[36]
					                                   + buffer.length + strings[37]);
				}
				byte[] padded;
				try {
					byte[] result;
					switch (opMode) {
					case ENCRYPT_MODE:
						padded = padding.pad(buffer, 0, bufferedLength);
						result = RSACore.rsa(padded, publicKey);
						// The padded block is zeroed, and the buffer is zeroed too when pad
						// returned a separate array.
						Arrays.fill(padded, (byte) 0);
						if (padded != buffer) {
							Arrays.fill(buffer, (byte) 0);
						}
						return result;
					case DECRYPT_MODE:
						// The intermediate block is zeroed after unpadding unless unpad returned
						// that same array to the caller.
						padded = RSACore.rsa(RSACore.convert(buffer, 0,
								bufferedLength), privateKey, false);
						result = padding.unpad(padded);
						if (result != padded) {
							Arrays.fill(padded, (byte) 0);
						}
						return result;
					case WRAP_MODE:
						padded = padding.pad(buffer, 0, bufferedLength);
						result = RSACore.rsa(padded, privateKey, true);
						return result;
					case UNWRAP_MODE:
						padded = RSACore.rsa(RSACore.convert(buffer, 0,
								bufferedLength), publicKey);
						result = padding.unpad(padded);
						return result;
					default:
						throw new AssertionError(strings[35]);
					}
				} finally {
					// Runs on success and failure alike, so a padding error leaves no pending
					// input; the buffer bytes are not cleared here.
					bufferedLength = 0;
				}
			}

			protected byte[] engineUpdate(byte[] src, int offset, int length) {
				this.bufferInput(src, offset, length);
				return EMPTY_BYTES;
			}

			protected int engineUpdate(byte[] src, int offset, int length,
					byte[] dest, int destOffset) {
				this.bufferInput(src, offset, length);
				return 0;
			}

			protected byte[] engineDoFinal(byte[] src, int offset, int length)
			throws BadPaddingException, IllegalBlockSizeException {
				bufferInput(src, offset, length);
				return processBuffer();
			}

			protected int engineDoFinal(byte[] src, int offset, int length,
					byte[] dest, int destOffset) throws ShortBufferException,
					BadPaddingException, IllegalBlockSizeException {
				// The result size is known only after processBuffer, so the space check follows
				// the RSA operation; on failure bufferedLength returns to its value before this
				// call's input.
				int savedLength = this.bufferedLength;
				bufferInput(src, offset, length);
				byte[] result = processBuffer();
				int n = result.length;
				if (n > (dest.length - destOffset)) {
					bufferedLength = savedLength;
					throw new ShortBufferException(strings[0]
					                                       + (dest.length - destOffset) + strings[2] + result.length
					                                       + strings[1]);
				}
				System.arraycopy(result, 0, dest, destOffset, n);
				// Only decrypted output, which is plaintext, is zeroed after copying.
				if (opMode == DECRYPT_MODE) {
					Arrays.fill(result, (byte) 0);
				}
				return n;
			}

			protected byte[] engineWrap(java.security.Key key)
			throws InvalidKeyException, IllegalBlockSizeException {
				byte[] blob = key.getEncoded();
				if ((blob == null) || (blob.length == 0)) {
					throw new InvalidKeyException(strings[20]);
				}
				// Checking size here turns an oversize key into InvalidKeyException instead of
				// processBuffer's IllegalBlockSizeException.
				if (blob.length > buffer.length) {
					throw new InvalidKeyException(strings[19]);
				}
				bufferInput(blob, 0, blob.length);
				try {
					return processBuffer();
				} catch (BadPaddingException ibe) {
					throw new InvalidKeyException(strings[18], ibe);
				}
			}

			protected java.security.Key engineUnwrap(byte[] wrappedKey,
					String wrappedKeyAlgorithm, int wrappedKeyType)
			throws InvalidKeyException, NoSuchAlgorithmException {
				// The same up-front size check applies; the recovered bytes go to
				// ConstructKeys.decodeKey, and both processing exceptions become
				// InvalidKeyException.
				if (wrappedKey.length > buffer.length) {
					throw new InvalidKeyException(strings[6]);
				}
				bufferInput(wrappedKey, 0, wrappedKey.length);
				try {
					return ConstructKeys.decodeKey(processBuffer(),
							wrappedKeyAlgorithm, wrappedKeyType);
				} catch (BadPaddingException ibe) {
					throw new InvalidKeyException(strings[7], ibe);
				} catch (IllegalBlockSizeException ibe) {
					throw new InvalidKeyException(strings[7], ibe);
				}
			}

			protected int engineGetKeySize(Key key) throws InvalidKeyException {
				RSAKey rsaKey = RSAKeyFactory.toRSAKey(key);
				// Reports the modulus bit length, for example 2048, without needing an init.
				return rsaKey.getModulus().bitLength();
			}

}
