package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.util.Arrays;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**
 * Base of the RFC 4121 MIC token (TOK_ID 04 04): header of TOK_ID, flags and
 * five 0xFF filler bytes, the 64-bit sequence number, then the checksum
 * over message | header. tokenType 1 makes a token, 2 holds received token
 * bytes, 3 is a parsed token that verifies the message.
 */
abstract class KrbMessageToken extends Krb5TokenBase {
    static final byte[] TOKEN_ID = { 0x04, 0x04 };
    static final int HEADER_LENGTH = 16;
    static final int FLAG_SENT_BY_ACCEPTOR = 0x01;

    protected int tokenType;
    protected MessageProp msgProp;
    protected int sequenceNumber;
    protected boolean initiator;
    protected byte[] tokenHeader;
    protected byte[] receivedChecksum;
    protected byte[] publicTrailer;

    protected KrbMessageToken(int type, MessageProp msgProp, int seqNumber, boolean initiator,
            EncryptionKey key, byte[] trailer) throws GSSException {
        if (type != 1 && type != 2 && type != 3) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "token type", new Integer[] { type });
        }
        if (key == null) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "no key");
        }
        this.tokenType = type;
        this.msgProp = msgProp;
        this.sequenceNumber = seqNumber;
        this.initiator = initiator;
        this.key = key;
        this.publicTrailer = trailer;
    }

    protected KrbMessageToken(int type, MessageProp msgProp, int seqNumber, boolean initiator,
            EncryptionKey key, byte[] trailer, byte[] priTrailer, byte[] pubTrailer) throws GSSException {
        this(type, msgProp, seqNumber, initiator, key, trailer);
        this.receivedChecksum = priTrailer;
        this.tokenHeader = pubTrailer;
    }

    /** TOK_ID, flags (SentByAcceptor when this side is the acceptor) and filler. */
    protected byte[] createHeader() {
        byte[] header = new byte[8];
        header[0] = TOKEN_ID[0];
        header[1] = TOKEN_ID[1];
        header[2] = (byte) (initiator ? 0 : FLAG_SENT_BY_ACCEPTOR);
        Arrays.fill(header, 3, 8, FF_BYTE);
        return header;
    }

    /** The RFC 3961 checksum of the key's type over data | header with the key usage. */
    protected byte[] computeChecksum(byte[] header, byte[] data, EncryptionKey key, int keyUsage,
            boolean subkey) throws GSSException {
        return new KrbChecksum(header, data, key, subkey, keyUsage).computeChecksum();
    }

    /** Splits a received token into header, sequence number and checksum. */
    protected TokenParts splitToken(byte[] token) throws GSSException {
        if (token == null || token.length <= HEADER_LENGTH || token[0] != TOKEN_ID[0] || token[1] != TOKEN_ID[1]) {
            I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, "not a MIC token");
        }
        byte[] header = Arrays.copyOf(token, HEADER_LENGTH);
        byte[] sequence = Arrays.copyOfRange(token, 8, HEADER_LENGTH);
        byte[] checksum = Arrays.copyOfRange(token, HEADER_LENGTH, token.length);
        return new TokenParts(sequence, checksum, checksum, header);
    }

    abstract byte[] wrap() throws GSSException;

    abstract Krb5TokenBase unwrap() throws GSSException;

    abstract void verifyMic(byte[] data, int offset, int length) throws GSSException;

    abstract byte[] getTrailer() throws GSSException;

    @Override
    byte[] wrapToken() throws GSSException {
        return wrap();
    }

    @Override
    Krb5TokenBase duplicate() throws GSSException {
        return unwrap();
    }

    int getSequenceNumber() {
        return sequenceNumber;
    }
}
