package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

final public class AESCipherInHardware extends CipherSpi implements AESParams {

    private byte[] buffer = null;
    private int blockSize = 0;
    private int bufferedLength = 0; // bytes in buffer to be encrypted/decrypted
    private int lookAhead = 0; // how far to look ahead for padding
    private int padRemainder = AES_BLOCK;
    private Padding padding = null;
    private ModeEngine modeEngine = null;
    private int modeId;
    private boolean decrypting = false;

    /**
     * Construct a new AES cipher
     * 
     */
    public AESCipherInHardware() {
        if (!IBMJCE.isClassVerified(this.getClass())) {
            throw new SecurityException(strings[14]);
        }
        initKeyContext();
        blockSize = AES_BLOCK;
        buffer = new byte[2 * AES_BLOCK];
        modeId = MODE_RAW;
        PlainEngine pe = new PlainEngine();
        pe.setKeyContext(keyContext);
        modeEngine = pe;
        padding = new DefaultPadding(AES_BLOCK);
    }

    public AESCipherInHardware(String mode, String pad)
            throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (!IBMJCE.isClassVerified(this.getClass()))
            throw new SecurityException(strings[14]);

        initKeyContext();
        blockSize = AES_BLOCK;
        buffer = new byte[2 * AES_BLOCK];
        if (mode.equalsIgnoreCase(strings[9])) {
            modeId = MODE_RAW;
            PlainEngine pe = new PlainEngine();
            pe.setKeyContext(keyContext);
            modeEngine = pe;
        } else {
            engineSetMode(mode);
        }
        if (pad.equalsIgnoreCase(strings[26])) {
            padding = new DefaultPadding(AES_BLOCK);
        } else {
            engineSetPadding(pad);
        }

    }

    /**
     * Creates the key context shared by the mode engines
     * 
     */
    private void initKeyContext() {
        keyContext = new KeyContext();
    }

    private static final int AES_BLOCK = 16;

    // mode defaults to RAW
    private static final int MODE_RAW = 0;
    private static final int MODE_CBC = 1;
    private static final int MODE_CFB = 2;
    private static final int MODE_OFB = 3;
    private static final int MODE_CTR = 4;
    private static final int MODE_ECB = 5;
    private static final int MODE_PCBC = 6;
    private KeyContext keyContext;
    private static final String[] strings = new String[39];
    static {
        String s = "";
        String[] decoded = strings;
        int index = 0;
        int next = -1;
        decode: do {
            char[] chars = s.toCharArray();
            for (int pos = 0; chars.length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                default:
                    key = 10;
                    break;

                case 0:
                    key = 34;
                    break;

                case 1:
                    key = 22;
                    break;

                case 2:
                    key = 72;
                    break;

                case 3:
                    key = 93;
                    break;
                }
                chars[pos] = (char) (c ^ key);
            }

            String value = (new String(chars)).intern();
            switch (next) {
            default:
                decoded[index] = value;
                index = 1;
                s = "";
                next = 0;
                break;

            case 0:
                decoded[index] = value;
                index = 2;
                s = "";
                next = 1;
                break;

            case 1:
                decoded[index] = value;
                index = 3;
                s = "";
                next = 2;
                break;

            case 2:
                decoded[index] = value;
                index = 4;
                s = "";
                next = 3;
                break;

            case 3:
                decoded[index] = value;
                index = 5;
                s = "";
                next = 4;
                break;

            case 4:
                decoded[index] = value;
                index = 6;
                s = "";
                next = 5;
                break;

            case 5:
                decoded[index] = value;
                index = 7;
                s = "";
                next = 6;
                break;

            case 6:
                decoded[index] = value;
                index = 8;
                s = "";
                next = 7;
                break;

            case 7:
                decoded[index] = value;
                index = 9;
                s = "";
                next = 8;
                break;

            case 8:
                decoded[index] = value;
                index = 10;
                s = "";
                next = 9;
                break;

            case 9:
                decoded[index] = value;
                index = 11;
                s = "";
                next = 10;
                break;

            case 10:
                decoded[index] = value;
                index = 12;
                s = "";
                next = 11;
                break;

            case 11:
                decoded[index] = value;
                index = 13;
                s = "";
                next = 12;
                break;

            case 12:
                decoded[index] = value;
                index = 14;
                s = "";
                next = 13;
                break;

            case 13:
                decoded[index] = value;
                index = 15;
                s = "";
                next = 14;
                break;

            case 14:
                decoded[index] = value;
                index = 16;
                s = "";
                next = 15;
                break;

            case 15:
                decoded[index] = value;
                index = 17;
                s = "";
                next = 16;
                break;

            case 16:
                decoded[index] = value;
                index = 18;
                s = "";
                next = 17;
                break;

            case 17:
                decoded[index] = value;
                index = 19;
                s = "";
                next = 18;
                break;

            case 18:
                decoded[index] = value;
                index = 20;
                s = "";
                next = 19;
                break;

            case 19:
                decoded[index] = value;
                index = 21;
                s = "";
                next = 20;
                break;

            case 20:
                decoded[index] = value;
                index = 22;
                s = "";
                next = 21;
                break;

            case 21:
                decoded[index] = value;
                index = 23;
                s = "";
                next = 22;
                break;

            case 22:
                decoded[index] = value;
                index = 24;
                s = "";
                next = 23;
                break;

            case 23:
                decoded[index] = value;
                index = 25;
                s = "";
                next = 24;
                break;

            case 24:
                decoded[index] = value;
                index = 26;
                s = "";
                next = 25;
                break;

            case 25:
                decoded[index] = value;
                index = 27;
                s = "";
                next = 26;
                break;

            case 26:
                decoded[index] = value;
                index = 28;
                s = "";
                next = 27;
                break;

            case 27:
                decoded[index] = value;
                index = 29;
                s = "";
                next = 28;
                break;

            case 28:
                decoded[index] = value;
                index = 30;
                s = "";
                next = 29;
                break;

            case 29:
                decoded[index] = value;
                index = 31;
                s = "";
                next = 30;
                break;

            case 30:
                decoded[index] = value;
                index = 32;
                s = "";
                next = 31;
                break;

            case 31:
                decoded[index] = value;
                index = 33;
                s = "";
                next = 32;
                break;

            case 32:
                decoded[index] = value;
                index = 34;
                s = "";
                next = 33;
                break;

            case 33:
                decoded[index] = value;
                index = 35;
                s = "";
                next = 34;
                break;

            case 34:
                decoded[index] = value;
                index = 36;
                s = "";
                next = 35;
                break;

            case 35:
                decoded[index] = value;
                index = 37;
                s = "";
                next = 36;
                break;

            case 36:
                decoded[index] = value;
                index = 38;
                s = "";
                next = 37;
                break;

            case 37:
                decoded[index] = value;
                break decode;
            }
        } while (true);
    }

    /**
     * Sets the feedback mode
     * 
     * @param mode
     *                the mode to use
     * @exception NoSuchAlgorithmException
     *                if the named mode is not available
     */
    @Override
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        if (mode == null)
            throw new NoSuchAlgorithmException(strings[7]);

        String modeUpper = mode.toUpperCase(Locale.ENGLISH);
        if (modeUpper.equals(strings[9]))
            return;

        if (modeUpper.equals(strings[13]))
        {
            modeId = MODE_CBC;
            CBCMode cbc = new CBCMode();
            cbc.setKeyContext(keyContext);
            modeEngine = cbc;
        } else if (modeUpper.equals(strings[12]))
        {
            modeId = MODE_PCBC;
            modeEngine = new CTSEngine(keyContext);
            lookAhead = 17;
            padding = null;
        } else if (modeUpper.startsWith(strings[4]))
        {
            modeId = MODE_CFB;
            blockSize = parseBits(mode, strings[4].length(), 16);
            CFBMode cfb = new CFBMode(blockSize);
            cfb.setKeyContext(keyContext);
            modeEngine = cfb;
        } else if (modeUpper.startsWith(strings[6]))
        {
            modeId = MODE_OFB;
            blockSize = parseBits(mode, strings[6].length(), 16);
            CfbMode2 ofb = new CfbMode2(blockSize);
            ofb.setKeyContext(keyContext);
            modeEngine = ofb;
        } else if (modeUpper.equals(strings[11]))
        {
            modeId = MODE_CTR;
            CipherFeedbackMode ctr = new CipherFeedbackMode();
            ctr.setKeyContext(keyContext);
            modeEngine = ctr;
        } else if (modeUpper.equals(strings[10]))
        {
            modeId = MODE_ECB;
            ECBEngine ecb = new ECBEngine();
            ecb.setKeyContext(keyContext);
            modeEngine = ecb;
            blockSize = 1;
            padding = null;
        } else
            throw new NoSuchAlgorithmException(strings[8] + mode + strings[5]);
    }
    private static int parseBits(String s, int i, int max)
            throws NoSuchAlgorithmException {
        int j = max;
        if (s.length() > i) {
            int k;
            try {
                k = Integer.valueOf(s.substring(i)).intValue();
                j = k >> 3;
            } catch (NumberFormatException e) {
                throw new NoSuchAlgorithmException(strings[20] + s
                        + strings[19]);
            }
            if (k % 8 != 0 || j > max)
                throw new NoSuchAlgorithmException(strings[21] + s);
        }
        return j;
    }
    /**
     * Sets the padding type
     * 
     * @param pad
     *                the padding name
     * @exception NoSuchPaddingException
     *                if the padding is not available
     */
    @Override
    protected void engineSetPadding(String pad) throws NoSuchPaddingException {
        if (pad == null) {
            throw new NoSuchPaddingException(strings[25]);
        } else if (pad.equalsIgnoreCase(strings[23])) {
            padding = null;
        } else if (pad.equalsIgnoreCase(strings[27])) {
            padding = new PKCS5Padding(16);
        } else if (pad.equalsIgnoreCase(strings[26])) {
            if (modeEngine != null && (modeId == MODE_ECB || modeId == MODE_PCBC)) {
                padding = null;
                throw new NoSuchPaddingException((modeId == MODE_ECB ? strings[10]
                        : strings[12]) + strings[24]);
            } else {
                return;
            }
        } else {
            throw new NoSuchPaddingException(strings[22] + pad + strings[19]);
        }
    }

    /**
     * Returns the block size
     * 
     * @return the block size
     */
    @Override
    protected int engineGetBlockSize() {
        return AES_BLOCK;
    }

    /**
     * Returns the output size
     * 
     * @param inputLen
     *                the input length in bytes
     * @return the size required for the next update or doFinal operation
     */
    @Override
    protected int engineGetOutputSize(int inputLen) {
        int len = Util$Math.addExact(this.bufferedLength, inputLen);
        if (padding == null) { // NoPadding
            return len;
        }
        if (this.decrypting) {
            return len;
        }
        if (blockSize != AES_BLOCK) {
            return (len < padRemainder) ? padRemainder : Util$Math.addExact(
                    len, AES_BLOCK) - ((len - padRemainder) % AES_BLOCK);
        } else {
            return Util$Math.addExact(len, padding.padLength(len));
        }
    }

    /**
     * Returns the Initialization vector (the default)
     * 
     * @return the initialization vector
     */
    @Override
    protected byte[] engineGetIV() {
        if (modeId == MODE_RAW) {
            return null;
        }
        return ((FeedbackCipher) modeEngine).getIV();
    }

    /**
     * Returns the parameters (the default)
     * 
     * @return the parameters
     */
    @Override
    protected AlgorithmParameters engineGetParameters() {
        byte[] iv = null;
        if (modeId == MODE_RAW) {
            return null;
        }
        iv = engineGetIV();
        if (iv == null)
            return null;

        IvParameterSpec spec = new IvParameterSpec(iv);
        AlgorithmParameters params = null;
        try {
            params = AlgorithmParameters.getInstance(strings[17], strings[15]);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(strings[18]);
        } catch (NoSuchProviderException e) {
            throw new RuntimeException(strings[18]);
        }
        try {
            params.init(spec);
        } catch (InvalidParameterSpecException e) {
            throw new RuntimeException(strings[16]);
        }
        return params;
    }

    /**
     * Initialize the cipher
     * 
     * @param opmode
     *                the operational mode (Cipher.ENCRYPT_MODE or DECRYPT)
     * @param key
     *                the key to use
     * @param random
     *                a source of randomness
     * @exception InvalidKeyException
     *                if the key is inappropriate for this algorithm
     */
    @Override
    protected void engineInit(int opmode, Key key,
            java.security.SecureRandom random) throws InvalidKeyException {
        if ((opmode == Cipher.DECRYPT_MODE) || (opmode == Cipher.UNWRAP_MODE)) {
            if (modeId != MODE_RAW)
                throw new InvalidKeyException(strings[34]);
            this.decrypting = true;
        } else
            this.decrypting = false;
        if (key == null) {
            throw new InvalidKeyException(strings[33]);
        }
        bufferedLength = 0;
        padRemainder = AES_BLOCK;
        if (modeId == MODE_RAW) {
            // Raw Encrypt/Decrypt
            modeEngine.init(key);
            keyContext.prepare();
        } else {
            // Chaining Mode Encrypt/Decrypt
            if (modeId == MODE_ECB) {
                this.decrypting = false;
            }
            byte[] iv = new byte[AES_BLOCK];
            if (random == null) {
                java.security.SecureRandom r = new java.security.SecureRandom();
                r.nextBytes(iv);
            } else {
                random.nextBytes(iv);
            }
            IvParameterSpec params = new IvParameterSpec(iv);
            try {
                modeEngine.init(key, params);
                keyContext.prepare();
            } catch (InvalidAlgorithmParameterException e) {
            }
        }
    }

    /**
     * Initializes the cipher with key and parameters
     * 
     * @param opmode
     *                either ENCRYPT_MODE or DECRYPT_MODE
     * @param key
     *                the key
     * @param params
     *                the initialization parameters
     * @param random
     *                a source of randomness
     * @exception InvalidKeyException
     *                if the key is inappropriate
     * @exception InvalidAlgorithmParameterException
     *                if the parameters are bad
     */
    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
            java.security.SecureRandom random) throws InvalidKeyException,
            InvalidAlgorithmParameterException {
        if ((opmode == Cipher.DECRYPT_MODE) || (opmode == Cipher.UNWRAP_MODE)) {
            if (modeId != MODE_RAW && params == null) {
                throw new InvalidAlgorithmParameterException(strings[34]);
            }
            decrypting = true;
        } else
            decrypting = false;

        if (key == null) {
            throw new InvalidKeyException(strings[33]);
        }
        bufferedLength = 0;
        padRemainder = AES_BLOCK;
        if (modeId == MODE_RAW) {
            // Raw Encrypt/Decrypt
            modeEngine.init(key);
            keyContext.prepare();
        }
        // Chaining Mode Encyrpt/Decrypt
        else {
            if (modeId == MODE_ECB) {
                this.decrypting = false;
            }
            if (params != null) {
                if (! (params instanceof IvParameterSpec)) {
                    throw new InvalidAlgorithmParameterException(strings[0]);
                }
                modeEngine.init(key, (IvParameterSpec) params);
                keyContext.prepare();
            } else {
                if (random == null) {
                    modeEngine.init(key);
                    keyContext.prepare();
                } else {
                    // a key parameters were null so let's make one using the
                    // given source
                    // of randomness
                    byte[] iv = new byte[AES_BLOCK];
                    random.nextBytes(iv);
                    IvParameterSpec ivparms = new IvParameterSpec(iv);
                    modeEngine.init(key, ivparms);
                    keyContext.prepare();
                }
            }
        }
    }

    /**
     * Initialize the cipher with algorithm parameters
     * 
     * @param opmode
     *                Either the ENCRYPT_MODE or the DECRYPT_MODE
     * @param key
     *                tke key
     * @param params
     *                algorithm parameters
     * @param random
     *                source of randomness
     * @exception InvalidKeyException
     *                if the key is inappropriate
     * @exception InvalidAlgorithmParameterException
     *                if the parameters are bad
     */
    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameters params,
            java.security.SecureRandom random) throws InvalidKeyException,
            InvalidAlgorithmParameterException {

        IvParameterSpec spec = null;
        if (params != null) {
            try {
                spec = params.getParameterSpec(IvParameterSpec.class);
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(
                        strings[0]);
            }
        }
        engineInit(opmode, key, spec, random);
    }

    /**
     * Continues the cipher operation
     * 
     * @param input
     *                the input to process
     * @param inputOffset
     *                the offset into input
     * @param inputLen
     *                the length of input
     * @return the output as a byte array
     */
    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        byte[] output = null;
        try {
            byte[] buf = new byte[engineGetOutputSize(inputLen)];
            int outputLen = engineUpdate(input, inputOffset, inputLen, buf, 0);
            if (outputLen == buf.length) {
                output = buf;
            } else {
                output = new byte[outputLen];
                System.arraycopy(buf, 0, output, 0, outputLen);
                if (decrypting)
                    java.util.Arrays.fill(buf, 0, outputLen, (byte) 0);
            }
        } catch (ShortBufferException e) {
        }
        return output;
    }

    /**
     * The guts of the update operation
     * 
     * @param input
     *                the input
     * @param inputOffset
     *                the offset into input
     * @param inputLen
     *                the length of input
     * @param output
     *                the output
     * @param outputOffset
     *                the offset into output
     * @exception ShortBufferException
     *                if it is too short to hold the output
     */
    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen,
            byte[] output, int outputOffset) throws ShortBufferException {
        byte[][] bytes = new byte[5][]; // if bytes[x] != null
                                        // zero it in finally
        int k = 0;
        try {
            // check for overlap of input and output
            // if input == output and either
            // inputOffset == outputOffset
            // or [ (inputOffset lessthan outputOffset) and
            // (outputOffset-inputOffset lessthan inputLen) ]
            // or [ inputOffset greaterthan outputOffset and
            // (inputOffset-outputOffset lessthan the output size) ]
            // then need to use intermediate array
            // (and zero it when done) since mucking around
            // with input as its getting encrypted is bad
            if ((input == output)
                    && ((inputOffset == outputOffset) || ((inputOffset < outputOffset)
                            && (outputOffset - inputOffset < inputLen))
                            || ((inputOffset > outputOffset) && (inputOffset
                                    - outputOffset < engineGetOutputSize(inputLen))))) {
                byte[] newinput = new byte[inputLen];
                System.arraycopy(input, inputOffset, newinput, 0, inputLen);
                input = newinput;
                inputOffset = 0;
                if (!decrypting) // cannot corrupt plain text input on decrypt
                    bytes[k++] = newinput;
            }
            int l = bufferedLength + inputLen - lookAhead;
            if (padding != null && decrypting)
                l -= AES_BLOCK;
            l = (l > 0) ? (l - (l % blockSize)) : 0;

            // Test to see if the output array is large enough
            if (output == null || (output.length - outputOffset) < l) {
                throw new ShortBufferException(
                        strings[37]
                                + (l) + strings[36]);
            }

            if (l != 0) {
                byte[] ibuffer = new byte[l];
                int len2 = l - bufferedLength;
                int len3 = bufferedLength;
                if (len2 < 0) {
                    len2 = 0;
                    len3 = l;
                }
                if (bufferedLength != 0)
                    System.arraycopy(buffer, 0, ibuffer, 0, len3);
                if (len2 > 0)
                    System.arraycopy(input, inputOffset, ibuffer, len3, len2);
                if (!decrypting) // dont corrupt plaintext input
                    bytes[k++] = ibuffer;

                try {
                    if (decrypting)
                        modeEngine.decrypt(ibuffer, 0, l, output, outputOffset);
                    else
                        modeEngine.encrypt(ibuffer, 0, l, output, outputOffset);
                } catch (IllegalBlockSizeException e) {
                }
                if (blockSize != AES_BLOCK) { // modes require multiples of
                                              // blocksize, but only enough to
                                              // transform fully - could be
                                              // partial block
                    if (l < padRemainder)
                        padRemainder -= l;
                    else
                        padRemainder = AES_BLOCK
                                - ((l - padRemainder) % AES_BLOCK);
                }
                inputLen -= len2;
                inputOffset += len2;
                outputOffset += l;
                bufferedLength -= len3;

                if (bufferedLength > 0) // shift buffer down and cleanup
                {
                    System.arraycopy(buffer, len3, buffer, 0, bufferedLength);
                }
            }
            if (inputLen > 0)
                System.arraycopy(input, inputOffset, buffer, bufferedLength,
                        inputLen);

            bufferedLength += inputLen;
            if (l < 0)
                l = 0;
            return l;
        } finally { // zero buffer
            if (bytes != null)
                for (int i = 0; i < k; i++)
                    java.util.Arrays.fill(bytes[i], (byte) 0);
        }
    }

    /**
     * Completes a multiple-part encryption/decryption
     * 
     * @param input
     *                the input
     * @param inputOffset
     *                offset into the input
     * @param inputLen
     *                length of the input
     * @return the output as a byte array
     * @exception IllegalBlockSizeException
     *                for block ciphers if the input data is the wrong size
     * @exception BadPaddingException
     *                for block ciphers when decrypting and padded incorrectly
     */
    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
            throws IllegalBlockSizeException, BadPaddingException {
        byte[] output = null;
        try {
            byte[] buf = new byte[engineGetOutputSize(inputLen)];
            int outputLen = engineDoFinal(input, inputOffset, inputLen, buf, 0);
            if (outputLen < buf.length) {
                output = new byte[outputLen];
                if (outputLen != 0) { // avoid cloning
                    System.arraycopy(buf, 0, output, 0, outputLen);
                    if (decrypting) // zero the buffer
                        java.util.Arrays.fill(buf, 0, outputLen, (byte) 0);
                }
            } else {
                output = buf;
            }
        } catch (ShortBufferException e) {
        }
        return output;
    }

    /**
     * Completes a multiple-part encryption/decryption
     * 
     * @param input
     *                the input
     * @param inputOffset
     *                offset into the input
     * @param inputLen
     *                length of the input
     * @param output
     *                the output
     * @param outputOffset
     *                the offset into output
     * @exception ShortBufferException
     *                if the output buffer is too small
     * @exception BadPaddingException
     *                for block ciphers when decrypting and padded incorrectly
     * @exception IllegalBlockSizeException
     *                for block ciphers if the input data is the wrong size
     */
    @Override
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen,
            byte[] output, int outputOffset) throws ShortBufferException,
            IllegalBlockSizeException, BadPaddingException {
        byte[][] bytez = new byte[5][]; // if bytes[x] != null
                                        // zero it in finally
        int k = 0;
        try {
            // check for overlap of input and output, decrypt in place is ok
            // if input == output and either
            // inputOffset == outputOffset
            // or [ (inputOffset lessthan outputOffset) and
            // (outputOffset lessthan inputOffset + inputLen ]
            // or [ inputOffset greaterthan outputOffset and
            // (inputOffset lessthan outputOffset + getOutputSize) ]
            // then need to use intermediate array
            // (and zero it when done) since mucking around
            // with input as its getting encrypted is bad
            if ((input == output)
                    && ((inputOffset == outputOffset)
                            || ((inputOffset < outputOffset) && (outputOffset < inputOffset
                                    + inputLen)) || ((inputOffset > outputOffset) && ((inputOffset < outputOffset
                            + engineGetOutputSize(inputLen)))))) {
                byte[] newinput = new byte[inputLen];
                System.arraycopy(input, inputOffset, newinput, 0, inputLen);
                input = newinput;
                inputOffset = 0;
                if (!decrypting) // cannot corrupt plain text input on decrypt
                    bytez[k++] = newinput;
            }
            int plaintextSize = bufferedLength + inputLen;
            int resultLen = plaintextSize;
            int blah = 0;
            if (blockSize != AES_BLOCK) {
                // modes require multiples of blocksize
                if (plaintextSize < padRemainder)
                    padRemainder -= plaintextSize;
                else
                    padRemainder = AES_BLOCK
                            - ((plaintextSize - padRemainder) % AES_BLOCK);
                blah = padRemainder;
            } else if (padding != null) {
                blah = padding.padLength(plaintextSize);
            }
            if (padRemainder > 0 && padRemainder != AES_BLOCK && padding != null
                    && decrypting)
                throw new IllegalBlockSizeException(strings[32]);
            if (!decrypting && padding != null)
                resultLen += blah;

            if (output == null
                    || (((output.length - outputOffset) < resultLen) &&
                            (!decrypting || padding == null))) {
                throw new ShortBufferException(strings[31]
                        + (output.length - outputOffset) + strings[30]
                        + (resultLen) + strings[28]);
            }

            byte obuffer[] = null;
            byte ibuffer[] = null;
            int actuallyEncrypted = 0;
            // To use doFinal() code for decryption we have to take
            // account for padding so we decrypt to a buffer where we strip
            // off the
            // padding before putting it into the output buffer.
            if (padding == null || decrypting) {
                obuffer = output;
                int obufferOffset = outputOffset;
                if (padding != null) {
                    obuffer = new byte[plaintextSize];
                    obufferOffset = 0;
                    if (decrypting)
                        bytez[k++] = obuffer;
                }
                if (bufferedLength == 0)
                    actuallyEncrypted = processBlocks(input, inputOffset,
                            obuffer, obufferOffset, inputLen);
                else // buffer is non-empty
                {
                    ibuffer = new byte[plaintextSize];
                    System.arraycopy(buffer, 0, ibuffer, 0, bufferedLength);
                    if (inputLen != 0)
                        System.arraycopy(input, inputOffset, ibuffer,
                                bufferedLength, inputLen);
                    if (!decrypting)
                        bytez[k++] = ibuffer;
                    actuallyEncrypted = processBlocks(ibuffer, 0, obuffer,
                            obufferOffset, plaintextSize);
                }
            }
            // Encrypting with padding: copy the buffered and new input into
            // a work array, pad it and encrypt it to the output array.
            else {
                obuffer = new byte[resultLen];
                if (bufferedLength != 0)
                    System.arraycopy(buffer, 0, obuffer, 0, bufferedLength);
                if (inputLen != 0)
                    System.arraycopy(input, inputOffset, obuffer,
                            bufferedLength, inputLen);
                bytez[k++] = obuffer;
                padding.padWithLen(obuffer, plaintextSize, blah);
                actuallyEncrypted = processBlocks(obuffer, 0, output,
                        outputOffset, resultLen);
            }
            // if decrypting, strip off pad and put it into the real output
            // array.
            if (decrypting && padding != null) {
                int result = padding.unpad(obuffer, 0, actuallyEncrypted);
                if (result < 0) {
                    // INCORRECT PADDING!!!!
                    throw new BadPaddingException(strings[29]);
                }
                actuallyEncrypted = result;

                if ((output.length - outputOffset) < actuallyEncrypted) {
                    throw new ShortBufferException(strings[31]
                            + (output.length - outputOffset) + strings[30]
                            + (actuallyEncrypted) + strings[28]);
                }

                for (int i = 0; i < actuallyEncrypted; i++)
                    output[outputOffset + i] = obuffer[i];
            }
            bufferedLength = 0;
            padRemainder = AES_BLOCK;
            if (modeId != MODE_RAW)
                ((FeedbackCipher) modeEngine).reset();
            if (!decrypting) {
                if (buffer != null)
                    bytez[k++] = buffer;
            }
            return actuallyEncrypted;
        } finally { // zero buffer
            if (bytez != null)
                for (int i = 0; i < k; i++)
                    java.util.Arrays.fill(bytez[i], (byte) 0);
        }
    }

    /**
     * Process the buffered and input data for encryption/decryption
     * 
     * @param ibuffer
     *                the input buffer
     * @param inputOffset
     *                the offset into ibuffer
     * @param obuffer
     *                the output buffer
     * @param outputOffset
     *                the offset into obuffer
     * @param amount
     *                the size of input/output
     * @exception IllegalBlockSizeException
     *                if the input data is a bad size
     */
    private int processBlocks(byte[] ibuffer, int inputOffset, byte[] obuffer,
            int outputOffset, int amount) throws IllegalBlockSizeException {

        if (ibuffer == null || amount == 0)
            return 0;
        if ((modeId == MODE_CFB || modeId == MODE_OFB || modeId == MODE_ECB
                || modeId == MODE_PCBC || amount % blockSize == 0)) {
            if (decrypting)
                modeEngine.decryptFinal(ibuffer, inputOffset, amount, obuffer,
                        outputOffset);
            else
                modeEngine.encryptFinal(ibuffer, inputOffset, amount, obuffer,
                        outputOffset);
        } else {
            if (padding != null)
                throw new IllegalBlockSizeException(strings[1]
                        + blockSize + strings[3]);
            else
                throw new IllegalBlockSizeException(strings[2]
                        + blockSize + strings[3]);
        }
        return amount;
    }

    /**
     * Wraps a key
     * 
     * @param key
     *                the key to wrap
     * @exception IllegalBlockSizeException
     *                for block ciphers if the input data is the wrong size
     * @exception InvalidKeyException
     *                if the key cannot be encoded for wrapping
     */
    @Override
    protected byte[] engineWrap(Key key) throws IllegalBlockSizeException,
            InvalidKeyException {

        byte[] output = null;
        try {
            byte result[] = key.getEncoded();
            if (result == null || result.length == 0) {
                throw new InvalidKeyException(strings[38]);
            }
            output = engineDoFinal(result, 0, result.length);
        } catch (BadPaddingException _ex) {
        }
        return output;
    }

    /**
     * Unwrap a previously wrapped key
     * 
     * @param wrappedKey
     *                the wrapped key
     * @param wrappedKeyAlgorithm
     *                the algorithm associated with the wrapped key
     * @param wrappedKeyType
     *                the type of the wrapped key
     */
    @Override
    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm,
            int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException {
        byte[] bits = null;
        Key key = null;

        try {
            bits = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        } catch (BadPaddingException e) {
            throw new InvalidKeyException();
        } catch (IllegalBlockSizeException e) {
            throw new InvalidKeyException();
        }
        switch (wrappedKeyType) {
        case Cipher.PUBLIC_KEY:
            key = ConstructKeys.decodePublicKey(bits, wrappedKeyAlgorithm);
            break;
        case Cipher.PRIVATE_KEY:
            key = ConstructKeys.decodePrivateKey(bits, wrappedKeyAlgorithm);
            break;
        case Cipher.SECRET_KEY:
            key = ConstructKeys.makeSecretKey(bits, wrappedKeyAlgorithm);
            break;
        }
        return key;
    }

    @Override
    protected int engineGetKeySize(Key key) throws InvalidKeyException {
        byte[] encoded = key.getEncoded();
        if (KeyContext.isValidKeyLength(encoded.length) == false) {
            throw new InvalidKeyException(strings[35] + encoded.length
                    + strings[3]);
        } else {
            return 8 * encoded.length;
        }
    }
}
