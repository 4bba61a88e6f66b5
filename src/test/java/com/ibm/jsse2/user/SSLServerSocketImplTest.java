/*
 * Issues a self-signed RSA certificate and uses it as both key and trust material on each side. A
 * Jsse2Provider server socket that requires client authentication accepts three connections on a
 * background task, one per client call. JDK clients check that TLS 1.3 and TLS 1.2 both negotiate
 * and echo the client's subject, and that a client trusting only the default store fails its
 * handshake. A second test checks that the provider, once inserted first, becomes the default for
 * "TLS".
 */
package com.ibm.jsse2.user;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

import com.ibm.jsse2.Jsse2Provider;

// A user's view: the server socket comes from the provider's SSLContext, the clients are the JDK's.
class SSLServerSocketImplTest {

    /**
     * A TLS 1.2 suite whose RSA authentication matches the RSA key below.
     */
    private static final String SUITE = "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256";

    @Test
    void providerServerSocketServesTls13And12() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair pair = kpg.generateKeyPair();
        X500Name name = new X500Name("CN=localhost");
        long now = System.currentTimeMillis();
        // Issuer and subject are the same name and the key signs its own certificate, valid from
        // one minute ago to one hour ahead.
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, new Date(now - 60000), new Date(now + 3600000), name, pair.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        // The one store serves both as key store and trust store, so each side trusts the
        // certificate the other presents.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("k", pair.getPrivate(), "pw".toCharArray(), new X509Certificate[] { cert });
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "pw".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX");
        tmf.init(ks);

        // Passing the provider instance directly means it need not be installed in Security.
        SSLContext ctx = SSLContext.getInstance("TLS", new Jsse2Provider());
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Port 0 picks a free port, and binding to loopback keeps the test off external
        // interfaces.
        try (SSLServerSocket server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(0, 1,
                InetAddress.getLoopbackAddress())) {
            assertEquals("com.ibm.jsse2.SSLServerSocketImpl", server.getClass().getName());
            // One suite per protocol version, so each ping's expected suite follows from the
            // protocol it enables.
            server.setEnabledCipherSuites(new String[] { "TLS_AES_128_GCM_SHA256", SUITE });
            // Without this the server would not ask for a client certificate, and getPeerPrincipal
            // would throw instead of naming the client.
            server.setNeedClientAuth(true);
            // Runs on a pool thread so the main thread can connect, and it accepts exactly as many
            // connections as there are pings.
            CompletableFuture<Void> served = CompletableFuture.runAsync(() -> {
                for (int i = 0; i < 3; i++) {
                    try (Socket s = server.accept()) {
                        // Reading the first line drives the server side of the handshake.
                        String line = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8)).readLine();
                        new PrintWriter(s.getOutputStream(), true, UTF_8).println("pong " + line + " "
                                + ((SSLSocket) s).getSession().getPeerPrincipal().getName());
                    } catch (IOException e) {
                        // the untrusting client ends its connection in the handshake
                    }
                }
            });

            SSLContext client = SSLContext.getInstance("TLS");
            // The client reuses the same key managers, so the principal it presents is
            // CN=localhost.
            client.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            int port = server.getLocalPort();
            // the client had to present its certificate (client authentication required) and gets it back
            assertEquals("pong ping CN=localhost TLSv1.3 TLS_AES_128_GCM_SHA256", ping(client, port, "TLSv1.3"));
            assertEquals("pong ping CN=localhost TLSv1.2 " + SUITE, ping(client, port, "TLSv1.2"));
            SSLContext untrusting = SSLContext.getInstance("TLS");
            // Null managers fall back to the JDK defaults, whose trust store lacks this
            // self-signed certificate.
            untrusting.init(null, null, null);
            assertThrows(SSLHandshakeException.class, () -> ping(untrusting, port, "TLSv1.3"));
            // Waits for all three connections to be served and surfaces any failure in the server
            // loop, giving up after 20 seconds.
            served.get(20, TimeUnit.SECONDS);
        }
    }

    @Test
    void tlsContextWithProviderInstalledFirst() throws Exception {
        // Position 1 is the highest preference, so getInstance("TLS") resolves to this provider.
        Security.insertProviderAt(new Jsse2Provider(), 1);
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, null);
            assertEquals("Jsse2", ctx.getProvider().getName());
        } finally {
            // Removal in finally keeps later tests from picking up this provider by default.
            Security.removeProvider("Jsse2");
        }
    }

    private static String ping(SSLContext client, int port, String protocol) throws IOException {
        try (SSLSocket s = (SSLSocket) client.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), port)) {
            // Bounds the read so a stalled server fails the test instead of hanging it.
            s.setSoTimeout(20000);
            // Enabling only one protocol forces the negotiated version.
            s.setEnabledProtocols(new String[] { protocol });
            // The first write starts the handshake, so a trust failure surfaces here as
            // SSLHandshakeException.
            s.getOutputStream().write("ping\n".getBytes(UTF_8));
            String reply = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8)).readLine();
            // For the TLS 1.3 call the result reads "pong ping CN=localhost TLSv1.3
            // TLS_AES_128_GCM_SHA256".
            return reply + " " + s.getSession().getProtocol() + " " + s.getSession().getCipherSuite();
        }
    }
}
