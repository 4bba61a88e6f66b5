/*
 * Runs a block cipher in a chaining mode that feeds both plaintext and ciphertext forward: before
 * encryption each block is XORed into a register, and afterwards the register becomes that
 * plaintext block XORed with its ciphertext block. setUnderlyingCipher must come first, because it
 * fixes blockSize and allocates the register. One of the init methods must come next, because they
 * set the IV and load it into the register. encrypt, decrypt and reset then share that register,
 * so successive calls continue one chain until reset or a new init restarts it from the IV.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.RC5ParameterSpec;

/**
** Feedback mode that chains each block with both the previous
** plaintext block and the previous ciphertext block.
**/

class CipherFeedbackMode
    extends ModeEngine
    implements FeedbackCipher
{

    
    /**
     * Block cipher that every chained block passes through; set only by setUnderlyingCipher.
     */
    private CipherMode cipher = null;
    private byte[] iv = null;
    /**
     * Chaining state: holds the IV after init or reset, and after each block the XOR of that
     * block's plaintext and ciphertext.
     */
    private byte[] register = null;
    /**
     * Stays -1 until setUnderlyingCipher takes the value from the cipher's block size.
     */
    private int blockSize = -1;

    private static final String feedbackName;

    private static final String[] messages;

    static {
	// The exception texts and the generator name asked of SecureRandom are all produced by decode
	// when the class loads.
	messages = new String[6];

	feedbackName = decode(""); //$NON-NLS-1$

	messages[0] = decode(""); //$NON-NLS-1$
	messages[1] = decode(""); //$NON-NLS-1$
	messages[2] = decode(""); //$NON-NLS-1$
	messages[3] = decode(""); //$NON-NLS-1$
	messages[4] = decode(""); //$NON-NLS-1$
	messages[5] = decode(""); //$NON-NLS-1$
    }

    /**
     * XORs each character with a key that cycles through five values by position, then interns the
     * result so equal texts share one String instance.
     */
    private static String decode(String s)
    {
	char[] chars = s.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0: key = 97; break;
	    case 1: key = 56; break;
	    case 2: key = 51; break;
	    case 3: key = 100; break;
	    default: key = 35; break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return (new String(chars)).intern();
    }

    /** Returns the name of this feedback mode. */
    @Override
    public String getFeedback()
    {
	return feedbackName;
    }

    /**
     * Must run before init, encrypt or decrypt. A null cipher, or one whose block size is not
     * positive, is rejected with NoSuchAlgorithmException.
     */
    void setUnderlyingCipher(CipherMode cipher)
	throws NoSuchAlgorithmException
    {
	if (cipher == null || (blockSize = cipher.getBlockSize()) <= 0)
	    throw new NoSuchAlgorithmException(messages[5]);

	this.cipher = cipher;

	register = new byte[blockSize];
    }

    @Override
    int getBlockSize()
    {
	return blockSize;
    }

    /** Returns the IV set or generated during initialization, or null
	if the cipher has not been initialized. */
    @Override
    public byte[] getIV() {
	return (iv);
    }

    @Override
    void init(Key key)
	throws InvalidKeyException
    {
	// Keys the cipher, then draws a fresh random IV of one block and loads it into the register;
	// getIV returns this same array.
	java.security.SecureRandom r = null;

	cipher.init(key);

	try {
	    // Asks for the generator named by messages[4]; if that algorithm is unavailable, the
	    // default SecureRandom is used.
	    r = java.security.SecureRandom.getInstance(messages[4]);
	}
	catch (NoSuchAlgorithmException e) {
	    // Fall back to the default generator.
	    r = new java.security.SecureRandom();
	}

	// Generate IV
	iv = new byte[blockSize];
	r.nextBytes(iv);

	System.arraycopy(iv, 0, register, 0, blockSize);
    }

    @Override
    void init(Key key, AlgorithmParameterSpec params)
	throws InvalidKeyException, InvalidAlgorithmParameterException
    {
	// Null params, and any spec other than the three handled types, fall through to the final else
	// and are rejected.
	if (params != null && params instanceof IvParameterSpec)	
	{
	    iv = ((IvParameterSpec)params).getIV();

	    // An IvParameterSpec IV must be 8 or 16 bytes and also exactly blockSize bytes, so a
	    // 16-byte IV is refused for an 8-byte cipher.
	    if ( (iv == null)
		 || (   (iv.length != 8)
			&& (iv.length != 16))
		 || (iv.length != blockSize))
		throw new InvalidAlgorithmParameterException(
                        messages[0]
		        + blockSize + messages[1]);

	    System.arraycopy(iv, 0, register, 0, blockSize);

	    cipher.init(key);
	}
	else if (params != null && params instanceof RC5ParameterSpec)
	{
	    // RC5 and RC2 specs carry their own IV, checked only for length 8, and the whole spec is
	    // passed on so the underlying cipher can read its own settings.
	    iv = ((RC5ParameterSpec)params).getIV();

	    if ( (iv == null)
		 || (iv.length != 8))
		throw new InvalidAlgorithmParameterException(messages[3]);

	    System.arraycopy(iv, 0, register, 0, blockSize);

	    cipher.init(key, params);
	}
	else if (params != null && params instanceof RC2ParameterSpec)
	{
	    iv = ((RC2ParameterSpec)params).getIV();

	    if ( (iv == null)
		 || (iv.length != 8))
		throw new InvalidAlgorithmParameterException(messages[3]);

	    System.arraycopy(iv, 0, register, 0, blockSize);

	    cipher.init(key, params);
	}
	else
	    throw new InvalidAlgorithmParameterException(messages[2]);
    }

    /**
    ** Resets this feedback cipher to its initial state.
    **/
    @Override
    public void reset()
    {
	// Restarts the chain from the saved IV; init must have run first, since iv is null until then.
	System.arraycopy(iv, 0, register, 0, blockSize);
    }

    @Override
    public void encrypt(byte[] plain, int plainOffset, int plainLength,
		 byte[] cipherOut,  int cipherOffset)
	throws IllegalBlockSizeException
    {
        final int end = plainOffset + plainLength;

	// Each pass handles one whole block, so plainLength should be a multiple of blockSize; with
	// blockSize 8 and plainLength 16 the loop runs twice, at offsets 0 and 8.
	while(plainOffset < end) {
	    for (int i = 0; i < blockSize; i++) {
		// XORing the plaintext into the register forms the cipher's input for this block.
		register [i] ^= plain [i + plainOffset];
	    }

	    cipher.encrypt(register, 0, blockSize,
			   cipherOut, cipherOffset);

	    for (int i = 0; i < blockSize; i++) {
		// The feedback for the next block is plaintext XOR ciphertext, not ciphertext alone.
		register [i] = (byte) (plain [i + plainOffset] ^ cipherOut [i + cipherOffset]);
	    }

	    plainOffset += blockSize;
	    cipherOffset += blockSize;
	}
	
    }

    @Override
    public void decrypt(byte[] cipher, int cipherOffset, int cipherLength,
		 byte[] plainOut,  int plainOffset)
	throws IllegalBlockSizeException
    {
        final int end = cipherOffset + cipherLength;

	while(cipherOffset < end) {
	    // this.cipher is required here because the parameter named cipher, which holds the input
	    // bytes, hides the field.
	    this.cipher.decrypt(cipher, cipherOffset, blockSize, plainOut, plainOffset);

	    for (int i = 0; i < blockSize; i++) {
		// XORing out the register from the block decryption recovers the plaintext.
		plainOut [i + plainOffset] ^= register [i];
	    }

	    for (int i = 0; i < blockSize; i++) {
		// Rebuilds the same plaintext XOR ciphertext feedback that encrypt built, so both sides
		// stay in step block by block.
		register [i] = (byte) (plainOut [i + plainOffset] ^ cipher [i + cipherOffset]);
	    }

	    cipherOffset += blockSize;
	    plainOffset += blockSize;
	}
    }

}
