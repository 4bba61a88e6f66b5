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

class CfbMode2 extends ModeEngine implements FeedbackCipher {
    /*
     * The real cipher instance
     */
    private CipherMode cipher;

    /*
     * The IV
     */
    private byte[] iv = null;

    /*
     * feedback register
     */
    private byte[] register = null;

    /*
     * key stream generate by the real underlying cipher
     */
    private byte[] keyStream;

    /*
     * Our block size
     */
    private int blockSize = -1;

    /*
     * feedback mode name
     */
    private static final String feedbackName;

    /*
     * Number of bytes streamed out each iteration
     */
    private int streamUnit = 8;

    // Default stream unit of 8 bytes
    public CfbMode2() {
    }

    public CfbMode2(int streamUnitSize) {
        streamUnit = streamUnitSize;
    }

    public String getFeedback() {
        return feedbackName;
    }

    void setUnderlyingCipher(CipherMode cipher) throws NoSuchAlgorithmException {
        if ((cipher != null) && ((this.blockSize = cipher.getBlockSize()) > 0)) {
            this.cipher = cipher;
            keyStream = new byte[this.blockSize];
            register = new byte[this.blockSize];

            // If streamUnit > blockSize, then set streamUnit = blockSize
            if (streamUnit > this.blockSize) {
                streamUnit = this.blockSize;
            }
        } else {
            throw new NoSuchAlgorithmException(strings[4]);
        }
    }

    // Return the IV taken from the parameters, or generated when none was given
    public byte[] getIV() {
        return iv;
    }

    public int getBlockSize() {
        return blockSize;
    }

    /*
     * Return the number of bits in the stream unit streamUnit is the
     * number of bytes streamed out each cfb algorithm iteration
     */
    public int getStreamUnitSize() {
        return streamUnit * 8;
    }

    void init(Key key) throws InvalidKeyException {
        // set the underlying key in our cipher
        cipher.init(key);

        // randomly generate the initial register contents
        java.security.SecureRandom sRandom = null;
        try {
            sRandom = java.security.SecureRandom.getInstance(strings[5]);
        } catch (NoSuchAlgorithmException nsae) {
            // fall back to the default implementation
            sRandom = new java.security.SecureRandom();
        }
        byte[] newIV = new byte[blockSize];
        sRandom.nextBytes(newIV);
        iv = newIV;
        System.arraycopy(newIV, 0, register, 0, blockSize);
    }

    void init(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        if ((params != null) && (params instanceof IvParameterSpec)) {
            iv = ((IvParameterSpec) params).getIV();
            if ((iv == null)
                    || (((iv.length != 8) && (iv.length != 16)) || (iv.length != blockSize))) {
                throw new InvalidAlgorithmParameterException(strings[1]
                        + blockSize
                        + strings[0]);
            } else {
                System.arraycopy(iv, 0, register, 0, register.length);
            }
            cipher.init(key);
        } else if ((params != null) && (params instanceof RC5ParameterSpec)) {
            iv = ((RC5ParameterSpec) params).getIV();
            if ((iv == null) || (iv.length != 8)) {
                throw new InvalidAlgorithmParameterException(strings[2]);
            }
            System.arraycopy(iv, 0, register, 0, blockSize);
            cipher.init(key, params);
        } else if ((params != null) && (params instanceof RC2ParameterSpec)) {
            iv = ((RC2ParameterSpec) params).getIV();
            if ((iv == null) || (iv.length != 8)) {
                throw new InvalidAlgorithmParameterException(strings[2]);
            }
            System.arraycopy(iv, 0, register, 0, blockSize);
            cipher.init(key, params);
        } else {
            throw new InvalidAlgorithmParameterException(strings[3]);
        }
    }

    public void reset() {
        System.arraycopy(iv, 0, register, 0, register.length);
    }

    void encrypt(byte[] in, int inOff, int inLen, byte[] out, int outOff)
            throws IllegalBlockSizeException {
        int i, remainder;

        // Number of bytes to go to front of shift register
        int toShift = blockSize - streamUnit;
        int inEnd = inOff + inLen;
        // Number of complete blocks to be processed
        int completeStreams = inLen / streamUnit;
        // remainder= Number of bytes that must be processed following the
        // last complete block
        remainder = inLen % streamUnit;
        if (toShift == 0) {
            // Optimize full block streams

            while (completeStreams > 0) {
                cipher.encrypt(register, 0, blockSize, keyStream, 0);
                for (i = 0; i < streamUnit; i++) {
                    out[i + outOff] = (byte) (keyStream[i] ^ in[i + inOff]);
                }
                // toShift is zero
                // Copy the first streamUnit bytes of the keyStream to beg. of
                // shift register
                System.arraycopy(keyStream, 0, register, 0, streamUnit);
                inOff += streamUnit;
                outOff += streamUnit;
                completeStreams--;
            }
            // If remaining data size < a stream unit
            if (remainder > 0) {
                cipher.encrypt(register, 0, blockSize, keyStream, 0);
                for (i = 0; i < remainder; i++) {
                    out[i + outOff] = (byte) (keyStream[i] ^ in[i + inOff]);
                }
                System.arraycopy(keyStream, 0, register, 0, streamUnit);
            }
        } else {

            while (completeStreams > 0) {
                // Generate key stream from the register
                cipher.encrypt(register, 0, blockSize, keyStream, 0);
                // Process streamUnit bytes of plaintext, starting in first
                // location
                // of the keyStream
                for (i = 0; i < streamUnit; i++) {
                    out[i + outOff] = (byte) (keyStream[i] ^ in[i + inOff]);
                }

                // Shift the top toShift bytes to beginning of shift register
                System.arraycopy(register, streamUnit, register, 0, toShift);

                // Shift the first streamUnit bytes of keyStream to the end of
                // shift register
                System.arraycopy(keyStream, 0, register, toShift, streamUnit);

                // Process next streamUnits bytes of plain text
                inOff += streamUnit;
                outOff += streamUnit;
                completeStreams--;
            }
            if (remainder > 0) {
                cipher.encrypt(register, 0, blockSize, keyStream, 0);
                for (i = 0; i < remainder; i++) {
                    out[i + outOff] = (byte) (keyStream[i] ^ in[i + inOff]);
                }
                // Shift the toShift bytes of shift register to beginning of
                // shift register
                System.arraycopy(register, streamUnit, register, 0, toShift);
                System.arraycopy(keyStream, 0, register, toShift, streamUnit);
            }

        } // end else toShift==0
    } // END ENCRYPT

    void decrypt(byte[] in, int inOff, int inLen, byte[] out, int outOff)
            throws IllegalBlockSizeException {
        int i, remainder;

        // Number of bytes to go to front of register
        int toShift = blockSize - streamUnit;
        int inEnd = inOff + inLen;
        // Number of complete blocks to be processed
        int completeStreams = inLen / streamUnit;
        // remainder= Number of bytes that must be processed following the
        // last complete block
        remainder = inLen % streamUnit;
        if (toShift == 0) {
            // Optimize full block streams
            while (completeStreams > 0) {
                // Generate key stream from the register
                cipher.encrypt(register, 0, blockSize, keyStream, 0);
                // Process streamUnit bytes of ciphertext, starting in first
                // location
                // of the keyStream
                for (i = 0; i < streamUnit; i++) {
                    out[i + outOff] = (byte) (in[i + inOff] ^ keyStream[i]);
                }

                // toShift is zero
                // Copy the first streamUnit bytes of the keyStream to beg. of
                // shift register
                System.arraycopy(keyStream, 0, register, 0, streamUnit);

                // Process next streamUnits bytes of cipher text
                outOff += streamUnit;
                inOff += streamUnit;
                completeStreams--;
            }
            // If remaining data size < a stream unit
            if (remainder > 0) {
                cipher.encrypt(register, 0, blockSize, keyStream, 0);
                for (i = 0; i < remainder; i++) {
                    out[i + outOff] = (byte) (in[i + inOff] ^ keyStream[i]);
                }
                System.arraycopy(keyStream, 0, register, 0, streamUnit);
            }

        } // end if toShift==0

        else {
            while (completeStreams > 0) {
                // Generate key stream from the register
                cipher.encrypt(register, 0, blockSize, keyStream, 0);
                // Process streamUnit bytes of ciphertext, starting in first
                // location
                // of the keyStream
                for (i = 0; i < streamUnit; i++) {
                    out[i + outOff] = (byte) (in[i + inOff] ^ keyStream[i]);
                }

                // Shift the top toShift bytes to beginning of shift register
                System.arraycopy(register, streamUnit, register, 0, toShift);

                // Shift the first streamUnit bytes of keyStream to the end of
                // shift register
                System.arraycopy(keyStream, 0, register, toShift, streamUnit);

                // Process next streamUnits bytes of cipher text
                outOff += streamUnit;
                inOff += streamUnit;
                completeStreams--;
            }
            // If remaining data size < a stream unit
            if (remainder > 0) {
                cipher.encrypt(register, 0, blockSize, keyStream, 0);
                for (i = 0; i < remainder; i++) {
                    out[i + outOff] = (byte) (in[i + inOff] ^ keyStream[i]);
                }
                // Shift the toShift bytes of shift register to beginning of
                // shift register
                System.arraycopy(register, streamUnit, register, 0, toShift);
                System.arraycopy(keyStream, 0, register, toShift, streamUnit);
            }
        }
    } // end decrypt

    private static final String[] strings;

    static {
        String[] strs = new String[6];
        String feedback = null;
        int i = 5;
        int off = 0;
        int len = 0;
        String last = "";

        while (true)
        {
            char[] oneStr = last.toCharArray();

            len = oneStr.length;
            for (int j=0; j<len; j++)
            {
                switch(j%5)
                {
                    case 0:
                        oneStr[j] = (char)(oneStr[j] ^ 89);
                        break;
                    case 1:
                        oneStr[j] = (char)(oneStr[j] ^ 126);
                        break;
                    case 2:
                        oneStr[j] = (char)(oneStr[j] ^ 99);
                        break;
                    case 3:
                        oneStr[j] = (char)(oneStr[j] ^ 102);
                        break;
                    default:
                        oneStr[j] = (char)(oneStr[j] ^ 8);
                        break;
                }
            }
            last = new String(oneStr).intern();

            switch(i)
            {
                case 0:
                    strs[off] = last;
                    off = 2;
                    last = "";
                    i = 1;
                    continue;
                case 1:
                    strs[off] = last;
                    off = 3;
                    last = "";
                    i = 2;
                    continue;
                case 2:
                    strs[off] = last;
                    off = 4;
                    last = "";
                    i = 3;
                    continue;
                case 3:
                    strs[off] = last;
                    off = 5;
                    last = "";
                    i = 4;
                    continue;
                case 4:
                    strs[off] = last;
                    break;
                case 5:
                    feedback = last;
                    last = "";
                    i = -1;
                    continue;
                default:
                    strs[off] = last;
                    off = 1;
                    last = "";
                    i = 0;
                    continue;
            }
            break;
        }
        feedbackName = feedback;
        strings = strs;
    }

}
