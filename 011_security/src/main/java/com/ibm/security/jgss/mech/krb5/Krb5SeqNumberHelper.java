/*
 * Converts GSS-API Kerberos per-message sequence numbers between an int and the 8-byte field
 * carried in tokens. encryptSeqNumber and decryptSeqNumber are a matched pair. The int goes into
 * bytes 0..3 little-endian, and bytes 4..7 carry a direction filler. The 8 bytes are then handled
 * by key encryption type: triple-DES through des3Encrypt for type 16, left in the clear for types
 * 17 and 18, and otherwise a JCE cipher with a single-DES key and the first 8 confounder bytes as
 * IV. makeSeqNumberBytes and readSeqNumber only build or read the clear field, and any exception
 * is reported as a GSSException with major code FAILURE and the exception text.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.internal.crypto.Des3EType;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.ietf.jgss.GSSException;

/**
 * Keeps no sequence-number state; each call works only from its arguments and the key, so callers
 * track the counter themselves.
 */
class Krb5SeqNumberHelper {
    private Debug debug = new Debug();
    private HexDumpEncoder hexEncoder = new HexDumpEncoder();
    /**
     * Message texts for the debug and I18NException calls, indexed by position; each of its 17
     * entries is used by exactly one call site in this class, and the array is assigned once by
     * the static block below.
     */
    private static final String[] strings;

    static {
        // Fills the table one entry per pass of the outer loop. i1 starts at -1, so the first pass
        // takes the default case and stores at index 0. Each numbered case stores at i and
        // advances both i and i1 by one, and case 15 stores index 16 and ends the loop.
        String[] ss = new String[17];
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
            if (length == 1){
                i5 = 0;
            } else {
                i5 = 1;
            }
            // i5 switches between transforming the characters of the current text (0) and testing
            // whether every position has been handled (1); a one-character text starts with the
            // transform, any other length with the test.
            while (true) {
                if (i5 == 0) {
                    char[] cs2 = cs1;
                    int i6 = i3;
                    while (true) {
                        char c = cs2[i6];
                        int i7;
                        // The value XOR-ed into each character depends only on its running
                        // position i3 taken modulo 5, so the pattern repeats every five
                        // characters.
                        switch (i3 % 5) {
                            case 0: {
                                i7 = 65;
                                break;
                            }
                            case 1: {
                                i7 = 89;
                                break;
                            }
                            case 2: {
                                i7 = 59;
                                break;
                            }
                            case 3: {
                                i7 = 45;
                                break;
                            }
                            default: {
                                i7 = 106;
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
                // Once i3 has reached the length the text is interned and stored by the case for
                // i2; otherwise i5 is set to 0 below and the transform runs again.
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
                            ss1 = ss;
                            i = 12;
                            s = "";
                            i1 = 11;
                            continue l1;
                        }
                        case 11: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 13;
                            s = "";
                            i1 = 12;
                            continue l1;
                        }
                        case 12: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 14;
                            s = "";
                            i1 = 13;
                            continue l1;
                        }
                        case 13: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 15;
                            s = "";
                            i1 = 14;
                            continue l1;
                        }
                        case 14: {
                            ss1[i] = s1;
                            ss1 = ss;
                            i = 16;
                            s = "";
                            i1 = 15;
                            continue l1;
                        }
                        case 15: {
                            ss1[i] = s1;
                            // strings is assigned only here, after the last entry is stored, so
                            // code that reads it sees the filled array.
                            strings = ss;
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

    /**
     * Returns 8 bytes with i little-endian in bytes 0..3 and bytes 4..7 left zero by the new
     * array; for example i = 258 gives 02 01 00 00 00 00 00 00. The key only decides whether the
     * bytes are written to the debug trace.
     */
    byte[] makeSeqNumberBytes(int i, boolean initiator, EncryptionKey enckey) throws GSSException {
        byte[] seqNumBytes = new byte[8];
        Krb5TokenBase.writeIntLittleEndian(i, seqNumBytes, 0);
        if (enckey.getEType() == 17 || enckey.getEType() == 18)
        {
            debug.out(6, strings[10] + hexEncoder.encode(seqNumBytes));
        }
        return seqNumBytes;
    }

    /**
     * Builds the clear 8-byte field and protects it according to the key's encryption type. For
     * example, seqNum 1 on the acceptor side gives 01 00 00 00 FF FF FF FF before encryption. The
     * confounder supplies the IV on both DES paths, so it must hold at least 8 bytes.
     */
    byte[] encryptSeqNumber(int seqNum, boolean initiator, byte[] confounder, EncryptionKey key) throws GSSException
    {
        byte[] seqNumBytes;
        int fillValue, j;
        try
        {
            byte[] intBytes = new byte[8];
            Krb5TokenBase.writeIntLittleEndian(seqNum, intBytes, 0);
            // bytes 4..7 are 0x00 for the initiator and 0xFF otherwise
            fillValue = initiator ? 0 : 255;
            for(j = 4; j < 8; j++)
                intBytes[j] = (byte)fillValue;

            debug.out(6, strings[8] + seqNum);
            debug.out(6, intBytes);
            seqNumBytes = null;
            // Type 16 passes mode 1, the value of Cipher.ENCRYPT_MODE, so des3Encrypt encrypts
            // here and decrypts when decryptSeqNumber passes DECRYPT_MODE.
            if(key.getEType() == 16)
            {
                seqNumBytes = des3Encrypt(intBytes, key.getBytes(), confounder, 1);
            } else
            if(key.getEType() == 17 || key.getEType() == 18)
            {
                // Types 17 and 18 put the field in the token as plain bytes, the form
                // readSeqNumber and decryptSeqNumber accept for those types.
                seqNumBytes = intBytes;
            } else
            {
                try
                {

                    // Any other key type runs the cipher named by strings[5] once over the 8
                    // bytes. A confounder shorter than 8 bytes makes IvParameterSpec throw, and
                    // that exception is reported by the outer catch.
                    Cipher cipher = Cipher.getInstance(strings[5]);
                    IvParameterSpec ivSpec = new IvParameterSpec(confounder, 0, 8);
                    SecretKey desKey = Krb5TokenBase.toDesKey(key.getBytes());
                    cipher.init(Cipher.ENCRYPT_MODE, desKey, ivSpec, new SecureRandom());
                    seqNumBytes = cipher.doFinal(intBytes);
                }
                catch(Exception e)
                {
                    throw e;
                }

            }
            try
            {
                // The token field is fixed at 8 bytes, so any other cipher output length is
                // rejected with the actual and expected lengths as message arguments.
                if(seqNumBytes.length != 8)
                    I18NException.throwGSSException(GSSException.FAILURE, 0, strings[7], new Integer[] {
                        new Integer(seqNumBytes.length), new Integer(8)
                    }
                    );
            }
            catch(Exception e)
            {
                throw e;
            }
            debug.out(6, strings[9] + hexEncoder.encode(seqNumBytes));
            return seqNumBytes;
        }
        catch(Exception e)
        {
                // GSSException is a subclass of Exception, so the length check's own exception is
                // also caught here and reported as FAILURE, with its toString as the argument.
                I18NException.throwGSSException(GSSException.FAILURE, 0, strings[6],
                        new String[] { e.toString() });
                return null;
        }
    }

    /**
     * Reads a sequence number from a field sent in the clear, as key types 17 and 18 produce. The
     * input is copied, its length is checked against 8, and bytes 0..3 are decoded little-endian,
     * so 05 00 00 00 FF FF FF FF yields 5.
     */
    int readSeqNumber(byte[] seqNumData, boolean initiator, EncryptionKey enckey) throws GSSException
    {
        byte[] seqNumBytes;
        int clearProtocolToken;
        try
        {
            // Works on a copy, so the caller's token buffer is never the array handed on.
            byte[] seqNumCopy = new byte[seqNumData.length];
            System.arraycopy(seqNumData, 0, seqNumCopy, 0, seqNumData.length);
            seqNumBytes = null;
            if(enckey.getEType() == 17 || enckey.getEType() == 18)
                seqNumBytes = seqNumCopy;
            if(seqNumBytes.length != 8)
                I18NException.throwGSSException(GSSException.FAILURE, 0, strings[1], new Integer[] {
                    new Integer(seqNumBytes.length), new Integer(8)
                });
            debug.out(10, strings[0] + hexEncoder.encode(seqNumBytes));
            // Only bytes 0..3 contribute to the result; the filler bytes are not read on this
            // path.
            clearProtocolToken = Krb5TokenBase.readIntLittleEndian(seqNumBytes);
            debug.out(10, strings[3] + clearProtocolToken);
            return clearProtocolToken;
        }
        catch(Exception e)
        {
           I18NException.throwGSSException(GSSException.FAILURE, 0, strings[2], new String[] {
                e.toString()
            });
           return -1;
        }
    }

    /**
     * Reverses encryptSeqNumber for the same key type and confounder. It then checks the direction
     * filler and decodes bytes 0..3 little-endian into the returned int. The length, filler and
     * cipher failures all end in the catch at the bottom.
     */
    int decryptSeqNumber(byte[] encSeqNum, boolean initiator, byte[] confounder, EncryptionKey key) throws GSSException
    {
        int seqNum;
        byte[] seqNumBytes;
        int fillValue, j;
        try
        {
            // Decrypting from a copy leaves the received token bytes unchanged whatever the cipher
            // does with its input.
            byte[] encSeqNumCopy = new byte[encSeqNum.length];
            System.arraycopy(encSeqNum, 0, encSeqNumCopy, 0, encSeqNum.length);

            seqNumBytes = null;
            if(key.getEType() == 16)
            {
                // des3Encrypt only forwards opmode, so the same helper serves both directions for
                // type 16.
                seqNumBytes = des3Encrypt(encSeqNumCopy, key.getBytes(), confounder, Cipher.DECRYPT_MODE);
            } else
            {
                if(key.getEType() == 17 || key.getEType() == 18)
                {
                    seqNumBytes = encSeqNumCopy; // seq#s are not encrypted
                } else
                {
                    try
                    {
                        Cipher cipher = Cipher.getInstance(strings[14]);
                        IvParameterSpec ivSpec = new IvParameterSpec(confounder, 0, 8);
                        SecretKey desKey = Krb5TokenBase.toDesKey(key.getBytes());
                        cipher.init(Cipher.DECRYPT_MODE, desKey, ivSpec, new SecureRandom());
                        seqNumBytes = cipher.doFinal(encSeqNumCopy);
                    }
                    catch(Exception e)
                    {
                        throw e;
                    }
                }
            }
            try
            {
                if(seqNumBytes.length != 8)
                    I18NException.throwGSSException(GSSException.FAILURE, 0, strings[15], new Integer[] {
                        new Integer(seqNumBytes.length), new Integer(8)
                    }
                    );
            }
            catch(Exception e)
            {
                throw e;
            }
            debug.out(10, strings[11] + hexEncoder.encode(seqNumBytes));

            // the padding bytes written by the peer must match the expected direction
            fillValue = initiator ? -1 : 0;
            for(j = 4; j < 7; j++)
                if(seqNumBytes[j] != fillValue)
                    I18NException.throwGSSException(GSSException.BAD_MIC, 0, strings[16]);

            // The sequence number comes only from bytes 0..3; for example 2A 00 00 00 with a valid
            // filler returns 42.
            seqNum = Krb5TokenBase.readIntLittleEndian(seqNumBytes);
            debug.out(10, strings[12] + seqNum);

        }
        catch(Exception e)
        {
            I18NException.throwGSSException(GSSException.FAILURE, 0, strings[13],
                       new String[] { e.toString() });
            return -1;
        }


        return seqNum;
    }

    /**
     * Rejects a confounder under 8 bytes and passes only its first 8, as a fresh array, to
     * Des3EType.des3encrypt with the raw key and mode. A 12-byte confounder therefore contributes
     * bytes 0..7 only, and the caller's array is never handed on.
     */
    private byte[] des3Encrypt(byte[] plainBytes, byte[] keyBytes, byte[] confounder, int opmode) throws Exception
    {
        if(confounder.length < 8)
            I18NException.throwGSSException(GSSException.FAILURE, 0, strings[4], new Integer[] {
                new Integer(confounder.length), new Integer(8)
            });
        byte[] newConfounder = new byte[8];
        System.arraycopy(confounder, 0, newConfounder, 0, 8);

        return Des3EType.des3encrypt(plainBytes, newConfounder, keyBytes, opmode);
    }
}
