/*
 * Checks the provider's MD4 against three known digests: empty input, "abc", and 80 digits fed in
 * two updates.
 */
package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

/** MessageDigest MD4 through the provider (RFC 1320 test suite). */
class MD4Test {

    @Test
    void digestsTheRfc1320Vectors() throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD4", IBMJCE.getInstance());
        assertEquals("31d6cfe0d16ae931b73c59d7e0c089c0", hex(md.digest(new byte[0])));
        assertEquals("a448017aaf21d8525fc10ae87aa6729d", hex(md.digest(bytes("abc"))));
        // Splitting the 80 characters into 50 and 30 makes the 64-byte block boundary fall inside
        // the second update, so input buffered across calls is covered.
        md.update(bytes("12345678901234567890123456789012345678901234567890"));
        md.update(bytes("123456789012345678901234567890"));
        assertEquals("e33b4ddc9c38f2199c3e7b164fcc0536", hex(md.digest()));
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static String hex(byte[] b) {
        return HexFormat.of().formatHex(b);
    }
}
