package com.ibm.security.jgss.mech.krb5;

/**
 * The fields of a received MIC token: its protection type, the 8-byte
 * header the checksum covers, the encrypted sequence number and the checksum.
 */
class ParsedToken {
    private final int type;
    private final byte[] header;
    private final byte[] seqNumber;
    private final byte[] checksum;

    ParsedToken(int type, byte[] header, byte[] seqNumber, byte[] checksum) {
        this.type = type;
        this.header = header;
        this.seqNumber = seqNumber;
        this.checksum = checksum;
    }

    int getMessageType() {
        return type;
    }

    /** The header bytes, the key material of the checksum check. */
    byte[] getKey() {
        return header;
    }

    byte[] getSeqNumber() {
        return seqNumber;
    }

    /** The checksum. */
    byte[] getPayload() {
        return checksum;
    }
}
