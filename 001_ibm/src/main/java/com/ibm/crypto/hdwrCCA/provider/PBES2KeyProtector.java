/*
 * Encrypts and decrypts token bytes and Java keys under a single password, using the
 * PBES2Core.HmacSHA1AndAES_128 cipher SPI wrapped in a CipherForKeyProtector. Each seal or wrap
 * draws a fresh 20-byte salt and builds a PBEKey from the stored password. The salt, iteration
 * count and IV travel with the result, so the matching unseal or unwrap can rebuild the same
 * cipher state. A static initializer fills a string table once per class load, and every method
 * reads its algorithm names, provider name and trace labels from it. The password array is the
 * only per-instance state all four operations share.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import com.ibm.misc.Debug;

/**
 * PBES2 Key Protector
 */

final class PBES2KeyProtector {

	// fields
	private final int ivLength = 16;
	private final int macIterations = 2;
	/**
	 * Holds the caller's array itself, not a copy, so any change the caller makes to it later
	 * alters every following seal, unseal, wrap and unwrap.
	 */
	private char[] password;			// Token password
	private byte[] keyBytes;
	/**
	 * Looked up by name from the installed security providers at class load; Security.getProvider
	 * returns null when no provider of that name is registered.
	 */
	private static Provider provider;
	private static Debug debug;			// Debug trace object
	/**
	 * Salt and iteration count are stored in each sealed result, so changing these constants
	 * affects only new seals; older tokens still unseal with the values they carry.
	 */
	private static final int saltLength = 20;
	private static final int digestLength = 20;
	private static final String providerClassName;
	private static final int ITERATION_COUNT = 1000;
	private static final String keyAlgorithm;
	private static final String cipherTransformation;
	private static final String cipherAlgorithm;
	private static final int KEY_SIZE = 128;
	private static String className;
	/**
	 * Table filled by the static initializer; the fields below and every debug trace label index
	 * into it, up to slot 24.
	 */
	private static final String[] strings;

	static {
		// Sized 25 to match the highest index read from the table, which is 24.
		String[] decoded = new String[25];
		int count = 0;
		// Two encoded blocks of length-prefixed parts, each block with its own key
		String source = "";
		int sourceLength = source.length();
		// The first part of the first block is three characters long; every later part length
		// comes from the character that follows the previous part.
		int partLength = 3;
		int index = -1;
		int blockKey = 43;
		boolean secondBlock = false;
		while (true) {
			index++;
			if (source.isEmpty()) break;
			// The loop starts with index at -1 and increments it first, so the first part begins
			// at offset 0.
			char[] chars = source.substring(index, index + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// Picks one of seven fixed masks by position, so the mask sequence repeats every
				// seven characters within a part.
				switch (pos % 7) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 68;
					break;
				case 2:
					mask = 27;
					break;
				case 3:
					mask = 18;
					break;
				case 4:
					mask = 91;
					break;
				case 5:
					mask = 84;
					break;
				default:
					mask = 22;
					break;
				}
				// Each character is XORed with the block key combined with the position mask, so
				// the same characters give different results in the two blocks.
				chars[pos] = (char) (chars[pos] ^ (blockKey ^ mask));
				pos++;
			} while (pos < chars.length);
			// Interning lets the table entries share instances with equal string constants
			// elsewhere.
			decoded[count++] = new String(chars).intern();

			// Skips past the part just read; the next character, if any, is the length of the
			// following part.
			index += partLength;
			if (index < sourceLength) {
				partLength = source.charAt(index);
				continue;
			}
			// Ends after the second block is used up; after the first block, control falls through
			// to load the second one.
			if (secondBlock) {
				break;
			}
			// Resets the cursor state for the second block, which starts with a four-character
			// part and its own key.
			source = "";
			sourceLength = source.length();
			partLength = 4;
			index = -1;
			blockKey = 2;
			secondBlock = true;
		}
		strings = decoded;
		keyAlgorithm = strings[0];
		// The transformation used to build the PBEKey and the algorithm name given to the cipher
		// come from the same table entry.
		cipherTransformation = strings[14];
		cipherAlgorithm = strings[14];
		providerClassName = strings[18];
		provider = Security.getProvider(strings[13]);
		debug = Debug.getInstance(strings[4]);
		className = strings[6];
	}

	/**
	 * Build a PBES2 key protector for the supplied password
	 * 
	 * @param password PBE password
	 */
	protected PBES2KeyProtector(char[] password)
	{
		// Traces entry before the null check, so even a rejected null password is logged.
		if (debug != null) debug.entry(0x4000, className, strings[21], password);

		// A null password is rejected at construction, so the later methods never have to check
		// for it.
		if (password == null) {
			if (debug != null) debug.text(0x4000, className, strings[1], strings[11]);
			throw new IllegalArgumentException(strings[17]);
		}

		this.password = password;

		if (debug != null) debug.exit(0x4000, className, strings[1]);
	}

	/**
	 * Cleanup key bytes
	 */
	@Override
	protected void finalize()
	{
		if (debug != null) debug.entry(0x4000, className, strings[20]);

		if (keyBytes != null) {
			Arrays.fill(keyBytes, (byte)0);
			keyBytes = null;
		}

		if (debug != null) debug.exit(0x4000, className, strings[12]);
	}

	/**
	 * Seal a token using this protector's key
	 * 
	 * @param tokenBytes bytes to be protected
	 * 
	 * @exception Exception on error
	 */
	protected SealedTokenForKeyProtectorS2 sealToken(byte[] tokenBytes)
	throws Exception
	{
		if (debug != null) debug.entry(0x4000, className, strings[3], tokenBytes);

		// generate random salt
		SecureRandom random;
		try {
			// Falls back to the platform default SecureRandom when the named algorithm is not
			// available, instead of failing the seal.
			random = SecureRandom.getInstance(strings[9]);
		} catch (NoSuchAlgorithmException e) {
			if (debug != null) debug.exception(0x4000, className, strings[22], e);
			random = new SecureRandom();
		}

		// A new random salt per call means sealing the same bytes twice gives different
		// ciphertexts.
		byte[] salt = new byte[saltLength];
		random.nextBytes(salt);

		// Initialize a new PBE cipher using a new random salt.
		PBEParameterSpec params = new PBEParameterSpec(salt, ITERATION_COUNT);
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
		// Derives the key material from the password and salt-independent spec; the salt and
		// iterations are supplied later through params at init.
		PBEKey pbeKey = new PBEKey(pbeKeySpec, cipherTransformation);
		java.util.Arrays.fill(pbeKeySpec.getPassword(), ' ');

		// Create cipher to seal data
		PBES2Core.HmacSHA1AndAES_128 cipherSpi = new PBES2Core.HmacSHA1AndAES_128();
		// A fresh SPI and cipher per call keep concurrent calls on one protector from sharing
		// cipher state.
		Cipher cipher = new CipherForKeyProtector(cipherSpi, provider, cipherAlgorithm);
		cipher.init(Cipher.ENCRYPT_MODE, pbeKey, params, null);
		byte[] sealedData = cipher.doFinal(tokenBytes, 0, tokenBytes.length);

		// Keep the generated IV together with the salt
		byte[] iv = cipher.getIV();
		// The IV is read back after encryption, because the first spec held none and decryption
		// needs the exact IV used here.
		IvParameterSpec ivParms = new IvParameterSpec(iv);
		// Rebuilds the spec with the same salt and count plus the IV, giving unsealToken all it
		// needs to reinitialize.
		params = new PBEParameterSpec(salt, ITERATION_COUNT, ivParms);

		// Construct sealed token containing all artifacts
		SealedTokenForKeyProtectorS2 sealedToken = new SealedTokenForKeyProtectorS2(sealedData, params);

		if (debug != null) debug.exit(0x4000, className, strings[22], sealedToken);
		return sealedToken;
	}

	/**
	 * Unseal the token bytes using this protector's key
	 * 
	 * @param sealedToken token to be unprotected
	 * 
	 * @exception UnrecoverableKeyException if the token cannot be unsealed
	 * @exception NoSuchAlgorithmException if a required algorithm is not available
	 */
	protected byte[] unsealToken(SealedTokenForKeyProtectorS2 sealedToken)
	throws UnrecoverableKeyException, NoSuchAlgorithmException
	{
		if (debug != null) debug.entry(0x4000, className, strings[8], sealedToken);

		try {
			// Get persistent data from sealed token
			PBEParameterSpec params = sealedToken.getParameterSpec();
			// The key is rebuilt from the current password; if it differs from the one used at
			// sealing, decryption fails in doFinal.
			PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
			PBEKey pbeKey = new PBEKey(pbeKeySpec, cipherTransformation);
			java.util.Arrays.fill(pbeKeySpec.getPassword(), ' ');

			// Create cipher to unseal data
			PBES2Core.HmacSHA1AndAES_128 cipherSpi = new PBES2Core.HmacSHA1AndAES_128();
			Cipher cipher = new CipherForKeyProtector(cipherSpi, provider, cipherAlgorithm);
			// Uses the salt, iteration count and IV stored in the token by sealToken.
			cipher.init(Cipher.DECRYPT_MODE, pbeKey, params, null);
			byte[] tokenBytes = cipher.doFinal(sealedToken.getSealedData(), 0, sealedToken.getSealedData().length);

			if (debug != null) debug.exit(0x4000, className, strings[7], tokenBytes);
			return tokenBytes;
		} catch (NoSuchPaddingException e) {
			if (debug != null) debug.exception(0x4000, className, strings[7], e);
			// Every checked cryptographic failure is mapped to UnrecoverableKeyException with the
			// original message, so callers handle one exception type; NoSuchAlgorithmException
			// still passes through as declared.
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IllegalBlockSizeException e) {
			if (debug != null) debug.exception(0x4000, className, strings[7], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidParameterException e) {
			if (debug != null) debug.exception(0x4000, className, strings[7], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidAlgorithmParameterException e) {
			if (debug != null) debug.exception(0x4000, className, strings[7], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidKeyException e) {
			if (debug != null) debug.exception(0x4000, className, strings[7], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidKeySpecException e) {
			if (debug != null) debug.exception(0x4000, className, strings[7], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (BadPaddingException e) {
			if (debug != null) debug.exception(0x4000, className, strings[7], e);
			throw new UnrecoverableKeyException(e.getMessage());
		}
	}

	/**
	 * Wrap a key using this protector's key
	 * 
	 * @param key to be protected
	 * 
	 * @exception Exception on error
	 */
	protected SealedObject wrapKey(Key key)
	throws Exception
	{
		if (debug != null) debug.entry(0x4000, className, strings[23], key);

		// generate random salt
		SecureRandom random;
		try {
			// Same fallback as in sealToken: the default SecureRandom is used when the named
			// algorithm is missing.
			random = SecureRandom.getInstance(strings[19]);
		} catch (NoSuchAlgorithmException e) {
			if (debug != null) debug.exception(0x4000, className, strings[16], e);
			random = new SecureRandom();
		}

		byte[] salt = new byte[saltLength];
		random.nextBytes(salt);

		// Initialize a new PBE cipher using a new random salt.
		PBEParameterSpec params = new PBEParameterSpec(salt, ITERATION_COUNT);
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
		PBEKey pbeKey = new PBEKey(pbeKeySpec, cipherTransformation);
		java.util.Arrays.fill(pbeKeySpec.getPassword(), ' ');

		// Create cipher to seal data
		PBES2Core.HmacSHA1AndAES_128 cipherSpi = new PBES2Core.HmacSHA1AndAES_128();
		Cipher cipher = new CipherForKeyProtector(cipherSpi, provider, cipherAlgorithm);
		// No IV is given here; SealedObject records the cipher's parameters when it is built, and
		// unwrapKey reads them back.
		cipher.init(Cipher.ENCRYPT_MODE, pbeKey, params);
		// SealedObject serializes the key and encrypts the serialized bytes with the initialized
		// cipher.
		SealedObject sealedKey = new SealedObject(key, cipher);

		if (debug != null) debug.exit(0x4000, className, strings[16], sealedKey);
		return sealedKey;
	}

	/**
	 * Unwrap the sealed key using this protector's key
	 * 
	 * @param sealedKey object containing key to be unprotected
	 * 
	 * @exception UnrecoverableKeyException if the sealed key cannot be unsealed
	 * @exception NoSuchAlgorithmException if a required algorithm is not available
	 */
	protected Key unwrapKey(SealedObject sealedKey)
	throws NoSuchAlgorithmException, UnrecoverableKeyException
	{
		if (debug != null) debug.entry(0x4000, className, strings[5], sealedKey);

		try {
			// Build the PBE key from the password
			PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
			// Uses a different table entry from the one sealToken, unsealToken and wrapKey pass
			// when they build their PBEKey.
			PBEKey pbeKey = new PBEKey(pbeKeySpec, strings[24]);
			java.util.Arrays.fill(pbeKeySpec.getPassword(), ' ');
			AlgorithmParameters parms; 
			SealedObjectForKeyProtectorS2 sokp;
			// A plain SealedObject is wrapped in SealedObjectForKeyProtectorS2 so its stored
			// parameters can be read through getParameters.
			if (!(sealedKey instanceof SealedObjectForKeyProtectorS2)) {
				sokp = new SealedObjectForKeyProtectorS2(sealedKey);
			}
			else {
				sokp = (SealedObjectForKeyProtectorS2) sealedKey;
			}
			parms = sokp.getParameters();

			// Sealing parameters are required for decryption
			if (parms == null) {
				// Without the sealing parameters the salt, iterations and IV cannot be recovered,
				// so the key is reported as unrecoverable.
				if (debug != null) debug.text(0x4000, className, strings[15], strings[10]);
				throw new UnrecoverableKeyException(strings[2]);
			}

			// Get the decryption cipher
			PBES2Core.HmacSHA1AndAES_128 cipherSpi = new PBES2Core.HmacSHA1AndAES_128();
			// Initialized straight from the stored AlgorithmParameters, so decryption repeats what
			// the cipher used at wrap time.
			Cipher cipher = new CipherForKeyProtector(cipherSpi, provider, cipherAlgorithm);
			cipher.init( Cipher.DECRYPT_MODE, pbeKey, parms);

			// Execute decryption processing
			Key unwrappedKey = (Key) sokp.getObject(cipher);

			// The cast to Key happens before this trace; a sealed object that is not a Key throws
			// ClassCastException, which none of the catches below handle.
			if (debug != null) debug.exit(0x4000, className, strings[15], unwrappedKey);
			return unwrappedKey;
		} catch (IOException e) {
			if (debug != null) debug.exception(0x4000, className, strings[15], e);
			// Read and class-loading failures during deserialization are reported the same way as
			// cryptographic failures, as UnrecoverableKeyException.
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (ClassNotFoundException e) {
			if (debug != null) debug.exception(0x4000, className, strings[15], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidKeyException e) {
			if (debug != null) debug.exception(0x4000, className, strings[15], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidKeySpecException e) {
			if (debug != null) debug.exception(0x4000, className, strings[15], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (NoSuchPaddingException e) {
			if (debug != null) debug.exception(0x4000, className, strings[15], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (IllegalBlockSizeException e) {
			if (debug != null) debug.exception(0x4000, className, strings[15], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (InvalidAlgorithmParameterException e) {
			if (debug != null) debug.exception(0x4000, className, strings[15], e);
			throw new UnrecoverableKeyException(e.getMessage());
		} catch (BadPaddingException e) {
			if (debug != null) debug.exception(0x4000, className, strings[15], e);
			throw new UnrecoverableKeyException(e.getMessage());
		}
	}

}
