package com.ibm.crypto.provider;

import java.util.Arrays;

import javax.crypto.ShortBufferException;

/**
 * Class which handles padding of data with block-aligned boundaries.
 * 
 * 
 * @see Padding
 */
class BlockPadding implements Padding {

    private int blockSize = 8;

    // constructors
    public BlockPadding() {
    }

    public BlockPadding(int blockSize) {
        this.blockSize = blockSize;
    }

    /**
     * Pad a buffer with the appropriate padding.
     * 
     * @param in the buffer to be padded.
     * @param offset the offset into the buffer.
     * @param len the length of the input data.
     * @exception ShortBufferException if there is insufficient space in the
     *            input buffer to pad the data
     */
    @Override
    public int pad(byte[] in, int offset, int len) throws ShortBufferException {

        if (in == null) {
            return 0;
        }

        // perform the pad portion of the pad operation

        byte padding = (byte) padLength(len);
        if (Math.addExact(Math.addExact(offset, len), padding) > in.length) {
            throw new ShortBufferException(strings[0]);
        }

        for (int i = 0; i < padding; i++) {
            in[i + offset + len] = padding;
        }
        return padding;
    }

    @Override
    public void padWithLen(byte[] in, int offset, int len) throws ShortBufferException {

        if (in == null) {
            return;
        }

        int end = Math.addExact(offset, len);
        if (end > in.length) {
            throw new ShortBufferException(strings[1]);
        }

        Arrays.fill(in, offset, end, (byte) (len & 0xff));
    }

    /**
     * Unpad a buffer with the appropriate padding.
     * 
     * @param in the buffer to be unpadded.
     * @param offset the offset into the buffer.
     * @param len the length of the input data.
     * @returns the length of the unpadded data or -1 if the data was not
     *          unpadded successfully.
     */
    @Override
    public int unpad(byte[] in, int offset, int len) {

        if (in == null || len == 0) {
            return 0;
        }

        int end = Math.addExact(offset, len);
        byte padding = in[end - 1];
        int padLen = padding & 0xff;

        if (padLen < 1 || padLen > blockSize) {
            return -1;
        }

        // remove count bytes from end
        int start = end - padLen;
        if (start < offset) {
            return -1;
        }

        for (int i = start; i < end; i++) {
            if (in[i] != padding) {
                return -1;
            }
        }
        return start;
    }

    /**
     * This method returns the number of padding bytes that is used to pad a
     * buffer of a specified size.
     * 
     * @param byteCount the size of the buffer that is to be padded.
     * @returns the number of bytes (1 to the block size) that the buffer needs
     *          to be padded with.
     */
    @Override
    public int padLength(int byteCount) {
        int pad_length = byteCount % blockSize;

        // determine the amount of padding required (from 1 to blockSize bytes)
        if (blockSize == 16) {
            pad_length = 16 - pad_length;
        } else if (blockSize == 8) {
            pad_length = 8 - pad_length;
        } else {
            pad_length = blockSize - pad_length;
        }
        return pad_length;
    }

    private static final String[] strings;

    static {
        String[] encryptedStrings = new String[2];
        String[] strs = encryptedStrings;
        int strIndex = 0;
        String str = "";
        int nextStep = -1;
        while (true) {
            int arrayNumber = nextStep;
            char[] chars = str.toCharArray();
            int i = 0;
            final int n = chars.length;
            char[] encryptedChars = chars;
            for (; n > i; ++i) {
                char[] array = encryptedChars;
                int index = i;
                char character = array[index];
                int value;
                switch (i % 5) {
                    case 0: value = 77; break;
                    case 1: value = 51; break;
                    case 2: value = 16; break;
                    case 3: value = 122; break;
                    default: value = 25; break;
                }
                array[index] = (char) (character ^ value);
            }
            String decrypted_string = new String(encryptedChars).intern();
            switch (arrayNumber) {
                case 0: strs[strIndex] = decrypted_string; break;
                default: strs[strIndex] = decrypted_string; strs = encryptedStrings; strIndex = 1; str = ""; nextStep = 0; continue;
            }
            break;
        }
        strings = encryptedStrings;
    }

}
