/*
 * Wraps an elliptic-curve public key that lives as an object on a PKCS#11 token and presents it as
 * a standard ECPublicKey with an X.509 encoding. A constructor reads the object's attributes once
 * through a Session, decodes the curve parameters and point, and fills the inherited algid and key
 * fields. getEncoded builds the X.509 form lazily through ECPublicKeyImpl and caches it. After
 * setSession links the key to a Session, rm destroys the token object, lowers that session's
 * object count and closes the hardware session once the count reaches zero, all while holding
 * SessionManager.synchObj; finalize calls rm only for session (non-token) keys when memory
 * management is on.
 */
package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.misc.Debug;
import com.ibm.pkcs11.PKCS11Object;
import com.ibm.security.ec.ECParameters;
import com.ibm.security.ec.ECPublicKeyImpl;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgorithmId;
import com.ibm.security.x509.X509Key;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.util.Date;

public final class PKCS11ECPublicKey extends X509Key implements PKCS11PublicKey, ECPublicKey {

	private ECPoint w = null;
	/**
	 * Holds the EC_POINT attribute exactly as the token returned it, still DER-wrapped, while w
	 * holds the decoded point.
	 */
	private byte[] encodedW;
	private ECParameterSpec params = null;
	/**
	 * Cached X.509 encoding, filled on the first successful getEncoded call.
	 */
	private byte[] encoded;

	private PKCS11Object object;
	private SessionManager sessionManager;
	private Config config;
	/**
	 * Set only by setSession; rm needs it to decrement the object count and sets it back to null
	 * when done.
	 */
	private Session session;
	/**
	 * Kept apart from session so debug messages can still print the ID after rm has cleared
	 * session.
	 */
	private Object sessionID;

	static final long serialVersionUID = 915217859012835L;

	/**
	 * These attribute fields are read from the token once in the constructor, so later changes on
	 * the token are not reflected here.
	 */
	private java.lang.Boolean isToken = null;
	private java.lang.Boolean isPrivate = null;
	private java.lang.String label = null;
	private java.lang.Boolean isModifiable = null;
	private java.lang.Integer keyType = PKCS11Object.EC;
	private byte[] ID = null;
	private java.util.Date startDate = null;
	private java.util.Date endDate = null;
	private java.lang.Boolean isDerive = null;

	private java.lang.Boolean isLocal = null;

	private byte[] subject = null;
	private java.lang.Boolean isEncrypt = null;
	private java.lang.Boolean isVerify = null;
	private java.lang.Boolean isVerifyRecover = null;
	private java.lang.Boolean isWrap = null;

	private static Debug debug = Debug.getInstance("pkcs11impl");
	private static Debug debugSessionObjectCount = Debug.getInstance("objectcount");
	private static Debug debugKeyCleanup = Debug.getInstance("keycleanup");
	private static String className = "com.ibm.crypto.pkcs11impl.provider.PKCS11ECPublicKey";

	/**
	 * Caller-supplied ID, subject and label are copied and spare a token read; each null argument,
	 * and every other attribute, costs one getAttrValue call on the passed session, which is not
	 * stored in the session field.
	 */
	PKCS11ECPublicKey(Session session, PKCS11Object object, byte[] iD, byte[] subject,
			String label) throws InvalidKeyException {

		if (PKCS11ECPublicKey.debugKeyCleanup != null) {
			System.out
					.println("PKCS11ECPublicKey.java:  CONSTRUCTOR()#1:  Creating a new PKCS11ECPublicKey "
							+ "with session ID = " + session.getID());
		}
		this.sessionManager = session.getSessionManager();

		this.object = object;

		if (iD != null) {
			this.ID = new byte[iD.length];
			System.arraycopy(iD, 0, this.ID, 0, iD.length);
		} else
			this.ID = (byte[]) getValue(session, this.object, PKCS11Object.ID);

		if (subject != null) {
			this.subject = new byte[subject.length];
			System.arraycopy(subject, 0, this.subject, 0, subject.length);
		} else
			this.subject = (byte[]) getValue(session, this.object, PKCS11Object.SUBJECT);

		if (label != null) {
			this.label = new String(label);
		} else
			this.label = (String) getValue(session, this.object, PKCS11Object.LABEL);

		this.isToken = (Boolean) getValue(session, this.object, PKCS11Object.TOKEN);

		this.isVerify = (Boolean) getValue(session, this.object, PKCS11Object.VERIFY);
		this.isEncrypt = (Boolean) getValue(session, this.object, PKCS11Object.ENCRYPT);
		this.isWrap = (Boolean) getValue(session, this.object, PKCS11Object.WRAP);

		this.isPrivate = (Boolean) getValue(session, this.object, PKCS11Object.PRIVATE);
		this.isModifiable = (Boolean) getValue(session, this.object, PKCS11Object.MODIFIABLE);
		this.startDate = (Date) getValue(session, this.object, PKCS11Object.START_DATE);
		this.endDate = (Date) getValue(session, this.object, PKCS11Object.END_DATE);
		this.isDerive = (Boolean) getValue(session, this.object, PKCS11Object.DERIVE);
		this.isLocal = (Boolean) getValue(session, this.object, PKCS11Object.LOCAL);
		this.isVerifyRecover = (Boolean) getValue(session, this.object, PKCS11Object.VERIFY_RECOVER);

		byte[] temp = null;
		// EC parameters attribute
		temp = (byte[]) getValue(session, this.object, 384);
		// With no parameters attribute, params, w, algid, key and encodedW all stay unset.
		if (temp != null) {
			try {
				this.params = PKCS11ECKeyFactory.decodeParameters(temp);

				// EC point attribute
				temp = (byte[]) getValue(session, this.object, PKCS11Object.EC_POINT);
				// Fills the algid inherited from X509Key, so the algorithm identifier carries the
				// curve parameters.
				algid = new AlgorithmId(AlgorithmId.EC_oid, ECParameters.getAlgorithmParameters(this.params));

				if (temp != null) {
					// The EC_POINT attribute is a DER OCTET STRING around the point, and
					// der.length() is the content length; copying the last length bytes strips the
					// tag and length header. For a 65-byte point wrapped as 04 41 followed by the
					// point, temp is 67 bytes long and the copy starts at offset 2.
					DerValue der = new DerValue(temp);
					int length = der.length();
					byte[] wdata = new byte[length];
					System.arraycopy(temp, (temp.length - length), wdata, 0, wdata.length);
					EllipticCurve curve = params.getCurve();
					w = PKCS11ECKeyFactory.decodePoint(wdata, curve);
					// The inherited key field gets the bare point bytes, while encodedW keeps the
					// wrapped form.
					key = wdata;
					encodedW = temp;
				}
			} catch (IOException ex) {
				// Parsing failures in the parameters or the point surface as InvalidKeyException
				// to the caller.
				throw new InvalidKeyException(ex);
			}
		}
	}

	/**
	 * Runs the first constructor, which reads every attribute from the token, then overwrites
	 * params and w with values decoded from the supplied bytes; ecpoint goes to decodePoint with
	 * no DER unwrapping, so it must be the bare point. algid, key and encodedW keep what the first
	 * constructor set, and decode errors here become an unchecked RuntimeException instead of
	 * InvalidKeyException.
	 */
	PKCS11ECPublicKey(Session session, PKCS11Object object, byte[] iD, byte[] subject,
			String label, byte[] parms, byte[] ecpoint) throws InvalidKeyException {

		this(session, object, iD, subject, label);
		if (PKCS11ECPublicKey.debugKeyCleanup != null) {
			System.out
					.println("PKCS11ECPublicKey.java:  CONSTRUCTOR()#2:  Creating a new PKCS11ECPublicKey "
							+ "with session ID = " + session.getID());
		}
		try {
			params = PKCS11ECKeyFactory.decodeParameters(parms);
			w = PKCS11ECKeyFactory.decodePoint(ecpoint, params.getCurve());
		} catch (Exception e) {
			throw (RuntimeException) new RuntimeException("Could not parse key values").initCause(e);
		}
	}

	/**
	 * @return Returns the isLocal.
	 */
	public java.lang.Boolean getLocal() {
		return isLocal;
	}

	/**
	 * @return Returns the subject.
	 */
	public byte[] getSubject() {
		return subject.clone();
	}

	/**
	 * @return Returns the isEncrypt.
	 */
	public java.lang.Boolean getEncrypt() {
		// Returns a fresh Boolean built from the cached flag; the same pattern is used by the
		// verify, verify-recover and wrap getters.
		return new Boolean(isEncrypt.booleanValue());
	}

	/**
	 * @return Returns the isVerify.
	 */
	public java.lang.Boolean getVerify() {
		return new Boolean(isVerify.booleanValue());
	}

	/**
	 * @return Returns the isVerifyRecover.
	 */
	public java.lang.Boolean getVerifyRecover() {
		return new Boolean(isVerifyRecover.booleanValue());
	}

	/**
	 * @return Returns the isWrap.
	 */
	public java.lang.Boolean getWrap() {
		return new Boolean(isWrap.booleanValue());
	}

	/**
	 * @return Returns the algorithm.
	 */
	@Override
	public String getAlgorithm() {
		return "EC";
	}

	/**
	 * @return Returns the format.
	 */
	@Override
	public String getFormat() {
		return "X.509";
	}

	/**
	 * @return Returns the encoded.
	 */
	@Override
	public byte[] getEncoded() {
		// The encoding comes from an ECPublicKeyImpl built from w and params. When that throws,
		// null is returned and nothing is cached, so the next call tries again.
		if (encoded == null) {
			try {
				Key key = new ECPublicKeyImpl(w, params);
				encoded = key.getEncoded();
			} catch (InvalidKeyException e) {
				//unable to getEncoded()...
				if (PKCS11ECPublicKey.debug != null) {
					PKCS11ECPublicKey.debug.exception(Debug.TYPE_PUBLIC, "PKCS11ECPublicKey",
							"getEncoded", e);
				}
				return null;
			}
		}

		// A clone is returned so callers cannot change the cached encoding.
		return encoded.clone();
	}

	/**
	 * @return Returns the w.
	 */
	public ECPoint getW() {
		return w;
	}

	/**
	 * Returns the stored array itself, DER-wrapped as read from the token, or null when the point
	 * attribute was absent.
	 */
	public byte[] getEncodedW() {
		return encodedW;
	}

	/**
	 * @return Returns the parameters.
	 */
	public ECParameterSpec getParams() {
		return params;
	}

	/**
	 * The caller casts the result to the type it expects for that attribute.
	 */
	private Object getValue(Session session, PKCS11Object pkcs11obj, int attr) {
		return session.getAttrValue(pkcs11obj, attr);
	}

	/**
	 * Destroys the hardware object representing this key and closes the
	 * hardware session once no more objects are associated with it.
	 *
	 * The rm() method is also called from the finalize() method of this class.
	 */
	@Override
	public void rm() {

		// Destroying the object, decrementing the count and closing the session all happen under
		// this shared lock, so other code that locks synchObj cannot interleave with these steps.
		synchronized (SessionManager.synchObj) {

			int sessionObjectCount = 0;

			if ((PKCS11ECPublicKey.debugKeyCleanup != null)
					|| (PKCS11ECPublicKey.debugSessionObjectCount != null)) {
				// The count is read only for debugging; any value outside 0 to 2 is reported.
				sessionObjectCount = (session != null) ? session.getObjectCount() : 0;
				if ((sessionObjectCount < 0) || (sessionObjectCount > 2)) {
					System.out
							.println("PKCS11ECPublicKey.java:  rm():  Error:  The session object count "
									+ "for session ID = " + sessionID + " is:  "
									+ sessionObjectCount);
				}
			}

			// Destroy the hardware object representing this key object.
			if (this.object != null) {
				try {
					// The destroy runs on an operation session borrowed from the manager, and the
					// finally block returns it even when destroyObject throws.
					Session sess = sessionManager.getOpSession();
					try {
						sess.destroyObject(getObject());
						// object is cleared only after a successful destroy, so a failed destroy
						// leaves the handle set.
						this.object = null;
					} finally {
						sessionManager.releaseSession(sess);
					}

				} catch (Exception ex) {

					if ((PKCS11ECPublicKey.debugKeyCleanup != null)
							|| (PKCS11ECPublicKey.debugSessionObjectCount != null)) {
						System.out
								.println("PKCS11ECPublicKey.java:  rm():  The following exception "
										+ "was thrown trying to destroy the hardware key object.");
						ex.printStackTrace(System.out);
					}
					// The key is being removed anyway, so the failure is ignored.
				}
			}

			// Next, decrement the count of objects in the session accordingly
			if ((PKCS11ECPublicKey.debugKeyCleanup != null)
					|| (PKCS11ECPublicKey.debugSessionObjectCount != null)) {
				// With no session (setSession never called, or rm already finished), the count
				// bookkeeping below is skipped.
				if (session == null) {
					System.out
							.println("PKCS11ECPublicKey.java:  rm():  Error:  The Java Session "
									+ "within this key is unexpectedly NULL.  EXITING.");
				}
			}
			if (session != null) {
				try {

					int objectCountBefore = 0;
					if ((PKCS11ECPublicKey.debugKeyCleanup != null)
							|| (PKCS11ECPublicKey.debugSessionObjectCount != null)) {
						System.out
								.println("==========================================================="
										+ "========================================");
						System.out.println("PKCS11ECPublicKey.java:  rm():  The object count in "
								+ "session ID = " + sessionID
								+ " before decrementing it is:  " + session.getObjectCount());
						objectCountBefore = session.getObjectCount();
					}

					// Lowers the session's count of associated objects; the debug check below
					// expects it to fall by exactly one.
					session.removeObject();

					if ((PKCS11ECPublicKey.debugKeyCleanup != null)
							|| (PKCS11ECPublicKey.debugSessionObjectCount != null)) {

						System.out.println("PKCS11ECPublicKey.java:  rm():  The object count in "
								+ "session ID = " + sessionID
								+ " after  decrementing it is:  " + session.getObjectCount());

						int objectCountAfter = session.getObjectCount();
						if ((objectCountBefore - objectCountAfter) != 1) {
							System.out
									.println("PKCS11ECPublicKey.java:  rm():  Error:  The object count "
											+ "in session ID = " + sessionID + " did not "
											+ "decrement correctly.  EXITING.");
						}
						System.out
								.println("====================================================="
										+ "==========================================");
					}

					// Close the hardware session once no objects are associated with it.
					if (session.getObjectCount() <= 0) {

						// Closes only when a hardware session is still attached; the debug check
						// afterwards expects closeSession to have cleared session.session.
						if (session.session != null) {

							if ((PKCS11ECPublicKey.debugKeyCleanup != null)
									|| (PKCS11ECPublicKey.debug != null)
									|| (PKCS11ECPublicKey.debugSessionObjectCount != null)) {
								System.out
										.println("PKCS11ECPublicKey.java:  rm( ):  CLOSING the "
												+ "hardware session for session ID = "
												+ sessionID);
							}

							sessionManager.closeSession(session);

							if ((PKCS11ECPublicKey.debugKeyCleanup != null)
									|| (PKCS11ECPublicKey.debugSessionObjectCount != null)) {
								if (session.session != null) {
									System.out
											.println("PKCS11ECPublicKey.java:  rm():  Error:  After "
													+ "sessionManager.closeSession(), the reference to "
													+ "the hardware session within the Java Session "
													+ "object is not null.  EXITING.");
								}
							}
						}
					}
					// The key drops its session reference even when other objects keep the session
					// open, so a second rm call does no further bookkeeping.
					session = null;

				} catch (Exception ex) {
					if ((PKCS11ECPublicKey.debugKeyCleanup != null)
							|| (PKCS11ECPublicKey.debugSessionObjectCount != null)) {
						System.out
								.println("PKCS11ECPublicKey.java:  rm():  The following exception "
										+ "was thrown while trying to close the hardware session.");
						ex.printStackTrace(System.out);
					}
					// The exception is rethrown after logging, unlike a failed destroy, which is
					// only logged.
					throw ex;
				}
			}
		}
	}

	/**
	 * Called by the finalizer of the garbage collector.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (PKCS11ECPublicKey.debug != null) {
			PKCS11ECPublicKey.debug.entry(Debug.TYPE_PUBLIC, PKCS11ECPublicKey.className, "finalize");
		}

		if ((PKCS11ECPublicKey.debugKeyCleanup != null)
				|| (PKCS11ECPublicKey.debugSessionObjectCount != null)) {
			System.out.println("PKCS11ECPublicKey.java:  finalize():  METHOD ENTRY for the "
					+ "PKCS11ECPublicKey with session ID = " + sessionID);
		}

		// Only when memory management is enabled and the key is not a token object does
		// finalization free it through rm; token keys persist and are left alone.
		if (IBMPKCS11Impl.doMemoryManagement()) {
			if (!getToken().booleanValue()) {
				if (PKCS11ECPublicKey.debug != null) {
					PKCS11ECPublicKey.debug.text(Debug.TYPE_PUBLIC, PKCS11ECPublicKey.className,
							"finalize", "Free this PKCS11ECPublicKey object since it "
									+ "is a session key.");
				}
				if (PKCS11ECPublicKey.debugKeyCleanup != null) {
					System.out.println("PKCS11ECPublicKey.java:  finalize():  Calling the "
							+ "rm() method for PKCS11ECPublicKey with session ID = " + sessionID);
				}
				rm();
				super.finalize();
			} else {
				if (PKCS11ECPublicKey.debug != null) {
					PKCS11ECPublicKey.debug.text(Debug.TYPE_PUBLIC, PKCS11ECPublicKey.className,
							"finalize", "Do NOT free this PKCS11ECPublicKey object "
									+ "since it is a token.");
				}
			}

		}

		if (PKCS11ECPublicKey.debug != null) {
			PKCS11ECPublicKey.debug.exit(Debug.TYPE_PUBLIC, PKCS11ECPublicKey.className, "finalize");
		}
	}

	/**
	 * Return the PKCS11Object .
	 * 
	 * @return PKCS11Object 
	 */
	@Override
	public PKCS11Object getObject() {
		return object;
	}

	public Integer getKeyType() {
		return keyType;
	}

	/**
	 * Must run before rm for the session's object count to be decremented; it also marks the
	 * session as being tied to a key.
	 */
	void setSession(Session sess) {
		session = sess;
		sessionID = sess.getID();
		sess.isThisSessionAssociatedWithAKey = true;

		if (PKCS11ECPublicKey.debugKeyCleanup != null) {
			System.out.println("PKCS11ECPublicKey.java:   setSession():  Setting session ID = "
					+ sessionID + " within this PKCS11ECPublicKey");
		}
	}

	@Override
	public byte[] getID() {
		// Returns a copy so callers cannot alter the stored ID.
		return ID.clone();
	}

	@Override
	public java.lang.Boolean getDerive() {
		return isDerive;
	}

	@Override
	public java.util.Date getStartDate() {
		return startDate;
	}

	@Override
	public java.util.Date getEndDate() {
		return endDate;
	}

	@Override
	public java.lang.String getLabel() {
		return label;
	}

	@Override
	public java.lang.Boolean getModifiable() {
		return isModifiable;
	}

	@Override
	public java.lang.Boolean getPrivate() {
		return isPrivate;
	}

	@Override
	public SessionManager getSessionManager() {
		return sessionManager;
	}

	@Override
	public java.lang.Boolean getToken() {
		return isToken;
	}

	@Override
	public String toString() {
		// The text includes the string form of the underlying PKCS11Object, which becomes null
		// after a successful rm.
		return ("IBMPKCS11Impl EC Public Key " + object);
	}
}
