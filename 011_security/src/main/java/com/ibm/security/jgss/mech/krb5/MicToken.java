/*
 * Builds and reads RC4-HMAC MIC tokens on top of the Krb5WrapToken base. wrapToken works only in
 * mode 1. It checksums the assembled header plus the message held in buffer, RC4-encrypts an
 * 8-byte sequence block keyed from that checksum, and ASN.1-wraps header, encrypted sequence and
 * checksum. decodeToken reverses this: it parses a received token, requires message type 4,
 * decrypts the sequence block with the received checksum and checks its direction bytes. It
 * returns a new mode-3 token. The confidential flag picks the direction bytes on both sides, so a
 * token passes only when writer and reader have it set oppositely.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.ByteArrayOutputStream;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**
 * The RC4-HMAC MIC token of RFC 4757: header 01 01 11 00 FF FF FF FF, the
 * sequence number (big-endian, then 00 00 00 00 from the initiator or
 * FF FF FF FF from the acceptor) RC4-encrypted with a key from the checksum,
 * and the first 8 bytes of the HMAC MD5 checksum.
 */
class MicToken extends Krb5WrapToken {
    /**
     * Key usage handed to TokenEncryptor and to the sequence-number encryption and decryption
     * below.
     */
    static final int KG_USAGE_SIGN = 23;

    /** The message (mode 1) or the token (modes 2 and 3). */
    private byte[] buffer;

    /**
     * Copies length bytes from offset into a private buffer after the base constructor runs, so
     * later changes to the caller's array do not reach the token; offset plus length must lie
     * within data or arraycopy throws.
     */
    protected MicToken(int mode, byte[] data, int offset, int length, MessageProp msgProp,
            int sequenceNumber, boolean confidential, EncryptionKey key, CryptoSpec spec) throws GSSException {
        super(mode, data, offset, length, msgProp, sequenceNumber, confidential, key, spec);
        buffer = new byte[length];
        System.arraycopy(data, offset, buffer, 0, length);
    }

    /**
     * No data is given here, so buffer stays null.
     */
    protected MicToken(int mode, MessageProp msgProp, int sequenceNumber, boolean confidential,
            EncryptionKey key, CryptoSpec spec) throws GSSException {
        super(mode, msgProp, sequenceNumber, confidential, key, spec);
    }

    /**
     * Bytes 4 to 7 of the 8-byte block are the direction marker: 00 00 00 00 when confidential is
     * true, FF FF FF FF otherwise.
     */
    private byte[] seqPlain(int seq) {
        byte[] plain = new byte[8];
        writeIntBigEndian(seq, plain);
        for (int i = 4; i < 8; i++) {
            plain[i] = confidential ? 0 : FF_BYTE;
        }
        return plain;
    }

    @Override
    byte[] wrapToken() throws GSSException {
        // Only mode 1 holds the message in buffer, so signing in any other mode is refused with
        // UNAVAILABLE.
        if (mode != 1) {
            I18NException.throwGSSException(GSSException.UNAVAILABLE, 0, "mode", new Integer[] { mode });
        }
        try {
            byte[] header = assembleToken();
            // The checksum over header followed by message must exist before the sequence number
            // is encrypted, because it is passed to encryptSeq along with the key.
            byte[] checksum = new TokenEncryptor(header, buffer, key2, KG_USAGE_SIGN, true).encrypt();
            byte[] plain = seqPlain(sequenceNumber);
            byte[] seq = sun.security.krb5.internal.crypto.ArcFourHmac.encryptSeq(key2.getBytes(),
                    KG_USAGE_SIGN, checksum, plain, 0, plain.length);
            // The output order header, encrypted sequence number, checksum is the token layout the
            // class comment gives.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(header);
            out.write(seq);
            out.write(checksum);
            return asn1Wrap(out.toByteArray());
        } catch (GSSException e) {
            throw e;
        } catch (Exception e) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "RC4 MIC", new String[] { e.toString() });
            return null;
        }
    }

    @Override
    protected Krb5TokenBase decodeToken(byte[] tokenData) throws GSSException {
        try {
            ParsedToken token = parseToken(tokenData);
            // Any message type other than 4 is rejected with BAD_QOP before any decryption.
            if (token.getMessageType() != 4) {
                I18NException.throwGSSException(GSSException.BAD_QOP, 0, "not an RC4-HMAC MIC",
                        new Integer[] { token.getMessageType() });
            }
            // The received checksum (getPayload) is fed to decryptSeq with the 8 encrypted
            // sequence bytes, mirroring encryptSeq in wrapToken.
            byte[] plain = sun.security.krb5.internal.crypto.ArcFourHmac.decryptSeq(key2.getBytes(),
                    KG_USAGE_SIGN, token.getPayload(), token.getSeqNumber(), 0, 8);
            int seq = readIntBigEndian(plain);
            // the peer's direction: FF from the acceptor when this side is the initiator
            byte fill = confidential ? FF_BYTE : 0;
            // Every one of bytes 4 to 7 must equal the fill. A token made by a side with the same
            // confidential setting carries the other marker, so it fails here with BAD_MIC.
            for (int i = 4; i < 8; i++) {
                if (plain[i] != fill) {
                    I18NException.throwGSSException(GSSException.BAD_MIC, 0, "sequence number direction");
                }
            }
            // The result is a mode-3 token over the whole received token, with the decrypted
            // sequence number and the type-4 spec. Its payload gets the checksum and its mic gets
            // the header bytes returned by ParsedToken.getKey.
            MicToken t = new MicToken(3, tokenData, 0, tokenData.length, new MessageProp(false), seq,
                    confidential, key2, selectSpec(4, key2));
            t.payload = token.getPayload();
            t.mic = token.getKey();
            return t;
        } catch (GSSException e) {
            throw e;
        } catch (Exception e) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "RC4 MIC", new String[] { e.toString() });
            return null;
        }
    }
}
