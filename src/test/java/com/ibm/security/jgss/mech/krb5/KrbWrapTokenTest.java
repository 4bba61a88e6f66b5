package com.ibm.security.jgss.mech.krb5;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.security.krb5.EncryptionKey;
import java.security.SecureRandom;
import java.util.Arrays;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;
import org.junit.jupiter.api.Test;

class KrbWrapTokenTest {

    @Test
    void rfc4121MicMadeByInitiatorIsVerifiedByAcceptor() throws Exception {
        byte[] k = new byte[32];
        new SecureRandom().nextBytes(k);
        EncryptionKey key = new EncryptionKey(k, 18, null); // aes256-cts-hmac-sha1-96
        byte[] msg = "per-message token".getBytes("UTF-8");

        byte[] token = new KrbWrapToken(1, msg, 0, msg.length, new MessageProp(0, false), 7, true, key, null).wrap();
        assertArrayEquals(new byte[] {4, 4, 0, -1, -1, -1, -1, -1, 0, 0, 0, 0, 0, 0, 0, 7},
                Arrays.copyOf(token, 16));
        assertEquals(16 + 12, token.length);
        // the JDK checks the checksum: hmac-sha1-96-aes256 over message | header, key usage 25
        byte[] signed = Arrays.copyOf(msg, msg.length + 16);
        System.arraycopy(token, 0, signed, msg.length, 16);
        assertTrue(new sun.security.krb5.Checksum(Arrays.copyOfRange(token, 16, 28), 16)
                .verifyKeyedChecksum(signed, key.impl, 25));

        KrbWrapToken parsed = (KrbWrapToken) new KrbWrapToken(2, token, 0, token.length,
                new MessageProp(0, false), 0, false, key, null).unwrap();
        assertEquals(7, parsed.getSequenceNumber());
        parsed.verifyMic(msg, 0, msg.length);

        msg[0] ^= 1;
        GSSException e = assertThrows(GSSException.class, () -> parsed.verifyMic(msg, 0, msg.length));
        assertEquals(GSSException.BAD_MIC, e.getMajor());
    }
}
