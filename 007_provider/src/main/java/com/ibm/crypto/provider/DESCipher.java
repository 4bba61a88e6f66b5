package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

/**
 * This class implements cipher using DES,
 * in different feedback modes and padding schemes.
 */

public final class DESCipher extends CipherSpi implements CipherConstants {

    private byte[] buffer = null;	// buffer for cipher text
    private int blockSize = 0;    	  // block size
    private int bufferedCount = 0;	// number of cipher bytes currently
    // stored in the buffer
    private int outputLag = 0;    	// number of bytes to defer
    // output to accommodate padding
    private int padRemaining = 8;    	// stream cipher padding offset
    private Padding padding = null;	      // padding scheme
    private ModeEngine engine = null;	      // mode engine
    protected int modeId;	// feedback mode id


    private boolean decrypting = false;	// initially encrypting

    // Mode ids:
    protected static final int MODE_PLAIN =  0;
    protected static final int MODE_CBC =    1;
    protected static final int MODE_OFB =    2;
    protected static final int MODE_CFB =    3;
    protected static final int MODE_PCBC =   4;
    protected static final int MODE_ECB =    5;
    private static final int MODE_CTS =    6;

    protected CipherState cipherState; // saved key & init vector

    /**
     * Constructor; the key and parameters are set by init(...).
     */
    public DESCipher() {
	if (!IBMJCE.isClassVerified(this.getClass()))
	    throw new SecurityException(STRINGS[5]);

	initCipherState(); // make uninitialized cipher state
	blockSize = 8;
	// allocate input buffer
	buffer = new byte[16];
	// set feedback mode
	modeId = MODE_PLAIN;
	PlainEngine _p = new PlainEngine();
	try {
	    _p.setUnderlyingCipher(cipherState);	// chain in cipher state
	} catch (NoSuchAlgorithmException _e) {
	    // not reached: the cipher state has a block size
	}
	engine = _p;
	// set padding scheme
	padding = new DefaultPadding();
    }

    /**
     * Creates a Cipher object that implements the specified
     * DES transformation.
     *
     * @param trans the DES transformation.
     *
     * @exception NoSuchAlgorithmException if the specified
     * algorithm is not available.
     * @exception NoSuchPaddingException if there is no such padding
     */
    public DESCipher (String trans, String paddingName) throws 
        NoSuchAlgorithmException, NoSuchPaddingException {

	if (!IBMJCE.isClassVerified(this.getClass()))
	    throw new SecurityException(STRINGS[5]);



	initCipherState(); // make uninitialized cipher state
	blockSize = 8;
	buffer = new byte[16]; // allocate input buffer

	// set feedback mode
	if (!trans.equalsIgnoreCase(STRINGS[6])) {
	    engineSetMode(trans);
	} else {
	    modeId = MODE_PLAIN;
	    PlainEngine _p = new PlainEngine();
	    _p.setUnderlyingCipher(cipherState); // chain in cipher state
	    engine = _p;
	}

	// set padding scheme
	if (!paddingName.equalsIgnoreCase(STRINGS[7])) {
	    engineSetPadding(paddingName);
	} else {
	    padding = new DefaultPadding();
	}
    }

    /**
     * create cipher state.
     */
    protected void initCipherState() {
	cipherState = new CipherState();
    }

    /**
     * Sets the feedback mode of this cipher.
     */
    protected void engineSetMode(String transformation) throws 
        NoSuchAlgorithmException {

	if (transformation == null)
	    throw new NoSuchAlgorithmException(STRINGS[24]);

	String mode = transformation.toUpperCase(Locale.ENGLISH);

	if (mode.equals(STRINGS[6])) {
	    return; // no mode
	}

	if (mode.equals(STRINGS[21])) {
	    modeId = MODE_CBC;
	    CBCEngine _c = new CBCEngine();
	    _c.setUnderlyingCipher(cipherState);
	    engine = _c;
	    return;

	} else if (mode.equals(STRINGS[12])) {
	    modeId = MODE_CTS;
	    engine = new CTSEngine(cipherState);
	    outputLag = 9;
	    padding = null;	// no padding
	    return;

	} else if (mode.startsWith(STRINGS[22])) {
	    modeId = MODE_OFB;
	    blockSize = parseBlockSize(transformation,
	            STRINGS[22].length(),
		    8);
	    OFBEngine _o = new OFBEngine(blockSize);
	    _o.setUnderlyingCipher(cipherState);
	    engine = _o;
	    return;

	} else if (mode.startsWith(STRINGS[18])) {
	    modeId = MODE_CFB;
	    blockSize = parseBlockSize(transformation,
	            STRINGS[18].length(),
		    8);
	    CFBEngine _c = new CFBEngine(blockSize);
	    _c.setUnderlyingCipher(cipherState);
	    engine = _c;
	    return;

	} else if (mode.equals(STRINGS[23])) {
	    modeId = MODE_PCBC;
	    PCBCEngine _p = new PCBCEngine();
	    _p.setUnderlyingCipher(cipherState);
	    engine = _p;
	    return;
	} else if (mode.equals(STRINGS[14])) {
	    modeId = MODE_ECB;
	    ECBEngine _e = new ECBEngine();
	    _e.setUnderlyingCipher(cipherState);
	    engine = _e;
	    blockSize = 1;
	    padding = null;
	    return;
	}

	throw new NoSuchAlgorithmException(STRINGS[20] + transformation + STRINGS[19]);
    }

    private static int parseBlockSize(String transformation, int offset, int defaultBlockSize) throws 
        NoSuchAlgorithmException
    {
	int blockSize = defaultBlockSize;
	if (transformation.length() > offset) {
	    try {
		int blockBits = Integer.valueOf(
		        transformation.substring(offset));
		blockSize = (blockBits >> 3);
		if (((blockBits % 8) != 0) || (blockSize > defaultBlockSize))
		    throw new NoSuchAlgorithmException(STRINGS[35] +
						       transformation);
	    } catch (NumberFormatException _e) {
		throw new NoSuchAlgorithmException(STRINGS[36]
						   + transformation + STRINGS[15]);
	    }
	}
	return blockSize;
    }

    /**
     * Sets the padding scheme of this cipher.
     */
    protected void engineSetPadding(String padding) throws 
        NoSuchPaddingException {
	if (padding == null)
	    throw new NoSuchPaddingException(STRINGS[17]);

	if (padding.equalsIgnoreCase(STRINGS[10])) {
	    this.padding = null;	// no padding, for streams
	} else  if (padding.equalsIgnoreCase(STRINGS[16])) {
	    this.padding = new PKCS5Padding(8); // 8 for DES
	} else if (padding.equalsIgnoreCase(STRINGS[7])) {
	    // default padding
	    if (engine != null && (modeId == MODE_ECB || modeId == MODE_CTS)) {
		this.padding = null;
		throw new NoSuchPaddingException(
		        (modeId == MODE_ECB ? STRINGS[14] : STRINGS[12]) 
						+ STRINGS[13]);
	    }
	    return;
	} else 
            throw new NoSuchPaddingException(STRINGS[11] + padding + STRINGS[15]);
    }

    /**
     * Returns the block size (in bytes).
     *
     * @return the block size (in bytes), or 0 if the underlying
     *	       algorithm is not a block cipher
     */
    protected int engineGetBlockSize() {
	return 8;
    }

    /**
     * Returns the length in bytes that an output buffer would need to be in
     * order to hold the result of the next <code>update</code> or
     * <code>doFinal</code> operation, given the input length
     * <code>inputLen</code> (in bytes).
     * <br>This call takes into account any unprocessed (buffered) data from a
     * previous <code>update</code> call and padding.
     * <p>
     * The actual output length of the next <code>update</code> or
     * <code>doFinal</code> call may be smaller than the length returned by
     * this method.
     *
     * @param inputLen the input length (in bytes)
     *
     * @return the required output buffer size (in bytes)
     */
    protected int engineGetOutputSize(int inputLen)
    {

	int result = Util$Math.addExact(bufferedCount, inputLen);

	if (padding == null)
	    return result;
        if (decrypting) {
            // even if input length is multiple of blocksize
            // we don't know how much of the last block is
            // padding until we process it
            return result;
        }

	if (blockSize != 8) {
            // stream mode (blockSize not defined (ex. ECB))
            // pad to multiple of 8

            if (result < padRemaining) 
                return padRemaining;
            return Util$Math.addExact(result, 8) - (result - padRemaining) % 8;

        } else {
            // full block mode; always pad
            return Util$Math.addExact(result, padding.padLength(result));
        }
    }

    /**
     * Returns the initialization vector (IV) in a new buffer.
     * <p> This is useful in the case where a random IV was created,
     * or in the context of password-based encryption or
     * decryption, where the IV is derived from a user-supplied password.
     * @return the initialization vector in a new buffer, or null if the
     * underlying algorithm does not use a IV, or if the IV has not yet
     * been set.
     */
    protected byte[] engineGetIV()
    {
	if (modeId == MODE_PLAIN)
	    return null;
	else
	    return ((FeedbackCipher)engine).getIV();
    }

    /**
     * Returns the parameters used with this cipher.
     *
     * <p>The returned parameters may be the same parameters used to initialize
     * this cipher, or may contain a combination of default and random
     * parameter values used by the underlying cipher implementation if this 
     * cipher requires algorithm parameters but was not initialized with any.
     *
     * @return the parameters used with this cipher, or null if this cipher 
     * does not use any parameters.
     */

    protected AlgorithmParameters engineGetParameters()
    {
	byte[] iv;

	if (modeId == MODE_PLAIN)
	    return null;

	iv = engineGetIV();

	if (iv == null) return null;

        IvParameterSpec paramSpec = new IvParameterSpec(iv);
        AlgorithmParameters params;
        try {
            params = AlgorithmParameters.getInstance(STRINGS[1], STRINGS[3]);
        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException(STRINGS[2]);
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException(STRINGS[2]);
        }

        try {
            params.init(paramSpec);
        } catch (InvalidParameterSpecException ipse) {
            throw new RuntimeException(STRINGS[4]);
        }
        return params;
    }

    protected void engineInit(int opmode, Key key, SecureRandom random)
    throws InvalidKeyException
    {
        byte[] iv;

	if ((opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) &&
            modeId != MODE_PLAIN) {
            throw new InvalidKeyException(STRINGS[0]);
        }

	switch (opmode) {
        case Cipher.DECRYPT_MODE:
        case Cipher.UNWRAP_MODE:
            // decryption for cipher + padding scheme
            decrypting = true;
            break;
        default:
            decrypting = false;
            break;
        }

	if ((key == null))
	    {
		throw new NullPointerException();
	    }
            


	bufferedCount = 0;
	padRemaining = 8;	// for stream cipher

	if (modeId == MODE_PLAIN) {
	    engine.init(key);
	    cipherState.setEncrypting(!decrypting);
	    return;
	}
	if (modeId == MODE_ECB) {
	    decrypting = false;	// only one direction
	}

	// set IV

	iv = new byte[8];

	if (random == null) {
	    random = new SecureRandom();
	}

	random.nextBytes(iv);

	IvParameterSpec iParam = new IvParameterSpec(iv);

	try {
	    engine.init(key, iParam);
	    cipherState.setEncrypting(!decrypting);
	} catch (InvalidAlgorithmParameterException e) {
	    // ignore
	} // no other exceptions should be thrown
    }


    protected void engineInit(int opmode, Key key,
			      AlgorithmParameterSpec params,
			      SecureRandom random) 		throws 
        InvalidKeyException, InvalidAlgorithmParameterException
    {
	if ((opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE)) {
	    if (modeId != MODE_PLAIN && params == null) {
		throw new InvalidAlgorithmParameterException(STRINGS[0]);
	    }
            // decryption for cipher + padding scheme
            decrypting = true;
	} else {
            decrypting = false;
        }

	if ((key == null))
	    {
		throw new NullPointerException();
	    }
            

	bufferedCount = 0;
	padRemaining = 8;	// for stream cipher


	if (modeId == MODE_PLAIN) {
	    engine.init(key);
	    cipherState.setEncrypting(!decrypting);
	    return;
	}

	if (modeId == MODE_ECB) {
	    decrypting = false;	// only one direction
	}

	if (params != null) {
	    if (!(params instanceof IvParameterSpec)) {
		throw new InvalidAlgorithmParameterException(STRINGS[9]);
            }
	    engine.init(key, (IvParameterSpec)params);
	    if (modeId == MODE_OFB || modeId == MODE_CFB) {
		// must be in encrypt mode
		cipherState.setEncrypting(true);
	    } else {
		cipherState.setEncrypting(!decrypting);
	    }
	} else if (random == null) {
	    engine.init(key);
	    if (modeId == MODE_OFB || modeId == MODE_CFB) {
		// must be in encrypt mode
		cipherState.setEncrypting(true);
	    } else {
		cipherState.setEncrypting(!decrypting);
	    }
	} else {
	    // random IV
	    byte[] iv;
            iv = new byte[8];
            random.nextBytes(iv);
            IvParameterSpec paramSpec = new IvParameterSpec(iv);
            engine.init(key, paramSpec);
	    if (modeId == MODE_OFB || modeId == MODE_CFB) {
		// must be in encrypt mode
		cipherState.setEncrypting(true);
	    } else {
		cipherState.setEncrypting(!decrypting);
	    }
	}
    }

    protected void engineInit(int opmode, Key key,
			      AlgorithmParameters params,
			      SecureRandom random) throws InvalidKeyException,
    InvalidAlgorithmParameterException
    {
        IvParameterSpec ivSpec = null;
        if (params != null) {
            try {
                ivSpec = params.getParameterSpec(IvParameterSpec.class);
            } catch (InvalidParameterSpecException ipse) {
                throw new InvalidAlgorithmParameterException(STRINGS[9]);
            }
        }
        engineInit(opmode, key, ivSpec, random);
    }

    /*
     * doFinal is called after all update() calls
     * it does the final padding etc...
     */

    /**
     * continues a multiple-part encryption or decryption operation.
     *
     * <p>The first <code>inputLen</code> bytes in the <code>input</code>
     * buffer, starting at <code>inputOffset</code> inclusive, are processed,
     * and the result is stored in a new buffer.
     *
     * @param input the input buffer
     * @param inputOffset the offset in <code>input</code> where the input
     * starts
     * @param inputLen the input length
     *
     * @return the new buffer with the result
     *
     */
    protected byte[] engineUpdate(byte[] input, int inputOffset,
				  int inputLen) 
    {
	byte[] result = null;

	try {
            int outlen = engineGetOutputSize(inputLen);
            byte[] out = new byte[outlen];
            outlen = engineUpdate(input, inputOffset, inputLen, out, 0);
            // flawfinder: ignore
            if (outlen == out.length) { 
                result = out;
            } else {
                result = new byte[outlen];
                System.arraycopy(out, 0, result, 0, outlen);
                if (decrypting) { // extra scrubbing
                    Arrays.fill(out, 0, outlen, (byte)0);
                }
            }

	} catch (ShortBufferException _e) {
	    // cannot happen
	}
	return result;

    }

    /**
     * continues a multiple-part encryption or decryption operation.
     *
     * <p>The first <code>inputLen</code> bytes in the <code>input</code>
     * buffer, starting at <code>inputOffset</code> inclusive, are processed,
     * and the result is stored in the <code>output</code> buffer.
     *
     * @param input the input buffer
     * @param inputOffset the offset in <code>input</code> where the input
     * starts
     * @param inputLen the input length
     * @param output the buffer for the result
     * @param outputOffset the offset in <code>output</code> where the result
     * is stored
     *
     */
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen,
			       byte[] output, int outputOffset) 		throws ShortBufferException
    {
	int outlen;		// output length
	byte[] cipherIn = null; // input cipher text, consolidating buffer
	// if necessary
	byte[] scrubbable[] = new byte[5][];
                        // extra temporary buffers to scrub

	int numScrubbable = 0;	// number of scrubbable buffers

	try {
            // check for output buffer aliased with input that the 
            // update function can't handle.
            if (input == output && ((inputOffset == outputOffset) ||
                (inputOffset < outputOffset && 
                 outputOffset - inputOffset < inputLen) ||
                (inputOffset > outputOffset && 
                 inputOffset - outputOffset < engineGetOutputSize(inputLen)))) {
                // copy input in order to avoid aliasing problems
                cipherIn = new byte[inputLen];
                System.arraycopy(input, inputOffset, cipherIn, 0, inputLen);
                inputOffset = 0;
                input = cipherIn;
                if (!decrypting) 
                    scrubbable[numScrubbable++] = input;
            }
            // init outlen to max possible output size
            outlen = bufferedCount + inputLen - outputLag;
            if (padding != null && decrypting)
                outlen -= 8;

            int bufOfs = 0,
		remainOfs = inputOffset, remainLen = inputLen;

            if (outlen > 0) {
                outlen -= outlen % blockSize;
            } else {
                outlen = 0;
            }

            if (output == null || output.length - outputOffset < outlen) {
                throw new ShortBufferException(STRINGS[29] + outlen + STRINGS[28]
                                               );
            }

            // Process cipher text in buffer
            if (outlen != 0) {
                cipherIn = new byte[outlen];
                int tail = outlen - bufferedCount;
                int bufInLen = bufferedCount;

                if (tail < 0) {
                    tail = 0;
                    bufInLen = outlen;
                }
                if (bufferedCount != 0) {
                    // copy tail of old buffer
                    System.arraycopy(buffer, 0, cipherIn, 0, bufInLen);
                }

                // finish filling input with new data
                if (tail > 0) {
                    System.arraycopy(input, inputOffset, cipherIn, bufInLen,
                                     tail);
                }
                // can now scrub input. can't scrub buffers here

                if (!decrypting) 
                    scrubbable[numScrubbable++] = cipherIn;
                try {
                    if (decrypting) {
                        engine.decrypt(cipherIn, 0, outlen,
                                       output, outputOffset);
                    } else {
                        engine.encrypt(cipherIn, 0, outlen,
                                       output, outputOffset);
                    }
                } catch (IllegalBlockSizeException e) {
                    // ignored
                }

                if (blockSize != 8) {
                    // adjust number of bytes remaining
                    if (outlen < padRemaining) {
                        padRemaining -= outlen;
                    } else {
                        padRemaining = 8 - (
                            (outlen - padRemaining) % 8);
                    }
                }
                remainOfs = inputOffset + tail;
                
                remainLen = inputLen - tail;
                outputOffset += outlen;
                bufferedCount -= bufInLen;

                if (bufferedCount > 0) {
                    // buffer may still have extra data in it
                    System.arraycopy(buffer, bufInLen, buffer, 0,
                                     bufferedCount);
                }
            }

            // add extra input to buffer
            if (remainLen > 0)
                System.arraycopy(input, remainOfs, buffer, bufferedCount,
				 remainLen);
            bufferedCount += remainLen;
	} finally {

	    // scrub intermediate buffers.
	    if (scrubbable != null) {
		for (int i = 0; i < numScrubbable; i++) {
		    Arrays.fill(scrubbable[i], (byte)0);
		}
	    }
	}

	// done; return # of bytes written into output
	return outlen < 0 ? 0 : outlen;
    }


    /**
     * encrypts or decrypts data in a single-part operation,
     * or finishes a multiple-part operation.
     * The data is encrypted or decrypted, depending on how
     * this cipher was initialized.
     *
     * <p>The first <code>inputLen</code> bytes in the <code>input</code>
     * buffer, starting at <code>inputOffset</code> inclusive, and any input
     * bytes that may have been buffered during a previous
     * <code>update</code> operation, are processed, with padding
     * (if requested) being applied.
     * The result is stored in a new buffer.
     *
     * @param input the input buffer
     * @param inputOffset the offset in <code>input</code> where the input
     * starts
     * @param inputLen the input length
     * @return the new buffer with the result
     */
    protected byte[] engineDoFinal(byte[] input, int inputOffset,
				   int inputLen) 		throws IllegalBlockSizeException, BadPaddingException {
	byte[] result = null; 
	try {
            int outlen = engineGetOutputSize(inputLen);
            byte[] out = new byte[outlen];
            outlen = engineDoFinal(input, inputOffset, inputLen, out, 0);
            if (outlen < out.length) {
                result = new byte[outlen];
                if (outlen != 0) { 
                    System.arraycopy(out, 0, result, 0, outlen);
                    if (decrypting) { // extra scrubbing
                        Arrays.fill(out, 0, outlen, (byte)0);
                    }
                }
            } else {
                result = out;
            }
	} catch (ShortBufferException _e) {
	    // cannot happen
	}
	return result;
    }

    // main engineDoFinal function

    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen,
				byte[] output, int outputOffset)	
        throws IllegalBlockSizeException, ShortBufferException, 
        BadPaddingException 
    {
	int numScrubbable = 0;
	byte[] cipherIn = null; // input cipher text, consolidated buffer

	// if necessary
	byte[] cipherOut = null; // output cipher text; scrubbed

	// unless
	// decrypting
	byte[] scrubbable[] = new byte[5][];
	                        // extra temporary buffers to scrub
	try {
            // make a safe copy of input if it's nearly aliased with the output
            // this won't do the right thing if input and output overlap even
            // if the pointers are different because the input may
            // not be fully consumed before the output is written.
            // that doesn't really make sense anyway.
            if (input == output && ((inputOffset == outputOffset) ||
                (inputOffset < outputOffset && 
                 outputOffset < inputOffset + inputLen) ||
                (inputOffset > outputOffset && 
                 inputOffset < outputOffset + engineGetOutputSize(inputLen)))) {
                // copy input in order to avoid aliasing problems
                cipherIn = new byte[inputLen];
                System.arraycopy(input, inputOffset, cipherIn, 0, inputLen);
                inputOffset = 0;
                input = cipherIn;
                if (!decrypting) // scrub this copy of input later
                    scrubbable[numScrubbable++] = input;
            }

            // init outlen to max possible output size

            int outlen = bufferedCount + inputLen;
            int padlen = 0;	// padding length

            if (blockSize != 8) {
                // adjust number of bytes remaining
                if (outlen < padRemaining) {
                    padRemaining -= outlen;
                } else {
                    padRemaining = 8 - ((outlen - padRemaining) % 8);
                }
                padlen = padRemaining;

            } else if (padding != null) {
                padlen = padding.padLength(outlen);
            }

            if (padRemaining > 0 && padRemaining != 8 && padding != null &&
                decrypting) {
                throw new IllegalBlockSizeException(STRINGS[31]);
            }

            if (!decrypting && padding != null) { 
                outlen += padlen;
            }

            if (output == null || (
                (output.length - outputOffset < outlen) && 
                (!decrypting || padding == null))) {  
                // allow space for decrypting.
                throw new ShortBufferException(STRINGS[34] + 
					       (output.length - outputOffset) +
					       STRINGS[32] + outlen + 
					       STRINGS[33]);
            }

            // Process cipher text in buffer
            byte[] toProcess = null;
            int toProcessOfs = 0;

            if (padding != null && !decrypting) {

                cipherIn = new byte[outlen];
                toProcess = cipherIn;

                if (bufferedCount != 0) {
                    // copy old data
                    System.arraycopy(buffer, 0, toProcess, 0, bufferedCount);
                    // don't scrub buffer here, scrub buffer in the end
                }
                if (inputLen != 0){
                    // copy new input
                    System.arraycopy(input, inputOffset, toProcess,
                                     bufferedCount, inputLen);
                }
                // scrub later
                scrubbable[numScrubbable++] = toProcess;


                padding.padWithLen(toProcess, bufferedCount + inputLen,
                                   padlen);
                // now can process;
                // update will not alias when output == input
                // of offsets are equal

                outlen = processBlocks(toProcess, toProcessOfs, 
                                       output, outputOffset,
				       outlen);

            } else {	// !(padding != null && !decryption)
                // intialize output buffer
                cipherOut = output;	
                
                int cipherOutOfs = outputOffset;

                if (padding != null) {
                    // processing a partial block, use
                    // temporary output buffer.
                    cipherOut = new byte[bufferedCount + inputLen];
                    cipherOutOfs = 0;
                    if (decrypting)
                        // scrub later
                        scrubbable[numScrubbable++] = cipherOut;
                }

                if (bufferedCount == 0) {
                    // if no data left in buffer
                    // process input
		    outlen = processBlocks(input, inputOffset, cipherOut,
				           cipherOutOfs, inputLen);
                } else {
                    // buffer remaining bytes and input
                    cipherIn = new byte[bufferedCount + inputLen];

                    // copy buffer data into temp buffer for processing
                    System.arraycopy(buffer, 0, cipherIn, 0, bufferedCount);

                    if (inputLen != 0)
                        // copy new input in
                        System.arraycopy(input, inputOffset, cipherIn,
                                         bufferedCount, inputLen);

                    if (!decrypting)
                        scrubbable[numScrubbable++] = cipherIn;

                    outlen = processBlocks(cipherIn, 0, cipherOut, 
                                           cipherOutOfs, bufferedCount + inputLen);
                }

            }

            // for was decryption and padding requested

            
            if (decrypting && padding != null) {
                // cleartext was in cipherOut

                if ((outlen = padding.unpad(cipherOut, 0, outlen)) < 0) {
                    throw new BadPaddingException(STRINGS[30]);
                }
		
                if (output.length - outputOffset < outlen) {
                    throw new ShortBufferException(
			   STRINGS[34] + (output.length - outputOffset)
			   + STRINGS[32] + outlen + STRINGS[33]);
                }
                for (int i = 0; i < outlen; i++) {
                    output[outputOffset+i] = cipherOut[i];
                }
            }

            // reset things
            bufferedCount = 0;
            padRemaining = 8;	// reset for stream
            if (modeId != MODE_PLAIN) {
                ((FeedbackCipher) engine).reset();
                // finished, so reset the feedback state
            }
            // scrub buffer; only remaining secret is key
            if (!decrypting && buffer != null) {
                // don't scrub output
                scrubbable[numScrubbable++] = buffer;
            }
            // done
            return outlen;

	} finally {

	    // scrub intermediate buffers.
	    if (scrubbable != null) {
		for (int i = 0; i < numScrubbable; i++) {
		    Arrays.fill(scrubbable[i], (byte)0);
		}
	    }

	}
    }

    private int processBlocks(byte[] input, int inputOffset,
			      byte[] output, int outputOffset, int len)
    throws IllegalBlockSizeException {

	if (input == null || len == 0)
	    return 0;	// no block to process

	// if not a feedback chain OR
	// not stream OR
	// input not multiple, then ERROR

        if (modeId != MODE_OFB && modeId != MODE_CFB && modeId != MODE_ECB &&
	    modeId != MODE_CTS && len % blockSize != 0) {
	    if (padding != null) {
		throw new IllegalBlockSizeException(
		    STRINGS[26]
		    + blockSize + STRINGS[27]);
	    } else {
		throw new IllegalBlockSizeException(
		    STRINGS[25]
		    + blockSize + STRINGS[27]);
	    }
        }

        if (decrypting) {
	    engine.decryptBlocks(input, inputOffset, len, output, outputOffset);
        } else {
	    engine.encryptBlocks(input, inputOffset, len, output, outputOffset);
        }
	return(len);
    }


    protected int engineGetKeySize(Key key) throws 
        InvalidKeyException {

        if ((key.getEncoded()).length != 8) {
         throw new InvalidKeyException();
        }

	return 56;
    }

    /**
     * Wrap a key.
     * @param key the key to be wrapped.
     *
     * @exception IllegalBlockSizeException if this cipher is a block
     * cipher, no padding has been requested, and the length of the
     * encoding of the key to be wrapped is not a
     * multiple of the block size.
     *
     * @exception InvalidKeyException if it is impossible or unsafe to
     * wrap the key with this cipher (e.g., a hardware protected key is
     * being passed to a software only cipher).
     */
    protected byte[] engineWrap(Key key) throws 

        IllegalBlockSizeException, InvalidKeyException {

	byte result[] = null;
	try {
            byte[] encodedKey = key.getEncoded(); 
            if ((encodedKey == null) || (encodedKey.length == 0)) { 
                throw new InvalidKeyException(STRINGS[8]);
            }
            result = engineDoFinal(encodedKey, 0, encodedKey.length);

	} catch (BadPaddingException e) {
	    // should never occur while wrapping
	}
	return result;
    }

    /**
     * Unwrap a previously wrapped key.
     * @param wrappedKey the key to be unwrapped.
     *
     * @param wrappedKeyAlgorithm the algorithm associated with the wrapped
     * key.
     *
     * @param wrappedKeyType the type of the wrapped key. This must be one
     * of <code>SECRET_KEY</code>, <code>PRIVATE_KEY</code>,
     * or <code>PUBLIC_KEY</code>.
     *
     * @exception InvalidKeyException if <code>wrappedKey</code> does not
     * represent a wrapped key of the type <code>wrappedKeyType</code> for
     * the deciphering key. 
     * @exception NoSuchAlgorithmException if no installed providers
     * can create keys of type <code>wrappedKeyType</code> for the
     * <code>wrappedKeyAlgorithm</code>.
     */
    protected Key engineUnwrap(byte[] wrappedKey, String
			       wrappedKeyAlgorithm, int wrappedKeyType)
    throws InvalidKeyException, NoSuchAlgorithmException {

	byte[] data;
	Key result = null;

	try {
	    data = engineDoFinal(wrappedKey, 0, wrappedKey.length);
	} catch (BadPaddingException e) {
	    throw new InvalidKeyException();
	} catch (IllegalBlockSizeException e) {
	    throw new InvalidKeyException();
	}

	switch (wrappedKeyType) {
	case Cipher.PUBLIC_KEY:
	    result = ConstructKeys.decodePublicKey(data, 
						   wrappedKeyAlgorithm);
	    break;
	case Cipher.PRIVATE_KEY:
	    result = ConstructKeys.decodePrivateKey(data, 
						    wrappedKeyAlgorithm);
	    break;
	case Cipher.SECRET_KEY:
	    result = ConstructKeys.makeSecretKey(data, 
						 wrappedKeyAlgorithm);
	    break;
	default:
	    break;
	}

	return result;
    }

    private static final String[] STRINGS;

    static {
        String[] sa = new String[37];
        String s = "";
        int i = -1;
        String[] sa2 = sa;
        int n = 0;
        l0 :
        while (true) {
            char[] cArray = s.toCharArray();
            int n2 = cArray.length;
            for (int n3 = 0; n2 > n3; n3++) {
                char c = cArray[n3];
                int n5;
                switch (n3 % 5) {
                case 0: {
                    n5 = 119;
                    break;
                }
                case 1: {
                    n5 = 22;
                    break;
                }
                case 2: {
                    n5 = 46;
                    break;
                }
                case 3: {
                    n5 = 1;
                    break;
                }
                default: {
                    n5 = 73;
                }
                }
                cArray[n3] = (char)(c ^ n5);
            }
            String decoded = new String(cArray).intern();
            switch (i) {
            case 0: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 2;
                i = 1;
                s = "";
                continue l0;
            }
            case 1: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 3;
                i = 2;
                s = "";
                continue l0;
            }
            case 2: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 4;
                i = 3;
                s = "";
                continue l0;
            }
            case 3: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 5;
                i = 4;
                s = "";
                continue l0;
            }
            case 4: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 6;
                i = 5;
                s = "";
                continue l0;
            }
            case 5: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 7;
                i = 6;
                s = "";
                continue l0;
            }
            case 6: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 8;
                i = 7;
                s = "";
                continue l0;
            }
            case 7: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 9;
                i = 8;
                s = "";
                continue l0;
            }
            case 8: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 10;
                i = 9;
                s = "";
                continue l0;
            }
            case 9: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 11;
                i = 10;
                s = "";
                continue l0;
            }
            case 10: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 12;
                i = 11;
                s = "";
                continue l0;
            }
            case 11: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 13;
                i = 12;
                s = "";
                continue l0;
            }
            case 12: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 14;
                i = 13;
                s = "";
                continue l0;
            }
            case 13: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 15;
                i = 14;
                s = "";
                continue l0;
            }
            case 14: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 16;
                i = 15;
                s = "";
                continue l0;
            }
            case 15: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 17;
                i = 16;
                s = "";
                continue l0;
            }
            case 16: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 18;
                i = 17;
                s = "";
                continue l0;
            }
            case 17: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 19;
                i = 18;
                s = "";
                continue l0;
            }
            case 18: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 20;
                i = 19;
                s = "";
                continue l0;
            }
            case 19: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 21;
                i = 20;
                s = "";
                continue l0;
            }
            case 20: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 22;
                i = 21;
                s = "";
                continue l0;
            }
            case 21: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 23;
                i = 22;
                s = "";
                continue l0;
            }
            case 22: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 24;
                i = 23;
                s = "";
                continue l0;
            }
            case 23: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 25;
                i = 24;
                s = "";
                continue l0;
            }
            case 24: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 26;
                i = 25;
                s = "";
                continue l0;
            }
            case 25: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 27;
                i = 26;
                s = "";
                continue l0;
            }
            case 26: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 28;
                i = 27;
                s = "";
                continue l0;
            }
            case 27: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 29;
                i = 28;
                s = "";
                continue l0;
            }
            case 28: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 30;
                i = 29;
                s = "";
                continue l0;
            }
            case 29: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 31;
                i = 30;
                s = "";
                continue l0;
            }
            case 30: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 32;
                i = 31;
                s = "";
                continue l0;
            }
            case 31: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 33;
                i = 32;
                s = "";
                continue l0;
            }
            case 32: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 34;
                i = 33;
                s = "";
                continue l0;
            }
            case 33: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 35;
                i = 34;
                s = "";
                continue l0;
            }
            case 34: {
                sa2[n] = decoded;
                sa2 = sa;
                n = 36;
                i = 35;
                s = "";
                continue l0;
            }
            case 35: {
                sa2[n] = decoded;
                break l0;
            }
            }
            sa2[n] = decoded;
            sa2 = sa;
            n = 1;
            i = 0;
            s = "";
        }
        STRINGS = sa;
    }
}
