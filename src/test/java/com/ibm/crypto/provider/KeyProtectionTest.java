package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.jupiter.api.Test;

/**
 * Job 6: key protection. A key sealed in a SealedObjectForKeyProtector is read back through the
 * serial-input filter (FilterInstaller, ArrayLengthFilter), which refuses arrays over the limit.
 * Its parameters and the protectors' digests are looked up under hidden names.
 */
class KeyProtectionTest {

    @Test
    void sealedKeyReadsBackThroughTheLengthFilter() throws Exception {
        SecretKey aes = KeyGenerator.getInstance("AES").generateKey();
        SecretKey wrap = KeyGenerator.getInstance("AES").generateKey();
        Cipher enc = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
        enc.init(Cipher.ENCRYPT_MODE, wrap);
        SealedObjectForKeyProtector sealed = new SealedObjectForKeyProtector(aes, enc);
        Cipher dec = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
        dec.init(Cipher.DECRYPT_MODE, wrap, enc.getParameters());
        Key back = sealed.getKey(dec, 1000);
        assertEquals(aes, back);

        // the key's 16-byte array is over a limit of 8
        dec.init(Cipher.DECRYPT_MODE, wrap, enc.getParameters());
        assertThrows(UnrecoverableKeyException.class, () -> sealed.getKey(dec, 8));

        assertThrows(RuntimeException.class, sealed::getParameters);
        assertThrows(NoSuchAlgorithmException.class, () -> new KeyProtector("pw".toCharArray()));
    }
}
