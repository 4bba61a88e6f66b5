/*
 * Performs AES-GCM encryption and decryption in one shot by handing all the work to a GCMEngine2
 * instance, with no incremental update. engineInit fills params with the GCMParameterSpec (tag
 * length and IV) that later sizes every output, so an init must come before any doFinal or size
 * query. Additional authenticated data is handed to the engine through engineUpdateAAD and cleared
 * again after each init and each doFinal. When the caller gives no IV for encryption, IVs come
 * from a random 4-byte prefix plus a counter that counts down. A caller-supplied encryption IV may
 * be used for one doFinal only.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.AEADBadTagException;
import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;

public class AESGCMCipherInHardware extends CipherSpi implements AESParams, GCMConstants {
	/**
	 * Does the GCM work; it holds the key, IV, tag and AAD between calls.
	 */
	private GCMEngine2 engine = null;
	/**
	 * Chosen by opmode in each init; opmodes 2 and 4 (Cipher.DECRYPT_MODE and UNWRAP_MODE) set it.
	 */
	private boolean decrypting = false;
	/**
	 * Counter for generated IVs; it drops by one per IV and ends the sequence when it reaches
	 * zero.
	 */
	private BigInteger invocationCounter = null;
	/**
	 * Random first 4 bytes shared by every generated IV until the next init draws a new one.
	 */
	private byte[] ivPrefix = null;
	/**
	 * True only after an init that generated its own IV, so each encryption then moves the engine
	 * to a fresh IV.
	 */
	private boolean generateIv = false;
	/**
	 * Set after a doFinal with a caller-supplied IV; it blocks a second encryption under that IV.
	 */
	private boolean ivUsed = false;
	/**
	 * Current GCMParameterSpec, read by doFinal, engineGetIV and engineGetOutputSize; it is null
	 * until an init succeeds.
	 */
	private AlgorithmParameters params;
	
	public AESGCMCipherInHardware() {
		if (!IBMJCE.isClassVerified(getClass())) {
			throw new SecurityException(gcmStrings[14]);
		}
		this.engine = new GCMEngine2();
	}
	
	/**
	 * Sizes the output from the tag length in params, then uses the buffer overload; for example,
	 * 100 input bytes with a 128-bit tag give 116 bytes when encrypting and 84 when decrypting.
	 */
	protected byte[] engineDoFinal(byte[] input, int inputOffset,
			int inputLen) throws IllegalBlockSizeException, BadPaddingException, AEADBadTagException{
		byte[] output;
		try {
			GCMParameterSpec gpSpec = (GCMParameterSpec)params.getParameterSpec(
					GCMParameterSpec.class);
			if (!decrypting) {
				output = new byte[inputLen + (gpSpec.getTLen() / 8)];
			}
			else {
				// Input shorter than the tag cannot hold a tag at all, so it is reported as a tag
				// failure before any array would get a negative size.
				if (inputLen < (gpSpec.getTLen() / 8)) {
					throw new AEADBadTagException(gcmStrings[3]);
				}
				output = new byte[inputLen - (gpSpec.getTLen() / 8)];
			}
			engineDoFinal(input, inputOffset, inputLen, output, 0);
			return output;
		} catch (InvalidParameterSpecException ipse) {
			throw new IllegalBlockSizeException(ipse.getMessage());
		} catch (ShortBufferException se) {
			throw new IllegalBlockSizeException(se.getMessage());
		}
	}
	
	protected int engineDoFinal(byte[] input, int inputOffset, int inputLen,
			byte[] output, int outputOffset)
			throws ShortBufferException, IllegalBlockSizeException,
			BadPaddingException, AEADBadTagException,
			IllegalStateException {
		// Encryption appends the tag, and decryption splits the tag off the end of the input
		// before handing the rest to the engine.
		if (!decrypting) {
			if (ivUsed) {
				throw new IllegalStateException(gcmStrings[1]);
			}
			engine.encryptFinal(input, inputOffset, inputLen, output, outputOffset);
			// Records the IV just used before the engine moves on, so engineGetIV and
			// engineGetParameters report the IV that belongs to this ciphertext.
			GCMParameterSpec gpSpec = new GCMParameterSpec(engine.getTag().length * 8, engine.getIV());
			if (generateIv) {
				engine.setIV(nextIv(false));
			} else {
				ivUsed = true;
			}
			if ((output.length - outputOffset) < (inputLen + engine.getTag().length)) {
				throw new ShortBufferException(gcmStrings[7]);
			}
			try {
				// Replaces params with the spec of this operation; the tag length is read from the
				// engine's actual tag.
				params = AlgorithmParameters.getInstance(gcmStrings[9]);
				params.init(gpSpec);
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e.getMessage());
			} catch (InvalidParameterSpecException e) {
				throw new RuntimeException(e.getMessage());
			}
			// Clears AAD so it does not carry over into the next operation.
			engine.setAAD(null);
			return inputLen + (gpSpec.getTLen() / 8);
		}
		else {
			GCMParameterSpec gpSpec;
			try {
				gpSpec = (GCMParameterSpec)params.getParameterSpec(
						GCMParameterSpec.class);
				if (inputLen < (gpSpec.getTLen() / 8)) {
					throw new AEADBadTagException(gcmStrings[3]);
				}
				if ((output.length - outputOffset) < (inputLen - (gpSpec.getTLen() / 8))) {
					throw new ShortBufferException(gcmStrings[8]);
				}
				// The tag is the last tLen/8 bytes of the input; for example, with 48 input bytes
				// and a 128-bit tag it is bytes 32 to 47.
				byte[] tag = new byte[(gpSpec.getTLen() / 8)];
				System.arraycopy(input, inputOffset + inputLen - (gpSpec.getTLen() / 8),
						tag, 0, tag.length);
				engine.setTag(tag);
				engine.decryptFinal(input, inputOffset, inputLen, output, outputOffset);
			} catch (InvalidParameterSpecException e) {
				throw new RuntimeException(e.getMessage());
			}
			engine.setAAD(null);
			return inputLen - (gpSpec.getTLen() / 8);
		}
	}
	
	/**
	 * AES block size in bytes.
	 */
	protected int engineGetBlockSize() {
		return 16;
	}
	
	protected byte[] engineGetIV() {
		try {
			return params.getParameterSpec(GCMParameterSpec.class).getIV();
		} catch (InvalidParameterSpecException e) {
			throw new ProviderException(gcmStrings[13]);
		}
	}
	
	/**
	 * Uses the same plus-or-minus tag-length rule as doFinal, so it needs params from an earlier
	 * init.
	 */
	protected int engineGetOutputSize(int inputLen) {
		try {
			if (!decrypting) {
				return inputLen + (params.getParameterSpec(GCMParameterSpec.class).getTLen() / 8);
			}
			return inputLen - (params.getParameterSpec(GCMParameterSpec.class).getTLen() / 8);
		} catch (InvalidParameterSpecException e) {
			throw new ProviderException(gcmStrings[13]);
		}
	}

	protected AlgorithmParameters engineGetParameters() {
		return params;
	}

	protected void engineInit(int opmode,
			Key key, SecureRandom random)
			throws InvalidKeyException, IllegalStateException {
		// Decryption needs the IV and tag length of the ciphertext, so this overload, which has no
		// parameters, does not serve it.
		if ((opmode == 2) || (opmode == 4)) {
			decrypting = true;
			throw new RuntimeException(gcmStrings[11]);
		}
		decrypting = false;
		generateIv  = true;
		ivUsed = false;
		if (key == null) {
			throw new InvalidKeyException(gcmStrings[12]);
		}
		// Passing true draws a new prefix and restarts the counter before the first IV is built.
		byte[] iv = nextIv(true);
		GCMParameterSpec gpSpec = new GCMParameterSpec(128, iv);
		try {
			params = AlgorithmParameters.getInstance(gcmStrings[9]);
			params.init(gpSpec);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		} catch (InvalidParameterSpecException e) {
			throw new RuntimeException(e.getMessage());
		}
		try {
			engine.init(key, gpSpec);
			engine.setAAD(null);
		} catch (InvalidAlgorithmParameterException e) {
			
		}
	}
	
	// Builds a 12-byte IV from the random 4-byte prefix and a decrementing counter.
	private byte[] nextIv(boolean flag) throws IllegalStateException {
		SecureRandom secureRandom = null;
		if (flag) {
			try {
				// Uses the algorithm named in gcmStrings[2] if present, else the platform default
				// SecureRandom.
				secureRandom = SecureRandom.getInstance(gcmStrings[2]);
			} 
			catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
				secureRandom = new SecureRandom();
			}
			ivPrefix = new byte[4];
			secureRandom.nextBytes(ivPrefix);
			invocationCounter = new BigInteger(gcmStrings[0]);
		} 
		if (invocationCounter.equals(BigInteger.ZERO)) {
			throw new IllegalStateException(gcmStrings[1]);
		}

		byte[] arrayOfByte = new byte[12];
		System.arraycopy(ivPrefix, 0, arrayOfByte, 0, 4);
		byte[] arrayOfByte1 = invocationCounter.toByteArray();
		// BigInteger.toByteArray adds a sign byte of zero when the top bit is set; the helper
		// drops it only in the odd-length case it checks.
		arrayOfByte1 = stripLeadingZero(arrayOfByte1);
		int i = arrayOfByte1.length;
		System.arraycopy(arrayOfByte1, 0, arrayOfByte, 12 - i, i);

		invocationCounter = invocationCounter.subtract(BigInteger.ONE);
		return arrayOfByte;
	}
	
	protected void engineInit(int opmode, Key key,
			AlgorithmParameterSpec praramAlgorithmParameterSpec,
			SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {

		// Opmodes other than 2 and 4 clear the one-IV guard, so each new encryption init allows
		// one more doFinal.
		if ((opmode == 2) || (opmode == 4)) {
			decrypting = true;		
		}
		else {
			decrypting = false;
			generateIv = false;
			ivUsed = false;
		}
		if (key == null) {
			throw new InvalidKeyException(gcmStrings[12]);
		}
		// A spec with an empty IV asks for a generated IV but keeps the caller's tag length; a
		// non-empty IV is used as given; a null spec falls back to generated IV and 128-bit tag.
		if(praramAlgorithmParameterSpec != null) {
			if (!(praramAlgorithmParameterSpec instanceof GCMParameterSpec)) {
				throw new InvalidAlgorithmParameterException(gcmStrings[10]);
			}
			else if ((((GCMParameterSpec)praramAlgorithmParameterSpec).getIV()).length == 0) 
			{
				if (decrypting) {
					throw new InvalidAlgorithmParameterException(gcmStrings[11]);
				}
				// Sets up the prefix, counter and generateIv, then reads the first IV back from
				// the engine so it can be combined with the caller's tag length.
				engineInit(opmode, key, random);
				byte[] iv = engine.getIV();
				int tLen = ((GCMParameterSpec)praramAlgorithmParameterSpec).getTLen();
				GCMParameterSpec gpSpec = new GCMParameterSpec(tLen, iv);
				try {
					params = AlgorithmParameters.getInstance(gcmStrings[9]);
					params.init(gpSpec);
				} catch (NoSuchAlgorithmException e) {
					throw new RuntimeException(e.getMessage());
				} catch (InvalidParameterSpecException e) {
					throw new InvalidAlgorithmParameterException(e.getMessage());
				}
				// Re-initialises the engine, because the earlier call set it up with a 128-bit
				// tag.
				engine.init(key, gpSpec);
				engine.setAAD(null);
			}
			else {
				try {
					params = AlgorithmParameters.getInstance(gcmStrings[9]);
					params.init(praramAlgorithmParameterSpec);
				} catch (NoSuchAlgorithmException e) {
					throw new RuntimeException(e.getMessage());
				} catch (InvalidParameterSpecException e) {
					throw new InvalidAlgorithmParameterException(e.getMessage());
				}
				engine.init(key, praramAlgorithmParameterSpec);
				engine.setAAD(null);
			}
		}
		else {
			if (decrypting) {
				throw new InvalidAlgorithmParameterException(gcmStrings[11]);
			}
			engineInit(opmode, key, random);
		}

	}
	
	protected void engineInit(int paramInt,
			java.security.Key paramKey,
			AlgorithmParameters paramAlgorithmParameters,
			SecureRandom paramSecureRandom) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		if ((paramInt == 2) || (paramInt == 4)) {
			decrypting = true;		
		}
		else {
			decrypting = false;
			generateIv = false;
		}
		if (paramKey == null) {
			throw new InvalidKeyException(gcmStrings[12]);
		}
		// Turns the AlgorithmParameters into a GCMParameterSpec and forwards it, so all of the
		// spec overload's rules apply; parameters that cannot give such a spec are rejected.
		if(paramAlgorithmParameters != null) {
			GCMParameterSpec gpSpec = null;
			try {
				gpSpec = (GCMParameterSpec)paramAlgorithmParameters.getParameterSpec(GCMParameterSpec.class);
			} catch (InvalidParameterSpecException e) {
				throw new InvalidAlgorithmParameterException(gcmStrings[10]);
			}
			engineInit(paramInt, paramKey, gpSpec, paramSecureRandom);
		}
		else {
			if (decrypting) {
				throw new InvalidAlgorithmParameterException(gcmStrings[11]);
			}
			engineInit(paramInt, paramKey, paramSecureRandom);
		}
	}
	
	/**
	 * Accepts any mode name and changes nothing, since the class works only in GCM.
	 */
	protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
		
	}
	
	protected void engineSetPadding(String padding) throws NoSuchPaddingException {
		return;	
	}
	
	/**
	 * Incremental processing is not supported; all data, and on decryption the tag, must come
	 * through a single doFinal call.
	 */
	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
		throw new ProviderException(gcmStrings[4]);
	}
	
	protected int engineUpdate(byte[] input, int inputOffset, int inputLen,
			byte[] output, int outputOffset)
			throws ShortBufferException {
		throw new ProviderException(gcmStrings[4]);
	}
	
	/**
	 * Copies the given slice, so later changes to the caller's array do not reach the engine.
	 */
	protected void engineUpdateAAD(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
		byte[] arrayOfByte = new byte[paramInt2];
		System.arraycopy(paramArrayOfByte, paramInt1, arrayOfByte, 0, paramInt2);
		engine.setAAD(arrayOfByte);
	}
	
	protected void engineUpdateAAD(ByteBuffer paramByteBuffer) {
		// Reads all remaining bytes, which moves the buffer's position to its limit.
		byte[] arrayOfByte = new byte[paramByteBuffer.remaining()];
		paramByteBuffer.get(arrayOfByte, 0, arrayOfByte.length);
		engine.setAAD(arrayOfByte);
	}

	/**
	 * Returns the key length in bits from its encoded length in bytes, shifted left by 3: 16 bytes
	 * give 128 and 32 give 256; lengths that AESKeySizes rejects throw InvalidKeyException.
	 */
	protected int engineGetKeySize(Key key) throws InvalidKeyException {
		byte[] bytes = key.getEncoded();
		boolean valid = AESKeySizes.isValidKeyLength(bytes.length);
		if (!valid) {
			throw new InvalidKeyException(gcmStrings[6]+bytes.length+gcmStrings[5]);
		}
		return bytes.length << 3;		
	}
	
	/**
	 * Removes the first byte only when the array has an odd length, starts with zero and has the
	 * top bit set in its second byte: {0x00, 0x80, 0x00} becomes {0x80, 0x00}, and {0x00, 0x80}
	 * stays as it is.
	 */
	private byte[] stripLeadingZero(byte[] tmpData){
	    if (tmpData == null) return tmpData;
	    if (tmpData.length <= 1) return tmpData;
	    if (tmpData.length % 2 == 1 && tmpData[0] == 0 && ( (tmpData[1]&0x80) == 0x80 )){
		byte[] tmpData2 = new byte[tmpData.length-1];
		System.arraycopy(tmpData, 1, tmpData2, 0, tmpData2.length);
		tmpData = tmpData2;
	    }
	    return tmpData;
	}
	
	/**
	 * Holds the exception messages, algorithm names and counter start value indexed through the
	 * class; the static block fills each slot once.
	 */
	private static final String[] gcmStrings = new String[
		15
	];

	// Decodes the obfuscated message strings into gcmStrings.
	static 
	{
		String[] arrayOfString = gcmStrings;
		String str = "";
		int i = -1;
		decode:
		for (;;) {
			char[] arrayOfChar = str.toCharArray();
			int j = arrayOfChar.length;
			for (int k = 0; j > k; k++) {
				char c1 = arrayOfChar[k];
				int n = 0;

				// Each character is combined by XOR with one of five values, chosen by its
				// position modulo 5.
				switch (k % 5) {
				case 0:
					n = 85;
					break;
				case 1:
					n = 24;
					break;
				case 2:
					n = 78;
					break;
				case 3:
					n = 95;
					break;
				default:
					n = 110;
				}
				arrayOfChar[k] = (char) (c1 ^ n);
			}
			str = new String(arrayOfChar).intern();
			// i starts at -1, so the first pass fills slot 0 through the default branch; each
			// later pass fills the next slot, and the loop ends after slot 14.
			switch (i) {
			case 0:
				arrayOfString[1] = str;
				str = "";
				i = 1;
				continue;
			case 1:
				arrayOfString[2] = str;
				str = "";
				i = 2;
				continue;
			case 2:
				arrayOfString[3] = str;
				str = "";
				i = 3;
				continue;
			case 3:
				arrayOfString[4] = str;
				str = "";
				i = 4;
				continue;
			case 4:
				arrayOfString[5] = str;
				str = "";
				i = 5;
				continue;
			case 5:
				arrayOfString[6] = str;
				str = "";
				i = 6;
				continue;
			case 6:
				arrayOfString[7] = str;
				str = "";
				i = 7;
				continue;
			case 7:
				arrayOfString[8] = str;
				str = "";
				i = 8;
				continue;
			case 8:
				arrayOfString[9] = str;
				str = "";
				i = 9;
				continue;
			case 9:
				arrayOfString[10] = str;
				str = "";
				i = 10;
				continue;
			case 10:
				arrayOfString[11] = str;
				str = "";
				i = 11;
				continue;
			case 11:
				arrayOfString[12] = str;
				str = "";
				i = 12;
				continue;
			case 12:
				arrayOfString[13] = str;
				str = "";
				i = 13;
				continue;
			case 13:
				arrayOfString[14] = str;
				break decode;
			default:
				arrayOfString[0] = str;
				str = "";
				i = 0;
				continue;
			}
		}
	}
}
