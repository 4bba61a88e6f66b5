/*
 * Configures the hardware SHA base class for a 28-byte (224-bit) digest over 64-byte blocks,
 * passing it the name and initial bytes set by the static initializer when the class loads.
 */
package com.ibm.crypto.provider;

public final class FullHardwareSHA224 extends AbstractFullHardwareSHA {
    private static final int digestLength = 28;
    private static final byte[] initialBytes;
    private static final String algorithmName;

    public FullHardwareSHA224() {
        // The static fields are guaranteed to be set here, since class initialization finishes
        // before any constructor runs.
        super(algorithmName, digestLength, initialBytes);
    }

    @Override // com.ibm.crypto.provider.AbstractFullHardwareSHA
    protected int getBlockSize() {
        // SHA-224 shares SHA-256's 512-bit block, which is 64 bytes.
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
                    key = 127;
                    break;
                case 1:
                    key = '-';
                    break;
                case 2:
                    key = 'k';
                    break;
                case 3:
                    key = 'M';
                    break;
                default:
                    key = 18;
                    break;
            }
            charArray[i] = (char) (c ^ key);
        }
        algorithmName = new String(charArray).intern();
        initialBytes = new byte[0];
    }
}
