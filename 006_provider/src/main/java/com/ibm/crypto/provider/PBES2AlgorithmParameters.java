package com.ibm.crypto.provider;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * This class manages the algorithm parameters for PBES2 algorithms.
 * 
 */
abstract class PBES2AlgorithmParameters extends AlgorithmParametersSpi {
	private static final int[] pbes2OidWords;
	private static final int[] pbkdf2OidWords;
	private static final int[] hmacSha1OidWords;
	private static final int[] hmacSha224OidWords;
	private static final int[] hmacSha256OidWords;
	private static final int[] hmacSha384OidWords;
	private static final int[] hmacSha512OidWords;
	private static final int[] aes128CbcOidWords;
	private static final int[] aes192CbcOidWords;
	private static final int[] aes256CbcOidWords;

	/**
	 * The algorithm identifier for the password based encryption scheme 2.
	 */
	private static ObjectIdentifier pbes2Oid;

	/**
	 * The algorithm identifier for the password based key derivation function 2.
	 */
	private static ObjectIdentifier pbkdf2Oid;

	/**
	 * The algorithm identifier for the HMAC-SHA1 PKCS5 PRF.
	 */
	private static ObjectIdentifier hmacSha1Oid;

	/**
	 * The algorithm identifier for the HMAC-SHA224 PKCS5 PRF.
	 */
	private static ObjectIdentifier hmacSha224Oid;

	/**
	 * The algorithm identifier for the HMAC-SHA256 PKCS5 PRF.
	 */
	private static ObjectIdentifier hmacSha256Oid;

	/**
	 * The algorithm identifier for the HMAC-SHA384 PKCS5 PRF.
	 */
	private static ObjectIdentifier hmacSha384Oid;

	/**
	 * The algorithm identifier for the HMAC-SHA512 PKCS5 PRF.
	 */
	private static ObjectIdentifier hmacSha512Oid;

	/**
	 * The algorithm identifier for the AES-128 PKCS5 cipher.
	 */
	private static ObjectIdentifier aes128CbcOid;

	/**
	 * The algorithm identifier for the AES-192 PKCS5 cipher.
	 */
	private static ObjectIdentifier aes192CbcOid;

	/**
	 * The algorithm identifier for the AES-256 PKCS5 cipher.
	 */
	private static ObjectIdentifier aes256CbcOid;

	/**
	 * The name of the PBES2 Algorithm.
	 * <p>
	 * If this algorithm parameters object was constructed from an algorithm name, it holds that name. If this
	 * parameters object is initialized from encoded parameter values, it holds a name built from those
	 * parameter values.
	 */
	private String algorithmName = null;

	/**
	 * The salt parameter for the PBES2 PRF.
	 * <p>
	 * This value is not set for a constructed instance of the class until the parameters are initialized.
	 */
	private byte[] salt = null;

	/**
	 * The iteration count parameter for the PBES2 PRF.
	 * <p>
	 * This value is not set for a constructed instance of the class until the parameters are initialized.
	 */
	private int iterationCount = 0;

	/**
	 * The parameter specification of the cipher used with PBES2.
	 */
	private AlgorithmParameterSpec cipherParamSpec = null;

	/**
	 * The PRF OID to use with PBES2.
	 * <p>
	 * The default is the OID for HMAC-SHA1.
	 */
	private ObjectIdentifier prfOid = hmacSha1Oid;

	/**
	 * The cipher OID to use with PBES2.
	 */
	private ObjectIdentifier cipherOid = null;

	/**
	 * The key size to use for the PRF output, which is also used by some ciphers.
	 * <p>
	 * This parameter may be omitted from a parameter specification, in which case it takes on the value -1,
	 * which means the key size is not specified, and is determined by the cipher used.
	 */
	private int keySizeBits = -1;
	
	private static final String[] strings;
	static {
		// Each entry is stored masked with a repeating five-value XOR key.
		String[] localStrings = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		final int[] mask = { 44, 18, 52, 71, 38 };
		for (int index = 0; index < localStrings.length; index++) {
			char[] chars = localStrings[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++)
				chars[pos] = (char) (chars[pos] ^ mask[pos % mask.length]);
			localStrings[index] = new String(chars).intern();
		}
		strings = localStrings;

		pbes2OidWords = new int[0];
		pbkdf2OidWords = new int[0];
		hmacSha1OidWords = new int[0];
		hmacSha224OidWords = new int[0];
		hmacSha256OidWords = new int[0];
		hmacSha384OidWords = new int[0];
		hmacSha512OidWords = new int[0];
		aes128CbcOidWords = new int[0];
		aes192CbcOidWords = new int[0];
		aes256CbcOidWords = new int[0];

		try {
			pbes2Oid = new ObjectIdentifier(pbes2OidWords);
			pbkdf2Oid = new ObjectIdentifier(pbkdf2OidWords);
			hmacSha1Oid = new ObjectIdentifier(hmacSha1OidWords);
			hmacSha224Oid = new ObjectIdentifier(hmacSha224OidWords);
			hmacSha256Oid = new ObjectIdentifier(hmacSha256OidWords);
			hmacSha384Oid = new ObjectIdentifier(hmacSha384OidWords);
			hmacSha512Oid = new ObjectIdentifier(hmacSha512OidWords);
			aes128CbcOid = new ObjectIdentifier(aes128CbcOidWords);
			aes192CbcOid = new ObjectIdentifier(aes192CbcOidWords);
			aes256CbcOid = new ObjectIdentifier(aes256CbcOidWords);
		} catch (IOException e) {
			// Identifiers that cannot be built are left unset.
		}
	}

	/**
	 * Construct an empty instance.
	 */
	PBES2AlgorithmParameters() {
		// Do nothing.
	}

	/**
	 * Construct an instance with parameters parsed from the algorithm name.
	 * 
	 * @param algorithmName
	 *            the algorithm string containing all the required parameters
	 * @throws NoSuchAlgorithmException
	 *             if {@code algorithmName} is not a valid PBES2 algorithm name
	 */
	PBES2AlgorithmParameters(String algorithmName) throws NoSuchAlgorithmException {
		this.algorithmName = algorithmName;
		final String AlgPrefix = strings[13];
		if (algorithmName.startsWith(AlgPrefix)) {
			int prfEnd;
			if ((prfEnd = algorithmName.indexOf(strings[16], 8)) > 0) {
				String prfString = algorithmName.substring(7, prfEnd);
				String cipherString = algorithmName.substring(prfEnd + 3);

				int keySizeEnd;
				if ((keySizeEnd = cipherString.indexOf(strings[17])) > 0) {
					keySizeBits = Integer.parseInt(cipherString.substring(0, keySizeEnd));
					cipherString = cipherString.substring(keySizeEnd + 3);
				} else if ((keySizeEnd = cipherString.indexOf('_')) > 0) {
					int slashPos;
					if ((slashPos = cipherString.indexOf('/', keySizeEnd + 1)) > 0)
						keySizeBits = Integer.parseInt(cipherString.substring(keySizeEnd + 1, slashPos));
					else
						keySizeBits = Integer.parseInt(cipherString.substring(keySizeEnd + 1));
					cipherString = cipherString.substring(0, keySizeEnd);
				}

				if (prfString.equals(strings[5]))
					prfOid = hmacSha1Oid;
				else if (prfString.equals(strings[18]))
					prfOid = hmacSha224Oid;
				else if (prfString.equals(strings[6]))
					prfOid = hmacSha256Oid;
				else if (prfString.equals(strings[9]))
					prfOid = hmacSha384Oid;
				else if (prfString.equals(strings[7]))
					prfOid = hmacSha512Oid;
				else
					throw new NoSuchAlgorithmException(strings[14] + prfString);

				if (cipherString.equals(strings[15])) {
					switch (keySizeBits) {
					case 128:
						cipherOid = aes128CbcOid;
						break;
					case 256:
						cipherOid = aes256CbcOid;
						break;
					default:
						throw new NoSuchAlgorithmException(strings[8] + keySizeBits
								+ strings[11] + cipherString);
					}
				} else {
					throw new NoSuchAlgorithmException(strings[12] + cipherString);
				}
			} else {
				throw new NoSuchAlgorithmException(strings[10]
						+ algorithmName);
			}
		} else {
			throw new NoSuchAlgorithmException(strings[10]
					+ algorithmName);
		}
	}

	/**
	 * Setup this object to hold a set of PBES2 parameters.
	 * 
	 * @param paramSpec
	 *            The PBES2 parameters to install in this object
	 * @exception InvalidParameterSpecException
	 *                Thrown when paramSpec is not an instance of a PBES2 parameters specification supported by
	 *                this implementation.
	 * 
	 * @see java.security.AlgorithmParametersSpi#engineInit(java.security.spec.AlgorithmParameterSpec)
	 */
	@Override
	protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
		// Verify the parameter specification is appropriate.
		if (!(paramSpec instanceof PBEParameterSpec))
			throw new InvalidParameterSpecException(strings[20]);

		// Copy all the cipher parameter values from the specification object into this
		// object.
		salt = ((PBEParameterSpec) paramSpec).getSalt().clone();
		iterationCount = ((PBEParameterSpec) paramSpec).getIterationCount();
		cipherParamSpec = ((PBEParameterSpec) paramSpec).getParameterSpec();
	}

	/**
	 * Setup this object to hold a set of PBES2 parameters.
	 * 
	 * @param encoded
	 *            The encoding of the PBES2 parameters to install in this object
	 * @exception IOException
	 *                Thrown when the specified encoding is not a syntactically valid encoding of a set of PBES2
	 *                parameters
	 * 
	 * @see java.security.AlgorithmParametersSpi#engineInit(byte[])
	 */
	@Override
	protected void engineInit(byte[] encoded) throws IOException {
		DerValue val = new DerValue(encoded);
		if (val.getTag() != DerValue.tag_Sequence)
			throw new IOException(strings[2]);
		DerValue ohead = val.getData().getDerValue();
		// Skip a leading algorithm identifier if one is present.
		if (ohead.getTag() == DerValue.tag_ObjectId) {
			val = val.getData().getDerValue();
			ohead = val.getData().getDerValue();
		}
		String pbkdfName = parsePbkdf2Params(ohead);

		if (val.getTag() != DerValue.tag_Sequence)
			throw new IOException(strings[3]);
		DerValue cipherDer = val.getData().getDerValue();
		String cipherName = parseCipherParams(cipherDer);

		algorithmName = strings[4] + pbkdfName + strings[1] + cipherName;
	}

	/**
	 * Parse the key derivation part of the default parameters structure.
	 * 
	 * @param val
	 *            The key derivation portion of the default parameters as a decoded DER value.
	 * @return The name of the PRF found in the parameters.
	 * @throws IOException
	 *                This exception is thrown if the decoding of the DER value fails.
	 */
	private String parsePbkdf2Params(DerValue val) throws IOException {
		if (!pbkdf2Oid.equals(val.getData().getOID()))
			throw new IOException(strings[27]);

		if (val.getTag() != DerValue.tag_Sequence)
			throw new IOException(strings[28]);
		DerValue phead = val.getData().getDerValue();

		if (phead.getTag() != DerValue.tag_Sequence)
			throw new IOException(strings[31]);
		DerValue pdata = phead.getData().getDerValue();

		if (pdata.getTag() == DerValue.tag_OctetString)
			salt = pdata.getOctetString();
		else
			throw new IOException(strings[29]);

		iterationCount = phead.getData().getInteger().intValue();

		DerValue cdata = null;
		if (phead.getData().available() > 0) {
			pdata = phead.getData().getDerValue();
			// An optional key length in bytes may precede the PRF identifier.
			if (pdata.getTag() == DerValue.tag_Integer)
				keySizeBits = pdata.getInteger().intValue() * 8;
			else
				cdata = pdata;
		}

		String prfName = strings[26];
		if (cdata == null && phead.getData().available() > 0) {
			cdata = phead.getData().getDerValue();
		}
		if (cdata != null) {
			prfOid = cdata.getData().getOID();
			if (hmacSha1Oid.equals(prfOid))
				prfName = strings[21];
			else if (hmacSha224Oid.equals(prfOid))
				prfName = strings[32];
			else if (hmacSha256Oid.equals(prfOid))
				prfName = strings[30];
			else if (hmacSha384Oid.equals(prfOid))
				prfName = strings[22];
			else if (hmacSha512Oid.equals(prfOid))
				prfName = strings[24];
			else
				throw new IOException(strings[25]);

			if (cdata.getData().available() != 0) {
				pdata = cdata.getData().getDerValue();
				if (pdata.getTag() != DerValue.tag_Null)
					throw new IOException(strings[23]);
			}
		}

		return prfName;
	}

	/**
	 * Parse the cipher part of the default parameters structure.
	 * 
	 * @param val
	 *            The cipher portion of the default parameters as a decoded DER value.
	 * @return The name of the cipher found in the parameters.
	 * @throws IOException
	 *                This exception is thrown if the decoding of the DER value fails.
	 */
	private String parseCipherParams(DerValue val) throws IOException {
		cipherOid = val.getData().getOID();
		String cipherName;
		if (aes128CbcOid.equals(cipherOid)) {
			cipherName = strings[33];
			cipherParamSpec = new IvParameterSpec(val.getData().getOctetString());
			keySizeBits = 128;
		} else if (aes256CbcOid.equals(cipherOid)) {
			cipherName = strings[34];
			cipherParamSpec = new IvParameterSpec(val.getData().getOctetString());
			keySizeBits = 256;
		} else
			throw new IOException(strings[35]);
		return cipherName;
	}

	/**
	 * Setup this object to hold a set of PBES2 parameters.
	 * 
	 * @param encoded
	 *            The encoding of the PBES2 parameters to install in this object
	 * @param decodingMethod
	 *            The name of the encoding scheme used to create {@code encoded}. Ignored by this
	 *            implementation.
	 * @exception IOException
	 *                Thrown when the specified encoding is not a syntactically valid encoding of a set of PBES2
	 *                parameters
	 * 
	 * @see java.security.AlgorithmParametersSpi#engineInit(byte[], String)
	 */
	@Override
	protected void engineInit(byte[] encoded, String decodingMethod) throws IOException {
		engineInit(encoded);
	}

	/**
	 * Return a view of this PBES2 parameters object as the requested parameters specification.
	 * 
	 * @param paramSpec
	 *            The type of cipher parameters specification to which the installed parameters object should be
	 *            viewed.
	 * @return The requested view of instance of {@code classname}.
	 * @exception InvalidParameterSpecException
	 *                Thrown if paramSpec is not an instance of a PBES2 parameters specification supported by this
	 *                implementation.
	 * 
	 * @see java.security.AlgorithmParametersSpi#engineGetParameterSpec(java.lang.Class)
	 */
	@Override
	protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec)
			throws InvalidParameterSpecException {
		if (PBEParameterSpec.class.isAssignableFrom(paramSpec))
			return paramSpec.cast(new PBEParameterSpec(salt, iterationCount, cipherParamSpec));
		else
			throw new InvalidParameterSpecException(strings[19]);
	}

	/**
	 * Get the PBES2 parameters as encoded bytes using the ASN.1 DER encoding.
	 * 
	 * @returns The PBES2 parameters encoded as a byte array.
	 * @exception IOException
	 *                Thrown if the encoding process failed.
	 * 
	 * @see java.security.AlgorithmParametersSpi#engineGetEncoded()
	 */
	@Override
	protected byte[] engineGetEncoded() throws IOException {
		DerOutputStream body = new DerOutputStream();
		DerOutputStream out = new DerOutputStream();

		{
			DerOutputStream algorithm = new DerOutputStream();
			{
				algorithm.putOID(pbkdf2Oid);

				DerOutputStream params = new DerOutputStream();
				{
					try {
						params.putOctetString(salt);
						params.putInteger(iterationCount);
						if (keySizeBits > 0) {
							params.putInteger(keySizeBits / 8);
						}
					} catch (IOException e) {
						throw e;
					}

					DerOutputStream prfAlgorithm = new DerOutputStream();
					prfAlgorithm.putOID(prfOid);
					prfAlgorithm.putNull();
					params.write(DerValue.tag_Sequence, prfAlgorithm);
				}
				algorithm.write(DerValue.tag_Sequence, params);
			}
			body.write(DerValue.tag_Sequence, algorithm);

			DerOutputStream cipher = new DerOutputStream();
			try {
				cipher.putOID(cipherOid);
				if (cipherParamSpec != null && cipherParamSpec instanceof IvParameterSpec)
					cipher.putOctetString(((IvParameterSpec) cipherParamSpec).getIV());
				else
					throw new IOException(strings[0]);
			} catch (IOException e) {
				throw e;
			}
			body.write(DerValue.tag_Sequence, cipher);
		}

		out.write(DerValue.tag_Sequence, body);

		return out.toByteArray();
	}

	/**
	 * Get the PBES2 parameters as encoded bytes using the ASN.1 DER encoding.
	 * 
	 * @returns The PBES2 parameters encoded as a byte array.
	 * @exception IOException
	 *                Thrown if the encoding process failed.
	 * 
	 * @see java.security.AlgorithmParametersSpi#engineGetEncoded(String)
	 */
	@Override
	protected byte[] engineGetEncoded(String encodingMethod) throws IOException {
		return engineGetEncoded();
	}

	/**
	 * Get the PBES2 parameters name string representing the parameters set managed by this object.
	 * 
	 * @returns The PBES2 parameter name string.
	 * 
	 * @see java.security.AlgorithmParametersSpi#engineToString()
	 */
	@Override
	protected String engineToString() {
		return algorithmName;
	}

}
