/*
 * Shared base for Kerberos GSS-API tokens: subclasses supply their raw octets through wrapToken
 * and copies through duplicate, and asn1Wrap adds the generic token header naming the Kerberos
 * mechanism. unwrapToken and readToken do the reverse from a byte range or a stream. A header
 * whose mechanism OID is not Kerberos is reported as DEFECTIVE_TOKEN, and other errors as FAILURE.
 * Static helpers encode ints little- or big-endian and build DES or AES SecretKeys from raw bytes,
 * while message texts and the static byte constants come from the static block at class load.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.crypto.provider.AESKeySpec;
import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.GSSManagerImpl;
import com.ibm.security.jgss.TokenHeader;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;

import java.io.InputStream;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

abstract class Krb5TokenBase {

    /**
     * Two 0xFF bytes, assigned in the static block rather than here.
     */
    final static byte[] FILLER_BYTES;
    final static byte ZERO_BYTE = 0;
    final static byte FF_BYTE = (byte) 0xFF;

    
    final static int FLAG_NONE = 0;
    final static int FLAG_SEQ = 2;
    final static int FLAG_ACCEPTOR = 4;

    /**
     * The value 6 equals FLAG_SEQ | FLAG_ACCEPTOR, so a bit test for either of those flags also
     * matches it.
     */
    final static int FLAG_SUBKEY = 6;

    /**
     * One-byte arrays assigned in the static block; being static, the same array instances are
     * shared by every token object.
     */
    protected static byte[] SIGN_ALG;
    protected static byte[] SEAL_ALG;
    protected static byte[] SEAL_FILLER;
    
    final static int DES_KEY_LENGTH = 1;
    final static int TOKEN_ID_LENGTH = 2;
    final static int SEQ_LENGTH_FIELD = 3;
    
    final static int DES_BLOCK_SIZE = 8;
    final static int CHECKSUM_SIZE = 8;
    final static int CONFOUNDER_SIZE = 8;
    final static int AES_KEY_SIZE = 16;

    /*
     * Raw token octets, without an ASN.1 wrapping
     */
    abstract byte[] wrapToken() throws GSSException;

    abstract Krb5TokenBase duplicate() throws GSSException;

    /**
     * data goes to TokenHeader unchanged; the header adds the Kerberos mechanism OID in front of
     * it.
     */
    byte[] asn1Wrap(byte[] data) throws GSSException {

        TokenHeader th = new TokenHeader(GSSManagerImpl.MECH_TYPE_KRB5, data);
        return th.asn1Encode();
    }

    /**
     * Copies the len bytes at offset into a new array first, so the header parser sees only that
     * range. A range outside data makes arraycopy throw, which is reported as FAILURE. Any
     * GSSException, including the OID mismatch, is rethrown as it is rather than rewrapped.
     */
    static byte[] unwrapToken(byte[] data, int offset, int len) throws GSSException {

        try {
            byte[] _data = new byte[len];
            System.arraycopy(data, offset, _data, 0, len);
            TokenHeader header = new TokenHeader(_data, true);
            Oid oid = header.getMechanism();
            try {
                if (!oid.equals(GSSManagerImpl.MECH_TYPE_KRB5)) {
                    I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0,
                            strings[10],
                            new String[] {
                                    oid.toString(),
                                    GSSManagerImpl.MECH_TYPE_KRB5.toString()});

                }
            } catch(GSSException e) { throw e; }

            return header.getMechToken();

        } catch (GSSException ge) {
            throw ge;
        } catch (Exception exc) {
            I18NException.throwGSSException(
                    GSSException.FAILURE, 0,
                    strings[11],
                    new String[] { exc.toString() });
        }
        return (byte[]) null; // satisfy compiler
    }

    /**
     * Same checks as unwrapToken, but the header is parsed directly from the stream, and the
     * messages come from entries 4 and 5 instead of 10 and 11.
     */
    static byte[] readToken(InputStream is) throws GSSException {

        try {
            TokenHeader th = new TokenHeader(is, true);
            Oid oid = th.getMechanism();
            try
            {
                if (!oid.equals(GSSManagerImpl.MECH_TYPE_KRB5)) {
                    I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0,
                            strings[4],
                                new String[] {
                                    oid.toString(),
                                    GSSManagerImpl.MECH_TYPE_KRB5.toString()});

                }
            } catch(GSSException e) 
                {
                throw e;}

            return th.getMechToken();

        } catch (GSSException ge) {
            throw ge;
        } catch (Exception exc) {
            I18NException.throwGSSException(
                    GSSException.FAILURE, 0,
                    strings[5],
                    new String[] { exc.toString() });
        }
        return (byte[]) null; // satisfy compiler
    }

    /*
     * An integer is to be written as LITTLE-ENDIAN, right to left,
     * length L field
     */
    static byte[] intToBytes(int num, int length) {

        byte[] bytes;
        int i;

        // Lengths outside 0..4 are clamped to 4, so intToBytes(258, -1) gives 02 01 00 00; only a
        // length of exactly 0 returns null.
        if (length > 4 || length < 0)
            length = 4;

        if (length == 0)
            return null; // 0-length buffer

        bytes = new byte[length];

        // Takes the low byte and then shifts unsigned, so the bytes come out least significant
        // first and a short length truncates: 0x01020304 with length 3 gives 04 03 02.
        for (i = 0; i < length; i++) {
            bytes[i] = (byte) (num & 0xFF);
            num >>>= 8;
        }
        return bytes;
    }

    static byte[] intToBytes4(int num) {
        return intToBytes(num, 4);
    }

    /**
     * Writes exactly buf[offset..offset+3], so buf needs at least offset+4 bytes; 0x11223344
     * becomes 44 33 22 11.
     */
    static void writeIntLittleEndian(int num, byte[] buf, int offset) {
        for (int i=0; i<4; i++) {
            buf[offset + i] = (byte)(num & 0xFF);
            num >>>= 8;             // low byte first
        }
        return;
    }

    /**
     * Inverse of writeIntLittleEndian at offset 0. i runs from 3 down to 0 and the result shifts
     * left a byte each step, so 44 33 22 11 gives 0x11223344. The & 0xFF keeps a negative byte
     * from sign-extending into the upper bits.
     */
    static int readIntLittleEndian(byte[] b) {

        int num = 0;
        for (int i = 4; --i >= 0; ) {
            num = num << 8 | b[i] & 0xFF;    // high byte first
        }

        return num;
    }
    /**
     * Reads only the first len bytes, clamped to 4: len 2 on 34 12 gives 0x1234. A negative len
     * returns 0 without touching b, and len 0 also yields 0.
     */
    static int readIntLittleEndianLen(byte[] b, int len) {

        int num = 0;
        if (len > 4)
            len = 4;
        else if (len < 0)
            return 0;
        
        for (int i = len; --i >= 0; ) {
            num = num << 8 | b[i] & 0xFF;    // high byte first
        }

        return num;
    }

    /**
     * Builds the key through the factory named by strings[1] from a DESKeySpec, which reads the
     * first 8 bytes of rawKey and rejects shorter arrays. Any failure is reported with major code
     * 11, the value of GSSException.FAILURE, and the exception text.
     */
    static SecretKey toDesKey(byte[] rawKey) throws GSSException {

        SecretKey ks;
        try {
            SecretKeyFactory skf = SecretKeyFactory.getInstance(strings[1]);
            DESKeySpec desKeySpec = new DESKeySpec(rawKey);
            ks = skf.generateSecret(desKeySpec);
        } catch (Exception exc) {
            I18NException.throwGSSException(11, 0, strings[0],
                    new String[] { exc.toString() });
            return null;
        }
        return ks;

    }

    /**
     * Same pattern as toDesKey, but with AESKeySpec and the factory named by strings[2].
     */
    static SecretKey toAesKey(byte[] rawKey) throws GSSException {

        SecretKey ks;
        try {
            SecretKeyFactory skf = SecretKeyFactory.getInstance(strings[2]);
            AESKeySpec aesKeySpec = new AESKeySpec(rawKey);
            ks = skf.generateSecret(aesKeySpec);
        } catch (Exception exc) {
            I18NException.throwGSSException(11, 0, strings[3],
                    new String[] { exc.toString() });
            return null;
        }
        return ks;

    }

    // EncryptionKey object for holding keyValue.
    protected EncryptionKey key = null;

    /**
     * Assigned in the static block after the message table is filled.
     */
    protected static Debug debug;

    protected final static int OFFSET_T = 15;

    protected final static int OFFSET_U = 0;

    protected final static int OFFSET_V = 13;

    protected final static int OFFSET_W = 0;

    protected final static int OFFSET_X = 0;

    protected final static int OFFSET_Y = 22;

    protected final static int OFFSET_Z = 23;

    protected final static int OFFSET_A = 24;

    protected final static int OFFSET_B = 25;

    /**
     * Message texts for the I18NException calls in this class, indexed by position and filled once
     * by the static block.
     */
    private static final String strings[];

    // Writes an integer into the first 4 bytes of the array, big-endian
    static void writeIntBigEndian(int i, byte[] buf) {

        // null and buffers shorter than 4 are reported through I18NException as illegal arguments;
        // only buf[0..3] are written, so 0x01020304 gives 01 02 03 04.
        if (buf == null)
            I18NException.throwIllegalArgumentException(strings[7]);
        if (buf.length < 4)
            I18NException.throwIllegalArgumentException(strings[6],
                new Integer[] { new Integer(4) });

        buf[0] = (byte) ((i >>> 24) & 0xFF);
        buf[1] = (byte) ((i >>> 16) & 0xFF);
        buf[2] = (byte) ((i >>> 8) & 0xFF);
        buf[3] = (byte) ((i >>> 0) & 0xFF);
    }

    /**
     * Reads only buf[0..3], most significant first, with the same null and length checks as
     * writeIntBigEndian. Masking each byte keeps 0x80 from sign-extending, so 80 00 00 00 gives
     * Integer.MIN_VALUE.
     */
    static int readIntBigEndian(byte[] buf) {

        if (buf == null)
            I18NException.throwIllegalArgumentException(strings[9]);
        if (buf.length < 4)
            I18NException.throwIllegalArgumentException(strings[8],
                new Integer[] { new Integer(4) });
        
        return
            (buf[0] & 0xFF) << 24 |
            (buf[1] & 0xFF) << 16 |
            (buf[2] & 0xFF) << 8 |
            (buf[3] & 0xFF) << 0;
    }

    static {
        // Builds the 12 message texts with the same per-pass loop as Krb5SeqNumberHelper, using
        // its own five per-position XOR values. The first pass stores index 0 and each case
        // advances i, and case 10 stores index 11. That final case also assigns FILLER_BYTES,
        // SIGN_ALG, SEAL_ALG, SEAL_FILLER and debug, so those statics are set only after the last
        // message.
        String[] ss = new String[12];
        String[] ss1 = ss;
        int i = 0;
        String s = "";
        int i1 = -1;
        l1:
        while (true) {
            int i2 = i1;
            char[] cs = s.toCharArray();
            int length = cs.length;
            int i3 = 0;
            int i4 = length;
            char[] cs1 = cs;
            int i5;
            if (length == 1) {
                i5 = 0;
            } else {
                i5 = 1;
            }
            // i5 = 0 runs the character transform and i5 = 1 tests whether all positions of the
            // current text are done; a one-character text starts with the transform.
            while (true) {
                if (i5 == 0) {
                    char[] cs2 = cs1;
                    int i6 = i3;
                    while (true) {
                        char c = cs2[i6];
                        int i7;
                        switch (i3 % 5) {
                            case 0: {
                                i7 = 35;
                                break;
                            }
                            case 1: {
                                i7 = 127;
                                break;
                            }
                            case 2: {
                                i7 = 49;
                                break;
                            }
                            case 3: {
                                i7 = 30;
                                break;
                            }
                            default: {
                                i7 = 31;
                                break;
                            }
                        }
                        cs2[i6] = (char) (c ^ i7);
                        i3++;
                        if ((i4 = i4) != 0) {
                            break;
                        }
                        cs2 = cs1;
                        i6 = i4;
                    }
                    i5 = 1;
                    continue;
                }
                // Once i3 reaches the text length, the interned result is stored by the case for
                // i2; otherwise i5 returns to 0 for another transform step.
                if ((i4 = i4) <= i3) {
                    String s1 = new String(cs1).intern();
                    int i6 = i4;
                    switch (i2) {
                        case 0: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 2;
                            s = "";
                            i1 = 1;
                            continue l1;
                        }
                        case 1: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 3;
                            s = "";
                            i1 = 2;
                            continue l1;
                        }
                        case 2: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 4;
                            s = "";
                            i1 = 3;
                            continue l1;
                        }
                        case 3: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 5;
                            s = "";
                            i1 = 4;
                            continue l1;
                        }
                        case 4: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 6;
                            s = "";
                            i1 = 5;
                            continue l1;
                        }
                        case 5: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 7;
                            s = "";
                            i1 = 6;
                            continue l1;
                        }
                        case 6: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 8;
                            s = "";
                            i1 = 7;
                            continue l1;
                        }
                        case 7: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 9;
                            s = "";
                            i1 = 8;
                            continue l1;
                        }
                        case 8: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 10;
                            s = "";
                            i1 = 9;
                            continue l1;
                        }
                        case 9: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 11;
                            s = "";
                            i1 = 10;
                            continue l1;
                        }
                        case 10: {
                            ss1[i] = s1;
                            // The table and the static byte arrays are published together, in this
                            // one branch, when the last entry has been stored.
                            strings = ss;
                            FILLER_BYTES = new byte[] { -1, -1 };
                            SIGN_ALG = new byte[] { 1 };
                            SEAL_ALG = new byte[] { 2 };
                            SEAL_FILLER = new byte[] { 4 };
                            debug = new Debug();
                            break l1;
                        }
                        default: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 1;
                            s = "";
                            i1 = 0;
                            continue l1;
                        }
                    }
                }
                i5 = 0;
            }
        }
    }
}
