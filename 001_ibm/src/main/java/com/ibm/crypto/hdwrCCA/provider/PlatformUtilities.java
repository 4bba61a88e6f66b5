package com.ibm.crypto.hdwrCCA.provider;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Platform facts the CCA verbs depend on: on z/OS the verbs take rule keywords and key labels in EBCDIC
 * (code page IBM-1047), elsewhere in ASCII.
 */
final class PlatformUtilities {

    static final Charset CHARSET_ISO_8859_1 = StandardCharsets.ISO_8859_1;
    static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;
    static final Charset CHARSET_IBM_1047 = Charset.forName("IBM1047");

    private static final String OS_NAME = System.getProperty("os.name", "");

    private PlatformUtilities() {
    }

    static boolean isZOS() {
        return OS_NAME.equalsIgnoreCase("z/OS") || OS_NAME.equalsIgnoreCase("OS/390");
    }

    static boolean isLinux() {
        return OS_NAME.equalsIgnoreCase("Linux");
    }

    /** The bytes of a rule keyword or label in the code page of this platform's CCA verbs. */
    static byte[] getBytesPlatform(String text) {
        return text.getBytes(isZOS() ? CHARSET_IBM_1047 : CHARSET_ISO_8859_1);
    }

    /** EBCDIC (IBM-1047) bytes to ASCII (ISO-8859-1) bytes. */
    static byte[] convertBytesETOA(byte[] bytes) {
        return new String(bytes, CHARSET_IBM_1047).getBytes(CHARSET_ISO_8859_1);
    }

    /** ASCII (ISO-8859-1) bytes to EBCDIC (IBM-1047) bytes. */
    static byte[] convertBytesATOE(byte[] bytes) {
        return new String(bytes, CHARSET_ISO_8859_1).getBytes(CHARSET_IBM_1047);
    }

    /** Converts a key label from ASCII to EBCDIC; a key token (it starts with a token-type byte) is left as it is. */
    static byte[] convertBytesIfKeyLabelATOE(byte[] bytes) {
        return isKeyLabel(bytes) ? convertBytesATOE(bytes) : bytes;
    }

    /** Converts a key label from EBCDIC to ASCII; a key token is left as it is. */
    static byte[] convertBytesIfKeyLabelETOA(byte[] bytes) {
        return isKeyLabel(bytes) ? convertBytesETOA(bytes) : bytes;
    }

    /** CCA key tokens start with a token-type byte below 0x20; labels start with a printable character. */
    private static boolean isKeyLabel(byte[] bytes) {
        return bytes != null && bytes.length > 0 && (bytes[0] & 0xff) >= 0x20;
    }
}
