/*
 * Runs a chained block mode on top of another SymmetricCipher. Before each plaintext block is
 * encrypted, it is XORed with the previous ciphertext block, or with the IV for the first block.
 * initCipher must be called first: it binds the underlying cipher and sizes the buffers. One of
 * the init methods then sets the key and IV. encrypt and decrypt share feedbackRegister, which
 * carries the chain from block to block and from call to call until reset reloads the IV. Debug
 * tracing happens only when the static initializer obtains a non-null Debug, and every message
 * text comes from the decoded strings table.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import com.ibm.misc.Debug;

/**
 * Feedback mode on top of an underlying SymmetricCipher. The feedback
 * block size is the same as the block size of the underlying cipher.
 */

class CipherFeedbackMode2 extends SymmetricCipher implements FeedbackCipher {
    /**
     * Stays null when no Debug instance is returned, and then every tracing branch in this class
     * is skipped.
     */
    private static Debug debug = null;
    private static String logClass = null;
    /**
     * Decoded once in the static initializer; all exception messages, trace texts, the mode name,
     * the random algorithm name and the key-format names are looked up here by index.
     */
    private static final String[] strings;
    private SymmetricCipher cipher;
    /**
     * Stays -1 until initCipher copies the underlying cipher's block size; every loop and copy
     * below uses this value as the block length.
     */
    private int blockSize = -1;
    /**
     * Scratch block of blockSize bytes, reused by encrypt (XORed input) and decrypt (raw cipher
     * output).
     */
    private byte[] temporaryBlock;
    private byte[] iv = null;
    /**
     * Holds X(j-1), the block to XOR with next. It starts as the IV and after each block holds the
     * last ciphertext block.
     */
    private byte[] feedbackRegister;
    private static final String feedbackMode;

    /*
     * a variant of toString - returns the name of the feedback mode.
     */

    @Override
    public String getFeedback() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC,logClass,strings[31]);
            debug.exit(Debug.TYPE_PUBLIC,logClass,strings[25],strings[24]);
        }
        // The name is taken from the decoded table in the static initializer, not from the
        // underlying cipher.
        return feedbackMode;
    }


    /*
     * initialize the underlying cipher's corresponding information
     * for cipher feedback mode.
     */
    void initCipher(SymmetricCipher basicCipher) throws
            java.security.NoSuchAlgorithmException {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC,logClass,strings[17],basicCipher);

        // The assignment inside the condition stores the block size even on the failing path. The
        // null check comes first, so getBlockSize is never called on a null cipher.
        if (basicCipher == null || (blockSize = basicCipher.getBlockSize())
                <=0) {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC,logClass,strings[22],
                        strings[1]);

            throw new java.security.NoSuchAlgorithmException(strings[4]);
        }

        cipher = basicCipher;
        // Both buffers are allocated here, so calling init, encrypt or decrypt before initCipher
        // fails on a null buffer or cipher.
        temporaryBlock = new byte[blockSize];
        feedbackRegister = new byte[blockSize];

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC,logClass,strings[22]);
    }


    /*
     * returns the block size of cipher.
     */
    @Override
    int getBlockSize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC,logClass,strings[18]);
            debug.exit(Debug.TYPE_PUBLIC,logClass,strings[36],
                    new Integer(blockSize));
        }

        // Returns -1 if initCipher has not succeeded yet.
        return blockSize;
    }


    /*
     * returns the current IV.
     */
    @Override
    public byte[] getIV() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC,logClass,strings[30]);
            debug.exit(Debug.TYPE_PUBLIC,logClass,strings[28],iv);
        }

        // Returns the internal array itself, so changes a caller makes to it also change what
        // reset loads; it is null before any init.
        return iv;
    }


    /*
     * initialization of the cipher feedback mode with a key,
     * without IV; a random IV is generated.
     */
    @Override
    void init(Key key) throws java.security.InvalidKeyException {

        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC,logClass,strings[12],key);

        // The underlying cipher is keyed only when the key format matches neither of the two table
        // entries. For a key in either of those formats, only a fresh IV is produced here.
        if ((key.getFormat().equalsIgnoreCase(strings[13]))==false)
            if ((key.getFormat().equalsIgnoreCase(strings[10]))==false)
                cipher.init(key);

        java.security.SecureRandom sr;

        try {
            // A named SecureRandom algorithm is tried first, and the platform default is used if
            // that algorithm is unavailable.
            sr = java.security.SecureRandom.getInstance(strings[27]);
        } catch (java.security.NoSuchAlgorithmException e) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC,logClass,strings[19],e);
            sr = new java.security.SecureRandom();
        }
        // The random IV is exactly one block long, so the copy into feedbackRegister always has
        // enough bytes.
        iv = new byte[blockSize];
        sr.nextBytes(iv);
        System.arraycopy(iv, 0, feedbackRegister, 0, blockSize);


        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC,logClass,strings[19]);

    }


    /*
     * algorithm parameter spec is expected to be IVParameterSpec
     * object.
     */
    @Override
    void init(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {

        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC,logClass,strings[19],key,params);

        if (key != null) {
            // Same format filter as init(Key), but here a null key is rejected up front instead of
            // failing on getFormat.
            if ((key.getFormat().equalsIgnoreCase(strings[20]))==false)
                if ((key.getFormat().equalsIgnoreCase(strings[16]))==false)
                    cipher.init(key);
        } else {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC,logClass,strings[19],strings[5]);
            throw new InvalidKeyException(strings[7]);
        }


        IvParameterSpec ivSpec = null;
        // A null spec, or any spec type other than IvParameterSpec, is rejected before the key
        // type is examined.
        if (params != null && (params instanceof IvParameterSpec)) {
            ivSpec = (IvParameterSpec) params;
        } else {
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC,logClass,strings[19],strings[32]);

            throw new InvalidAlgorithmParameterException(strings[33]);
        }

        iv = ivSpec.getIV();

        // DES and triple-DES keys need an 8-byte IV and AES keys a 16-byte IV. For any other key
        // type the mismatch is only traced, and the length is not checked here.
        if (key instanceof com.ibm.crypto.hdwrCCA.provider.DESKey || key
                instanceof com.ibm.crypto.hdwrCCA.provider.DESedeKey) {
            if (iv == null || iv.length != 8) {
                if (debug != null) {
                    if (iv == null) {
                        debug.text(Debug.TYPE_PUBLIC,logClass,strings[19],
                                strings[37]);
                    } else {
                        debug.text(Debug.TYPE_PUBLIC,logClass,strings[19],
                                strings[2] + iv.length);
                    }
                }

                throw new InvalidAlgorithmParameterException(strings[29]);
            }
        } else {
            if (key instanceof com.ibm.crypto.hdwrCCA.provider.AESKey) {
                if (iv == null || iv.length != 16) {
                    if (debug != null) {
                        if (iv == null) {
                            debug.text(Debug.TYPE_PUBLIC,logClass,
                                    strings[19],strings[3]);
                        } else {
                            debug.text(Debug.TYPE_PUBLIC,logClass,
                                    strings[19],strings[21] + iv.length);

                        }
                    }
                    throw new InvalidAlgorithmParameterException(strings[6]);
                }
            } else {
                if (debug != null)
                    debug.text(Debug.TYPE_PUBLIC,logClass,strings[19],
                            strings[0] + key.getAlgorithm());
            }
        }

        // Loads the first feedback value. Only blockSize bytes of the IV are copied into the
        // register.
        System.arraycopy(iv, 0, feedbackRegister, 0, blockSize);

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC,logClass,strings[19]);
    }


    /*
     * loads the initial feedback register with the IV value.
     */
    @Override
    public void reset() {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC,logClass,strings[35]);

        // Restarts the chain, so the next block is XORed with the IV again. This relies on iv
        // having been set by an earlier init.
        System.arraycopy(iv, 0, feedbackRegister, 0, blockSize);

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC,logClass,strings[8]);

    }


    /*
     * calculates encryption for a block's length.
     * Algorithm: 1) X(0) = IV (initialization vector)
     * 2) I(j) = X(j-1) XOR P(j)   j = 1, ...., n
     * 3) C(j) = E(I(j))           j = 1, ...., n
     * 4) X(j) = C(j)              j = 1, ...., n
     *
     * Here P(j) is the j-th block of plain text bits,
     * I(j) is the j-th block of intermediate bits,
     * C(j) is the j-th block of encrypted bits,
     * X(j) is the j-th block of feedback bits.
     */
    @Override
    void encrypt(byte[] plain, int off, int len, byte[] encrypted, int
            encrOff) throws IllegalBlockSizeException {
        if (debug != null) {
            Object params[] = {
                    plain , new Integer(off) , new Integer(len) ,
                    encrypted , new Integer(encrOff)
            };
            debug.entry(Debug.TYPE_PUBLIC,logClass
                    ,strings[14],params);
        }

        // The loop advances by whole blocks and never handles a partial one, so callers pass len
        // as a multiple of blockSize. Example with blockSize 8, off 0, len 16: the loop runs
        // twice; the first block is XORed with the IV, the second with
        // encrypted[encrOff..encrOff+7].
        int currentEnd = off + len;
        while (off < currentEnd) {
            for (int i = 0; i < blockSize; i++)
                temporaryBlock[i] = (byte)
                        ((plain[(i + off)]) ^ (feedbackRegister[i]));

            cipher.encrypt(temporaryBlock,0,blockSize,encrypted,encrOff);

            // The register is refreshed from the output the cipher has just written. Because of
            // this, the chain continues into the next encrypt call unless reset is called.
            System.arraycopy(encrypted,encrOff,feedbackRegister,0,blockSize);

            off+=blockSize;
            encrOff+=blockSize;
        }

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC,logClass,strings[23]);

    }


    /*
     * reverser of the encrypt() method above.
     */
    @Override
    void decrypt(byte[] encrypted, int off, int len, byte[] originalText,
            int origOff) throws IllegalBlockSizeException {
        byte[] encBlock = null;
        // Like encrypt, len is consumed in steps of blockSize.
        int currentEnd = off + len;

        if (debug != null) {
            Object params[] = {
                    encrypted , new Integer(off) , new Integer(len) ,
                    originalText , new Integer(origOff)
            };
            debug.entry(Debug.TYPE_PUBLIC,logClass
                    ,strings[11],params);
        }

        // prevent overwrite of data we still need
        if (encrypted == originalText && off >= origOff
                && off - origOff < blockSize)
            encBlock = (byte[]) encrypted.clone();

        while (off < currentEnd) {
            // The underlying cipher first decrypts C(j) into the scratch block, and XORing with
            // X(j-1) then gives P(j). This is the inverse of steps 2 and 3 of encrypt.
            cipher.decrypt(encrypted,off,blockSize,temporaryBlock,0);

            for (int i = 0; i < blockSize; i++)
                originalText[(i + origOff)] =
                        (byte) ((temporaryBlock[i]) ^
                                (feedbackRegister[i]));

            // X(j) = C(j) again, taken from the untouched copy whenever one was made.
            if (encBlock == null)
                System.arraycopy(encrypted,off,feedbackRegister,0,blockSize);
            else
                System.arraycopy(encBlock,off,feedbackRegister,0,blockSize);

            off += blockSize;
            origOff += blockSize;
        }

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC,logClass,strings[9]);

    }

    /*
     * decodes the string table: two packed blocks of length-prefixed
     * chunks, the first XOR-keyed with 104, the second with 95.
     */
    static {
        String[] decoded = new String[38];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '\u0011';
        int key = 104;
        boolean lastBlock = false;
        int pos = -1;
        // The first block is read with a fixed starting chunk length, and each later chunk length
        // is taken from the character that follows the previous chunk. After the first block ends,
        // the loop switches once to the second block with its own start length and key, then
        // stops.
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask cycles with period 7 over the chunk position and is combined with the
                // block key, so each character is XORed with key ^ mask.
                switch (j % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 104;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 42;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\f';
            key = 95;
            lastBlock = true;
            pos = -1;
        }
        strings = decoded;
        // The mode name, the Debug instance and the class name used in traces are all fixed from
        // the decoded table here. The table must therefore be decoded first.
        feedbackMode = strings[34];
        debug = Debug.getInstance(strings[26]);
        logClass = strings[15];
    }
}
