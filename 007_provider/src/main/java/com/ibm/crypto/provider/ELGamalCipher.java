package com.ibm.crypto.provider;

import com.ibm.misc.Debug;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;

//
// ElGamal Cipher
//
public final class ELGamalCipher extends CipherSpi {

	// The ephemeral value A, which is sent ahead of the ciphertext
	private byte[] ephemeralKey = null;
	// The opMode determines if the cipher should encrypt or decrypt
	private int opMode;
	// Performs the ElGamal math.
	private ElGamalCipher encryptor;
	private RsaBlinder decryptor;
	// Used to buffer up cleartext (when encrypting) or cipher text (when
	// decrypting)
	private byte[] buffer = new byte[0];
	//
	// Size of the modulus in bytes
	//
	private int blockSize = 0;
	private static Debug debug = null;
	private static String debugTag = "";
	private int paddingMode = 0;
	private SecureRandom random = null;
	private boolean debugOn = false;

	//
	// Perform block encryption or decryption
	//
	private byte[] processBlocks(byte[] cipherText) {
		if (debug != null && debugOn)
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[3],
					new Object[] { cipherText });
		// The array to hold the transformed bytes
		byte[] encrypt = new byte[0];
		byte[] prepend = new byte[0];
		// Holds the concatenated output while the old one is wiped
		byte[] previous = new byte[0];
		// Simple padding variables.
		byte[] lifeline = { 0 };
		int index = 0;
		// Create a default random source if none was supplied
		try {
			if (random == null) {
				random = SecureRandom.getInstance(strings[2], strings[4]);
			}
		} catch (Exception e) {
			if (debug != null && debugOn) {
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[3]);
				debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[3], e);
			}
		}
		// Append the input to the buffer, wiping the old buffer when
		// encrypting so no cleartext is left behind.
		byte[] fill = ArrayUtils.concat(buffer, cipherText);
		if (opMode == Cipher.ENCRYPT_MODE && fill != buffer) {
			Arrays.fill(buffer, (byte) 0);
		}
		buffer = fill;
		//
		// ENCRYPT MODE
		//
		if (opMode == Cipher.ENCRYPT_MODE) {
			// Calculate the ephemeral value once per message and emit it
			// ahead of the first block.
			if (ephemeralKey == null) {
				ephemeralKey = encryptor.calculateA();
				int counter = 0;
				// Re-roll until the ephemeral value fills a whole block
				while (ephemeralKey.length != blockSize) {
					if (debug != null && debugOn)
						debug.text(Debug.TYPE_PUBLIC, debugTag, strings[3],
								strings[1] + counter++);
					// Try and perform another calculation for a ephemeral key.
					ephemeralKey = encryptor.calculateA();
				}
				// Append the ephemeral key to the export value for the first
				// block.
				encrypt = ArrayUtils.concat(encrypt, ephemeralKey);
			}

			if (debug != null && debugOn)
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[3], strings[0]);

			//
			// As long as there is more than one block's worth of buffer (minus
			// 10 bytes for padding)
			//
			while (buffer.length > (blockSize - 10)) {
				//
				// Block should be: 0x00 0x02 [7 bytes of non-zero random
				// value] 0x00 [blockSize - 10 bytes of cleartext]
				//
				byte[] block = new byte[blockSize];
				index = 0;
				// Fill in the initial 00 02
				block[index++] = 0;
				block[index++] = 2;
				//
				// Fill the padding with non-zero random bytes
				//
				for (; index < 9; index++) {
					// Make sure the random numbers being used aren't
					// zero.
					do {
						random.nextBytes(lifeline);
					} while (lifeline[0] == 0);
					block[index] = lifeline[0];
				}
				// Terminating zero of the padding
				block[index++] = 0;

				//
				// At the end of this portion index should be 10.
				//
				// Fill the rest of the bytes with cleartext
				// slice.
				int dummy = 0;
				for (; index < blockSize; index++) {
					block[index] = buffer[dummy];
					dummy++;
				}
				// Concat the newly encypted data with what already exists
				encrypt = ArrayUtils.concat(encrypt, encryptor
						.encrypt(block));
				// Slice the newly modified buffer
				byte[] modification = ArrayUtils.slice(buffer, dummy,
						buffer.length - dummy);
				if (modification != buffer) {
					Arrays.fill(buffer, (byte) 0);
				}
				buffer = modification;
			}
			// Everything else stays in the buffer, waiting to be parsed on the
			// next call.
			if (debug != null && debugOn)
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[3]);
			return encrypt;
		} else {
			//
			// Decrypt Mode
			//
			// Grab extra A value from start of buffer
			while (buffer.length > blockSize) {
				if (ephemeralKey == null) {
					// The first block always contains the ephemeral value.
					ephemeralKey = ArrayUtils.slice(buffer, 0, blockSize);
					decryptor.setA(ephemeralKey);
					// Trim the buffer for ciphertext removing the extra A value
					buffer = ArrayUtils.slice(buffer, blockSize, buffer.length
							- blockSize);
				} else {
					// Slice the next block of bytes to work with
					byte[] slice = ArrayUtils.slice(buffer, 0, blockSize);
					byte[] block = decryptor.decrypt(slice);
					if (block.length != blockSize || block[0] != 0 || block[1] != 2)
						throw new RuntimeException(strings[21]);
					//
					// Skip the 0x00 0x02 header and the non-zero padding up
					// to the terminating zero.
					//
					for (index = 2; index < blockSize
							&& block[index] != 0; index++)
						;
					index++;
					if (blockSize < index)
						throw new RuntimeException(strings[21]);
					//
					// Append the recovered cleartext to the output.
					//
					slice = ArrayUtils.slice(block, index, blockSize
							- index);
					previous = ArrayUtils.concat(encrypt, slice);
					if (previous != encrypt) {
						Arrays.fill(encrypt, (byte) 0);
					}
					if (previous != slice) {
						Arrays.fill(slice, (byte) 0);
					}
					encrypt = previous;
					// Remove the processed ciphertext from the buffer
					buffer = ArrayUtils.slice(buffer, blockSize, buffer.length
							- blockSize);
					Arrays.fill(block, (byte) 0);
				}
			}
		}
		if (debug != null && debugOn)
			debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[3]);
		return encrypt;
	}

	//
	// Performs the final function of padding and clearing buffers
	//
	private byte[] finishBlock() throws IllegalBlockSizeException {
		if (debug != null && debugOn)
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[22]);
		// Create a default random source if none was supplied
		try {
			if (random == null) {
				random = SecureRandom.getInstance(strings[2], strings[4]);
			}
		} catch (Exception e) {
			if (debug != null && debugOn) {
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[22]);
				debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[22], e);
			}
		}
		//
		// Without an ephemeral value and buffered data there is nothing to do
		//
		if (ephemeralKey == null && buffer.length == 0) {
			if (debug != null && debugOn) {
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[22],
						strings[23]);
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[22]);
			}
			return new byte[0];
		} else {
			//
			// Simple padding variables.
			//
			byte[] lifeline = { 0 };
			int index = 0;
			//
			// IF ENCRYPTING
			//
			// go ahead and pad the existing buffer out, and encrypt it.
			//
			byte[] padded = new byte[blockSize];
			if (opMode == Cipher.ENCRYPT_MODE) {
				//
				// Block should be: 0x00 0x02 [non-zero random padding] 0x00
				// [remaining cleartext]
				// Fill in the initial 00 02
				padded[index++] = 0;
				padded[index++] = 2;
				//
				// Fill the padding with non-zero random bytes up to the
				// remaining cleartext.
				//
				for (; index < (blockSize - buffer.length - 1); index++) {
					// Make sure the random numbers being used aren't
					// zero.
					do {
						random.nextBytes(lifeline);
					} while (lifeline[0] == 0);
					// Randomize and fill the output pad with lifeline's
					// value.
					padded[index] = lifeline[0];
				}
				//
				// Index should be the index of the zero byte.
				//
				padded[index++] = 0;
				int dummy = 0;
				// Copy the remaining cleartext into the end of the block
				for (; index < blockSize; index++) {
					padded[index] = buffer[dummy];
					dummy++;
				}
				//
				// Zero out the current buffer and replace it with an empty
				// array.
				//
				Arrays.fill(buffer, (byte) 0);
				buffer = new byte[0];
				// Encrypt the padded data, then wipe the cleartext block.
				byte[] data = encryptor.encrypt(padded);
				Arrays.fill(padded, (byte) 0);
				if (debug != null && debugOn) {
					debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[22]);
				}
				return data;
			}
			//
			// If decrypting...
			//
			else {
				// If the ephemeral key was never set, we extract it from the
				// buffer
				if (ephemeralKey == null) {
					if (buffer.length < blockSize) {
						if (debug != null && debugOn) {
							debug.text(Debug.TYPE_PUBLIC, debugTag,
									strings[22], strings[21]);
							debug.exit(Debug.TYPE_PUBLIC, debugTag,
									strings[22]);
						}
						throw new RuntimeException(strings[21]);
					}
					// Take the first block of the buffer as the ephemeral value
					ephemeralKey = ArrayUtils.slice(buffer, 0, blockSize);
					decryptor.setA(ephemeralKey);
					// Trim the buffer for ciphertext
					buffer = ArrayUtils.slice(buffer, blockSize, buffer.length
							- blockSize);
				}
				// Copy the remaining ciphertext into its own array
				byte[] cipherBlock = ArrayUtils
						.slice(buffer, 0, buffer.length);
				cipherBlock = decryptor.decrypt(cipherBlock);
				if (cipherBlock.length != blockSize || cipherBlock[0] != 0 || cipherBlock[1] != 2) {
					if (debug != null && debugOn) {
						debug.text(Debug.TYPE_PUBLIC, debugTag, strings[22],
								strings[21]);
						debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[22]);
					}
					throw new RuntimeException(strings[21]);
				}
				//
				// Skip the 0x00 0x02 header and the padding up to the
				// terminating zero.
				//
				for (index = 2; index < blockSize && cipherBlock[index] != 0; index++)
					;
				index++;
				//
				// Destroy the buffer, just in case though
				buffer = new byte[0];
				if (blockSize < index) {
					if (debug != null && debugOn) {
						debug.text(Debug.TYPE_PUBLIC, debugTag, strings[22],
								strings[21]);
						debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[22]);
					}
					throw new RuntimeException(strings[21]);
				}
				// Extract the cleartext after the padding
				byte[] encrypted = ArrayUtils.slice(cipherBlock, index,
						blockSize - index);
				if (encrypted != cipherBlock) {
					Arrays.fill(cipherBlock, (byte) 0);
				}
				if (debug != null && debugOn) {
					debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[22]);
				}
				return encrypted;
			}
		}
	}

	@Override
	protected void engineInit(int opmode, Key key, SecureRandom random)
			throws InvalidKeyException {
		// If this instance is constructed with null parameters, there is really
		// nothing for us to do, as it can't guess a cipher mode (encrypt,
		// decrypt).

		if (debug != null && debugOn)
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[5], new Object[] {
					opmode, key, random });
		if (key == null) {
			if (debug != null && debugOn) {
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[5],
						strings[27]);
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[5]);
			}
			throw new InvalidKeyException(strings[27]);
		}
		// Destroy any loose ends
		ephemeralKey = null;
		encryptor = null;
		decryptor = null;
		if (opMode == Cipher.ENCRYPT_MODE && buffer != null) {
			Arrays.fill(buffer, (byte) 0);
		}
		buffer = new byte[0];
		blockSize = 0;
		// Configure for security
		this.opMode = opmode;
		this.random = random;

		if (opMode == Cipher.ENCRYPT_MODE) {
			// Encryption requires an ElGamal public key.
			if (!(key instanceof DHPublicKey)) {
				if (debug != null && debugOn) {
					debug.text(Debug.TYPE_PUBLIC, debugTag, strings[5],
							strings[28]);
					debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[5]);
				}
				throw new InvalidKeyException(strings[28]);
			}
			DHPublicKey pub = (DHPublicKey) key;
			// Grab the modulo from the key.
			BigInteger modulo = pub.getParams().getP();
			// Encryption or decryption block size should be the same as the
			// modulo's size.
			blockSize = ArrayUtils.toBytes(modulo).length;
			//
			// Make sure the blocksize is between 128 and 512 bytes, and
			// is a multiple of 8 bytes.
			//
			if (blockSize < 128 || blockSize > 512 || (blockSize % 8) != 0) {
				//
				// It is very bad practice to construct a cipher with a weak
				// or invalid modulo size.
				//
				throw new InvalidKeyException(strings[29] + blockSize
						+ strings[26]);
			}
			encryptor = new ElGamalCipher(pub.getY(), modulo, pub
					.getParams().getG(), blockSize, this.random);
		} else {
			// Decryption requires an ElGamal private key.
			if (!(key instanceof DHPrivateKey)) {
				if (debug != null && debugOn) {
					debug.text(Debug.TYPE_PUBLIC, debugTag, strings[5],
							strings[25]);
					debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[5]);
				}
				throw new InvalidKeyException(strings[25]);
			}
			DHPrivateKey prv = (DHPrivateKey) key;
			// Fetch the modulo for decoding; its byte array length gives the
			// number of bytes operated on.
			BigInteger modulo = prv.getParams().getP();
			blockSize = ArrayUtils.toBytes(modulo).length;
			//
			// Make sure the blocksize is between 128 and 512 bytes, and is a
			// multiple of 8 bytes.
			//
			if (blockSize < 128 || blockSize > 512 || (blockSize % 8) != 0) {
				throw new InvalidKeyException(strings[29] + blockSize
						+ strings[26]);
			}
			decryptor = new RsaBlinder(prv.getX(), modulo);
		}
		if (debug != null && debugOn)
			debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[5]);
	}
	@Override
	protected void engineInit(int opmode, Key key, AlgorithmParameters params,
			SecureRandom random) throws InvalidKeyException,
			InvalidAlgorithmParameterException {
		if (debug != null && debugOn) {
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[5], new Object[] {
					opmode, key, params, random });
			debug.text(Debug.TYPE_PUBLIC, debugTag, strings[5], strings[6]);
			debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[5]);
		}
		throw new RuntimeException(strings[6]);
	}
	@Override
	protected void engineInit(int opmode, Key key, AlgorithmParameterSpec spec,
			SecureRandom random) {
		if (debug != null && debugOn) {
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[5], new Object[] {
					opmode, key, spec, random });
			debug.text(Debug.TYPE_PUBLIC, debugTag, strings[5], strings[24]);
			debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[5]);
		}
		throw new RuntimeException(strings[24]);
	}
	@Override
	protected AlgorithmParameters engineGetParameters() {
		if (debug != null && debugOn) {
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[30]);
			debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[30], null);
		}

		return null;
	}
	@Override
	protected byte[] engineGetIV() {
		if (debug != null && debugOn) {
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[13]);
			debug.text(Debug.TYPE_PUBLIC, debugTag, strings[13], strings[12]);
			debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[13]);
		}
		throw new RuntimeException(strings[12]);
	}
	@Override
	protected int engineGetOutputSize(int inputLen) {
		if (debug != null && debugOn)
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[19],
					new Object[] { inputLen });
		if (encryptor == null && decryptor == null) {
			if (debug != null && debugOn) {
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[19],
						strings[8]);
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[19]);
			}
			throw new IllegalStateException(strings[8]);
		}
		// If the input plus the buffer exceeds a block minus the padding, we
		// require multiple blocks to encrypt.
		if ((inputLen + buffer.length) > (blockSize - 10)) {
			// Two blocks (ephemeral value and final block) plus one block
			// for each full chunk of input and buffer.
			int output = blockSize * 2 + ((inputLen + buffer.length) / (blockSize - 10))
					* (blockSize);
			if (debug != null && debugOn) {
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[19], output);
			}
			return output;
		}
		// Otherwise the estimate is the ephemeral value plus a single block.
		int output = blockSize * 2;
		if (debug != null && debugOn) {
			debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[19], output);
		}
		return output;
	}
	@Override
	protected int engineGetBlockSize() {
		if (debug != null && debugOn) {
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[18]);
			debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[18], blockSize);
		}
		return blockSize;
	}
	@Override
	protected void engineSetPadding(String padding)
			throws NoSuchPaddingException {
		if (debug != null && debugOn) {
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[15],
					new Object[] { padding });
			debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[15], padding);
		}
		if (padding.equalsIgnoreCase(strings[16])) {
			paddingMode = 0;
			return;
		}
		NoSuchPaddingException exception = new NoSuchPaddingException(strings[17]
				+ padding + strings[14]);
		if (debug != null && debugOn) {
			debug.text(Debug.TYPE_PUBLIC, debugTag, strings[15], strings[17]
					+ padding + strings[14]);
			debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[15],
					exception);
			debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[15]);
		}
		throw exception;
	}
	@Override
	protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
		if (debug != null && debugOn)
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[31],
					new Object[] { mode });
		if (mode != null
				&& (mode.equals(" ")
						|| mode.equals("")
						|| mode.equals(strings[33]))) {
			if (debug != null && debugOn)
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[31]);
			return;
		} else if (mode != null) {
			NoSuchAlgorithmException exception = new NoSuchAlgorithmException(strings[32]
					+ mode + strings[14]);
			if (debug != null && debugOn) {
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[31],
						strings[32] + mode + strings[14]);
				debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[31],
						exception);
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[31]);
			}
			throw exception;
		}
	}
	//
	// Update with ShortBufferException
	//
	@Override
	protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output,
			int outputOffset) throws ShortBufferException {
		if (debug != null && debugOn)
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[20], new Object[] {
					input, inputOffset, inputLen, output, outputOffset });
		byte[] out = engineUpdate(input, inputOffset, inputLen);
		if (out == null || out.length == 0) {
			return 0;
		} else if (out.length > (output.length - outputOffset)) {
			if (debug != null && debugOn) {
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[20],
						strings[10] + (output.length - outputOffset) + strings[9]
								+ out.length);
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[20]);
			}
			if (opMode == Cipher.DECRYPT_MODE) {
				Arrays.fill(out, (byte) 0);
			}
			throw new ShortBufferException(strings[10] + (output.length - outputOffset)
					+ strings[9] + out.length + strings[11]);
		} else {
			System.arraycopy(out, 0, output, outputOffset, out.length);
			if (debug != null && debugOn) {
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[20],
						out.length);
			}
			if (opMode == Cipher.DECRYPT_MODE) {
				Arrays.fill(out, (byte) 0);
			}
			return out.length;
		}
	}
	@Override
	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
		if (debug != null && debugOn)
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[20], new Object[] {
					input, inputOffset, inputLen });
		if (encryptor == null && decryptor == null) {
			if (debug != null && debugOn) {
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[20],
						strings[8]);
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[20]);
			}
			throw new IllegalStateException(strings[8]);
		}
		// Don't want to destroy the input, so slice or create it.
		byte[] temp = ArrayUtils.slice(input, inputOffset, inputLen);
		byte[] data = processBlocks(temp);
		if (debug != null && debugOn) {
			debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[20]);
		}
		// If temp is a new array created from slice, and is not already flagged
		// for deletion, delete it!
		if (opMode == Cipher.ENCRYPT_MODE && (temp != input)
				&& (temp != buffer)) {
			Arrays.fill(temp, (byte) 0);
		}
		return data;
	}
	@Override
	protected int engineDoFinal(byte[] input, int inputOffset, int inputLength,
			byte[] output, int outputOffset) throws IllegalBlockSizeException,
			ShortBufferException, BadPaddingException {
		if (debug != null && debugOn)
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[7], new Object[] {
					input, inputOffset, inputLength, output, outputOffset });
		// Use our other routine to generate a byte[]
		byte[] data = engineDoFinal(input, inputOffset, inputLength);
		if (data.length > (output.length - outputOffset)) {
			if (debug != null && debugOn) {
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[7],
						strings[10] + (output.length - outputOffset)
								+ strings[9] + data.length);
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[7]);
			}
			if (opMode == Cipher.DECRYPT_MODE) {
				Arrays.fill(data, (byte) 0);
			}
			throw new ShortBufferException(strings[10]
					+ (output.length - outputOffset) + strings[9] + data.length
					+ strings[11]);
		} else {
			System.arraycopy(data, 0, output, outputOffset, data.length);
			if (debug != null && debugOn) {
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[7],
						data.length);
			}
			if (opMode == Cipher.DECRYPT_MODE) {
				Arrays.fill(data, (byte) 0);
			}
			return data.length;
		}
	}
	@Override
	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
			throws IllegalBlockSizeException, BadPaddingException {
		if (debug != null && debugOn)
			debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[7], new Object[] {
					input, inputOffset, inputLen });
		if (encryptor == null && decryptor == null) {
			if (debug != null && debugOn) {
				debug.text(Debug.TYPE_PUBLIC, debugTag, strings[7],
						strings[8]);
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[7]);
			}
			throw new IllegalStateException(strings[8]);
		}
		//
		// Process any loose block data and finish block off.
		//
		byte[] data = new byte[0];
		if (input != null) {
			data = engineUpdate(input, inputOffset, inputLen);
			byte[] tmp = finishBlock();
			if (debug != null && debugOn) {
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[7]);
			}
			byte[] fill = ArrayUtils.concat(data, tmp);
			//
			// Destroy cleartext in cycles.
			//
			if (opMode == Cipher.DECRYPT_MODE) {
				if (fill != data) {
					Arrays.fill(data, (byte) 0);
				}
				if (fill != tmp) {
					Arrays.fill(tmp, (byte) 0);
				}
			} else {
				// Little buffer destruction
				Arrays.fill(buffer, (byte) 0);
			}
			ephemeralKey = null;
			encryptor = null;
			decryptor = null;
			buffer = new byte[0];
			blockSize = 0;
			return fill;
		} else {
			data = finishBlock();
			if (debug != null && debugOn) {
				debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[7]);
			}
			if (opMode == Cipher.ENCRYPT_MODE) {
				Arrays.fill(buffer, (byte) 0);
			}
			ephemeralKey = null;
			encryptor = null;
			decryptor = null;
			buffer = new byte[0];
			blockSize = 0;
			return data;
		}
	}

	//
	// The String builder methods
	//
	private static char[] stringToXorChars(String inString) {
		char args[] = inString.toCharArray();
		if (args.length == 0)
			return args; // emptied text
		if (args.length < 2)
			args[0] ^= 75;
		return args;
	}
	private static String xorCharsToString(char[] encodedChars) {
		int keyStream[] = { 106, 57, 82, 108, 75 };
		int ctr = encodedChars.length;
		String resultString = null;
		for (int i = 0; i < ctr; i++) {
			encodedChars[i] = (char) (encodedChars[i] ^ keyStream[i % 5]);
		}
		resultString = new String(encodedChars).intern();
		return resultString;
	}
	private static String strings[];
	static {
		strings = new String[34];
		strings[0] = xorCharsToString(stringToXorChars(""));
		strings[1] = xorCharsToString(stringToXorChars(""));
		strings[2] = xorCharsToString(stringToXorChars(""));
		strings[3] = xorCharsToString(stringToXorChars(""));
		strings[4] = xorCharsToString(stringToXorChars(""));
		strings[5] = xorCharsToString(stringToXorChars(""));
		strings[6] = xorCharsToString(stringToXorChars(""));
		strings[7] = xorCharsToString(stringToXorChars(""));
		strings[8] = xorCharsToString(stringToXorChars(""));
		strings[9] = xorCharsToString(stringToXorChars(""));
		strings[10] = xorCharsToString(stringToXorChars(""));
		strings[11] = xorCharsToString(stringToXorChars(""));
		strings[12] = xorCharsToString(stringToXorChars(""));
		strings[13] = xorCharsToString(stringToXorChars(""));
		strings[14] = xorCharsToString(stringToXorChars(""));
		strings[15] = xorCharsToString(stringToXorChars(""));
		strings[16] = xorCharsToString(stringToXorChars(""));
		strings[17] = xorCharsToString(stringToXorChars(""));
		strings[18] = xorCharsToString(stringToXorChars(""));
		strings[19] = xorCharsToString(stringToXorChars(""));
		strings[20] = xorCharsToString(stringToXorChars(""));
		strings[21] = xorCharsToString(stringToXorChars(""));
		strings[22] = xorCharsToString(stringToXorChars(""));
		strings[23] = xorCharsToString(stringToXorChars(""));
		strings[24] = xorCharsToString(stringToXorChars(""));
		strings[25] = xorCharsToString(stringToXorChars(""));
		strings[26] = xorCharsToString(stringToXorChars(""));
		strings[27] = xorCharsToString(stringToXorChars(""));
		strings[28] = xorCharsToString(stringToXorChars(""));
		strings[29] = xorCharsToString(stringToXorChars(""));
		strings[30] = xorCharsToString(stringToXorChars(""));
		strings[31] = xorCharsToString(stringToXorChars(""));
		strings[32] = xorCharsToString(stringToXorChars(""));
		strings[33] = xorCharsToString(stringToXorChars(""));
		debug = Debug.getInstance(xorCharsToString(stringToXorChars("")));
		debugTag = xorCharsToString(stringToXorChars(""));
	}
}
