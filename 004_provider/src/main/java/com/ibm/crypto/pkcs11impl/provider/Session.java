/*
 * Wraps one PKCS11Session handle and forwards each login, object, random, key, sign, verify,
 * digest, encrypt and decrypt call to it unchanged. When the "session" debug channel is on,
 * logEntry and logExit bracket every forwarded call, and a static table of session IDs flags two
 * calls overlapping on one session. An atomic counter tracks objects created on the session:
 * removeObject asks the SessionManager to demote the session when the count reaches zero, and
 * finalize closes the hardware session only when the count is zero. A last-access time is measured
 * against a 180-second idle limit, and close clears the handle so a repeated close leaves the
 * hardware alone.
 */
package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.misc.Debug;
import com.ibm.pkcs11.PKCS11Exception;
import com.ibm.pkcs11.PKCS11Object;
import com.ibm.pkcs11.PKCS11Session;

import java.lang.management.ManagementFactory;
import java.math.BigInteger;
import java.security.ProviderException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>This is used internally by the provider to wrap the <code>PKCS11Session</code>
 * object.</p>
 *
 */
public class Session {
  /**
   * Idle limit in milliseconds (180000 ms is three minutes); isAlive treats a session as alive
   * only while its idle time is strictly below this.
   */
  private static final long MAX_IDLE_TIME = 180000L;

  /**
   * Owning manager; removeObject calls its demoteObjSession when the object count reaches zero,
   * and getSessionManager hands it out.
   */
  private SessionManager manager;

  /**
   * Wrapped hardware handle that every forwarding method dereferences without a check; close sets
   * it to null, so forwarding methods must not be called after a successful close.
   */
  protected PKCS11Session session;

  /**
   * Captured once from the handle in the constructor, so getID and the trace output still report
   * the ID after close has nulled the handle; it stays null when the constructor gets a null
   * handle.
   */
  private Object sessionID;

  /**
   * This class only ever sets this to false; close and finalize read it solely to pick which trace
   * counter or message applies.
   */
  protected boolean isThisSessionAssociatedWithAKey = false;

  /**
   * Shared by all instances: maps a session ID to the Date its traced call began, filled by
   * logEntry and emptied by logExit, and only touched while the "session" channel is on and under
   * lock.
   */
  private static Hashtable sessionsWithAHardwareCallOutstanding = new Hashtable();

  /**
   * Static monitor that serialises logEntry and logExit across threads, so their multi-line output
   * and the table updates do not interleave.
   */
  private static final Object lock = new Object();

  /**
   * Written by the constructor and setObjSession; nothing in this class reads it back.
   */
  private boolean isObjSess;

  private boolean hasObjs;
  /**
   * Wall-clock milliseconds from System.currentTimeMillis, set at construction and by
   * setAccessTime; isAlive measures idle time from it.
   */
  private long lastAccess;
  /**
   * Number of objects currently counted against this session; atomic so that concurrent addObject
   * and removeObject calls cannot lose updates. It drives hasObjects, demotion in removeObject,
   * and whether finalize closes the hardware session.
   */
  private final AtomicInteger createdObjects;

  /**
   * Each Debug channel is null unless enabled, and every trace path checks for non-null before
   * printing, so with tracing off these cost only the checks.
   */
  private static Debug debug = Debug.getInstance("pkcs11impl");
  private static Debug debugSession = Debug.getInstance("session"); // Full session tracing.
  private static Debug debugDeriveKey = Debug.getInstance("kdf");
  private static Debug debugSessionObjectCount = Debug.getInstance("objectcount");
  private static Debug debugKeyCleanup = Debug.getInstance("keycleanup");
  /**
   * Class label passed to debug.text by the attribute-reading fallbacks.
   */
  private static String className = "com.ibm.crypto.pkcs11impl.provider.Session";

  /**
   * <b>DO NOT USE THIS CONSTRUCTOR.</b>  This constructor is used internally by the
   * provider to wrap a given <code>PKCS11Session</code> object.
   */
  Session(SessionManager manager, PKCS11Session sess, boolean isObjSess) {
    this.manager = manager;
    session = sess;
    isThisSessionAssociatedWithAKey = false;
    if (debugSessionObjectCount!=null && sess==null) { System.out.println("Session.java:  CONSTRUCTOR:  Error.  Initializing a Java Session object with a NULL PKCS11Object.");}
    // A null handle leaves sessionID null, which log and the trace messages then report as null.
    if(session != null)
      sessionID = session.getID();

    this.isObjSess = isObjSess;
    // Starts the idle clock at creation, so a new session counts as alive for the first 180
    // seconds even if never used.
    lastAccess = System.currentTimeMillis();
    createdObjects = new AtomicInteger();

    // The trace counter and the stats dump only change while a trace channel is on, so they count
    // only sessions built during tracing.
    if( (debugKeyCleanup!=null) || (debugSessionObjectCount!=null)   ) {
      System.out.println("Session.java:  CONSTRUCTOR:  METHOD ENTRY:  Creating a new session with session ID = " + sessionID);
      SessionManager.totalOpenHardwareSessionsExperimental++;   // Trace-only counter.
      printSessionStats();
    }
  }

  /**
   * True only while the count is positive; a count at or below zero gives false. With the
   * objectcount channel on, it prints the caller's stack via a throwaway RuntimeException.
   */
  boolean hasObjects() {
    if(debugSessionObjectCount!=null){
       System.out.println("==================================================================================================================");
       System.out.println("Session.java:  hasObjects():  Returned " + (createdObjects.intValue() > 0) + " for session ID = " + getID());
       System.out.println("Session.java:  hasObject():   THE CALLER IS:");
       RuntimeException rtex = new RuntimeException();
       rtex.printStackTrace(System.out);
       System.out.println("==================================================================================================================");
    }
    return (createdObjects.intValue() > 0);
  }


  /**
   * Reads the count without changing it; finalize calls it both for its range check and for its
   * messages.
   */
  int getObjectCount() {
    if( (debugKeyCleanup!=null) || (debugSessionObjectCount!=null)   ) {
       System.out.println("===============================================================================================================");
       System.out.println("Session.java:  getObjectCount:  Returning " + createdObjects.intValue() + " for session ID = " + getID());
       System.out.println("===============================================================================================================");
    }
    return createdObjects.intValue();
  }

  /**
   * Atomically increments the count; the trace flags any result outside 1 to 2, the range the
   * tracing expects for one session.
   */
  void addObject() {
    int n = createdObjects.incrementAndGet();
    if(debugSessionObjectCount!=null) {
      System.out.println("============================================================================================================");
      System.out.println("Session.java:  addObject():  The object count for session ID = " + getID() + " was incremented to " + n);
      System.out.println("Session.java:  addObject():  The caller is:");
      RuntimeException rtex = new RuntimeException();
      rtex.printStackTrace(System.out);
      if(n > 2) { System.out.println("Session.java:  addObject():  Error.  The incremented object count is greater than 2 !"); }
      if(n <= 0) { System.out.println("Session.java:  addObject():  Error.  The incremented object count is less than or equal to 0 !"); }
      System.out.println("============================================================================================================");
    }
  }

  /**
   * Atomically decrements the count and acts on the new value. From 1 the count reaches 0 and the
   * manager demotes this session; from 0 it reaches -1 and a ProviderException "Internal error:
   * objects created -1" is thrown, with the count left at -1 because the decrement already
   * happened.
   */
  void removeObject() {
    int n = createdObjects.decrementAndGet();
    if(debugSessionObjectCount!=null) {
      System.out.println("===============================================================================");
      System.out.println("Session.java:  removeObject():  The object count for session ID = " + getID() + " was decremented to " + n);
      System.out.println("Session.java:  removeObject():  The caller is:");
      RuntimeException rtex = new RuntimeException();
      rtex.printStackTrace(System.out);
      // Trace-only range warnings; these print and do not stop the method.
      if(n >= 2) { System.out.println("Session.java:  removeObject():  Error.  The decremented object count is greater than or equal to 2 !"); }
      if(n < 0) { System.out.println("Session.java:  removeObject():  Error.  The decremented object count is less than 0 !"); }
      System.out.println("===============================================================================");
    }

    // Demotion happens on exactly zero, so it fires once per drop to zero and not again for a
    // count that goes negative.
    if (n == 0) {
      // Since the objSession just lost all of its objects, demote it to a normal session.
      if(debugSessionObjectCount!=null) {System.out.println("Session.java:  removeObject():  Demoting this objSession");}
      manager.demoteObjSession(this);
    }
    else if (n < 0) {
      throw new ProviderException("Internal error: objects created " + n);
    }
  }

  /**
   * Asks the session's slot for its mechanism list. PKCS11Exception is caught and rethrown here
   * without a throws clause, so it is an unchecked exception.
   */
  int[] getMechanismList(){
    logEntry("getMechanismList");
    int[] myInts = null;
    try{
      myInts = session.getSlot().getMechanismList();
    }catch(PKCS11Exception ex) {
      // logExit runs on the failure path too, so the outstanding-call table entry made by logEntry
      // is removed even when the hardware call fails; every forwarding method below keeps this
      // pattern and rethrows the same exception.
      logExit("getMechanismList");
      throw(ex);
    }
    logExit("getMechanismList");
    return myInts;
  }

  /**
   * Only records the flag; promotion and demotion bookkeeping lives in SessionManager.
   */
  void setObjSession(final boolean isObjSession){
    isObjSess = isObjSession;
  }
  /**
   * Strict comparison against the idle limit: with lastAccess 1000, a currentTime of 180999 gives
   * 179999 and the session is alive, while 181000 gives exactly 180000 and it is not.
   */
  boolean isAlive(final long currentTime){
    return (currentTime - lastAccess) < MAX_IDLE_TIME;
  }
  /**
   * The caller supplies the timestamp; nothing here reads the clock, so the time base must match
   * what isAlive is later given.
   */
  void setAccessTime(final long time){
    lastAccess = time;
  }
  long getAccessTime(){ return lastAccess;}
  /**
   * Forwards the security-officer flag and PIN unchanged to the hardware session.
   */
  public void login(boolean isSo, Object PIN) throws PKCS11Exception{
    logEntry("login.");
    try{
      session.login(isSo, PIN);
    }catch(PKCS11Exception ex){
      logExit("login");
      throw(ex);
    }
    logExit("login");
  }
  public void logout() throws PKCS11Exception{
    logEntry("logout.");
    try{
      session.logout();
    }catch(PKCS11Exception ex){
      logExit("logout");
      throw(ex);
    }
    logExit("logout");
  }
  /**
   * Creating an object here does not touch createdObjects; callers that need the count must call
   * addObject themselves.
   */
  public PKCS11Object createObject(int[] attrTypes,
           Object[] attrValues)  throws PKCS11Exception{
    logEntry("createObject.");
    PKCS11Object obj = null;
    try{
      obj = session.createObject(attrTypes, attrValues);
    }catch(PKCS11Exception ex) {
      logExit("createObject");
      throw(ex);
    }
    logExit("createObject");
    return obj;
  }
  /**
   * Destroying an object here does not call removeObject, so the count and any demotion are left
   * to the caller.
   */
  public void destroyObject(PKCS11Object obj) throws PKCS11Exception{
    logEntry("destroyObject.");
    try{
      session.destroyObject(obj);
    }catch(PKCS11Exception ex) {
      logExit("destroyObject");
      throw(ex);
    }
    logExit("destroyObject");
  }
  /**
   * The inner catch only balances the trace and rethrows; the outer catch turns any failure into
   * false, so a false result means either the attribute is false or it could not be read.
   */
  public boolean getBoolAttributeValue(PKCS11Object obj, int attribute){
    try{
      logEntry("getBoolAttributeValue.");
      boolean value;
      try{
        value =  session.getBoolAttributeValue(obj, attribute);
      }catch(PKCS11Exception ex){
        logExit("getBoolAttributeValue");
        throw(ex);
      }
      logExit("getBoolAttributeValue");
      return value;
    }catch(PKCS11Exception ex){
      return false;
    }
  }

  /**
   * Returns null when the read fails, logging the attribute type on the pkcs11impl channel, so
   * callers cannot tell a failed read from a null attribute value.
   */
  public Object getAttrValue(PKCS11Object obj, int attr){
    Object rtn;
    try{
       logEntry("getAttributeValue.");
       try{
         rtn =  session.getAttributeValue(obj, attr);
        }catch(PKCS11Exception ex){
        logExit("getAttributeValue");
        throw(ex);
      }
      logExit("getAttributeValue");
    }catch(PKCS11Exception ex){
      if (debug!=null) debug.text(Debug.TYPE_PUBLIC, className, "getAttrValue", "return null, attr="+attr);
      rtn = null;
    }
    return rtn;
  }
  /**
   * Tries one batched read of all attributes first. If that fails, each attribute is read alone
   * through getAttrValue, so one unreadable attribute costs only its own slot: for attrs {a, b, c}
   * with b unreadable the result is {value of a, null, value of c}.
   */
  public Object[] getAttrValues(PKCS11Object obj, int[] attrs){
    Object[] rtn;
    try{
       logEntry("getAttributeValues.");
       try{
         rtn =   session.getAttributeValues(obj, attrs, attrs.length);
        }catch(PKCS11Exception ex){
        logExit("getAttributeValues");
        throw(ex);
      }
      logExit("getAttributeValues");
    }catch(PKCS11Exception ex){
      if (debug!=null) debug.text(Debug.TYPE_PUBLIC, className, "getAttrValues", "exception = "+ex.getMessage());
      // The fallback array always has one slot per requested attribute, in the same order as
      // attrs.
      rtn = new Object[attrs.length];
      for (int i=0; i<attrs.length; i++)
        rtn[i] = getAttrValue(obj, attrs[i]);
    }
    return rtn;
  }
  /**
   * Forwards the seed bytes from offset for len bytes to the token's random generator.
   */
  public void seedRandom(byte[] data, int offset, int len)
         throws PKCS11Exception{
    logEntry("seedRandom.");
    try{
      session.seedRandom(data,  offset,  len);
    }catch(PKCS11Exception ex) {
      logExit("seedRandom");
      throw(ex);
    }
    logExit("seedRandom");
  }
  /**
   * Forwards to the token's generator, which writes len bytes into outdata starting at outoffset.
   */
  public void generateRandom(byte[] outdata, int outoffset, int len)
         throws PKCS11Exception{
    logEntry("generateRandom.");
    try{
      session.generateRandom(outdata,  outoffset,  len);
    }catch(PKCS11Exception ex) {
      logExit("generateRandom");
      throw(ex);
    }
    logExit("generateRandom");
  }
  /**
   * Type and value arrays for each key are parallel; the returned array is exactly what the
   * hardware session produced.
   */
  public PKCS11Object[] generateKeyPair(int mech, Object param, int[] pubTypes,
           Object[] pubValues, int[] privTypes, Object[] privValues)
         throws PKCS11Exception{
    logEntry("generateKeyPair.");
    PKCS11Object[] kp = null;
    try{
      kp = session.generateKeyPair(mech, param, pubTypes, pubValues, privTypes,
                                 privValues);
    }catch(PKCS11Exception ex) {
      logExit("generateKeyPair");
      throw(ex);
    }
    logExit("generateKeyPair");
    return kp;
  }
  /**
   * Returns the hardware handle of the generated key; the new object is not counted against this
   * session here.
   */
  public PKCS11Object generateKey(int mech, Object param, int[] attrTypes, Object[] attrValues)
         throws PKCS11Exception{
    logEntry("generateKey.");
    PKCS11Object key = null;
    try{
      key = session.generateKey(mech, param, attrTypes, attrValues);
    }catch(PKCS11Exception ex) {
      logExit("generateKey");
      throw(ex);
    }
    logExit("generateKey");
    return key;
  }
  public SessionManager getSessionManager(){ return manager;}
  /**
   * Checks the attribute's declared value class with PKCS11Object.valueClass before any hardware
   * call; a mismatch throws PKCS11Exception with code 18 and produces no trace entry.
   */
  public BigInteger getBigIntegerAttributeValue(PKCS11Object obj, int type)throws PKCS11Exception{
    if (PKCS11Object.valueClass(type) != java.math.BigInteger.class) {
      throw new PKCS11Exception(18);
    }
    logEntry("getAttributeValue (for BigInteger).");
    BigInteger value = null;
    try{
      // The cast matches the value class checked above for this attribute type.
      value =  (BigInteger) session.getAttributeValue(obj, type);
    }catch(PKCS11Exception ex) {
      logExit("getAttributeValue (for BigInteger)");
      throw(ex);
    }
    logExit("getAttributeValue (for BigInteger)");
    return value;
  }

  /**
   * Single-part signing over inlen bytes; the int returned comes straight from the hardware
   * session.
   */
  public int sign(byte[] indata, int inoffset, int inlen,
           byte[] outdata, int outoffset)
         throws PKCS11Exception{
    logEntry("sign.");
    int value;
    try{
      value = session.sign(indata, inoffset, inlen, outdata, outoffset);
    }catch(PKCS11Exception ex) {
      logExit("sign");
      throw(ex);
    }
    logExit("sign");
    return value;
  }
  /**
   * Starts a multi-part signature; signUpdate and then signFinal must follow on this same session,
   * in that order as PKCS#11 requires, and this wrapper keeps no state between the steps.
   */
  public void signInit(int mech, Object param, PKCS11Object key)
         throws PKCS11Exception{
    logEntry("signInit.");
    try{
      session.signInit(mech, param, key);
    }catch(PKCS11Exception ex) {
      logExit("signInit");
      throw(ex);
    }
    logExit("signInit");
  }
  /**
   * Feeds one chunk of data into the signature started by signInit.
   */
  public void signUpdate(byte[] indata,int inoffset,int inlen)
         throws PKCS11Exception{
    logEntry("signUpdate.");
    try{
      session.signUpdate(indata, inoffset, inlen);
    }catch(PKCS11Exception ex) {
      logExit("signUpdate");
      throw(ex);
    }
    logExit("signUpdate");
  }
  /**
   * Ends the multi-part signature, writing it into outdata at outoffset and returning the int
   * result from the session.
   */
  public int signFinal(byte[] outdata,int outoffset) throws PKCS11Exception{
    logEntry("signFinal.");
    int value;
    try{
      value = session.signFinal(outdata, outoffset);
    }catch(PKCS11Exception ex) {
      logExit("signFinal");
      throw(ex);
    }
    logExit("signFinal");
    return value;
  }
  /**
   * Copies origObj with the given attribute overrides; as with createObject, the new object is not
   * counted here.
   */
  public PKCS11Object copy(PKCS11Object origObj, int[] attrTypes,
         Object[] attrValues)  throws PKCS11Exception{
    logEntry("copy.");
    PKCS11Object obj = null;
    try{
      obj = session.copy(origObj, attrTypes, attrValues);
    }catch(PKCS11Exception ex) {
      logExit("copy");
      throw(ex);
    }
    logExit("copy");
    return obj;
  }

  /**
   * Opens a search; findObject is then called repeatedly and findObjectsFinal ends the search on
   * this same session.
   */
  public void findObjectsInit(int[] attrTypes, Object[] attrValues)
         throws PKCS11Exception{
    logEntry("findObjectsInit.");
    try{
      session.findObjectsInit(attrTypes,attrValues);
    }catch(PKCS11Exception ex){
      logExit("findObjectsInit");
      throw(ex);
    }
    logExit("findObjectsInit");
  }
  /**
   * Ends the search that findObjectsInit opened on this session.
   */
  public void findObjectsFinal() throws PKCS11Exception{
    logEntry("findObjectsFinal.");
    try{
      session.findObjectsFinal();
    }catch(PKCS11Exception ex){
      logExit("findObjectsFinal");
      throw(ex);
    }
    logExit("findObjectsFinal");
  }
  /**
   * Returns the next object found by the open search exactly as the hardware session reports it.
   */
  public PKCS11Object findObject() throws PKCS11Exception{
    logEntry("findObject.");
    PKCS11Object obj = null;
    try{
      obj = session.findObject();
    }catch(PKCS11Exception ex){
      logExit("findObject");
      throw(ex);
    }
    logExit("findObject");
    return obj;
  }
  /**
   * Locks the SessionManager's shared open/close monitor so that this close cannot interleave with
   * other sessions being opened or closed.
   */
  public void close() throws PKCS11Exception{
    synchronized (SessionManager.objectUsedForOpenCloseSynchronization) {
      if( (debugSession!=null) || (debugSessionObjectCount!=null) ) {  System.out.println("Session.java:  close():  Returning session to hardware.  Session ID = " + getID());}
      // Trace-only session counters.
      if(   (debugKeyCleanup!=null)   || (debugSessionObjectCount!=null) ) { SessionManager.totalOpenHardwareSessions2--; }
      if(   ((debugKeyCleanup!=null)  || (debugSessionObjectCount!=null)) && !isThisSessionAssociatedWithAKey) { SessionManager.totalOpenHardwareSessions3--; }
      if(   ((debugKeyCleanup!=null)  || (debugSessionObjectCount!=null)) && isThisSessionAssociatedWithAKey) { SessionManager.totalOpenHardwareSessions4--; }
      logEntry("close.");
      try {
         // The null check makes a repeated close, or a close after finalize, a no-op on the
         // hardware.
         if(session != null) {
           session.close();

           if ( (debugKeyCleanup!=null) || (debugSession!=null) || (debugSessionObjectCount!=null) ) {
             System.out.println("Session.java:  close():  Closing the hardware session for session ID   = " + getID());
             System.out.println("Session.java:  close():  THE CALLER IS:");
             RuntimeException rtex = new RuntimeException();
             rtex.printStackTrace(System.out);
           }

           // Cleared only after session.close succeeds: finalize then sees null and skips its own
           // close, while a failed close keeps the handle so a later close or finalize can try
           // again.
           session = null;
           if( (debugKeyCleanup!=null) || (debugSessionObjectCount!=null) ) {
             // Trace-only session counters.
             SessionManager.totalOpenHardwareSessions--;
             SessionManager.totalOpenHardwareSessionsExperimental--;
             System.out.println("Session.java:  close():  totalOpenHardwareSessions = " + SessionManager.totalOpenHardwareSessions);
             // Removal from openedSessionList happens only while tracing, the same condition under
             // which the trace counters are kept.
             SessionManager.openedSessionList.remove(this);
             printSessionStats();
           }
         } else {
            if ( (debugKeyCleanup!=null) || (debugSession!=null) || (debugSessionObjectCount!=null) ) {
              System.out.println("Session.java:  close():  Error:  NOT CLOSING the hardware session because the hardware session handle is null.");
            }
         }
      } catch(PKCS11Exception ex){
          logExit("close");
          throw(ex);
      }
      logExit("close");
    }  // End of the synchronized block.
  }// End of method close()

  /**
   * Ends a multi-part verification started by verifyInit, checking sig from sigoffset for siglen
   * bytes.
   */
  public boolean verifyFinal(byte[] sig,int sigoffset,int siglen)
         throws PKCS11Exception{
    logEntry("verifyFinal.");
    boolean value;
    try{
      value = session.verifyFinal(sig, sigoffset, siglen);
    }catch(PKCS11Exception ex) {
      logExit("verifyFinal");
      throw(ex);
    }
    logExit("verifyFinal");
    return value;
  }
  /**
   * Feeds one chunk of signed data into the verification started by verifyInit.
   */
  public void verifyUpdate(byte[] indata,int inoffset,int inlen)
         throws PKCS11Exception{
    logEntry("verifyUpdate.");
    try{
      session.verifyUpdate(indata, inoffset, inlen);
    }catch(PKCS11Exception ex) {
      logExit("verifyUpdate");
      throw(ex);
    }
    logExit("verifyUpdate");
  }
  /**
   * Single-part verification; the boolean result comes straight from the hardware session.
   */
  public boolean verify(byte[] data, int dataoffset,int datalen, byte[] sig,
                        int sigoffset,int siglen)
         throws PKCS11Exception{
    logEntry("verify.");
    boolean value;
    try{
      value = session.verify(data, dataoffset, datalen, sig,
                                sigoffset, siglen);
    }catch(PKCS11Exception ex) {
      logExit("verify");
      throw(ex);
    }
    logExit("verify");
    return value;
  }
  /**
   * Starts a multi-part verification; verifyUpdate and then verifyFinal must follow on this same
   * session.
   */
  public void  verifyInit(int mech, Object param, PKCS11Object key)
         throws PKCS11Exception{
    logEntry("verifyInit.");
    try{
      session.verifyInit(mech, param, key);
    }catch(PKCS11Exception ex) {
      logExit("verifyInit");
      throw(ex);
    }
    logExit("verifyInit");
  }
  /**
   * Starts a digest; digestUpdate calls and then digestFinal must follow on this same session.
   */
  public void  digestInit(int mech, Object param) throws PKCS11Exception{
    logEntry("digestInit.");
    try{
      session.digestInit(mech, param);
    }catch(PKCS11Exception ex) {
      logExit("digestInit");
      throw(ex);
    }
    logExit("digestInit");
  }
  /**
   * Adds one chunk of data to the digest started by digestInit.
   */
  public void digestUpdate(byte[] indata,int inoffset,int inlen)
         throws PKCS11Exception{
    logEntry("digestUpdate.");
    try{
      session.digestUpdate(indata, inoffset, inlen);
    }catch(PKCS11Exception ex) {
      logExit("digestUpdate");
      throw(ex);
    }
    logExit("digestUpdate");
  }

  /**
   * Writes the digest into outdata at outoffset and returns the int result from the session.
   */
  public int digestFinal(byte[] outdata,int outoffset) throws PKCS11Exception{
    logEntry("digestFinal.");
    int value;
    try{
      value = session.digestFinal(outdata, outoffset);
    }catch(PKCS11Exception ex) {
      logExit("digestFinal");
      throw(ex);
    }
    logExit("digestFinal");
    return value;
  }
  /**
   * Prints the mechanism number in hex on the kdf channel before deriving; the derived key is not
   * counted against this session here.
   */
  public PKCS11Object deriveKey(int mech, Object param, PKCS11Object baseKey,
                                int[] attrTypes, Object[] attrValues)
         throws PKCS11Exception{
    logEntry("deriveKey.");
    if (debugDeriveKey!=null) System.out.println("Session.java:  deriveKey():  The mechanism to be used is:  " + Integer.toHexString(mech));
    PKCS11Object obj = null;
    try{
      obj = session.deriveKey(mech, param, baseKey, attrTypes, attrValues);
    }catch(PKCS11Exception ex) {
      logExit("deriveKey");
      throw(ex);
    }
    logExit("deriveKey");
    return obj;
  }
  /**
   * Starts a multi-part decryption; decryptUpdate calls and then decryptFinal must follow on this
   * same session.
   */
  public void decryptInit(int mech, Object param, PKCS11Object key)
         throws PKCS11Exception{
    logEntry("decryptInit.");
    try{
      session.decryptInit(mech, param, key);
    }catch(PKCS11Exception ex) {
      logExit("decryptInit");
      throw(ex);
    }
    logExit("decryptInit");
  }

  /**
   * Decrypts one chunk into outdata at outoffset and returns the int result from the session.
   */
  public int decryptUpdate(byte[] indata, int inoffset, int inlen,
                           byte[] outdata, int outoffset)
         throws PKCS11Exception{
    logEntry("decryptUpdate.");
    int value;
    try{
      value = session.decryptUpdate(indata, inoffset, inlen, outdata,
                                    outoffset);
    }catch(PKCS11Exception ex) {
      logExit("decryptUpdate");
      throw(ex);
    }
    logExit("decryptUpdate");
    return value;
  }
  /**
   * Ends the multi-part decryption, writing any remaining output into outdata.
   */
  public int decryptFinal(byte[] outdata,int outoffset) throws PKCS11Exception{
    logEntry("decryptFinal.");
    int value;
    try{
      value = session.decryptFinal(outdata, outoffset);
    }catch(PKCS11Exception ex) {
      logExit("decryptFinal");
      throw(ex);
    }
    logExit("decryptFinal");
    return value;
  }
  /**
   * Single-part decryption with its own earlier decryptInit on this session.
   */
  public int decrypt(byte[] indata, int inoffset, int inlen, byte[] outdata,
                     int outoffset)
         throws PKCS11Exception{
    logEntry("decrypt.");
    int value;
    try{
      value = session.decrypt(indata, inoffset, inlen, outdata, outoffset);
    }catch(PKCS11Exception ex) {
      logExit("decrypt");
      throw(ex);
    }
    logExit("decrypt");
    return value;
  }
  /**
   * Takes the mechanism, parameter and key together with the data in one call, so no separate
   * decryptInit comes before it.
   */
  public int decryptDoFinalGCM(int mech, Object param, PKCS11Object key,
                               byte[] indata, int inoffset, int inlen,
                               byte[] outdata, int outoffset)
         throws PKCS11Exception{
    logEntry("decryptDoFinalGCM.");
    int value;
    try{
      value = session.decryptDoFinalGCM(mech, param, key, indata, inoffset,
                                      inlen, outdata, outoffset);
    }catch(PKCS11Exception ex) {
      logExit("decryptDoFinalGCM");
      throw(ex);
    }
    logExit("decryptDoFinalGCM");
    return value;
  }

  /**
   * Starts a multi-part encryption; encryptUpdate calls and then encryptFinal must follow on this
   * same session.
   */
  public void encryptInit(int mech, Object param, PKCS11Object key)
         throws PKCS11Exception{
    logEntry("encryptInit.");
    try{
      session.encryptInit(mech, param, key);
    }catch(PKCS11Exception ex) {
      logExit("encryptInit");
      throw(ex);
    }
    logExit("encryptInit");
  }
  /**
   * Encrypts one chunk into outdata at outoffset and returns the int result from the session.
   */
  public int encryptUpdate(byte[] indata, int inoffset, int inlen,
                           byte[] outdata, int outoffset)
         throws PKCS11Exception{
    logEntry("encryptUpdate.");
    int value;
    try{
      value = session.encryptUpdate(indata, inoffset, inlen, outdata,
                                    outoffset);
    }catch(PKCS11Exception ex) {
      logExit("encryptUpdate");
      throw(ex);
    }
    logExit("encryptUpdate");
    return value;
  }
  /**
   * Ends the multi-part encryption, writing any remaining output into outdata.
   */
  public int encryptFinal(byte[] outdata,int outoffset) throws PKCS11Exception{
    logEntry("encryptFinal.");
    int value;
    try{
      value = session.encryptFinal(outdata, outoffset);
    }catch(PKCS11Exception ex) {
      logExit("encryptFinal");
      throw(ex);
    }
    logExit("encryptFinal");
    return value;
  }
  /**
   * Single-part encryption with its own earlier encryptInit on this session.
   */
  public int encrypt(byte[] indata, int inoffset, int inlen, byte[] outdata,
                     int outoffset)
         throws PKCS11Exception{
    logEntry("encrypt.");
    int value;
    try{
      value = session.encrypt(indata, inoffset, inlen, outdata, outoffset);
    }catch(PKCS11Exception ex) {
      logExit("encrypt");
      throw(ex);
    }
    logExit("encrypt");
    return value;
  }
  /**
   * Like decryptDoFinalGCM, one call carries mechanism, parameter, key and data, with no separate
   * encryptInit.
   */
  public int encryptDoFinalGCM(int mech, Object param, PKCS11Object key,
                               byte[] indata,int inoffset,int inlen,
                               byte[] outdata,int outoffset)
         throws PKCS11Exception{
    logEntry("encryptDoFinalGCM.");
    int value;
    try{
      value = session.encryptDoFinalGCM(mech, param, key, indata, inoffset,
                                      inlen, outdata, outoffset);
    }catch(PKCS11Exception ex) {
      logExit("encryptDoFinalGCM");
      throw(ex);
    }
    logExit("encryptDoFinalGCM");
    return value;
  }
  /**
   * Unwraps inkeylen bytes of key data with unwrappingKey into a new object; the object is not
   * counted against this session here.
   */
  public PKCS11Object unwrapKey(int mech, Object param,
         PKCS11Object unwrappingKey, byte[] inkeydata,int inkeyoffset,
         int inkeylen, int[] attrTypes,
         Object[] attrValues)
         throws PKCS11Exception{
    logEntry("unwrapKey.");
    PKCS11Object obj = null;
    try{
      obj = session.unwrapKey(mech, param, unwrappingKey, inkeydata,
                              inkeyoffset, inkeylen, attrTypes, attrValues);
    }catch(PKCS11Exception ex) {
      logExit("unwrapKey");
      throw(ex);
    }
    logExit("unwrapKey");
    return obj;
  }
  /**
   * Writes the wrapped form of key into outdata at outoffset and returns the int result from the
   * session.
   */
  public int wrapKey(int mech, Object param, PKCS11Object wrappingKey,
                     PKCS11Object key, byte[] outdata, int outoffset)
         throws PKCS11Exception{
    logEntry("wrapKey.");
    int value;
    try{
      value = session.wrapKey(mech, param, wrappingKey, key, outdata, outoffset);
    }catch(PKCS11Exception ex) {
      logExit("wrapKey");
      throw(ex);
    }
    logExit("wrapKey");
    return value;
  }
  /**
   * Returns the ID cached by the constructor, which stays valid after close.
   */
  public Object getID(){ return sessionID; }

  /**
   * Prints every session ID in the outstanding-call table on one line; hasSessions only decides
   * whether a newline ends that line before the end marker. Its callers already hold lock.
   */
  private static void printSessionOperation() {
    Iterator it;
    Set entries;
    boolean hasSessions = false;
    System.out.println("Session.java:  printSessionOperation(): BEGIN DUMP OF SESSION LIST");
    if (sessionsWithAHardwareCallOutstanding.size() > 0) {
      entries = sessionsWithAHardwareCallOutstanding.keySet();
      it = entries.iterator();
      if (it.hasNext()) {
        hasSessions = true;
      }
      while (it.hasNext()) {
        System.out.print(it.next() + "  ");
      }
    }
    if (hasSessions == true) {
      System.out.println("\nSession.java:  printSessionOperation(): END DUMP OF SESSION LIST");
    } else {
      System.out.println("Session.java:  printSessionOperation(): END DUMP OF SESSION LIST");
    }
  }

  /**
   * Does nothing unless the "session" channel is on. Otherwise it records the session ID with the
   * current Date; an ID already in the table means another call on this session has not yet
   * reached logExit, and that is reported without overwriting the first start time.
   */
  private void logEntry(String action){
    if (debugSession != null) {
      synchronized (lock) {
        System.out.println("\n================================VVVVVVVVVVVV===========================================");
        System.out.println("\n\nSession.java:  logEntry():  CALLING THE FOLLOWING CRYPTO MECHANISM: " + action);
        if (sessionID != null) {
          if (sessionsWithAHardwareCallOutstanding.containsKey(sessionID) == true) {
            log("Session.java:  logEntry():  session " + sessionID + " already has a hardware ecall outstanding.  ERROR.");
            printSessionOperation();
          } else {
            Date date = Calendar.getInstance().getTime();
            sessionsWithAHardwareCallOutstanding.put(sessionID, date);
            log("Session.java:  logEntry():  Adding session " + sessionID + " to the table.");
            printSessionOperation();
          }
        } else {
          log("Session.java:  logEntry():  sessionID == NULL.  DO NOTHING.  ERROR ?");
        }
        System.out.println("\nSession.java:  logEntry():  THE CALL STACK IS:");
        // A fresh Exception is used only to print the current call stack, so the trace shows who
        // made the hardware call.
        Exception ex = new Exception();
        ex.printStackTrace(System.out);
        System.out.println("==================================AAAAAAAAAAAAA==============================================\n");
      }
    }
  }

  /**
   * Removes this session's entry from the outstanding-call table; an entry that is missing is
   * reported, since every logExit is meant to pair with an earlier logEntry.
   */
  private void logExit(String action){
    if (debugSession != null) {
      synchronized (lock) {
        System.out.println("\n================================VVVVVVVVVVVV============================================");
        System.out.println("\n\nSession.java:  logExit():  RETURNING FROM THE FOLLOWING CRYPTO MECHANISM: " + action);

        if (sessionID != null) {
          if (sessionsWithAHardwareCallOutstanding.containsKey(sessionID) == true) {
            sessionsWithAHardwareCallOutstanding.remove(sessionID);
            log("Session.java:  logExit():  Removing session " + sessionID + " from the table.");
            printSessionOperation();
          } else {
            log("Session.java:  logExit():  Trying to remove session " + sessionID + " which is not in the table.  ERROR.");
            printSessionOperation();
          }
        } else {
          log("Session.java:  logExit():  sessionID == NULL.  DO NOTHING.  ERROR ? ");
        }
        System.out.println("\nSession.java:  logExit():  THE CALL STACK IS:");
        Exception ex = new Exception();
        ex.printStackTrace(System.out);
        System.out.println("==================================AAAAAAAAAAAAA========================================\n");
      }
    }
  }

  /**
   * Builds a trace line with the process, thread and session IDs in decimal and uppercase hex, for
   * example 255 appears as 255(0xFF). The process ID is the part of the runtime MXBean name before
   * '@', parsed as an integer.
   */
  private void log(String action) {
    String processName = ManagementFactory.getRuntimeMXBean().getName();
    String processID   = processName.split("@")[0];
    int pID = Integer.valueOf(processID);
    long threadID = Thread.currentThread().getId();
    if (this.sessionID == null) {
      System.out.println(
            "Session.java:  log():  "
          + "process "    + pID    + "(0x" + Integer.toHexString(pID).toUpperCase()    + ")"
          + ", thread "   + threadID + "(0x" + Long.toHexString(threadID).toUpperCase() + ")"
          + ", session " + "null"
          + ": " + action);
    } else if (this.sessionID instanceof Number) {
        // A numeric session ID goes through intValue, so a Long ID prints as its low 32 bits.
        Integer sessionID = ((Number)this.sessionID).intValue();
        System.out.println(
            "Session.java:  log():  "
          + "process "   + pID       + "(0x" + Integer.toHexString(pID).toUpperCase()    + ")"
          + ", thread "  + threadID  + "(0x" + Long.toHexString(threadID).toUpperCase() + ")"
          + ", session " + sessionID + "(0x" + Integer.toHexString(sessionID).toUpperCase() + ")"
          + ": " + action);
    } else {
        System.out.println(
            "Session.java:  log():  "
          + "process "   + pID      + "(0x" + Integer.toHexString(pID).toUpperCase() + ")"
          + ", thread "  + threadID + "(0x" + Long.toHexString(threadID).toUpperCase() + ")"
          + ", session " + this.sessionID
          + ": " + action);
    }
  }

  /**
   * Runs under SessionManager.synchObj, and close then takes the open/close monitor, so the lock
   * order here is synchObj first. Only when memory management is on, the object count is zero and
   * the handle is not null does it close the hardware session; any other case leaves the hardware
   * as it is.
   */
  protected void finalize() throws Throwable{
    synchronized (SessionManager.synchObj) {

      if( (debugKeyCleanup!=null)   || (debugSessionObjectCount!=null) ) {
        System.out.println("Session.java:  finalize():  =====================================================");
        System.out.println("Session.java:  finalize():  METHOD ENTRY:  Finalizing session ID = " + sessionID);
        // The count check is trace-only; it prints counts outside 0 to 2 and changes nothing.
        int sessionObjectCount = getObjectCount();
        if ( (sessionObjectCount < 0) || (sessionObjectCount > 2)) { System.out.println("Session.java:  finalize():  Error.  The session object count for this session is:  " + sessionObjectCount); }

      }

      if(IBMPKCS11Impl.doMemoryManagement()) {
        if(hasObjects() == false){
          // A null handle here means close already ran, so closing again is skipped.
          if(session != null){ // If the user has not closed the key, then the session should still be valid
            if (debugKeyCleanup!=null || debug!=null || debugSession!=null || debugSessionObjectCount!=null)  {
               System.out.println("Session.java:  finalize():  Closing the hardware session for session ID = " + sessionID );
            }
            close();
          } else {
            if (debugKeyCleanup!=null || debug!=null || debugSessionObjectCount!=null)  {
               System.out.println("Session.java:  finalize():  NOT CLOSING (normal when key is finalized first) the hardware session for session ID = " + sessionID + ".  The hardware session object within this Java session object is NULL");
            }
          }
        } else {
          // A non-zero count means objects still use this hardware session, so it is left open.
          if (debugKeyCleanup!=null || debug!=null || debugSessionObjectCount!=null)  {
             System.out.println("Session.java:  finalize():   NOT CLOSING (normal when session is finalized first) the hardware session for session ID = " + sessionID + ".  The object count is not zero (" + getObjectCount() + ")");
             if (isThisSessionAssociatedWithAKey == false) {
                System.out.println("Session.java:  finalize():   Error:  session ID = " + getID() + " is not associated with a key, but its object count is not zero.  ("  + getObjectCount() + ").  EXITING.");
                System.out.println("                             LEARN WHO RECEIVED THIS SESSION IN THE TRACE DATA ABOVE.");
              }
           }
        }
      } else {
        if (debug!=null || debugSessionObjectCount!=null)  {
           System.out.println("Session.java:  finalize():  IBMPKCS11Impl.doMemoryManagement() == false.  Performing no session cleanup.");
        }
      }
    }  // End of the synchronized (SessionManager...) block.
  }// End of method finalize()

  /*
  *  Prints the trace-only session counters.
  */
  protected void printSessionStats() {
    // Reads the static counters of SessionManager, GeneralKey, RSAPrivateKey and RSAPublicKey
    // without taking any lock; the constructor and close call it only while a trace channel is on.
    System.out.println("====================================================================================================");
    System.out.println("Session.java:  printSessionStats():  SessionManager.totalOpenHardwareSessions                        = " +  SessionManager.totalOpenHardwareSessions);
    System.out.println("Session.java:  printSessionStats():  SessionManager.totalOpenHardwareSessions2                       = " +  SessionManager.totalOpenHardwareSessions2);
    System.out.println("Session.java:  printSessionStats():  SessionManager.totalOpenHardwareSessions4                       = " +  SessionManager.totalOpenHardwareSessions4);
    System.out.println("Session.java:  printSessionStats():  SessionManager.totalOpenHardwareSessionsExperimental            = " +  SessionManager.totalOpenHardwareSessionsExperimental);
    System.out.println("Session.java:  printSessionStats():  SessionManager.number of sessions on openedSessionList          = " +  SessionManager.openedSessionList.size());
    System.out.println("Session.java:  printSessionStats():  GeneralKey.totalOpenHardwareSessions5 (setSession->finalize)    = " +  GeneralKey.totalOpenHardwareSessions5);
    System.out.println("Session.java:  printSessionStats():  GeneralKey.totalOpenHardwareSessions6                           = " +  GeneralKey.totalOpenHardwareSessions6);
    System.out.println("Session.java:  printSessionStats():  GeneralKey.totalOpenHardwareSessions7                           = " +  GeneralKey.totalOpenHardwareSessions7);
    System.out.println("Session.java:  printSessionStats():  GeneralKey.totalOpenHardwareSessions8                           = " +  GeneralKey.totalOpenHardwareSessions8);
    System.out.println("Session.java:  printSessionStats():  RSAPrivateKey.totalOpenHardwareSessions5 (setSession->finalize) = " +  RSAPrivateKey.totalOpenHardwareSessions5);
    System.out.println("Session.java:  printSessionStats():  RSAPublicKey.totalOpenHardwareSessions5 (setSession->finalize)  = " +  RSAPublicKey.totalOpenHardwareSessions5);
    System.out.println("====================================================================================================");
  }

  /**
   * Returns the raw handle, which is null after a successful close.
   */
  protected PKCS11Session getPKCS11Session() { return session; }

}
