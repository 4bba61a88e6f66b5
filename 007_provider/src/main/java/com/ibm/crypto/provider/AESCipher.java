/*
 * Implements a block cipher service for the javax.crypto provider framework that works in 16-byte
 * blocks. It picks a mode engine and a padding object from the transformation strings and hands
 * the block work to them. The constructors and engineSetMode bind each engine to one AESKeySizes
 * key schedule, and every engineInit path gives the key to the engine before expanding that
 * schedule. engineUpdate holds leftover bytes in a 32-byte buffer and emits only whole units.
 * engineDoFinal joins the held and final bytes, pads or unpads them, runs processBlocks and resets
 * the counters, while scratch arrays holding plaintext are zeroed in finally blocks.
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
 * The state lives in the unsynchronized fields below, so one instance must not be driven by two
 * threads at once. engineInit resets the buffered state, and so does each engineDoFinal that
 * completes.
 */
public final class AESCipher extends CipherSpi implements AESParams {

    /**
     * Sized 32 so the bytes held back after an update always fit: less than one unit, plus one
     * whole block for padded decryption, or plus minBytes (17) in the mode that sets it, giving at
     * most 32.
     */
    private byte[] buffer = null;
    /**
     * Granularity in bytes of what engineUpdate emits: 16 by default, the parsed feedback size for
     * the two prefix-matched modes, and 1 for the mode with id 5.
     */
    private int unitBytes = 0;
    /**
     * Count of valid bytes at the start of buffer; engineInit and engineDoFinal set it back to 0.
     */
    private int buffered = 0;
    /**
     * Bytes engineUpdate always withholds for engineDoFinal; only the mode chosen through
     * STRINGS[5] sets it, to 17.
     */
    private int minBytes = 0;
    /**
     * Used only when unitBytes is below 16: bytes left until the next 16-byte boundary of
     * processed data, with 16 meaning at a boundary. Example: unitBytes 8, emitting 8 gives 16 - 8
     * = 8, and another 8 gives 16 - (8 - 8) % 16 = 16.
     */
    private int bytesToBlockEnd = 16;
    /**
     * Null means no padding; engineGetOutputSize, engineUpdate and engineDoFinal all branch on it.
     */
    private Padding padding = null;

    /**
     * Does the actual block work; code paths for a non-zero modeId cast it to FeedbackCipher.
     */
    private ModeEngine engine = null;
    /**
     * Set by the constructor or engineSetMode; 0 is the PlainEngine path, which takes no IV.
     */
    private int modeId;
    /**
     * Set by engineInit from opmode, and chooses the engine direction and whether padding is added
     * or removed.
     */
    private boolean decrypting = false;
    private static final int MODE_ECB = 0;
    private static final int MODE_CBC  = 1;
    private static final int MODE_CFB  = 2;
    private static final int MODE_OFB  = 3;
    private static final int MODE_PCBC = 4;
    private static final int MODE_CTS  = 5;
    private static final int MODE_CTR  = 6;
    private AESKeySizes keySchedule;
    /**
     * Name and message table read by fixed index throughout the class.
     */
    private static final String[] STRINGS;
    static {
        // Decodes the string table used for names and messages
        String[] strings = new String[39];
        // Each entry is built by XORing every character with a key that cycles through five values
        // by position, and the result is interned.
        for (int index = 0; index < strings.length; index++) {
            char[] cs = "".toCharArray();
            for (int pos = 0; pos < cs.length; pos++) {
                int key;
                switch (pos % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 61;
                    break;
                }
                cs[pos] = (char) (cs[pos] ^ key);
            }
            strings[index] = new String(cs).intern();
        }
        STRINGS = strings;
    }

    /**
     * Default transformation: the PlainEngine path with DefaultPadding over 16-byte blocks.
     */
    public AESCipher() {
        // Construction fails with SecurityException unless the verification check for this class
        // passes.
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(STRINGS[15]);
        try {
            this.initKeySchedule();
            this.unitBytes = 16;
            this.buffer = new byte[32];
            this.modeId = 0;
            PlainEngine plainEngine = new PlainEngine();
            // The engine is bound to the same AESKeySizes object that engineInit later expands, so
            // keySchedule must stay this one object.
            plainEngine.setUnderlyingCipher(this.keySchedule);
            this.engine = plainEngine;
            this.padding = new DefaultPadding(16);
        } catch (NoSuchAlgorithmException ignored) {
            /* empty */
        }
    }

    /**
     * The mode name in STRINGS[7] and the padding name in STRINGS[14] are handled inline. Every
     * other name goes through engineSetMode or engineSetPadding and can throw.
     */
    public AESCipher(String mode, String padding)
            throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(STRINGS[15]);
        // The key schedule must exist before engineSetMode runs, since each engine it creates is
        // bound to keySchedule.
        this.initKeySchedule();
        this.unitBytes = 16;
        this.buffer = new byte[32];
        if (mode.equalsIgnoreCase(STRINGS[7])) {
            this.modeId = 0;
            PlainEngine pe = new PlainEngine();
            pe.setUnderlyingCipher(this.keySchedule);
            this.engine = pe;
        } else
            engineSetMode(mode);
        if (padding.equalsIgnoreCase(STRINGS[14]))
            this.padding = new DefaultPadding(16);
        else
            engineSetPadding(padding);
    }

    private void initKeySchedule() {
        this.keySchedule = new AESKeySizes();
    }

    @Override
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        if (mode == null)
            throw new NoSuchAlgorithmException(STRINGS[13]);
        // Locale.ENGLISH makes upper-casing independent of the default locale, so the comparisons
        // behave the same on every system.
        String upperMode = mode.toUpperCase(Locale.ENGLISH);
        if (upperMode.equals(STRINGS[7])) {
            /* empty */
        } else if (upperMode.equals(STRINGS[12])) {
            this.modeId = 1;
            CBCMode cbcMode = new CBCMode();
            cbcMode.setUnderlyingCipher(this.keySchedule);
            this.engine = cbcMode;
        } else if (upperMode.equals(STRINGS[5])) {
            this.modeId = 6;
            this.engine = new CTSEngine(this.keySchedule);
            // This mode keeps at least 17 bytes back for engineDoFinal and runs with no padding.
            this.minBytes = 17;
            this.padding = null;
        } else if (upperMode.startsWith(STRINGS[4])) {
            this.modeId = 2;
            // With no digits after the prefix, units stay 16 bytes.
            this.unitBytes = parseFeedbackBytes(mode, STRINGS[4].length(), 16);
            CFBMode cfbMode = new CFBMode(this.unitBytes);
            cfbMode.setUnderlyingCipher(this.keySchedule);
            this.engine = cfbMode;
        } else if (upperMode.startsWith(STRINGS[6])) {
            this.modeId = 3;
            this.unitBytes = parseFeedbackBytes(mode, STRINGS[6].length(), 16);
            CfbMode2 cfbMode2 = new CfbMode2(this.unitBytes);
            cfbMode2.setUnderlyingCipher(this.keySchedule);
            this.engine = cfbMode2;
        } else if (upperMode.equals(STRINGS[10])) {
            this.modeId = 4;
            CipherFeedbackMode cipherFeedbackMode = new CipherFeedbackMode();
            cipherFeedbackMode.setUnderlyingCipher(this.keySchedule);
            this.engine = cipherFeedbackMode;
        } else if (upperMode.equals(STRINGS[11])) {
            this.modeId = 5;
            ECBEngine ecb = new ECBEngine();
            ecb.setUnderlyingCipher(this.keySchedule);
            this.engine = ecb;
            // One-byte units with no padding, so engineUpdate emits every byte it receives.
            this.unitBytes = 1;
            this.padding = null;
        } else
            throw new NoSuchAlgorithmException(
                      (STRINGS[9] + mode) + STRINGS[8]);
    }

    /**
     * Converts the decimal bit count after startPos into bytes, or returns maxValue when nothing
     * follows. Example: a suffix of 64 gives 64 >> 3 = 8. A suffix of 12 fails because 12 % 8 is
     * 4, and 256 fails because 32 exceeds 16. A non-numeric suffix becomes
     * NoSuchAlgorithmException.
     */
    private static int parseFeedbackBytes(String mode, int startPos, int maxValue)
            throws NoSuchAlgorithmException {
        int i = maxValue;
        if (mode.length() > startPos) {
            try {
                int bits = Integer.valueOf(mode.substring(startPos));
                i = bits >> 3;
                if (bits % 8 != 0 || i > maxValue)
                    throw new NoSuchAlgorithmException(STRINGS[1] + mode);
            } catch (NumberFormatException e) {
                throw new NoSuchAlgorithmException((STRINGS[3] + mode) + STRINGS[2]);
            }
        }
        return i;
    }

    @Override
    protected void engineSetPadding(String padding)
            throws NoSuchPaddingException {
        if (padding == null)
            throw new NoSuchPaddingException(STRINGS[35]);
        if (padding.equalsIgnoreCase(STRINGS[38]))
            this.padding = null;
        else if (padding.equalsIgnoreCase(STRINGS[37])) {
            this.padding = new PKCS5Padding(16);
        } else if (padding.equalsIgnoreCase(STRINGS[14])) {
            if (this.engine == null)
                /* empty */;
            else if (this.modeId != 5 && this.modeId != 6)
                /* empty */;
            else {
                this.padding = null;
                throw new NoSuchPaddingException(((this.modeId == 5
                                                   ? STRINGS[11] : STRINGS[5])
                                                  + STRINGS[36]));
            }
        } else
            throw new NoSuchPaddingException(((STRINGS[34] + padding)
                                              + STRINGS[2]));
    }

    @Override
    protected int engineGetBlockSize() {
        return 16;
    }

    @Override
    protected int engineGetOutputSize(int inLength) {
        // Held plus new bytes. Without padding, or when decrypting, this sum is returned as is.
        int i = Util$Math.addExact(this.buffered, inLength);
        if (this.padding == null)
            return i;
        if (this.decrypting)
            return i;
        // For sub-block units the size is rounded up to the next 16-byte boundary measured from
        // bytesToBlockEnd. Example: bytesToBlockEnd 16 and i 20 give 20 + 16 - (20 - 16) % 16 =
        // 32, while i 5 returns 16 early.
        if (this.unitBytes != 16) {
            if (i < this.bytesToBlockEnd)
                return this.bytesToBlockEnd;
            return (Util$Math
                        .addExact(i, 16)
                    - (i - this.bytesToBlockEnd) % 16);
        }
        // With full 16-byte units, the size grows by whatever padLength reports for the total.
        return Util$Math.addExact(i, this.padding.padLength(i));
    }

    @Override
    protected byte[] engineGetIV() {
        // Mode 0 has no IV; every other mode reads it from the engine as a FeedbackCipher.
        if (this.modeId == 0)
            return null;
        return ((FeedbackCipher) this.engine).getIV();
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        if (this.modeId == 0)
            return null;
        byte[] iv = engineGetIV();
        if (iv == null)
            return null;
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        AlgorithmParameters algorithmParameters = null;
        try {
            algorithmParameters
                = AlgorithmParameters.getInstance(STRINGS[23], STRINGS[21]);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(STRINGS[22]);
        } catch (NoSuchProviderException e) {
            throw new RuntimeException(STRINGS[22]);
        }
        try {
            algorithmParameters.init(ivParameterSpec);
            return algorithmParameters;
        } catch (InvalidParameterSpecException e) {
            throw new RuntimeException(STRINGS[20]);
        }
    }

    @Override
    protected void engineInit(int opmode, Key key,
                              SecureRandom secureRandom)
            throws InvalidKeyException {
        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) {
            if (this.modeId != 0)
                throw new InvalidKeyException(STRINGS[28]);
            this.decrypting = true;
        } else
            this.decrypting = false;
        if (key == null)
            throw new InvalidKeyException(STRINGS[27]);
        // Discards anything left from an earlier operation, so the new operation starts empty and
        // at a block boundary.
        this.buffered = 0;
        this.bytesToBlockEnd = 16;
        if (this.modeId == 0) {
            // The engine takes the key first and only then is the shared schedule expanded; every
            // init path keeps this order.
            this.engine.init(key);
            this.keySchedule.expandKey();
        } else {
            if (this.modeId == 5)
                this.decrypting = false;
            byte[] iv = new byte[16];
            if (secureRandom == null)
                secureRandom = new SecureRandom();
            secureRandom.nextBytes(iv);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            try {
                this.engine.init(key, ivParameterSpec);
                this.keySchedule.expandKey();
            } catch (InvalidAlgorithmParameterException ignored) {
                /* empty */
            }
        }
    }

    @Override
    protected void engineInit(int opmode, Key key,
                              AlgorithmParameterSpec algorithmParameterSpec,
                              SecureRandom secureRandom)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) {
            if (this.modeId != 0 && algorithmParameterSpec == null)
                throw new InvalidAlgorithmParameterException(STRINGS[28]);
            this.decrypting = true;
        } else
            this.decrypting = false;
        if (key == null)
            throw new InvalidKeyException(STRINGS[27]);
        this.buffered = 0;
        this.bytesToBlockEnd = 16;
        if (this.modeId == 0) {
            this.engine.init(key);
            this.keySchedule.expandKey();
        } else {
            // Mode 5 always runs with decrypting false, so its engine is driven through encrypt
            // calls whatever opmode says, and unpadding is skipped.
            if (this.modeId == 5)
                this.decrypting = false;
            if (algorithmParameterSpec != null) {
                if (algorithmParameterSpec instanceof IvParameterSpec) {
                    this.engine.init(key,
                                             (IvParameterSpec)
                                             algorithmParameterSpec);
                    this.keySchedule.expandKey();
                } else
                    throw new InvalidAlgorithmParameterException(STRINGS[0]);
            } else if (secureRandom == null) {
                this.engine.init(key);
                this.keySchedule.expandKey();
            } else {
                byte[] iv = new byte[16];
                secureRandom.nextBytes(iv);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                this.engine.init(key, ivParameterSpec);
                this.keySchedule.expandKey();
            }
        }
    }

    @Override
    protected void engineInit(int opmode, Key key,
                              AlgorithmParameters algorithmParameters,
                              SecureRandom secureRandom)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        IvParameterSpec ivParameterSpec = null;
        if (algorithmParameters != null) {
            try {
                ivParameterSpec
                    = algorithmParameters
                          .getParameterSpec(IvParameterSpec.class);
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(STRINGS[0]);
            }
        }
        engineInit(opmode, key, ivParameterSpec, secureRandom);
    }

    @Override
    protected byte[] engineUpdate(byte[] inputBuffer, int inputOffset,
                                  int inputLength) {
        byte[] bs = null;
        try {
            // Allocates engineGetOutputSize bytes and trims the result to the count actually
            // written. When decrypting, the untrimmed array held plaintext and is zeroed. A
            // ShortBufferException is swallowed and leaves the result null.
            byte[] outputBuffer
                = new byte[engineGetOutputSize(inputLength)];
            int i
                = engineUpdate(inputBuffer, inputOffset, inputLength,
                               outputBuffer, 0);
            if (i == outputBuffer.length)
                bs = outputBuffer;
            else {
                bs = new byte[i];
                System.arraycopy(outputBuffer, 0, bs, 0, i);
                if (this.decrypting)
                    Arrays.fill(outputBuffer, 0, i, (byte) 0);
            }
        } catch (ShortBufferException ignored) {
            /* empty */
        }
        return bs;
    }

    @Override
    protected int engineUpdate(byte[] inputBuffer, int inputOffset,
                               int inputLength, byte[] outputBuffer,
                               int outputOffset)
            throws ShortBufferException {
        // Arrays queued here hold plaintext and are zeroed in the finally block, whether the call
        // returns or throws; there is room for five.
        byte[][] toClear = new byte[5][];
        int clearCount = 0;
        try {
            // Input and output overlap: work on a copy of the input
            if (inputBuffer == outputBuffer
                    && (inputOffset == outputOffset
                        || inputOffset < outputOffset
                           && outputOffset - inputOffset < inputLength
                        || inputOffset > outputOffset
                           && inputOffset - outputOffset
                              < engineGetOutputSize(inputLength))) {
                // Copying before any write means output into the same array cannot overwrite input
                // not yet read. Example: input at 0 with length 32 and output at 16 overlap, since
                // 16 - 0 < 32.
                byte[] inputCopy = new byte[inputLength];
                System.arraycopy(inputBuffer, inputOffset, inputCopy, 0,
                                 inputLength);
                inputBuffer = inputCopy;
                inputOffset = 0;
                // Only an encrypting copy holds plaintext, so only that copy is queued for
                // zeroing.
                if (!this.decrypting)
                    toClear[clearCount++] = inputCopy;
            }
            // Bytes that may be emitted now: everything held, less minBytes for engineDoFinal, and
            // less one more block for padded decryption since that block may hold the padding.
            // Example: 10 held and 30 new give 40 - 16 = 24, which rounds down to 16 emitted with
            // 24 kept.
            int len = this.buffered + inputLength - this.minBytes;
            if (this.padding != null && this.decrypting)
                len -= 16;
            int outLen;
            if (len > 0)
                outLen = len - len % this.unitBytes;
            else
                outLen = 0;
            // The size check runs before any state changes, so a ShortBufferException leaves the
            // held bytes intact.
            if (outputBuffer == null
                    || outputBuffer.length - outputOffset < outLen)
                throw new ShortBufferException((STRINGS[25] + outLen)
                                               + STRINGS[26]);
            if (outLen != 0) {
                byte[] block = new byte[outLen];
                // Output bytes come from buffer first, then from input. A negative fromInput means
                // buffer alone covers outLen, and then only outLen held bytes are taken.
                int fromInput = outLen - this.buffered;
                int fromBuffer = this.buffered;
                if (fromInput < 0) {
                    fromInput = 0;
                    fromBuffer = outLen;
                }
                if (this.buffered != 0)
                    System.arraycopy(this.buffer, 0, block, 0,
                                     fromBuffer);
                if (fromInput > 0)
                    System.arraycopy(inputBuffer, inputOffset, block,
                                     fromBuffer, fromInput);
                if (!this.decrypting)
                    toClear[clearCount++] = block;
                try {
                    if (this.decrypting)
                        this.engine.decrypt(block, 0, outLen,
                                            outputBuffer, outputOffset);
                    else
                        this.engine.encrypt(block, 0, outLen,
                                            outputBuffer, outputOffset);
                } catch (IllegalBlockSizeException ignored) {
                    /* empty */
                }
                // Advances the boundary counter by outLen modulo 16. Example: from 16 with outLen
                // 24 it becomes 16 - (24 - 16) % 16 = 8.
                if (this.unitBytes != 16) {
                    if (outLen < this.bytesToBlockEnd)
                        this.bytesToBlockEnd -= outLen;
                    else
                        this.bytesToBlockEnd = (16
                                                - (outLen
                                                   - this.bytesToBlockEnd) % 16);
                }
                inputLength -= fromInput;
                inputOffset += fromInput;
                int outputEnd = outputOffset + outLen;
                // Moves the held bytes that were not consumed to the front of buffer.
                this.buffered -= fromBuffer;
                if (this.buffered > 0)
                    System.arraycopy(this.buffer, fromBuffer, this.buffer, 0,
                                     this.buffered);
            }
            // Input not emitted is appended after the held bytes and waits for the next call.
            if (inputLength > 0)
                System.arraycopy(inputBuffer, inputOffset, this.buffer,
                                 this.buffered, inputLength);
            this.buffered += inputLength;
            return outLen < 0 ? 0 : outLen;
        } finally {
            if (toClear != null) {
                for (int k = 0; k < clearCount; k++)
                    Arrays.fill(toClear[k], (byte) 0);
            }
        }
    }

    @Override
    protected byte[] engineDoFinal(byte[] inputBuffer, int inputOffset,
                                   int inputLength)
            throws IllegalBlockSizeException, BadPaddingException {
        byte[] bs = null;
        try {
            // Same allocate-and-trim pattern as the array-returning engineUpdate; a zero result
            // gives an empty array.
            byte[] outputBuffer
                = new byte[engineGetOutputSize(inputLength)];
            int i
                = engineDoFinal(inputBuffer, inputOffset, inputLength,
                                outputBuffer, 0);
            if (i < outputBuffer.length) {
                bs = new byte[i];
                if (i != 0) {
                    System.arraycopy(outputBuffer, 0, bs, 0, i);
                    if (this.decrypting)
                        Arrays.fill(outputBuffer, 0, i, (byte) 0);
                }
            } else
                bs = outputBuffer;
        } catch (ShortBufferException ignored) {
            /* empty */
        }
        return bs;
    }

    @Override
    protected int engineDoFinal(byte[] inputBuffer, int inputOffset,
                                int inputLength, byte[] outputBuffer,
                                int outputOffset)
            throws ShortBufferException, IllegalBlockSizeException,
            BadPaddingException {
        byte[][] toClear = new byte[5][];
        int clearCount = 0;
        try {
            // Input and output overlap: work on a copy of the input
            if (inputBuffer == outputBuffer
                    && (inputOffset == outputOffset
                        || inputOffset < outputOffset
                           && outputOffset < inputOffset + inputLength
                        || inputOffset > outputOffset
                           && inputOffset < outputOffset
                                            + engineGetOutputSize(inputLength))) {
                byte[] inputCopy = new byte[inputLength];
                System.arraycopy(inputBuffer, inputOffset, inputCopy, 0,
                                 inputLength);
                inputBuffer = inputCopy;
                inputOffset = 0;
                if (!this.decrypting)
                    toClear[clearCount++] = inputCopy;
            }
            // Every byte still to process: the held bytes plus the final input.
            int totalLen = this.buffered + inputLength;
            int outputLen = totalLen;
            int padLen = 0;
            // For sub-block units the counter advances over totalLen, and padLen is the distance
            // to the next 16-byte boundary. Example: from 16 with totalLen 5 it becomes 11, so
            // padded encryption adds 11 bytes.
            if (this.unitBytes != 16) {
                if (totalLen < this.bytesToBlockEnd)
                    this.bytesToBlockEnd -= totalLen;
                else
                    this.bytesToBlockEnd = (16
                                            - (totalLen
                                               - this.bytesToBlockEnd) % 16);
                padLen = this.bytesToBlockEnd;
            } else if (this.padding != null) {
                padLen = this.padding.padLength(totalLen);
            }
            // Padded decryption with sub-block units must end on a 16-byte boundary, or it fails
            // before any output is written.
            if (this.bytesToBlockEnd > 0 && this.bytesToBlockEnd != 16) {
                if (this.padding != null
                        && this.decrypting)
                    throw new IllegalBlockSizeException(STRINGS[33]);
            }
            if (!this.decrypting) {
                if (this.padding != null)
                    outputLen += padLen;
            }
            // Padded decryption skips this check because its real length is known only after
            // unpadding; it is checked again below.
            if (outputBuffer == null
                    || (outputBuffer.length - outputOffset < outputLen
                        && (!this.decrypting
                            || this.padding == null))) {
                throw new ShortBufferException(((STRINGS[31]
                                                 + (outputBuffer.length
                                                    - outputOffset))
                                                + STRINGS[32]) + outputLen + STRINGS[29]);
            }
            byte[] unpadBuffer = null;
            int resultLen;
            if (this.padding != null && !this.decrypting) {
                // Held and new bytes are copied into an array of the padded length. padWithLen
                // fills padLen bytes after totalLen, and the whole array is processed in one pass.
                byte[] padded = new byte[outputLen];
                if (this.buffered != 0)
                    System.arraycopy(this.buffer, 0, padded, 0,
                                     this.buffered);
                if (inputLength != 0)
                    System.arraycopy(inputBuffer, inputOffset, padded,
                                     this.buffered, inputLength);
                toClear[clearCount++] = padded;
                this.padding.padWithLen(padded, totalLen, padLen);
                resultLen = (processBlocks(padded, 0, outputBuffer,
                                           outputOffset,
                                           outputLen));
            } else {
                byte[] target = outputBuffer;
                int targetOffset = outputOffset;
                if (this.padding != null) {
                    // Padded decryption writes into this private array first, so padding bytes
                    // reach the caller only after unpad trims them; the array is zeroed
                    // afterwards.
                    unpadBuffer = new byte[totalLen];
                    target = unpadBuffer;
                    targetOffset = 0;
                    if (this.decrypting)
                        toClear[clearCount++] = unpadBuffer;
                }
                // With nothing held, the input is processed where it lies; otherwise held and new
                // bytes are joined into one array first.
                if (this.buffered == 0)
                    resultLen = (processBlocks(inputBuffer, inputOffset, target,
                                               targetOffset, inputLength));
                else {
                    byte[] combined
                        = new byte[totalLen];
                    System.arraycopy(this.buffer, 0,
                                     combined, 0,
                                     this.buffered);
                    if (inputLength != 0)
                        System.arraycopy(inputBuffer, inputOffset,
                                         combined, this.buffered, inputLength);
                    if (!this.decrypting)
                        toClear[clearCount++] = combined;
                    resultLen
                        = processBlocks(combined, 0, target,
                                        targetOffset, totalLen);
                }
            }
            if (this.decrypting && this.padding != null) {
                int unpadded;
                // A negative result from unpad means bad padding. Otherwise it is the unpadded
                // length, which gets a second size check before the copy out.
                if ((unpadded
                         = this.padding.unpad(unpadBuffer, 0, resultLen)) < 0)
                    throw new BadPaddingException(STRINGS[30]);
                resultLen = unpadded;
                if (outputBuffer.length - outputOffset < resultLen)
                    throw new ShortBufferException((((STRINGS[31] + (outputBuffer.length
                                                                     - outputOffset))
                                                     + STRINGS[32]) + resultLen)
                                                   + STRINGS[29]);
                for (int k = 0; k < resultLen; k++)
                    outputBuffer[outputOffset + k] = unpadBuffer[k];
            }
            // Returns the counters to their just-initialised values and resets the feedback
            // engine, so a following call starts a fresh message.
            this.buffered = 0;
            this.bytesToBlockEnd = 16;
            if (this.modeId != 0)
                ((FeedbackCipher) this.engine).reset();
            // When encrypting, the internal buffer has held plaintext, so it is zeroed as well.
            if (!this.decrypting && this.buffer != null)
                toClear[clearCount++] = this.buffer;
            return resultLen;
        } finally {
            if (toClear != null) {
                for (int k = 0; k < clearCount; k++)
                    Arrays.fill(toClear[k], (byte) 0);
            }
        }
    }

    /**
     * Runs the engine's bulk encryptBlocks or decryptBlocks over len bytes and reports len as the
     * count produced. Empty or null input returns 0 without calling the engine.
     */
    private int processBlocks(byte[] in, int inOfs, byte[] out, int outOfs,
			      int len) throws IllegalBlockSizeException
    {
        if (len == 0 || in == null) {
            return 0;
        }
        // All other modes only accept whole units
        if (this.modeId != MODE_CFB
            && this.modeId != MODE_OFB
            && this.modeId != MODE_CTS
            && this.modeId != MODE_CTR)
        {
            // Both branches require a multiple of unitBytes; they differ only in the message,
            // STRINGS[18] with padding and STRINGS[19] without.
            if (this.padding != null) {
                if (len % this.unitBytes != 0) {
                    throw new IllegalBlockSizeException(STRINGS[18]
                                                        + this.unitBytes
                                                        + STRINGS[16]);
                }
            } else {
                if (len % this.unitBytes != 0) {
                    throw new IllegalBlockSizeException(STRINGS[19]
                                                        + this.unitBytes
                                                        + STRINGS[16]);
                }
            }
        }
        if (this.decrypting) {
            this.engine.decryptBlocks(in, inOfs, len, out, outOfs);
        } else {
            this.engine.encryptBlocks(in, inOfs, len, out, outOfs);
        }
        return len;
    }

    @Override
    protected byte[] engineWrap(Key key)
            throws IllegalBlockSizeException, InvalidKeyException {
        byte[] bs = null;
        try {
            byte[] keyData = key.getEncoded();
            if (keyData == null || keyData.length == 0)
                throw new InvalidKeyException(STRINGS[24]);
            bs = engineDoFinal(keyData, 0, keyData.length);
        } catch (BadPaddingException ignored) {
            /* empty */
        }
        return bs;
    }

    @Override
    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm,
                               int wrappedKeyType)
            throws InvalidKeyException, NoSuchAlgorithmException {
        Key key = null;
        byte[] encoded;
        try {
            encoded = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        } catch (BadPaddingException e) {
            throw new InvalidKeyException();
        } catch (IllegalBlockSizeException e) {
            throw new InvalidKeyException();
        }
        switch (wrappedKeyType) {
        case 3:
            key = ConstructKeys.makeSecretKey(encoded, wrappedKeyAlgorithm);
            break;
        case 1:
            key = ConstructKeys.decodePublicKey(encoded, wrappedKeyAlgorithm);
            break;
        case 2:
            key
                = ConstructKeys.decodePrivateKey(encoded, wrappedKeyAlgorithm);
            break;
        }
        return key;
    }

    @Override
    protected int engineGetKeySize(Key key)
            throws InvalidKeyException {
        byte[] encoded = key.getEncoded();
        if (!AESKeySizes.isValidKeySize(encoded.length))
            throw new InvalidKeyException(STRINGS[17] + encoded.length
                                          + STRINGS[16]);
        return Util$Math.multiplyExact(encoded.length, 8);
    }
}
