/*
 * As a privileged action, reads the system property named by the second table entry and reports
 * whether its value starts with the first table entry. The result comes back as a boxed Boolean.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;

final class SystemPropertyCheck implements PrivilegedAction<Boolean>
{
    @Override
    public Boolean run() {
        // The prefix test is case-sensitive, and the value is used directly without a null check.
        return new Boolean(System.getProperty(SystemPropertyCheck.strings[1]).startsWith(SystemPropertyCheck.strings[0]));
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
                    case 0 -> 61;
                    case 1 -> 118;
                    case 2 -> 122;
                    case 3 -> 29;
                    default -> 33;
                };
            }
            final String intern = new String(charArray).intern();
            // The default branch fills slot 0 first, then case 0 fills slot 1 and ends the loop.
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
