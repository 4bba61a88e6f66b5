/*
 * A cipher mode that still takes and validates keys through the base init methods but refuses to
 * process data. Encrypt and decrypt always throw, each with its own message from a local table.
 * That table is decoded the same way as in the base class, but with different key values.
 */
package com.ibm.crypto.provider;

import javax.crypto.IllegalBlockSizeException;

class UnsupportedCipherMode extends CipherModeBase {
    public UnsupportedCipherMode(String algorithm, String feedback) {
        super(algorithm, feedback);
    }

    public void initKey(boolean forEncryption) {
        this.encrypting = forEncryption;
        this.crypto.init(forEncryption, this.keyBytes);
    }

    void encrypt(byte[] inBuf, int inOff, int inLen, byte[] outBuf, int outOff) throws IllegalBlockSizeException {
        // RuntimeException is unchecked, so callers that catch only the declared
        // IllegalBlockSizeException will not catch it.
        throw new RuntimeException(strings[1]);
    }

    void decrypt(byte[] inBuf, int inOff, int inLen, byte[] outBuf, int outOff) throws IllegalBlockSizeException {
        throw new RuntimeException(strings[0]);
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded) {
        // The same repeating XOR as in CipherModeBase but with its own five values, so these
        // strings cannot be decoded by the base class's method.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
