/*
 * Supplies a fixed algorithm name to PBKDF2Base, which does the key derivation. The name is built
 * once when the class loads, and every instance passes that same interned string.
 */
package com.ibm.crypto.provider;

public final class PBKDF2Core$HmacSHA512 extends PBKDF2Base
{

    public PBKDF2Core$HmacSHA512()
    {
        super(algorithm);
    }

    private static final String algorithm;

    // Decodes the XOR-masked algorithm name
    static 
    {
        char ac[] = "".toCharArray();
        int j = ac.length;
        int i1 = j;
        char ac1[] = ac;
        // Each char is XORed with one of five masks chosen by its position mod 5, so position 6
        // uses 44. The result is interned and stored once.
        for(int i = 0; i1 > i; i++)
        {
            int mask;
            switch(i % 5)
            {
            case 0:
                mask = 30;
                break;

            case 1:
                mask = 44;
                break;

            case 2:
                mask = 52;
                break;

            case 3:
                mask = 8;
                break;

            default:
                mask = 40;
                break;
            }
            ac1[i] = (char)(ac1[i] ^ mask);
        }

        algorithm = (new String(ac1)).intern();
    }
}
