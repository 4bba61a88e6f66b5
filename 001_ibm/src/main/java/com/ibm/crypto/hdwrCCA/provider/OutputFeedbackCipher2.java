/*
 * Wraps a block cipher in output feedback mode: the wrapped cipher encrypts a shift register to
 * produce a keystream, part of that keystream is fed back into the register, and the same
 * keystream bytes are XORed with the data. Because the keystream never depends on the data,
 * encrypt and decrypt do the same work. setCipher must be called first, because it sets the block
 * size and allocates the register and keystream buffers; setKey or initWithParams then loads the
 * starting vector. The shift register carries state from one encrypt or decrypt call to the next
 * until reset restores it from the stored vector. Debug text and exception messages come from an
 * index into a static string table.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import com.ibm.misc.Debug;

class OutputFeedbackCipher2 extends SymmetricCipher implements FeedbackCipher {

    /**
     * Underlying block cipher; only its encrypt direction is used, to make keystream in both
     * modes.
     */
    private SymmetricCipher cipher;

    /**
     * Stays -1 until setCipher stores the wrapped cipher's positive block size.
     */
    private int blockSize = -1;

    /**
     * Starting vector, either random from setKey or supplied through initWithParams; reset copies
     * it back into the shift register.
     */
    private byte[] iv = null;

    /**
     * Running cipher input of blockSize bytes, shifted left by feedbackBytes after each keystream
     * block.
     */
    private byte[] shiftRegister = null;

    /**
     * Scratch buffer that receives each encrypted shift register.
     */
    private byte[] keystream;

    /**
     * Bytes of keystream used per step and fed back. It must be positive, because encrypt and
     * decrypt divide by it; setCipher lowers it to the block size if it is larger.
     */
    private int feedbackBytes = 8;

    /**
     * Table filled by the static block; every message and trace label in the class is read from it
     * by index.
     */
    private static final String[] strings;
    private static final String feedbackName;

    // Builds the string table from two length-prefixed encoded parts.
    static {
        String[] decoded = new String[41];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 5;
        int pos = -1;
        int key = 63;
        boolean lastPart = false;
        // Each pass decodes one chunk, then reads the next chunk length from the character right
        // after it; when a part runs out, the second part is loaded once with its own key and
        // first length.
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            decode(chars, key);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '&';
            pos = -1;
            key = 52;
            lastPart = true;
        }
        strings = decoded;
        feedbackName = strings[21];
    }

    /**
     * XORs every character in place with the key combined with a mask that repeats every seven
     * positions, so decoding a chunk twice with the same key gives back the encoded text.
     */
    private static void decode(char[] chars, int key) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 48;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 63;
                    break;
                case 5:
                    mask = 56;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
    }

    /**
     * These initializers appear after the static block in the source, so the table is already
     * filled when they read it; a null debug turns off all tracing.
     */
    private static Debug debug = Debug.getInstance(strings[37]);

    private static String debugSource = strings[8];

    OutputFeedbackCipher2() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[13]);
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[13]);
        }
    }

    /**
     * Stores the requested feedback width without checking it; setCipher later lowers it to the
     * block size if needed.
     */
    OutputFeedbackCipher2(int feedbackBytes) {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[17], new Integer(
                    feedbackBytes));
        }
        this.feedbackBytes = feedbackBytes;
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[13]);
        }
    }

    @Override
    public String getFeedback() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[20]);
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[22], strings[16]);
        }
        // A fixed mode name taken from the string table, the same for every instance.
        return feedbackName;
    }

    @Override
    public byte[] getIV() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[0]);
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[10], iv);
        }
        // Returns the field itself, so a caller who changes the array also changes what reset
        // restores.
        return iv;
    }

    void setCipher(SymmetricCipher symmetricCipher)
            throws NoSuchAlgorithmException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[19],
                    symmetricCipher);
        }
        // The block size is read and stored before the check, so a non-positive value is also left
        // in blockSize when the exception is thrown.
        if ((symmetricCipher == null)
                || ((blockSize = symmetricCipher.getBlockSize()) <= 0)) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[35],
                        strings[26]);
            }
            throw new NoSuchAlgorithmException(strings[32]);
        }
        cipher = symmetricCipher;
        // Both buffers are sized to the block size, and the feedback steps in encrypt and decrypt
        // rely on that length.
        keystream = new byte[blockSize];
        shiftRegister = new byte[blockSize];

        // For example, a feedback width of 16 with an 8-byte block becomes 8, which sends encrypt
        // into its full-block branch.
        if (feedbackBytes > blockSize) {
            feedbackBytes = blockSize;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[35]);
        }
    }

    @Override
    int getBlockSize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[27]);
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[38], new Integer(
                    blockSize));
        }
        return blockSize;
    }

    /**
     * Reports the width in bits, e.g. 8 feedback bytes give 64.
     */
    int getFeedbackSize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[25]);
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[15], new Integer(
                    feedbackBytes * 8));
        }
        return feedbackBytes * 8;
    }

    @Override
    void setKey(Key key) throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[4], key);
        }
        // Keys whose format matches this table entry are not passed on to the wrapped cipher; all
        // other keys are.
        if (!key.getFormat().equalsIgnoreCase(strings[29])) {
            cipher.setKey(key);
        }
        SecureRandom random;
        try {
            // Asks for a named generator and falls back to the default SecureRandom if that
            // algorithm is unavailable.
            random = SecureRandom.getInstance(strings[5]);
        } catch (NoSuchAlgorithmException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[4],
                        e);
            }
            random = new SecureRandom();
        }
        // Depends on setCipher having already set blockSize and allocated shiftRegister.
        iv = new byte[blockSize];
        random.nextBytes(iv);

        System.arraycopy(iv, 0, shiftRegister, 0, blockSize);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[4]);
        }
    }

    /**
     * Accepts only an IvParameterSpec and checks its length against the key type: 8 bytes for DES
     * and triple-DES keys, 16 for AES keys. Other key types are only logged. A null key or any
     * other parameter type is rejected.
     */
    @Override
    void initWithParams(Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[9], key,
                    params);
        }
        if (key == null) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[4],
                        strings[12]);
            }
            throw new InvalidKeyException(strings[40]);
        }

        // Keys in either of these two formats are not passed to the wrapped cipher.
        if ((key.getFormat().equalsIgnoreCase(strings[3]))
                || (key.getFormat().equalsIgnoreCase(strings[24]))) {
        } else {
            cipher.setKey(key);
        }

        if ((params != null)

                && ((params instanceof IvParameterSpec))) {
            IvParameterSpec ivSpec = (IvParameterSpec) params;
            // The spec's array is stored as the vector, so later reset calls restore the register
            // from it.
            iv = ivSpec.getIV();

            if ((key instanceof DESKey)
                    || ((key instanceof DESedeKey))) {
                if ((iv == null) || (iv.length != 8)) {
                    if (debug != null) {
                        if (iv == null) {
                            debug.text(Debug.TYPE_PUBLIC, debugSource,
                                    strings[4], strings[6]);
                        } else {
                            debug.text(Debug.TYPE_PUBLIC, debugSource,
                                    strings[4], strings[31] + iv.length);
                        }
                    }
                    throw new InvalidAlgorithmParameterException(strings[34]);
                }
            } else if ((key instanceof AESKey)) {
                if ((iv == null) || (iv.length != 16)) {
                    if (debug != null) {
                        if (iv == null) {
                            debug.text(Debug.TYPE_PUBLIC, debugSource,
                                    strings[4], strings[33]);
                        } else {
                            debug.text(Debug.TYPE_PUBLIC, debugSource,
                                    strings[4], strings[11] + iv.length);
                        }
                    }
                    throw new InvalidAlgorithmParameterException(strings[39]);
                }
            } else {
                // No length check applies here, so a vector shorter than blockSize will make the
                // copy below throw IndexOutOfBoundsException.
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[4],
                            strings[23] + key.getAlgorithm());
                }
            }

            // Loads the register so the first keystream block comes from the supplied vector.
            System.arraycopy(iv, 0, shiftRegister, 0, blockSize);
        } else {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[4],
                        strings[28]);
            }
            throw new InvalidAlgorithmParameterException(strings[36]);
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[4]);
        }
    }

    @Override
    public void reset() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[7]);
        }

        // Throws NullPointerException if no vector has been set yet by setKey or initWithParams.
        System.arraycopy(iv, 0, shiftRegister, 0, blockSize);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[14]);
        }
    }

    /**
     * Handles len bytes as whole feedback segments plus one partial segment. For example, with a
     * 16-byte block, 8 feedback bytes and len 20, there are 2 segments of 8 and a remainder of 4,
     * so three keystream blocks are made and output gets exactly 20 bytes. The input and output
     * arrays must each hold len bytes from their offsets.
     */
    @Override
    void encrypt(byte[] input, int inOff, int len, byte[] output, int outOff)
            throws IllegalBlockSizeException {
        if (debug != null) {
            Object[] args = { input, new Integer(inOff),
                    new Integer(len), output, new Integer(outOff) };
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[2], args);
        }
        // Number of register bytes kept from the previous state at each step; zero means the whole
        // keystream block replaces the register.
        int keepBytes = blockSize - feedbackBytes;

        int end = inOff + len;
        int segments = len / feedbackBytes;
        int remainder = len % feedbackBytes;

        // Full-block feedback: feedbackBytes equals blockSize here, so each loop pass uses the
        // whole block and moves both offsets by one block.
        if (keepBytes == 0) {
            for (int segment = 0; segment < segments; segment++) {
                cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);
                for (int pos = 0; pos < blockSize; pos++) {
                    shiftRegister[pos] = keystream[pos];
                    output[(pos + outOff)] = (byte) (keystream[pos] ^ input[(pos + inOff)]);
                }
                outOff += feedbackBytes;
                inOff += feedbackBytes;
            }

            // The partial tail uses only the first remainder bytes of a fresh keystream block, and
            // only those register bytes are replaced.
            if (remainder > 0) {
                cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);

                for (int pos = 0; pos < remainder; pos++)
                {
                    shiftRegister[pos] = keystream[pos];
                    output[(pos + outOff)] = (byte) (keystream[pos] ^ input[(pos + inOff)]);
                }
            }
        } else {
            // Partial feedback: each pass encrypts the register, shifts it left by feedbackBytes,
            // then writes the first feedbackBytes keystream bytes both into the freed tail and
            // into the output.
            for (int segment = 0; segment < segments; segment++) {
                cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);

                // Shifting before writing the new bytes matters because the source and destination
                // overlap, and arraycopy moves the data as if through a temporary copy.
                System.arraycopy(shiftRegister, feedbackBytes, shiftRegister, 0, keepBytes);

                for (int pos = 0; pos < feedbackBytes; pos++) {
                    shiftRegister[(pos + keepBytes)] = keystream[pos];
                    output[(pos + outOff)] = (byte) (keystream[pos] ^ input[(pos + inOff)]);
                }

                inOff += feedbackBytes;
                outOff += feedbackBytes;
            }

            // The register is still shifted by a full feedbackBytes, but only remainder new bytes
            // are written after the kept ones, and this state carries into the next call.
            if (remainder != 0) {

                cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);

                System.arraycopy(shiftRegister, feedbackBytes, shiftRegister, 0, keepBytes);


                for (int pos = 0; pos < remainder; pos++) {
                    shiftRegister[(pos + keepBytes)] = keystream[pos];
                    output[(pos + outOff)] = (byte) (keystream[pos] ^ input[(pos + inOff)]);
                }
            }
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[30]);
        }
    }

    /**
     * Mirrors encrypt step for step. In output feedback the keystream comes only from the
     * register, so XORing the ciphertext with the same keystream gives back the plaintext.
     */
    @Override
    void decrypt(byte[] input, int inOff, int len, byte[] output, int outOff)
            throws IllegalBlockSizeException {
        if (debug != null) {
            Object[] args = { input, new Integer(inOff),
                    new Integer(len), output, new Integer(outOff) };
            debug.entry(Debug.TYPE_PUBLIC, debugSource, strings[1], args);
        }
        int keepBytes = blockSize - feedbackBytes;

        int end = inOff + len;

        int segments = len / feedbackBytes;
        int remainder = len % feedbackBytes;

        if (keepBytes == 0) {
            for (int segment = 0; segment < segments; segment++) {
                // Uses the wrapped cipher's encrypt, not decrypt, because both directions need the
                // same keystream.
                cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);

                for (int pos = 0; pos < blockSize; pos++) {
                    shiftRegister[pos] = keystream[pos];
                    output[(pos + outOff)] = ((byte) (input[(pos + inOff)] ^ keystream[pos]));
                }

                outOff += feedbackBytes;
                inOff += feedbackBytes;
            }

            if (remainder > 0) {

                cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);

                for (int pos = 0; pos < remainder; pos++) {
                    shiftRegister[pos] = keystream[pos];
                    output[(pos + outOff)] = ((byte) (input[(pos + inOff)] ^ keystream[pos]));
                }
            }
        } else {
            for (int segment = 0; segment < segments; segment++) {

                // Same shift and refill order as encrypt, so a decrypting instance started from
                // the same vector produces identical keystream.
                cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);

                System.arraycopy(shiftRegister, feedbackBytes, shiftRegister, 0, keepBytes);

                for (int pos = 0; pos < feedbackBytes; pos++) {
                    shiftRegister[(pos + keepBytes)] = keystream[pos];
                    output[(pos + outOff)] = ((byte) (input[(pos + inOff)] ^ keystream[pos]));
                }

                outOff += feedbackBytes;
                inOff += feedbackBytes;
            }

            // A partial tail updates the register in the same way as in encrypt, so both sides
            // stay in step across calls of equal lengths.
            if (remainder != 0) {

                cipher.encrypt(shiftRegister, 0, blockSize, keystream, 0);

                System.arraycopy(shiftRegister, feedbackBytes, shiftRegister, 0, keepBytes);

                for (int pos = 0; pos < remainder; pos++) {
                    shiftRegister[(pos + keepBytes)] = keystream[pos];
                    output[(pos + outOff)] = ((byte) (input[(pos + inOff)] ^ keystream[pos]));
                }
            }
        }

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, debugSource, strings[18]);
    }
}
