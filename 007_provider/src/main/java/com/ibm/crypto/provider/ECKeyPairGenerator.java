package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidParameterSpecException;

/**
 * This class generates an elliptic curve key pair.
 */
public final class ECKeyPairGenerator extends KeyPairGeneratorSpi {

	private static final String[] STRINGS;

   // Decodes the XOR-masked string table.
   static {
      String[] decoded = new String[4];
      int index = 0;
      String encoded = "";
      int state = -1;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         for(int pos = 0; pos < length; ++pos) {
            byte mask;
            switch(pos % 5) {
            case 0:
               mask = 96;
               break;
            case 1:
               mask = 83;
               break;
            case 2:
               mask = 78;
               break;
            case 3:
               mask = 109;
               break;
            default:
               mask = 9;
            }

            chars[pos] ^= mask;
         }

         switch(state) {
         case 0:
            decoded[index] = (new String(chars)).intern();
            index = 2;
            encoded = "";
            state = 1;
            break;
         case 1:
            decoded[index] = (new String(chars)).intern();
            index = 3;
            encoded = "";
            state = 2;
            break;
         case 2:
            decoded[index] = (new String(chars)).intern();
            STRINGS = decoded;
            break decode;
         default:
            decoded[index] = (new String(chars)).intern();
            index = 1;
            encoded = "";
            state = 0;
         }
      }
   }

	/** This is the size (in bits) of the keys to be generated */
	private int keySize;

	/** This is the standard parameter spec which match the keySize */
	ECParameterSpec			params;

	/** This is the random number generator to use */
	java.security.SecureRandom	random = null;
	
	/**
	 * Creates an instance of ECKeyPairGenerator. The default key size is 256
	 * bit. The caller should use initialize() to choose another key size before
	 * calling generateKeyPair().
	 */
	public ECKeyPairGenerator() {

		/** This is the size (in bits) of the keys to generate. */
		keySize = 256;
	}

	/**
	 * This method is called to generate a random key pair. The size of the key
	 * is what the caller chose with one of the initialize() method calls.
	 * 
	 * @return a new KeyPair object with the generated key information.
	 */
	@Override
	public KeyPair generateKeyPair() {
		ECPrivateKey keyPrivate = null;
		ECPublicKey keyPublic;
		BigInteger BKey;
		KeyPair kp;
		int pbitlen;

		if (random == null) { 
			random = null;
			try {
				random = java.security.SecureRandom.getInstance(STRINGS[0]);
			} catch (NoSuchAlgorithmException nsae) {
				random = new java.security.SecureRandom();
			}
		}
		if (params == null) {
			selectDefaultCurve();
		}

		pbitlen = params.getCurve().getField().getFieldSize();/*
														 * Get bits of P, the prime
														 * for BigInteger
														 */

		BKey = new BigInteger(pbitlen, random).abs(); /*
													 * bKey will be between 0 and
													 * 2**pbitlen
													 */
		while (BKey.compareTo(params.getOrder()) != -1) {
			BKey = new BigInteger(pbitlen, random).abs();
		}

		try {
			keyPublic = new ECPublicKey(ECUtils.scalarMultiply(BKey, params
					.getGenerator(), params.getCurve()), params);
			keyPrivate = new ECPrivateKey(BKey, params, keyPublic);
		}

		catch (InvalidKeyException ike) {
			throw new ProviderException(ike.getMessage());
		} catch (InvalidParameterSpecException ipse) {
			throw new ProviderException(ipse.getMessage());
		}
		kp = new KeyPair(keyPublic, keyPrivate);
		return kp;
	}

	/**
	 * This method is called to initialize the key pair generator with a key
	 * size (modulus size) and a source of random numbers.
	 * 
	 * @param keysize
	 *            the key size (modulus size).
	 * @param randomSrc
	 *            an instance of SecureRandom.
	 */
	@Override
	public void initialize(int keysize, java.security.SecureRandom randomSrc) {
		if ( ( (keysize)  >= 192 && (keysize <= 521) ) &&
			  ( (keysize == 192) || (keysize == 224) || 
					(keysize == 256) || (keysize == 384) ||
						(keysize == 521) ) ) {
			keySize = keysize;
			random = randomSrc;
			params = null; // clear any prior parameter values
		} else
			throw new InvalidParameterException(STRINGS[3]);
	}

	/**
	 * Initializes this key pair generator with a parameter object and a source
	 * of randomness.
	 * 
	 * @param paramSpec
	 *            An ECParameterSpec or a ECGenParameterSpec.
	 * @param randomSrc
	 *            the SecureRandom instance containing a source of randomness.
	 */
	@Override
	public void initialize(AlgorithmParameterSpec paramSpec, java.security.SecureRandom randomSrc) 
			throws InvalidAlgorithmParameterException {

		if ((paramSpec instanceof ECParameterSpec) ) {
			ECParameterSpec spec = (ECParameterSpec) paramSpec;
			initialize(spec.getCurve().getField().getFieldSize(),
					randomSrc);
			// set after initialize(int, ...), which clears params
			params = spec;
		} else if (paramSpec instanceof ECGenParameterSpec) {
			params = ECNamedCurve
					.getECParameterSpec(((ECGenParameterSpec) paramSpec)
							.getName());
			if (params == null) {
				throw new InvalidAlgorithmParameterException(STRINGS[1]);
			}
			random = randomSrc;
			keySize = params.getCurve().getField().getFieldSize();
		} else
			throw new InvalidAlgorithmParameterException(STRINGS[2]);
	}

	/**
	 * Selects the default curve parameters for the bit length
	 * of key that needs to be generated
	 */
	private void selectDefaultCurve() {
		switch (keySize) {
		case 192:
			params = new ECParameterSpec(new EllipticCurve(
					new ECFieldFp(CurveParameterConstants.Q192), 
					CurveParameterConstants.CURVE_A.mod(CurveParameterConstants.Q192),
					CurveParameterConstants.B192), 
					CurveParameterConstants.G_P192, 
					CurveParameterConstants.R192, 
					1);
			break;
		case 224:
			params = new ECParameterSpec(new EllipticCurve(
					new ECFieldFp(CurveParameterConstants.Q224), 
					CurveParameterConstants.CURVE_A.mod(CurveParameterConstants.Q224),
					CurveParameterConstants.B224), 
					CurveParameterConstants.G_P224, 
					CurveParameterConstants.R224, 
					1);
			break;
		case 256:
			params = new ECParameterSpec(new EllipticCurve(
					new ECFieldFp(CurveParameterConstants.Q256), 
					CurveParameterConstants.CURVE_A.mod(CurveParameterConstants.Q256),
					CurveParameterConstants.B256), 
					CurveParameterConstants.G_P256, 
					CurveParameterConstants.R256, 
					1);
			break;
		case 384:
			params = new ECParameterSpec(new EllipticCurve(
					new ECFieldFp(CurveParameterConstants.Q384), 
					CurveParameterConstants.CURVE_A.mod(CurveParameterConstants.Q384),
					CurveParameterConstants.B384), 
					CurveParameterConstants.G_P384, 
					CurveParameterConstants.R384, 
					1);
			break;
		case 521:
			params = new ECParameterSpec(new EllipticCurve(
					new ECFieldFp(CurveParameterConstants.Q521), 
					CurveParameterConstants.CURVE_A.mod(CurveParameterConstants.Q521),
					CurveParameterConstants.B521), 
					CurveParameterConstants.G_P521, 
					CurveParameterConstants.R521, 
					1);
			break; 
		default:
			break;
		}			
	}
}
