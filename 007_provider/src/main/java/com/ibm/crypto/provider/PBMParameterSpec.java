package com.ibm.crypto.provider;

import com.ibm.security.x509.AlgorithmId;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Parameters for the password-based MAC (PBM): salt, one-way function,
 * iteration count and MAC algorithm.
 */

public class PBMParameterSpec implements AlgorithmParameterSpec {
    private byte[] salt;

    private int iterationCount;

    private AlgorithmId owf;

    private AlgorithmId mac;

    private static final String[] strings;

    // Decodes the string table at class load
    static {
        String decoder = ""; //$NON-NLS-1$
        String[] table = new String[4];
        String[] curGlobalStringList = table;
        int index = 0;
        int state = -1;

        decode: while (true) {
            char[] chars = decoder.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            String decoded = new String(chars).intern();

            switch (state) {
                case 0:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 2;
                    state = 1;
                    break;
                case 1:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 3;
                    state = 2;
                    break;
                case 2:
                    curGlobalStringList[index] = decoded;
                    break decode;
                case -1:
                default:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 1;
                    state = 0;
                    break;
            }
        }

        strings = table;
    }

    /**
     * Constructs a parameter set used in password-based-MAC(PBM).
     * 
     * @param salt
     *            the salt.
     * @param owf
     *            the one-way-function.
     * @param iterationCount
     *            the iteration count.
     * @param mac
     *            the mac algorithm
     */
    public PBMParameterSpec(byte[] salt, AlgorithmId owf, int iterationCount,
            AlgorithmId mac) {

        // verify the parameter
        if (salt == null)
            throw new java.lang.IllegalArgumentException(strings[1]);

        if (owf == null)
            throw new java.lang.IllegalArgumentException(strings[0]);

        if (iterationCount < 0)
            throw new java.lang.IllegalArgumentException(strings[3]);

        if (mac == null)
            throw new java.lang.IllegalArgumentException(strings[2]);

        this.salt = salt.clone();
        this.owf = owf;
        this.iterationCount = iterationCount;
        this.mac = mac;

    }

    /**
     * Returns the salt.
     * 
     * @return the salt.
     */
    public byte[] getSalt() {

        return salt.clone();
    }

    /**
     * Returns the one way function.
     * 
     * @return the one way function.
     */
    public AlgorithmId getOwf() {

        return owf;
    }

    /**
     * Returns the iteration count.
     * 
     * @return the iteration count.
     */
    public int getIterationCount() {

        return iterationCount;
    }

    /**
     * Returns the mac algorithm.
     * 
     * @return the mac algorithm.
     */
    public AlgorithmId getMac() {

        return mac;
    }
}
