package com.ibm.security.jgss.mech.krb5;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.security.krb5.Credentials;
import com.ibm.security.krb5.internal.APOptions;
import java.security.SecureRandom;
import java.util.Arrays;
import org.ietf.jgss.GSSException;
import org.junit.jupiter.api.Test;
import sun.security.krb5.EncryptedData;
import sun.security.krb5.EncryptionKey;
import sun.security.krb5.PrincipalName;
import sun.security.krb5.internal.KerberosTime;
import sun.security.krb5.internal.Ticket;
import sun.security.krb5.internal.TicketFlags;

class Krb5TokenTest {

    @Test
    void apReqCarriesGssChecksumAndParsesBack() throws Exception {
        byte[] k = new byte[16];
        new SecureRandom().nextBytes(k);
        EncryptionKey session = new EncryptionKey(k, 17, null);
        PrincipalName client = new PrincipalName("alice@EXAMPLE.COM");
        PrincipalName server = new PrincipalName("host/srv.example.com@EXAMPLE.COM");
        Ticket ticket = new Ticket(server, new EncryptedData(17, 1, new byte[48]));
        KerberosTime now = KerberosTime.now();
        Credentials creds = new Credentials(new sun.security.krb5.Credentials(ticket, client, null, server, null,
                session, new TicketFlags(), now, now, new KerberosTime(now.getTime() + 3600_000), null, null));

        int flags = 0x3e; // mutual, replay, sequence, conf, integ
        byte[] raw = new Krb5Token(1, new APOptions(), creds, 42, null, flags, null, null).wrapToken();
        assertArrayEquals(Krb5Token.AP_REQ_ID, Arrays.copyOf(raw, 2));

        // the acceptor's side: the authenticator holds the 0x8003 checksum
        sun.security.krb5.internal.APReq req =
                new sun.security.krb5.internal.APReq(Arrays.copyOfRange(raw, 2, raw.length));
        byte[] plain = req.authenticator.decrypt(session, 11);
        sun.security.krb5.internal.Authenticator auth =
                new sun.security.krb5.internal.Authenticator(req.authenticator.reset(plain));
        assertEquals(42, auth.getSeqNumber().intValue());
        assertEquals(Krb5Token.CHECKSUM_TYPE, auth.getChecksum().getType());
        byte[] cksum = auth.getChecksum().getBytes();
        assertEquals(Krb5Token.TOKEN_HEADER_LENGTH, cksum.length);

        // a framed version 2 token duplicates into a parsed AP-REQ token
        byte[] framed = new Krb5Token(2, raw, 0, raw.length).asn1Wrap(raw);
        byte[] inner = Krb5TokenBase.unwrapToken(framed, 0, framed.length);
        Krb5Token parsed = (Krb5Token) new Krb5Token(2, inner, 0, inner.length).duplicate();
        assertEquals(Krb5Token.STATE_REQ, parsed.getMessageType());
        parsed.parse(cksum);
        assertEquals(flags, parsed.getFlags());
        assertArrayEquals(new byte[16], parsed.getPayload()); // no channel bindings

        cksum[0] = 15; // a wrong bindings length is refused
        assertThrows(GSSException.class, () -> parsed.parse(cksum));
    }
}
