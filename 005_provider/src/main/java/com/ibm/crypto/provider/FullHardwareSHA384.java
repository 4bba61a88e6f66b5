/*
 * Configures the hardware SHA base class for a 48-byte (384-bit) digest over 128-byte blocks,
 * passing it the name and initial bytes set by the static initializer when the class loads.
 */
package com.ibm.crypto.provider;

public final class FullHardwareSHA384 extends AbstractFullHardwareSHA {
    private static final int digestLength = 48;
    private static final byte[] initialBytes;
    private static final String algorithmName;

    public FullHardwareSHA384() {
        // Class initialization finishes before any constructor runs, so both static arguments are
        // already set.
        super(algorithmName, digestLength, initialBytes);
    }

    @Override // com.ibm.crypto.provider.AbstractFullHardwareSHA
    protected int getBlockSize() {
        // SHA-384 shares SHA-512's 1024-bit block, which is 128 bytes, twice the size used by the
        // 256-bit family.
        return 128;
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
                    key = 'D';
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = ')';
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 28;
                    break;
            }
            charArray[i] = (char) (c ^ key);
        }
        algorithmName = new String(charArray).intern();
        initialBytes = new byte[0];
    }
}
