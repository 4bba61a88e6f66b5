/*
 * Reports, as a privileged action, whether a system property is set to true; its name is decoded
 * once when the class loads.
 */
package com.ibm.crypto.provider;

import java.security.PrivilegedAction;

final class BooleanPropertyAction implements PrivilegedAction<Boolean> {

    @Override
    public Boolean run() {
        // Boolean.getBoolean gives true only when the property exists and equals "true", ignoring
        // case; an absent property or any other value gives false.
        return Boolean.getBoolean(propertyName);
    }

    private static final String propertyName;
    static {
        int xorMod, decodedInt;
        String encodedStr = "";
        char[] encodedCharArr = encodedStr.toCharArray();
        for (int i = 0, len = encodedCharArr.length; i < len; i++) {
            // Each char is XORed in place with one of five keys, chosen by its index mod 5.
            switch (i % 5) {
            case 0:
                xorMod = 82;
                break;
            case 1:
                xorMod = 85;
                break;
            case 2:
                xorMod = 74;
                break;
            case 3:
                xorMod = 105;
                break;
            default:
                xorMod = 19;
                break;
            }
            decodedInt = encodedCharArr[i] ^ xorMod;
            encodedCharArr[i] = (char) decodedInt;
        }
        propertyName = (new String(encodedCharArr)).intern();
    }

}
