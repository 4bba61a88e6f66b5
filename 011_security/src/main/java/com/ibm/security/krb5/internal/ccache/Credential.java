/*
 * Holds one cache entry with fields laid out as in the FILE format; the package's streams read and
 * write these fields directly. toCredentials converts the entry into the Credentials wrapper. It
 * builds the JDK's internal ticket, host address and authorization data objects from the raw
 * arrays, and passes the impl of each wrapped principal, key, flags and time. Null or zero times
 * become absent.
 */
package com.ibm.security.krb5.internal.ccache;

import com.ibm.security.krb5.Credentials;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.PrincipalName;
import com.ibm.security.krb5.internal.KerberosTime;
import com.ibm.security.krb5.internal.TicketFlags;

import java.io.IOException;

/** One credential entry of a credentials cache (MIT FILE format). */
public class Credential {
    PrincipalName client;
    PrincipalName server;
    EncryptionKey key;
    KerberosTime authTime;
    KerberosTime startTime;
    KerberosTime endTime;
    KerberosTime renewTill;
    /**
     * True when the ticket is encrypted in a session key; stored as one byte.
     */
    boolean isEncInSKey;
    TicketFlags options;
    /**
     * addrTypes and addrs are parallel arrays, entry i giving the type and bytes of one address;
     * authzTypes and authzData pair up the same way.
     */
    int[] addrTypes;
    byte[][] addrs;
    int[] authzTypes;
    byte[][] authzData;
    byte[] ticket;
    byte[] secondTicket;

    public Credential(PrincipalName client, PrincipalName server, EncryptionKey key,
            KerberosTime authTime, KerberosTime startTime, KerberosTime endTime,
            KerberosTime renewTill, boolean isEncInSKey, TicketFlags options,
            int[] addrTypes, byte[][] addrs, int[] authzTypes, byte[][] authzData,
            byte[] ticket, byte[] secondTicket) {
        this.client = client;
        this.server = server;
        this.key = key;
        this.authTime = authTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.renewTill = renewTill;
        this.isEncInSKey = isEncInSKey;
        this.options = options;
        this.addrTypes = addrTypes;
        this.addrs = addrs;
        this.authzTypes = authzTypes;
        this.authzData = authzData;
        this.ticket = ticket;
        this.secondTicket = secondTicket;
    }

    public PrincipalName getClient() {
        return client;
    }

    public PrincipalName getServer() {
        return server;
    }

    /** The credentials of this entry, for the GSS mechanism. */
    public Credentials toCredentials() {
        try {
            // addrTypes and authzTypes are read without null checks, so both must be non-null
            // arrays, possibly empty, as readEntry supplies them.
            sun.security.krb5.internal.HostAddress[] ha =
                    new sun.security.krb5.internal.HostAddress[addrTypes.length];
            for (int i = 0; i < ha.length; i++) {
                ha[i] = new sun.security.krb5.internal.HostAddress(addrTypes[i], addrs[i]);
            }
            sun.security.krb5.internal.AuthorizationData ad = null;
            // With no authorization entries, ad stays null rather than becoming an empty set.
            if (authzTypes.length > 0) {
                sun.security.krb5.internal.AuthorizationDataEntry[] e =
                        new sun.security.krb5.internal.AuthorizationDataEntry[authzTypes.length];
                for (int i = 0; i < e.length; i++) {
                    e[i] = new sun.security.krb5.internal.AuthorizationDataEntry(authzTypes[i], authzData[i]);
                }
                ad = new sun.security.krb5.internal.AuthorizationData(e);
            }
            // The ticket bytes are parsed by the JDK Ticket class, and an empty address list is
            // passed as null.
            return new Credentials(new sun.security.krb5.Credentials(
                    new sun.security.krb5.internal.Ticket(ticket), client.impl, null, server.impl, null,
                    key.impl, options.impl, jdk(authTime), jdk(startTime), jdk(endTime), jdk(renewTill),
                    ha.length == 0 ? null : new sun.security.krb5.internal.HostAddresses(ha), ad));
        } catch (IOException | sun.security.krb5.KrbException e) {
            // Parse failures turn into an unchecked IllegalStateException, so callers need no
            // checked exception handling.
            throw new IllegalStateException(e);
        }
    }

    private static sun.security.krb5.internal.KerberosTime jdk(KerberosTime t) {
        // A zero time, which writeTime produces for null, maps back to null so unset times stay
        // absent.
        return t == null || t.getTime() == 0 ? null : t.impl;
    }
}
