/*
 * Base for Kerberos wrap tokens: builds the outgoing header and splits incoming tokens, while
 * subclasses produce the token bytes. The create and createFromStream factories map the
 * MessageProp QOP and the key's encryption type to a CryptoSpec through selectProtectionFromProp
 * and selectProtection. They then pick a subclass from its subtype: 7 yields the Kerberos or
 * stream variant, while 6, 8 and 9 yield the byte-array or input-stream variant. The checking
 * constructor stores the message, protection, sequence number, confidentiality flag and key that
 * buildHeader and parseToken later read. Error and debug texts come from a table filled once at
 * class load.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptedData;
import com.ibm.security.krb5.EncryptionKey;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**
 * Methods common to wrap tokens.
 * 
 */
abstract class WrapToken extends Krb5TokenBase
{
    
    /**
     * Identifier bytes at the start of a wrap token.
     */
    protected static final byte[] TOKEN_ID =
    {
     (byte)0x02, (byte)0x01
    };

    /**
     * Filler bytes closing the token header.
     */
    protected static final byte[] FILLER =
    {
     (byte)0xFF, (byte)0XFF
    };

    /**
     * These fields are set only by the checking constructor; the no-argument constructor leaves
     * these defaults, so protection and messageProp stay null until a subclass assigns them, and
     * buildHeader needs both.
     */
    protected int sequenceNumber = 0;
    protected CryptoSpec protection = null;
    protected MessageProp messageProp = null;
    protected boolean confidential = true;
    protected EncryptionKey key3 = null;
    protected byte[] checksum = null;
    /**
     * Token-level qop, limited by the checking constructor to 1, 2 or 3; it is distinct from the
     * MessageProp QOP that selectProtection interprets.
     */
    protected int qop;

    /**
     * Shared by all instances; selectProtection logs at level 6 and parseToken dumps each parsed
     * field at level 10.
     */
    private static Debug debug3 = new Debug();
    /**
     * Indexed 0 to 21 by the checks and debug calls below; filled by the static block, which must
     * stay after this declaration in the source.
     */
    private static final String[] mI18NMessages = new String[22];

    /**
     * Written into the seal field of the header, in place of the protection's seal bytes, when the
     * message does not ask for privacy.
     */
    protected static final byte[] NO_PRIVACY_SEAL =
    {
     (byte)0xFF, (byte)0XFF
    };

    protected WrapToken(int qop, MessageProp message, int sequenceNumber,
                        boolean conf, EncryptionKey k3,
                        CryptoSpec protection) throws GSSException
    {
        // Checks run in the order qop, message, protection, key, so the first failing one decides
        // the error; the fields are assigned only after all of them.
        if (qop != 1 &&
            qop != 2 &&
            qop != 3)
        {
            I18NException.throwGSSException(
                    GSSException.FAILURE,
                    0,
                    WrapToken.mI18NMessages[17],
                    new Integer[]
                    {
                     new Integer(qop)
                    });
        }
        else
        {
            this.qop = qop;
        }
        if (message == null)
        {
            I18NException.throwGSSException(GSSException.BAD_QOP,
                                            0,
                                            WrapToken.mI18NMessages[18]);
        }
        if (protection == null)
        {
            I18NException.throwGSSException(GSSException.BAD_QOP,
                                            0,
                                            WrapToken.mI18NMessages[15]);
        }
        if (k3 == null)
        {
            I18NException.throwGSSException(
                    GSSException.FAILURE,
                    0,
                    WrapToken.mI18NMessages[16]);
        }

        this.messageProp = message;
        this.protection = protection;
        this.sequenceNumber = sequenceNumber;
        this.confidential = conf;
        this.key3 = k3;
    }

    protected WrapToken()
    {}

    /**
     * Example: a MessageProp QOP of 0 with a key of eType 16 yields CryptoSpec(5, 8); if its
     * subtype is 8, a ByteArrayWrapToken is returned. The qop argument plays no part in this
     * choice; it goes to the constructor, which accepts only 1 to 3.
     */
    static WrapToken create(int qop, byte[] appData, int offset, int len,
                            MessageProp message, int sequenceNumber,
                            boolean conf, EncryptionKey k3) throws GSSException
    {
        CryptoSpec protection = WrapToken.selectProtectionFromProp(message, k3);
        switch (protection.getSubType())
        {
            case 7:
                return new KerberosWrapToken(qop, appData, offset, len,
                                             message, sequenceNumber, conf, k3,
                                             protection);
            case 6:
            case 8:
            case 9:
                return new ByteArrayWrapToken(qop, appData, offset, len,
                                              message, sequenceNumber, conf,
                                              k3, protection);
            // Any other subtype fails with BAD_QOP naming that subtype.
            default:
                I18NException.throwGSSException(
                        GSSException.BAD_QOP,
                        0,
                        WrapToken.mI18NMessages[21],
                        new Integer[]
                        {
                         new Integer(protection.getSubType())
                        });
        }

        // The compiler requires a return here because it treats the I18NException call as an
        // ordinary method call that may return.
        return null;
    }

    /**
     * Same selection as create, but the application data arrives as a stream: subtype 7 gives
     * StreamWrapToken and 6, 8 or 9 give InputStreamWrapToken.
     */
    static WrapToken createFromStream(int qop, InputStream appData,
                                      MessageProp message,
                                      int sequenceNumber, boolean conf,
                                      EncryptionKey k3) throws GSSException
    {
        CryptoSpec protection = WrapToken.selectProtectionFromProp(message, k3);
        switch (protection.getSubType())
        {
            case 7:
                return new StreamWrapToken(qop, appData, message,
                                           sequenceNumber, conf, k3, protection);
            case 6:
            case 8:
            case 9:
                return new InputStreamWrapToken(qop, appData, message,
                                                sequenceNumber, conf, k3,
                                                protection);
            default:
                I18NException.throwGSSException(
                        GSSException.BAD_QOP,
                        0,
                        WrapToken.mI18NMessages[19],
                        new Integer[]
                        {
                         new Integer(protection.getSubType())
                        });
        }

        return null;
    }

    abstract byte[] getTokenBytes() throws GSSException;

    /**
     * Maps a MessageProp QOP to a CryptoSpec built from a signing type and the QOP itself. For 6,
     * 7 and 8 the type is fixed at 2, 4 and 5. For 9 it follows the key: eType 16 gives 5, an
     * RC4-HMAC eType gives 4, anything else 2. Example: qop 9 with eType 16 builds CryptoSpec(5,
     * 9).
     */
    static CryptoSpec selectProtection(int qop, EncryptionKey k3)
            throws GSSException
    {
        CryptoSpec protection = null;

        int type = 0;
        if (qop == 6)
        {
            type = 2;
        }
        else if (qop == 9)
        {
            // Signing type follows the eType of the key
            int eType = k3.getEType();
            if (eType == 16)
            {
                type = 5;
            }
            else if (EncryptedData.isRc4HMacEncType(eType))
            {
                type = 4;
            }
            else
            {
                type = 2;
            }
        }
        else if (qop == 7)
        {
            type = 4;
        }
        else if (qop == 8)
        {
            type = 5;
        }
        else if (qop == 0)
        {
            // Select the protection according to the eType of the key
            if (k3 == null)
            {
                I18NException.throwGSSException(
                        GSSException.FAILURE,
                        0,
                        WrapToken.mI18NMessages[3]);
            }
            // QOP 0 chooses both constructor values from the key and returns early: eType 16 gives
            // CryptoSpec(5, 8), RC4-HMAC gives (4, 7), others (2, 6). Only this branch checks the
            // key for null.
            int eType = k3.getEType();
            if (eType == 16)
            {
                protection = new CryptoSpec(5, 8);
            }
            else if (EncryptedData.isRc4HMacEncType(eType))
            {
                protection = new CryptoSpec(4, 7);
            }
            else
            {
                protection = new CryptoSpec(2, 6);
            }

            WrapToken.debug3.out(6,
                                 WrapToken.mI18NMessages[2] + protection
                                         + WrapToken.mI18NMessages[0] + eType);

            return protection;
        }
        else
        {
            // Any QOP other than 0, 6, 7, 8 or 9 is rejected with BAD_QOP naming the value.
            I18NException.throwGSSException(
                    GSSException.BAD_QOP,
                    0,
                    WrapToken.mI18NMessages[4],
                    new Integer[]
                    {
                     new Integer(qop)
                    });
        }

        protection = new CryptoSpec(type, qop);

        WrapToken.debug3.out(6, WrapToken.mI18NMessages[1]
                                + protection);

        return protection;
    }

    private static CryptoSpec selectProtectionFromProp(MessageProp message,
                                                       EncryptionKey k3)
            throws GSSException
    {
        // A null MessageProp is reported as BAD_QOP before its QOP is read.
        if (message == null)
        {
            I18NException.throwGSSException(
                    GSSException.BAD_QOP,
                    0,
                    WrapToken.mI18NMessages[20]);
        }
        return WrapToken.selectProtection(message.getQOP(), k3);
    }

    /**
     * Builds a generic token header from the currently set values of messages
     * Prop and Protection.
     * 
     */
    protected byte[] buildHeader() throws GSSException
    {
        byte[] tokenBuf = null;
        // The header size is 2 + 2 + 2 + 2 = 8: token id, sign field, seal field and filler.
        tokenBuf = new byte[WrapToken.TOKEN_ID.length + 2 + 2
                            + WrapToken.FILLER.length];
        // Guards the 8-byte layout that parseToken also assumes, so a change to the length of
        // TOKEN_ID or FILLER is caught here.
        if (tokenBuf.length != 8)
        {
            I18NException.throwGSSException(
                    GSSException.FAILURE,
                    0,
                    WrapToken.mI18NMessages[13],
                    new Integer[]
                    {
                     new Integer(tokenBuf.length),
                     new Integer(8)
                    });
        }
        System.arraycopy(WrapToken.TOKEN_ID, 0, tokenBuf, 0,
                         WrapToken.TOKEN_ID.length);
        int offset = WrapToken.TOKEN_ID.length;

        // The sign and seal arrays from CryptoSpec must be two bytes each to keep the filler at
        // bytes 6 and 7; a longer array makes one of these arraycopy calls throw.
        byte[] signByte = this.protection.getSignBytes();
        System.arraycopy(signByte, 0, tokenBuf, offset, signByte.length);
        offset += signByte.length;

        byte[] sealByte = null;

        // Resulting layout: 02 01, the sign bytes, then either the seal bytes when privacy is
        // requested or FF FF, then FF FF.
        if (this.messageProp.getPrivacy() == true)
        {
            sealByte = this.protection.getSealBytes();
        }
        else
        {
            sealByte = WrapToken.NO_PRIVACY_SEAL;
        }
        System.arraycopy(sealByte, 0, tokenBuf, offset, sealByte.length);
        offset += sealByte.length;

        System.arraycopy(WrapToken.FILLER, 0, tokenBuf, offset,
                         WrapToken.FILLER.length);

        return tokenBuf;
    }

    protected void writeHeader(ByteArrayOutputStream bos) throws GSSException
    {
        // A null stream fails with IllegalArgumentException before the header is built; otherwise
        // exactly the eight header bytes are appended.
        if (bos == null)
        {
            I18NException.throwIllegalArgumentException(WrapToken.mI18NMessages[14]);
        }
        byte[] headerBytes = this.buildHeader();
        bos.write(headerBytes, 0, headerBytes.length);
    }

    /**
     * Splits a received token into its header fields, checksum and
     * encrypted data.
     */
    protected UnwrappedParts parseToken(byte[] token) throws Exception
    {
        // Layout read: bytes 0-1 id, 2-3 and 4-5 algorithm fields, 6-7 filler, 8-15 sequence
        // number, then the checksum and the encrypted data.
        if (token == null)
        {
            I18NException.throwGSSException(
                    GSSException.DEFECTIVE_TOKEN,
                    0,
                    WrapToken.mI18NMessages[10]);
        }
        // Sixteen bytes covers the header plus the sequence number; the checksum length is checked
        // later, once the algorithm is known.
        if (token.length < 8 + 8)
        {
            I18NException.throwGSSException(
                    GSSException.DEFECTIVE_TOKEN,
                    0,
                    WrapToken.mI18NMessages[10]);
        }

        // The raw header is copied whole and returned, filler included; the filler bytes
        // themselves are skipped without being checked.
        byte[] tokenHeader = new byte[8];
        System.arraycopy(token, 0, tokenHeader, 0,
                         8);
        int offset = 0;

        byte[] tokenId = new byte[WrapToken.TOKEN_ID.length];
        System.arraycopy(token, offset, tokenId, 0, WrapToken.TOKEN_ID.length);
        WrapToken.debug3.out(10, WrapToken.mI18NMessages[5]);
        WrapToken.debug3.out(10, tokenId);
        if (!Arrays.equals(tokenId, WrapToken.TOKEN_ID))
        {
            I18NException.throwGSSException(
                    GSSException.DEFECTIVE_TOKEN,
                    0,
                    WrapToken.mI18NMessages[11],
                    new String[]
                    {
                     Byte.toString(tokenId[0]) + Byte.toString(tokenId[1])
                    });
        }
        offset += WrapToken.TOKEN_ID.length;

        // Bytes 2-3 are decoded with readSignAlg and bytes 4-5 with readSealAlg, and the two
        // values go to UnwrappedParts in that order.
        byte[] sealAlg = new byte[2];
        System.arraycopy(token, offset, sealAlg, 0, 2);
        int sealAlgValue = CryptoSpec.readSignAlg(sealAlg);
        WrapToken.debug3.out(10, WrapToken.mI18NMessages[7]
                                 + sealAlgValue);
        offset += 2;

        byte[] signAlg = new byte[2];
        System.arraycopy(token, offset, signAlg, 0, 2);
        int signAlgValue = CryptoSpec.readSealAlg(signAlg);
        WrapToken.debug3.out(10, WrapToken.mI18NMessages[6]
                                 + signAlgValue);
        offset += 2;

        offset += WrapToken.FILLER.length;

        byte[] seqNumber = new byte[8];
        System.arraycopy(token, offset, seqNumber, 0, 8);
        WrapToken.debug3.out(10, WrapToken.mI18NMessages[8]);
        WrapToken.debug3.out(10, seqNumber);
        offset += 8;

        // Checksum length depends on the signing algorithm
        int cksumSize = 8;
        // The field from bytes 4-5 sets the checksum size: 20 bytes when it is 8, or when it is 9
        // and this token's protection has subtype 8; otherwise 8 bytes. this.protection is read
        // only in the value 9 case. Example: a 40-byte token with value 8 has its checksum at
        // bytes 16-35 and 4 bytes of encrypted data.
        if (signAlgValue == 8)
        {
            cksumSize = 20;
        }
        else if ((signAlgValue == 9)
                 && (this.protection.getSubType() == 8))
        {
            cksumSize = 20;
        }
        // Rejects a token too short for its checksum; the encrypted part may still be empty.
        if (token.length - offset < cksumSize)
        {
            I18NException.throwGSSException(
                    GSSException.DEFECTIVE_TOKEN,
                    0,
                    WrapToken.mI18NMessages[10]);
        }
        byte[] checksum = new byte[cksumSize];
        System.arraycopy(token, offset, checksum, 0, checksum.length);
        WrapToken.debug3.out(10, WrapToken.mI18NMessages[12]);
        WrapToken.debug3.out(10, checksum);

        offset += cksumSize;

        // Everything after the checksum is taken as encrypted data, with no length field to check
        // it against.
        byte[] encDataBuf = new byte[token.length - offset];
        System.arraycopy(token, offset, encDataBuf, 0, encDataBuf.length);
        WrapToken.debug3.out(10, WrapToken.mI18NMessages[9]);
        WrapToken.debug3.out(10, encDataBuf);

        return new UnwrappedParts(sealAlgValue, signAlgValue,
                                  tokenHeader, seqNumber, checksum, encDataBuf);
    }

    int getSequenceNumber()
    {
        return this.sequenceNumber;
    }

    /**
     * Restores an obfuscated message string.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with one of five masks cycled by position; applying the same mapping
        // twice gives back the input.
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 94;
                    break;
                default:
                    mask = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    static
    {
        // Twenty-two entries, one per slot of mI18NMessages; the loop fills the table by index, so
        // both arrays must keep the same length.
        String[] encodedMessages =
        {
         "", "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "", ""
        };

        for (int i = 0; i < encodedMessages.length; i++)
        {
            mI18NMessages[i] = decode(encodedMessages[i]);
        }
    }
}
