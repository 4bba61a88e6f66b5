/*
 * Runs one Kerberos v5 context through two phases. In the first phase, initSecContext or
 * acceptSecContext fills in the session key, names, flags, end time and sequence number, and sets
 * established. In the second phase, the per-message methods read that state. The initiator's first
 * call returns the AP-REQ, and a second call that reads the AP-REP is needed only when mutual
 * authentication was asked; the acceptor needs one call. Each per-message method first goes
 * through aes(), which both checks the context and picks the token format. Each token this side
 * sends uses mySeq and then increments it, and dispose drops the keys so that later per-message
 * calls fail.
 */
package com.ibm.security.jgss.mech.krb5;

import com.ibm.security.jgss.Debug;
import com.ibm.security.krb5.Credentials;
import com.ibm.security.krb5.EncryptionKey;
import com.ibm.security.krb5.internal.APOptions;
import com.ibm.security.krb5.internal.APRep;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AccessController;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

import javax.security.auth.Subject;

import org.ietf.jgss.ChannelBinding;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.MessageProp;
import org.ietf.jgss.Oid;

import sun.security.jgss.krb5.Krb5AcceptCredential;
import sun.security.jgss.krb5.Krb5NameElement;
import sun.security.jgss.krb5.Krb5Util;
import sun.security.jgss.spi.GSSContextSpi;
import sun.security.jgss.spi.GSSCredentialSpi;
import sun.security.jgss.spi.GSSNameSpi;
import sun.security.krb5.KrbApRep;
import sun.security.krb5.KrbApReq;
import sun.security.krb5.internal.EncAPRepPart;

/**
 * The Kerberos v5 GSS-API context. The initiator gets its service ticket from the JDK and
 * sends the AP-REQ that Krb5Token makes; the acceptor has the JDK decrypt the ticket with its
 * keys, checks the 0x8003 checksum through Krb5Token and answers the AP-REP. The per-message
 * tokens follow the session key's type: RFC 4121 tokens for AES, RFC 1964 style tokens for
 * DES3 and RC4-HMAC. Replay and sequence detection, delegation, export and the wrap size
 * limit are not offered.
 */
class Krb5Context implements GSSContextSpi {
    /**
     * One Debug shared by every context and handed out through getDebug.
     */
    private static final Debug debug = new Debug();

    private final Krb5MechFactory factory;
    private final boolean initiator;
    private GSSCredentialSpi myCred;
    private GSSNameSpi peerName;
    private GSSNameSpi myName;
    /**
     * These flags are requested by the caller on the initiator side; on the acceptor they are
     * overwritten from the flags in the received GSS checksum.
     */
    private boolean mutual;
    private boolean conf;
    private boolean integ;
    private KrbChannelBinding channelBinding;
    /**
     * The AP-REQ the initiator built; non-null marks the first leg as done, and its
     * authenticator's time is matched against the AP-REP.
     */
    private Krb5Token apReq;
    /**
     * The ticket's raw session key, which the initiator needs to decrypt the AP-REP's encrypted
     * part.
     */
    private sun.security.krb5.EncryptionKey sessionKey;
    /**
     * Key of the per-message tokens: the session key, or a subkey from the AP-REP or the
     * authenticator when the peer sent one.
     */
    private EncryptionKey key;
    /**
     * Sequence number for the next token this side sends.
     */
    private int mySeq;
    private boolean established;
    /**
     * Ticket end time that getLifetime counts down to; it is null until a context leg sets it.
     */
    private Date endTime;

    static Debug getDebug() {
        return debug;
    }

    /** An initiator's context; a null credential takes the default one. */
    Krb5Context(Krb5MechFactory factory, GSSNameSpi peer, GSSCredentialSpi cred, int lifetime) {
        this.factory = factory;
        this.initiator = true;
        // The peer must be a Krb5NameElement, since initSecContext casts it to get the principal
        // name.
        this.peerName = peer;
        this.myCred = cred;
    }

    /** An acceptor's context; a null credential takes the default one. */
    Krb5Context(Krb5MechFactory factory, GSSCredentialSpi cred) {
        this.factory = factory;
        this.initiator = false;
        this.myCred = cred;
    }

    /**
     * Turns a non-GSS exception into FAILURE with minor code -1 and keeps the original as the
     * cause.
     */
    private static GSSException failure(Exception e) {
        GSSException g = new GSSException(GSSException.FAILURE, -1, e.toString());
        g.initCause(e);
        return g;
    }

    /**
     * A negative length reads to the end of the stream; otherwise at most len bytes are read,
     * fewer if the stream ends first.
     */
    private static byte[] read(InputStream is, int len) throws IOException {
        return len < 0 ? is.readAllBytes() : is.readNBytes(len);
    }

    /**
     * The first call, with no AP-REQ yet, builds and returns one; a later call reads the AP-REP
     * from is, checks that it answers the AP-REQ and returns null.
     */
    @Override
    public byte[] initSecContext(InputStream is, int mechTokenSize) throws GSSException {
        try {
            if (apReq == null) {
                if (myCred == null) {
                    // Asks the JDK factory for the default initiator credential when none was
                    // given.
                    myCred = factory.jdk.getCredentialElement(null, GSSCredential.DEFAULT_LIFETIME, 0,
                            GSSCredential.INITIATE_ONLY);
                }
                myName = myCred.getName();
                // Gets a service ticket for the peer's principal, using the TGT held in this
                // side's credential.
                sun.security.krb5.Credentials service = sun.security.krb5.Credentials.acquireServiceCreds(
                        ((Krb5NameElement) peerName).getKrb5PrincipalName().getName(),
                        Krb5Util.ticketToCreds((javax.security.auth.kerberos.KerberosTicket) myCred));
                Subject subject = Subject.getSubject(AccessController.getContext());
                // The privileged TicketCleanupAction is run only when the caller has a Subject
                // that is writable.
                if (subject != null && !subject.isReadOnly()) {
                    AccessController.doPrivileged(new TicketCleanupAction(this, subject,
                            Krb5Util.credsToTicket(service)));
                }
                APOptions options = new APOptions();
                // The AP option for mutual authentication follows the caller's request, so the
                // acceptor knows to answer with an AP-REP.
                options.impl.set(sun.security.krb5.internal.Krb5.AP_OPTS_MUTUAL_REQUIRED, mutual);
                // GSS checksum flag bits: 2 for mutual, 16 for confidentiality and 32 for
                // integrity; for example, mutual and conf give 2 | 16 = 18, which the acceptor
                // splits back apart with the same masks.
                int flags = (mutual ? 2 : 0) | (conf ? 16 : 0) | (integ ? 32 : 0);
                // The random start is masked to 30 bits, so it lies in 0 .. 1073741823 and is
                // never negative.
                mySeq = new SecureRandom().nextInt() & 0x3fffffff;
                apReq = new Krb5Token(1, options, new Credentials(service), mySeq, channelBinding, flags, null, null);
                byte[] token = apReq.wrapToken();
                // The keys are kept only after the token is built, so a failure above leaves them
                // unset.
                sessionKey = service.getSessionKey();
                key = new EncryptionKey(sessionKey);
                endTime = service.getEndTime();
                // Without mutual authentication no AP-REP comes back, so the first leg already
                // establishes the context.
                established = !mutual;
                return token;
            }
            byte[] raw = read(is, mechTokenSize);
            // Type 2 holds the raw bytes; duplicate parses them into a token whose getRep returns
            // the AP-REP.
            Krb5Token rep = (Krb5Token) new Krb5Token(2, raw, 0, raw.length).duplicate();
            sun.security.krb5.internal.APRep ap = rep.getRep().impl;
            // Decrypts the AP-REP's encrypted part with the session key under key usage 12.
            EncAPRepPart part = new EncAPRepPart(ap.encPart.reset(ap.encPart.decrypt(sessionKey, 12)));
            sun.security.krb5.internal.Authenticator auth = apReq.getAuthenticator().impl;
            // The reply must echo the authenticator's ctime seconds and cusec; any difference
            // fails with KRB_AP_ERR_MUT_FAIL as the minor code.
            if (part.ctime.getSeconds() != auth.ctime.getSeconds() || part.cusec != auth.cusec) {
                throw new GSSException(GSSException.FAILURE, sun.security.krb5.internal.Krb5.KRB_AP_ERR_MUT_FAIL,
                        "AP-REP does not answer the AP-REQ");
            }
            // A subkey in the reply replaces the session key for all later per-message tokens.
            if (part.getSubKey() != null) {
                key = new EncryptionKey(part.getSubKey());
            }
            established = true;
            return null;
        } catch (GSSException e) {
            throw e;
        } catch (Exception e) {
            throw failure(e);
        }
    }

    /**
     * A single leg: it parses the AP-REQ, has the JDK decrypt it with the acceptor's keys, checks
     * the GSS checksum, takes the flags, key and names, and returns an AP-REP only when mutual was
     * requested.
     */
    @Override
    public byte[] acceptSecContext(InputStream is, int mechTokenSize) throws GSSException {
        try {
            byte[] raw = read(is, mechTokenSize);
            Krb5Token req = (Krb5Token) new Krb5Token(2, raw, 0, raw.length).duplicate();
            if (myCred == null) {
                myCred = factory.jdk.getCredentialElement(null, 0, GSSCredential.INDEFINITE_LIFETIME,
                        GSSCredential.ACCEPT_ONLY);
            }
            // The AP-REQ is re-encoded and handed to the JDK, which decrypts the ticket and
            // authenticator with the acceptor credential's keys; myCred must be the JDK's acceptor
            // credential for this cast.
            KrbApReq apReq = new KrbApReq(req.getReq().asn1Encode(), (Krb5AcceptCredential) myCred, null);
            sun.security.krb5.Checksum cksum = apReq.getChecksum();
            // A missing checksum, or a checksum of any type other than Krb5Token.CHECKSUM_TYPE,
            // fails as DEFECTIVE_TOKEN.
            if (cksum == null || cksum.getType() != Krb5Token.CHECKSUM_TYPE) {
                throw new GSSException(GSSException.DEFECTIVE_TOKEN, -1, "no GSS checksum in the authenticator");
            }
            // parse splits the checksum bytes into the channel binding digest that getPayload
            // returns and the flags read below.
            req.parse(cksum.getBytes());
            // Bindings are compared only when this side set some; with a null channelBinding, any
            // digest is accepted.
            if (channelBinding != null && !Arrays.equals(req.getPayload(), channelBinding.computeDigest())) {
                throw new GSSException(GSSException.BAD_BINDINGS);
            }
            // Decodes the same bits the initiator set: for example, 18 gives mutual and conf but
            // not integ.
            int flags = req.getFlags();
            mutual = (flags & 2) != 0;
            conf = (flags & 16) != 0;
            integ = (flags & 32) != 0;
            sun.security.krb5.EncryptionKey subKey = apReq.getSubKey();
            // A subkey from the authenticator takes priority over the ticket's session key.
            key = new EncryptionKey(subKey != null ? subKey : apReq.getCreds().getSessionKey());
            peerName = Krb5NameElement.getInstance(apReq.getClient());
            myName = Krb5NameElement.getInstance(apReq.getCreds().getServer());
            endTime = apReq.getCreds().getEndTime();
            byte[] token = null;
            // With mutual, the AP-REP built here supplies this side's sequence number. Otherwise
            // the authenticator's number is taken when present, and mySeq stays 0 when it is
            // absent.
            if (mutual) {
                KrbApRep rep = new KrbApRep(apReq, true, null);
                mySeq = rep.getSeqNumber();
                token = new Krb5Token(1, new APRep(rep.getMessage())).wrapToken();
            } else if (apReq.getSeqNumber() != null) {
                mySeq = apReq.getSeqNumber();
            }
            established = true;
            return token;
        } catch (GSSException e) {
            throw e;
        } catch (Exception e) {
            throw failure(e);
        }
    }

    /**
     * Enctypes 17 and 18, the AES types, select the RFC 4121 tokens, and any other enctype selects
     * the older formats. The method throws NO_CONTEXT before establishment or after dispose.
     */
    private boolean aes() throws GSSException {
        if (!established || key == null) {
            throw new GSSException(GSSException.NO_CONTEXT);
        }
        return key.getEType() == 17 || key.getEType() == 18;
    }

    /**
     * The caller's prop is not read; the token always uses QOP 0 and no privacy. Post-increment
     * sends the current number, so with mySeq 5 the token carries 5 and leaves mySeq at 6.
     */
    @Override
    public byte[] getMIC(byte[] in, int offset, int len, MessageProp prop) throws GSSException {
        if (aes()) {
            return new KrbWrapToken(1, in, offset, len, new MessageProp(0, false), mySeq++, initiator, key, null)
                    .wrap();
        }
        return Krb5Token2.createToken(1, in, offset, len, new MessageProp(0, false), mySeq++, initiator, key)
                .wrapToken();
    }

    /**
     * A failed check shows only as an exception thrown from verifyMic or update; prop is left as
     * the caller passed it.
     */
    @Override
    public void verifyMIC(byte[] token, int tokOffset, int tokLen, byte[] msg, int msgOffset, int msgLen,
            MessageProp prop) throws GSSException {
        if (aes()) {
            ((KrbWrapToken) new KrbWrapToken(2, token, tokOffset, tokLen, new MessageProp(0, false), 0, initiator,
                    key, null).unwrap()).verifyMic(msg, msgOffset, msgLen);
        } else {
            ((Krb5Token2) Krb5Token2.createToken(2, token, tokOffset, tokLen, new MessageProp(0, false), 0,
                    initiator, key).duplicate()).update(msg, msgOffset, msgLen);
        }
    }

    @Override
    public byte[] wrap(byte[] in, int offset, int len, MessageProp prop) throws GSSException {
        // Privacy is used only when conf was negotiated and the caller asked for it; for example,
        // with conf false and a request for privacy, the token is integrity-only and prop is set
        // to false so the caller sees what was applied.
        MessageProp p = new MessageProp(0, conf && prop != null && prop.getPrivacy());
        if (prop != null) {
            prop.setPrivacy(p.getPrivacy());
        }
        if (aes()) {
            return new WrapToken2(1, in, offset, len, p, mySeq++, initiator, key, null).encode();
        }
        return WrapToken.create(1, in, offset, len, p, mySeq++, initiator, key).wrapToken();
    }

    /**
     * Unlike wrap, prop must be non-null here, because its privacy is set from the received token.
     */
    @Override
    public byte[] unwrap(byte[] token, int offset, int len, MessageProp prop) throws GSSException {
        if (aes()) {
            WrapToken2 t = (WrapToken2) new WrapToken2(2, token, offset, len, new MessageProp(0, false), 0,
                    initiator, key, null).decode();
            prop.setPrivacy(t.msgProp.getPrivacy());
            return t.getPayload();
        }
        WrapToken t = (WrapToken) WrapToken.create(2, token, offset, len, new MessageProp(0, false), 0,
                initiator, key).duplicate();
        prop.setPrivacy(t.messageProp.getPrivacy());
        return t.getTokenBytes();
    }

    /**
     * The whole message is read before the token is built; if getMIC fails, nothing is written to
     * os.
     */
    @Override
    public void getMIC(InputStream is, OutputStream os, MessageProp prop) throws GSSException {
        try {
            byte[] msg = is.readAllBytes();
            os.write(getMIC(msg, 0, msg.length, prop));
        } catch (IOException e) {
            throw failure(e);
        }
    }

    /**
     * The message is read in full before aes() checks the context.
     */
    @Override
    public void verifyMIC(InputStream tokStream, InputStream msgStream, MessageProp prop) throws GSSException {
        try {
            byte[] msg = msgStream.readAllBytes();
            if (aes()) {
                ((KrbWrapToken) new KrbWrapTokenStream(2, tokStream, new MessageProp(0, false), 0, initiator, key,
                        null).unwrap()).verifyMic(msg, 0, msg.length);
            } else {
                ((Krb5Token2) Krb5Token2.createToken(2, tokStream, new MessageProp(0, false), 0, initiator, key)
                        .duplicate()).update(msg, 0, msg.length);
            }
        } catch (IOException e) {
            throw failure(e);
        }
    }

    @Override
    public void wrap(InputStream is, OutputStream os, MessageProp prop) throws GSSException {
        try {
            byte[] msg = is.readAllBytes();
            os.write(wrap(msg, 0, msg.length, prop));
        } catch (IOException e) {
            throw failure(e);
        }
    }

    /**
     * For AES, the whole token is read and handled by the array unwrap. The older format instead
     * parses the token straight from the stream, so prop must be non-null on both paths.
     */
    @Override
    public void unwrap(InputStream is, OutputStream os, MessageProp prop) throws GSSException {
        try {
            byte[] data;
            if (aes()) {
                byte[] token = is.readAllBytes();
                data = unwrap(token, 0, token.length, prop);
            } else {
                WrapToken t = (WrapToken) WrapToken.createFromStream(2, is, new MessageProp(0, false), 0,
                        initiator, key).duplicate();
                prop.setPrivacy(t.messageProp.getPrivacy());
                data = t.getTokenBytes();
            }
            os.write(data);
        } catch (IOException e) {
            throw failure(e);
        }
    }

    @Override
    public Provider getProvider() {
        return factory.getProvider();
    }

    /**
     * The requested lifetime is not recorded; getLifetime reports time left to the ticket's end.
     */
    @Override
    public void requestLifetime(int lifetime) {
    }

    /**
     * This has an effect only before the first initSecContext call, which reads it into the AP
     * options and checksum flags.
     */
    @Override
    public void requestMutualAuth(boolean state) {
        mutual = state;
    }

    @Override
    public void requestReplayDet(boolean state) {
    }

    @Override
    public void requestSequenceDet(boolean state) {
    }

    @Override
    public void requestCredDeleg(boolean state) {
    }

    @Override
    public void requestAnonymity(boolean state) {
    }

    /**
     * Sent to the acceptor in the checksum flags; it also gates privacy in wrap.
     */
    @Override
    public void requestConf(boolean state) {
        conf = state;
    }

    @Override
    public void requestInteg(boolean state) {
        integ = state;
    }

    @Override
    public void requestDelegPolicy(boolean state) {
    }

    /**
     * Must be set before the context tokens are exchanged to take part in the AP-REQ or in the
     * acceptor's check; null clears it.
     */
    @Override
    public void setChannelBinding(ChannelBinding cb) {
        channelBinding = cb == null ? null : new KrbChannelBinding(cb);
    }

    @Override
    public boolean getCredDelegState() {
        return false;
    }

    @Override
    public boolean getMutualAuthState() {
        return mutual;
    }

    @Override
    public boolean getReplayDetState() {
        return false;
    }

    @Override
    public boolean getSequenceDetState() {
        return false;
    }

    @Override
    public boolean getAnonymityState() {
        return false;
    }

    @Override
    public boolean getDelegPolicyState() {
        return false;
    }

    @Override
    public boolean isTransferable() {
        return false;
    }

    @Override
    public boolean isProtReady() {
        return established;
    }

    @Override
    public boolean isInitiator() {
        return initiator;
    }

    @Override
    public boolean getConfState() {
        return conf;
    }

    @Override
    public boolean getIntegState() {
        return integ;
    }

    /**
     * Returns the whole seconds left until the ticket end, floored at 0; for example, 90500 ms
     * left gives 90. It returns 0 before establishment and after dispose.
     */
    @Override
    public int getLifetime() {
        return !established ? 0 : (int) Math.max(0, (endTime.getTime() - System.currentTimeMillis()) / 1000);
    }

    @Override
    public boolean isEstablished() {
        return established;
    }

    /**
     * The source is always the initiator: myName on the initiating side, and the ticket's client
     * on the acceptor.
     */
    @Override
    public GSSNameSpi getSrcName() {
        return initiator ? myName : peerName;
    }

    @Override
    public GSSNameSpi getTargName() {
        return initiator ? peerName : myName;
    }

    @Override
    public Oid getMech() {
        return factory.getMechanismOid();
    }

    @Override
    public GSSCredentialSpi getDelegCred() throws GSSException {
        throw new GSSException(GSSException.NO_CRED);
    }

    @Override
    public int getWrapSizeLimit(int qop, boolean confReq, int maxTokenSize) throws GSSException {
        throw new GSSException(GSSException.UNAVAILABLE);
    }

    @Override
    public byte[] export() throws GSSException {
        throw new GSSException(GSSException.UNAVAILABLE, -1, "context export");
    }

    /**
     * Names and the sequence counter are kept; clearing the key makes every per-message call then
     * fail in aes().
     */
    @Override
    public void dispose() {
        established = false;
        key = null;
        sessionKey = null;
    }

    @Override
    public Object inquireSecContext(String type) throws GSSException {
        throw new GSSException(GSSException.UNAVAILABLE, -1, "inquire type " + type);
    }
}
