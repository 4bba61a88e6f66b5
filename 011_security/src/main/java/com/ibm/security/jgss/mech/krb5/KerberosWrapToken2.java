/*
 * Builds and checks Kerberos GSS wrap tokens on top of KerberosToken, using three token types set
 * at construction. Type 1 holds caller data that wrap() seals. Type 2 holds a received token that
 * processToken() passes to unwrapData(). Type 3 is the result unwrapData() builds, and
 * getWrapData() returns its recovered data. wrap() builds a 16-byte header block, then either
 * appends the data and a keyed checksum or encrypts the data followed by that header; unwrapData()
 * undoes this, picking the checksum or decryption path from the parsed token. wrap, processToken
 * and getWrapData each reject the wrong token type with a GSSException.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.EncryptedData;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.KrbException;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;

/**
 * The constructors fill the inherited tokenType, key, mic and rawToken state through super before
 * any field declared here is set.
 */
class KerberosWrapToken2
extends KerberosToken
{
    //use debug tool to process debug information
    private Debug debug = new Debug();
    /**
     * The token bytes containing the data, either to be wrapped or already
     * wrapped.
     */
    private byte[] tokenBytes;

    /**
     * The offset of the data into the tokenBytes.
     */
    private int tokenOffset;

    /**
     * The length of the data within the tokenBytes.
     */
    private int tokenLength;

    /**
     * Copy of the data, only set for tokens of type 3.
     */

    private byte[] payload;


    /**
     * Whether the data is encrypted (confidentiality) or only protected
     * by a checksum (integrity)
     */
    private boolean privacy = false;

    /**
     * Message table read by fixed index (0 to 35) for error and trace texts; it is filled once,
     * when the class is first initialised.
     */
    private static final String[] messages;
    static {
        String[] messages0 = new String[36];
        // mx0 is post-incremented for the first 35 entries, and the last assignment uses it
        // without incrementing, so index 35 is the final slot of the 36-element array.
        int mx0 = 0;
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0++] = decode("");
        messages0[mx0] = decode("");
        messages = messages0;
    }

    // reverses the XOR scrambling of the message strings
    private static String decode(String s) {
        // Each character is XORed with a mask picked by its position modulo 5, so the masks repeat
        // every five characters; XOR with the same mask is its own inverse.
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 48;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 96;
                    break;
                default:
                    mask = 26;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /**
     * Used for tokens that carry plain data: type 1 before wrapping and type 3 after unwrapping,
     * when givenEncrypted is the received token.
     */
    KerberosWrapToken2(int wrapType,
                       byte[] data,
                       int dataOffset,
                       int dataLength,
                       MessageProp msgProp,
                       int fSeqNum,
                       boolean fInitiator,
                       EncryptionKey fSessionKey,
                       byte[] givenEncrypted)
                            throws GSSException {

        super(wrapType, givenEncrypted, msgProp, fSeqNum, fInitiator, fSessionKey);

        //check user incoming request for wrap
        if (data == null) {
            // A null data array is rejected before any field is set.
            I18NException.throwGSSException(GSSException.FAILURE,
                                    0,
                                    messages[17]);
        }
        //save user's data for wrap
        tokenBytes = data;
        tokenOffset = dataOffset;
        tokenLength = dataLength;

        // The caller's array is kept by reference only when the data spans it exactly (offset 0,
        // length equal to data.length); otherwise the slice is copied so tokenOffset is 0
        // afterwards.
        if (dataOffset != 0 ||
            data.length - dataOffset != dataLength) {
            //invalid lengths
            if (data.length - dataOffset < dataLength) {
                // The slice must fit inside the array: with data.length 10, offset 4 and length 8,
                // only 6 bytes remain, so this raises FAILURE with the three values as arguments.
                I18NException.throwGSSException(GSSException.FAILURE,
                                    0,
                                    messages[18],
                                    new Integer[] {
                                new Integer(data.length),
                                new Integer(dataOffset),
                                new Integer(dataLength)});
            }

            // construct a new token bytes from it
            byte newTokenBytes[] = new byte[dataLength];
            // For data.length 10, offset 2 and length 5, bytes 2 to 6 become a new 5-byte array.
            System.arraycopy(data, dataOffset, newTokenBytes, 0, dataLength);
            tokenBytes = newTokenBytes;
            tokenOffset = 0;
        }

        if (wrapType == 3) {
            // Type 3 keeps a second, separate copy of the data, and getWrapData() returns it.
            payload = new byte[tokenLength];

            System.arraycopy(tokenBytes, tokenOffset, payload, 0, tokenLength);
        }

        if (givenEncrypted != null) {
            // privacy determined from the Sealing algorithm indicator.
            rawToken = givenEncrypted;
            // Confidentiality is assumed when every bit of SEAL_ALG[0] is set in the token's first
            // byte; that result overrides any privacy flag the caller put in msgProp.
            boolean confidentialityUsed =
                (rawToken[0] & SEAL_ALG[0]) == (SEAL_ALG[0]);

            if (confidentialityUsed) {
                msgProp.setPrivacy(true);
            } else {
                msgProp.setPrivacy(false);
            }
        }

        // The final privacy choice is read back from msgProp, so wrap() and the caller see the
        // same value.
        privacy = msgProp.getPrivacy();
    }

    /**
     * Used with a received token and no separate data; when fGiven is null, the privacy value
     * already in msgProp is kept.
     */
    protected KerberosWrapToken2(int fTokenType,
                                 byte[] fGiven,
                                 MessageProp msgProp,
                                 int fSeqNum,
                                 boolean fInitiator,
                                 EncryptionKey fSessionKey)
                                    throws GSSException {

        super(fTokenType, fGiven, msgProp, fSeqNum, fInitiator, fSessionKey);

        if (fGiven != null) {
           // privacy determined from the Sealing algorithm indicator.
            rawToken = fGiven;

            boolean confidentialityUsed =
                (rawToken[0] & SEAL_ALG[0]) == (SEAL_ALG[0]);

            if (confidentialityUsed) {
                msgProp.setPrivacy(true);
            } else {
                msgProp.setPrivacy(false);
            }

        }

        privacy = msgProp.getPrivacy();
    }

    @Override
    byte[] getWrapData()
        throws GSSException {
            // Only type 3 tokens, built by unwrapData(), have a payload; any other type raises
            // FAILURE with the type number.
            if (tokenType == 3) {
                return payload;
            } else {
                // raise an internal error
                I18NException.throwGSSException(GSSException.FAILURE,
                                        0,
                                        messages[0],
                                        new Integer[] {
                                    new Integer(tokenType)});
                return null;
            }
    }

    @Override
    byte[] wrap()
        throws GSSException {
        // Only type 1 tokens can be sealed.
        if (tokenType != 1) {
            // raise an internal error
            I18NException.throwGSSException(GSSException.FAILURE,
                                    0,
                                    messages[1],
                                    new Integer[] {
                                new Integer(tokenType)});
        }


        try {
            if (debug.on(6)) {
                debug.out(6, messages[8] +
                    tokenLength + messages[13] + tokenOffset + messages[10]);
                debug.out(6, tokenBytes);
            }


            // Collects the output in order: the 16-byte header block, then either data and
            // checksum or ciphertext alone.
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // The header bytes go first in finalToken, followed by the encoded tokenHeader value;
            // any of the 16 bytes they leave unfilled stay zero.
            byte tkHeader[] = buildHeader();

            byte tId[] = new IntByteCodec().toBytes(tokenHeader);
            debug.out(10, messages[2]);
            debug.out(10, tId);

            byte finalToken[] = new byte[16];
            System.arraycopy(tkHeader,
                                0,
                                finalToken,
                                0,
                                tkHeader.length);
            System.arraycopy(tId,
                                0,
                                finalToken,
                                tkHeader.length,
                                tId.length);

            // key usage depends on which side seals the token
            int usage = (mic) ? 24 : 22;

            byte checksum[] = null;
            byte[] ciphertext = null;


            // Integrity only: the checksum covers finalToken and the data slice, keyed by the
            // session key with this side's usage number.
            if (!privacy) {
                if (debug.on(6)) {
                    debug.out(6, messages[7]);
                }
                checksum =
                    computeChecksum(finalToken,
                                    tokenBytes,
                                    tokenOffset,
                                    tokenLength,
                                    usage,
                                    key);
                // Bytes 4 and 5 of the header block hold the checksum length, big-endian; a
                // 12-byte checksum gives 0x00 and 0x0C. These are set after the checksum is
                // computed, so the checksum was taken over the header before this change.
                finalToken[4] = (byte)(checksum.length >>> 8);
                finalToken[5] = (byte)(checksum.length);
            } else {
                if (debug.on(6)) {
                    debug.out(6, messages[6]);
                }

                // Confidentiality: a 20-byte message gives a 36-byte buffer, the 20 data bytes
                // followed by the 16-byte header block.
                byte[] toBeEncrypted =
                    new byte[tokenLength + finalToken.length];

                // data followed by the token header
                System.arraycopy(tokenBytes,
                                tokenOffset,
                                toBeEncrypted,
                                0,
                                tokenLength);
                System.arraycopy(finalToken,
                                0,
                                toBeEncrypted,
                                tokenLength,
                                finalToken.length);

                //now toBeEncrypted has the data to be protected
                ciphertext =
                    new EncryptedData(key, toBeEncrypted, null, usage).getBytes();

            }

            // The header block always leads the output, unencrypted, in both modes.
            out.write(finalToken);

            // A null ciphertext means the integrity path ran, so the plain data and then the
            // checksum follow the header.
            if (ciphertext == null) {
                out.write(tokenBytes);
                out.write(checksum);
            } else {
                out.write(ciphertext);
            }

            if (debug.on(6)) {
                debug.out(6, messages[12]);
                debug.out(6, finalToken);
                debug.out(6, messages[9]);
                debug.out(6, checksum);
                debug.out(6, messages[5]);
                debug.out(6, (ciphertext == null)? tokenBytes : ciphertext);
                debug.out(6, messages[3]);
                // only the key length is traced, never the key itself
                debug.out(6, String.valueOf(key.getBytes().length));
                debug.out(6, messages[4] + usage);
            }

            return out.toByteArray();
        } catch (GSSException exc) {
            // pass it on, its a GSSException
            throw exc;
        } catch (KrbException ex) {
            // Kerberos failures keep their return code in the GSSException as a FAILURE; any other
            // exception becomes FAILURE with code 0 and the exception text.
            I18NException.throwGSSException(GSSException.FAILURE,
                                            ex.returnCode(),
                                            messages[11],
                                            new String[] {ex.toString()});
        } catch (Exception e) {
            I18NException.throwGSSException(GSSException.FAILURE,
                                            0,
                                            messages[14],
                                            new String[] {e.toString()});
        }
        // satisfies compiler that _some_ exception has been thrown
        return null;
    }

    @Override
    Krb5TokenBase processToken()
        throws GSSException {
        if (tokenType != 2) {
            // raise internal exception
            I18NException.throwGSSException(GSSException.FAILURE,
                                    0,
                                    messages[16],
                                    new Integer[] {
                                    new Integer(tokenType)});
        }

        // Traces the stored bytes before they are parsed.
        if (debug.on(10)) {
            debug.out(10, messages[15]);
            debug.out(10, tokenBytes);
        }
        return unwrapData(tokenBytes);
    }


    protected Krb5TokenBase unwrapData(byte[] givenData)
        throws GSSException {
        try {
            // parseToken splits the received bytes into header, body, sequence number and
            // confidentiality flag, and those parts drive the rest of this method.
            TokenReader tr = parseToken(givenData);
            if (debug.on(10)) {
                debug.out(10, messages[35]);
            }
            Krb5TokenBase token = null;

            byte[] dataBlock;

            byte[] givenToken = tr.getRawToken();
            byte[] givenKeyBytes = tr.getBody();

            // key usage depends on which side sealed the token
            int usage = (mic) ? 22 : 24;

            // The parsed token, not the caller, decides which path runs and what privacy the
            // result reports.
            privacy = tr.isConfidential();
            if (privacy == false) {
                if (debug.on(10)) {
                    debug.out(10, messages[27]);
                }
                // In an integrity token, the last 12 bytes of the body are the checksum and
                // everything before them is data; a 40-byte body gives 28 data bytes. A body
                // shorter than 12 bytes makes the array size negative, and the generic catch turns
                // that into FAILURE.
                int len = givenKeyBytes.length - 12;
                dataBlock = new byte[len];
                System.arraycopy(givenKeyBytes, 0, dataBlock, 0, len);
                byte[] givenChecksum = new byte[12];
                System.arraycopy(givenKeyBytes, len, givenChecksum, 0, 12);

                // The checksum is recomputed over the received header and data with the peer's
                // usage number, mirroring the computation in wrap().
                byte checksumBytes[] = computeChecksum(
                                                       tr.getHeader(),
                                                       dataBlock,
                                                       0,
                                                       dataBlock.length,
                                                       usage,
                                                       key);

                if (debug.on(10)) {
                    debug.out(10, messages[22] +
                              Thread.currentThread().getName() + messages[28]);
                    debug.out(10, messages[31]);
                    debug.out(10, tr.getHeader());
                    debug.out(10, messages[19]);
                    debug.out(10, dataBlock);
                    debug.out(10, messages[20]);
                    debug.out(10, checksumBytes);
                    debug.out(10, messages[32] + tokenOffset +
                               messages[25] + tokenLength);
                    debug.out(10, messages[24]);
                    // only the key length is traced, never the key itself
                    debug.out(10, String.valueOf(key.getBytes().length));
                    debug.out(10, messages[23] + usage);
                }

                // A length mismatch fails as BAD_MIC before the bytes are compared.
                if (tr.getChecksumLength() != checksumBytes.length) {
                    I18NException.throwGSSException(GSSException.BAD_MIC,
                                        0,
                                        messages[33]);
                }

                // Any difference between the recomputed and received checksums also fails as
                // BAD_MIC.
                if (!MessageDigest.isEqual(checksumBytes, givenChecksum)) {
                    if (debug.on(10)) {
                        debug.out(10, messages[29]);
                        debug.out(10, givenChecksum);
                        debug.out(10, checksumBytes);
                    }
                    I18NException.throwGSSException(GSSException.BAD_MIC,
                                        0,
                                        messages[30]);
                }
            } else {
                if (debug.on(10)) {
                    debug.out(10, messages[26]);
                }
                com.ibm.security.krb5.internal.crypto.p decryptor = new com.ibm.security.krb5.internal.crypto.p();
                decryptor.decrypt(givenKeyBytes, key.getBytes(), null, usage);
                byte[] decrypted = decryptor.decryptedData(null);
                // The last 16 bytes of the decrypted output are dropped, matching the 16-byte
                // header block that wrap() places after the data before encrypting.
                dataBlock =  new byte[decrypted.length - 16];
                System.arraycopy(decrypted, 0, dataBlock, 0, dataBlock.length);
            }

            if (debug.on()) {
                debug.out(10, messages[34]);
            }

            int seqNum = 0;
            // The sequence number comes from the parsed token and is passed to the result token.
            seqNum = new IntByteCodec().toInt(tr.getSequenceNumber());

            // This privacy value is only a starting point: the type 3 constructor below recomputes
            // it from the first byte of givenToken.
            MessageProp msgProp = new MessageProp(privacy);

            // everything checks out - build the unwrapped token
            token = new KerberosWrapToken2(3,
                                           dataBlock,
                                           0,
                                           dataBlock.length,
                                           msgProp,
                                           seqNum,
                                           mic,
                                           key,
                                           givenToken);

            // The result is a type 3 token holding dataBlock as its payload, with the same key and
            // mic flag as this token.
            return token;
        } catch (GSSException gsse) {
            // GSSExceptions such as BAD_MIC are rethrown unchanged; any other exception is wrapped
            // as FAILURE with its text.
            throw gsse;
        } catch (Exception e) {
            I18NException.throwGSSException(GSSException.FAILURE,
                                            0,
                                            messages[21],
                                            new String[] {e.toString()});
        }
        return null;
    }
}
