package com.ibm.security.jgss.mech.krb5;

import java.util.Arrays;

/** The fields of a received RFC 4121 Wrap token. */
class TokenReader {
    private final byte[] token;

    TokenReader(byte[] token) {
        this.token = token;
    }

    /** The header from the flags byte on. */
    byte[] getTokenBytes() {
        return Arrays.copyOfRange(token, 2, KerberosToken.HEADER_LENGTH);
    }

    /** What follows the header. */
    byte[] getTokenBody() {
        return Arrays.copyOfRange(token, KerberosToken.HEADER_LENGTH, token.length);
    }

    boolean isSealed() {
        return (token[2] & KerberosToken.FLAG_SEALED) != 0;
    }

    /** The header as the checksum covers it: EC and RRC zero. */
    byte[] getChecksumHeader() {
        byte[] header = Arrays.copyOf(token, KerberosToken.HEADER_LENGTH);
        Arrays.fill(header, 4, 8, (byte) 0);
        return header;
    }

    /** The EC field, the checksum length of an unsealed token. */
    int getChecksumLength() {
        return (token[4] & 0xff) << 8 | (token[5] & 0xff);
    }

    byte[] getSequenceBytes() {
        return Arrays.copyOfRange(token, 8, KerberosToken.HEADER_LENGTH);
    }
}
