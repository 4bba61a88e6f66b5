/*
 * Answers, as a Boolean, whether a system property equals an expected value with case ignored. The
 * property name, its default and the expected value are three strings built once in the static
 * initializer. As a PrivilegedAction, it can be handed to AccessController.doPrivileged.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;

// Compares a system property, ignoring case, with an expected value
final class PropertyEqualityAction implements PrivilegedAction<Boolean> {

    public Boolean run() {
        // System.getProperty returns strings[0] when the property named strings[2] is unset, so in
        // that case the default is what gets compared with strings[1].
        return strings[1]
                .equalsIgnoreCase(System.getProperty(strings[2], strings[0]));
    }

    private static final String[] strings;

    static {
        String[] strs = new String[3];
        // Starting at -1 hits the default case first, so results fill strs[0], strs[1] and strs[2]
        // in order before case 1 breaks the loop.
        int i = -1;
        int off = 0;
        int len = 0;
        String last = "";

        while (true)
        {
            char[] oneStr = last.toCharArray();

            len = oneStr.length;
            // Each character is XORed with one of five values picked by its index modulo 5.
            for (int j=0; j<len; j++)
            {
                switch(j%5)
                {
                    case 0:
                        oneStr[j] = (char)(oneStr[j] ^ 92);
                        break;
                    case 1:
                        oneStr[j] = (char)(oneStr[j] ^ 36);
                        break;
                    case 2:
                        oneStr[j] = (char)(oneStr[j] ^ 66);
                        break;
                    case 3:
                        oneStr[j] = (char)(oneStr[j] ^ 34);
                        break;
                    default:
                        oneStr[j] = (char)(oneStr[j] ^ 85);
                        break;
                }
            }
            last = new String(oneStr).intern();

            switch(i)
            {
                case 0:
                    strs[off] = last;
                    off = 2;
                    last = "";
                    i = 1;
                    continue;
                case 1:
                    strs[off] = last;
                    break;
                default:
                    strs[off] = last;
                    off = 1;
                    last = "";
                    i = 0;
                    continue;
            }
            break;
        }
        strings = strs;
    }
}
