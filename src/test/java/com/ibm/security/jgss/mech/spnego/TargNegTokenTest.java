/*
 * Builds a target negotiation token, encodes it, and checks that both the token's own DER parser
 * and the JDK's SPNEGO parser read the same fields back.
 */
package com.ibm.security.jgss.mech.spnego;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.security.util.DerInputStream;
import org.ietf.jgss.Oid;
import org.junit.jupiter.api.Test;

class TargNegTokenTest {

    @Test
    void encodesAndParsesBack() throws Exception {
        Oid krb5 = new Oid("1.2.840.113554.1.2.2");
        byte[] resp = {0x60, 0x01, 0x02};
        // The mechListMIC is passed as null, and the parsed copy must report it as null too.
        byte[] seq = new TargNegToken(TargNegToken.ACCEPT_COMPLETED, krb5, resp, null).encode();

        TargNegToken back = new TargNegToken(new DerInputStream(seq));
        assertEquals(TargNegToken.ACCEPT_COMPLETED, back.getNegState().intValue());
        assertEquals(krb5, back.getSupportedMech());
        assertArrayEquals(resp, back.getResponseToken());
        assertNull(back.getMechListMIC());

        // the caller wraps the sequence in the [1] choice of NegotiationToken; the JDK reads that
        byte[] wrapped = new byte[seq.length + 2];
        wrapped[0] = (byte) 0xa1;
        wrapped[1] = (byte) seq.length;
        System.arraycopy(seq, 0, wrapped, 2, seq.length);
        // The two-byte header holds the length in a single byte, so this only works while the
        // encoded sequence is shorter than 128 bytes.
        assertEquals(krb5, new sun.security.jgss.spnego.NegTokenTarg(wrapped).getSupportedMech());
    }
}
