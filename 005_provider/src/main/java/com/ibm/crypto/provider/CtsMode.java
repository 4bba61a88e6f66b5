/*
 * Implements ciphertext stealing as a feedback cipher around the block cipher handed to the
 * constructor, using the inherited blockSize, iv and embeddedCipher. Input must be at least one
 * block long. A single block goes straight through encrypt or decrypt, block-aligned input is
 * processed normally with its last two ciphertext blocks swapped, and any other length has its
 * last full block and partial tail handled by hand, so output length always equals input length.
 */
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;

import javax.crypto.IllegalBlockSizeException;

final class CtsMode extends FeedbackCipher {

    private static final String modeLabel;
    private static final String[] strings;

    // Decodes the XOR-masked strings: the label first, then the messages.
    static {
        // Each entry is unmasked by XORing every char with one of five masks chosen by its
        // position modulo 5.
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        // Entry 0 is kept apart, and the other three fill strings: the encrypt and decrypt
        // short-input messages, then the feedback name.
        modeLabel = decoded[0];
        strings = new String[] {decoded[1], decoded[2], decoded[3]};
    }

    /**
     * Must stay below the static block in source order, because it reads strings, which that block
     * fills.
     */
    private static final String modeName = strings[2];

    CtsMode(BlockCipherMode cipher) throws NoSuchAlgorithmException {
        super();
        setEmbeddedCipher(cipher);
    }

    @Override
    public String getFeedback() {
        return modeName;
    }

    @Override
    void encryptBlocks(byte[] input, int inOffset, int inLength, byte[] output, int outOffset) throws IllegalBlockSizeException {
        // Stealing needs one full block to borrow bytes from, so shorter input is rejected.
        if (inLength < blockSize)
            throw new IllegalBlockSizeException(strings[0]);

        if (inLength == blockSize) {
            encrypt(input, inOffset, inLength, output, outOffset);
            return;
        }

        // i is the length of the trailing partial block, and zero means the input is
        // block-aligned.
        int i = inLength % blockSize;
        if (i == 0) {
            encrypt(input, inOffset, inLength, output, outOffset);

            // swap the last two ciphertext blocks
            int j = outOffset + inLength - blockSize;
            int k = j - blockSize;
            byte[] saved = new byte[blockSize];
            System.arraycopy(output, j, saved, 0, blockSize);
            System.arraycopy(output, k, output, j, blockSize);
            System.arraycopy(saved, 0, output, k, blockSize);
        } else {
            // m covers everything before the last full block and the tail; for blockSize 16 and
            // inLength 40, i is 8 and m is 16, so 16 bytes are encrypted normally and both offsets
            // move past them.
            int m = inLength - (blockSize + i);
            if (m > 0) {
                encrypt(input, inOffset, m, output, outOffset);
                inOffset += m;
                outOffset += m;
            }

            // Chains the last full block with iv and encrypts it; the first i bytes of the result
            // become the final, truncated ciphertext.
            byte[] block = new byte[blockSize];
            for (int n = 0; n < blockSize; ++n) {
                block[n] = (byte) (input[(inOffset + n)] ^ iv[n]);
            }
            byte[] encrypted = new byte[blockSize];
            embeddedCipher.encrypt(block, 0, blockSize, encrypted, 0);

            System.arraycopy(encrypted, 0, output, outOffset + blockSize, i);
            // XORs the tail into the front of that result, whose other blockSize minus i bytes are
            // the stolen ciphertext padding the tail to a full block.
            for (int i1 = 0; i1 < i; ++i1) {
                encrypted[i1] = (byte) (input[(inOffset + blockSize + i1)] ^ encrypted[i1]);
            }
            // The padded block lands in the second-to-last position, giving one full block
            // followed by i bytes.
            embeddedCipher.encrypt(encrypted, 0, blockSize, output, outOffset);
        }
    }

    @Override
    void decryptBlocks(byte[] input, int inOffset, int inLength, byte[] output, int outOffset) throws IllegalBlockSizeException {
        if (inLength < blockSize)
            throw new IllegalBlockSizeException(strings[1]);

        if (inLength == blockSize) {
            decrypt(input, inOffset, inLength, output, outOffset);
            return;
        }

        int i = inLength % blockSize;
        if (i == 0) {
            // j and k start the last and second-to-last ciphertext blocks, and copying them in
            // reverse undoes the swap made by encryptBlocks.
            int j = inOffset + inLength - blockSize;
            int k = inOffset + inLength - 2 * blockSize;

            // the last two blocks in swapped order
            byte[] lastBlocks = new byte[2 * blockSize];
            System.arraycopy(input, j, lastBlocks, 0, blockSize);
            System.arraycopy(input, k, lastBlocks, blockSize, blockSize);

            // The prefix before the pair is decrypted first, and the reordered pair goes right
            // after it at outOffset plus m.
            int m = inLength - 2 * blockSize;
            decrypt(input, inOffset, m, output, outOffset);
            decrypt(lastBlocks, 0, 2 * blockSize, output, outOffset + m);
        } else {
            // Same split as encryption: inLength 40 with blockSize 16 gives n 16, leaving one full
            // block and 8 tail bytes.
            int n = inLength - (blockSize + i);
            if (n > 0) {
                decrypt(input, inOffset, n, output, outOffset);
                inOffset += n;
                outOffset += n;
            }

            byte[] block = new byte[blockSize];

            // The decrypted full block is the padded block: its first i bytes XORed with the tail
            // ciphertext give the tail plaintext, and the rest are the stolen bytes.
            embeddedCipher.decrypt(input, inOffset, blockSize, block, 0);
            for (int i1 = 0; i1 < i; ++i1) {
                output[(outOffset + blockSize + i1)] = (byte) (input[(inOffset + blockSize + i1)] ^ block[i1]);
            }

            // Overlaying the tail ciphertext rebuilds the first encryption's result, so decrypting
            // it and XORing with iv yields the last full plaintext block.
            System.arraycopy(input, inOffset + blockSize, block, 0, i);
            embeddedCipher.decrypt(block, 0, blockSize, output, outOffset);
            for (int i2 = 0; i2 < blockSize; ++i2)
                output[(outOffset + i2)] = (byte) (output[(outOffset + i2)] ^ iv[i2]);
        }
    }
}
