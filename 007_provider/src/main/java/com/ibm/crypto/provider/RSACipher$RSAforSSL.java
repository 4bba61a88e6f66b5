/*
 * Presets RSACipher's padding name to a string built in the static initializer and inherits all
 * other behaviour; the name is interned so the parent's == checks on paddingName can match it.
 */
package com.ibm.crypto.provider;

public final class RSACipher$RSAforSSL extends RSACipher {

    private static final String algorithmName;
    static
    {
        // the name is stored XOR-obfuscated with a five-character key
        char[] chars = "".toCharArray();
        // Each character is XORed with one of five values chosen by its index mod 5, so index 7
        // uses 74.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        algorithmName = new String(chars).intern();
    }

    public RSACipher$RSAforSSL() {
        super(algorithmName);
    }
}
