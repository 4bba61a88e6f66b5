/*
 * Builds and reads RFC 1964 wrap tokens for a byte-array message, with the mode held in qop. In
 * mode 1, wrapToken pads the data behind an 8-byte confounder, computes the checksum, encrypts the
 * sequence number with that checksum and seals when privacy is asked. In mode 2, unwrap reverses
 * these steps and returns a new mode 3 token whose getTokenBytes gives the recovered data. Each
 * mode's method fails with GSSException FAILURE in the other modes, and non-GSS exceptions are
 * wrapped the same way.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.internal.crypto.Confounder;
import com.ibm.security.krb5.internal.crypto.Des3EType;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**
 * The RFC 1964 wrap token sealed with DES or DES3: header | SND_SEQ |
 * SGN_CKSUM | sealed (confounder | data | padding). The checksum is the MIC
 * checksum (TokenEncryptor) over header | confounder | data | padding; DES3
 * seals with the session key, DES with the key XOR F0, both CBC with a zero IV.
 * Mode (qop) 1 wraps, 2 unwraps a received token, 3 holds the unwrapped data.
 */
class ByteArrayWrapToken extends WrapToken
{
    private static final int KG_USAGE_SIGN = 23;

    /**
     * The message range: plaintext in modes 1 and 3, the received token in mode 2. Only the offset
     * and length slice is used.
     */
    private byte[] data;
    private int offset;
    private int length;

    protected ByteArrayWrapToken(int qop, byte[] data, int offset, int length,
                                 MessageProp message, int sequenceNumber, boolean conf,
                                 EncryptionKey k3, CryptoSpec protection) throws GSSException
    {
        super(qop, message, sequenceNumber, conf, k3, protection);
        // Comparing data.length - offset with length avoids the int overflow that offset + length
        // could give for large values.
        if (data == null || offset < 0 || length < 0 || data.length - offset < length)
        {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "data");
        }
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    protected ByteArrayWrapToken(int qop, MessageProp message, int sequenceNumber, boolean conf,
                                 EncryptionKey k3, CryptoSpec protection) throws GSSException
    {
        super(qop, message, sequenceNumber, conf, k3, protection);
    }

    @Override
    byte[] getTokenBytes() throws GSSException
    {
        if (this.qop != 3)
        {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "mode", new Integer[] { this.qop });
        }
        return Arrays.copyOfRange(this.data, this.offset, this.offset + this.length);
    }

    @Override
    byte[] wrapToken() throws GSSException
    {
        if (this.qop != 1)
        {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "mode", new Integer[] { this.qop });
        }
        try
        {
            byte[] header = buildHeader();
            // Padding is always 1 to 8 bytes. For example, 13 data bytes give 13 % 8 = 5, a pad of
            // 3 and a 24-byte buffer. 16 bytes give a full 8-byte pad, which is why unwrapping
            // accepts a pad of 8.
            int pad = 8 - (this.length % 8);
            byte[] plain = new byte[8 + this.length + pad];
            System.arraycopy(Confounder.generate(8), 0, plain, 0, 8);
            System.arraycopy(this.data, this.offset, plain, 8, this.length);
            Arrays.fill(plain, 8 + this.length, plain.length, (byte) pad);

            // The checksum covers the header and the unsealed confounder, data and padding. It
            // must exist before the sequence number, which is encrypted with it.
            byte[] checksum = new TokenEncryptor(header, plain, this.key3, KG_USAGE_SIGN, true).encrypt();
            byte[] seq = new Krb5SeqNumberHelper().encryptSeqNumber(this.sequenceNumber, this.confidential,
                                                                   checksum, this.key3);
            // Without privacy the padded plaintext goes out as it is, still covered by the
            // checksum.
            byte[] sealed = this.messageProp.getPrivacy() ? seal(plain, Cipher.ENCRYPT_MODE) : plain;

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(header);
            out.write(seq);
            out.write(checksum);
            out.write(sealed);
            return asn1Wrap(out.toByteArray());
        }
        catch (GSSException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "wrap", new String[] { e.toString() });
            return null;
        }
    }

    @Override
    Krb5TokenBase duplicate() throws GSSException
    {
        return unwrap();
    }

    Krb5TokenBase unwrap() throws GSSException
    {
        if (this.qop != 2)
        {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "mode", new Integer[] { this.qop });
        }
        // The inner result is the token without its GSS framing, as the one-argument unwrapToken
        // expects.
        return unwrapToken(unwrapToken(this.data, this.offset, this.length));
    }

    /**
     * Unseals a received token (without its GSS framing), checks its checksum
     * and returns a mode 3 token holding the data.
     */
    protected Krb5TokenBase unwrapToken(byte[] token) throws GSSException
    {
        try
        {
            UnwrappedParts parts = parseToken(token);
            // Any token id other than 9 is taken as sealed and is decrypted before its checksum is
            // checked.
            boolean privacy = parts.getTokenId() != 9;
            byte[] plain = privacy ? seal(parts.getData(), Cipher.DECRYPT_MODE) : parts.getData();

            byte[] checksum = new TokenEncryptor(parts.getHeader(), plain, this.key3, KG_USAGE_SIGN, true).encrypt();
            // A mismatch between the recomputed and received checksums fails with BAD_MIC before
            // the sequence number or padding are looked at.
            if (!MessageDigest.isEqual(checksum, parts.getChecksum()))
            {
                I18NException.throwGSSException(GSSException.BAD_MIC, 0, "checksum");
            }
            int seq = new Krb5SeqNumberHelper().decryptSeqNumber(parts.getSequenceNumberBytes(), this.confidential,
                                                                 parts.getChecksum(), this.key3);

            // The last byte is the pad length. It must be 1 to 8 and leave the 8-byte confounder
            // whole. For example, a 24-byte plain ending in 3 yields data at offset 8 with length
            // 13.
            int pad = plain.length > 8 ? plain[plain.length - 1] : 0;
            if (pad < 1 || pad > 8 || plain.length - 8 < pad)
            {
                I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0, "padding");
            }
            this.messageProp.setPrivacy(privacy);
            return new ByteArrayWrapToken(3, plain, 8, plain.length - 8 - pad, new MessageProp(0, privacy), seq,
                                          this.confidential, this.key3, this.protection);
        }
        catch (GSSException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            I18NException.throwGSSException(GSSException.FAILURE, 0, "unwrap", new String[] { e.toString() });
            return null;
        }
    }

    /** CBC with a zero IV: DES3 under the session key, DES under the key XOR F0. */
    private byte[] seal(byte[] in, int opmode) throws Exception
    {
        // Etype 16 takes the triple DES path through Des3EType. Every other type is sealed with
        // single DES under the key with each byte XORed with F0, in CBC with a zero IV.
        byte[] key = this.key3.getBytes();
        if (this.key3.getEType() == 16)
        {
            return Des3EType.des3encrypt(in, new byte[8], key, opmode);
        }
        byte[] xored = new byte[key.length];
        for (int i = 0; i < key.length; i++)
        {
            xored[i] = (byte) (key[i] ^ 0xF0);
        }
        Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
        des.init(opmode, Krb5TokenBase.toDesKey(xored), new IvParameterSpec(new byte[8]));
        return des.doFinal(in);
    }
}
