/*
 * Seals a token with the JDK's PBEWithMD5AndTripleDES cipher under a password and checks that
 * KeyProtector unseals it with that password and refuses a different one. It then checks that
 * opening a RACF key ring on this host fails with UnsupportedOperationException and a fixed
 * message.
 */
package com.ibm.crypto.hdwrCCA.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.UnrecoverableKeyException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.junit.jupiter.api.Test;

/** Key protection of the card's key store, and RACF key rings (no z/OS host here). */
class KeyProtectionTest {

    @Test
    void keyProtectorUnsealsTokensAndRacfNeedsZos() throws Exception {
        char[] password = "store password".toCharArray();
        byte[] token = "internal key token".getBytes("US-ASCII");
        // An eight-byte salt and 20 iterations; the spec travels inside
        // SealedTokenForKeyProtector, so KeyProtector is given only the password.
        PBEParameterSpec spec = new PBEParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, 20);
        Cipher cipher = Cipher.getInstance("PBEWithMD5AndTripleDES");
        cipher.init(Cipher.ENCRYPT_MODE,
            SecretKeyFactory.getInstance("PBEWithMD5AndTripleDES").generateSecret(new PBEKeySpec(password)), spec);
        SealedTokenForKeyProtector sealed = new SealedTokenForKeyProtector(cipher.doFinal(token), spec);

        assertArrayEquals(token, new KeyProtector(password).unsealToken(sealed));
        // A wrong password must end in UnrecoverableKeyException instead of returning altered
        // bytes.
        assertThrows(UnrecoverableKeyException.class,
            () -> new KeyProtector("wrong password".toCharArray()).unsealToken(sealed));

        // The constructor itself must throw, before any stream is read.
        UnsupportedOperationException e = assertThrows(UnsupportedOperationException.class,
            () -> new RACFInputStream("USER", "RING", "password".toCharArray()));
        assertEquals("RACF is only supported on z/OS", e.getMessage());
    }
}
