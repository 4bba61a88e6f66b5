package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.jupiter.api.Test;

/**
 * Key protection. A key is sealed in a SealedObjectForKeyProtector; reading it back installs the
 * serial-input filter (FilterInstaller, ArrayLengthFilter), whose class stops at the hidden name of its
 * filter property. The sealed parameters and the protectors' digests are looked up under hidden names.
 */
class KeyProtectionTest {

    @Test
    void sealedKeyStopsAtTheHiddenFilterProperty() throws Exception {
        SecretKey aes = KeyGenerator.getInstance("AES").generateKey();
        SecretKey wrap = KeyGenerator.getInstance("AES").generateKey();
        Cipher enc = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
        enc.init(Cipher.ENCRYPT_MODE, wrap);
        SealedObjectForKeyProtector sealed = new SealedObjectForKeyProtector(aes, enc);
        assertEquals(aes, sealed.getObject(wrap));

        Cipher dec = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
        dec.init(Cipher.DECRYPT_MODE, wrap, enc.getParameters());
        Throwable stop = assertThrows(ExceptionInInitializerError.class, () -> sealed.getKey(dec, 1000));
        assertEquals(IllegalArgumentException.class, stop.getCause().getClass());

        assertThrows(RuntimeException.class, sealed::getParameters);
        assertThrows(NoSuchAlgorithmException.class, () -> new KeyProtector("pw".toCharArray()));
    }
}
