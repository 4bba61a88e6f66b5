package com.ibm.security.jgss.mech.krb5;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.security.krb5.EncryptionKey;
import java.security.SecureRandom;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;
import org.junit.jupiter.api.Test;

class Krb5WrapTokenTest {

    /** A v1 MIC token made for the message is accepted by the peer; a changed message byte is refused. */
    private static void micRoundTrip(EncryptionKey key) throws Exception {
        byte[] msg = "get_mic over this".getBytes("UTF-8");
        Krb5Token2 sender = Krb5Token2.createToken(1, msg, 0, msg.length, new MessageProp(0, false), 5, true, key);
        byte[] token = sender.wrapToken();

        Krb5Token2 got = (Krb5Token2) Krb5Token2.createToken(2, token, 0, token.length,
                new MessageProp(0, false), 0, false, key).duplicate(); // the acceptor
        assertEquals(5, got.getSequenceNumber());
        got.update(msg, 0, msg.length);

        msg[1] ^= 1;
        GSSException e = assertThrows(GSSException.class, () -> got.update(msg, 0, msg.length));
        assertEquals(GSSException.BAD_MIC, e.getMajor());
    }

    @Test
    void des3AndRc4HmacMicTokens() throws Exception {
        SecureRandom rnd = new SecureRandom();
        byte[] des3 = new byte[24];
        rnd.nextBytes(des3);
        micRoundTrip(new EncryptionKey(des3, 16, null)); // des3-cbc-sha1-kd
        byte[] rc4 = new byte[16];
        rnd.nextBytes(rc4);
        micRoundTrip(new EncryptionKey(rc4, 23, null)); // rc4-hmac
    }

    /** A v1 DES3 wrap token (sealed) made here is unwrapped by the peer; a changed byte is refused. */
    @Test
    void des3WrapToken() throws Exception {
        byte[] des3 = new byte[24];
        new SecureRandom().nextBytes(des3);
        EncryptionKey key = new EncryptionKey(des3, 16, null);
        byte[] msg = "wrap this message".getBytes("UTF-8");
        byte[] token = WrapToken.create(1, msg, 0, msg.length, new MessageProp(0, true), 7, true, key).wrapToken();

        MessageProp prop = new MessageProp(0, false);
        WrapToken got = (WrapToken) WrapToken.create(2, token, 0, token.length, prop, 0, false, key).duplicate();
        assertArrayEquals(msg, got.getTokenBytes());
        assertEquals(7, got.getSequenceNumber());
        assertTrue(prop.getPrivacy());

        token[token.length - 3] ^= 1;
        GSSException e = assertThrows(GSSException.class,
                () -> WrapToken.create(2, token, 0, token.length, new MessageProp(0, false), 0, false, key).duplicate());
        assertEquals(GSSException.BAD_MIC, e.getMajor());
    }
}
