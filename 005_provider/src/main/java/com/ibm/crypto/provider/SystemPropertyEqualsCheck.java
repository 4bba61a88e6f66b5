/*
 * Reports whether a system property, read with a default value, equals an expected string ignoring
 * case. The class implements PrivilegedAction so that the read can run through
 * AccessController.doPrivileged.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;

final class SystemPropertyEqualsCheck implements PrivilegedAction<Boolean> 
{
    /**
     * strings[1] names the property and strings[0] is its default, so an unset property is
     * compared as strings[0]; the default is a non-null String, so equalsIgnoreCase is never given
     * null here.
     */
    @Override
    public Boolean run() { return strings[2].equalsIgnoreCase(System.getProperty(strings[1], strings[0])); }
    private static final String[] strings;

    static
    {
        // Fills slots 0, 1 and 2 in order. Each pass XORs the chars of str with a key that repeats
        // every five positions and stores the interned result; the switch then moves to the next
        // slot, or stops after slot 2.
        String[] encryptedStrings = new String[3];
        String[] strs = encryptedStrings;
        int strIndex = 0;
        String str = "";
        int nextStep = -1;
        while (true)
        {
            int arrayNumber = nextStep;
            char [] chars = str.toCharArray();
            int i = 0; final int n = chars.length;
            char[] encryptedChars = chars;
            for(; n > i; ++i)
            {
                char[] array = encryptedChars;
                int index = i;
                char character = array[index];
                int value;
                switch (i % 5) {
                    case 0: value = 3; break;
                    case 1: value = 63; break;
                    case 2: value = 38; break;
                    case 3: value = 66; break;
                    default: value = 122; break;
                }
                array[index] = (char) (character ^ value);
            }
            String decrypted_string = new String(encryptedChars).intern();
            switch (arrayNumber)
            {
                case 0: strs[strIndex] = decrypted_string; nextStep = 1; str = ""; strs = encryptedStrings; strIndex = 2; continue;
                case 1: strs[strIndex] = decrypted_string; break;
                default: strs[strIndex] = decrypted_string; strs = encryptedStrings; strIndex = 1; str = ""; nextStep = 0; continue;
            }
            break;
        }
        strings = encryptedStrings;
    }

}
