/*
 * Key generator for HMAC keys that hands all generation to RandomKeyGenerator, passing a name from
 * its own string table and a size of 128, the same value HmacSHA512 uses as its block length.
 * Construction fails with SecurityException unless IBMJCE.isClassVerified accepts the class.
 */
package com.ibm.crypto.provider;

public final class HmacSHA512KeyGenerator extends RandomKeyGenerator
{

    public HmacSHA512KeyGenerator()
    {
        super(strings[1], 128);
        if(!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[0]);
        else
            return;
    }

    // Decodes the obfuscated string table.
    static 
    {
        // Same scheme as in HmacSHA512 but with its own position keys: state -1 fills slot 0, then
        // state 0 fills slot 1 and publishes the array, so the loop runs exactly twice.
        String decoded[] = new String[2];
        String target[] = decoded;
        int i = 0;
        String s = "";
        byte state = -1;
        while(true)
        {
            int j = state;
            String s1 = s;
            char chars[] = s1.toCharArray();
            int k = chars.length;
            char buffer[] = chars;
            for(int l = 0; l < (k = k); l++)
            {
                char c = buffer[l];
                int key;
                switch(l % 5)
                {
                case 0:
                    key = 78;
                    break;

                case 1:
                    key = 98;
                    break;

                case 2:
                    key = 121;
                    break;

                case 3:
                    key = 49;
                    break;

                default:
                    key = 124;
                    break;
                }
                buffer[l] = (char)(c ^ key);
            }

            String value = (new String(buffer)).intern();
            int i1 = k;
            switch(j)
            {
            case 0: // '\0'
                target[i] = value;
                strings = decoded;
                break;

            default:
                target[i] = value;
                target = decoded;
                i = 1;
                s = "";
                state = 0;
                continue;
            }
            break;
        }
    }

    /**
     * Slot 0 is the SecurityException message and slot 1 is the name passed to the superclass.
     */
    private static final String strings[];
}
