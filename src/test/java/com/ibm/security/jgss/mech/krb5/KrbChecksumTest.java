package com.ibm.security.jgss.mech.krb5;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.security.krb5.EncryptionKey;
import java.security.SecureRandom;
import org.junit.jupiter.api.Test;

class KrbChecksumTest {

    @Test
    void aesMicIsAcceptedByPeerAndChangedByteRefused() throws Exception {
        byte[] k = new byte[16];
        new SecureRandom().nextBytes(k);
        EncryptionKey key = new EncryptionKey(k, 17, null); // aes128-cts-hmac-sha1-96
        byte[] header = {0x04, 0x04, 0x00, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                0, 0, 0, 0, 0, 0, 0, 7}; // RFC 4121 MIC header, sequence number 7
        byte[] message = "hello, acceptor".getBytes("UTF-8");

        byte[] mic = new KrbChecksum(header, message, key, 25).computeChecksum();
        assertEquals(12, mic.length);

        // RFC 3961 hmac-sha1-96-aes128 over message | header, as the JDK checks it
        byte[] signed = new byte[message.length + header.length];
        System.arraycopy(message, 0, signed, 0, message.length);
        System.arraycopy(header, 0, signed, message.length, header.length);
        assertTrue(new sun.security.krb5.Checksum(mic, 15).verifyKeyedChecksum(signed, key.impl, 25));

        assertTrue(new KrbChecksum(header, message, key, 25).withComputedChecksum().verifyChecksum(mic));
        message[3] ^= 1;
        assertFalse(new KrbChecksum(header, message, key, 25).withComputedChecksum().verifyChecksum(mic));
    }
}
