/*
 * Wraps an RSA private key object on the token as a Java key. The constructor fills every
 * attribute field once, taking the caller's values where given and reading the rest from the
 * object through the session passed in, so the getters only return these cached values. setSession
 * ties the key to the session that holds its object. rm, which finalize also runs for non-token
 * keys, destroys the object and gives that place back under the lock shared with SessionManager.
 * getEncoded builds a PKCS#8 encoding through the SunRsaSign key factory, but only while the
 * private exponent is known.
 */
package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.misc.Debug;
import com.ibm.pkcs11.PKCS11Object;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.spec.KeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Date;

/**
 * An RSA private key backed by an object on the token. Values given to the constructor are kept;
 * those given as null are read from the object once (a SENSITIVE object gives no private values).
 */
public final class RSAPrivateKey implements PKCS11RSAPrivateKey {

    static final long serialVersionUID = 1L;

    /** Trace-only counter: keys given a session by setSession and not yet finalized. */
    static int totalOpenHardwareSessions5 = 0;

    /**
     * Trace channels. Each use below tests for null, so a null instance means that trace is off,
     * and the two cleanup channels also decide whether the session counter moves.
     */
    private static Debug debug = Debug.getInstance("pkcs11impl");
    private static Debug debugSessionObjectCount = Debug.getInstance("objectcount");
    private static Debug debugKeyCleanup = Debug.getInstance("keycleanup");
    private static String className = "com.ibm.crypto.pkcs11impl.provider.RSAPrivateKey";

    /**
     * These are transient, so serialization keeps the attribute values below but not the token
     * object, its session or the manager. A deserialized key has getObject() null, and rm() then
     * finds nothing to destroy or give back.
     */
    private transient PKCS11Object object;
    private transient Session session;
    private transient SessionManager sessionManager;

    /**
     * Attribute values, fixed when the constructor runs; a null means neither the caller nor the
     * token supplied one.
     */
    private byte[] ID;
    private String label;
    private Boolean isToken;
    private Boolean isPrivate;
    private Boolean isModifiable;
    private Boolean isDerive;
    private Date startDate;
    private Date endDate;
    private Boolean isSensitive;
    private BigInteger modulus;
    private BigInteger publicExponent;
    private BigInteger privateExponent;
    private BigInteger prime1;
    private BigInteger prime2;
    private BigInteger exponent1;
    private BigInteger exponent2;
    private BigInteger coefficient;
    /**
     * Cached PKCS#8 encoding, set by the first getEncoded call that succeeds.
     */
    private byte[] encoded;

    /**
     * The session is used only to read missing attributes and to find the manager; it is not kept
     * here, so the caller links it with setSession.
     */
    RSAPrivateKey(Session session, PKCS11Object object, byte[] ID, byte[] subject, String label,
                  Boolean isToken, Boolean isSensitive, Boolean isSign, Boolean isDecrypt,
                  Boolean isUnwrap, Boolean isExtractable, BigInteger modulus,
                  BigInteger publicExponent, BigInteger privateExponent, BigInteger prime1,
                  BigInteger prime2, BigInteger exponent1, BigInteger exponent2,
                  BigInteger coefficient) throws InvalidKeyException {
        // Checked first because every attribute read below goes through this object.
        if (object == null) {
            throw new InvalidKeyException("No PKCS#11 object");
        }
        this.sessionManager = session.getSessionManager();
        this.object = object;
        // The clone keeps later changes to the caller's array away from the key. With ID null, the
        // value comes from the object's ID attribute instead.
        this.ID = (ID != null) ? ID.clone() : (byte[]) getValue(session, PKCS11Object.ID);
        this.label = (label != null) ? label : (String) getValue(session, PKCS11Object.LABEL);
        this.isToken = (isToken != null) ? isToken : (Boolean) getValue(session, PKCS11Object.TOKEN);
        // The private fields below may stay null when the token keeps them back, and getFormat and
        // getEncoded then report none.
        this.isSensitive = (isSensitive != null) ? isSensitive
                           : (Boolean) getValue(session, PKCS11Object.SENSITIVE);
        this.modulus = (modulus != null) ? modulus : (BigInteger) getValue(session, PKCS11Object.MODULUS);
        this.publicExponent = (publicExponent != null) ? publicExponent
                              : (BigInteger) getValue(session, PKCS11Object.PUBLIC_EXPONENT);
        this.privateExponent = (privateExponent != null) ? privateExponent
                               : (BigInteger) getValue(session, PKCS11Object.PRIVATE_EXPONENT);
        this.prime1 = (prime1 != null) ? prime1 : (BigInteger) getValue(session, PKCS11Object.PRIME_1);
        this.prime2 = (prime2 != null) ? prime2 : (BigInteger) getValue(session, PKCS11Object.PRIME_2);
        this.exponent1 = (exponent1 != null) ? exponent1 : (BigInteger) getValue(session, PKCS11Object.EXPONENT_1);
        this.exponent2 = (exponent2 != null) ? exponent2 : (BigInteger) getValue(session, PKCS11Object.EXPONENT_2);
        this.coefficient = (coefficient != null) ? coefficient
                           : (BigInteger) getValue(session, PKCS11Object.COEFFICIENT);
        // These five have no parameter and are always read from the object.
        this.isPrivate = (Boolean) getValue(session, PKCS11Object.PRIVATE);
        this.isModifiable = (Boolean) getValue(session, PKCS11Object.MODIFIABLE);
        this.isDerive = (Boolean) getValue(session, PKCS11Object.DERIVE);
        this.startDate = (Date) getValue(session, PKCS11Object.START_DATE);
        this.endDate = (Date) getValue(session, PKCS11Object.END_DATE);
        // Checked after all reads, so the object has already been queried. The modulus is the only
        // value this constructor requires.
        if (this.modulus == null) {
            throw new InvalidKeyException("The PKCS#11 object is no RSA private key");
        }
    }

    /**
     * Reads one attribute of this key's object, so the field object must be set before any call,
     * as the constructor does first.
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

    public BigInteger getPrivateExponent() {
        return privateExponent;
    }

    public BigInteger getPrime1() {
        return prime1;
    }

    public BigInteger getPrime2() {
        return prime2;
    }

    public BigInteger getExponent1() {
        return exponent1;
    }

    public BigInteger getExponent2() {
        return exponent2;
    }

    public BigInteger getCoefficient() {
        return coefficient;
    }

    public String getAlgorithm() {
        return "RSA";
    }

    /** PKCS#8 while the private values are known, else none. */
    public String getFormat() {
        // Tied to privateExponent in the same way as getEncoded, so a sensitive key reports no
        // format.
        return (privateExponent == null) ? null : "PKCS#8";
    }

    /** The PKCS#8 encoding, or null for a key whose private values stay on the token. */
    public byte[] getEncoded() {
        if (encoded == null) {
            if (privateExponent == null) {
                return null;
            }
            // The CRT form is used only when all six CRT values are known. A key with just a
            // modulus and a private exponent, for example, is encoded in the plain form.
            KeySpec spec = (prime1 != null && prime2 != null && exponent1 != null && exponent2 != null
                            && coefficient != null && publicExponent != null)
                ? new RSAPrivateCrtKeySpec(modulus, publicExponent, privateExponent, prime1, prime2,
                                           exponent1, exponent2, coefficient)
                : new RSAPrivateKeySpec(modulus, privateExponent);
            // A failure is logged and returns null without caching anything, so the next call
            // tries again.
            try {
                encoded = KeyFactory.getInstance("RSA", "SunRsaSign").generatePrivate(spec).getEncoded();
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

    public Boolean getSensitive() {
        return isSensitive;
    }

    /**
     * Gives the key the session that holds its (session) object; rm() gives its place there back
     * and closes the session once it holds no more objects.
     */
    void setSession(Session sess) {
        // Marks the session as holding a key's object. The counter rises only while a cleanup
        // trace is on, which matches the decrement in finalize.
        session = sess;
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
        // Takes the same lock as every other user of SessionManager.synchObj, so destruction and
        // the session bookkeeping run as one step.
        synchronized (SessionManager.synchObj) {
            if (object != null) {
                Session sess = null;
                try {
                    // The object is destroyed through a separate operation session from the
                    // manager, which the finally block releases even when destruction fails.
                    sess = sessionManager.getOpSession();
                    sess.destroyObject(object);
                    // Cleared only after success. If destroyObject throws, object stays set and a
                    // later rm tries again.
                    object = null;
                } catch (Exception e) {
                    // The key is being removed anyway.
                    if (debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "rm", e);
                } finally {
                    if (sess != null) {
                        sessionManager.releaseSession(sess);
                    }
                }
            }
            // Runs whether or not destruction worked. For example, if the key's session held only
            // this object, its count drops to 0 and, when its session field is non-null, the
            // manager closes it.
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
        // Only session keys are cleaned up. A key whose TOKEN is TRUE keeps its object, and a null
        // TOKEN counts as a session key.
        if (IBMPKCS11Impl.doMemoryManagement() && !Boolean.TRUE.equals(isToken)) {
            if ((debugKeyCleanup != null) || (debugSessionObjectCount != null)) {
                // Decremented before rm because rm clears session. Keys never given a session were
                // not counted, so they are skipped.
                if (session != null) totalOpenHardwareSessions5--;
            }
            rm();
        }
        super.finalize();
    }

    public String toString() {
        // Shows the object and the modulus only; private values are left out.
        return "IBMPKCS11Impl RSA Private Key " + object + "\n  modulus: " + modulus;
    }
}
