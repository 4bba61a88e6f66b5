/*
 * Wraps an underlying CipherMode in a block chaining mode where each chaining value is a plaintext
 * block XORed with its ciphertext block. setUnderlyingCipher must come first, since it fixes
 * blockSize and allocates chainBlock. One of the init methods then keys the cipher and loads iv
 * into chainBlock, and reset reloads it. encrypt and decrypt share chainBlock, so each call
 * carries on from where the previous one stopped until reset or init.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

// Block chaining mode over an underlying cipher; each chaining block is
// the XOR of the input block and the output block
class CbcMode2 extends ModeEngine implements FeedbackCipher {

    /*
     * The real cipher instance
     */
    private CipherMode cipher;

    // one IV for all encryptions
    private byte[] iv = null;

    /*
     * chaining vector
     */

    private byte[] chainBlock;

    /*
     * Our block size
     */
    private int blockSize = -1;

    /**
     * Set once by the static initializer, from the first string it builds.
     */
    private static final String feedbackName;

    CbcMode2() {
    }

    public String getFeedback() {
        return feedbackName;
    }

    void setUnderlyingCipher(CipherMode cipher) throws NoSuchAlgorithmException {
        // The assignment inside the condition stores blockSize even when it is zero or negative
        // and the exception is thrown.
        if (cipher != null && (blockSize = cipher.getBlockSize()) > 0) {
            this.cipher = cipher;
            // Sized to one block so the XOR loops in encrypt and decrypt index it from 0 to
            // blockSize-1.
            this.chainBlock = new byte[blockSize];
        } else {
            throw new NoSuchAlgorithmException(strings[2]);
        }
    }

    int getBlockSize() {
        return blockSize;
    }

    public byte[] getIV() {
        return iv;
    }

    void init(Key key) throws InvalidKeyException {
        // set the underlying key in our cipher
        cipher.init(key);

        // randomly generate the IV
        java.security.SecureRandom sRandom = null;
        try {
            // Requests a named SecureRandom algorithm; if the platform lacks it, the catch falls
            // back to the default generator.
            sRandom = java.security.SecureRandom.getInstance(strings[3]);
        } catch (NoSuchAlgorithmException nsae) {
            // fall back to the default implementation
            sRandom = new java.security.SecureRandom();
        }
        // The allocation uses blockSize, so setUnderlyingCipher must have run first; the copy
        // below seeds the chaining state that the next encrypt or decrypt starts from.
        iv = new byte[blockSize];
        sRandom.nextBytes(iv);
        System.arraycopy(iv, 0, chainBlock, 0, blockSize);
    }

    void init(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        cipher.init(key);
        // Only IvParameterSpec is accepted, and null or any other spec takes the last branch. The
        // key is set before this check, so a rejected spec still leaves the cipher keyed.
        if (params != null && (params instanceof IvParameterSpec)) {
            iv = ((IvParameterSpec) params).getIV();
            // The IV must be exactly one block long, for example 8 bytes when blockSize is 8.
            if ((iv != null) && (iv.length == blockSize)) {
                System.arraycopy(iv, 0, chainBlock, 0, blockSize);
            } else {
                throw new InvalidAlgorithmParameterException(strings[1]);
            }
        } else {
            throw new InvalidAlgorithmParameterException(strings[0]);
        }
    }

    public void reset() {
        // Restores the chaining state to the IV so the next call starts a new message; iv must
        // already have been set by init.
        System.arraycopy(iv, 0, chainBlock, 0, blockSize);
    }

    void encrypt(byte[] in, int inOff, int inLen, byte[] out, int outOff)
            throws IllegalBlockSizeException {
        int i;
        // The loop moves one whole block per pass, so inLen is expected to be a multiple of
        // blockSize; with blockSize 8 and inLen 16 it runs twice, at inOff 0 and then 8.
        int inEnd = inOff + inLen;
        while (inOff < inEnd) {
            // cipher block = E(input block xor chaining block)
            for (i = 0; i < blockSize; i++) {
                // After this XOR, chainBlock holds the block to encrypt, so it also serves as the
                // cipher input.
                chainBlock[i] ^= in[i + inOff];
            }
            cipher.encrypt(chainBlock, 0, blockSize, out, outOff);
            // chaining block = cipher block xor input block
            for (i = 0; i < blockSize; i++) {
                // Reads the ciphertext just written at outOff together with the input, so the next
                // block's chaining value depends on both this plaintext and this ciphertext.
                chainBlock[i] = (byte) (in[i + inOff] ^ out[i + outOff]);
            }

            inOff += blockSize;
            outOff += blockSize;
        }
    }

    void decrypt(byte[] in, int inOff, int inLen, byte[] out, int outOff)
            throws IllegalBlockSizeException {
        int i;
        int inEnd = inOff + inLen;
        while (inOff < inEnd) {
            // Decrypts one block straight into out; the XOR with chainBlock that follows recovers
            // the plaintext, mirroring the XOR done before encryption.
            cipher.decrypt(in, inOff, blockSize, out, outOff);
            for (i = 0; i < blockSize; i++) {
                out[i + outOff] ^= chainBlock[i];
            }
            // chaining block = plain block xor input block
            for (i = 0; i < blockSize; i++) {
                // Recomputes the same plaintext XOR ciphertext value that encrypt stored, which
                // keeps the encrypting and decrypting sides in step.
                chainBlock[i] = (byte) (out[i + outOff] ^ in[i + inOff]);
            }
            inOff += blockSize;
            outOff += blockSize;
        }
    }

    private static final String[] strings;

    static {
        // Builds the strings at class load. Each pass XORs the characters of last with one of five
        // values chosen by position modulo 5, then the switch on i decides where the result goes.
        String[] strs = new String[4];
        String feedback = null;
        // Starting at 3 sends the first result to feedback; i then steps through -1, 0, 1 and 2,
        // filling strs[0] to strs[3] in that order.
        int i = 3;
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
                        oneStr[j] = (char)(oneStr[j] ^ 10);
                        break;
                    case 1:
                        oneStr[j] = (char)(oneStr[j] ^ 23);
                        break;
                    case 2:
                        oneStr[j] = (char)(oneStr[j] ^ 62);
                        break;
                    case 3:
                        oneStr[j] = (char)(oneStr[j] ^ 32);
                        break;
                    default:
                        oneStr[j] = (char)(oneStr[j] ^ 8);
                        break;
                }
            }
            // Interning returns the canonical String instance for this value.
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
                    break;
                case 3:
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
            // Reached only after case 2 stores the last slot, because every other case continues
            // the loop.
            break;
        }
        feedbackName = feedback;
        strings = strs;
    }
}
