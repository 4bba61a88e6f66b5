package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.util.Arrays;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**
 * Base of the RFC 4121 Wrap token (TOK_ID 05 04): a 16-byte header of TOK_ID,
 * flags (SentByAcceptor 0x01, Sealed 0x02), filler 0xFF, EC, RRC and the
 * 64-bit sequence number, then the payload and checksum, or the encrypted
 * payload | header. type 1 makes a token, 2 holds received token bytes,
 * 3 is an unwrapped token holding the payload.
 */
abstract class KerberosToken extends Krb5TokenBase {
    static final byte[] TOKEN_ID = { 0x05, 0x04 };
    static final int HEADER_LENGTH = 16;
    static final int FLAG_SENT_BY_ACCEPTOR = 0x01;
    static final int FLAG_SEALED = 0x02;

    protected int type;
    protected byte[] tokenBytes;
    protected MessageProp msgProp;
    protected int seqNumber;
    /** true on the initiator's side */
    protected boolean mic;

    protected KerberosToken(int type, byte[] tokenBytes, MessageProp msgProp, int seqNumber,
            boolean direction, EncryptionKey key) throws GSSException {
        if (type != 1 && type != 2 && type != 3) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "token type", new Integer[] { type });
        }
        if (key == null) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "no key");
        }
        if (msgProp == null) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "no MessageProp");
        }
        this.type = type;
        this.tokenBytes = tokenBytes;
        this.msgProp = msgProp;
        this.seqNumber = seqNumber;
        this.mic = direction;
        this.key = key;
    }

    /** TOK_ID, flags, filler, EC and RRC (zero). */
    protected byte[] buildHeader() {
        byte[] header = new byte[8];
        header[0] = TOKEN_ID[0];
        header[1] = TOKEN_ID[1];
        header[2] = (byte) ((mic ? 0 : FLAG_SENT_BY_ACCEPTOR) | (msgProp.getPrivacy() ? FLAG_SEALED : 0));
        header[3] = FF_BYTE;
        return header;
    }

    /** The RFC 3961 checksum of the key's type over data | header with the key usage. */
    protected byte[] computeChecksum(byte[] header, byte[] data, int offset, int length, int keyUsage,
            EncryptionKey key) throws GSSException {
        byte[] part = Arrays.copyOfRange(data, offset, offset + length);
        return new KrbChecksum(header, part, key, keyUsage).computeChecksum();
    }

    /** Splits a received Wrap token. */
    protected TokenReader parseToken(byte[] token) throws GSSException {
        if (token == null || token.length < HEADER_LENGTH || token[0] != TOKEN_ID[0] || token[1] != TOKEN_ID[1]) {
            I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, "not a Wrap token");
        }
        return new TokenReader(token);
    }

    abstract byte[] encode() throws GSSException;

    abstract Krb5TokenBase decode() throws GSSException;

    abstract byte[] getPayload() throws GSSException;

    @Override
    byte[] wrapToken() throws GSSException {
        return encode();
    }

    @Override
    Krb5TokenBase duplicate() throws GSSException {
        return decode();
    }

    int getSequenceNumber() {
        return seqNumber;
    }
}
