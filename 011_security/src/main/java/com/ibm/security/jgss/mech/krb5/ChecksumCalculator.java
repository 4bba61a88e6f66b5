package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptedData;
import com.ibm.security.krb5.EncryptionKey;

import org.ietf.jgss.GSSException;

/**
 * The SND_SEQ field of a v1 token, encrypted with the token's checksum:
 * RC4-HMAC as RFC 4757 (big-endian number, by the JDK's ArcFourHmac), DES and
 * DES3 as RFC 1964 (Krb5SeqNumberHelper). The four direction bytes are
 * 00 from the initiator, FF from the acceptor.
 */
class ChecksumCalculator {
    private static final int KG_USAGE_SEQ = 24;

    private final boolean initiator;
    private final byte[] checksum;
    private final EncryptionKey key;

    ChecksumCalculator(boolean initiator, byte[] checksum, EncryptionKey key) {
        this.initiator = initiator;
        this.checksum = checksum;
        this.key = key;
    }

    byte[] encryptSequenceNumber(int seqNum) throws GSSException {
        if (!EncryptedData.isRc4HMacEncType(key.getEType())) {
            return new Krb5SeqNumberHelper().encryptSeqNumber(seqNum, initiator, checksum, key);
        }
        try {
            byte[] plain = new byte[8];
            Krb5TokenBase.writeIntBigEndian(seqNum, plain);
            for (int i = 4; i < 8; i++) {
                plain[i] = initiator ? 0 : Krb5TokenBase.FF_BYTE;
            }
            return sun.security.krb5.internal.crypto.ArcFourHmac.encryptSeq(key.getBytes(), KG_USAGE_SEQ,
                    checksum, plain, 0, plain.length);
        } catch (Exception e) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "sequence number", new String[] { e.toString() });
            return null;
        }
    }

    /** The peer's sequence number; its direction bytes must be the other side's. */
    int decryptSequenceNumber(byte[] encSeqNum) throws GSSException {
        if (!EncryptedData.isRc4HMacEncType(key.getEType())) {
            return new Krb5SeqNumberHelper().decryptSeqNumber(encSeqNum, initiator, checksum, key);
        }
        byte[] plain = null;
        try {
            plain = sun.security.krb5.internal.crypto.ArcFourHmac.decryptSeq(key.getBytes(), KG_USAGE_SEQ,
                    checksum, encSeqNum, 0, encSeqNum.length);
        } catch (Exception e) {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "sequence number", new String[] { e.toString() });
        }
        byte fill = initiator ? Krb5TokenBase.FF_BYTE : 0;
        for (int i = 4; i < 8; i++) {
            if (plain[i] != fill) {
                I18NException.throwGSSException(GSSException.BAD_MIC, 0, "sequence number direction");
            }
        }
        return Krb5TokenBase.readIntBigEndian(plain);
    }
}
