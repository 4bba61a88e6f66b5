package com.ibm.security.jgss.mech.krb5;

/**
 * The fields of a received RFC 4121 MIC token: the sequence number field,
 * the checksum (the token's trailer, kept privately for the check) and the
 * 16-byte header it was computed over (public).
 */
class TokenParts {
    private final byte[] sequence;
    private final byte[] trailer;
    private final byte[] privateTrailer;
    private final byte[] publicTrailer;

    TokenParts(byte[] sequence, byte[] trailer, byte[] privateTrailer, byte[] publicTrailer) {
        this.sequence = sequence;
        this.trailer = trailer;
        this.privateTrailer = privateTrailer;
        this.publicTrailer = publicTrailer;
    }

    byte[] getSequence() {
        return sequence;
    }

    byte[] getTrailer() {
        return trailer;
    }

    byte[] getPrivateTrailer() {
        return privateTrailer;
    }

    byte[] getPublicTrailer() {
        return publicTrailer;
    }
}
