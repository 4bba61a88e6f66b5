/*
 * Wraps an RSA public key object on the token as a Java key, taken either from an existing object
 * or from an X.509 encoding imported as a new object. Both constructors end in init, which fills
 * each attribute field once from the given values or by reading the object through the session
 * passed in. The getters then return these cached values. setSession, rm and finalize follow the
 * private key's lifecycle, with rm destroying the object and giving its session place back under
 * SessionManager.synchObj. getEncoded returns the imported bytes or rebuilds them from the modulus
 * and exponent.
 */
package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.misc.Debug;
import com.ibm.pkcs11.PKCS11Object;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An RSA public key backed by an object on the token. Values given to the constructor are kept;
 * those given as null are read from the object once, so later changes on the token are not seen.
 */
public final class RSAPublicKey implements PKCS11RSAPublicKey {

    static final long serialVersionUID = 1L;

    /** Trace-only counter: keys given a session by setSession and not yet finalized. */
    static int totalOpenHardwareSessions5 = 0;

    /**
     * Trace channels. A null instance means that trace is off, and the two cleanup channels decide
     * whether the session counter moves.
     */
    private static Debug debug = Debug.getInstance("pkcs11impl");
    private static Debug debugSessionObjectCount = Debug.getInstance("objectcount");
    private static Debug debugKeyCleanup = Debug.getInstance("keycleanup");
    private static String className = "com.ibm.crypto.pkcs11impl.provider.RSAPublicKey";

    /**
     * These are transient: a deserialized key keeps its values but has no object to destroy and no
     * session to give back.
     */
    private transient PKCS11Object object;
    private transient Session session;
    private transient SessionManager sessionManager;

    private byte[] ID;
    private String label;
    private Boolean isToken;
    private Boolean isPrivate;
    private Boolean isModifiable;
    private Boolean isDerive;
    private Date startDate;
    private Date endDate;
    private BigInteger modulus;
    private BigInteger publicExponent;
    /**
     * Cached X.509 encoding: either the imported bytes or those rebuilt by getEncoded.
     */
    private byte[] encoded;

    /**
     * Wraps an existing object; init decides which values are read from it.
     */
    RSAPublicKey(Session session, PKCS11Object object, byte[] ID, byte[] subject, String label,
                 Boolean isToken, Boolean isVerify, Boolean isEncrypt, Boolean isWrap,
                 BigInteger modulus, Integer modulusBits, BigInteger publicExponent)
        throws InvalidKeyException {
        init(session, object, ID, subject, label, isToken, isVerify, isEncrypt, isWrap,
             modulus, modulusBits, publicExponent);
    }

    /**
     * Imports the X.509-encoded key into the token as a new object, in the given session, with
     * the configured IMPORT attributes.
     */
    RSAPublicKey(byte[] encodedKey, Session session, Config config) throws InvalidKeyException {
        // Parsing with SunRsaSign checks the encoding before anything is created on the token.
        java.security.interfaces.RSAPublicKey key;
        try {
            key = (java.security.interfaces.RSAPublicKey) KeyFactory.getInstance("RSA", "SunRsaSign")
                .generatePublic(new X509EncodedKeySpec(encodedKey));
        } catch (GeneralSecurityException e) {
            throw new InvalidKeyException("Invalid RSA public key encoding", e);
        }
        Map<Integer, Object> attrs = new HashMap<Integer, Object>();
        // The configured IMPORT attributes go in first, so the four puts below replace any entry
        // of the same type, and the configuration cannot change the class, key type, modulus or
        // exponent. With no config, only these four are sent.
        if (config != null) {
            attrs.putAll(config.getAttributes("IMPORT", PKCS11Object.PUBLIC_KEY, PKCS11Object.RSA));
        }
        attrs.put(PKCS11Object.CLASS, PKCS11Object.PUBLIC_KEY);
        attrs.put(PKCS11Object.KEY_TYPE, PKCS11Object.RSA);
        attrs.put(PKCS11Object.MODULUS, key.getModulus());
        attrs.put(PKCS11Object.PUBLIC_EXPONENT, key.getPublicExponent());
        // The map entries become two parallel arrays with types[i] paired with values[i]. The
        // HashMap's order is arbitrary, but each pair stays matched.
        int[] types = new int[attrs.size()];
        Object[] values = new Object[attrs.size()];
        int i = 0;
        for (Iterator<Map.Entry<Integer, Object>> it = attrs.entrySet().iterator(); it.hasNext(); i++) {
            Map.Entry<Integer, Object> entry = it.next();
            types[i] = entry.getKey().intValue();
            values[i] = entry.getValue();
        }
        // The new object lives in the given session; this constructor does not call setSession.
        PKCS11Object obj = session.createObject(types, values);
        // The modulus and exponent come from the parsed key, so only the remaining attributes are
        // read back from the new object.
        init(session, obj, null, null, null, null, null, null, null,
             key.getModulus(), null, key.getPublicExponent());
        // Set after init so that getEncoded returns the caller's bytes as given rather than a
        // rebuilt encoding.
        this.encoded = encodedKey.clone();
    }

    /**
     * Shared by both constructors. Given values win, missing ones are read from the object, and
     * PRIVATE, MODIFIABLE, DERIVE and the dates are always read.
     */
    private void init(Session session, PKCS11Object object, byte[] ID, byte[] subject, String label,
                      Boolean isToken, Boolean isVerify, Boolean isEncrypt, Boolean isWrap,
                      BigInteger modulus, Integer modulusBits, BigInteger publicExponent)
        throws InvalidKeyException {
        if (object == null) {
            throw new InvalidKeyException("No PKCS#11 object");
        }
        this.sessionManager = session.getSessionManager();
        this.object = object;
        this.ID = (ID != null) ? ID.clone() : (byte[]) getValue(session, PKCS11Object.ID);
        this.label = (label != null) ? label : (String) getValue(session, PKCS11Object.LABEL);
        this.isToken = (isToken != null) ? isToken : (Boolean) getValue(session, PKCS11Object.TOKEN);
        this.modulus = (modulus != null) ? modulus : (BigInteger) getValue(session, PKCS11Object.MODULUS);
        this.publicExponent = (publicExponent != null) ? publicExponent
                              : (BigInteger) getValue(session, PKCS11Object.PUBLIC_EXPONENT);
        this.isPrivate = (Boolean) getValue(session, PKCS11Object.PRIVATE);
        this.isModifiable = (Boolean) getValue(session, PKCS11Object.MODIFIABLE);
        this.isDerive = (Boolean) getValue(session, PKCS11Object.DERIVE);
        this.startDate = (Date) getValue(session, PKCS11Object.START_DATE);
        this.endDate = (Date) getValue(session, PKCS11Object.END_DATE);
        // Unlike the private key, this requires both the modulus and the public exponent, since
        // getEncoded needs both.
        if (this.modulus == null || this.publicExponent == null) {
            throw new InvalidKeyException("The PKCS#11 object is no RSA public key");
        }
    }

    /**
     * Reads one attribute of this key's object, so init sets the field object before any call.
     */
    private Object getValue(Session session, int attr) {
        return session.getAttrValue(object, attr);
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getPublicExponent() {
        return publicExponent;
    }

    public String getAlgorithm() {
        return "RSA";
    }

    public String getFormat() {
        return "X.509";
    }

    /** The X.509 SubjectPublicKeyInfo encoding, or null if it cannot be built. */
    public byte[] getEncoded() {
        // Rebuilt from the modulus and exponent when nothing is cached. A failure returns null and
        // caches nothing, so later calls retry.
        if (encoded == null) {
            try {
                encoded = KeyFactory.getInstance("RSA", "SunRsaSign")
                    .generatePublic(new RSAPublicKeySpec(modulus, publicExponent)).getEncoded();
            } catch (GeneralSecurityException e) {
                if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "getEncoded", e);
                return null;
            }
        }
        // Returns a copy, so callers cannot change the cached encoding.
        return encoded.clone();
    }

    public PKCS11Object getObject() {
        return object;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public byte[] getID() {
        return (ID == null) ? null : ID.clone();
    }

    public String getLabel() {
        return label;
    }

    public Boolean getToken() {
        return isToken;
    }

    public Boolean getPrivate() {
        return isPrivate;
    }

    public Boolean getModifiable() {
        return isModifiable;
    }

    public Boolean getDerive() {
        return isDerive;
    }

    public Date getStartDate() {
        // Date is mutable, so copies are returned, as for the ID.
        return (startDate == null) ? null : (Date) startDate.clone();
    }

    public Date getEndDate() {
        return (endDate == null) ? null : (Date) endDate.clone();
    }

    /**
     * Gives the key the session that holds its (session) object; rm() gives its place there back
     * and closes the session once it holds no more objects.
     */
    void setSession(Session sess) {
        session = sess;
        // Marks the session as holding a key's object. The counter rises only while a cleanup
        // trace is on, which matches the decrement in finalize.
        sess.isThisSessionAssociatedWithAKey = true;
        if ((debugKeyCleanup != null) || (debugSessionObjectCount != null)) {
            totalOpenHardwareSessions5++;
        }
    }

    /**
     * Destroys the token object and gives the key's place in its session back, closing the
     * session once no objects are left in it.
     */
    public void rm() {
        // Takes the lock shared with SessionManager, so destruction and the session bookkeeping
        // run as one step.
        synchronized (SessionManager.synchObj) {
            if (object != null) {
                Session sess = null;
                try {
                    // Destroys through a separate operation session, which is released in finally
                    // even when destruction fails.
                    sess = sessionManager.getOpSession();
                    sess.destroyObject(object);
                    // Cleared only after success, so a failed destroy leaves object set for a
                    // later rm.
                    object = null;
                } catch (Exception e) {
                    // The key is being removed anyway.
                    if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "rm", e);
                } finally {
                    if (sess != null) sessionManager.releaseSession(sess);
                }
            }
            // Runs whether or not destruction worked. When the session's object count reaches 0 or
            // less and its session field is non-null, the manager closes it.
            if (session != null) {
                session.removeObject();
                if (session.getObjectCount() <= 0 && session.session != null) {
                    sessionManager.closeSession(session);
                }
                // Cleared so that a second rm does not give the same place back twice.
                session = null;
            }
        }
    }

    protected void finalize() throws Throwable {
        // Only session keys are cleaned up: a key whose TOKEN is TRUE keeps its object, and a null
        // TOKEN counts as a session key.
        if (IBMPKCS11Impl.doMemoryManagement() && !Boolean.TRUE.equals(isToken)) {
            if ((debugKeyCleanup != null) || (debugSessionObjectCount != null)) {
                // Decremented before rm because rm clears session.
                if (session != null) totalOpenHardwareSessions5--;
            }
            rm();
        }
        super.finalize();
    }

    public String toString() {
        // Shows the object with both public values.
        return "IBMPKCS11Impl RSA Public Key " + object + "\n  modulus: " + modulus
            + "\n  public exponent: " + publicExponent;
    }
}
