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

//Triple des encryption functions.

/**
 * This class implements a triple DES cipher with a selectable
 * feedback mode and padding scheme.
 */
public final class DESedeCipher extends CipherSpi implements CipherConstants {
    private byte[] buffer = null;
    private int blockSize = 0;
    private int buffered = 0;
    private int holdBack = 0;
    private int residue = 8;
    private Padding padder = null;
    private ModeEngine mode = null;
    protected int modeId;
    private boolean decrypting = false;
    protected static final int MODE_CBC = 0;
    protected static final int MODE_OFB = 1;
    protected static final int MODE_CFB = 2;
    protected static final int MODE_CFB8 = 3;
    protected static final int MODE_CTR = 4;
    protected static final int MODE_ECB = 5;
    private static final int MODE_PCBC = 6;
    protected DesCore core;

    private static final String[] strings;

    // decode the message table
    static {
        String[] strings_ = new String[38];
        String[] table = strings_;
        int siframe = 0;
        String string = "";
        int sframe = -1;
        decode:
        while (true) {
            int previous = sframe;
            char[] chars;
            chars = string.toCharArray();

            for (int i = 0, len = chars.length; i < len; i++) {
                int c = chars[i];
                chars[i] = (char) (c ^ ((i % 5) == 0 ? '$' : (i % 5) == 1 ? 0x17 : (i % 5) == 2 ? 0x16 : (i % 5) == 3 ? '\b' : '|'));
            }
            string = new String(chars);
            string = string.intern();
            switch (previous) {
                case 0:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 2;
                    string = "";
                    sframe = 1;
                    break;
                case 1:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 3;
                    string = "";
                    sframe = 2;
                    break;
                case 2:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 4;
                    string = "";
                    sframe = 3;
                    break;
                case 3:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 5;
                    string = "";
                    sframe = 4;
                    break;
                case 4:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 6;
                    string = "";
                    sframe = 5;
                    break;
                case 5:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 7;
                    string = "";
                    sframe = 6;
                    break;
                case 6:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 8;
                    string = "";
                    sframe = 7;
                    break;
                case 7:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 9;
                    string = "";
                    sframe = 8;
                    break;
                case 8:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 10;
                    string = "";
                    sframe = 9;
                    break;
                case 9:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 11;
                    string = "";
                    sframe = 10;
                    break;
                case 10:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 12;
                    string = "";
                    sframe = 11;
                    break;
                case 11:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 13;
                    string = "";
                    sframe = 12;
                    break;
                case 12:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 14;
                    string = "";
                    sframe = 13;
                    break;
                case 13:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 15;
                    string = "";
                    sframe = 14;
                    break;
                case 14:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 16;
                    string = "";
                    sframe = 15;
                    break;
                case 15:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 17;
                    string = "";
                    sframe = 16;
                    break;
                case 16:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 18;
                    string = "";
                    sframe = 17;
                    break;
                case 17:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 19;
                    string = "";
                    sframe = 18;
                    break;
                case 18:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 20;
                    string = "";
                    sframe = 19;
                    break;
                case 19:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 21;
                    string = "";
                    sframe = 20;
                    break;
                case 20:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 22;
                    string = "";
                    sframe = 21;
                    break;
                case 21:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 23;
                    string = "";
                    sframe = 22;
                    break;
                case 22:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 24;
                    string = "";
                    sframe = 23;
                    break;
                case 23:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 25;
                    string = "";
                    sframe = 24;
                    break;
                case 24:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 26;
                    string = "";
                    sframe = 25;
                    break;
                case 25:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 27;
                    string = "";
                    sframe = 26;
                    break;
                case 26:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 28;
                    string = "";
                    sframe = 27;
                    break;
                case 27:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 29;
                    string = "";
                    sframe = 28;
                    break;
                case 28:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 30;
                    string = "";
                    sframe = 29;
                    break;
                case 29:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 31;
                    string = "";
                    sframe = 30;
                    break;
                case 30:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 32;
                    string = "";
                    sframe = 31;
                    break;
                case 31:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 33;
                    string = "";
                    sframe = 32;
                    break;
                case 32:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 34;
                    string = "";
                    sframe = 33;
                    break;
                case 33:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 35;
                    string = "";
                    sframe = 34;
                    break;
                case 34:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 36;
                    string = "";
                    sframe = 35;
                    break;
                case 35:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 37;
                    string = "";
                    sframe = 36;
                    break;
                case 36:
                    table[siframe] = string;
                    break decode;
                default:
                    table[siframe] = string;
                    table = strings_;
                    siframe = 1;
                    string = "";
                    sframe = 0;
                    break;
            }
        }
        strings = strings_;
    }

    // Create a default DESede cipher
    /**
     * Constructs a triple DES cipher with the default mode and padding.
     * @exception SecurityException if the caller is not allowed
     * to create security objects.
     */
    public DESedeCipher() {
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[3]);
        try {
            initCore();
            blockSize = 8;
            buffer = new byte[16];
            modeId = MODE_CBC;
            PlainEngine pe = new PlainEngine();
            pe.setUnderlyingCipher(core); // link mode to cipher engine
            mode = pe; // set mode

            // set default padding
            padder = new DefaultPadding();
        } catch (NoSuchAlgorithmException _e) {
            //not reached
        }
    }


    /**
     * Constructs a triple DES cipher with the given mode and padding.
     * @param modeName the name of the mode for triple DES.
     * @param paddingName the name of the padding for triple DES.
     * @exception SecurityException if the caller is not allowed
     * to create security objects.
     */
    public DESedeCipher(String modeName, String paddingName)
            throws NoSuchAlgorithmException,
            NoSuchPaddingException {
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[3]);
        initCore(); // init the core cipher engine
        blockSize = 8;
        buffer = new byte[16];
        if (modeName.equalsIgnoreCase(strings[25])) {
            modeId = MODE_CBC;
            PlainEngine pe = new PlainEngine();
            pe.setUnderlyingCipher(core); // link mode to cipher engine
            mode = pe; // set mode
        } else
            engineSetMode(modeName);

        if (paddingName.equalsIgnoreCase(strings[15]))
            padder = new DefaultPadding();
        else
            engineSetPadding(paddingName);
    }


    // init DesCore object
    /**
     * This method initialized the underlying core cipher class that
     * does the bulk of the block encryption.
     */
    protected void initCore() {
        core = new DesCore();
    }


    // set mode for DESede cipher
    /**
     * Sets the name of the cryptographic mode used to encrypt or
     * decrypt.  Some modes accept an appended number of bits.
     *
     * @param modeName the cryptographic mode to use.
     * @exception NoSuchAlgorithmException if the requested mode is
     * not available by the provider.
     */
    @Override
    protected void engineSetMode(String modeName)
            throws NoSuchAlgorithmException {
        if (modeName == null)
            throw new NoSuchAlgorithmException(strings[32]);

        String upper = modeName.toUpperCase(Locale.ENGLISH);

        if (upper.equals(strings[25])) {
            return;
        }

        if (upper.equals(strings[31])) {
            modeId = MODE_OFB;
            CBCEngine c = new CBCEngine();
            c.setUnderlyingCipher(core); // link to cipher engine
            this.mode = c;
        } else if (upper.equals(strings[14])) {
            modeId = MODE_PCBC;
            mode = new CTSEngine(core);
            holdBack = 9; // always works on entire input
            padder = null;
        } else if (upper.startsWith(strings[37])) {
            modeId = MODE_CFB;
            blockSize = parseBits(modeName, strings[37].length(), 8);
            OFBEngine e = new OFBEngine(blockSize);
            e.setUnderlyingCipher(core); // link to cipher engine
            this.mode = e;

        } else if (upper.startsWith(strings[35])) {
            modeId = MODE_CFB8;
            blockSize = parseBits(modeName, strings[35].length(), 8);
            CFBEngine e = new CFBEngine(blockSize);
            e.setUnderlyingCipher(core);
            this.mode = e;
        } else if (upper.equals(strings[36])) {
            modeId = MODE_CTR;
            PCBCEngine p = new PCBCEngine();
            p.setUnderlyingCipher(core); // link to cipher engine
            this.mode = p;
        } else if (upper.equals(strings[9])) {
            modeId = MODE_ECB;
            ECBEngine e = new ECBEngine();
            e.setUnderlyingCipher(core); // link to cipher engine
            this.mode = e;
            blockSize = 1; // 1 is used to indicate ANY number of data is allowed
            padder = null; // force NoPadding

        } else
            throw new NoSuchAlgorithmException(strings[34] + modeName + strings[33]);
    }

    // parse the optional bit count after the mode name into a byte count
    private static int parseBits(String mode, int offset, int initialBlockSize)
            throws NoSuchAlgorithmException {
        int newBlockSize = initialBlockSize;
        int bits = initialBlockSize;
        if (mode.length() > offset) {
            try {
                bits = Integer.valueOf(mode.substring(offset));
            } catch (NumberFormatException _e) {
                throw new
                        NoSuchAlgorithmException(strings[16] + mode + strings[7]);
            }
            if (bits % 8 != 0 || (bits >> 3) > initialBlockSize) {
                throw new
                        NoSuchAlgorithmException(strings[17] + mode);
            }
            newBlockSize = bits >> 3;
        }
        return newBlockSize;
    }

    // set padding mode for DESede cipher
    /**
     * Sets the name of the padding scheme to use.
     *
     * @param padding the padding scheme to use
     * @exception NoSuchPaddingException if the requested padding
     * scheme is not available from the provider.
     */
    @Override
    protected void engineSetPadding(String padding)
            throws NoSuchPaddingException {
        if (padding == null)
            throw new NoSuchPaddingException(strings[11]);

        if (padding.equalsIgnoreCase(strings[13]))
            padder = null; // set padding to noPadding

        else if (padding.equalsIgnoreCase(strings[10]))
            padder = new PKCS5Padding(8);

        else if (padding.equalsIgnoreCase(strings[15]))
            if (mode == null || modeId != MODE_ECB && modeId != MODE_PCBC)
                return; // keep the default padding
            else {
                padder = null; // asking for forbidden
                throw new NoSuchPaddingException((modeId == MODE_ECB ? strings[9] : strings[14])
                        + strings[8]);
            }

        else
            throw new NoSuchPaddingException(strings[12] + padding + strings[7]); // padding mode is not available
    }


    // return block size
    /**
     * Returns the block size used by the cipher.
     *
     * @return the block size used.
     */
    @Override
    protected int engineGetBlockSize() {
        return 8;
    }


    // return the future output size
    /**
     * Returns the size of the output buffer required for a given
     * input buffer length.
     *
     * @param inputLen the size of the input buffer.
     * @return the size of the output buffer.
     */
    @Override
    protected int engineGetOutputSize(int inputLen) {
        // The sum of buffered + inputLen should not be too big.
        inputLen = Util$Math.addExact(buffered, inputLen);

        if (padder == null)
            return inputLen;
        else if (this.decrypting)
            return inputLen;
        else if (blockSize != 8) {
            // residue value precalculated
            if (inputLen < residue)
                return residue;
            return Util$Math.addExact(inputLen, 8) - (inputLen - residue) % 8;
        } else
            return Util$Math.addExact(inputLen, padder.padLength(inputLen));
    }


    // return iv
    /**
     * Returns the initialization vector (IV) for this cipher.
     *
     * @return the initialization vector.
     */
    @Override
    protected byte[] engineGetIV() {
        if (modeId == MODE_CBC)
            return null; // can't return iv for this mode
        return ((FeedbackCipher) mode).getIV();
    }


    // operation mode for DESede cipher
    /**
     * Initializes this cipher with a key and a source of randomness.
     *
     * @param opMode the operation mode of this cipher.
     * @param key the key object to use
     * @param random the source of randomness.
     * @exception InvalidKeyException if key is invalid.
     */
    @Override
    protected void engineInit(int opMode, Key key, SecureRandom random)
            throws InvalidKeyException {
        if (opMode == Cipher.DECRYPT_MODE ||
                opMode == Cipher.UNWRAP_MODE) {
            if (modeId != MODE_CBC)
                throw new InvalidKeyException(strings[19]);
            this.decrypting = true; // switch mode to decrypting
        } else
            this.decrypting = false; // switch mode to encrypting

        if (key == null)
            throw new InvalidKeyException(strings[18]);

        buffered = 0; // clean internal buffer
        residue = 8;
        if (modeId == MODE_CBC) {
            mode.init(key);
            core.setEncrypting(!decrypting); // set DesCore mode
            return;
        }

        // this mode always runs the core cipher forward
        if (modeId == MODE_ECB)
            this.decrypting = false;

        byte[] iv = new byte[8];
        if (random == null)
            random = new SecureRandom();
        random.nextBytes(iv); // fill the iv with random bits

        IvParameterSpec ip = new IvParameterSpec(iv);

        try {
            mode.init(key, ip);
            core.setEncrypting(!decrypting); // set DesCore mode
        } catch (InvalidAlgorithmParameterException _e) {
            //not reached
        }
    }


    // operation mode for DESede cipher
    /**
     * Initializes this cipher with a key, a set of algorithm
     * parameters, and a source of randomness.
     *
     * @param opMode the operation mode of this cipher.
     * @param key the key object to use
     * @param params the algorithm parameters.
     * @param random the source of randomness.
     * @exception InvalidKeyException if key is invalid.
     * @exception InvalidAlgorithmParameterException if params are inappropriate.
     */
    @Override
    protected void engineInit(int opMode, Key key,
                              AlgorithmParameterSpec params,
                              SecureRandom random)
            throws InvalidKeyException,
            InvalidAlgorithmParameterException {
        if (opMode == Cipher.DECRYPT_MODE ||
                opMode == Cipher.UNWRAP_MODE) {
            if (modeId != MODE_CBC && params == null)
                throw new InvalidAlgorithmParameterException(strings[19]);
            this.decrypting = true; // switch mode to decrypting
        } else
            this.decrypting = false; // switch mode to encrypting

        if (key == null)
            throw new InvalidKeyException(strings[18]);

        buffered = 0; // clean internal buffer
        residue = 8;
        if (modeId == MODE_CBC) {
            mode.init(key);
            core.setEncrypting(!decrypting); // set DesCore mode
            return;
        }

        // this mode always runs the core cipher forward
        if (modeId == MODE_ECB)
            this.decrypting = false;

        if (params != null) {
            if (!(params instanceof IvParameterSpec))
                throw new InvalidAlgorithmParameterException(strings[6]); // only IvParameterSpec accepted
            mode.init(key, (IvParameterSpec) params);
            if (modeId == MODE_CFB || modeId == MODE_CFB8)
                core.setEncrypting(true); // set DesCore mode
            else
                core.setEncrypting(!decrypting); // set DesCore mode

            return;
        }
        if (random == null) { // no iv given
            mode.init(key);
            if (modeId == MODE_CFB || modeId == MODE_CFB8)
                core.setEncrypting(true); // set DesCore mode
            else
                core.setEncrypting(!decrypting); // set DesCore mode

            return;
        }
        byte[] iv = new byte[8];
        random.nextBytes(iv); // fill the iv with random bits
        params = new IvParameterSpec(iv);

        mode.init(key, (IvParameterSpec) params);
        if (modeId == MODE_CFB || modeId == MODE_CFB8)
            core.setEncrypting(true); // set DesCore mode
        else
            core.setEncrypting(!decrypting); // set DesCore mode
    }


    // operation mode for DESede cipher
    /**
     * Initializes this cipher with a key, a set of algorithm
     * parameters, and a source of randomness.
     *
     * @param opMode the operation mode of this cipher.
     * @param key the key object to use
     * @param params the algorithm parameters.
     * @param random the source of randomness.
     * @exception InvalidKeyException if key is invalid.
     * @exception InvalidAlgorithmParameterException if params are inappropriate.
     */
    @Override
    protected void engineInit(int opMode, Key key,
                              AlgorithmParameters params,
                              SecureRandom random)
            throws InvalidKeyException,
            InvalidAlgorithmParameterException {
        AlgorithmParameterSpec paramSpec = null;
        if (params != null) {
            try {
                paramSpec = params.
                        getParameterSpec(IvParameterSpec.class);
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(strings[6]);
            }
        }
        engineInit(opMode, key, paramSpec, random);
    }


    // update DESede cipher for the buffer input
    /**
     * Continues a multiple-part encryption or decryption operation
     * (depending on how this cipher was initialized), processing
     * another data part.
     *
     * @param input the input buffer.
     * @param inputOffset the offset in input where the input starts.
     * @param inputLen the input length.
     * @return the new buffer with the result.
     */
    @Override
    protected byte[] engineUpdate(byte[] input,
                                  int inputOffset,
                                  int inputLen) {
        byte[] output = null;
        try {
            byte[] result = new byte[engineGetOutputSize(inputLen)];
            int produced = engineUpdate(input, inputOffset,
                    inputLen, result, 0);
            if (produced != result.length) {
                byte[] trimmed = new byte[produced];
                System.arraycopy(result, 0, trimmed, 0, produced);
                if (decrypting)
                    Arrays.fill(result, 0, produced, (byte) 0); // wipe out internal buffer
                output = trimmed;
            } else
                output = result;
        } catch (ShortBufferException e) {
            // not reached
        }
        return output;
    }


    // update DESede cipher for the buffer input
    /**
     * Continues a multiple-part encryption or decryption operation
     * (depending on how this cipher was initialized), processing
     * another data part.
     *
     * @param input the input buffer.
     * @param inputOffset the offset in input where the input starts.
     * @param inputLen the input length.
     * @param output the output buffer.
     * @param outputOffset the offset in output where the result is stored.
     * @return the number of bytes stored in output.
     * @exception ShortBufferException if the output buffer is too small to hold
     * the result.
     */
    @Override
    protected int engineUpdate(byte[] input,
                               int inputOffset,
                               int inputLen,
                               byte[] output,
                               int outputOffset)
            throws ShortBufferException {
        byte[][] b = new byte[5][];
        int bIndex = 0;
        try {
            if (input == output) // the two buffer overlap?
                if (inputOffset == outputOffset || // at same place ?
                        (inputOffset < outputOffset && outputOffset - inputOffset < inputLen) ||
                        (inputOffset > outputOffset && inputOffset - outputOffset < engineGetOutputSize(inputLen))) {
                    byte[] newInput = new byte[inputLen]; // copy input
                    System.arraycopy(input, inputOffset,
                            newInput, 0, inputLen);
                    input = newInput;
                    inputOffset = 0;
                    if (this.decrypting == false)
                        b[bIndex++] = newInput;
                }

            byte dtbc[] = null;
            int blocks = 0;
            int chunk = buffered + inputLen - holdBack; // total number of bytes to process
            if (padder != null && this.decrypting)
                chunk -= 8; // keep the last block for unpadding
            if (chunk > 0)
                blocks = chunk - (chunk % blockSize); // number of blocks to process
            if (output == null || output.length - outputOffset < blocks)
                throw new ShortBufferException(strings[4] + blocks +
                        strings[5]);

            if (blocks != 0) {
                dtbc = new byte[blocks]; // buffer for data to be ciphered

                // amount of data to be taken from 'input'
                int dataFromInput = blocks - buffered;
                // amount of buffered data that should be ciphered
                int keep = buffered;
                if (dataFromInput < 0) {
                    dataFromInput = 0;
                    keep = blocks;
                }
                if (buffered != 0) { // copy old buffered data
                    System.arraycopy(buffer, 0, dtbc, 0, keep);
                }
                if (dataFromInput > 0) { // copy new data
                    System.arraycopy(input, inputOffset, dtbc, keep, dataFromInput);
                }
                if (this.decrypting == false)
                    b[bIndex++] = dtbc;
                try {
                    if (this.decrypting)
                        mode.decrypt(dtbc, 0, blocks, output, outputOffset);
                    else
                        mode.encrypt(dtbc, 0, blocks, output, outputOffset);
                } catch (IllegalBlockSizeException impossible) {
                }

                if (blockSize != 8) {
                    if (blocks < residue)
                        residue -= blocks;
                    else
                        residue = 8 - ((blocks - residue) % 8);
                }

                inputLen -= dataFromInput;
                inputOffset += dataFromInput;
                outputOffset += blocks;
                buffered -= keep;
                if (buffered > 0)
                    System.arraycopy(buffer, keep, buffer, 0, buffered); // move the rest to the front
            }

            if (inputLen > 0) // copy border
                System.arraycopy(input, inputOffset, buffer, buffered, inputLen); // copy border in buffer

            buffered += inputLen;
            return (blocks < 0 ? 0 : blocks); // how many bytes were processed
        } finally {
            if (b != null)
                for (int i = 0; i < bIndex; i++)
                    Arrays.fill(b[i], (byte) 0); // wipe out intermediate plaintext
        }
    }


    // finish cipher use
    /**
     * Encrypts or decrypts data in a single-part operation, or
     * finishes a multiple-part operation.  The data is encrypted or
     * decrypted, depending on how this cipher was initialized.
     *
     * @param input the input buffer.
     * @param inputOffset the offset in input where the input starts.
     * @param inputLen the input length.
     * @return the new buffer with the result.
     * @exception IllegalBlockSizeException if the total input length
     * is not acceptable for this cipher.
     * @exception BadPaddingException if this cipher is in decryption mode,
     * and (un)padding has been requested, but the decrypted data is not
     * bounded by the appropriate padding bytes.
     */
    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset,
                                   int inputLen)
            throws IllegalBlockSizeException,
            BadPaddingException {
        byte[] output = null;
        try {
            byte[] result = new byte[engineGetOutputSize(inputLen)];
            int produced = engineDoFinal(input, inputOffset,
                    inputLen, result, 0);
            if (produced < result.length) {
                byte[] trimmed = new byte[produced];
                if (produced != 0) {
                    System.arraycopy(result, 0, trimmed, 0, produced);
                    if (decrypting)
                        Arrays.fill(result, 0, produced, (byte) 0); // wipe out internal buffer
                }
                output = trimmed;
            } else
                output = result;
        } catch (ShortBufferException e) {
            // not reached
        }
        return output;
    }


    // finish cipher use
    /**
     * Encrypts or decrypts data in a single-part operation, or
     * finishes a multiple-part operation.  The data is encrypted or
     * decrypted, depending on how this cipher was initialized.
     *
     * @param input the input buffer.
     * @param inputOffset the offset in input where the input starts.
     * @param inputLen the input length.
     * @param output the output buffer.
     * @param outputOffset the offset in output where the result is stored.
     * @return the number of bytes stored in output.
     * @exception ShortBufferException if the output buffer is too small to hold
     * the result.
     * @exception IllegalBlockSizeException if the total input length
     * is not acceptable for this cipher.
     * @exception BadPaddingException if this cipher is in decryption mode,
     * and (un)padding has been requested, but the decrypted data is not
     * bounded by the appropriate padding bytes.
     */
    @Override
    protected int engineDoFinal(byte[] input, int inputOffset,
                                int inputLen,
                                byte[] output, int outputOffset)
            throws IllegalBlockSizeException,
            ShortBufferException,
            BadPaddingException {
        byte[][] b = new byte[5][];
        int bIndex = 0;
        try {
            if (input == output) // the two buffer overlap?
                if (inputOffset == outputOffset || // at same place?
                        (inputOffset < outputOffset && outputOffset < inputOffset + inputLen) ||
                        (inputOffset > outputOffset && inputOffset < outputOffset + engineGetOutputSize(inputLen))) {
                    byte[] newInput = new byte[inputLen]; // copy input
                    System.arraycopy(input, inputOffset,
                            newInput, 0, inputLen);
                    input = newInput;
                    inputOffset = 0;
                    if (this.decrypting == false)
                        b[bIndex++] = newInput;
                }

            int transfLen = buffered + inputLen; // the input len that will be transformed
            int returned = transfLen; // the number of bytes returned
            int padLen = 0;

            if (blockSize != 8) {
                if (transfLen < residue)
                    residue -= transfLen;
                else
                    residue = 8 - ((transfLen - residue) % 8);
                padLen = residue;
            } else if (padder != null) // padding is required?
                padLen = padder.padLength(transfLen);

            // check that the input len is correct
            if (residue > 0 && residue != 8 && padder != null && decrypting)
                throw new IllegalBlockSizeException(strings[27]);

            if (decrypting == false && padder != null)
                returned += padLen; // padding is required

            if (output == null || output.length - outputOffset < returned &&
                    (!this.decrypting || padder == null))
                throw new ShortBufferException(strings[28] + (output.length - outputOffset) + strings[30] + returned + strings[29]);

            byte[] padded = null;
            int processed;
            if (padder != null && this.decrypting == false) { // pad before encrypting
                byte[] transf = new byte[returned];
                if (buffered != 0)
                    System.arraycopy(this.buffer, 0, transf, 0, buffered);
                if (inputLen != 0)
                    System.arraycopy(input, inputOffset, transf, buffered, inputLen);
                b[bIndex++] = transf;

                padder.padWithLen(transf, transfLen, padLen); // pad the input
                processed = cryptBlocks(transf, 0, output, outputOffset, returned);
            } else {
                byte[] ptbcTemp = output; // decrypted text still to be unpadded goes to a temporary buffer
                int ptbcOffsTemp = outputOffset;
                if (padder != null) {
                    padded = new byte[transfLen];
                    ptbcTemp = padded;
                    ptbcOffsTemp = 0;
                    if (this.decrypting)
                        b[bIndex++] = ptbcTemp;
                }

                if (buffered == 0)
                    processed = cryptBlocks(input, inputOffset, ptbcTemp,
                            ptbcOffsTemp, inputLen);
                else {
                    byte[] transf = new byte[transfLen];
                    System.arraycopy(this.buffer, 0, transf, 0, buffered);
                    if (inputLen != 0)
                        System.arraycopy(input, inputOffset, transf, buffered, inputLen);
                    if (this.decrypting == false)
                        b[bIndex++] = transf;

                    processed = cryptBlocks(transf, 0, ptbcTemp,
                            ptbcOffsTemp, transfLen);
                }
            }

            // unpadding after decryption
            if (this.decrypting && padder != null) {
                int unpadLen;
                if ((unpadLen = padder.unpad(padded, 0, processed)) < 0)
                    throw new BadPaddingException(strings[26]);

                processed = unpadLen;
                if (output.length - outputOffset < processed)
                    throw new ShortBufferException(strings[28] + (output.length - outputOffset) + strings[30] + processed + strings[29]);
                for (int copy = 0; copy < processed; copy++) // copy unpadded data to output
                    output[outputOffset + copy] = padded[copy];
            }

            buffered = 0;
            residue = 8;
            if (modeId != MODE_CBC)
                ((FeedbackCipher) mode).reset();

            if (this.decrypting == false && this.buffer != null)
                b[bIndex++] = this.buffer;
            return processed;
        } finally {
            if (b != null)
                for (int i = 0; i < bIndex; i++)
                    Arrays.fill(b[i], (byte) 0); // wipe out intermediate plaintext
        }
    }


    // do block encryption/decryption on a chunk
    private int cryptBlocks(byte[] input, int inputOffs,
                            byte[] output, int outputOffs, int inputLen)
            throws IllegalBlockSizeException {
        if (input == null || inputLen == 0)
            return 0;

        if (modeId != MODE_CFB && modeId != MODE_CFB8 &&
                modeId != MODE_ECB && modeId != MODE_PCBC &&
                inputLen % blockSize != 0)
            if (padder != null) // padding is on?
                throw new IllegalBlockSizeException(strings[1] + blockSize + strings[2]);
            else
                throw new IllegalBlockSizeException(strings[0] + blockSize + strings[2]);
        if (this.decrypting)
            mode.decryptBlocks(input, inputOffs, inputLen, output, outputOffs);
        else
            mode.encryptBlocks(input, inputOffs, inputLen,
                    output, outputOffs);

        return inputLen;
    }


    // return parameters
    /**
     * Returns the algorithm parameters used by this cipher.
     *
     * @return the algorithm parameters.
     */
    @Override
    protected AlgorithmParameters engineGetParameters() {
        AlgorithmParameters params = null;

        if (modeId == MODE_CBC)
            return null; // can't return iv for this mode

        byte[] iv = engineGetIV();

        if (iv == null)
            return null;

        IvParameterSpec ip = new IvParameterSpec(iv);
        try {
            params = AlgorithmParameters.getInstance(strings[23], strings[24]);
        } catch (NoSuchAlgorithmException _e) {
            // this should NEVER happen
            throw new RuntimeException(strings[21]);
        } catch (NoSuchProviderException _e) {
            // this should NEVER happen
            throw new RuntimeException(strings[21]);
        }
        try {
            params.init(ip);
        } catch (InvalidParameterSpecException _e) {
            // this should NEVER happen
            throw new RuntimeException(strings[22]);
        }
        return params;
    }


    // return key length of key
    /**
     * Returns the key length of the given key object.
     *
     * @param key the key object to use.
     * @return the key length.
     * @exception InvalidKeyException if key is invalid.
     */
    @Override
    protected int engineGetKeySize(Key key)
            throws InvalidKeyException {
        byte[] encoding = key.getEncoded();

        if (encoding.length != 24)
            throw new InvalidKeyException();
        return 168;
    }


    // wrap key
    /**
     * Wraps a key.
     *
     * @param key the key object to be wrapped.
     * @return the wrapped key.
     * @exception IllegalBlockSizeException if the total input length
     * is not acceptable for this cipher.
     * @exception InvalidKeyException if it is impossible or unsafe to wrap with key.
     */
    @Override
    protected byte[] engineWrap(Key key)
            throws IllegalBlockSizeException,
            InvalidKeyException {
        byte[] wrappedKey = null;
        try {
            byte[] encodedKey = key.getEncoded();
            if (encodedKey == null || encodedKey.length == 0)
                throw new InvalidKeyException(strings[20]);

            wrappedKey = engineDoFinal(encodedKey, 0, encodedKey.length);
        } catch (BadPaddingException e) {
            // not reached
        }
        return wrappedKey;
    }


    // unwrap key
    /**
     * Unwraps a key.
     *
     * @param wrappedKey the key object to be unwrapped.
     * @param wappedKeyAlgorithm the algorithm name of the wrappedKey.
     * @param wappedKeyType the type of the wrappedKey, either SECRET_KEY,
     * PUBLIC_KEY, or PRIVATE_KEY.
     * @return the unwrapped key.
     * @exception NoSuchAlgorithmException if no installed providers implement the wrapped
     * key algorithm.
     * @exception InvalidKeyException if wrappedKey does not represent a wrapped key of type
     * wrappedKeyType for the wrappedKey algorithm.
     */
    @Override
    protected Key engineUnwrap(byte[] wrappedKey,
                               String wappedKeyAlgorithm,
                               int wappedKeyType)
            throws InvalidKeyException, NoSuchAlgorithmException {
        Key key = null;
        byte[] encodedKey;
        try {
            encodedKey = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        } catch (BadPaddingException e) {
            throw new InvalidKeyException();
        } catch (IllegalBlockSizeException e) {
            throw new InvalidKeyException();
        }
        switch (wappedKeyType) {
            case Cipher.PUBLIC_KEY:
                key = ConstructKeys.decodePublicKey(encodedKey, wappedKeyAlgorithm);
                break;
            case Cipher.PRIVATE_KEY:
                key = ConstructKeys.decodePrivateKey(encodedKey,
                        wappedKeyAlgorithm);
                break;
            case Cipher.SECRET_KEY:
                key = ConstructKeys.makeSecretKey(encodedKey, wappedKeyAlgorithm);
                break;
        }
        return key;
    }
}
