/*
 * A block cipher whose key setup works but whose encrypt and decrypt calls always fail. initKey
 * records the direction and initialises the inherited engine with the inherited key. Both data
 * operations then throw an unchecked RuntimeException with a message from the class's string
 * table, so no data is ever processed.
 */
package com.ibm.crypto.provider;

import javax.crypto.IllegalBlockSizeException;

class UnsupportedModeCipher extends AbstractBlockCipher
{
    public UnsupportedModeCipher(final String s, final String s2) {
        // Both strings are passed to AbstractBlockCipher unchanged.
        super(s, s2);
    }
    
    @Override
    public void initKey(final boolean mode) {
        this.mode = mode;
        this.engine.init(mode, this.key);
    }
    
    @Override
    void encrypt(final byte[] array, final int n, final int n2, final byte[] array2, final int n3) throws IllegalBlockSizeException {
        throw new RuntimeException(UnsupportedModeCipher.strings[0]);
    }
    
    @Override
    void decrypt(final byte[] array, final int n, final int n2, final byte[] array2, final int n3) throws IllegalBlockSizeException {
        // The decrypt direction fails the same way with its own message, the second table entry.
        throw new RuntimeException(UnsupportedModeCipher.strings[1]);
    }
    
    private static final String[] strings;
    // decodes the string table
    static {
        final String[] array = new String[2];
        String s = "";
        int n = -1;
        final String[] array2 = array;
        int n2 = 0;
        decode:
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char[] array3 = charArray;
                final int n3 = i;
                array3[n3] ^= switch (i % 5) {
                    case 0 -> 100;
                    case 1 -> 7;
                    case 2 -> 125;
                    case 3 -> 53;
                    default -> 4;
                };
            }
            final String intern = new String(charArray).intern();
            // The default branch fills slot 0 and case 0 fills slot 1 before the loop ends.
            switch (n) {
                case 0: {
                    array2[n2] = intern;
                    break decode;
                }
                default: {
                    array2[n2] = intern;
                    s = "";
                    n = 0;
                    n2 = 1;
                    continue;
                }
            }
        }
        strings = array2;
    }
}
