/*
 * Checks that the handshake transcript digest equals a JDK digest of the same bytes, for one TLS
 * 1.2 suite and one TLS 1.3 suite. The transcript helper feeds the first message before the digest
 * is selected and queues the second afterwards. Both the bytes seen before selection and the
 * queued bytes must therefore end up in the hash.
 */
package com.ibm.jsse2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.jupiter.api.Test;

class HandshakeDigestTest {

    private static final byte[] HELLO = "client hello".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] REPLY = "server hello".getBytes(StandardCharsets.US_ASCII);

    private static byte[] transcript(ProtocolVersion version, String suite) {
        HandshakeDigest digest = new HandshakeDigest();
        digest.update(HELLO, 0, HELLO.length);
        digest.selectDigest(version, CipherSuite.fromNames(new String[] { suite }).get(0));
        digest.queueUpdate(REPLY);
        digest.flushAll();
        return digest.computeDigest();
    }

    @Test
    void transcriptHashEqualsTheJdkDigest() throws Exception {
        for (String[] c : new String[][] { { "TLSv1.2", "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256", "SHA-256" },
                { "TLSv1.3", "TLS_AES_256_GCM_SHA384", "SHA-384" } }) {
            // The JDK digest named for the suite's hash, taken over both messages in order.
            MessageDigest md = MessageDigest.getInstance(c[2]);
            md.update(HELLO);
            assertArrayEquals(md.digest(REPLY),
                    transcript(ProtocolVersion.fromNames(new String[] { c[0] }).get(0), c[1]), c[0]);
        }
    }
}
