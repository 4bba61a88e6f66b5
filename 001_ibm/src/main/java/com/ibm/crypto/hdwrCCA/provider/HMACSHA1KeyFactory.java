/*
 * Sets up a key factory by handing one entry of a class-wide string table to BaseKeyFactory, and
 * traces construction when a debug logger exists. The static initializer fills that table, the
 * logger, the class name and algorithmName before any instance can be built. This lets the
 * constructor index strings without further checks.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

/**
 * This class represents an HMAC-SHA1 key factory.
 */
public final class HMACSHA1KeyFactory
    extends BaseKeyFactory 
{
    
    private static Debug debug;
    private static String className;
    private static final String algorithmName;
    private static final String[] strings;

    /**
     * Constructor
     */
    public HMACSHA1KeyFactory()
    {
        super(strings[4]);
        // Tracing happens only when the static initializer obtained a non-null logger from
        // Debug.getInstance.
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, strings[3]);
        }
    }
    
    // Decodes the string table of this class.
    static {
        // Each decoded chunk takes the next of these five slots in order.
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '2';
        int position = -1;
        int seed = 5;
        boolean lastPart = false;
        for (;;) {
            position++;
            if (encoded.isEmpty()) break;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters. For example, index 9 takes case 2, mask
                // 97, so with seed 5 that character is XORed with 5 ^ 97 = 100.
                switch (index % 7) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 104;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk. If still inside the text, the character found there gives the
            // next chunk's length.
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // Switches once to a second part with its own starting length and seed. Setting
            // lastPart makes the loop stop when that part runs out.
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0012';
            position = -1;
            seed = 33;
            lastPart = true;
        }
        strings = decoded;
        algorithmName = strings[2];
        debug = Debug.getInstance(strings[1]);
        className = strings[0];
    }
}
