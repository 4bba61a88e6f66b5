/*
 * Provides a JCE CipherSpi over an 8-byte block engine. Callers pick one of seven mode engines by
 * name and an optional padding scheme, then stream data through engineUpdate and engineDoFinal.
 * The constructors wrap a BlockCipherEngine in a CipherMode chosen through engineSetMode, and
 * engineInit keys that engine, for modes other than 0 usually with a supplied or random 8-byte IV.
 * Update calls pass bytes through a 16-byte carry buffer and release only whole processing units;
 * when decrypting padded data they keep the last 8 bytes back. doFinal adds or strips padding,
 * flushes the buffer, and resets the buffer and feedback state, while temporary arrays that held
 * plaintext are zeroed in finally blocks.
 */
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
 * One instance keeps streaming state between calls, so a mode, padding and init must be set before
 * data passes through, and engineDoFinal returns the instance to an empty buffer ready for the
 * next message.
 */
public final class BlowfishCipher extends CipherSpi implements AgreementSupport {

    /**
     * Carry buffer for bytes that did not yet make a whole processing unit. Sixteen bytes leaves
     * room for one held-back 8-byte block plus a partial unit.
     */
    private byte buffer[] = null;
    /**
     * Processing unit in bytes. It is 8 by default, the feedback byte count parsed from the mode
     * name for modes 2 and 3, and 1 for mode 5; engineUpdate only releases multiples of it.
     */
    private int blockSize = 0;
    /**
     * Number of valid bytes at the front of buffer; it is reset to 0 by each engineInit and at the
     * end of engineDoFinal.
     */
    private int bufferedCount = 0;
    /**
     * Bytes engineUpdate always keeps unprocessed in the buffer; only mode 6 sets it, to 9.
     */
    private int holdback = 0;
    /**
     * Bytes still needed to reach the next 8-byte boundary when blockSize is not 8; it starts at 8
     * and takes values 1 to 8.
     */
    private int padRemaining = 8;
    private Padding padding = null;     // algorithm agnostic padding methods
    private CipherMode modeEngine = null;
    /**
     * Selects which mode engine is active (0 to 6) and drives the IV, padding and block-multiple
     * checks in the other methods.
     */
    private int modeId;
    private boolean decrypting = false;  // is this instance of cipher decrypting?

    private static final int MODE_0 = 0;
    private static final int MODE_1 = 1;
    private static final int MODE_2 = 2;
    private static final int MODE_3 = 3;
    private static final int MODE_4 = 4;
    private static final int MODE_5 = 5;
    private static final int MODE_6 = 6;
    private CipherMode baseCipher;
    /**
     * Message texts indexed by position, filled once by the static initializer and used for
     * exception messages and the names compared in engineSetMode and engineSetPadding.
     */
    private static final String[] STRINGS;

    public BlowfishCipher() {
        // The provider's class verification check must pass before any state is built; otherwise
        // construction fails with a SecurityException.
        if (!IBMJCE.isClassVerified(getClass())) {
            throw new SecurityException(STRINGS[11]);
        }
        try {
            // The base engine must exist before the mode engine is created, because
            // setUnderlyingCipher takes it.
            this.initBaseCipher();
            this.blockSize = 8;
            // Sixteen bytes is enough for a held-back 8-byte block plus up to 7 leftover bytes
            // between update calls.
            this.buffer = new byte[16];
            this.modeId = 0;   // default mode
            // Create the default mode engine on top of the underlying cipher
            CbcMode cbcMode = new CbcMode();
            cbcMode.setUnderlyingCipher(baseCipher);
            modeEngine = cbcMode;
            padding = new PKCS5Padding();  // default padding
        } catch (NoSuchAlgorithmException nsae) {
        }
    }

    /**
     * Instantiates this cipher with user defined ciphermode which can be
     * altered via engineSetMode(). Also instantiates this
     * cipher with user defined padding which can be altered via
     * engineSetPadding().
     */
    public BlowfishCipher(String mode, String paddingType) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Same verification gate as the default constructor, applied before the mode and padding
        // names are parsed.
        if (!IBMJCE.isClassVerified(getClass())) {
            throw new SecurityException(STRINGS[11]);
        }
        this.initBaseCipher();
        this.blockSize = 8;
        this.buffer = new byte[16];
        // The default mode name is matched here directly, since engineSetMode returns early for
        // that name and relies on the mode engine already being built.
        if (mode.equalsIgnoreCase(STRINGS[5])) {
            this.modeId = 0;   // default mode
            // Create the default mode engine on top of the underlying cipher
            CbcMode cbcMode = new CbcMode();
            cbcMode.setUnderlyingCipher(baseCipher);
            modeEngine = cbcMode;
        } else {
            engineSetMode(mode);
        }
        // instantiates the padding method the user has asked for if possible
        if (paddingType.equalsIgnoreCase(STRINGS[12])) {
            this.padding = new PKCS5Padding();
        } else {
            engineSetPadding(paddingType);
        }

    }

    private void initBaseCipher() {
        // A new engine per cipher instance, so keys and state are not shared between cipher
        // objects.
        this.baseCipher = new BlockCipherEngine();
    }

    @Override
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        if (mode == null) {
            throw new NoSuchAlgorithmException(STRINGS[2]);
        }

        // The name is upper-cased with a fixed locale so that comparisons against the STRINGS
        // names do not depend on the platform's default case rules.
        String mUpper = mode.toUpperCase(Locale.ENGLISH); // Not all sys are in English locale 

        if (mUpper.equals(STRINGS[5])) {
            return; // the default mode is already set up by the constructor
        } else if (mUpper.equals(STRINGS[8])) {
            this.modeId = 1;
            OfbMode ofbMode = new OfbMode();
            ofbMode.setUnderlyingCipher(baseCipher);
            modeEngine = ofbMode;
        } else if (mUpper.equals(STRINGS[4])) {
            this.modeId = 6;
            // CTRMode takes the base engine in its constructor rather than through
            // setUnderlyingCipher. Padding is cleared, and holdback of 9 makes engineUpdate keep
            // at least 9 bytes buffered.
            modeEngine = new CTRMode(baseCipher);
            this.holdback = 9;
            this.padding = null;
        } else if (mUpper.startsWith(STRINGS[3])) { // mode name may carry a feedback size in bits
            this.modeId = 2;
            // Any digits after the mode prefix set the feedback size. For example, a suffix of 16
            // gives blockSize 2, and no suffix keeps 8.
            this.blockSize = parseKeyBytes(mode, STRINGS[3].length(), 8);
            CfbMode cfbmode = new CfbMode(this.blockSize);
            cfbmode.setUnderlyingCipher(baseCipher);
            modeEngine = cfbmode;
        } else if (mUpper.startsWith(STRINGS[1])) { // mode name may carry a feedback size in bits
            this.modeId = 3;
            this.blockSize = parseKeyBytes(mode, STRINGS[1].length(), 8);
            Cfb8Mode cfbmode2 = new Cfb8Mode(this.blockSize);
            cfbmode2.setUnderlyingCipher(baseCipher);
            modeEngine = cfbmode2;
        } else if (mUpper.equals(STRINGS[7])) {
            this.modeId = 4;
            CbcMode2 pcbcmode = new CbcMode2();
            pcbcmode.setUnderlyingCipher(baseCipher);
            modeEngine = pcbcmode;
        } else if (mUpper.equals(STRINGS[9])) {
            this.modeId = 5;
            CTRMode2 pctrmode = new CTRMode2();
            pctrmode.setUnderlyingCipher(baseCipher);
            modeEngine = pctrmode;
            // A processing unit of one byte lets any length pass through update without buffering;
            // padding is dropped because this mode is run without it.
            this.blockSize = 1;
            this.padding = null;

        } else {
            // Unknown names are rejected without changing the current mode, so a failed call
            // leaves the previous engine in place.
            throw new NoSuchAlgorithmException(STRINGS[10] + mode + STRINGS[6]);
        }
    }

    /**
     * Turns an optional bit count after position pos into a byte count no larger than maxBytes.
     * For example, suffix 64 gives 64 >> 3 = 8 and passes, 12 fails the multiple-of-8 test, and
     * 128 gives 16, which exceeds 8 and fails.
     */
    private static int parseKeyBytes(String modeString, int pos, int maxBytes)
            throws NoSuchAlgorithmException {
        int keyBytes = maxBytes;
        if (modeString.length() > pos) // we've still more characters left
        {
            int keysizenum;
            try {
                // The original-case string is parsed, which is equivalent here because only digits
                // are expected past the prefix. A non-numeric suffix is turned into
                // NoSuchAlgorithmException by the catch below.
                keysizenum = (Integer.valueOf(modeString.substring(pos))).intValue();
                keyBytes = keysizenum >> 3;
            } catch (NumberFormatException e) {
                throw new NoSuchAlgorithmException(STRINGS[16]
                        + modeString + STRINGS[17]);
            }
            if ((keysizenum % 8 != 0) || (keyBytes > maxBytes)) {
                throw new NoSuchAlgorithmException(STRINGS[18] + modeString);
            }
        }

        return keyBytes;
    }

    @Override
    protected void engineSetPadding(String paddingString) throws NoSuchPaddingException {
        if (paddingString == null) {
            throw new NoSuchPaddingException(STRINGS[21]);
        } else if (paddingString.equalsIgnoreCase(STRINGS[20])) {
            this.padding = null;
        } else if (paddingString.equalsIgnoreCase(STRINGS[23])) {
            // Block padding is built for an 8-byte block regardless of the current feedback size.
            this.padding = new BlockPadding(8);
        } else if (paddingString.equalsIgnoreCase(STRINGS[12])) {
            // Padding is rejected only for modes 5 and 6, and padding is set to null before the
            // exception is thrown.
            if ((modeEngine != null)
                    && ((modeId == MODE_5) || (modeId == MODE_6))) // these modes cannot be used with padding
            {
                this.padding = null;
                String modeUsed = (modeId == MODE_5) ? STRINGS[9] : STRINGS[4];
                throw new NoSuchPaddingException(modeUsed
                        + STRINGS[19]);
            }
        } else {
            throw new NoSuchPaddingException(STRINGS[22] + paddingString
                    + STRINGS[17]);
        }
    }

    @Override
    protected int engineGetBlockSize() {
        // Always reports 8, the base engine's block size, even when blockSize holds a smaller
        // feedback unit.
        return 8;
    }

    @Override
    protected int engineGetOutputSize(int inputLen) {
        // Buffered plus new bytes, computed through addExact.
        int total = Util$Math.addExact(this.bufferedCount, inputLen);
        if (this.padding == null) {
            return total;
        }
        // Decryption output can never exceed the input, so the unpadded total is an upper bound.
        if (this.decrypting) {
            // worst case, we could be releasing all this as plaintext,
            // including padding
            return total;
        }
        // there will be padding
        if (this.blockSize != 8) // feedback size smaller than the cipher block
        {
            // Input that does not reach the next 8-byte boundary is padded up to it. For example,
            // with padRemaining 8 and total 5 the result is 8.
            if (total < this.padRemaining) {
                return this.padRemaining;
            } else {
                // fill up to the next 8-byte boundary
                total = Util$Math.addExact(total, 8);
                // Rounds up to the 8-byte boundary implied by padRemaining. For example, with
                // padRemaining 8 and total 10, total becomes 18, and 18 - ((18 - 8) % 8) = 16.
                return (total - ((total - this.padRemaining) % 8));
            }
        }
        return Util$Math.addExact(total,
                this.padding.padLength(total));
    }

    @Override
    protected byte[]
            engineGetIV() {
        // Mode 0 uses no IV and reports none; every other mode engine is cast to FeedbackCipher to
        // read its IV.
        if (this.modeId == 0) {
            return null;
        }
        return (((FeedbackCipher) modeEngine).getIV());
    }

    @Override
    protected AlgorithmParameters
            engineGetParameters() {
        AlgorithmParameters params = null;
        // Parameters exist only for modes that carry an IV, so mode 0 and a missing IV both yield
        // null.
        if (this.modeId == 0) {
            return null;
        } else {
            byte[] iv = engineGetIV();
            if (iv == null) {
                return null;
            }
            IvParameterSpec ivs = new IvParameterSpec(iv);
            try {
                // The algorithm and provider names come from STRINGS. Lookup or init failures
                // surface as unchecked exceptions because this method declares none.
                params = AlgorithmParameters.getInstance(STRINGS[24], STRINGS[27]);
            } catch (NoSuchAlgorithmException unhandled) {
                throw new RuntimeException(STRINGS[26]);
            } catch (NoSuchProviderException unhandled) {
                throw new RuntimeException(STRINGS[26]);
            }
            try {
                params.init(ivs);
            } catch (InvalidParameterSpecException e) {
                throw new RuntimeException(STRINGS[25]);
            }
            return params;
        }
    }

    /**
     * Initialises this cipher with a key and a source of randomness, which is
     * used to generate the IV for feedback modes.
     */
    @Override
    protected void engineInit(int opmode, Key key,
            SecureRandom random) throws InvalidKeyException {
        // Unwrap counts as decryption. Feedback modes cannot decrypt without an IV, and this
        // overload has none to accept, so it throws.
        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) {
            if (this.modeId != 0) // feedback modes need the IV to decrypt
            {
                throw new InvalidKeyException(STRINGS[15]);
            }
            this.decrypting = true;
        } else {
            this.decrypting = false;
        }

        if (key == null) {
            throw new InvalidKeyException(STRINGS[14]);
        }
        // Any partial data from a previous message is discarded on every init.
        this.bufferedCount = 0;
        this.padRemaining = 8;
        // checks that the modetype is the default one (otherwise it's been set!)
        if (this.modeId == MODE_0) {
            // Mode 0 is keyed without an IV and returns before any random bytes are drawn.
            this.modeEngine.init(key);
            return;
        } else if (this.modeId == MODE_5) {
            this.decrypting = false;// this mode always runs in the encrypting direction
        }
        // A fresh 8-byte IV is generated for each init in feedback modes, from the caller's source
        // or a new SecureRandom when none is given. Callers read it back through engineGetIV to
        // decrypt later.
        byte[] iv = new byte[8];
        SecureRandom sr = random;
        if (sr == null) {
            sr = new SecureRandom();
        }
        sr.nextBytes(iv);
        IvParameterSpec ivs = new IvParameterSpec(iv);
        try {
            // The spec is always an 8-byte IvParameterSpec built just above.
            modeEngine.init(key, ivs);
        } catch (InvalidAlgorithmParameterException unhandled) {
        }
    }

    /**
     * Initialises this cipher with a key, parameter set and a source of
     * randomness.
     */
    @Override
    protected void engineInit(int opmode, Key key,
            AlgorithmParameterSpec params,
            SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {

        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) {
            // In feedback modes, decryption needs the IV, so a null spec is refused before the key
            // is checked.
            if ((this.modeId != 0) && (params == null)) {
                throw new InvalidAlgorithmParameterException(STRINGS[15]);
            }
            this.decrypting = true;
        } else {
            this.decrypting = false;
        }

        if (key == null) {
            throw new InvalidKeyException(STRINGS[14]);
        }
        this.bufferedCount = 0;
        this.padRemaining = 8;

        // checks that the modetype is the default one (otherwise it's been set!)
        if (this.modeId == MODE_0) {
            this.modeEngine.init(key);
            return;
        } else if (this.modeId == MODE_5) {
            // this mode always runs in the encrypting direction
            this.decrypting = false;
        }

        byte[] iv;
        IvParameterSpec ivs = null;
        if (params != null) {
            // Only IvParameterSpec is accepted; any other spec type is rejected.
            if (params instanceof IvParameterSpec) {
                ivs = (IvParameterSpec) params;
            } else {
                throw new InvalidAlgorithmParameterException(STRINGS[13]);
            }

        } // no parameters and no randomness: key only
        else if (random == null) {
            // With no IV and no randomness, the mode engine is keyed alone and keeps whatever IV
            // state it has.
            modeEngine.init(key);
            return;
        } else {// generate a random IV
            // With randomness but no IV, a fresh 8-byte IV is drawn for this message.
            iv = new byte[8];
            random.nextBytes(iv);
            ivs = new IvParameterSpec(iv);
        }
        this.modeEngine.init(key, ivs);
        return;
    }

    /**
     * Initialises this cipher with a key, parameter set and a source of
     * randomness.
     */
    @Override
    protected void engineInit(int opmode, Key key,
            AlgorithmParameters params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        IvParameterSpec ivs = null;
        if (params != null) {
            try {
                // Extracts the IV from the parameters; a null params object passes a null spec on,
                // so the checks in the spec overload still apply.
                ivs = params.getParameterSpec(IvParameterSpec.class);
            } catch (InvalidParameterSpecException unhandled) {
                throw new InvalidAlgorithmParameterException(STRINGS[13]);
            }
        }
        this.engineInit(opmode, key, ivs, random);
    }

    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset,
            int inputLen) {
        byte[] output = null;
        try {
            // The buffer is sized from engineGetOutputSize, which is an upper bound, and the array
            // is trimmed to the bytes actually written.
            byte[] temp = new byte[engineGetOutputSize(inputLen)];
            int bytesWritten = engineUpdate(input, inputOffset, inputLen, temp, 0);
            if (bytesWritten == temp.length) {
                output = temp;
            } else {
                output = new byte[bytesWritten];
                System.arraycopy(temp, 0, output, 0, bytesWritten);
                if (this.decrypting) {
                    // Decrypted plaintext is zeroed in the oversized temp after being copied to
                    // the trimmed array.
                    Arrays.fill(temp, 0, bytesWritten, (byte) 0);
                }
            }
        } catch (ShortBufferException shouldNotHappen) {
        }
        return output;
    }

    @Override
    protected int engineUpdate(byte[] input, int inputOffset,
            int inputLen, byte[] output, int outputOffset)
            throws ShortBufferException {
        // Collects up to five temporary arrays that held plaintext so the finally block can zero
        // them on every exit path.
        byte wipe[][] = new byte[5][];
        int wipeIndex = 0;
        try {
            // Overlap only matters when input and output are the same array. A copy is needed if
            // output begins inside the unread input, or if it begins before the input by less than
            // bufferedCount + 8, where written output could overtake unread input.
            if (input == output) {
                int diff = inputOffset - outputOffset;
                if ((diff < 0 && -diff < inputLen)
                        || (diff >= 0 && diff < this.bufferedCount
                        + this.engineGetBlockSize())) {
                    // overlapping input and output, work on a copy
                    byte copy[] = new byte[inputLen];
                    System.arraycopy(input, inputOffset, copy, 0, inputLen);
                    input = copy;
                    inputOffset = 0;
                    if (!this.decrypting) {
                        wipe[wipeIndex++] = copy;
                    }
                }
            }
            // total is how many bytes can be released now. For example, when decrypting with
            // padding and holdback 0, with bufferedCount 3 and inputLen 20, total is 23 - 8 = 15,
            // rounded down to 8.
            int total = this.bufferedCount + inputLen;
            total = total - this.holdback;
            if ((this.padding != null) && (this.decrypting)) {
                // we have padding and we are decrypting, don't release
                // the last block, because that may be the padding block
                total = total - 8;
            }
            if (total <= 0) {
                total = 0;  // nothing to do yet
            } else {
                // Rounds down to a whole number of processing units; the remainder stays buffered.
                total = total - (total % this.blockSize);
            }
            if ((output == null)
                    || (output.length - outputOffset < total)) {
                throw new ShortBufferException(STRINGS[33]
                        + total + STRINGS[34]);
            }
            if (total != 0) {
                // move buffered data and input onto one packed block
                byte packed[] = new byte[total];
                // Buffered bytes are consumed first and input supplies the rest. In the example
                // above, 3 bytes come from the buffer and 5 from input, and the remaining 15 input
                // bytes go to the buffer.
                int bytesFromInput = total - this.bufferedCount;
                int bytesFromBuffer = this.bufferedCount;
                if (bytesFromInput < 0) {
                    // the buffer alone holds more than total
                    bytesFromInput = 0;
                    bytesFromBuffer = total;
                }
                if (this.bufferedCount != 0) {
                    System.arraycopy(this.buffer, 0, packed, 0, bytesFromBuffer);
                }
                if (bytesFromInput > 0) {
                    System.arraycopy(input, inputOffset, packed, bytesFromBuffer, bytesFromInput);
                }
                // When encrypting, packed holds plaintext and is queued for zeroing; when
                // decrypting it holds ciphertext.
                if (!this.decrypting) {
                    // don't leave plaintext lying around in memory
                    wipe[wipeIndex++] = packed;
                }

                // decrypt or encrypt
                try {
                    if (this.decrypting) {
                        this.modeEngine.decrypt(packed, 0, total,
                                output, outputOffset);
                    } else {
                        this.modeEngine.encrypt(packed, 0, total,
                                output, outputOffset);
                    }
                } catch (IllegalBlockSizeException unexpected) {
                    // not expected, total is a multiple of the block size
                }
                // Keeps padRemaining in step with the bytes processed. For example, with blockSize
                // 2 and padRemaining 8, releasing 4 bytes leaves 4; releasing 6 more gives 8 - ((6
                // - 4) % 8) = 6.
                if (this.blockSize != 8) { // track position within the 8-byte block
                    if (total < this.padRemaining) {
                        this.padRemaining -= total;
                    } else {
                        this.padRemaining = 8 - ((total - this.padRemaining) % 8);
                    }
                }
                inputLen = inputLen - bytesFromInput;
                inputOffset = inputOffset + bytesFromInput;
                outputOffset = outputOffset + total;
                // If the buffer alone supplied all of total, its leftover bytes are shifted to the
                // front so the buffer stays packed from index 0.
                this.bufferedCount = this.bufferedCount - bytesFromBuffer;
                if (this.bufferedCount > 0) {
                    // move the remaining data to the front of the buffer
                    System.arraycopy(this.buffer, bytesFromBuffer, this.buffer, 0, this.bufferedCount);
                }
            }
            // keep the remaining input for a later call
            if (inputLen > 0) {
                // Appends unprocessed input after the bytes still in the buffer; the total checks
                // above keep this within 16 bytes.
                System.arraycopy(input, inputOffset, this.buffer, this.bufferedCount, inputLen);
            }
            this.bufferedCount += inputLen;
            return (total < 0) ? 0 : total;

        } finally {

            if (wipe != null) {
                for (int i = 0; i < wipeIndex; i++) {
                    Arrays.fill(wipe[i], (byte) 0);
                }
            }
        }
    }

    @Override
    protected byte[] engineDoFinal(byte[] input,
            int inputOffset, int inputLen)
            throws IllegalBlockSizeException, BadPaddingException {
        byte[] output = null;
        try {
            // Same trimming approach as the allocating engineUpdate, with the size taken from
            // engineGetOutputSize.
            byte[] temp = new byte[engineGetOutputSize(inputLen)];
            int bytesWritten = engineDoFinal(input, inputOffset,
                    inputLen, temp, 0);
            if (bytesWritten < temp.length) {
                output = new byte[bytesWritten];
                if (bytesWritten != 0) {
                    System.arraycopy(temp, 0, output, 0, bytesWritten);
                    // A decrypted result in the oversized temp is zeroed after the copy; an
                    // encrypted result needs no wipe.
                    if (this.decrypting) {
                        Arrays.fill(temp, 0, bytesWritten, (byte) 0);
                    }
                }
            } else {
                output = temp;
            }
        } catch (ShortBufferException shouldNotHappen) {
        }
        return output;
    }

    @Override
    protected int engineDoFinal(byte[] input,
            int inputOffset, int inputLen, byte[] output,
            int outputOffset) throws IllegalBlockSizeException,
            ShortBufferException, BadPaddingException {
        byte wipe[][] = new byte[5][];
        int wipeIndex = 0;
        try {
            // Same overlap test and copy as in engineUpdate, so output writes cannot overwrite
            // input not yet read.
            if (input == output) {
                // overlapping input and output, work on a copy
                int diff = inputOffset - outputOffset;
                if ((diff < 0 && -diff < inputLen)
                        || (diff >= 0 && diff < this.bufferedCount + this.engineGetBlockSize())) {
                    byte copy[] = new byte[inputLen];
                    System.arraycopy(input, inputOffset, copy, 0, inputLen);
                    input = copy;
                    inputOffset = 0;
                    if (!this.decrypting) {
                        wipe[wipeIndex++] = copy;
                    }
                }
            }

            // total is all remaining data; r starts as the expected output length and grows by the
            // padding when encrypting.
            int total = this.bufferedCount + inputLen;
            int r = total;
            int paddingLength = 0;

            // With a sub-block feedback size, the padding length is the distance to the next
            // 8-byte boundary. For example, with padRemaining 8 and total 10, padRemaining becomes
            // 6 and 6 bytes of padding are added.
            if (this.blockSize != 8) { // track position within the 8-byte block
                if (total < this.padRemaining) {
                    this.padRemaining -= total;
                } else {
                    this.padRemaining = 8 - ((total - this.padRemaining) % 8);
                }
                paddingLength = this.padRemaining;
            } else if ((this.padding != null)) {
                paddingLength = this.padding.padLength(total);
            }

            // When decrypting padded data, the stream must end on an 8-byte boundary, which here
            // means padRemaining is back at 8.
            if ((this.padRemaining > 0) && (this.padRemaining != 8)
                    && (this.padding != null) && this.decrypting) {
                throw new IllegalBlockSizeException(STRINGS[32]);
            }

            if ((this.decrypting) || (this.padding == null)) {
                // no padding is added here
            } else {
                // the output also holds the padding
                r += paddingLength;
            }

            // When decrypting with padding, the final length is only known after unpadding, so the
            // output size check is deferred to the unpad step below.
            if ((output == null)
                    || ((output.length - outputOffset < r)
                    // when decrypting with padding the size is checked after unpadding
                    && ((!this.decrypting) || (this.padding == null)))) {
                throw new ShortBufferException(STRINGS[31]
                        + (output.length - outputOffset)
                        + STRINGS[28] + r
                        + STRINGS[30]);

            }

            byte packed[] = null;  // destination of the processed blocks
            byte padded[] = null;  // padded input
            int bytesWritten = 0;
            if ((this.padding != null) && (!this.decrypting)) {
                // The padded plaintext is built in its own array of length r and zeroed
                // afterwards. padWithLen writes paddingLength bytes after the first total bytes.
                padded = new byte[r];
                if (this.bufferedCount != 0) {
                    System.arraycopy(this.buffer, 0, padded, 0, this.bufferedCount);
                }
                if (inputLen != 0) {
                    System.arraycopy(input, inputOffset, padded, this.bufferedCount, inputLen);
                }
                wipe[wipeIndex++] = padded;

                // add the padding in and encrypt
                this.padding.padWithLen(padded, total, paddingLength);
                bytesWritten = processBlocks(padded, 0, output, outputOffset, r);
            } else // NO padding added
            {
                // Without padding, results go straight into the caller's output. With padding and
                // decryption they go to a scratch array of total bytes so the padding can be
                // stripped before copying.
                packed = output;
                int packedOffset = outputOffset;
                if (this.padding != null) {
                    // decrypt into a temporary array so the padding can be removed
                    packed = new byte[total];
                    packedOffset = 0;
                    if (this.decrypting) {
                        wipe[wipeIndex++] = packed;
                    }
                }
                if (this.bufferedCount == 0) {
                    // With nothing buffered, input is processed in place; otherwise buffer and
                    // input are first joined into one array.
                    bytesWritten = processBlocks(input, inputOffset, packed, packedOffset, inputLen);
                } else {
                    // join buffered data and input into one array
                    byte joined[] = new byte[total];
                    System.arraycopy(this.buffer, 0, joined, 0, this.bufferedCount);
                    if (inputLen != 0) {
                        System.arraycopy(input, inputOffset, joined, this.bufferedCount, inputLen);
                    }
                    if (!this.decrypting) {
                        wipe[wipeIndex++] = joined;
                    }
                    bytesWritten = processBlocks(joined, 0, packed, packedOffset, total);
                }
            }

            if (this.decrypting) {
                if (this.padding != null) {
                    // unpad returns the length of data before the padding; a negative value means
                    // the padding bytes were invalid.
                    int unpadLen = this.padding.unpad(packed, 0, bytesWritten);

                    if (unpadLen < 0) {
                        throw new BadPaddingException(STRINGS[29]);
                    }
                    bytesWritten = unpadLen;
                    if (output.length - outputOffset < bytesWritten) {
                        throw new ShortBufferException(STRINGS[31]
                                + (output.length - outputOffset)
                                + STRINGS[28] + bytesWritten
                                + STRINGS[30]);
                    } else
                    {
                        // Only the unpadded plaintext is copied to the caller; the scratch array
                        // is zeroed by the finally block.
                        for (int k = 0; k < bytesWritten; k++) {
                            output[outputOffset + k] = packed[k];
                        }
                    }
                }
            }
            // Resets streaming state so the instance can process another message with the same
            // key.
            this.bufferedCount = 0;
            this.padRemaining = 8;
            if (this.modeId != 0) {
                ((FeedbackCipher) modeEngine).reset();
            }
            // wipe the buffered plaintext if not decrypting
            if (!this.decrypting) {
                if (this.buffer != null) {
                    // The carry buffer can still hold plaintext from this message, so it is zeroed
                    // when encrypting.
                    wipe[wipeIndex++] = this.buffer;
                }
            }
            return bytesWritten;

        } finally {
            if (wipe != null) {
                for (int i = 0; i < wipeIndex; i++) {
                    Arrays.fill(wipe[i], (byte) 0);
                }
            }
        }
    }

    /**
     * Runs length bytes through the mode engine in one call and returns length. Modes 0, 1 and 4
     * require a multiple of blockSize, and the exception message differs depending on whether
     * padding is set.
     */
    private int processBlocks(byte[] input, int inputOffset,
            byte[] output, int outputOffset, int length)
            throws IllegalBlockSizeException {
        // A null input or zero length produces no output, which lets doFinal finish cleanly with
        // an empty tail.
        if (input == null) {
            return 0;
        }
        if (length == 0) {
            return 0;
        }
        if ((this.modeId != 2) && (this.modeId != 3) && (this.modeId != 5)
                && (this.modeId != 6) && (length % this.blockSize != 0)) {

            if (this.padding != null) {
                throw new IllegalBlockSizeException(STRINGS[35]
                        + this.blockSize + STRINGS[36]);
            }
            throw new IllegalBlockSizeException(STRINGS[37]
                    + this.blockSize + STRINGS[36]);
        }
        if (this.decrypting) {
            this.modeEngine.decryptBlocks(input, inputOffset, length, output, outputOffset);
        } else {
            this.modeEngine.encryptBlocks(input, inputOffset, length, output, outputOffset);
        }
        return length;
    }

    @Override
    protected int engineGetKeySize(Key key) throws InvalidKeyException {
        // Key size in bits from the encoded length; for example, a 16-byte key reports 128.
        return Util$Math.multiplyExact(key.getEncoded().length, 8);
    }

    @Override
    protected byte[] engineWrap(Key key) throws IllegalBlockSizeException,
            InvalidKeyException {
        byte result[] = null;
        try {
            // The encoded key is encrypted as one complete message through engineDoFinal; a key
            // with no encoding is rejected first.
            byte c[] = key.getEncoded();
            if (c == null
                    || c.length == 0) {
                throw new InvalidKeyException(STRINGS[0]);
            }
            result = engineDoFinal(c, 0, c.length);

        } catch (BadPaddingException unexpected) {
        }
        return result;
    }

    @Override
    protected Key engineUnwrap(byte[] wrappedKey,
            String wrappedKeyAlgorithm, int wrappedKeyType)
            throws InvalidKeyException, NoSuchAlgorithmException {
        byte c[] = null;
        try {
            // Padding and block-size failures while decrypting are both reported as
            // InvalidKeyException.
            c = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        } catch (BadPaddingException e) {
            throw new InvalidKeyException();
        } catch (IllegalBlockSizeException e) {
            throw new InvalidKeyException();
        }
        Key result = null;
        // The decrypted bytes are rebuilt according to the requested key type; the switch has no
        // default, so any other type value returns null.
        switch (wrappedKeyType) {
            case Cipher.PUBLIC_KEY:
                result = ConstructKeys.decodePublicKey(c, wrappedKeyAlgorithm);
                break;
            case Cipher.PRIVATE_KEY:
                result = ConstructKeys.decodePrivateKey(c, wrappedKeyAlgorithm);
                break;
            case Cipher.SECRET_KEY:
                result = ConstructKeys.makeSecretKey(c, wrappedKeyAlgorithm);
                break;
        }
        return result;
    }

    static { // decodes the message strings with a repeating 5-character XOR key
        String encrypted = "";
        int index = 0;
        // i is a state counter. Each state from -1 to 36 loads one source string and its slot
        // index, then moves to the next state, and state 37 leaves the loop, so all 38 slots are
        // visited in order.
        int i = -1;
        String[] decrypted = new String[38];
        mainWhile:
        while (true) {
            switch (i) {
                case -1:
                    encrypted = "";
                    decrypted[index = 0] = "";
                    i = 0;
                    break;
                case 0:
                    encrypted = "";
                    decrypted[index = 1] = "";
                    i = 1;
                    break;
                case 1:
                    encrypted = "";
                    decrypted[index = 2] = "";
                    i = 2;
                    break;
                case 2:
                    encrypted = "";
                    decrypted[index = 3] = "";
                    i = 3;
                    break;
                case 3:
                    encrypted = "";
                    decrypted[index = 4] = "";
                    i = 4;
                    break;
                case 4:
                    encrypted = "";
                    decrypted[index = 5] = "";
                    i = 5;
                    break;
                case 5:
                    encrypted = "";
                    decrypted[index = 6] = "";
                    i = 6;
                    break;
                case 6:
                    encrypted = "";
                    decrypted[index = 7] = "";
                    i = 7;
                    break;
                case 7:
                    encrypted = "";
                    decrypted[index = 8] = "";
                    i = 8;
                    break;
                case 8:
                    encrypted = "";
                    decrypted[index = 9] = "";
                    i = 9;
                    break;
                case 9:
                    encrypted = "";
                    decrypted[index = 10] = "";
                    i = 10;
                    break;
                case 10:
                    encrypted = "";
                    decrypted[index = 11] = "";
                    i = 11;
                    break;
                case 11:
                    encrypted = "";
                    decrypted[index = 12] = "";
                    i = 12;
                    break;
                case 12:
                    encrypted = "";
                    decrypted[index = 13] = "";
                    i = 13;
                    break;
                case 13:
                    encrypted = "";
                    decrypted[index = 14] = "";
                    i = 14;
                    break;
                case 14:
                    encrypted = "";
                    decrypted[index = 15] = "";
                    i = 15;
                    break;
                case 15:
                    encrypted = "";
                    decrypted[index = 16] = "";
                    i = 16;
                    break;
                case 16:
                    encrypted = "";
                    decrypted[index = 17] = "";
                    i = 17;
                    break;
                case 17:
                    encrypted = "";
                    decrypted[index = 18] = "";
                    i = 18;
                    break;
                case 18:
                    encrypted = "";
                    decrypted[index = 19] = "";
                    i = 19;
                    break;
                case 19:
                    encrypted = "";
                    decrypted[index = 20] = "";
                    i = 20;
                    break;
                case 20:
                    encrypted = "";
                    decrypted[index = 21] = "";
                    i = 21;
                    break;
                case 21:
                    encrypted = "";
                    decrypted[index = 22] = "";
                    i = 22;
                    break;
                case 22:
                    encrypted = "";
                    decrypted[index = 23] = "";
                    i = 23;
                    break;
                case 23:
                    encrypted = "";
                    decrypted[index = 24] = "";
                    i = 24;
                    break;
                case 24:
                    encrypted = "";
                    decrypted[index = 25] = "";
                    i = 25;
                    break;
                case 25:
                    encrypted = "";
                    decrypted[index = 26] = "";
                    i = 26;
                    break;
                case 26:
                    encrypted = "";
                    decrypted[index = 27] = "";
                    i = 27;
                    break;
                case 27:
                    encrypted = "";
                    decrypted[index = 28] = "";
                    i = 28;
                    break;
                case 28:
                    encrypted = "";
                    decrypted[index = 29] = "";
                    i = 29;
                    break;
                case 29:
                    encrypted = "";
                    decrypted[index = 30] = "";
                    i = 30;
                    break;
                case 30:
                    encrypted = "";
                    decrypted[index = 31] = "";
                    i = 31;
                    break;
                case 31:
                    encrypted = "";
                    decrypted[index = 32] = "";
                    i = 32;
                    break;
                case 32:
                    encrypted = "";
                    decrypted[index = 33] = "";
                    i = 33;
                    break;
                case 33:
                    encrypted = "";
                    decrypted[index = 34] = "";
                    i = 34;
                    break;
                case 34:
                    encrypted = "";
                    decrypted[index = 35] = "";
                    i = 35;
                    break;
                case 35:
                    encrypted = "";
                    decrypted[index = 36] = "";
                    i = 36;
                    break;
                case 36:
                    encrypted = "";
                    decrypted[index = 37] = "";
                    i = 37;
                    break;
                case 37:
                    break mainWhile;
            }
            // The inner switch starts at -2 to convert the current source string, then falls into
            // case -1, which returns to the outer loop for the next state.
            int x = -2;
            while (true) {
                switch (x) {
                    case -2:
                        if (encrypted == null) {
                            decrypted[index] = null;
                            x = -1;
                        } else {
                            StringBuilder temp = new StringBuilder();
                            for (int k = 0;; k++) {
                                // The value applied to each character is chosen by the character's
                                // position modulo 5, so the same cycle of five values restarts at
                                // the start of every string.
                                x = k % 5;
                                if (encrypted.length() <= k) {
                                    break;
                                }
                                int key;
                                switch (x) {
                                    case 0:
                                        key = 80;
                                        break;
                                    case 1:
                                        key = 39;
                                        break;
                                    case 2:
                                        key = 80;
                                        break;
                                    case 3:
                                        key = 49;
                                        break;
                                    default:
                                        key = 58;
                                        break;
                                }
                                temp.append((char) (encrypted.charAt(k) ^ key));
                            }
                            // Interned so the converted texts share the JVM's string pool entries.
                            decrypted[index] = temp.toString().intern();
                        }
                    case -1:
                        continue mainWhile;
                }
            }
        }
        // Published only after all 38 slots are filled, so every use of STRINGS sees a complete
        // table.
        STRINGS = decrypted;
    }
}
