/*
 * Starts an in-process Kerby KDC on a free TCP port and points the JDK's Kerberos config at it. It
 * then sends an AS-REQ built by KrbAsReq over a plain socket and decrypts the AS-REP with the same
 * password-derived key. The reply's client name, nonce and flag show that the KDC accepted the
 * encoded request.
 */
package com.ibm.security.krb5;

import static org.junit.jupiter.api.Assertions.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KrbAsReqTest {

    @Test
    void asReqGetsAsRepFromKdc(@TempDir Path dir) throws Exception {
        int port;
        // Binding port 0 asks the OS for a free port; the socket is closed at once so the KDC can
        // bind that port next.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        SimpleKdcServer kdc = new SimpleKdcServer();
        kdc.setWorkDir(dir.toFile());
        kdc.setKdcRealm("EXAMPLE.COM");
        kdc.setKdcHost("127.0.0.1");
        kdc.setAllowUdp(false);
        kdc.setKdcTcpPort(port);
        kdc.init();
        kdc.start();
        try {
            kdc.createPrincipal("alice@EXAMPLE.COM", "secret");
            File conf = dir.resolve("krb5.conf").toFile();
            // Written before Config.refresh below, so the JDK's Kerberos code sees the realm and
            // its KDC through the file that the system property names.
            Files.writeString(conf.toPath(), "[libdefaults]\n default_realm = EXAMPLE.COM\n noaddresses = true\n"
                    + "[realms]\n EXAMPLE.COM = {\n  kdc = 127.0.0.1:" + port + "\n }\n");
            System.setProperty("java.security.krb5.conf", conf.getPath());
            sun.security.krb5.Config.refresh();

            PrincipalName cname = new PrincipalName("alice@EXAMPLE.COM");
            // The salt is the realm followed by the principal name, so the derived key matches the
            // one the KDC holds for alice's password.
            EncryptionKey key = new EncryptionKey(new sun.security.krb5.EncryptionKey("secret".toCharArray(),
                    "EXAMPLE.COMalice", "aes128-cts-hmac-sha1-96"));
            KDCOptions options = new KDCOptions();
            options.set(1, true); // forwardable
            byte[] req = new KrbAsReq(key, options, cname, null, null, null, null, new int[] {17}, null).encode();

            byte[] rep;
            try (Socket sock = new Socket("127.0.0.1", port)) {
                DataOutputStream out = new DataOutputStream(sock.getOutputStream());
                // Kerberos over TCP frames each message with a four-byte big-endian length, which
                // writeInt and readInt provide.
                out.writeInt(req.length);
                out.write(req);
                out.flush();
                DataInputStream in = new DataInputStream(sock.getInputStream());
                rep = new byte[in.readInt()];
                in.readFully(rep);
            }
            sun.security.krb5.internal.ASRep asRep = new sun.security.krb5.internal.ASRep(rep);
            assertEquals("alice@EXAMPLE.COM", asRep.cname.toString());
            byte[] enc = asRep.encPart.decrypt(key.impl, 3);
            // the KDC echoes the request's nonce in the enc-part
            sun.security.krb5.internal.EncASRepPart part = new sun.security.krb5.internal.EncASRepPart(
                    new sun.security.util.DerValue(asRep.encPart.reset(enc)));
            assertEquals(new sun.security.krb5.internal.ASReq(req).reqBody.getNonce(), part.nonce);
            // The reply flag at the same index as the option set on the request must be on.
            assertTrue(part.flags.get(1));
        } finally {
            // The KDC is stopped in finally so that a failed assertion does not leave its port
            // bound.
            kdc.stop();
        }
    }
}
