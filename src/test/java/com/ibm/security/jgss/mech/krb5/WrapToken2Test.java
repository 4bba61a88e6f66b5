package com.ibm.security.jgss.mech.krb5;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.security.krb5.EncryptionKey;
import java.security.SecureRandom;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;
import org.junit.jupiter.api.Test;

class WrapToken2Test {

    private static byte[] unwrap(byte[] token, EncryptionKey key) throws GSSException {
        WrapToken2 got = (WrapToken2) new WrapToken2(2, token, 0, token.length, new MessageProp(0, false), 0,
                false, key, null).decode();
        assertEquals(9, got.getSequenceNumber());
        return got.getPayload();
    }

    @Test
    void rfc4121WrapSealedAndSignedReachTheAcceptor() throws Exception {
        byte[] k = new byte[16];
        new SecureRandom().nextBytes(k);
        EncryptionKey key = new EncryptionKey(k, 17, null); // aes128-cts-hmac-sha1-96
        byte[] msg = "wrap me".getBytes("UTF-8");

        for (boolean seal : new boolean[] {false, true}) {
            byte[] token = new WrapToken2(1, msg, 0, msg.length, new MessageProp(0, seal), 9, true, key, null).encode();
            assertEquals(0x05, token[0]);
            assertEquals(seal ? 2 : 0, token[2] & 2);
            assertArrayEquals(msg, unwrap(token, key));

            token[token.length - 1] ^= 1;
            assertThrows(GSSException.class, () -> unwrap(token, key));
        }
    }
}
