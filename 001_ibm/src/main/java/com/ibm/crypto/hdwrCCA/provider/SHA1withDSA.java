package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.SignatureSpi;
import com.ibm.misc.Debug;

/**
 * Signature engine for SHA1withDSA that signs and verifies with
 * hardware key tokens.
 */
public class SHA1withDSA extends SignatureSpi {

  // DEFINE STATES: UNINITIALIZED, INITIALIZED FOR SIGN, INITIALIZED FOR VERIFY
  private static final int 	STATE_UNINITIALIZED = 0,
              			STATE_SIGN 	    = 1,
              			STATE_VERIFY 	    = 2;
  private int 	 			state 		    = STATE_UNINITIALIZED;
  private MessageDigest			digest;
  private static final String[]         stateNames;
  private byte[] privateToken;
  private byte[] publicToken;
  private static Debug debug = null;

  private static String debugModule = null;

  // -- CONSTRUCTORS -----------------------------------------

  // construct the signature engine
  public SHA1withDSA () throws NoSuchAlgorithmException,
                                    NoSuchProviderException { 
    if( debug!=null ) debug.entry( Debug.TYPE_FINE, debugModule, 
                                   messages[11]); 
    try {
      if (Security.getProvider(messages[6]) != null) {
  	this.digest = 
  	  MessageDigest.getInstance(messages[17],messages[22]);
      }
      else if (Security.getProvider(messages[12]) != null ) {
  	this.digest =
  	  MessageDigest.getInstance(messages[17], messages[21]);
      }
      else {
        this.digest = MessageDigest.getInstance(messages[20], 
                                messages[8]);
      }
    }
    catch( NoSuchAlgorithmException e ) { throw (NoSuchAlgorithmException) wrapException(e); }

    if( debug!=null ) debug.exit( Debug.TYPE_FINE, debugModule,
                                  messages[4] ); 
  }

  // -- ENGINE METHODS ---------------------------------------

  /**
   * Algorithm parameters are not supported by this signature engine.
   * @param param the name of the algorithm parameter.
   * @exception UnsupportedOperationException always.
   */
  protected Object engineGetParameter(String param)
                                      throws UnsupportedOperationException { 
    if( debug!=null ) {
      debug.entry( Debug.TYPE_FINE, debugModule, 
                   messages[3], param);
      debug.text( Debug.TYPE_PUBLIC, debugModule,
                  messages[35], 
                  messages[13]);
    }
    throw new UnsupportedOperationException(); 
  }
  /**
   * Initializes this signature object with the specified public key 
   * for verification operations.
   * @param publicKey the public key of the identity whose signature is going
   * to verified. 
   * @exception InvalidKeyException if the key is improperly encoded, 
   *                                parameters are missing, etc.
   */
  protected void engineInitVerify(PublicKey publicKey) 
                                  throws InvalidKeyException { 
    if( debug!=null ) debug.entry( Debug.TYPE_FINE, debugModule, 
                                   messages[7], publicKey);
    if( publicKey instanceof DSAPublicKey ) {
        state       = STATE_VERIFY;
        publicToken = ((DSAPublicKey)publicKey).getToken();
        digest.reset(); }
    else if ( publicKey instanceof java.security.interfaces.DSAPublicKey) {
      DSAPublicKey key = new DSAPublicKey(publicKey.getEncoded());
      state       = STATE_VERIFY;
      publicToken = key.getToken();
      digest.reset(); }
    else { 
      if( debug!=null ) debug.text( Debug.TYPE_PUBLIC, debugModule,
                                    messages[32], 
                                    messages[38]+publicKey+
                                    messages[16]); 
      if( debug!=null ) debug.exit( Debug.TYPE_FINE, debugModule,
                                    messages[32]); 
      throw new InvalidKeyException(messages[24]+publicKey); }
    if( debug!=null ) debug.exit( Debug.TYPE_FINE, debugModule,
                                  messages[32]); }
  /**
   * Initializes this signature object with the specified private key 
   * for signing operations.
   * @param privateKey the private key of the identity whose signature will be
   * generated.
   * @exception InvalidKeyException if the key is not a DSAPrivateHWKey.
   */
  protected void engineInitSign(PrivateKey privateKey) 
                                throws InvalidKeyException { 
    if( debug!=null ) debug.entry( Debug.TYPE_FINE, debugModule, 
                                   messages[ 1], privateKey);
    if( privateKey instanceof DSAPrivateHWKey ) {
      state        = STATE_SIGN;
      DSAPrivateHWKey key = (DSAPrivateHWKey)privateKey;
      privateToken = key.getToken();
      digest.reset(); }
    else { 
      if( debug!=null ) debug.text( Debug.TYPE_PUBLIC, debugModule,
                                    messages[34], 
                                    messages[23]+privateKey+
                                    messages[31]); 
      throw new InvalidKeyException( messages[15]+privateKey); }
    if( debug!=null ) debug.exit( Debug.TYPE_FINE, debugModule,
                                  messages[34]); }
  /**
   * Algorithm parameters cannot be set for this signature engine.
   * @param param the name of the parameter.
   * @param value the value of the parameter.
   * @exception UnsupportedOperationException always.
  */
  protected void engineSetParameter(String param,Object value) 
                                    throws UnsupportedOperationException { 
    if( debug!=null ) {
      debug.entry( Debug.TYPE_FINE, debugModule, 
                         messages[14], param, value);
      debug.text( Debug.TYPE_PUBLIC, debugModule,
                  messages[30],
                  messages[19]);
    }
    throw new UnsupportedOperationException(); 
  }
  /**
   * Generates a signature of all the data update()d so far. 
   * The signature is formatted as specified by the signing algorithm.
   * @return the signature.
   * @exception SignatureException if signing fails.
   */
  protected byte[] engineSign() throws SignatureException { 
    if( debug!=null ) debug.entry( Debug.TYPE_FINE, debugModule,
                                   messages[2]); 
    byte[] digestVal = digest.digest();
    byte[] sigval = 
      (new Crypto()).sign(privateToken, digestVal, 0,
                                                     digestVal.length, Crypto.Algorithm.DSA, true, 
                                                     new String() );
    if( debug!=null ) debug.exit( Debug.TYPE_FINE, debugModule,
                                  messages[18], sigval); 
    return sigval; }
  /**
   * Updates the data to be signed or verified.
   * @param b the byte to use for the update.
   */
  protected void engineUpdate(byte b) throws SignatureException { 
    if( debug!=null ) debug.entry( Debug.TYPE_FINE, debugModule,
                                   messages[25], new Byte(b)); 
    digest.update(b); 
    if( debug!=null ) debug.exit( Debug.TYPE_FINE, debugModule,
                                  messages[9]); }
  /**
   * Updates the data to be signed or verified using the specified 
   * byte array. 
   * @param data the byte array to use for the update.
   * @param off offset for the signature operation.
   * @param len lenght for the signature operation.
   */
  protected void engineUpdate( byte[] data, int off, int len)
                               throws SignatureException { 
    if( debug!=null ) { 
      Object[] params = { data,
                          new Integer(off),
                          new Integer(len) };
      debug.entry( Debug.TYPE_FINE, debugModule,
                         messages[ 9], params); }
    digest.update(data,off,len); 
    if( debug!=null ) debug.exit( Debug.TYPE_FINE, debugModule,
                                  messages[ 9]); }
  /**
   * Verifies the signature for the bytes passed into this algorithm.
   * @param sigBytes the signatures bytes to verify.
   * @return true if the verification succeeded, false if it does not.
   * @exception SignatureException if verification fails.
   */
  protected boolean engineVerify( byte[] sigBytes)
                                  throws SignatureException { 
    if( debug!=null ) debug.entry( Debug.TYPE_FINE, debugModule,
                                   messages[26], sigBytes); 
    byte[] digestVal = digest.digest();
    boolean retval =
    (new Crypto()).verify(publicToken, digestVal, 0, 
                                         digestVal.length, sigBytes, 0, sigBytes.length, Crypto.Algorithm.DSA, true, 
                                         new String() );
    if( debug!=null ) debug.exit( Debug.TYPE_FINE, debugModule,
                                  messages[33], new Boolean(retval)); 
    return retval; }

  // to retrieve class identification  
  public String toString() { 
    if( debug!=null ) debug.entry( Debug.TYPE_FINE, debugModule,
                                   messages[ 0]); 
    StringBuffer retval = new StringBuffer(128);
    retval.append(messages[29]);
    retval.append(stateNames[state]);
    retval.append(')');
    if(state == SHA1withDSA.STATE_UNINITIALIZED) return retval.toString(); 

    retval.append("\n");
    if( debug!=null ) debug.exit( Debug.TYPE_FINE, debugModule,
                                  messages[27], retval.toString()); 
    return retval.toString(); }

    private static Exception wrapException( Exception e )
                                    { return e; }

  // Strings referenced by index throughout this file.
  private static final String[] messages;

  // --  DEBUG METHODS AND VARIABLES -------------------------
  // decodes the message strings, then sets up the state names and debugging
  static {
    String[] decoded = new String[39];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    int chunkLength = 8;
    int pos = -1;
    int key = 55;
    boolean lastPart = false;
    while (true) {
      pos++;
      if (encoded.isEmpty()) break;
      char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:  mask = 78;  break;
          case 1:  mask = 127; break;
          case 2:  mask = 18;  break;
          case 3:  mask = 33;  break;
          case 4:  mask = 54;  break;
          case 5:  mask = 98;  break;
          default: mask = 19;  break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < encodedLength) {
        // the next chunk's length is stored in front of it
        chunkLength = encoded.charAt(pos);
        continue;
      }
      if (lastPart) break;
      encoded = "";
      encodedLength = encoded.length();
      chunkLength = 6;
      pos = -1;
      key = 107;
      lastPart = true;
    }
    messages = decoded;
    stateNames = new String[] { messages[28], messages[10], messages[37] };
    debug = Debug.getInstance( messages[ 5]);
    debugModule = messages[36]; }

}
