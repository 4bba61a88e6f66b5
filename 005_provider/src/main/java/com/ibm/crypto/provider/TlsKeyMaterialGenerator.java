/*
 * Derives TLS and SSL 3.0 session key material as a JCE key generator. engineInit accepts only a
 * TlsKeyMaterialParameterSpec, checks the master secret's format and packs the version into
 * protocolVersion, and engineGenerateKey then runs deriveKeyMaterial. That method expands the
 * master secret into one key block, by a PRF or the SSL 3.0 digest loop, and slices it in order
 * into client and server MAC keys, cipher keys and IVs. Exportable suites, marked by a nonzero
 * expanded key length, stretch their short cipher keys and derive IVs separately. Init must
 * precede generation, since the stored spec drives every later call.
 */
package com.ibm.crypto.provider;

import ibm.security.internal.spec.TlsKeyMaterialParameterSpec;
import ibm.security.internal.spec.TlsKeyMaterialSpec;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class TlsKeyMaterialGenerator extends KeyGeneratorSpi {

    /**
     * Major version in the high byte and minor in the low byte, so 3.1 becomes 0x0301 and versions
     * compare as plain integers.
     */
    private int protocolVersion;
    /**
     * Stays null until engineInit accepts a spec, which engineGenerateKey checks before deriving.
     */
    private TlsKeyMaterialParameterSpec parameters;
    private final static String providerAlgorithm;
    private final static String[] strings;

    //////////////////////////////////////////////////////////////////////////

    public TlsKeyMaterialGenerator() {
         // Construction fails with SecurityException unless IBMJCE reports this class as verified.
         if (!IBMJCE.isClassVerified(getClass())) {
	    throw new SecurityException(strings[0]);
	}
    }

    //////////////////////////////////////////////////////////////////////////

    protected void engineInit(SecureRandom random) {
	// Key material cannot be made without a spec, so init without parameters is rejected.
	throw new InvalidParameterException(strings[12]);
    }

    //////////////////////////////////////////////////////////////////////////

    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {

	try {
	    if (!(params instanceof TlsKeyMaterialParameterSpec)) {
	    	throw new InvalidAlgorithmParameterException(strings[13]);
	    }
	} catch (InvalidAlgorithmParameterException pe) {
	    throw pe;
	}

	try {
	    parameters = (TlsKeyMaterialParameterSpec) params;
	    // The master secret's getFormat() must equal a fixed format name, because getEncoded() is
	    // later used directly as the PRF secret.
	    if (!strings[16].equals(parameters.getMasterSecret().getFormat())) {
	    	throw new InvalidAlgorithmParameterException(strings[14]);
	    }
      	} catch (InvalidAlgorithmParameterException pe) {
	    throw pe;
       	}

	try {
	    protocolVersion = parameters.getMajorVersion();
     	    protocolVersion <<= 8;
	    protocolVersion |= parameters.getMinorVersion();
	    // Only 0x0300 through 0x0303 pass, for example 3.4 gives 0x0304 and is rejected.
	    if (protocolVersion < 0x0300 || protocolVersion > 0x0303) {
		throw new InvalidAlgorithmParameterException(strings[15]);
	    }
	} catch (InvalidAlgorithmParameterException pe) {
	    throw pe;
  	}
    }

    //////////////////////////////////////////////////////////////////////////

    protected void engineInit(int keySize, SecureRandom random) {
	throw new InvalidParameterException(strings[11]);
    }

    //////////////////////////////////////////////////////////////////////////

    protected SecretKey engineGenerateKey() {

	if (parameters == null) {
	    throw new IllegalStateException(strings[17]);
	}

	try {
	    return deriveKeyMaterial();
	} catch (GeneralSecurityException e) {
	    throw new ProviderException(e);
	}
    }

    //////////////////////////////////////////////////////////////////////////

    private SecretKey deriveKeyMaterial() throws GeneralSecurityException {

        // All six outputs start null, and any left unset, such as MACs for a skipped suite or IVs
        // when ivSize is 0, are passed as null into TlsKeyMaterialSpec.
        SecretKey mac = null; SecretKey mac2 = null;
	SecretKey key = null; SecretKey key2 = null;
	IvParameterSpec iv = null; IvParameterSpec iv2 = null;

	int posn = 0; int macSize = 0; int keySize = 0;
	int ivSize = 0; int ivBlockSize = 0; int expKeySize = 0;
	int keyBlockSize = 0; boolean isStrength = false;
	byte[] b1; byte[] keyBlock = null;
        MessageDigest md5 = null; MessageDigest sha = null;
	byte[] original = null; byte[] original2 = null;

	b1 = parameters.getMasterSecret().getEncoded();
	byte[] clientRandom = parameters.getClientRandom();
	byte[] serverRandom = parameters.getServerRandom();

	macSize = parameters.getMacKeyLength();

	expKeySize = parameters.getExpandedCipherKeyLength();
	isStrength = (expKeySize != 0);

	keySize = parameters.getCipherKeyLength();

	ivSize = parameters.getIvLength();

	/* Exportable suites derive their IVs separately, so they take no IV bytes from the key block. */
	keyBlockSize = (macSize * 2) + (keySize * 2) + (isStrength ? 0 : ivSize * 2);
    	keyBlock = new byte[keyBlockSize];

	String ba = parameters.getCipherName();

	// TLS 1.2 feeds server random then client random to the PRF, with the hash, hash length and
	// block size taken from the spec.
	if (protocolVersion >= 0x0303) {

	    byte[] seed = TlsPrf.concat(serverRandom, clientRandom);
	    keyBlock = TlsPrf.doTls12Prf(b1, TlsPrf.LABEL_KEY_EXPANSION,
			    seed, keyBlockSize, parameters.getPRFHashAlg(),
			    parameters.getPRFHashLength(),
			    parameters.getPRFBlockSize());

	} else if ((protocolVersion < 0x0301) &&
	    !(ba.toString().equals(strings[4]) ||
			    ba.toString().equals(strings[2]))) {

	    md5 = MessageDigest.getInstance(strings[7]);
	    sha = MessageDigest.getInstance(strings[1]);
	    byte[] gen = new byte[keyBlockSize];
	    ivBlockSize = 20;
	    byte[] ssl3Seed = new byte[ivBlockSize];
	    int idx = 0;
	    posn = 0;
	    int bytes = keyBlockSize;

	    // Each round hashes a pad from TlsPrf.ssl3Pad plus secret and randoms with sha, then md5
	    // over secret and that digest yields 16 bytes at offset idx*16. With 20-byte MACs, 16-byte
	    // keys and 16-byte IVs the block is 104 bytes: six full rounds fill 96 bytes, and a
	    // seventh copies the last 8.
	    while (bytes > 0) {

		sha.update(TlsPrf.ssl3Pad[idx]);
		sha.update(b1);
		sha.update(serverRandom);
		sha.update(clientRandom);
		sha.digest(ssl3Seed, 0, ivBlockSize);

		md5.update(b1);
		md5.update(ssl3Seed);
		if (bytes >= 16) {
		    md5.digest(gen, idx << 4, 16);
		} else {
		    // A short final round digests into the scratch buffer first, because md5 always
		    // produces 16 bytes and gen has room for fewer.
		    md5.digest(ssl3Seed, 0, 16);
		    System.arraycopy(ssl3Seed, 0, gen,
			    (idx << 4),
			    bytes);
		    break;
		}
		idx += 1;
		bytes -= 16; // decrement the byte counter
	    }
	    keyBlock = gen;
	} else {
	    md5 = MessageDigest.getInstance(strings[8]);
	    sha = MessageDigest.getInstance(strings[6]);
	    byte[] seed = TlsPrf.concat(serverRandom, clientRandom);
	    keyBlock = TlsPrf.doTls10Prf(b1, TlsPrf.LABEL_KEY_EXPANSION,
			    seed, keyBlockSize, md5, sha);
	}

	// Slicing order is client MAC, server MAC, client key, server key, client IV, server IV, with
	// posn tracking the next unread byte.
	posn = 0;
	/* Generate MAC keys. */
	if (!ba.toString().contains(strings[9])) {
	    if (macSize != 0) {
		byte[] clientMac = new byte[macSize];
		System.arraycopy(keyBlock, posn, clientMac,
			0, macSize);
		posn += macSize;

		mac = new SecretKeySpec(clientMac, strings[5]);

		System.arraycopy(keyBlock, posn,
		clientMac, 0, macSize);
		posn += macSize;

		mac2 = new SecretKeySpec(clientMac, strings[3]);
	    }

	    // A suite with no cipher key returns only its two MAC keys.
	    if (keySize == 0) {
		return (new TlsKeyMaterialSpec(mac, mac2));
	    }
	}
	String clientCipherAlg, serverCipherAlg;
	/* Generate cipher keys and IVs. */
	clientCipherAlg  = parameters.getCipherAlgorithm();
	serverCipherAlg  = clientCipherAlg;
	byte[] clientKey = new byte[keySize];
	System.arraycopy(keyBlock, posn, clientKey, 0,
		keySize);
	posn += keySize;

	byte[] serverKey = new byte[keySize];
	System.arraycopy(keyBlock, posn, serverKey, 0,
		keySize);
	posn += keySize;

	if (!isStrength) {
	    key = new SecretKeySpec(clientKey, clientCipherAlg);
	    key2 = new SecretKeySpec(serverKey, serverCipherAlg);

	    if (ivSize != 0) {
		byte[] ivdata = new byte[ivSize];
		byte[] initVector = ivdata;
		System.arraycopy(keyBlock, posn, initVector,
			0, ivSize);
		posn += ivSize;
		iv = new IvParameterSpec(ivdata);
		System.arraycopy(keyBlock, posn, initVector, 0, ivSize);
		posn += ivSize;
		iv2 = new IvParameterSpec(initVector);
	    }

	} else {
	    // Exportable suites are refused at 0x0302 and above with a RuntimeException.
	    if (protocolVersion >= 0x0302) {
                throw new RuntimeException( strings[10]);
	    } else if (protocolVersion == 0x0301) {

		byte[] derivedData;
		byte[] dss;
		byte[] ivdata;
		byte[] initVector;
		// These PRF calls use client random before server random, the reverse of the key-block
		// seed.
		byte[] seed = TlsPrf.concat(clientRandom, serverRandom);
		derivedData = TlsPrf.doTls10Prf(clientKey, TlsPrf.LABEL_CLIENT_WRITE_KEY,
			seed, expKeySize, md5, sha);
		key = new SecretKeySpec(derivedData, clientCipherAlg);

		derivedData = TlsPrf.doTls10Prf(serverKey, TlsPrf.LABEL_SERVER_WRITE_KEY,
			seed, expKeySize, md5, sha);
		key2 = new SecretKeySpec(derivedData, serverCipherAlg);

		if (ivSize != 0) {
		    ivdata = new byte[ivSize];
		    ivBlockSize = ivSize << 1;
		    // The IV block uses a null secret and is 2*ivSize bytes long: the first half is the
		    // client IV, the second the server IV.
		    dss = TlsPrf.doTls10Prf(null, TlsPrf.LABEL_IV_BLOCK, seed,
			ivBlockSize, md5, sha);
		    initVector = ivdata;
		    System.arraycopy(dss, 0, initVector, 0, ivSize);
		    iv = new IvParameterSpec(initVector);
		    System.arraycopy(dss, ivSize, initVector, 0, ivSize);
		    iv2 = new IvParameterSpec(initVector);
		}

	    } else {
		// Below 0x0301 an exportable key is the md5 digest of the short key and both randoms, cut
		// to expKeySize. expKeySize must fit in the digest, or arraycopy throws
		// IndexOutOfBoundsException.
		byte[] ID_derivedData = new byte[expKeySize];
		byte[] derivedData = ID_derivedData;
		md5.update(clientKey);
		md5.update(clientRandom);
		md5.update(serverRandom);
		original = md5.digest();
		System.arraycopy(original, 0, derivedData, 0, expKeySize);
		key  = new SecretKeySpec(derivedData, clientCipherAlg);

		// The server key swaps the random order, and since digest() resets md5, each computation
		// starts fresh.
		md5.update(serverKey);
		md5.update(serverRandom);
		md5.update(clientRandom);
		original = md5.digest();
		System.arraycopy(original, 0, derivedData, 0, expKeySize);
		key2 = new SecretKeySpec(derivedData, serverCipherAlg);

		if (ivSize != 0) {
		  byte[] initVector = new byte[ivSize];
		  byte[] IV_ID_derivedData = initVector;

		  // IVs use only the randoms, client then server for the client IV and the reverse for the
		  // server IV.
		  md5.update(clientRandom);
		  md5.update(serverRandom);
		  original2 = md5.digest();
		  System.arraycopy(original2, 0, IV_ID_derivedData, 0, ivSize);
		  iv = new IvParameterSpec(IV_ID_derivedData);

		  md5.update(serverRandom);
		  md5.update(clientRandom);
		  original2 = md5.digest();
		  System.arraycopy(original2, 0, IV_ID_derivedData, 0, ivSize);
		  iv2 = new IvParameterSpec(IV_ID_derivedData);
		}
	    }
	}

	return (new TlsKeyMaterialSpec(mac, mac2, key, iv, key2, iv2));
    }

    //////////////////////////////////////////////////////////////////////////

    /* Reverses the XOR masking applied to the string constants. */
    private static String decode(String encoded) {
	// Each character is XORed with a mask that repeats every five positions, and the result is
	// interned.
	char[] chars = encoded.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int mask;
	    switch (i % 5) {
	    case 0:
		mask = 112;
		break;
	    case 1:
		mask = 105;
		break;
	    case 2:
		mask = 81;
		break;
	    case 3:
		mask = 14;
		break;
	    default:
		mask = 115;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ mask);
	}
	return new String(chars).intern();
    }

    static {
	providerAlgorithm = decode("");
	String[] encoded = {
	    "", "", "", "", "", "", "", "", "",
	    "", "", "", "", "", "", "", "", ""
	};
	// Eighteen entries, matching encoded, and every index from 0 to 17 is read by the methods
	// above.
	String[] decoded = new String[18];
	for (int i = 0; i < decoded.length; i++) {
	    decoded[i] = decode(encoded[i]);
	}
	strings = decoded;
    }

}
