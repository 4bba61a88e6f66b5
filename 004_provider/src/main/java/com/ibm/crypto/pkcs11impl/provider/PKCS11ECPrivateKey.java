package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.misc.Debug;
import com.ibm.pkcs11.PKCS11Object;
import com.ibm.security.ec.ECPrivateKeyImpl;
import com.ibm.security.pkcs8.PrivateKeyInfo;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;
import java.util.Date;

/**
 * An EC private key backed by a PKCS#11 object. Its attributes are read once in the constructor
 * and cached, so later changes on the device are not seen through these getters.
 */
public final class PKCS11ECPrivateKey extends PrivateKeyInfo
	implements PKCS11PrivateKey, ECPrivateKey {

	private PKCS11Object object = null;
	private Session session = null;
	private Object sessionID;
	private SessionManager sessionManager = null;
	static final long serialVersionUID = 49589318543531L;

	private Boolean isToken = null;
	private Boolean isPrivate = null;
	private String label = null;
	private Boolean isModifiable = null;
	/**
	 * The key type is fixed and never read from the object.
	 */
	private Integer keyType = PKCS11Object.EC;
	private byte[] id = null;
	private Date startDate = null;
	private Date endDate = null;
	private Boolean isDerive = null;
	private Boolean isLocal = null;
	private byte[] subject = null;
	private Boolean isSensitive = null;
	private Boolean isSecondaryAuth = null;
	private Integer authPinFlags = null;
	private Boolean isDecrypt = null;
	private Boolean isSign = null;
	private Boolean isSignRecover = null;
	private Boolean isUnwrap = null;
	private Boolean isExtractable = null;
	private Boolean isAlwaysSensitive = null;
	private Boolean isNeverExtractable = null;

	private BigInteger s;
	private java.security.spec.ECParameterSpec params;
	private byte[] encoded;

	private static Debug debug = Debug.getInstance("pkcs11impl");
	private static Debug debugSessionObjectCount = Debug.getInstance("objectcount");
	private static Debug debugKeyCleanup = Debug.getInstance("keycleanup");
	private static String className = "com.ibm.crypto.pkcs11impl.provider.PKCS11ECPrivateKey";

	public PKCS11ECPrivateKey(Session session, PKCS11Object obj,
		byte[] id, byte[] subject, String label, byte[] parms) throws InvalidKeyException {
		super();

		if(debugKeyCleanup != null) System.out.println("PKCS11ECPrivateKey.java:  CONSTRUCTOR()#1:  Creating a new PKCS11ECPrivateKey with session ID = " + session.getID());

		if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className,
				"PKCS11ECPrivateKey");

		// the first step is to capture the sessionManager
		sessionManager = session.getSessionManager();

		object = obj;

		//Populate the fields with values obtained from the C tier

		if (id != null) {
			// The caller's array is copied so that later changes to it cannot alter this key. When
			// null is passed, the value is read from the object instead. The same applies to
			// subject and label.
			this.id = new byte[id.length];
			System.arraycopy(id, 0, this.id, 0, id.length);
		} else {
			this.id = (byte[]) getValue(session, object,
					PKCS11Object.ID);
		} // end of else

		if (subject != null) {
			this.subject = new byte[subject.length];
			System.arraycopy(subject, 0, this.subject, 0, subject.length);
		} else {
			this.subject = (byte[]) getValue(session, object,
					PKCS11Object.SUBJECT);
		} // end of else

		if (label != null) {
			this.label = new String(label);
		} else {
			this.label = (String) getValue(session, object,
					PKCS11Object.LABEL);
		} // end of else

		isToken = (Boolean) getValue(session, object,
				PKCS11Object.TOKEN);

		isSensitive = (Boolean) getValue(session, object,
				PKCS11Object.SENSITIVE);

		isSign = (Boolean) getValue(session, object,
				PKCS11Object.SIGN);

		isDecrypt = (Boolean) getValue(session, object,
				PKCS11Object.DECRYPT);

		isUnwrap = (Boolean) getValue(session, object,
				PKCS11Object.UNWRAP);

		isExtractable = (Boolean) getValue(session, object,
				PKCS11Object.EXTRACTABLE);

		isPrivate = (Boolean) getValue(session, object,
				PKCS11Object.PRIVATE);

		isModifiable = (Boolean) getValue(session, object,
				PKCS11Object.MODIFIABLE);

		startDate = (Date) getValue(session, object,
				PKCS11Object.START_DATE);

		endDate = (Date) getValue(session, object,
				PKCS11Object.END_DATE);

		isDerive = (Boolean) getValue(session, object,
				PKCS11Object.DERIVE);

		isLocal = (Boolean) getValue(session, object,
				PKCS11Object.LOCAL);

		isSecondaryAuth = (Boolean) getValue(session, object,
				512);

		authPinFlags = (Integer) getValue(session, object,
				513);

		isSignRecover = (Boolean) getValue(session, object,
				265);

		isAlwaysSensitive = (Boolean) getValue(session, object,
				357);

		isNeverExtractable = (Boolean) getValue(session, object,
				356);

		// get s value from the key object
		try {
			// The s attribute may come back either as a BigInteger or as raw bytes. In the bytes
			// case the attribute is read a second time.
			s = (BigInteger) getValue(session, object, PKCS11Object.VALUE);
		} catch (ClassCastException cce) {
			// The bytes are taken as an unsigned big-endian magnitude, so a leading high bit does
			// not make s negative. For example, the single byte 0xFF gives 255, not -1.
			s = new BigInteger( 1, (byte[]) getValue(session, object, PKCS11Object.VALUE));
		}
		
        // decode EC params from byte[]
        try {
            params = PKCS11ECKeyFactory.decodeParameters(parms);
        } catch (Exception e) {
            // A parse failure is wrapped in an unchecked exception, so callers that only catch
            // InvalidKeyException will not see it.
            throw new RuntimeException("Could not parse key values", e);
        }

		if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className,
				"PKCS11ECPrivateKey");

	} // end of constructor #1

	public PKCS11ECPrivateKey(Session session, PKCS11Object obj,
		byte[] id, byte[] subject, String label, byte[] parms, BigInteger value) 
		throws InvalidKeyException {
		
		this(session,obj,id,subject,label,parms); 
		
		if(debugKeyCleanup != null) System.out.println("PKCS11ECPrivateKey.java:  CONSTRUCTOR()#2:  Creating a new PKCS11ECPrivateKey with session ID = " + session.getID());

		// This replaces the s value the chained constructor already read from the object. That
		// read still takes place first.
		s = value;
	}
	public Boolean getLocal() {
		return isLocal;
	} // end of getLocal()

	public Boolean getSensitive() {
		return isSensitive;
	} // end of getSensitive

	/**
	 * This returns a copy so callers cannot change the cached value. Null is passed through. The
	 * date getters behave the same way.
	 */
	public byte[] getSubject() {
		if (subject == null)
			return null;
		else
			return subject.clone();
	} // end of getSubject

	public Boolean getAlwaysSensitive() {
		return isAlwaysSensitive;
	} // end of getAlwaysSensitive

	public Boolean getSign() {
		return isSign;
	} // end of getSign

	public Boolean getSecondaryAuth() {
		return isSecondaryAuth;
	} // end of getSecondaryAuth

	public Integer getAuthPinFlags() {
		return authPinFlags;
	} // end of getAuthPinFlags

	public Boolean getDecrypt() {
		return isDecrypt;
	} // end of getDecrypt()

	public Boolean getSignRecover() {
		return isSignRecover;
	} // end of getSignRecover

	public Boolean getUnwrap() {
		return isUnwrap;
	} // end of getUnwrap()

	public Boolean getExtractable() {
		if (isExtractable == null)
			return null;
		else
			return isExtractable;
	} // end of getExtractable

	public Boolean getNeverExtractable() {
		return isNeverExtractable;
	} // end of getNeverExtractable

	public String getAlgorithm() {
		return "EC";
	} // end of getAlgorithm

	public String getFormat() {
		return "PKCS#11";
	} // end of getFormat

	public byte[] getEncoded() {
		// The encoding is built once and cached. A failure returns null and caches nothing, so the
		// next call tries again.
		if (encoded == null) {
			try {
		        Key key = new ECPrivateKeyImpl(s, params);
				encoded = key
						.getEncoded();
			} catch (Exception e) {
				if (debug != null) debug.exception(Debug.TYPE_PUBLIC,
						"PKCS11ECPrivateKey", "getEncoded", e);
				return null;
			} // end of catch block
		} // end of if statement
		return encoded;
	} // end of getEncoded

	public BigInteger getS() {
		return s;
	}

	public ECParameterSpec getParams() {
		return params;
	}

	public PKCS11Object getObject() {
		return this.object;
	} // end of getObject

	public byte[] getID() {
		return id.clone();
	} // end of getID

	public Boolean getDerive() {
		return isDerive;
	} // end of getDerive()

	public Boolean getModifiable() {
		return isModifiable;
	} // end of getModifiable

	public String getLabel() {
		return label;
	} // end of getLabel

	public SessionManager getSessionManager() {
		return sessionManager;
	} // end of getSessionManager

	public Boolean getToken() {

		if(debug != null) System.out.println("PKCS11ECPrivateKey.java:  getToken( ):  Returning a value of:  " + isToken);
		
		return isToken;
	} // end of getToken

	/**
	 * The value's type depends on the attribute, so each caller casts the result.
	 */
	private Object getValue(Session session, PKCS11Object object,
			int attribute) {
		return session.getAttrValue(object, attribute);
	} // end of getValue

	public Date getStartDate() {
		if (startDate != null)
			return (Date) startDate.clone();
		else
			return null;
	} // end of getStartDate

	public Date getEndDate() {
		if (endDate != null)
			return (Date) endDate.clone();
		else
			return null;
	} // end of getEndDate

	public Integer getKeyType() {
		return keyType;
	} // end of getKeyType

	public Boolean getPrivate() {
		return isPrivate;
	} // end of getPrivate

	/**
	 * This must be called before rm, which uses this session for object counting and for closing.
	 * It also marks the session as tied to a key.
	 */
	void setSession(Session sess) {
	
		session = sess;
		sessionID = sess.getID();
		
		sess.isThisSessionAssociatedWithAKey = true;
		
		if (debugKeyCleanup != null) System.out.println("PKCS11ECPrivateKey.java:  setSession():  Setting session ID = " + sessionID + " within this PKCS11ECPrivateKey");
		
	}// end of setSession

	public void rm() {
	
		// This shared lock serialises key cleanup with any other code that locks
		// SessionManager.synchObj.
		synchronized (SessionManager.synchObj){
		
			if (debugKeyCleanup != null || debugSessionObjectCount != null){ 
				int sessionObjectCount = (session != null) ? session.getObjectCount() : 0;
				
				// Debug check only: each session is expected to hold between zero and two objects.
				if(sessionObjectCount < 0 || sessionObjectCount > 2){
					System.out.println("PKCS11ECPrivateKey.java:  rm():  Error:  The session object count for session ID = " + sessionID + " is:  " + sessionObjectCount); 
				}//end of if
			}//end of inner-most if

			if (object != null) {
				try {
					// The object is destroyed through a separate operation session, not this key's
					// own session. The field is cleared only after destroyObject returns, so a
					// failed destroy leaves it set for a later attempt.
					Session sess = sessionManager.getOpSession();
					try {
						sess.destroyObject(getObject());
						object = null;
					} finally {
						sessionManager.releaseSession(sess);
					}
					
				} catch (Exception e4) {
					if (debugKeyCleanup != null || debugSessionObjectCount != null) {
						System.out
							.println("PKCS11ECPrivateKey.java:  rm():  The following exception was thrown trying to destroy the hardware key object.");
						e4.printStackTrace(System.out);
					}//end of inner-most if statement
				}//end of catch block
			}//end of if statement
	
			if ((debugKeyCleanup != null || debugSessionObjectCount != null) && session == null) {
				System.out
					.println("PKCS11ECPrivateKey.java:  rm():  Error:  The Java Session within this key is unexpectedly NULL.  EXITING.");
			}//end of inner-most if statement
	
			if (session != null) {

				try {
					
					int objectCountBefore = 0;
			
					if (debugKeyCleanup != null || debugSessionObjectCount != null){
						System.out.println("===================================================================================================");
						System.out.println("PKCS11ECPrivateKey.java:  rm():  The object count in session ID = " + sessionID + " before decrementing it is:  " + session.getObjectCount());
						objectCountBefore = session.getObjectCount();					
					} //end of inner-most if statement
							 
					// The session's object count drops by one for each rm call that reaches this
					// point.
					session.removeObject();
			
					if (debugKeyCleanup != null || debugSessionObjectCount != null){
					
						System.out.println("PKCS11ECPrivateKey.java:  rm():  The object count in session ID = " + sessionID + " after  decrementing it is:  " + session.getObjectCount());
						int objectCountAfter = session.getObjectCount();
						
						// Debug check: one call to removeObject should lower the count by exactly
						// one.
						if( (objectCountBefore - objectCountAfter) != 1 ){
							System.out.println("PKCS11ECPrivateKey.java:  rm():  Error:  The object count in session ID = " + sessionID + " did not decrement correctly.  EXITING.");
						}//end of inner-most if statement
										
						System.out.println("===================================================================================================");
					} //end of inner-most if statement
					
					
					//Close the hardware session
					if (session.getObjectCount() <= 0 && session.session != null){
					
						if (debugKeyCleanup != null || debug != null || debugSessionObjectCount != null){
							System.out.println("PKCS11ECPrivatelKey.java:  rm( ):  CLOSING the hardware session for session ID = " + sessionID);
						}//end of inner-most if statement
				
						//MUST PASS IN THE JAVA SESSION NOT THE HARDWARE SESSION!!!
						sessionManager.closeSession(session);
	
						if( (debugKeyCleanup != null || debugSessionObjectCount != null) && session.session != null){
				
							System.out.println("PKCS11ECPrivateKey.java:  rm():  Error:  After sessionManager.closeSession(), the reference to the hardware session within the Java Session object is not null.  EXITING.");
						
						}//end of inner-most if statement
					
					}//end of main if statement

					// Clearing the field makes any later rm call skip the count and close
					// steps, so this key gives its place in the session back only once.
					session = null;
        
				}catch (Exception ex){
				
					if (debugKeyCleanup != null || debugSessionObjectCount != null){
				
						System.out.println("PKCS11ECPrivateKey.java:  rm():  The following exception was thrown while trying to close the hardware session.");
						ex.printStackTrace(System.out);
					}//end of inner-most if statement
					throw ex;
				}//end of catch block
			}//end of outter-most if statement
		}//end of synchronized block
	}// end of rm method


	protected void finalize () {
		
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, "finalize");
		
		if (debugKeyCleanup != null || debugSessionObjectCount != null){ 
       			System.out.println("PKCS11ECPrivateKey.java:  finalize():  METHOD ENTRY for the PKCS11ECPrivateKey with session ID = " + sessionID);
       	}//end of inner most if statement
       
		// Cleanup runs only when memory management is enabled. Token keys live on the device past
		// this object's lifetime, so only session keys are destroyed here.
		if (IBMPKCS11Impl.doMemoryManagement()) {
		
	//		Use getToken instead of isToken
    		if (!getToken()) {

				if (debug != null)
					debug.text(Debug.TYPE_PUBLIC, className, "finalize",
									"Free this PKCS11ECPrivateKey object since it is a session key.");
													
				//Call rm method to clean up the hardware key 
				if (debugKeyCleanup != null) System.out.println("PKCS11ECPrivateKey.java:  finalize():  Calling the rm() method for PKCS11ECPrivateKey with session ID = " + sessionID);
				rm();
				// The superclass finalizer is called only on the session-key path.
				super.finalize();
	
       	} else {
	
       			if (debug != null)
       			
       				debug.text(Debug.TYPE_PUBLIC, className, "finalize",
       							"Do NOT free this PKCS11ECPrivateKey object since it is a token.");
       	}// end of if statement
    	}// end of if statement


		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, "finalize");
		
	} //end of finalize method




	public void setKeyAsToken(boolean token) {
	
		// Changing this flag decides whether finalize destroys the device object.
		isToken = token;
	
	} //end of setKeyAsToken method


} // end of PKCS11ECPrivateKey
