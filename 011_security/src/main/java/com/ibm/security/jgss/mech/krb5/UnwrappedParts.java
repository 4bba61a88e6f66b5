package com.ibm.security.jgss.mech.krb5;

/**
 * The fields of a received RFC 1964 wrap token: SGN_ALG and SEAL_ALG (as
 * CryptoSpec reads them), the 8-byte header the checksum covers, the
 * encrypted sequence number, the checksum and the (sealed) data.
 */
class UnwrappedParts {
    private final int sealAlg;
    private final byte[] header;
    private final byte[] seqNumber;
    private final byte[] checksum;
    private final byte[] data;

    UnwrappedParts(int signAlg, int sealAlg, byte[] header, byte[] seqNumber, byte[] checksum, byte[] data) {
        this.sealAlg = sealAlg;
        this.header = header;
        this.seqNumber = seqNumber;
        this.checksum = checksum;
        this.data = data;
    }

    /** The sealing: 6 DES, 7 RC4, 8 DES3-KD, 9 none. */
    int getTokenId() {
        return sealAlg;
    }

    byte[] getHeader() {
        return header;
    }

    byte[] getSequenceNumberBytes() {
        return seqNumber;
    }

    byte[] getChecksum() {
        return checksum;
    }

    byte[] getData() {
        return data;
    }
}
