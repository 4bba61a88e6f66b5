/*
 * Generates keys with the provider's KeyGenerator and rebuilds them with its SecretKeyFactory,
 * checking lengths, DES parity and round trips through raw-key specs. Further tests require a
 * DESede key whose first and third 8-byte parts differ, a Mars factory that keeps 16 bytes but
 * refuses 10, and a PBKDF2WithHmacSHA256 factory that fails with InvalidKeySpecException.
 */
package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.Provider;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/** KeyGenerator and SecretKeyFactory for the secret-key algorithms and PBKDF2. */
class SecretKeyTest {

    private final Provider p = IBMJCE.getInstance();

    @Test
    void generatesAndConvertsSecretKeys() throws Exception {
        KeyGenerator aes = KeyGenerator.getInstance("AES", p);
        aes.init(256);
        SecretKey k = aes.generateKey();
        // init(256) asks for 256 bits, so the key is 32 bytes; SunJCE encrypting one 16-byte block
        // with it shows it is a plain AES key.
        assertEquals(32, k.getEncoded().length);
        // the JDK's own AES cipher takes the key
        Cipher c = Cipher.getInstance("AES/ECB/NoPadding", "SunJCE");
        c.init(Cipher.ENCRYPT_MODE, k);
        assertEquals(16, c.doFinal(new byte[16]).length);
        assertEquals(k, SecretKeyFactory.getInstance("AES", p)
                .generateSecret(new SecretKeySpec(k.getEncoded(), "AES")));

        // DES keys come out with odd parity in every byte
        for (String alg : new String[] { "DES", "DESede" }) {
            for (byte b : KeyGenerator.getInstance(alg, p).generateKey().getEncoded()) {
                // b & 0xff drops sign extension so bitCount sees only the byte's 8 bits; 0x01 has
                // one set bit, odd, so the count's low bit is 1.
                assertEquals(1, Integer.bitCount(b & 0xff) & 1, alg);
            }
        }
        byte[] raw = new byte[24];
        // The key returned must pass isParityAdjusted from offset 0 even though raw was never
        // parity-adjusted, so the factory sets the parity bits itself.
        SecretKey des3 = SecretKeyFactory.getInstance("DESede", p).generateSecret(new DESedeKeySpec(raw));
        assertTrue(DESedeKeySpec.isParityAdjusted(des3.getEncoded(), 0));

        assertEquals(16, KeyGenerator.getInstance("Blowfish", p).generateKey().getEncoded().length);
        assertEquals(20, KeyGenerator.getInstance("Seal", p).generateKey().getEncoded().length);
        // The HmacSHA256 generator makes a 64-byte key, the SHA-256 block size, not its 32-byte
        // output length.
        assertEquals(64, KeyGenerator.getInstance("HmacSHA256", p).generateKey().getEncoded().length);
        byte[] rc4 = KeyGenerator.getInstance("RC4", p).generateKey().getEncoded();
        assertArrayEquals(rc4, SecretKeyFactory.getInstance("RC4", p)
                .generateSecret(new SecretKeySpec(rc4, "RC4")).getEncoded());
    }

    @Test
    void desedeGeneratorGivesThreeKeysByDefault() throws Exception {
        byte[] k = KeyGenerator.getInstance("DESede", p).generateKey().getEncoded();
        // Bytes 0–7 against 16–23: a key laid out as K1, K2, K1 would match, so a difference shows
        // three separate DES keys.
        assertFalse(Arrays.equals(k, 0, 8, k, 16, 24));
    }

    @Test
    void marsFactoryRefusesKeyOfUnsupportedLength() throws Exception {
        SecretKeyFactory f = SecretKeyFactory.getInstance("Mars", p);
        assertEquals(16, f.generateSecret(new SecretKeySpec(new byte[16], "Mars")).getEncoded().length);
        assertThrows(InvalidKeySpecException.class, () -> f.generateSecret(new SecretKeySpec(new byte[10], "Mars")));
    }

    @Test
    void pbkdf2StopsAtItsHiddenPrfName() throws Exception {
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256", p);
        assertThrows(InvalidKeySpecException.class,
                () -> f.generateSecret(new PBEKeySpec("pw".toCharArray(), new byte[8], 10, 128)));
    }
}
