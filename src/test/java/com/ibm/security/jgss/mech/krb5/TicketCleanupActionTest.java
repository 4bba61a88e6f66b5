package com.ibm.security.jgss.mech.krb5;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import javax.security.auth.Subject;
import javax.security.auth.kerberos.KerberosPrincipal;
import javax.security.auth.kerberos.KerberosTicket;
import org.junit.jupiter.api.Test;

class TicketCleanupActionTest {

    private static KerberosTicket ticket(String server, long end) {
        return new KerberosTicket(new byte[] {0x61, 0}, new KerberosPrincipal("alice@EXAMPLE.COM"),
                new KerberosPrincipal(server), new byte[16], 17, null,
                new Date(0), new Date(0), new Date(end), null, null);
    }

    @Test
    void replacesOlderTicketOfSameClientAndServer() {
        Subject subject = new Subject();
        KerberosTicket old = ticket("host/a@EXAMPLE.COM", 1000);
        KerberosTicket other = ticket("host/b@EXAMPLE.COM", 1000);
        subject.getPrivateCredentials().add(old);
        subject.getPrivateCredentials().add(other);
        KerberosTicket fresh = ticket("host/a@EXAMPLE.COM", 5000);

        new TicketCleanupAction(null, subject, fresh).run();

        assertFalse(subject.getPrivateCredentials().contains(old));
        assertTrue(old.isDestroyed());
        assertTrue(subject.getPrivateCredentials().contains(other));
        assertTrue(subject.getPrivateCredentials().contains(fresh));
    }
}
