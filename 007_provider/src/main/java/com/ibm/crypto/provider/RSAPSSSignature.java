package com.ibm.crypto.provider;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.DigestException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;
import java.util.Hashtable;

import javax.crypto.BadPaddingException;

/**
 * Implements the RSA-PSS signature scheme (EMSA-PSS encoding with MGF1) as a
 * SignatureSpi.
 */
public class RSAPSSSignature extends SignatureSpi
{

	protected java.security.SecureRandom random;

	private static final String[] strings;

	static
	{
		String[] data = new String[36];
		String[] result = data;
		int resultIndex = 0;
		String oldString = new String("");
		int tmpInt = -1;
		char[] cA;
		String b;
		mainwhile: while (true)
		{
			cA = prepareChars(oldString);
			b = decodeString(cA);
			switch (tmpInt)
			{
			case 0:
				result[resultIndex] = b;
				result = data;
				resultIndex = 2;
				oldString = new String("");
				tmpInt = 1;
				continue mainwhile;

			case 1:
				result[resultIndex] = b;
				result = data;
				resultIndex = 3;
				oldString = new String("");
				tmpInt = 2;
				continue mainwhile;

			case 2:
				result[resultIndex] = b;
				result = data;
				resultIndex = 4;
				oldString = new String("");
				tmpInt = 3;
				continue mainwhile;

			case 3:
				result[resultIndex] = b;
				result = data;
				resultIndex = 5;
				oldString = new String("");
				tmpInt = 4;
				continue mainwhile;

			case 4:
				result[resultIndex] = b;
				result = data;
				resultIndex = 6;
				oldString = new String("");
				tmpInt = 5;
				continue mainwhile;

			case 5:
				result[resultIndex] = b;
				result = data;
				resultIndex = 7;
				oldString = new String("");
				tmpInt = 6;
				continue mainwhile;

			case 6:
				result[resultIndex] = b;
				result = data;
				resultIndex = 8;
				oldString = new String("");
				tmpInt = 7;
				continue mainwhile;

			case 7:
				result[resultIndex] = b;
				result = data;
				resultIndex = 9;
				oldString = new String("");
				tmpInt = 8;
				continue mainwhile;

			case 8:
				result[resultIndex] = b;
				result = data;
				resultIndex = 10;
				oldString = new String("");
				tmpInt = 9;
				continue mainwhile;

			case 9:
				result[resultIndex] = b;
				result = data;
				resultIndex = 11;
				oldString = new String("");
				tmpInt = 10;
				continue mainwhile;

			case 10:
				result[resultIndex] = b;
				result = data;
				resultIndex = 12;
				oldString = new String("");
				tmpInt = 11;
				continue mainwhile;

			case 11:
				result[resultIndex] = b;
				result = data;
				resultIndex = 13;
				oldString = new String("");
				tmpInt = 12;
				continue mainwhile;

			case 12:
				result[resultIndex] = b;
				result = data;
				resultIndex = 14;
				oldString = new String("");
				tmpInt = 13;
				continue mainwhile;

			case 13:
				result[resultIndex] = b;
				result = data;
				resultIndex = 15;
				oldString = new String("");
				tmpInt = 14;
				continue mainwhile;

			case 14:
				result[resultIndex] = b;
				result = data;
				resultIndex = 16;
				oldString = new String("");
				tmpInt = 15;
				continue mainwhile;

			case 15:
				result[resultIndex] = b;
				result = data;
				resultIndex = 17;
				oldString = new String("");
				tmpInt = 16;
				continue mainwhile;

			case 16:
				result[resultIndex] = b;
				result = data;
				resultIndex = 18;
				oldString = new String("");
				tmpInt = 17;
				continue mainwhile;

			case 17:
				result[resultIndex] = b;
				result = data;
				resultIndex = 19;
				oldString = new String("");
				tmpInt = 18;
				continue mainwhile;

			case 18:
				result[resultIndex] = b;
				result = data;
				resultIndex = 20;
				oldString = new String("");
				tmpInt = 19;
				continue mainwhile;

			case 19:
				result[resultIndex] = b;
				result = data;
				resultIndex = 21;
				oldString = new String("");
				tmpInt = 20;
				continue mainwhile;

			case 20:
				result[resultIndex] = b;
				result = data;
				resultIndex = 22;
				oldString = new String("");
				tmpInt = 21;
				continue mainwhile;

			case 21:
				result[resultIndex] = b;
				result = data;
				resultIndex = 23;
				oldString = new String("");
				tmpInt = 22;
				continue mainwhile;

			case 22:
				result[resultIndex] = b;
				result = data;
				resultIndex = 24;
				oldString = new String("");
				tmpInt = 23;
				continue mainwhile;

			case 23:
				result[resultIndex] = b;
				result = data;
				resultIndex = 25;
				oldString = new String("");
				tmpInt = 24;
				continue mainwhile;

			case 24:
				result[resultIndex] = b;
				result = data;
				resultIndex = 26;
				oldString = new String("");
				tmpInt = 25;
				continue mainwhile;

			case 25:
				result[resultIndex] = b;
				result = data;
				resultIndex = 27;
				oldString = new String("");
				tmpInt = 26;
				continue mainwhile;

			case 26:
				result[resultIndex] = b;
				result = data;
				resultIndex = 28;
				oldString = new String("");
				tmpInt = 27;
				continue mainwhile;

			case 27:
				result[resultIndex] = b;
				result = data;
				resultIndex = 29;
				oldString = new String("");
				tmpInt = 28;
				continue mainwhile;

			case 28:
				result[resultIndex] = b;
				result = data;
				resultIndex = 30;
				oldString = new String("");
				tmpInt = 29;
				continue mainwhile;

			case 29:
				result[resultIndex] = b;
				result = data;
				resultIndex = 31;
				oldString = new String("");
				tmpInt = 30;
				continue mainwhile;

			case 30:
				result[resultIndex] = b;
				result = data;
				resultIndex = 32;
				oldString = new String("");
				tmpInt = 31;
				continue mainwhile;

			case 31:
				result[resultIndex] = b;
				result = data;
				resultIndex = 33;
				oldString = new String("");
				tmpInt = 32;
				continue mainwhile;

			case 32:
				result[resultIndex] = b;
				result = data;
				resultIndex = 34;
				oldString = new String("");
				tmpInt = 33;
				continue mainwhile;

			case 33:
				result[resultIndex] = b;
				result = data;
				resultIndex = 35;
				oldString = new String("");
				tmpInt = 34;
				continue mainwhile;

			case 34:
				result[resultIndex] = b;
				break mainwhile;

			default:
				result[resultIndex] = b;
				result = data;
				resultIndex = 1;
				oldString = new String("");
				tmpInt = 0;
				continue mainwhile;
			}
		}
		strings = data;

	}

	private static final Hashtable digestLengths;

	static
	{
		digestLengths = new Hashtable();

		digestLengths.put(strings[7], new Integer(20));
		digestLengths.put(strings[5], new Integer(20));
		digestLengths.put(strings[9], new Integer(20));
		digestLengths.put(strings[15], new Integer(28));
		digestLengths.put(strings[13], new Integer(28));
		digestLengths.put(strings[11], new Integer(32));
		digestLengths.put(strings[17], new Integer(32));
		digestLengths.put(strings[4], new Integer(48));
		digestLengths.put(strings[8], new Integer(48));
		digestLengths.put(strings[14], new Integer(64));
		digestLengths.put(strings[6], new Integer(64));
		digestLengths.put(decodeString(prepareChars("")), new Integer(16));
		digestLengths.put(decodeString(prepareChars("")), new Integer(28));
		digestLengths.put(decodeString(prepareChars("")), new Integer(28));
		digestLengths.put(decodeString(prepareChars("")), new Integer(32));
		digestLengths.put(decodeString(prepareChars("")), new Integer(32));
	}

	double modulusBits = 0;

	private int emLen;

	private double emBits;

	private MessageDigest digest; // message digest

	private MessageDigest mgfDigest; // message digest for MGF

	private boolean digestReset;

	// signature padding

	private RSAPadding padding;

	// RSA private and public keys

	private java.security.interfaces.RSAPrivateKey privateKey;


	private java.security.interfaces.RSAPublicKey publicKey;

	// Signer parameters

	PSSParameterSpec sigParams = PSSParameterSpec.DEFAULT;

	/**
	 * Creates a signature with the given PSS parameters.
	 */
	RSAPSSSignature(PSSParameterSpec inSpec)
	{
		try
		{
			// set the signature parameters

			engineSetParameter(inSpec);
		}
		catch (InvalidAlgorithmParameterException iape)
		{
			throw new ProviderException(iape);
		}
	}

	/**
	 * Construct a new RSA-PSS Signature instance with default parameters.
	 */
	public RSAPSSSignature()
	{
		this(new PSSParameterSpec(
				strings[7], // MessageDigest
				// algorithm
				strings[1], // MGF Algorithm
				MGF1ParameterSpec.SHA1, // MGF1 Parameters
				// (message digest)
				20, // Salt length
				1)); // Trailer Field (always 1)

	}

	// initialize for verification. See JCA doc
	protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException
	{
		if (sigParams != null)
		{
			java.lang.Integer hlen = null;
			String alg = sigParams.getDigestAlgorithm();

			hlen = (java.lang.Integer) digestLengths.get(alg);

			if (hlen == null)
				throw new ProviderException(strings[23] + sigParams.getDigestAlgorithm());

			checkKeySize((RSAPublicKey) publicKey, hlen.intValue(), sigParams
					.getSaltLength());
		}

		java.security.interfaces.RSAPublicKey key = (java.security.interfaces.RSAPublicKey) RSAKeyFactory
				.toRSAKey(publicKey);

		this.privateKey = null;

		this.publicKey = key;

		this.random = JCAUtil.getSecureRandom();

		modulusBits = key.getModulus().bitLength();

		emBits = modulusBits - 1.0;

		emLen = (int) Math.ceil((emBits / 8.0));

		// reset the padding and message digest

		initPadding(key, random);
	}

	// initialize for signing. See JCA doc
	protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException
	{
		this.random = JCAUtil.getSecureRandom();

		engineInitSign(privateKey, random);
	}

	// initialize for signing. See JCA doc
	protected void engineInitSign(PrivateKey privateKey, java.security.SecureRandom random)
			throws InvalidKeyException
	{

		if (sigParams != null)
		{
			java.lang.Integer hlen = null;
			String alg = sigParams.getDigestAlgorithm();

			hlen = (java.lang.Integer) digestLengths.get(alg);

			if (hlen == null)
				throw new ProviderException(strings[23] + sigParams.getDigestAlgorithm());

			checkKeySize((RSAPrivateCrtKey) privateKey, hlen.intValue(), sigParams
					.getSaltLength());
		}

		java.security.interfaces.RSAPrivateKey key = (java.security.interfaces.RSAPrivateKey) RSAKeyFactory
				.toRSAKey(privateKey);

		modulusBits = key.getModulus().bitLength();

		emBits = modulusBits - 1.0;

		emLen = (int) Math.ceil((emBits / 8.0));

		// Save key for use with this signature

		this.privateKey = key;

		this.publicKey = null;

		// source of the salt for signing
		this.random = (random != null) ? random : JCAUtil.getSecureRandom();

		// reset the padding and message digest

		initPadding(key, random);
	}

	// reset the signature for new operation.
	private void initPadding(RSAKey rsaKey, java.security.SecureRandom random)
			throws InvalidKeyException
	{
		int len = RSACore.getByteLength(rsaKey);

		try
		{
			padding = RSAPadding.getInstance(5, len, random);
		}
		catch (InvalidAlgorithmParameterException iape)
		{
			throw new InvalidKeyException(iape.getMessage());
		}

		resetDigest();
	}

	private void resetDigest()
	{
		digest.reset();
		digestReset = true;
	}

	private byte[] digestAndReset()
	{
		digestReset = true;
		return digest.digest();
	}

	// update with one byte. Based on JCA doc
	protected void engineUpdate(byte inByte) throws SignatureException
	{
		digest.update(inByte);
		digestReset = false;
	}

	// update with len bytes from inByteArray starting at offset.
	// Based on JCA doc
	protected void engineUpdate(byte[] inByteArray, int offset, int len) throws SignatureException
	{
		digest.update(inByteArray, offset, len);
		digestReset = false;
	}

	// the three engineUpdate methods represent the digestion portion
	// of the Signature class methods, for both signing and verifying.

	// update with all remaining bytes in input buffer.
	protected void engineUpdate(ByteBuffer buffer)
	{
		digest.update(buffer);
		digestReset = false;
	}

	/**
	 * Sign using the current PSS parameters.
	 */
	protected byte[] engineSign() throws SignatureException
	{
		byte[] digestValue = digestAndReset();
		try
		{
			byte[] encSignature = encodeSignature(digestValue);

			// do RSA sign (transform) operation
			byte[] collapsedSig = RSACore.rsa(encSignature, privateKey);

			int expectedSigLen = (((int) modulusBits + 7) / 8);

			return collapsedSig;
		}
		catch (GeneralSecurityException ex)
		{
			throw new SignatureException(strings[30], ex);
		}
	}

	// verify signature using rule set defined in PSSParametersSpec. See JCA
	// doc
	protected boolean engineVerify(byte[] signature) throws SignatureException
	{
		// first do some error checking.
		// Given signature must be the length of the public key size

		if (signature.length != RSACore.getByteLength(publicKey))
			throw new SignatureException(strings[22] + signature.length + strings[21]
					+ RSACore.getByteLength(publicKey));

		// the signature length must also match the modulus size in bytes
		int expectedSigLen = (((int) modulusBits + 7) / 8);

		if (signature.length != expectedSigLen)
			throw new SignatureException(strings[22] + signature.length + strings[21]
					+ RSACore.getByteLength(publicKey));

		byte[] digestValue = digestAndReset();
		try
		{
			// do RSA verify operation (inverse transform the signature).
			byte[] encsig = RSACore.rsa(signature, publicKey);

			byte[] decryptedSignature = padding.unpad(encsig);

			// if the recovered signature is larger than emLen then
			// return false.
			if (decryptedSignature.length > emLen)
				return false;

			// the decrypted signature came back shorter than emLen, so
			// leading zero octets were dropped
			if (decryptedSignature.length < emLen)
			{
				byte[] filledSig = new byte[emLen];

				// copy right-aligned so that the missing leading octets
				// are zero

				System.arraycopy(decryptedSignature, 0, filledSig, (emLen
						- decryptedSignature.length), decryptedSignature.length);
				decryptedSignature = filledSig;
			}

			return decodeSignature(decryptedSignature, digestValue);
		}
		catch (javax.crypto.BadPaddingException bpe)
		{
			return false;
		}
		catch (InvalidKeyException ike)
		{
			return false;
		}
		catch (InvalidAlgorithmParameterException iape)
		{
			return false;
		}
		catch (IOException ioe)
		{
			throw new SignatureException(strings[20], ioe);
		}
	}

	/**
	 * EMSA-PSS encoding of the message hash. Throws a SecurityException if the
	 * hash and the salt do not fit into emLen octets.
	 */
	public byte[] encodeSignature(byte[] hash) throws java.security.InvalidKeyException,
			java.security.InvalidAlgorithmParameterException, BadPaddingException
	{
		// check first if hash too small or salt too big for the given modulus
		if (emLen < hash.length + sigParams.getSaltLength() + 2)
		{
			throw new SecurityException(strings[29]);
		}

		byte[] salt = new byte[sigParams.getSaltLength()];
		random.nextBytes(salt);

		byte[] ML2Z = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 }; // eight zero
		// octets

		byte[] mPrime = new byte[ML2Z.length + hash.length + salt.length];

		int write = 0;
		System.arraycopy(hash, 0, mPrime, ML2Z.length, hash.length);
		write += ML2Z.length;
		write += hash.length;
		System.arraycopy(salt, 0, mPrime, write, salt.length);

		digest.reset();
		digest.update(mPrime);
		byte[] h = digest.digest();
		int dbLength = emLen - h.length - salt.length - 2;

		// fill the padding
		byte[] PS = new byte[dbLength];
		int j = 0;
		while (j < dbLength)
			PS[j++] = 0x0;

		byte[] DB = new byte[emLen - h.length - 1];
		j = 0;
		if (PS.length > 0)
		{
			System.arraycopy(PS, 0, DB, j, PS.length);
			j += PS.length;
		}

		// separator octet 0x01 followed by the salt
		DB[j++] = 0x1;
		System.arraycopy(salt, 0, DB, j, salt.length);
		j += salt.length;

		// generate dbMask and mask DB with it
		byte[] dbMask = mgf1(h, new byte[DB.length].length);
		byte[] maskedDB = new byte[DB.length];

		// maskedDB = DB xor dbMask
		int z = 0;

		j = 0;
		for (byte b : dbMask)
		{
			maskedDB[j] = (byte) (b ^ DB[z++]);
			j++;
		}

		// clear the leftmost 8 * emLen - emBits bits of maskedDB
		int top = 8 * emLen - (int) emBits;
		if (top > 0)
		{
			maskedDB[0] &= 0xff >>> top;
		}

		// EM = maskedDB || H || 0xbc
		byte[] encodedSignature = new byte[emLen];
		System.arraycopy(maskedDB, 0, encodedSignature, 0, maskedDB.length);

		System.arraycopy(h, 0, encodedSignature, maskedDB.length, h.length);

		encodedSignature[maskedDB.length + h.length] = (byte) 0xBC; // place
		// trailing
		// 0xbc
		// byte

		return encodedSignature;
	}

	/**
	 * EMSA-PSS verification of an encoded message of emLen octets against the
	 * message hash.
	 */
	public boolean decodeSignature(byte[] signature, byte[] hash) throws IOException,
			SignatureException, InvalidKeyException, InvalidAlgorithmParameterException,
			BadPaddingException
	{
		// check that hash and salt fit into emLen octets
		if (emLen < hash.length + 2 + sigParams.getSaltLength())
		{
			throw new SecurityException(strings[27]);
		}

		// last octet must be 0xbc
		if ((signature[emLen - 1] & 0xFF) != 0xBC)
		{
			return false;
		}

		byte[] maskedDB = Arrays.copyOfRange(signature, 0, emLen - hash.length - 1);
		byte[] h = Arrays.copyOfRange(signature, maskedDB.length, emLen - 1);

		// top bit is zero ?
		int top = 8 - (8 * emLen - (int) emBits);
		if (top > 0)
		{
			// if left most 8 * em - emBits are not zeros reject signature
			if ((maskedDB[0] & (byte) (0xff << top)) != 0)
				throw new SignatureException(strings[26]);
		}

		// now unmask DB retrieving DB' (DB with no masking applied)
		// generate a mask dbMask from h and masked DB
		byte[] dbMask = mgf1(h, new byte[emLen - h.length - 1].length);
		byte[] DB = new byte[dbMask.length];

		int z = 0;
		for (byte b : dbMask)
		{
			// DB = maskedDB xor dbMask
			DB[z] = (byte) (b ^ maskedDB[z]);
			z++;
		}

		// clear left most octet bits
		top = 8 * emLen - (int) emBits;
		if (top > 0)
		{
			DB[0] &= 0xff >>> top;
		}

		// the padding bytes of DB must be zeros, followed by the
		// separator octet 0x01

		int PS = emLen - h.length - sigParams.getSaltLength() - 2;
		if (PS > 0)
		{
			for (int i = 0; i < PS; i++)
			{
				if (DB[i] != 0x0)
				{
					return false;
				}
			}
		}

		// examine separator octet ---must be '1'
		if (DB[PS] != 0x1)
		{
			return false;
		}

		// get the salt
		byte[] salt = Arrays.copyOfRange(DB, PS + 1, DB.length);

		// M' = (8 zero octets || mHash || salt)
		byte[] ML2Z = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 }; // eight zero
		// octets

		byte[] mPrime = new byte[ML2Z.length + hash.length + salt.length];

		int write = 0;

		System.arraycopy(ML2Z, 0, mPrime, 0, ML2Z.length);
		write += ML2Z.length;

		System.arraycopy(hash, 0, mPrime, write, hash.length);
		write += hash.length;

		System.arraycopy(salt, 0, mPrime, write, salt.length);

		digest.reset();
		digest.update(mPrime);
		byte[] hPrime = digest.digest();

		return MessageDigest.isEqual(h, hPrime);
	}

	// set a parameter .. not yet implemented. See JCA doc
	@Deprecated
	protected void engineSetParameter(String paramName, Object paramValue)
			throws InvalidParameterException
	{
		throw new UnsupportedOperationException(strings[25]);
	}

	// get a parameter .. not yet implemented. See JCA doc
	@Deprecated
	protected Object engineGetParameter(String paramName) throws InvalidParameterException
	{
		throw new UnsupportedOperationException(strings[28]);
	}

	// This signature parameter is intended to specify the signature parameters
	// for the new PSS signature class. It should be a instance of
	// PSSParameterSpec.
	protected void engineSetParameter(AlgorithmParameterSpec params)
			throws InvalidAlgorithmParameterException
	{
		if (!(params instanceof PSSParameterSpec))
		{
			throw new java.security.InvalidAlgorithmParameterException();
		}

		// make sure the message digest algorithm matches the one in the MGF
		// parameters
		sigParams = (PSSParameterSpec) params;

		String reqDigAlg = sigParams.getDigestAlgorithm();
		AlgorithmParameterSpec reqMgfParm = sigParams.getMGFParameters();

		// ignore rule checks if digest algs or MGF params are null
		if (reqDigAlg != null && reqMgfParm != null && reqMgfParm instanceof MGF1ParameterSpec)
		{
			String reqMgfDigAlg = ((MGF1ParameterSpec) reqMgfParm).getDigestAlgorithm();

			if (reqMgfDigAlg != null)
			{
				boolean invalidParameter = true;
				// both digest algorithms must belong to the same group

				if ((reqDigAlg.equalsIgnoreCase(strings[5]) || reqDigAlg.equalsIgnoreCase(strings[7]) || reqDigAlg
						.equalsIgnoreCase(strings[9])))
				{
					if (reqMgfDigAlg.equalsIgnoreCase(strings[5])
							|| reqMgfDigAlg.equalsIgnoreCase(strings[7]) || reqMgfDigAlg
							.equalsIgnoreCase(strings[9]))
					{
						invalidParameter = false;
					}

				}
				else if ((reqDigAlg.equalsIgnoreCase(strings[13]) || reqDigAlg
						.equalsIgnoreCase(strings[15])))
				{
					if (reqMgfDigAlg.equalsIgnoreCase(strings[13])
							|| reqMgfDigAlg.equalsIgnoreCase(strings[15]))
					{
						invalidParameter = false;
					}

				}

				else if ((reqDigAlg.equalsIgnoreCase(strings[17])
						|| reqDigAlg.equalsIgnoreCase(strings[11]) || reqDigAlg
						.equalsIgnoreCase(strings[10])))
				{
					if (reqMgfDigAlg.equalsIgnoreCase(strings[17])
							|| reqMgfDigAlg.equalsIgnoreCase(strings[11]) || reqMgfDigAlg
							.equalsIgnoreCase(strings[10]))
					{
						invalidParameter = false;
					}

				}

				else if ((reqDigAlg.equalsIgnoreCase(strings[8])
						|| reqDigAlg.equalsIgnoreCase(strings[4]) || reqDigAlg
						.equalsIgnoreCase(strings[16])))
				{
					if (reqMgfDigAlg.equalsIgnoreCase(strings[8])
							|| reqMgfDigAlg.equalsIgnoreCase(strings[4]) || reqMgfDigAlg
							.equalsIgnoreCase(strings[16]))
					{
						invalidParameter = false;
					}

				}

				else if ((reqDigAlg.equalsIgnoreCase(strings[6])
						|| reqDigAlg.equalsIgnoreCase(strings[14]) || reqDigAlg
						.equalsIgnoreCase(strings[18])))
				{
					if (reqMgfDigAlg.equalsIgnoreCase(strings[6])
							|| reqMgfDigAlg.equalsIgnoreCase(strings[14]) || reqMgfDigAlg
							.equalsIgnoreCase(strings[18]))
					{
						invalidParameter = false;

					}
				}

				if (invalidParameter)
				{
					throw new java.security.InvalidAlgorithmParameterException(strings[12]);
				}
			}
		}

		try
		{
			digest = MessageDigest.getInstance(sigParams.getDigestAlgorithm());
		}
		catch (NoSuchAlgorithmException ex)
		{
			throw new InvalidAlgorithmParameterException(ex);
		}
		digestReset = true;

	}

	/**
	 * MGF1 mask generation function.
	 */
	private byte[] mgf1(byte[] mgfSeed, int maskLen) throws InvalidAlgorithmParameterException,
			InvalidKeyException, BadPaddingException
	{

		MessageDigest _mgfDigest = null;

		String digestAlgorithm = sigParams.getDigestAlgorithm();

		String reqMgfAlg = sigParams.getMGFAlgorithm();

		// only know how to generate with MGF1
		if (!reqMgfAlg.equalsIgnoreCase(strings[1]))
		{
			throw new java.security.InvalidAlgorithmParameterException(strings[3] + reqMgfAlg);
		}

		String alg = null;

		// for optional MGF1 parameters ,if not specified use the same
		// digest algorithm
		if (sigParams.getMGFParameters() == null)
		{
			alg = digestAlgorithm;
		}
		else
		{
			alg = ((MGF1ParameterSpec) sigParams.getMGFParameters()).getDigestAlgorithm();
		}
		try
		{
			mgfDigest = MessageDigest.getInstance(alg);
		}
		catch (NoSuchAlgorithmException nsae)
		{
			throw new InvalidKeyException(strings[2] + digestAlgorithm + strings[0], nsae);
		}

		// init to allotted size
		byte[] mask = new byte[maskLen];
		int k = mgfDigest.getDigestLength();
		int n = (maskLen / k);
		if ((maskLen % k) > 0)
			n++;

		byte[] C = new byte[4]; // hash counter
		byte[] temp = new byte[k];

		// Use the digest to fill up the mask 'k' bytes at a time
		for (int i = 0; i < n; i++)
		{
			C[0] = (byte) (i >>> 24);
			C[1] = (byte) (i >>> 16);
			C[2] = (byte) (i >>> 8);
			C[3] = (byte) (i);

			// Hash(mgfSeed ∥ c )
			mgfDigest.update(mgfSeed, 0, mgfSeed.length);
			mgfDigest.update(C);
			try
			{
				mgfDigest.digest(temp, 0, temp.length);
			}
			catch (DigestException ex)
			{
				throw new BadPaddingException(ex.toString());
			}

			for (int j = 0; j < temp.length && (i * k + j < maskLen); j++)
			{
				mask[i * k + j] = temp[j];
			}
		}

		return mask;
	}

	// get current parameters
	protected AlgorithmParameters engineGetParameters() throws InvalidParameterException
	{
		AlgorithmParameters ap = null;
		if (sigParams == null)
		{
			return null;
		}

		try
		{
			ap = AlgorithmParameters.getInstance(strings[32], strings[34]);
		}
		catch (NoSuchAlgorithmException nsax)
		{
			nsax.printStackTrace();
			throw new RuntimeException(strings[31] + nsax.getMessage());
		}
		catch (NoSuchProviderException provx)
		{
			throw new RuntimeException(strings[33]);
		}
		try
		{
			ap.init(sigParams);
		}
		catch (InvalidParameterSpecException ipse)
		{
			ipse.printStackTrace();
			throw new RuntimeException(strings[35] + ipse.getMessage());
		}

		return ap;
	}

	String toHex(byte[] in)
	{
		String binascii = strings[24];

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < in.length; i++)
		{
			byte b = in[i];

			int high = (b & 0xFF) >> 4;
			sb.append(binascii.charAt(high));

			int low = b & 0x0F;
			sb.append(binascii.charAt(low));
		}

		return sb.toString();
	}

	// check the key length with salt and digest algorithm. Note, the given
	// key is the one used for initializing the Signature (ie for verify
	// or sign)
	private static void checkKeySize(RSAKey rsaKey, int dhLen, int sLen)
			throws InvalidKeyException
	{

		if (rsaKey != null)
		{
			int nLen = getModulusBits(rsaKey) >> 3;
			int hash_salt_len = dhLen + sLen + 2;

			if (nLen < hash_salt_len)
				throw new InvalidKeyException(strings[19] + hash_salt_len);
		}
	}

	// get modulus bits
	private static int getModulusBits(RSAKey rsaKey)
	{
		if (rsaKey != null)
		{
			return rsaKey.getModulus().bitLength();
		}

		return -1;
	}

	private static char[] prepareChars(String input)

	{
		char[] out = input.toCharArray();
		if (out.length == 1)
		{
			out[0] = (char) (out[0] ^ 'A');
		}
		return out;
	}

	private static String decodeString(char[] in)

	{
		char[] out = in;
		for (int i = 0; i < in.length; i++)
		{
			char c = out[i];
			switch (i % 5)
			{
			case 0:
				c ^= 126;
				break;
			case 1:
				c ^= 39;
				break;
			case 2:
				c ^= 73;
				break;
			case 3:
				c ^= 32;
				break;
			default:
				c ^= 65;
			}
			out[i] = c;
		}
		String retVal = new String(out);
		return retVal.intern();
	}
}
