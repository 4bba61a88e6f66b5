/*
 * Protects keys under a password. Each encryption path draws an 8-byte random salt and derives a
 * PBE key from the stored password with 200,000 iterations. It then emits either a DER-encoded
 * EncryptedPrivateKeyInfo or a SealedObjectForKeyProtector. The decryption paths read the
 * algorithm and PBE parameters back from that structure, refuse iteration counts above
 * MAX_ITERATION_COUNT, and turn parse and crypto failures into UnrecoverableKeyException. One
 * decryption branch instead calls verifyAndUnmaskKey, which removes a digest-chain XOR mask and
 * checks a trailing digest. Messages, algorithm names and provider names are read from the strings
 * table filled once in the static block.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.EncryptedPrivateKeyInfo;
import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SealedObject;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

final class PbeKeyProtector
{
	private static final String EXTRA_TEXT;
	private static final String SPARE_TEXT;
	private static final String RESERVE_TEXT;

	/**
	 * Upper bound on the iteration count accepted from stored parameters by the decryption paths;
	 * each encryption path itself uses 200,000.
	 */
	private static final int MAX_ITERATION_COUNT = 5000000;            
	private static final int ITERATION_COUNT = 200000;
	private static final int SHA_ITERATION_COUNT = ITERATION_COUNT;
	/**
	 * Length in bytes of the salt, of each mask block and of the trailing check digest in the
	 * layout read by verifyAndUnmaskKey.
	 */
	private static final int SHA_DIGEST_LENGTH = 20;
	/**
	 * Kept by reference, not copied, so later changes the caller makes to the array are seen by
	 * every later call.
	 */
	private char[] password;
	/**
	 * Holds two bytes per password char and is set only inside verifyAndUnmaskKey, which zeroes
	 * and nulls it once the check digest has consumed it; finalize clears it if it was left set.
	 */
	private byte[] derivedKeyBytes;
	
	private static final String strings[];

	static {
		RESERVE_TEXT = decode("");
		EXTRA_TEXT = decode("");
		SPARE_TEXT = decode("");
		// Table of 31 entries that the methods below index for messages, algorithm names and
		// provider names.
		String[] s = new String[31];
		for (int msgNum = 0; msgNum < s.length; msgNum++) {
			s[msgNum] = decode("");
		}
		strings = s;
	}

	// Reverses the XOR masking of the stored strings
	private static String decode(String s0) {
		char[] carr = s0.toCharArray();
		int clen = carr.length;
		for (int k=0; k<clen; k++) {
			switch (k%5) {
			case 0: carr[k] = (char) (carr[k] ^ 39); break;
			case 1: carr[k] = (char) (carr[k] ^ 89); break;
			case 2: carr[k] = (char) (carr[k] ^ 93); break;
			case 3: carr[k] = (char) (carr[k] ^ 10); break;
			case 4: carr[k] = (char) (carr[k] ^ 84); break;
			}
		}
		return (new String(carr)).intern();
	}

	/**
	 * A null password is rejected here, so every method may read password.length and copy the
	 * array without its own null check.
	 */
	PbeKeyProtector(char[] password) {
		if (password == null) throw new IllegalArgumentException(strings[19]);
		this.password = password;
	}

	/**
	 * Wipes any derived password bytes that verifyAndUnmaskKey did not reach the point of
	 * clearing.
	 */
	protected void finalize() {
		if (derivedKeyBytes != null) {
			Arrays.fill(derivedKeyBytes, (byte)0);
			derivedKeyBytes = null;
		}
	}

	byte[] encryptPrivateKey(PrivateKey key) throws Exception {
		PBEParameterSpec pbeSpec = null;
		PBEKeySpec pbeKeySpecPassword = null;
		PBEKey pbeKeyPassword = null;
		PBEWithMD5AndTripleDESCipher cipher = null;
		SecureRandom random = null;
		// Falls back to the default SecureRandom when the named algorithm is not installed, so a
		// random salt is still drawn.
		try {
			random = SecureRandom.getInstance(strings[2]);
		} catch (NoSuchAlgorithmException e) {
			random = new SecureRandom();
		}
		// A fresh salt on each call means encrypting the same key twice gives different output.
		byte[] salt = new byte[8];
		random.nextBytes(salt);
		pbeSpec = new PBEParameterSpec(salt,  ITERATION_COUNT);
		pbeKeySpecPassword = new PBEKeySpec(password);
		pbeKeyPassword = new PBEKey(pbeKeySpecPassword, strings[0]);
		Arrays.fill(pbeKeySpecPassword.getPassword(), (char) 32);        
		cipher = new PBEWithMD5AndTripleDESCipher();
		cipher.engineInit(Cipher.ENCRYPT_MODE, pbeKeyPassword, pbeSpec, null);
		byte[] data = key.getEncoded();
		byte[] encryptedKey = cipher.engineDoFinal(data, 0, data.length);
		// The salt and iteration count are encoded into the AlgorithmId, so a reader can rebuild
		// the same PBE key from the stored structure alone.
		PBEParameters pbeParams = new PBEParameters();
		pbeParams.engineInit(pbeSpec);
		AlgorithmId algId = new AlgorithmId(strings[1], pbeParams.engineGetEncoded());
		EncryptedPrivateKeyInfo encryptedPrivateKeyInfo = new EncryptedPrivateKeyInfo(algId, encryptedKey);
		DerOutputStream out = new DerOutputStream();
		encryptedPrivateKeyInfo.encode(out);
		byte[] eoData = out.toByteArray();
		return eoData;
	}

	/**
	 * Chooses a decryption path by comparing the algorithm OID string with three table entries. It
	 * then reads the key algorithm from the recovered PKCS#8 bytes and builds the key with a
	 * KeyFactory.
	 */
	Key decryptPrivateKey(EncryptedPrivateKeyInfo encryptedPKInfo)
	throws UnrecoverableKeyException, NoSuchAlgorithmException
	{
		Key key = null;
		PKCS8EncodedKeySpec keySpec = null;
		PBEParameterSpec pbeSpec = null;
		PBEKeySpec pbeKeySpecPassword = null;  
		PBEKey pbeKeyPassword = null;
		byte[] encodedKey = null;
		String algName = null;  
		KeyFactory factory = null;
		try {
			AlgorithmId encryptAlgId = encryptedPKInfo.getAlgorithmId();
			algName = encryptAlgId.getOID().toString();  
			if (algName.equals(strings[18])) {
				encodedKey = verifyAndUnmaskKey(encryptedPKInfo.getEncryptedData());
			} else if (algName.equals(strings[8])) {
				PBEParameters pbeParams = new PBEParameters();
				pbeParams.engineInit(encryptedPKInfo.getAlgorithmId().getParameters());
				if (pbeParams == null) throw new IOException(strings[12]);             
				pbeSpec = (PBEParameterSpec)pbeParams.engineGetParameterSpec(Class.forName(strings[16]));
				// Rejects stored parameters whose iteration count exceeds 5,000,000 before any key
				// derivation, which bounds the work one stored structure can demand.
				if (pbeSpec.getIterationCount() > MAX_ITERATION_COUNT) throw new IOException(strings[17]);       
				pbeKeySpecPassword = new PBEKeySpec(password);  
				pbeKeyPassword = new PBEKey(pbeKeySpecPassword, strings[11]);
				Arrays.fill(pbeKeySpecPassword.getPassword(), (char) 32);
				PBEWithMD5AndTripleDESCipher cipher = new PBEWithMD5AndTripleDESCipher();
				cipher.engineInit(Cipher.DECRYPT_MODE, pbeKeyPassword, pbeSpec, null); 
				encodedKey = cipher.engineDoFinal(encryptedPKInfo.getEncryptedData(), 0, encryptedPKInfo.getEncryptedData().length);
			} else if (algName.equals(strings[13])) {
				PBEParameters pbeParams = new PBEParameters();
				pbeParams.engineInit(encryptedPKInfo.getAlgorithmId().getParameters()); 
				pbeSpec = (PBEParameterSpec)pbeParams.engineGetParameterSpec(Class.forName(strings[15]));
				if (pbeSpec.getIterationCount() > MAX_ITERATION_COUNT) throw new IOException(strings[17]);
				pbeKeySpecPassword = new PBEKeySpec(password);  
				pbeKeyPassword = new PBEKey(pbeKeySpecPassword, strings[9]);
				Arrays.fill(pbeKeySpecPassword.getPassword(), (char) 32);
				PBEWithSHAAnd3KeyTripleDESCipher cipher = new PBEWithSHAAnd3KeyTripleDESCipher();
				cipher.engineInit(Cipher.DECRYPT_MODE, pbeKeyPassword, pbeSpec, null); 
				encodedKey = cipher.engineDoFinal(encryptedPKInfo.getEncryptedData(), 0, encryptedPKInfo.getEncryptedData().length);              
			} else throw new UnrecoverableKeyException(strings[14]); 
			// The key algorithm comes from the PKCS#8 structure inside the decrypted bytes, not
			// from the encryption AlgorithmId.
			String keyAlg = new PrivateKeyInfo(encodedKey).getAlgorithmId().getOID().toString();
			try {
				// IBMJCE is tried first. If it lacks the algorithm, a second named provider is
				// tried, and if that provider is not installed the original
				// NoSuchAlgorithmException is rethrown.
				factory = KeyFactory.getInstance(keyAlg, IBMJCE.getInstance());
			} catch (NoSuchAlgorithmException nsae) {
				try {
					factory = KeyFactory.getInstance(keyAlg, strings[10]);
				}
				catch (NoSuchProviderException e) {
					throw nsae;
				}
			}
			keySpec = new PKCS8EncodedKeySpec(encodedKey);
			key = factory.generatePrivate(keySpec);
		} catch (NoSuchAlgorithmException nsae) {
			throw nsae;              
		} catch (IOException ioe) {
			throw new UnrecoverableKeyException(ioe.getMessage());
		} catch (ClassNotFoundException cnfe) {
			throw new UnrecoverableKeyException(cnfe.getMessage());
		} catch (GeneralSecurityException gse) {
			throw new UnrecoverableKeyException(gse.getMessage());
		}
		return key;
	}	

	/**
	 * Follows the same flow as encryptPrivateKey but uses PBEWithSHAAnd3KeyTripleDESCipher and its
	 * own table entries for the random, key and AlgorithmId names.
	 */
	byte[] encryptPrivateKeyWithSha(PrivateKey key) throws Exception {
		PBEParameterSpec pbeSpec = null;
		PBEKeySpec pbeKeySpecPassword = null;
		PBEKey pbeKeyPassword = null;
		PBEWithSHAAnd3KeyTripleDESCipher cipher = null;
		SecureRandom random = null;
		try {
			random = SecureRandom.getInstance(strings[21]);
		} catch (NoSuchAlgorithmException e) {
			random = new SecureRandom();
		}
		byte[] salt = new byte[8];
		random.nextBytes(salt);
		pbeSpec = new PBEParameterSpec(salt,  SHA_ITERATION_COUNT);
		pbeKeySpecPassword = new PBEKeySpec(password);
		pbeKeyPassword = new PBEKey(pbeKeySpecPassword, strings[20]);
		Arrays.fill(pbeKeySpecPassword.getPassword(), (char) 32);
		cipher = new PBEWithSHAAnd3KeyTripleDESCipher();
		cipher.engineInit(Cipher.ENCRYPT_MODE, pbeKeyPassword, pbeSpec, null);
		byte[] data = key.getEncoded();
		byte[] encryptedKey = cipher.engineDoFinal(data, 0, data.length);
		PBEParameters pbeParams = new PBEParameters();
		pbeParams.engineInit(pbeSpec);
		AlgorithmId algId = new AlgorithmId(strings[22], pbeParams.engineGetEncoded());
		EncryptedPrivateKeyInfo encryptedPrivateKeyInfo = new EncryptedPrivateKeyInfo(algId, encryptedKey);
		DerOutputStream out = new DerOutputStream();
		encryptedPrivateKeyInfo.encode(out);
		byte[] eoData = out.toByteArray();
		return eoData;
	}

	// Input layout: salt (digest length) | masked key | digest of password and key (digest length)
	byte[] verifyAndUnmaskKey(byte[] saltAndMaskedKeyAndHash) throws UnrecoverableKeyException, NoSuchAlgorithmException {
		int numBlocks = 0;    
		byte[] saltBytes = null, keyMask = null, maskedKeyBytes = null, xoreddata = null, compareHash = null;
		MessageDigest md = null;
		try {
			// IBMJCE is tried first, then a named provider; a missing provider becomes
			// NoSuchAlgorithmException.
			md = MessageDigest.getInstance(strings[3], IBMJCE.getInstance());
		} catch (NoSuchAlgorithmException nsae) {
			try {
				md = MessageDigest.getInstance(strings[6], strings[5]);
			} catch (NoSuchProviderException nspe) {
				throw new NoSuchAlgorithmException(strings[7]);
			}
		}
		saltBytes = new byte[SHA_DIGEST_LENGTH];
		System.arraycopy(saltAndMaskedKeyAndHash, 0, saltBytes, 0, SHA_DIGEST_LENGTH);
		// Everything between the salt and the trailing digest is the masked key; for example, an
		// 85-byte input leaves 85 - 20 - 20 = 45 masked bytes.
		int maskedKeyBytesLength = (saltAndMaskedKeyAndHash.length - SHA_DIGEST_LENGTH - SHA_DIGEST_LENGTH);
		// Ceiling division: 45 bytes give 2 full blocks plus 5 leftover bytes, so numBlocks
		// becomes 3.
		numBlocks = maskedKeyBytesLength / SHA_DIGEST_LENGTH;
		if (maskedKeyBytesLength % SHA_DIGEST_LENGTH != 0) {
			numBlocks++;
		}
		maskedKeyBytes = new byte[maskedKeyBytesLength];
		System.arraycopy(saltAndMaskedKeyAndHash, SHA_DIGEST_LENGTH, maskedKeyBytes, 0, maskedKeyBytesLength);   
		keyMask = new byte[maskedKeyBytes.length];
		// Each char is split big-endian into two bytes, so n chars yield 2n bytes; for example,
		// 'A' (0x0041) becomes 0x00, 0x41.
		derivedKeyBytes = new byte[2 * password.length];
		for (int i = 0, j = 0; i < password.length; i++) {
			derivedKeyBytes[j++] = (byte) (password[i] >> 8);
			derivedKeyBytes[j++] = (byte) password[i]; 
		}                
		// The mask is a digest chain seeded by the salt: block 1 is digest(password bytes, salt),
		// and each later block is digest(password bytes, previous block).
		byte[] digest = saltBytes;
		for (int i = 0, nextBlockStartIndex = 0; i < numBlocks; nextBlockStartIndex += SHA_DIGEST_LENGTH, i++) {
			md.update(derivedKeyBytes);
			md.update(digest);
			digest = md.digest();
			md.reset();
			// Only the last block may be partial; with 45 masked bytes, the third pass copies just
			// 45 - 40 = 5 bytes of its digest.
			if (i < numBlocks - 1) {
				System.arraycopy(digest, 0, keyMask, nextBlockStartIndex, digest.length);
			} else {
				System.arraycopy(digest, 0, keyMask, nextBlockStartIndex, keyMask.length - nextBlockStartIndex);
			}
		}
		xoreddata = new byte[maskedKeyBytes.length];
		for (int i = 0; i < xoreddata.length; i++) {
			xoreddata[i] = (byte) (maskedKeyBytes[i] ^ keyMask[i]);
		}
		// The check digest covers the password bytes and the unmasked key, so a wrong password or
		// altered data changes it.
		md.update(derivedKeyBytes);
		// Password bytes are wiped as soon as the digest has taken them, before the comparison can
		// throw.
		Arrays.fill(derivedKeyBytes, (byte) 0);
		derivedKeyBytes = null;
		md.update(xoreddata);
		compareHash = md.digest();
		md.reset();
		// Compares against the bytes that follow the masked key; the first differing byte throws.
		for (int i = 0; i < compareHash.length; i++) {
			if (compareHash[i] != saltAndMaskedKeyAndHash[SHA_DIGEST_LENGTH + maskedKeyBytesLength + i]) {
				throw new UnrecoverableKeyException(strings[4]);
			}
		}
		return xoreddata;
	}

	/**
	 * Wraps the key in a SealedObjectForKeyProtector whose cipher is set up with a fresh 8-byte
	 * salt and 200,000 iterations. unsealKey later reads those parameters back from the sealed
	 * object.
	 */
	SealedObject sealKey(Key key) throws Exception {
		PBEParameterSpec pbeSpec = null;
		PBEKeySpec pbeKeySpecPassword = null;
		PBEKey pbeKeyPassword = null;
		PBEWithMD5AndTripleDESCipher cipher = null;
		SecureRandom random = null;
		try {
			random = SecureRandom.getInstance(strings[23]);
		} catch (NoSuchAlgorithmException e) {
			random = new SecureRandom();
		}
		byte[] salt = new byte[8];
		random.nextBytes(salt);
		pbeSpec = new PBEParameterSpec(salt,  ITERATION_COUNT);
		pbeKeySpecPassword = new PBEKeySpec(password);
		pbeKeyPassword = new PBEKey(pbeKeySpecPassword, strings[25]);
		pbeKeySpecPassword.clearPassword();
		cipher = new PBEWithMD5AndTripleDESCipher();
		CipherForKeyProtector pc = new CipherForKeyProtector(cipher, IBMJCE.getInstance(), strings[24]);
		pc.init(Cipher.ENCRYPT_MODE, pbeKeyPassword, pbeSpec);        
		return new SealedObjectForKeyProtector(key, pc);
	}

	/**
	 * Accepts any SealedObject and rewraps a plain one so its parameters and key can be read;
	 * maxLength is passed unchanged to getKey.
	 */
	Key unsealKey(SealedObject sealedKeyObj, int maxLength) throws NoSuchAlgorithmException, UnrecoverableKeyException {
		SealedObjectForKeyProtector soForKeyProtector = null;
		PBEKeySpec pbeKeySpecPassword = null;  
		PBEKey pbeKeyPassword = null;
		try {
			pbeKeySpecPassword = new PBEKeySpec(password);  
			pbeKeyPassword = new PBEKey(pbeKeySpecPassword, strings[29]);
			pbeKeySpecPassword.clearPassword();
			if (! (sealedKeyObj instanceof SealedObjectForKeyProtector)) {
				soForKeyProtector = new SealedObjectForKeyProtector(sealedKeyObj);
			} else {
				soForKeyProtector = (SealedObjectForKeyProtector) sealedKeyObj;
			}
			AlgorithmParameters algParams = soForKeyProtector.getParameters();
			// A sealed object without parameters gives no salt or iteration count, so it is
			// rejected before any key derivation.
			if (algParams == null) throw new UnrecoverableKeyException(strings[30]);             
			PBEParameterSpec pbeParameterspec = null;
			try {
				pbeParameterspec = algParams.getParameterSpec(PBEParameterSpec.class);
			}
			catch (InvalidParameterSpecException e) {
				throw new IOException(strings[28]);
			}
			// Applies the same 5,000,000 iteration cap as the private-key decryption paths.
			if (pbeParameterspec.getIterationCount() > MAX_ITERATION_COUNT)
				throw new IOException(strings[27]); 
			PBEWithMD5AndTripleDESCipher cipher = new PBEWithMD5AndTripleDESCipher();
			CipherForKeyProtector pc = new CipherForKeyProtector(cipher, IBMJCE.getInstance(), strings[26]);
			pc.init(Cipher.DECRYPT_MODE, pbeKeyPassword, algParams); 
			return soForKeyProtector.getKey(pc, maxLength);
		} catch (NoSuchAlgorithmException nsae) {
			throw nsae;              
		} catch (IOException ioe) {
			throw new UnrecoverableKeyException(ioe.getMessage());
		} catch (ClassNotFoundException cnfe) {
			throw new UnrecoverableKeyException(cnfe.getMessage());
		} catch (GeneralSecurityException gse) {
			throw new UnrecoverableKeyException(gse.getMessage());        
		}
	}
}
