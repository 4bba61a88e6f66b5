/*
 * Supplies the DES-specific pieces that the hardware cipher base class asks for: an 8-byte block
 * size, an algorithm name returned through getAlgorithmName, and a key-size check that accepts
 * only 8-byte encoded keys. Both name fields are set once by the static initializer when the class
 * loads, so they are ready before any instance exists. The no-argument constructor leaves setup to
 * the base class default, while the two-argument form passes the base and full transformation
 * names up to the base class constructor.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public class FullHardwareDESCipher extends AbstractFullHardwareCipher implements CipherEngine2 {
    /**
     * Set on the second pass of the static loop; no method shown here reads it.
     */
    private static final String primaryName;
    private static final String algorithmName;

    public FullHardwareDESCipher() {
    }

    public FullHardwareDESCipher(String baseAlgorithmName, String fullAlgorithmName) throws NoSuchAlgorithmException, NoSuchPaddingException {
        super(baseAlgorithmName, fullAlgorithmName);
    }

    @Override // com.ibm.crypto.provider.AbstractFullHardwareCipher, javax.crypto.CipherSpi
    protected int engineGetBlockSize() {
        // DES works on 64-bit blocks, which is 8 bytes.
        return 8;
    }

    @Override // com.ibm.crypto.provider.AbstractFullHardwareCipher
    protected String getAlgorithmName() {
        return algorithmName;
    }

    @Override // com.ibm.crypto.provider.AbstractFullHardwareCipher, javax.crypto.CipherSpi
    protected int engineGetKeySize(Key key) throws InvalidKeyException {
        // The check uses the key's encoded form, so any key whose encoding is not exactly 8 bytes
        // gets an InvalidKeyException.
        byte[] rawKey = key.getEncoded();
        try {
            if (rawKey.length != 8) {
                throw new InvalidKeyException();
            }
            // An 8-byte DES key keeps one parity bit per byte, so its 64 raw bits give 56
            // effective key bits.
            return 56;
        } catch (InvalidKeyException ex) {
            throw ex;
        }
    }

    // Decodes the XOR-masked string constants.
    static {
        String str = "";
        // Starting at -1 sends the first pass to the default branch, which stores algorithmName
        // and sets this to 0; the second pass stores primaryName and breaks, so the loop body runs
        // exactly twice.
        byte currentArray = -1;
        String decodedPrimary = null;
        String decodedAlgorithm = null;
        while (true) {
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            int i = 0;
            while (length > i) {
                char c = charArray[i];
                char key;
                // Each character is XORed with one of five key characters, chosen by its index
                // modulo 5.
                switch (i % 5) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 'd';
                        break;
                    case 2:
                        key = ':';
                        break;
                    case 3:
                        key = '?';
                        break;
                    default:
                        key = 'I';
                        break;
                }
                charArray[i] = (char) (c ^ key);
                i++;
            }
            String str2 = new String(charArray).intern();
            switch (currentArray) {
                case 0:
                    decodedPrimary = str2;
                    break;
                default:
                    decodedAlgorithm = str2;
                    str = "";
                    currentArray = 0;
                    continue;
            }
            break;
        }
        primaryName = decodedPrimary;
        algorithmName = decodedAlgorithm;
    }
}
