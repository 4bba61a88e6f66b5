/*
 * Carries an ASN.1 error code through KrbException, always paired with the one fixed message that
 * the static initializer builds once for the class.
 */
package com.ibm.security.krb5;

/**
 * This exception class is for DER encode/decode failure.
 */

public class Asn1Exception extends KrbException {
    /**
     * A fixed serialVersionUID keeps the serialized class identity stable across recompiles.
     */
    private static final long serialVersionUID = -1976048972908891791L;
    private static final String message;

    static {
        message = decode("");
    }

    // Reverses the per-character XOR obfuscation of the message string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * The code is passed to KrbException unchanged, so instances differ only by code, never by
     * message.
     */
    public Asn1Exception(int asn1ErrCode) {
        super(message, asn1ErrCode);
    }
}
