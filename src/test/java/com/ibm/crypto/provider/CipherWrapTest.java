/*
 * Wraps a 20-byte HmacSHA256 key under a 16-byte AES key with the provider's "AES" cipher and
 * requires the same bytes as SunJCE's AES/ECB/PKCS5Padding wrap; it then unwraps them with the
 * same cipher and compares the algorithm name and key bytes.
 */
package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/** Wrap and unwrap of a secret key through a cipher of this provider (ConstructKeys rebuilds it). */
class CipherWrapTest {

    @Test
    void secretKeyWrapsAsTheJdkAndUnwraps() throws Exception {
        SecretKeySpec kek = new SecretKeySpec(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 }, "AES");
        SecretKeySpec mac = new SecretKeySpec("twenty-byte-mac-key!".getBytes(), "HmacSHA256");
        Cipher c = Cipher.getInstance("AES", IBMJCE.getInstance());
        c.init(Cipher.WRAP_MODE, kek);
        byte[] wrapped = c.wrap(mac);
        // The explicit ECB/PKCS5Padding transformation pins what the provider's bare "AES" must
        // produce: 20 key bytes pad to two 16-byte blocks, so both wraps are 32 bytes.
        Cipher jdk = Cipher.getInstance("AES/ECB/PKCS5Padding", "SunJCE");
        jdk.init(Cipher.WRAP_MODE, kek);
        assertArrayEquals(jdk.wrap(mac), wrapped);
        c.init(Cipher.UNWRAP_MODE, kek);
        Key k = c.unwrap(wrapped, "HmacSHA256", Cipher.SECRET_KEY);
        assertEquals("HmacSHA256", k.getAlgorithm());
        assertArrayEquals(mac.getEncoded(), k.getEncoded());
    }
}
