/*
 * Configures the hardware SHA base class for a 32-byte (256-bit) digest over 64-byte blocks,
 * passing it the name and initial bytes set by the static initializer when the class loads.
 */
package com.ibm.crypto.provider;

public final class FullHardwareSHA256 extends AbstractFullHardwareSHA {
    private static final int digestLength = 32;
    private static final byte[] initialBytes;
    private static final String algorithmName;

    public FullHardwareSHA256() {
        // Class initialization finishes before any constructor runs, so both static arguments are
        // already set.
        super(algorithmName, digestLength, initialBytes);
    }

    @Override // com.ibm.crypto.provider.AbstractFullHardwareSHA
    protected int getBlockSize() {
        // SHA-256 processes 512-bit message blocks, which is 64 bytes.
        return 64;
    }

    // Decodes the XOR-masked algorithm name.
    static {
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        // The XOR key is chosen from five characters by index modulo 5.
        for (int i = 0; length > i; i++) {
            char c = charArray[i];
            char key;
            switch (i % 5) {
                case 0:
                    key = '!';
                    break;
                case 1:
                    key = '-';
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = '=';
                    break;
                default:
                    key = 30;
                    break;
            }
            charArray[i] = (char) (c ^ key);
        }
        algorithmName = new String(charArray).intern();
        initialBytes = new byte[0];
    }
}
