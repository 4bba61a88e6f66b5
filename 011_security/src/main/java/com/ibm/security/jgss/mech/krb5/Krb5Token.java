/*
 * Builds and reads Kerberos GSS context-establishment tokens: an AP-REQ, AP-REP or KRB-ERROR
 * message behind a two-byte identifier, plus the checksum field carried inside the AP-REQ
 * authenticator. A token is made from request properties (wrapToken then assembles the
 * authenticator and AP-REQ), from an already built message, or from raw bytes that duplicate later
 * turns into a typed version 3 token. messageType and version gate the message getters, so a
 * caller must hold a token whose state matches the accessor. buildChecksumData writes the layout
 * that parse reads back, so the two must change together.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.i18n.I18NException;
import com.ibm.security.krb5.Checksum;
import com.ibm.security.krb5.Credentials;
import com.ibm.security.krb5.EncryptedData;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.KrbException;
import com.ibm.security.krb5.Realm;
import com.ibm.security.krb5.internal.APOptions;
import com.ibm.security.krb5.internal.APRep;
import com.ibm.security.krb5.internal.APReq;
import com.ibm.security.krb5.internal.Authenticator;
import com.ibm.security.krb5.internal.Config;
import com.ibm.security.krb5.internal.KRBCred;
import com.ibm.security.krb5.internal.KRBError;
import com.ibm.security.krb5.internal.KerberosTime;
import com.ibm.security.krb5.internal.RealmException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.ietf.jgss.GSSException;

/**
 * Accepts versions 1 to 3 in every constructor; wrapToken works only on version 1, duplicate only
 * on version 2, and the checksum getters only on version 3.
 */
class Krb5Token extends Krb5TokenBase {

    /**
     * TOKEN_HEADER_LENGTH is the fixed checksum prefix: 4 length bytes + 16 binding bytes + 4 flag
     * bytes = 24; NONCE_LENGTH is that 16-byte middle part and CHECKSUM_TYPE tags the
     * authenticator checksum.
     */
    public static final int
        CHECKSUM_TYPE = 0x8003,
        TOKEN_HEADER_LENGTH = 24,
        NONCE_LENGTH = 16;

    static final byte PAD_BYTE = 0x00;

    /**
     * Two-byte identifiers written ahead of the encoded message by wrapToken and matched by
     * duplicate; only the first byte differs between the three kinds.
     */
    public static final byte[]
        AP_REQ_ID = { 1, 0 },
        AP_REP_ID = { 2, 0 },
        KRB_ERROR_ID = { 3, 0 };

    public static final int ID_LENGTH = 2;

    /**
     * Values of messageType; STATE_NONE stays in place for tokens built from raw bytes until
     * duplicate produces a typed token.
     */
    static final int
        STATE_NONE = 0,
        STATE_REQ = 1,
        STATE_REP = 2,
        STATE_ERROR = 3;
    /**
     * Always 1, 2 or 3 after construction because each constructor rejects anything else before
     * storing it.
     */
    private int version;

    // underlying messages
    private APRep rep = null;
    /**
     * At most one of req, rep and error is set by the constructors; for the properties constructor
     * req stays null until wrapToken builds it.
     */
    private APReq req = null;
    private KRBError error = null;
    /**
     * Kept by the raw-byte constructor; only rawToken, the copied slice, is read by duplicate.
     */
    private byte[] buffer = null;

    private int messageType = STATE_NONE;

    // properties
    private APOptions apOptions = null;
    /**
     * Written into the authenticator by wrapToken; not read from incoming tokens.
     */
    private int sequenceNumber = 0;
    private KrbChannelBinding channelBindings = null;
    /**
     * Filled by parse with the 16 bytes after the length field; null until parse runs.
     */
    private byte[] payload = null;
    /**
     * Sent as the four flag bytes by buildChecksumData and replaced by the value read in parse.
     */
    private int flags = 0;
    private KRBCred krbCred = null;
    /**
     * Set only by wrapToken when it has to build the AP-REQ, so getAuthenticator returns null
     * before that or for tokens made from an APReq.
     */
    private Authenticator authenticator = null;
    private Credentials credentials = null;
    private byte[] rawToken = null;
    private EncryptionKey subkey = null;

    /**
     * Stores request properties without encoding anything; the AP-REQ is built lazily by
     * wrapToken, which needs credentials to be non-null.
     */
    Krb5Token(int version, APOptions apOptions, Credentials credentials, int sequenceNumber, KrbChannelBinding channelBindings, int flags, KRBCred krbCred, EncryptionKey subkey) throws GSSException {
        super();
         if (version != 1 && version != 2 && version != 3) {
             I18NException.throwGSSException(
                 GSSException.FAILURE,
                 0,
                 messages[29],
                 new Integer[] { new Integer(version) }
             );
         }
         this.version = version;
         this.messageType = STATE_REQ;
         this.apOptions = apOptions; //properties
         this.credentials = credentials; //properties
         this.sequenceNumber = sequenceNumber; //properties
         this.channelBindings = channelBindings; //properties
         this.flags = flags; //properties
         this.krbCred = krbCred; //properties
         this.subkey = subkey; //properties
    }

    Krb5Token(int version, APReq rep) throws GSSException {
        super();
        if( version != 1 && version != 2 && version != 3) {
            I18NException.throwGSSException(
                GSSException.FAILURE, // Major Status
                0,                     // Minor Status
                messages[0],             // Message
                new Integer[] { new Integer(version) }); // Specific Args
        }
        this.version = version;
        this.req = rep;
        messageType = STATE_REQ;
    }

    Krb5Token(int version, APRep rep) throws GSSException {
        super();
        if( version != 1 && version != 2 && version != 3) {
            I18NException.throwGSSException(
                GSSException.FAILURE, // Major Status
                0,                     // Minor Status
                messages[4],             // Message
                new Integer[] { new Integer(version) }); // Specific Args
        }
        this.version = version;
        this.rep = rep;
        messageType = STATE_REP;
    }

    Krb5Token(int version, KRBError error) throws GSSException {
        super();
        if( version != 1 && version != 2 && version != 3) {
            I18NException.throwGSSException(
                GSSException.FAILURE, // Major Status
                0,                     // Minor Status
                messages[19],             // Message
                new Integer[] { new Integer(version) }); // Specific Args
        }
        this.version = version;
        this.error = error;
        messageType = STATE_ERROR;
    }

    /**
     * Copies len bytes starting at offset so later changes to the caller's buffer do not alter
     * rawToken; messageType stays STATE_NONE.
     */
    Krb5Token(int version, byte[] buffer, int offset, int len) throws GSSException {
        super();
        if( version != 1 && version != 2 && version != 3) {
            I18NException.throwGSSException(
                GSSException.FAILURE, // Major Status
                0,                     // Minor Status
                messages[30],          // Message
                new Integer[] { new Integer(version) }); // Specific Args
        }        
        this.version = version;
        this.buffer = buffer;
        rawToken = new byte[len];
        System.arraycopy(buffer, offset, rawToken, 0, len);
    }

    @Override
    byte[] wrapToken() throws GSSException {
        try {
            // Only version 1 tokens are wrapped
            if (version != 1)
                I18NException.throwGSSException (
                    GSSException.FAILURE,
                    0,
                    messages[8],
                    new Integer[] { new Integer(version) }
                );
            byte[] tokenData = null;
            byte[] tokenId = null;
            if(messageType == STATE_REQ) { 
                tokenId = AP_REQ_ID;
                // A token created from an existing APReq is only re-encoded; the authenticator
                // path below runs just for the properties constructor.
                if (req != null) {
                    tokenData = req.asn1Encode();
                } else {
                    // The checksum must be built before the authenticator because it is embedded
                    // in it as a Checksum of CHECKSUM_TYPE.
                    byte[] checksumBytes = buildChecksumData();
                    KerberosTime now = KerberosTime.now();
                    Realm realm = credentials.getClient().getRealm();
                    // Realm falls back from the client principal to the configured default and
                    // then to the server's realm; lookup exceptions are swallowed so the next
                    // fallback still applies.
                    if (realm == null) {
                        try {
                            String s = Config.getInstance().getDefaultRealm();
                            realm = new Realm(s);
                        } catch (RealmException rexc) {
                        } catch (KrbException kexc) {
                        }
                        if (realm == null) {
                            realm = credentials.getServer().getRealm();
                        }
                    }
                    // The authenticator takes the client, the checksum, the current time with its
                    // microsecond part, the optional subkey and the sequence number.
                    authenticator = new Authenticator(credentials.getClient(),
                                                new Checksum(checksumBytes, CHECKSUM_TYPE),
                                                now.getMicroSeconds(),
                                                now,
                                                subkey,
                                                new Integer(sequenceNumber),
                                                null);
                    EncryptedData encAuthenticator = null;
                    byte[] encodedRawAuthenticator = authenticator.asn1Encode();
                    Credentials serviceCreds = credentials;
                    // The authenticator is encrypted under the ticket's session key, so only the
                    // service holding that key can read it.
                    EncryptionKey key = serviceCreds.getSessionKey();
                    if (EncryptedData.isDesEncType(key.getEType())) {
                        encAuthenticator = new EncryptedData(key, encodedRawAuthenticator, 11);
                    } else {
                        encAuthenticator = new EncryptedData(key, encodedRawAuthenticator, 11);
                    }
                    // The built request is cached in req, so a second wrapToken call re-encodes it
                    // instead of drawing a new timestamp.
                    req = new APReq(apOptions, serviceCreds.getTicket(), encAuthenticator);
                    tokenData = req.asn1Encode();
                }
            } else if(messageType == STATE_REP && rep != null){
                tokenId = AP_REP_ID;
                tokenData = rep.asn1Encode();
            } else if(messageType == STATE_ERROR && error != null) {
                tokenId = KRB_ERROR_ID;
                tokenData = error.asn1Encode();
            } else {
                I18NException.throwGSSException(
                    GSSException.FAILURE, // Major Status
                    0,                     // Minor Status
                    messages[11],             // Message
                    new Integer[] { new Integer(messageType) }); // Specific Args
            }
            // Writes exactly ID_LENGTH bytes of the identifier, then the whole encoded message,
            // with no length prefix between them.
            ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
            outBuffer.write(tokenId, 0, ID_LENGTH);
            outBuffer.write(tokenData, 0, tokenData.length);

            return outBuffer.toByteArray();
        } catch (GSSException gsse) {
                throw gsse;
        } catch(KrbException kre) {
                I18NException.throwGSSException(
                    GSSException.FAILURE,
                    kre.returnCode(),
                    messages[9],
                     new String[] { kre.toString() });
        } catch(Exception exc) {
            I18NException.throwGSSException(
                GSSException.FAILURE, // Major Status
                0,                     // Minor Status
                messages[10],             // Message
                new String[] { exc.toString() });   // Specific Args
        }

        return null;
    }

    @Override
    Krb5TokenBase duplicate() throws GSSException {
        Krb5TokenBase krb5Token = null;
        // Only version 2 tokens, the ones made from raw bytes, carry the rawToken this method
        // needs.
        if( version != 2) {
            I18NException.throwGSSException(
                GSSException.FAILURE, // Major Status
                0,                     // Minor Status
                messages[26],          // Message
                new Integer[] { new Integer(version) }); // Specific Args
        }
        try {
            byte[] tokenId = new byte[ID_LENGTH];
            System.arraycopy(rawToken, 0, tokenId, 0, ID_LENGTH);
            // A rawToken shorter than ID_LENGTH makes these copies throw, which the generic catch
            // below turns into a FAILURE.
            byte[] tokenData = new byte[rawToken.length - ID_LENGTH];
            System.arraycopy(rawToken, ID_LENGTH, tokenData, 0, tokenData.length);
        
            if(Arrays.equals(tokenId, AP_REQ_ID))
                krb5Token = new Krb5Token(3, new APReq(tokenData) );
            else
                if(Arrays.equals(tokenId, AP_REP_ID))
                    krb5Token =  new Krb5Token(3, new APRep(tokenData) );
                else 
                    if(Arrays.equals(tokenId, KRB_ERROR_ID))
                        krb5Token =  new Krb5Token(3, new KRBError(tokenData) );
                    else 
                        I18NException.throwGSSException(
                            GSSException.DEFECTIVE_TOKEN, // Major Status
                            0,                     // Minor Status
                            messages[25],          // Message
                            new String[] { Byte.toString(tokenId[0]) +
                                           Byte.toString(tokenId[1]) } ); // Specific Args

	    } catch (GSSException gsse) {
            throw gsse;
        } catch(KrbException kre) {
                I18NException.throwGSSException(
                    GSSException.FAILURE,
                    kre.returnCode(),
                    messages[27],
                     new String[] { kre.toString() });
        } catch(Exception exc) {
            I18NException.throwGSSException(
                GSSException.FAILURE, // Major Status
                0,                     // Minor Status
                messages[24],             // Message
                new String[] { exc.toString() });   // Specific Args
        }
	return krb5Token;
    }

     int getMessageType() {
        return messageType;
     }

    /**
     * Returns rep only for STATE_REP tokens; any other state raises UNAVAILABLE with the current
     * messageType.
     */
    APRep getRep() throws GSSException {
        if(messageType != STATE_REP)
            I18NException.throwGSSException(
                GSSException.UNAVAILABLE, // Major Status
                0,                    // Minor Status
                messages[3],          // Message
                new Integer[] { new Integer(messageType) });   // Specific Args
        return rep;
    }

    /**
     * For a properties-built token this returns null until wrapToken has built the request.
     */
    APReq getReq() throws GSSException {
        if(messageType != STATE_REQ)
            I18NException.throwGSSException(
                GSSException.UNAVAILABLE, // Major Status
                0,                    // Minor Status
                messages[7],          // Message
                new Integer[] { new Integer(messageType) });   // Specific Args
        return req;
    }

    KRBError getError() throws GSSException {
        if(messageType != STATE_ERROR)
            I18NException.throwGSSException(
                GSSException.UNAVAILABLE, // Major Status
                0,                    // Minor Status
                messages[21],          // Message
                new Integer[] { new Integer(messageType) });   // Specific Args
        return error;
    }

    /**
     * Always raises UNAVAILABLE; the trailing return is only there to satisfy the compiler.
     */
    byte[] unsupported() throws GSSException {
        I18NException.throwGSSException(
            GSSException.UNAVAILABLE, // Major Status
            0,                    // Minor Status
            messages[2],          // Message
            new String[] { messages[1] });   // Specific Args
        return null;
    }

    /**
     * Byte layout: 4-byte NONCE_LENGTH, binding bytes, 4-byte flags, then, when krbCred is set, a
     * 2-byte option of 1, a 2-byte length and the KRB-CRED encoding; parse expects the same order.
     */
    private byte[] buildChecksumData() throws GSSException {
        try {
            ByteArrayOutputStream buff = new ByteArrayOutputStream();

            byte[] nonce = null;
            byte[] intBytes = intToBytes4(NONCE_LENGTH);
            buff.write(intBytes, 0, intBytes.length);

            byte[] bindings = null;
            // Without caller bindings the placeholder from emptyChannelBindings is written;
            // otherwise the bindings are encoded before their digest is taken.
            if (channelBindings == null) {
                bindings = KrbChannelBinding.emptyChannelBindings();
            } else {
                // caller provided channel bindings
                channelBindings.encode();
                bindings = channelBindings.computeDigest();
            }
            buff.write(bindings, 0, bindings.length);

            intBytes = intToBytes4(flags);
            buff.write(intBytes, 0, intBytes.length);

            // A KRB-CRED of 100 bytes adds 2 + 2 + 100 = 104 bytes, giving 128 in all when the
            // binding part is 16 bytes.
            if (krbCred != null) {
                // delegation option followed by the encoded KRB-CRED
                byte[] delegOpt = intToBytes(1, 2);
                buff.write(delegOpt, 0, delegOpt.length);
                byte[] krbCredBytes = krbCred.asn1Encode();
                byte[] krbCredLen = intToBytes(krbCredBytes.length, 2);
                buff.write(krbCredLen, 0, 2);
                buff.write(krbCredBytes, 0, krbCredBytes.length);
            }
            return buff.toByteArray();

        } catch (GSSException gsse) {
            throw gsse;
        } catch (KrbException kre) {
            I18NException.throwGSSException(
                GSSException.FAILURE,
                kre.returnCode(),
                messages[23],
                new String[] { kre.toString() });
        } catch (Exception exc) {
            I18NException.throwGSSException(
                GSSException.FAILURE, // Major Status
                0,                     // Minor Status
                messages[22],             // Message
                new String[] { exc.toString() });   // Specific Args
        }
        return null;
    }

    /**
     * Reads the checksum layout written by buildChecksumData, filling payload, flags and, when
     * present, krbCred; it does not touch messageType or version.
     */
    void parse(byte[] rawToken) throws GSSException {
        // Anything shorter than the 24-byte fixed part cannot hold length, bindings and flags, so
        // it is rejected before any copy.
        if ( rawToken.length < TOKEN_HEADER_LENGTH ) {
            I18NException.throwGSSException(
                GSSException.DEFECTIVE_TOKEN,
                0,
                messages[15],
                new Integer[] { new Integer(rawToken.length), new Integer(TOKEN_HEADER_LENGTH) } );
        }
        try {
            int pos = 0;
            byte[] nonce = null;
            // The leading length field must equal 16; pos then skips its four bytes.
            int nonceLen = readIntLittleEndian(rawToken);

            if (nonceLen != NONCE_LENGTH)
                throw new GSSException(GSSException.DEFECTIVE_TOKEN, 0,
                                    messages[16] +
                                    nonceLen + messages[13] +
                                    NONCE_LENGTH);

            pos += 4;

            payload = new byte[nonceLen];
            System.arraycopy(rawToken, pos, payload, 0, nonceLen);
            pos += nonceLen;

            byte[] flagBytes = new byte[4];
            System.arraycopy( rawToken, pos, flagBytes, 0, flagBytes.length );
            flags = readIntLittleEndian( flagBytes );
            pos += 4;

            // We might have optional deleg

            if ( rawToken.length == TOKEN_HEADER_LENGTH ) return;

            // When extra bytes follow, at least the 2-byte option and 2-byte length must be
            // present, i.e. 28 bytes in all.
            if ( rawToken.length < TOKEN_HEADER_LENGTH + 4 ) {
                I18NException.throwGSSException(
                    GSSException.DEFECTIVE_TOKEN,
                    0,
                    messages[12],
                    new Integer[] { new Integer(rawToken.length), new Integer(TOKEN_HEADER_LENGTH + 4) } );
            }

            // The option value is skipped unchecked; only the following length field is validated.
            pos += 2; //delegOpt ignored

            byte[] delegLenBytes = new byte[2];
            System.arraycopy( rawToken, pos, delegLenBytes, 0, delegLenBytes.length );
            int delegLen = readIntLittleEndianLen( delegLenBytes, 2 );
            pos += 2;

            // The stated length must cover exactly the rest of the token, e.g. a 128-byte token
            // needs a delegation length of 128 - 24 - 4 = 100.
            if (delegLen != rawToken.length - TOKEN_HEADER_LENGTH - 4) {
                I18NException.throwGSSException(GSSException.DEFECTIVE_TOKEN, 0,
                                    messages[17],
                                    new Integer[] { new Integer(delegLen),
                                                    new Integer(rawToken.length - TOKEN_HEADER_LENGTH - 4) } );
            }
            byte[] krbCredBytes = new byte[delegLen];
            System.arraycopy(rawToken, pos, krbCredBytes, 0, krbCredBytes.length);

            // A malformed KRB-CRED raises KrbException, reported below as FAILURE with its return
            // code.
            krbCred = new KRBCred(krbCredBytes);

        } catch (GSSException gsse) {
                throw gsse;
        } catch(KrbException kre) {
                I18NException.throwGSSException(
                    GSSException.FAILURE,
                    kre.returnCode(),
                    messages[14],
                     new String[] { kre.toString() });
        } catch(Exception exc) {
            I18NException.throwGSSException(
                GSSException.FAILURE, // Major Status
                0,                     // Minor Status
                messages[18],             // Message
                new String[] { exc.toString() });   // Specific Args
        }
    }

    /**
     * Only STATE_REQ tokens may be asked; the value itself is set solely inside wrapToken.
     */
    Authenticator getAuthenticator() throws GSSException {
        if(messageType != STATE_REQ)
            I18NException.throwGSSException(
                GSSException.UNAVAILABLE, // Major Status
                0,                    // Minor Status
                messages[5],          // Message
                new Integer[] { new Integer(messageType) });   // Specific Args
        return authenticator;
    }

    /**
     * Flags, krbCred and payload come from parse, so these getters require a version 3 request
     * token, the kind duplicate produces for AP-REQ data.
     */
    int getFlags() throws GSSException {
        if( messageType != STATE_REQ || version != 3 ) {
            I18NException.throwGSSException(
                GSSException.UNAVAILABLE, // Major Status
                0,                    // Minor Status
                messages[6],          // Message
                new Integer[] {
                        new Integer(messageType),
                        new Integer(version) } 
                );   // Specific Args
            }
        return flags;
    }

    KRBCred getKrbCred() throws GSSException {
        if( messageType != STATE_REQ || version != 3 ) {
            I18NException.throwGSSException(
                GSSException.UNAVAILABLE, // Major Status
                0,                    // Minor Status
                messages[20],          // Message
                new Integer[] {
                        new Integer(messageType),
                        new Integer(version) } 
                );   // Specific Args
            }
        return krbCred;
    }

    byte[] getPayload() throws GSSException{
        if( messageType != STATE_REQ || version != 3 ) {
            I18NException.throwGSSException(
                GSSException.UNAVAILABLE, // Major Status
                0,                    // Minor Status
                messages[28],          // Message
                new Integer[] {
                        new Integer(messageType),
                        new Integer(version) } 
                );   // Specific Args
            }
        return payload;
    }

    static{
        // Each of the 31 slots is used by one of the throw sites above; every entry is passed
        // through decode before the array becomes messages.
        final String[] encoded = new String[]{
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] = decode(encoded[i]);
        }
	messages = encoded;
    }

    // XOR-decodes an obfuscated message string with a five-byte repeating key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 0x5b;
                break;
            case 1:
                key = 4;
                break;
            case 2:
                key = 9;
                break;
            case 3:
                key = 0x3a;
                break;
            default:
                key = 0x5c;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned so equal messages share one String instance.
        return new String(chars).intern();
    }

    /**
     * Assigned once in the static initializer above and indexed directly by the error paths, so
     * every index used there must stay below its length.
     */
    private static final String[] messages;
}
