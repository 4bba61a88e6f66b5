/*
 * Provides GCM authenticated encryption on 16-byte blocks by delegating to a GCTRInHardware
 * engine. initWithParams must run first: it creates and keys a fresh engine and keeps a copy of
 * the IV and the tag length in bits from a GCMParameterSpec. encryptAndTag and decryptAndVerify
 * share the iv, aad, tag and tagLength fields, and use an empty AAD when none was set. Decryption
 * takes the tag from the tag field rather than from the input, so setTag must supply it first.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.AEADBadTagException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;

final class GcmCipher extends FeedbackCipher implements AEADMode {

	@Override
	int getBlockSize() {
		return 16;
	}

	@Override
	void initWithoutParams(Key paramKey) throws InvalidKeyException {
		// Parameters are mandatory for this mode, so initialising without a spec always throws.
		throw new ProviderException(strings[1]);
	}

	@Override
	void initWithParams(Key paramKey, AlgorithmParameterSpec paramsAlgParams)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		// The key goes into a new engine before the spec type is checked, so a wrong spec still
		// replaces the previous engine.
		engine = new GCTRInHardware();
		engine.initKey(paramKey);
		if (!(paramsAlgParams instanceof GCMParameterSpec))
			throw new InvalidAlgorithmParameterException(strings[0]);
		iv = (byte[]) ((GCMParameterSpec) paramsAlgParams).getIV().clone();
		this.tagLength = ((GCMParameterSpec) paramsAlgParams).getTLen();
	}

	@Override
	void encryptAndTag(byte[] paramArrayOfByte1, int paramInt1, int paramInt2,
			byte[] paramArrayOfByte2, int paramInt3)
			throws IllegalBlockSizeException, ShortBufferException {
		byte[] inputCopy = new byte[paramInt2];
		byte[] in = new byte[paramInt2];
		if (paramInt2 > 0) {
			System.arraycopy(paramArrayOfByte1, paramInt1, inputCopy, 0,
					paramInt2);
			System.arraycopy(paramArrayOfByte2, paramInt3, in, 0, paramInt2);
		}
		try {
			if (aad == null)
				aad = new byte[0];
			engine.setT(this.tagLength);
			// The engine gets copies of the input and of the destination region. That region copy
			// is then written back at paramInt3, with the tag right after it; for example, 32
			// input bytes put the tag at paramInt3 + 32.
			tag = ((byte[]) engine.gcm_ae(iv, inputCopy, aad, in).clone());
			try {
				System.arraycopy(in, 0, paramArrayOfByte2, paramInt3, paramInt2);
				System.arraycopy(tag, 0, paramArrayOfByte2, paramInt3
						+ paramInt2, tag.length);
			} catch (ArrayIndexOutOfBoundsException e) {
				throw new ShortBufferException(e.getMessage());
			}
		} finally {
			// The plaintext copy is zeroed even if the engine call or a copy throws.
			Arrays.fill(inputCopy, (byte) 0);
		}
	}

	@Override
	void decryptAndVerify(byte[] paramArrayOfByte1, int paramInt1,
			int paramInt2, byte[] paramArrayOfByte2, int paramInt3)
			throws IllegalBlockSizeException, AEADBadTagException {
		try {
			// The trailing tagLength/8 bytes are excluded: with a 128-bit tag and 48 input bytes,
			// 32 bytes go to the engine.
			byte[] inputCopy = new byte[paramInt2 - this.tagLength / 8];

			System.arraycopy(paramArrayOfByte1, paramInt1, inputCopy, 0,
					paramInt2 - this.tagLength / 8);
			if (aad == null)
				aad = new byte[0];
			engine.setT(this.tagLength);
			byte[] output = engine.gcm_ad(iv, inputCopy, aad, tag);
			System.arraycopy(output, 0, paramArrayOfByte2, paramInt3,
					output.length);
			Arrays.fill(output, (byte) 0);
		} catch (InvalidAlgorithmParameterException e) {
			// Engine parameter failures are reported as IllegalBlockSizeException to fit the
			// declared exceptions.
			throw new IllegalBlockSizeException(e.getMessage());
		}
	}

	protected byte[] getTag() {
		return ((byte[]) tag.clone());
	}

	protected void setTag(byte[] tag) {
		this.tag = ((byte[]) tag.clone());
		// The length is kept in bits, like GCMParameterSpec.getTLen, so a 16-byte tag gives 128
		// and overrides the value set at init.
		this.tagLength = (tag.length * 8);
	}

	protected byte[] getIV2() {
		return ((byte[]) iv.clone());
	}

	protected void setIV(byte[] iv) {
		this.iv = ((byte[]) iv.clone());
	}

	protected byte[] getAAD() {
		return ((byte[]) aad.clone());
	}

	protected void setAAD(byte[] aad) {
		if (aad == null)
			this.aad = new byte[0];
		else if (aad.length == 0)
			this.aad = new byte[0];
		else {
			this.aad = ((byte[]) aad.clone());
		}
	}

	private GCTRInHardware engine = null;
	private byte[] iv;
	private byte[] aad;
	private byte[] tag = null;
	private int tagLength = -1;
	private static final String[] strings;
	static {
		String[] s = new String[2];
		int i;
		int len;
		s[0] = "";
		s[1] = "";
		for (int k = -1 + s.length; k >= 0; k--) {
			char[] chars = s[k].toCharArray();
			for (i = 0, len = chars.length; i < len; i++) {
				switch (i % 5) {
				case 0: chars[i] ^= '}'; break;
				case 1: chars[i] ^= 'o'; break;
				case 2: chars[i] ^= '\027'; break;
				case 3: chars[i] ^= '#'; break;
				default: chars[i] ^= ':'; break;
				}
			}
			s[k] = (new String(chars)).intern();
		}
		strings = s;
	}
}
