/*
 * Holds the key, IV and hardware cipher handle for one algorithm and feedback mode. Either init
 * method validates the key and gets crypto and its block size; the one-argument form then draws a
 * random IV, while the other takes the IV from an IvParameterSpec. initKey must then load
 * direction, key and IV into crypto before encrypt or decrypt pass data to it, and reset repeats
 * that load. A static initializer builds the message table and the hardware-availability flag.
 */
package com.ibm.crypto.provider;

import com.ibm.jit.crypto.JITFullHardwareCrypt;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

class CipherModeBase extends KeyScheduledCipher implements FeedbackCipher {
    /**
     * The direction last passed to initKey; reset reuses it.
     */
    protected boolean encrypting;
    private final String algorithm;
    protected byte[] iv = null;
    protected byte[] keyBytes = null;
    private final String feedback;
    private byte[] scratch;
    protected JITFullHardwareCrypt crypto;
    /**
     * Stays -1 until validateKey succeeds; generateIv and the IV length check both rely on it.
     */
    protected int blockSize = -1;
    /**
     * Set once in the static initializer, from whether a class can be loaded.
     */
    private static final boolean hardwareSupported;

    public CipherModeBase(String algorithm, String feedback) {
        this.feedback = feedback;
        this.algorithm = algorithm;
    }

    public String getFeedback() {
        return this.feedback;
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    public byte[] getIV() {
        return this.iv;
    }

    public void init(Key key) throws InvalidKeyException {
        this.validateKey(key);
        // Must come after validateKey: generateIv sizes the IV from blockSize, and with the
        // starting -1 the array allocation would throw NegativeArraySizeException.
        this.generateIv();
    }

    private void validateKey(Key key) throws InvalidKeyException {
        // Checks run in order: null key, then algorithm name and key format compared ignoring
        // case, then a non-null encoding. A key whose algorithm or format is null throws
        // NullPointerException here.
        if (key == null) {
            throw new InvalidKeyException(strings[8]);
        }
        if (!key.getAlgorithm().equalsIgnoreCase(this.algorithm)) {
            throw new InvalidKeyException(strings[5] + this.algorithm + strings[4]);
        }
        if (!key.getFormat().equalsIgnoreCase(strings[0])) {
            throw new InvalidKeyException(strings[1]);
        }
        byte[] encoded = key.getEncoded();
        if (encoded == null) {
            throw new InvalidKeyException(strings[6]);
        }
        // The key length is passed in bits, so a 16-byte key asks for a 128-bit cipher; a null
        // result means no hardware cipher matches.
        this.crypto = JITFullHardwareCrypt.getCrypto(this.algorithm, this.feedback, encoded.length * 8);
        if (this.crypto == null) {
            throw new InvalidKeyException(strings[7] + this.algorithm + strings[2] + encoded.length + strings[3]);
        }
        // Keeps its own copy of the encoding for later initKey calls.
        this.keyBytes = new byte[encoded.length];
        System.arraycopy(encoded, 0, this.keyBytes, 0, encoded.length);
        this.blockSize = this.crypto.getBlockSize();
    }

    public void init(Key key, AlgorithmParameterSpec algorithmparameterspec) throws InvalidKeyException, InvalidAlgorithmParameterException {
        this.validateKey(key);
        if (algorithmparameterspec == null || !(algorithmparameterspec instanceof IvParameterSpec)) {
            throw new InvalidAlgorithmParameterException(strings[11]);
        }
        // Example for the check below: with blockSize 16 only a 16-byte IV passes, and an 8-byte
        // IV is rejected even though 8 is an allowed length.
        IvParameterSpec ivparameterspec = (IvParameterSpec)algorithmparameterspec;
        this.iv = ivparameterspec.getIV();
        // The IV must be 8 or 16 bytes long and match the cipher's block size.
        if (this.iv == null || (this.iv.length != 8 && this.iv.length != 16) || this.iv.length != this.blockSize) {
            throw new InvalidAlgorithmParameterException(strings[9] + this.blockSize + strings[10]);
        }
    }

    protected void generateIv() {
        SecureRandom securerandom = null;
        try {
            // Asks for a named algorithm first and falls back to the platform default SecureRandom
            // when that one is not available.
            securerandom = SecureRandom.getInstance(strings[13]);
        }
        catch (NoSuchAlgorithmException nosuchalgorithmexception) {
            securerandom = new SecureRandom();
        }
        this.iv = new byte[this.blockSize];
        securerandom.nextBytes(this.iv);
    }

    /**
     * Needs a prior successful init so that crypto and keyBytes are set; subclasses override this
     * to pass other arguments to crypto.init.
     */
    public void initKey(boolean encrypting) {
        this.encrypting = encrypting;
        this.crypto.init(encrypting, this.keyBytes, this.iv);
    }

    public void reset() {
        // The call is virtual, so a subclass's initKey override runs here too.
        this.initKey(this.encrypting);
    }

    /**
     * Encrypt and decrypt make the same call; initKey has already fixed the direction.
     */
    void encrypt(byte[] inBuf, int inOff, int inLen, byte[] outBuf, int outOff) throws IllegalBlockSizeException {
        this.crypto.cipher(inBuf, inLen, inOff, outBuf, outOff);
    }

    void decrypt(byte[] inBuf, int inOff, int inLen, byte[] outBuf, int outOff) throws IllegalBlockSizeException {
        this.crypto.cipher(inBuf, inLen, inOff, outBuf, outOff);
    }

    public static boolean isSupportedByHardware(String alg, String feedback) {
        // A feedback mode equal to strings[12] is never reported as supported. Otherwise both the
        // class-load flag and the hardware check must hold, and the hardware check is skipped when
        // the flag is false. A null feedback throws NullPointerException.
        if (feedback.equalsIgnoreCase(strings[12])) {
            return false;
        }
        return hardwareSupported && JITFullHardwareCrypt.isSupportedByHardware(alg, feedback);
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[14];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        decoded[11] = decode("");
        decoded[12] = decode("");
        decoded[13] = decode("");
        strings = decoded;
        // Hardware support depends on whether the decoded class name can be loaded.
        String className = decode("");
        boolean flag;
        try {
            // Class.forName does not return null, so the flag is true whenever loading succeeds.
            // Only Exceptions are caught, so an Error during loading makes this static initializer
            // fail.
            flag = Class.forName(className) != null;
        }
        catch (Exception exception) {
            flag = false;
        }
        hardwareSupported = flag;
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded) {
        // The key repeats every five characters, so index 5 uses the same value as index 0; the
        // result is interned so equal decoded strings share one instance.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
