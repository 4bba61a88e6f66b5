package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Common methods for deriving PKCS #12 keys for a given purpose.
 */
final class Pkcs12KeyDerivation {

    static final int PURPOSE_KEY = 1;
    static final int PURPOSE_IV = 2;
    static final int PURPOSE_MAC = 3;

    private static final int MAX_SIZE = 1024;

    private static final int DIGEST_LENGTH = 20;

    /**
     * Derive a key for a given purpose
     * 
     * @param password the password used for the PBE
     * @param salt the Salt
     * @param iteration the number of iterations
     * @param keySize the size of the key to be generated in bytes
     * @param purpose The purpose of the key, key, IV, or MAC
     * @return The generated key
     */
    static byte[] deriveKey(char[] password, byte[] salt, int iteration, int keySize, int purpose) {
        return deriveKeyWithDigest(password, salt, iteration, keySize, purpose, strings[1], 64);
    }

    static byte[] deriveKeyWithDigest(char[] password, byte[] salt, int iteration, int keySize, int purpose,
            String digestName, int digestBlockSize) {

        // Big-endian UTF-16 encoding of the password followed by a two-byte null terminator;
        // a password made of a single null char is treated as empty.
        byte [] passwordBytes = null;
        byte[] previousHash;
        byte [] result;
        
        if (password.length == 1 && password[0] == 0) {
            password = new char[0];
            passwordBytes = new byte[0];
        } else {
            passwordBytes = new byte[password.length * 2 + 2];
        }
        
        for (int k1 = 0, k2 = 0; k1 < password.length; ++k1, k2 += 2) {
        	passwordBytes[k2] = (byte) ((password[k1] >>> 8) & 0x00ff);
        	passwordBytes[k2 + 1] = (byte) (password[k1] & 0x00ff);
        }

        result = new byte[keySize];
        try {
            MessageDigest digest = MessageDigest.getInstance(digestName);
            int v = digestBlockSize; // in bytes
            int u = digest.getDigestLength();
            int c = (keySize + digest.getDigestLength() - 1) / digest.getDigestLength();

            // Construct a string D consisting of v bytes by concatenating copies
            // of ID.
            byte dataD[] = new byte[v];
            Arrays.fill(dataD, (byte) purpose);

            int dataIcapacity = (((salt.length + v - 1) / v) * v) + (((passwordBytes.length + v - 1) / v) * v);
            byte[] dataI = new byte[dataIcapacity];
            copyCyclic(salt, dataI, 0, (salt.length + v - 1) / v * v);
            copyCyclic(passwordBytes, dataI, (salt.length + v - 1) / v * v, (passwordBytes.length + v - 1) / v * v);

            // create buffer to use for updating I
            byte[] dataB = new byte[v];
            byte[] dataTemp = new byte[v];
            BigInteger dataBint;

            for (int i = 0;; i++) {

                digest.update(dataD);
                digest.update(dataI);

                previousHash = digest.digest();
                for (int j = 1; j < iteration; j++) {
                    previousHash = digest.digest(previousHash);
                }

                // Copy bytes to the result
                System.arraycopy(previousHash, 0, result, i * u, Math.min(keySize, u));

                // Check if done
                if (i + 1 == c) {
                    break;
                }

                // Generate B from previous hash in a cyclical fashion
                copyCyclic(previousHash, dataB, 0, dataB.length);
                
                dataBint = (new BigInteger(1, dataB)).add(BigInteger.ONE);

                // Update I
                for (int j = 0; j < dataI.length; j += v) {

                    // Generate C from dataI
                    if (dataTemp.length != v) {
                        dataTemp = new byte[v];
                    }
                    System.arraycopy(dataI, j, dataTemp, 0, v);
                    
                    dataTemp = (new BigInteger(1, dataTemp)).add(dataBint).toByteArray();

                    // Perform modulus and update dataI
                    int diff = dataTemp.length - v;
                    if (diff >= 0) {
                        System.arraycopy(dataTemp, diff, dataI, j, v);
                    } else if (diff < 0) {
                        Arrays.fill(dataI, j, j + (-diff), (byte) 0);
                        System.arraycopy(dataTemp, 0, dataI, j + (-diff), dataTemp.length);
                    }
                }

                keySize -= u;

            }

            return result;

        } catch (Exception ex) {
            throw new RuntimeException(strings[0] + ex);
        }
    }

    private static int roundUp(int value, int multiple) {
        return ((value + (multiple - 1)) / multiple) * multiple;
    }

    /**
     * Copy from src to dest cyclically
     */
    private static void copyCyclic(byte[] src, byte[] dest, int destOffset, int count) {
        if (src.length == 0)
            return;

        int iterations = count / src.length;
        for (int i = 0, offset = 0; i < iterations; i++) {
            System.arraycopy(src, 0, dest, offset + destOffset, src.length);
            offset += src.length;
        }
        System.arraycopy(src, 0, dest, iterations * src.length + destOffset, count - iterations * src.length);
    }
    private static final String[] strings;

    static
    {
        String[] encryptedStrings = new String[2];
        String[] strs = encryptedStrings;
        int strIndex = 0;
        String str = "";
        int nextStep = -1;
        while (true)
        {
            int arrayNumber = nextStep;
            char[] chars = str.toCharArray();
            int i = 0; final int n = chars.length;
            char[] encryptedChars = chars;
            for(; n > i; ++i)
            {
                char[] array = encryptedChars;
                int index = i;
                char character = array[index];
                int value;
                switch (i % 5) {
                    case 0: value = 27; break;
                    case 1: value = 79; break;
                    case 2: value = 125; break;
                    case 3: value = 83; break;
                    default: value = 34; break;
                }
                array[index] = (char) (character ^ value);
            }
            String decrypted_string = new String(encryptedChars).intern();
            switch (arrayNumber)
            {
                case 0: strs[strIndex] = decrypted_string; break;
                default: strs[strIndex] = decrypted_string; strs = encryptedStrings; strIndex = 1; str = ""; nextStep = 0; continue;
            }
            break;
        }
        strings = encryptedStrings;
    }

}
