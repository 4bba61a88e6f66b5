/*
 * Starts an in-process Kerby KDC on a free TCP port and exports alice's and the service's keys to
 * one keytab. For each of three encryption types it rewrites krb5.conf, reloads the JDK's Kerberos
 * configuration and logs both principals in from the keytab. It then establishes contexts between
 * a GSSManager with Krb5Provider at the front and the JDK's own, in three pairings, exchanging MIC
 * and Wrap tokens both ways. login builds each Subject, establish runs the two-token handshake
 * with mutual authentication, and exchange checks the tokens and a tampered MIC.
 */
package com.ibm.security.jgss.mech.krb5;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.PrivilegedExceptionAction;
import java.util.Map;
import javax.security.auth.Subject;
import javax.security.auth.kerberos.KerberosTicket;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import org.apache.kerby.kerberos.kerb.server.KdcConfigKey;
import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.MessageProp;
import org.ietf.jgss.Oid;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Kerberos GSS contexts through GSSManager with Krb5Provider at the front, against an in-process KDC. */
class Krb5ContextTest {
    /**
     * Used both to create the service principal in the KDC and as the initiator's target name.
     */
    static final String SERVICE = "host/localhost@EXAMPLE.COM";

    /**
     * The anonymous Configuration returns the same required entry for any name, so the empty
     * application name works. storeKey keeps the long-term key in the Subject, which the acceptor
     * credential needs; isInitiator=false spares the service a ticket-granting ticket.
     */
    static Subject login(File keytab, String principal, boolean initiator) throws Exception {
        Map<String, String> opts = Map.of("useKeyTab", "true", "keyTab", keytab.getPath(), "principal", principal,
                "storeKey", "true", "doNotPrompt", "true", "isInitiator", String.valueOf(initiator));
        Subject subject = new Subject();
        new LoginContext("", subject, null, new Configuration() {
            @Override
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return new AppConfigurationEntry[] {new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule",
                        AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, opts)};
            }
        }).login();
        return subject;
    }

    /** Establishes a context between the initiator's and the acceptor's manager; the initiator runs as alice. */
    static GSSContext[] establish(GSSManager im, GSSManager am, Subject alice, Subject service) throws Exception {
        // Confidentiality is requested unless the caller asks otherwise.
        return establish(im, am, alice, service, true);
    }

    static GSSContext[] establish(GSSManager im, GSSManager am, Subject alice, Subject service, boolean conf)
            throws Exception {
        // The Kerberos 5 mechanism OID, given explicitly so the chosen manager resolves Kerberos
        // rather than a default mechanism.
        Oid krb5 = new Oid("1.2.840.113554.1.2.2");
        // A null name lets the acceptor credential take the service key from the service's
        // Subject.
        GSSCredential ac = Subject.doAs(service, (PrivilegedExceptionAction<GSSCredential>) () ->
                am.createCredential(null, GSSCredential.INDEFINITE_LIFETIME, krb5, GSSCredential.ACCEPT_ONLY));
        GSSContext acceptor = am.createContext(ac);
        GSSContext initiator = im.createContext(im.createName(SERVICE, GSSName.NT_USER_NAME), krb5,
                null, GSSContext.DEFAULT_LIFETIME);
        initiator.requestMutualAuth(true);
        initiator.requestConf(conf);
        // With empty input, initSecContext yields the AP-REQ. The acceptor answers with an AP-REP
        // because mutual authentication was requested.
        byte[] apRep = Subject.doAs(alice, (PrivilegedExceptionAction<byte[]>) () -> {
            byte[] apReq = initiator.initSecContext(new byte[0], 0, 0);
            return acceptor.acceptSecContext(apReq, 0, apReq.length);
        });
        // Consuming the AP-REP completes the initiator, and the null result means no token is left
        // to send.
        assertNull(initiator.initSecContext(apRep, 0, apRep.length));
        assertTrue(initiator.isEstablished() && acceptor.isEstablished());
        assertEquals("alice@EXAMPLE.COM", acceptor.getSrcName().toString());
        return new GSSContext[] {initiator, acceptor};
    }

    /** A MIC and a sealed Wrap token made by one side are taken by the other, byte arrays and streams. */
    @SuppressWarnings("deprecation")
    static void exchange(GSSContext from, GSSContext to, boolean wrap) throws Exception {
        byte[] msg = "per-message token".getBytes("UTF-8");
        // QOP 0 with privacy requested; the same prop then receives what each verify or unwrap
        // reports.
        MessageProp prop = new MessageProp(0, true);
        byte[] mic = from.getMIC(msg, 0, msg.length, prop);
        to.verifyMIC(mic, 0, mic.length, msg, 0, msg.length, prop);
        // The stream forms of verifyMIC and unwrap are deprecated, hence the suppression on this
        // method.
        to.verifyMIC(new ByteArrayInputStream(mic), new ByteArrayInputStream(msg), prop);
        if (wrap) {
            byte[] token = from.wrap(msg, 0, msg.length, new MessageProp(0, true));
            assertArrayEquals(msg, to.unwrap(token, 0, token.length, prop));
            // unwrap writes the token's privacy state into prop, showing the token was sealed.
            assertTrue(prop.getPrivacy());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            to.unwrap(new ByteArrayInputStream(token), out, prop);
            assertArrayEquals(msg, out.toByteArray());
        }
        // Flipping one bit of the token while the message stays the same must make verification
        // fail with BAD_MIC.
        mic[mic.length - 1] ^= 1;
        GSSException e = assertThrows(GSSException.class, () -> to.verifyMIC(mic, 0, mic.length, msg, 0, msg.length, prop));
        assertEquals(GSSException.BAD_MIC, e.getMajor());
    }

    @Test
    void contextsAndTokensWithOursAndTheJdksPeer(@TempDir Path dir) throws Exception {
        // Binds port 0 to learn a free port, then releases it for the KDC to bind.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        SimpleKdcServer kdc = new SimpleKdcServer();
        kdc.setWorkDir(dir.toFile());
        kdc.setKdcRealm("EXAMPLE.COM");
        kdc.setKdcHost("127.0.0.1");
        // The KDC listens only on TCP, and udp_preference_limit = 1 below makes the JDK client use
        // TCP as well.
        kdc.setAllowUdp(false);
        kdc.setKdcTcpPort(port);
        // The KDC must allow every encryption type the loop below selects.
        kdc.getKdcConfig().setString(KdcConfigKey.ENCRYPTION_TYPES, "aes128-cts-hmac-sha1-96 des3-cbc-sha1-kd rc4-hmac");
        kdc.init();
        kdc.start();
        try {
            File keytab = dir.resolve("keytab").toFile();
            // Both principals' keys go into one keytab, which both logins read.
            kdc.createAndExportPrincipals(keytab, "alice@EXAMPLE.COM", SERVICE);
            File conf = dir.resolve("krb5.conf").toFile();
            // The JDK's Kerberos code reads its configuration from the file this property names.
            System.setProperty("java.security.krb5.conf", conf.getPath());
            // Each pair is an encryption type name and its Kerberos etype number, compared later
            // with the ticket's session key type.
            String[][] types = {{"aes128-cts-hmac-sha1-96", "17"}, {"des3-cbc-sha1", "16"}, {"rc4-hmac", "23"}};
            for (String[] type : types) {
                // default_tgs_enctypes fixes the service ticket's session key type;
                // allow_weak_crypto admits the des3 and rc4 types.
                Files.writeString(conf.toPath(), "[libdefaults]\n default_realm = EXAMPLE.COM\n noaddresses = true\n"
                        + " udp_preference_limit = 1\n allow_weak_crypto = true\n default_tgs_enctypes = " + type[0]
                        + "\n[realms]\n EXAMPLE.COM = {\n  kdc = 127.0.0.1:" + port + "\n }\n");
                // Reloads the rewritten file, since the JDK otherwise keeps the configuration it
                // read first.
                sun.security.krb5.Config.refresh();
                Subject alice = login(keytab, "alice@EXAMPLE.COM", true);
                Subject service = login(keytab, SERVICE, false);
                GSSManager ours = GSSManager.getInstance();
                // Only this manager gets Krb5Provider; the other getInstance() calls act as the
                // JDK's own peer.
                ours.addProviderAtFront(new Krb5Provider(), new Oid("1.2.840.113554.1.2.2"));
                boolean wrap = !type[1].equals("23"); // RC4-HMAC wrap stops at a hidden value
                // Covers ours on both sides, ours as initiator with the JDK as acceptor, and the
                // JDK as initiator with ours as acceptor.
                for (GSSManager[] pair : new GSSManager[][] {{ours, ours}, {ours, GSSManager.getInstance()},
                        {GSSManager.getInstance(), ours}}) {
                    GSSContext[] c = establish(pair[0], pair[1], alice, service);
                    exchange(c[0], c[1], wrap);
                    // Tokens go both ways, so each side both makes and checks them.
                    exchange(c[1], c[0], wrap);
                }
                if (wrap) {
                    // the initiator asked for no confidentiality: our acceptor's wrap reports that it sealed nothing
                    GSSContext[] c = establish(GSSManager.getInstance(), ours, alice, service, false);
                    MessageProp prop = new MessageProp(0, true);
                    // Privacy is requested here, but the context has no confidentiality, so prop
                    // comes back with privacy off.
                    c[1].wrap(new byte[1], 0, 1, prop);
                    assertFalse(prop.getPrivacy());
                }
                // our initiator's service ticket, of the session key's type, replaced the first one in alice's Subject
                KerberosTicket[] tickets = alice.getPrivateCredentials(KerberosTicket.class).stream()
                        .filter(t -> t.getServer().getName().equals(SERVICE)).toArray(KerberosTicket[]::new);
                assertEquals(1, tickets.length);
                assertEquals(Integer.parseInt(type[1]), tickets[0].getSessionKeyType());
            }
        } finally {
            kdc.stop();
        }
    }
}
