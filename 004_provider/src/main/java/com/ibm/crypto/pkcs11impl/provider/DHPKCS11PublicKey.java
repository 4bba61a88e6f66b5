/*
 * Represents a Diffie-Hellman public key backed by a PKCS#11 object. Each of the three
 * constructors fills y, p and g: from given BigIntegers, from an existing object's VALUE, PRIME
 * and BASE attributes, or by parsing an X.509 encoding. The first and third constructors then
 * create a matching object through importPublicKeyIntoToken. The DER INTEGER form of y is kept in
 * key, and getEncoded builds and caches the full encoding on first use. When import creates a
 * session object, the owning Session is kept and its object count raised; rm, which finalize calls
 * when memory management is on and the key is not a token object, destroys the object, lowers that
 * count and closes the hardware session once it reaches zero.
 */
package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.misc.Debug;
import com.ibm.pkcs11.PKCS11Exception;
import com.ibm.pkcs11.PKCS11Object;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

/**
 * This class has implemented PublicKey and DHPublicKey interface.
 * It supports PKCS#11 and Diffie-Hellman (DH) public key.
 */
class DHPKCS11PublicKey implements PKCS11PublicKey, DHPublicKey,
                                   Serializable {

    private static final long serialVersionUID = 3258135773294114104L;

    /**
     * Public value y, set by every constructor and read by import, toString and getY.
     */
    private BigInteger y = null;
    /**
     * DER INTEGER encoding of y, used as the BIT STRING contents in getEncoded; in the encoding
     * constructor it holds the BIT STRING read from the input, and parseKeyBits recovers y from
     * it.
     */
    private byte key[] = null;
    /**
     * Cached X.509 encoding: null until getEncoded builds it, except after the encoding
     * constructor, which stores a copy of its input.
     */
    private byte[] encodedKey = null;
    private BigInteger p = null;
    private BigInteger g = null;
    /**
     * Handle to the key's PKCS#11 object; set by import or by the object constructor, and cleared
     * again when rm destroys the object successfully.
     */
    private PKCS11Object p11Object = null;

    /**
     * Arcs of the algorithm OID that the parser requires and that getEncoded writes.
     */
    static private final int DH_data[] = {1, 2, 840, 113549, 1, 3, 1};

    private static Debug debug = Debug.getInstance("pkcs11impl");

	/**
	 * When either of these two channels is non-null, rm prints extra console diagnostics.
	 */
	private static Debug debugSessionObjectCount =
		Debug.getInstance("objectcount");
	private static Debug debugKeyCleanup =
		Debug.getInstance("keycleanup");

    // Save a reference to the SessionManager object which manages
    // the PKCS#11 session.
    private SessionManager sessionManager;

    // Save a reference to the Session object
	private Session session = null;
	/**
	 * Set only by setSession and read only by rm's diagnostic messages.
	 */
	private Object sessionID; // This is used in error messages.
	
    private static String className =
    	   "com.ibm.crypto.pkcs11impl.provider.DHPKCS11PublicKey";


    /**
     * Constructor for DHPKCS11PublicKey.
     * Given key (y), and key parameters p and g to derive the key value
     * and save it in the DER format.
     */
    public DHPKCS11PublicKey(BigInteger y, BigInteger p, BigInteger g,
                             SessionManager sessionManager, Config config)
    throws InvalidKeyException {
        // Get key value
        this.y = y;
        // Get key parameters (p, g)
        this.p = p;
        this.g = g;
        // Save key in the DER format
        try {
            // Wraps the two's-complement bytes of y as a DER INTEGER; y must be non-null here.
            key = new DerValue(DerValue.tag_Integer,
                                               this.y.toByteArray()).toByteArray();
        } catch (IOException e) {
            throw new InvalidKeyException(
                "Cannot produce ASN.1 encoding for the public key");
        }

        // Save a reference to the SessionManager object which manages
        // the PKCS#11 session.
        this.sessionManager = sessionManager;

        // Runs after sessionManager is set; import uses the p, g and y just stored, and the object
        // it creates becomes this key's handle.
        importPublicKeyIntoToken(sessionManager, config);

    }


    /**
     * Constructor for DHPKCS11PublicKey.
     * Given PKCS#11 object and parse the object to derive key parameters
     * (p, g, y).
     */
    public DHPKCS11PublicKey(PKCS11Object obj, Session sess)
    throws InvalidKeyException {
        // Save PKCS#11 object
        p11Object = obj;
        // Save key value and parameters
        try {
            // VALUE arrives as unsigned big-endian bytes, so signum 1 keeps y positive even when
            // the top bit is set, e.g. bytes 0x80 0x01 give 32769, not a negative number.
            this.y = new BigInteger(1, (byte[]) getAttrValue(sess, p11Object,
                                       PKCS11Object.VALUE));
            // PRIME and BASE are cast straight to BigInteger, so the session layer must return
            // them in that form; a ClassCastException is not turned into InvalidKeyException.
            this.p = (BigInteger) getAttrValue(sess, p11Object,
                                               PKCS11Object.PRIME);
            this.g = (BigInteger) getAttrValue(sess, p11Object,
                                               PKCS11Object.BASE);
            this.key = new DerValue(DerValue.tag_Integer,
                                               this.y.toByteArray()).toByteArray();
        } catch (IOException e) {
            throw new InvalidKeyException(
                "Cannot produce ASN.1 encoding");
        }
        // The attribute getters later borrow operation sessions from this manager, so it is taken
        // from the supplied session.
        this.sessionManager = sess.getSessionManager();
    }

    /**
     * Construct a DHPublicKey from it's DER encoding.
     */
    public DHPKCS11PublicKey(byte[] encodedKey, SessionManager sessionManager, Config config)
    throws InvalidKeyException {
        // Expected layout: SEQUENCE { SEQUENCE { OID, SEQUENCE { p, g, optional length } }, BIT
        // STRING holding the DER INTEGER y }.
        InputStream inStream = new ByteArrayInputStream(encodedKey);
        try {
            DerValue derKeyVal = new DerValue(inStream);
            if (derKeyVal.tag != DerValue.tag_Sequence) {
                throw new InvalidKeyException("Invalid key format");
            }

            /*
             * Parse the algorithm identifier
             */
            DerValue algid = derKeyVal.data.getDerValue();
            if (algid.tag != DerValue.tag_Sequence) {
                throw new InvalidKeyException("AlgId is not a SEQUENCE");
            }
            DerInputStream derInStream = algid.toDerInputStream();
            ObjectIdentifier oid = derInStream.getOID();
            // Checked before the OID comparison, so input with no parameters is reported as
            // missing parameters even when its OID is also wrong.
            if (derInStream.available() == 0) {
                throw new InvalidKeyException("Parameters missing");
            }
            if (!oid.equals(ObjectIdentifier.newInternal(DH_data))) {
                throw new InvalidKeyException("AlgorithID is not PKCS DH");
            }
            /*
             * Parse the parameters
             */
            DerValue params = derInStream.getDerValue();
            if (params.tag == DerValue.tag_Null)
                throw new InvalidKeyException("Null parameters");
            if (params.tag != DerValue.tag_Sequence)
                throw new InvalidKeyException("Parameters not a SEQUENCE");
            // Rewinds the parameter stream so p is read from its first element.
            params.data.reset();
            p = params.data.getInteger();
            g = params.data.getInteger();
            // Private-value length is OPTIONAL
            if (params.data.available() != 0)
                params.data.getInteger().intValue();
            // Anything after p, g and the optional length makes the key invalid.
            if (params.data.available() != 0)
                throw new InvalidKeyException("Extra parameter data");
            /*
             * Parse the key
             */
            this.key = derKeyVal.data.getBitString();
            // key now holds the BIT STRING contents, and parseKeyBits reads y from them as a DER
            // INTEGER.
            parseKeyBits();

            // Rejects trailing data after the algorithm identifier and the BIT STRING inside the
            // outer SEQUENCE.
            if (derKeyVal.data.available() != 0) {
                throw new InvalidKeyException("Excess key data");
            }
            // The input is copied, so later changes by the caller cannot alter what getEncoded
            // returns.
            this.encodedKey = encodedKey.clone();
            this.sessionManager = sessionManager;
            // Import runs only after every check passes, so a malformed encoding never creates a
            // PKCS#11 object.
            importPublicKeyIntoToken(sessionManager, config);
            return;
        } catch (NumberFormatException e) {
            // The listed failures are all rethrown as InvalidKeyException, so the caller sees a
            // single exception type.
            throw new InvalidKeyException("Private-value length too big");
        } catch (IOException e) {
            throw new InvalidKeyException(e.getMessage());
        } catch (PKCS11Exception e) {
            throw new InvalidKeyException(e.getMessage());
        }
    }


   /**
    * This method initializes the appropriate attributes for a DH public key,
    * and imports this public key into the token.
    */
	private void importPublicKeyIntoToken(SessionManager sessionManager, Config config) {

       // Attributes are gathered in a map keyed by attribute type, so a later put for the same
       // type replaces an earlier one; the config attributes added by putAll therefore override
       // the class, type, prime, base and value set before them.
       HashMap<Integer,Object> attribs = new HashMap<Integer,Object>();

       // Collect the attributes, which are then split into the type and
       // value arrays passed to session.createObject().

       attribs.put(PKCS11Object.CLASS, PKCS11Object.PUBLIC_KEY);
       attribs.put(PKCS11Object.KEY_TYPE, PKCS11Object.DH);

       // DH prime
       attribs.put(PKCS11Object.PRIME,    p);

       // DH base
       attribs.put(PKCS11Object.BASE,     g);

       // The value attribute receives y passed through PKCS11ECKeyFactory.getMagnitude, not the
       // BigInteger itself.
       attribs.put(17, PKCS11ECKeyFactory.getMagnitude(y)); // CKA_VALUE
       
       // Configured IMPORT attributes for DH public keys are applied last.
       attribs.putAll(config.getAttributes("IMPORT", PKCS11Object.PUBLIC_KEY, PKCS11Object.DH));

       // The map is flattened into two parallel arrays in HashMap iteration order, with
       // pubTypes[i] paired with pubValues[i].
       int[] pubTypes = new int[attribs.size()];
       Object[] pubValues = new Object[attribs.size()];
       Iterator<Map.Entry<Integer, Object>> it = attribs.entrySet().iterator();
       int i = 0;
       while (it.hasNext()) {
		Map.Entry<Integer, Object> entry = it.next();
		pubTypes[i] = entry.getKey();
		pubValues[i++] = entry.getValue();
       }

      // Create the key object, then check whether it is a token object.
      // Session objects are counted in the owning session.
      Session session = null;
      try {
	      // An object session is borrowed, and the finally block releases it even if createObject
	      // or the attribute read fails; releaseSession receives null if getObjSession itself
	      // throws.
	      session = sessionManager.getObjSession();
	      p11Object = session.createObject(pubTypes, pubValues);
	
	      boolean isToken = false;
	      // Detect if the key is a token object.
	      try {
	          // A failed read leaves isToken false, so the key is then handled as a session
	          // object.
	          isToken = session.getBoolAttributeValue(p11Object, 1); // CKA_TOKEN
	          if (debug != null) {
	            debug.text(Debug.TYPE_PUBLIC,
	               className,
	               "importPublicKeyIntoToken",
	               "DH public key is token object: " + isToken);
	          }
	      } catch (PKCS11Exception ex) {
	          if (debug != null) {
	            debug.exception(Debug.TYPE_PUBLIC, className,
	               "importPublicKeyIntoToken", ex);
	            debug.text(Debug.TYPE_PUBLIC,
	               className,
	               "importPublicKeyIntoToken",
	               "DH public key is token object: " + isToken);
	          }
	      }
      
	      // Only session objects are counted: addObject raises the session's count, and the
	      // session is kept so rm can later lower it and close the hardware session at zero.
	      if (! isToken) { 
	   	      session.addObject();
	   	      this.session = session;
	      }
      } finally {
    	  // The session is released even when it was kept in this.session, so the key still holds
    	  // a reference after release.
    	  sessionManager.releaseSession(session);
      }
  }


    /**
     * Returns the key algorithm.
     */
    public String getAlgorithm() {
        return "DH";
    }


    /**
     * Returns the key format.
     */
    public String getFormat() {
        return "X.509";
    }


    /**
     * Returns the key encoded in the DER format.
     */
    public byte[] getEncoded() {
        // Built lazily on the first call as SEQUENCE { SEQUENCE { OID, SEQUENCE { p, g } }, BIT
        // STRING key } and then cached.
        if (encodedKey == null) {
            try {
                DerOutputStream algid = new DerOutputStream();
                algid.putOID(new ObjectIdentifier(DH_data));
                DerOutputStream params = new DerOutputStream();
                params.putInteger(p);
                params.putInteger(g);
                DerValue paramSequence = new DerValue(DerValue.tag_Sequence,
                    params.toByteArray());
                algid.putDerValue(paramSequence);
                DerOutputStream tmpDerKey = new DerOutputStream();
                tmpDerKey.write(DerValue.tag_Sequence, algid);
                tmpDerKey.putBitString(key);
                DerOutputStream derKey = new DerOutputStream();
                derKey.write(DerValue.tag_Sequence, tmpDerKey);
                encodedKey = derKey.toByteArray();
            } catch (IOException e) {
                // An encoding failure yields null and leaves the cache empty, so the next call
                // tries again.
                return null;
            }
        }
        // Returns a copy, so callers cannot change the cached encoding.
        return encodedKey.clone();
    }


    /**
     * Returns the key value.
     */
    public BigInteger getY() {
        return y;
    }


    /**
     * Returns the DH key parameters.
     */
    public DHParameterSpec getParams() {
        // A new spec is built on each call from the stored p and g.
        return new DHParameterSpec(p, g);
    }


    /**
     * Prints this key in a human readable format.
     */
    public String toString() {
        // Writes the decimal forms of y, p and g, each under its own label line.
        StringBuffer strbuf = new StringBuffer(
                                  "IBMPKCS11 Diffie-Hellman Public Key:\ny:\n" +
                                  y.toString() + "\n" + "p:\n" + p.toString() + "\n" + "g:\n" + g.toString());
        return strbuf.toString();
    }


    /**
     * Parse the key bits passed in DER encoded format.
     */
    private void parseKeyBits() throws InvalidKeyException {
        try {
            // Reads the first DER INTEGER in key; any bytes after it are not checked here.
            DerInputStream in = new DerInputStream(key);
            y = in.getInteger();
        } catch (IOException e) {
            throw new InvalidKeyException(e.toString());
        }
    }

 /**
     * Return the key subject.
     */
    public byte[] getSubject() {
        // No subject is stored for this key.
        return null;
    }

    /**
    * The following methods return the appropriate key attributes.
    */

    public Boolean getEncrypt() {
        // Encrypt, verify, verify-recover and wrap usage are not reported; each of these returns
        // null without reading the PKCS#11 object.
        return null;
    }


    public Boolean getVerify() {
        return null;
    }

    public Boolean getVerifyRecover() {
        return null;
    }

    public Boolean getWrap() {
        return null;
    }

    /**
     * Returns the live handle, which becomes null after rm destroys the object.
     */
    public PKCS11Object getObject() {
        return p11Object;
    }


    public Boolean getToken() {
       // Reads TOKEN through a borrowed operation session; finalize relies on this answer to
       // decide whether to free the key.
       Boolean val = (Boolean) getAttrValue(p11Object, PKCS11Object.TOKEN);
       return new Boolean(val.booleanValue());
    }


    public Boolean getPrivate() {
        // A public key is reported as non-private without asking the token.
        return Boolean.FALSE;
    }

    public String getLabel() {
        // Returns null when the attribute read fails.
        return (String) getAttrValue(p11Object, PKCS11Object.LABEL);
    }

    public Boolean getModifiable() {
        Boolean val = (Boolean)getAttrValue(p11Object, PKCS11Object.MODIFIABLE);
        return new Boolean(val.booleanValue());
    }

    public Integer getKeyType() {
        return PKCS11Object.DH;
    }

    public byte[] getID() {
        return ((byte[])getAttrValue(p11Object, PKCS11Object.ID)).clone();
    }


    public Date getStartDate() {
        // No start or end dates are kept, so both date getters return null.
        return null;
    }


    public Date getEndDate() {
        return null;
    }

    public Boolean getDerive() {
       Boolean val = (Boolean) getAttrValue(p11Object, PKCS11Object.DERIVE);
       return new Boolean(val.booleanValue());
    }

    public Boolean getLocal() {
       Boolean val = (Boolean) getAttrValue(p11Object, PKCS11Object.LOCAL);
       return new Boolean(val.booleanValue());
    }

    /* Convenience method to get an attribute for a specified key object. */
    private Object getAttrValue(PKCS11Object pkcs11obj, int attr) {
        // Borrows an operation session for a single attribute read and releases it in finally; any
        // exception from the read is swallowed and reported as null.
        Session sess = null;
        Object rtn;

        try {
            sess = sessionManager.getOpSession();
            rtn = sess.getAttrValue(pkcs11obj, attr);
        } catch (Exception e) {
            rtn = null;
        } finally {
            sessionManager.releaseSession(sess);
        }

        return rtn;
    }

    private Object getAttrValue(Session sess, PKCS11Object pkcs11obj, int attr) {
        // Used by the object constructor with a session the caller supplies, so nothing is
        // borrowed or released here and exceptions propagate.
        return sess.getAttrValue(pkcs11obj, attr);
    }

    public SessionManager getSessionManager() {
      return sessionManager;
    }



    /**
     * Links the key to a session for rm's cleanup and marks that session as associated with a key;
     * sess must be non-null.
     */
    public void setSession(Session sess) {
        session = sess;
    	sessionID = sess.getID();
    	sess.isThisSessionAssociatedWithAKey = true;
    }



	/**
	 * Frees the key's PKCS#11 resources: it destroys the object, then lowers the kept session's
	 * object count, and closes the hardware session when that count falls to zero or below.
	 */
	public void rm() {

		// Holding SessionManager.synchObj keeps this cleanup from interleaving with other code
		// that locks the same object.
		synchronized (SessionManager.synchObj) {

			 // Begin DEBUG code...
			 if ((session != null) &&
				 ((debugKeyCleanup != null) ||
				 (debugSessionObjectCount != null))) {
				 // Diagnostic only: a count outside 0 to 2 is printed, but cleanup continues.
				 int sessionObjectCount = session.getObjectCount();
				 if ( (sessionObjectCount < 0) ||
					  (sessionObjectCount > 2) ){
					 System.out.println("DHPKCS11PublicKey.java:  rm():  Error:  " +
						"The session object count for session ID = " + sessionID +
						" is:  " + sessionObjectCount);
				 }
			 }
			 // End DEBUG code.

			//Destroy the associated hardware object, if necessary.
			try {
				if (p11Object != null) {
					// The object is destroyed through a freshly borrowed operation session, not
					// the kept one, and that session is released in finally.
					Session sess = sessionManager.getOpSession();
					try {
						sess.destroyObject(getObject());
						// Cleared only when the destroy succeeds, so a second rm after success
						// skips the destroy.
						p11Object = null;
					} finally {
						sessionManager.releaseSession(sess);
					}
				}
			} // try
			catch (Exception ex) {
				// A failed destroy is printed only when diagnostics are on; cleanup then goes on
				// to the session count either way.
				if ((debugKeyCleanup != null) ||
						(debugSessionObjectCount != null) ) {
					System.out.println("DHPKCS11PublicKey.java:  rm():  The " +
						"following exception was thrown trying to destroy the " +
						"hardware key object.");
					ex.printStackTrace(System.out);
				}
			}

			// Begin DEBUG code...
			if ((debugKeyCleanup != null) ||
				(debugSessionObjectCount != null)){
				if (session == null) {
					System.out.println("DHPKCS11PublicKey.java:  rm():  Error:  " +
						"The Java Session within this key is unexpectedly NULL.  EXITING.");
				}
			}
			// End DEBUG code.

			// Decrement the object count in the session and if it goes to zero,
			// close the hardware session.
			if (session != null) {
				try {

					// Begin DEBUG code...
					int objectCountBefore = 0;
					if ((debugKeyCleanup != null) ||
						(debugSessionObjectCount != null)){
						System.out.println("===================================================================================================");
						System.out.println("DHPKCS11PublicKey.java:  rm():  The object count in session ID = " + sessionID +
							 " before decrementing it is:  " + session.getObjectCount());
						objectCountBefore = session.getObjectCount();
					}
					// End DEBUG code.


					session.removeObject();

					// Begin DEBUG code...
					if ((debugKeyCleanup != null) ||
						(debugSessionObjectCount != null)){
						System.out.println("DHPKCS11PublicKey.java:  rm():  The object count in session ID = " + sessionID +
							 " after  decrementing it is:  " + session.getObjectCount());

						int objectCountAfter = session.getObjectCount();
						// The check expects removeObject to lower the count by exactly one: 2
						// before and 1 after passes, and any other difference is printed.
						if ((objectCountBefore - objectCountAfter) != 1) {
							System.out.println("DHPKCS11PublicKey.java:  rm():  " +
								"Error:  The object count in session ID = " + sessionID +
								" did not decrement correctly.  EXITING.");
						}
						System.out.println(
							"===================================================================================================");
					}
					// End DEBUG code.

			    	if ( (session.getObjectCount() <= 0) &&
			    	     (session.session != null) ) {
						if ((debugKeyCleanup != null) ||
							(debug != null) ||
							(debugSessionObjectCount != null) ){
							System.out.println("DHPKCS11PublicKey.java:  rm( ):  " +
								"CLOSING the hardware session for session ID = " + sessionID);
						}
			    		// Reached only when no counted objects remain and the hardware session is
			    		// still open; for example, the last key with count 1 drops to 0 and closes
			    		// it here.
			    		sessionManager.closeSession(session);

						// Begin DEBUG code...
						if ((debugKeyCleanup != null) ||
							(debugSessionObjectCount != null)){
							if (session.session != null) {
								System.out.println("DHPKCS11PublicKey.java:  rm():  " +
									"Error:  After sessionManager.closeSession(), " +
									"the reference to the hardware session within the " +
									"Java Session object is not null.  EXITING.");
							}
						}
						// End DEBUG code.
			    	}
			    	// Cleared after a successful decrement, so a repeated rm does not decrement
			    	// the same session twice; on an exception, session stays set and the exception
			    	// is rethrown.
			    	session = null;
				} // try
				catch (Exception ex) {
					// Begin DEBUG code...
					if ((debugKeyCleanup != null) ||
						(debugSessionObjectCount != null)){
						System.out.println("DHPKCS11PublicKey.java:  rm():  The " +
							"following exception was thrown while trying to close " +
							"the hardware session.");
						ex.printStackTrace(System.out);
					}
					// End DEBUG code.

					throw ex;
				} // catch
			} // if session != null

		} // synchronized

	} // rm()


    /**
     * Frees the key only when memory management is on and the TOKEN attribute reads false; token
     * objects are left in place.
     */
    protected void finalize() throws Throwable {
        if (debug != null) {
	   		debug.entry(Debug.TYPE_PUBLIC, className, "finalize");
        }

    	if (IBMPKCS11Impl.doMemoryManagement()) {
            // getToken queries the object, so the handle must still be present; rm is reached only
            // on this non-token path.
            if( ! getToken().booleanValue() ) {
    		    if (debug != null) {
    			  debug.text(Debug.TYPE_PUBLIC,
    				     className,
    				     "finalize",
    				     "Free this DHPKCS11PublicKey object since " +
    				     "it is a session key.");
    		    }

    		    rm();

    		    // super.finalize runs only on the path that freed the key.
    		    super.finalize();
            } else { // else token key should not be freed
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC,
                               className,
                               "finalize",
                               "Do NOT free this DHPKCS11PublicKey object since it " +
                               "is a token.");
                }
            }

        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC,
                       className,
                       "finalize");
        }
    } // finalize()


} // class
