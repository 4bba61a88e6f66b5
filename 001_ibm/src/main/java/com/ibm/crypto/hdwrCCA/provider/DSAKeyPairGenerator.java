/*
 * Generates DSA key pairs through a hardware-key helper. It takes domain parameters, key
 * attributes, an optional label and a key size from initialize. Both initialize overloads store
 * state in fields that generateKeyPair reads later. Calling generateKeyPair without initialize
 * uses a 512-bit size, default attributes and a new SecureRandom. Missing parameters are filled by
 * generateParams, which uses preset values for 512, 768 and 1024 bits and a parameter generator
 * for other sizes.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import com.ibm.misc.Debug;

public class DSAKeyPairGenerator extends KeyPairGeneratorSpi
{
	/**
	 * Filled once in the static block; every log text, exception message and debug name is taken
	 * from it by index.
	 */
	private static final String[] messages;
	/**
	 * Null means generateKeyPair must derive parameters from keySize; once set, they are reused
	 * for every later pair.
	 */
	private DSAParameterSpec params;
	private DSAKeyHWAttributes attributes = null;
	/**
	 * The label as Latin-1 bytes, or null when the hardware spec gives no label.
	 */
	private byte[] labelBytes;
	/**
	 * The 512 default lets generateKeyPair pick preset parameters when initialize was never
	 * called.
	 */
	private int keySize = 512;
	private static Debug debug;
	private static String debugName;
	/**
	 * Null until initialize supplies one; generateKeyPair then creates a SecureRandom and keeps it
	 * in this field.
	 */
	SecureRandom random = null;

	public DSAKeyPairGenerator() {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, messages[15]);
			debug.exit(Debug.TYPE_FINE, debugName, messages[17]);
		}
	}

	@Override
	public void initialize(AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidAlgorithmParameterException, InvalidParameterException {
		if (debug != null) {
			final Object[] args = { params, random };
			debug.entry(Debug.TYPE_FINE, debugName, messages[11], args);
		}
		// The hardware spec is tested first and carries the parameters, attributes, label and key
		// size together.
		if (params instanceof DSAHWKeyParameterSpec) {
			this.params = ((DSAHWKeyParameterSpec) params).getDSAParamSpec();
			this.attributes = ((DSAHWKeyParameterSpec) params).getAttributes();
			final String label = ((DSAHWKeyParameterSpec) params).getLabelString();
			if (label != null) {
				this.labelBytes = label.getBytes(CharsetConverter.latin1Charset);
			} else {
				this.labelBytes = null;
			}
			this.keySize = ((DSAHWKeyParameterSpec) params).getKeySize();
			// Accepted sizes run from 512 to 1024 in steps of 64, so 576 passes while 600 fails
			// because 600 % 64 is 24.
			if (this.keySize < 512 || this.keySize > 1024 || this.keySize % 64 != 0) {
				if (debug != null) {
					debug.text(Debug.TYPE_PUBLIC, debugName, messages[2], messages[18]);
				}
				throw new InvalidParameterException(messages[4]);
			}
		} else if (params instanceof DSAParameterSpec) {
			this.params = (DSAParameterSpec) params;
			// A plain spec gets default attributes and keeps whatever keySize and labelBytes the
			// fields already hold.
			this.attributes = new DSAKeyHWAttributes(KeyHWAttributeValues.PKDS, KeyHWAttributeValues.SIGNATURE);
		} else {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, debugName, messages[2], messages[6]);
			}
			throw new InvalidAlgorithmParameterException(messages[19]);
		}
		this.random = random;
	}

	@Override
	public void initialize(int keySize, SecureRandom random) throws InvalidParameterException {
		if (debug != null) {
			final Object[] args = { keySize, random };
			debug.entry(Debug.TYPE_FINE, debugName, messages[2], args);
		}
		if (this.keySize < 512 || this.keySize > 1024 || this.keySize % 64 != 0) {
			if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, debugName, messages[2], messages[20]);
			}
			throw new InvalidParameterException(messages[20]);
		}
		this.keySize = keySize;
		this.random = random;
		// Clearing params forces generateKeyPair to derive parameters for the new size.
		this.params = null;
		this.attributes = new DSAKeyHWAttributes(KeyHWAttributeValues.PKDS, KeyHWAttributeValues.SIGNATURE);
		this.labelBytes = null;
	}

	@Override
	public KeyPair generateKeyPair() throws InternalError {
		final KeyPairUtils gen = new KeyPairUtils();
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, messages[5]);
		}
		// Parameters are generated before random gets its default, so generateParams sees random
		// as initialize left it.
		if (this.params == null) {
			generateParams();
		}
		if (this.attributes == null) {
			this.attributes = new DSAKeyHWAttributes(KeyHWAttributeValues.PKDS, KeyHWAttributeValues.SIGNATURE);
		}
		if (this.random == null) {
			this.random = new SecureRandom();
		}
		try {
			// The size given to the helper is the bit length of p, not keySize, so a spec with a
			// 1024-bit p yields 1024 even if keySize still holds 512.
			gen.initializeDSA(this.params.getP().bitLength(), this.random, this.attributes, this.labelBytes, this.params);
		} catch (InvalidParameterException e) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, debugName, messages[16], e);
			}
			throw new InternalError(messages[1]);
		}
		// Each helper call consumes the previous result: the token from generateToken feeds
		// generateKeysFromSkeletonToken, whose output generateKeyPairFromInternalToken turns into
		// the pair.
		final KeyPair result = gen.generateKeyPairFromInternalToken(gen.generateKeysFromSkeletonToken(gen.generateToken((Key) null)));
		if (debug != null) {
			debug.exit(Debug.TYPE_FINE, debugName, messages[16], result);
		}
		return result;
	}

	private void generateParams() throws Error {
		if (debug != null) {
			debug.entry(Debug.TYPE_FINE, debugName, messages[7]);
		}
		// Only 512, 768 and 1024 have preset triples; any other size, such as 640, falls to the
		// default branch and runs a parameter generator.
		switch (this.keySize) {
		case 512: {
			this.params = new DSAParameterSpec(DSAParameterGenerator.presetValue1,
					DSAParameterGenerator.presetValue2, DSAParameterGenerator.presetValue3);
			if (debug != null) {
				debug.exit(Debug.TYPE_FINE, debugName, messages[9]);
				return;
			}
			return;
		}
		case 1024: {
			this.params = new DSAParameterSpec(DSAParameterGenerator.presetValue7,
					DSAParameterGenerator.presetValue8, DSAParameterGenerator.presetValue9);
			if (debug != null) {
				debug.exit(Debug.TYPE_FINE, debugName, messages[10]);
				return;
			}
			return;
		}
		case 768: {
			this.params = new DSAParameterSpec(DSAParameterGenerator.presetValue4,
					DSAParameterGenerator.presetValue5, DSAParameterGenerator.presetValue6);
			if (debug != null) {
				debug.exit(Debug.TYPE_FINE, debugName, messages[8]);
				return;
			}
			return;
		}
		default: {
			AlgorithmParameterGenerator pgen = null;
			try {
				// The algorithm name comes from the message table; a missing implementation ends
				// in an unchecked Error.
				pgen = AlgorithmParameterGenerator.getInstance(messages[14]);
			} catch (NoSuchAlgorithmException nsae) {
				if (debug != null) {
					debug.exception(Debug.TYPE_FINE, debugName, messages[3], nsae);
				}
				throw new Error();
			}
			pgen.init(this.keySize, this.random);
			final AlgorithmParameters algParams = pgen.generateParameters();
			try {
				// The generated parameters are converted to a DSAParameterSpec so that
				// generateKeyPair can read p from them.
				this.params = algParams.getParameterSpec(DSAParameterSpec.class);
			} catch (InvalidParameterSpecException ipse) {
				if (debug != null) {
					debug.exception(Debug.TYPE_FINE, debugName, messages[3], ipse);
				}
				throw new Error();
			}
			if (debug != null) {
				debug.exit(Debug.TYPE_FINE, debugName, messages[0]);
			}
		}
		}
	}

	static {
		// Decodes the message table: each chunk is XOR-masked and followed by a
		// character holding the length of the next chunk.
		final String[] decoded = new String[21];
		int count = 0;
		final String[] blobs = { "", "" };
		final int[] firstLengths = { 19, 'T' };
		final int[] keys = { 115, 123 };
		for (int blob = 0; blob < blobs.length; blob++) {
			final String data = blobs[blob];
			final int length = data.length();
			int chunkLength = firstLengths[blob];
			int pos = -1;
			while (true) {
				pos++;
				if (data.isEmpty()) break;
				final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
				int index = 0;
				do {
					final int mask;
					// The mask cycles with period seven, so index 8 uses the same mask as index 1,
					// and each mask is further XORed with the per-blob key.
					switch (index % 7) {
					case 0:
						mask = 20;
						break;
					case 1:
						mask = 124;
						break;
					case 2:
						mask = 75;
						break;
					case 3:
						mask = 99;
						break;
					case 4:
						mask = 117;
						break;
					case 5:
						mask = 103;
						break;
					default:
						mask = 59;
						break;
					}
					chars[index] = (char) (chars[index] ^ (keys[blob] ^ mask));
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += chunkLength;
				if (pos >= length) {
					break;
				}
				chunkLength = data.charAt(pos);
			}
		}
		messages = decoded;
		// Every debug call in the class checks this field for null first, so logging is skipped
		// when no instance is returned.
		debug = Debug.getInstance(messages[13]);
		debugName = messages[12];
	}
}
