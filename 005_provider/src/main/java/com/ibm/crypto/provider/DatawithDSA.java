/*
 * Computes and checks DSA signatures over a value the caller has already hashed; it does not hash
 * the message itself. An init call takes a DSA private or public key, records the mode in state
 * and caches p, q and g from the key's parameters. Update calls then append bytes to a growing
 * buffer. Sign or verify reads at most the first 20 bytes as the hash value and empties the
 * buffer. Signatures are DER SEQUENCEs of the two INTEGERs r and s, and exception and toString
 * text comes from static tables built when the class loads.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;

// DSA signature over precomputed data: at most the first 20 buffered bytes are used as the hash value
public class DatawithDSA extends SignatureSpi{
	
	
	/**
	 * Parameters of the current key, set by either init method; prime, subprime and generator
	 * below are copied from it at the same time.
	 */
	private DSAParams params;

	  // the public key, if we verify a signature. null otherwise.
	  private BigInteger publicY;

	  // the private key, if we sign data. null otherwise.
	  private BigInteger privateX;
	  
	  /**
	   * q bounds the random k and the values r and s, and p is the modulus for every
	   * exponentiation.
	   */
	  private BigInteger prime, subprime, generator;

	  // the source of randomness
	  private SecureRandom random;

	  /**
	   * Starting capacity of the buffer, and also the spare room added each time it grows.
	   */
	  private final static int BUFFER_SIZE = 256;

	  // buffer required to convert a update() call to a updata(buffer)
	  private int dataLength = 0;
	  /**
	   * Holds the bytes passed to update since the last init, sign or verify; only indexes below
	   * dataLength are meaningful.
	   */
	  private byte[] buffer = new byte[BUFFER_SIZE];
	  private static final int STATE_UNINITIALIZED = 0;
	  private static final int STATE_SIGN = 1;
	  private static final int STATE_VERIFY = 2;
	  /**
	   * One of the three STATE_ constants; toString also uses it to index stateNames, so it must
	   * stay in 0 to 2.
	   */
	  private int state = STATE_UNINITIALIZED;
	public DatawithDSA() throws NoSuchAlgorithmException, NoSuchProviderException {
		super();
		
    }
	/**
	 * Algorithm parameters are not supported, so any name fails with
	 * UnsupportedOperationException.
	 */
	protected Object engineGetParameter(String param) throws InvalidParameterException {
        throw new UnsupportedOperationException();
    }


	/**
	 * Hook for subclasses to reject key parameters. Both init methods call it after the type and
	 * null checks and before assigning any field, so a throw leaves the previous key and state in
	 * place.
	 */
	protected  void checkParams(DSAParams params) throws InvalidKeyException{
		// Do nothing by default
	}
	
	/**
	 * Accepts only a DSAPrivateKey with non-null parameters and throws InvalidKeyException
	 * otherwise. It then stores x and p, q and g. The literal indexes 1 and 2 are the same slots
	 * as MSG_INST_SIGN and MSG_SIGN_PARAM.
	 */
	protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
		 	try {
		 		if (!(privateKey instanceof DSAPrivateKey)) {
		            throw new InvalidKeyException(messages[1] + privateKey);
		        }
		 	}
		 	catch(InvalidKeyException e)
		 	{
		 		throw e;
		 	}
	        DSAPrivateKey dsaPrivateKey = (DSAPrivateKey) privateKey;
	        DSAParams params = dsaPrivateKey.getParams();
	        try{
	        	if (params == null) {
	            throw new InvalidKeyException(messages[2]);
	        	}
	        	}catch(InvalidKeyException e)
	        	{
	        		throw e;
	        	}
	        checkParams(params);
	        	state = STATE_SIGN;
	        	this.params = params;
	        	this.privateX = dsaPrivateKey.getX();
	        	this.publicY = null;
	        	prime = params.getP();
	        	subprime = params.getQ();
	        	generator = params.getG();
	        	// Bytes buffered before init are dropped, so the next signature starts from an
	        	// empty hash value.
	        	dataLength = 0;

	}	
	    /**
	     * Static fields are set in textual order at class load, so this table exists before any
	     * instance method runs; the MSG_ constants that follow index its slots 0 to 12.
	     */
	    private static final String[] messages = _getMessages();
	    private static final int MSG_FIRST	=  0;
	    private static final int MSG_INST_SIGN	=  1;
	    private static final int MSG_SIGN_PARAM	=  2;
	    private static final int MSG_NO_SIGNATURE  =  3;
	    private static final int MSG_TO_STRING_BEGIN=  4;
	    private static final int MSG_PRIME =  5;
	    private static final int MSG_SUBPRIME =  6;
	    private static final int MSG_TO_STRING_STATE=  7;
	    private static final int MSG_SUBPRIME_END  =  8;
	    private static final int MSG_GENERATOR  =  9;
	    private static final int MSG_HEX_VALUE  =  10;
	    private static final int MSG_INST_VERIFY  =  11;
	    private static final int MSG_VERIFY_PARAM  =  12;
	    private static String[] _getMessages()
	    {
	    	String[] messages = new String[13];
	    	messages[0] = _getMsgPart();
	    	messages[1] = _getMsgPart();
	    	messages[2] = _getMsgPart();
	    	messages[3] = _getMsgPart();
	    	messages[4] = _getMsgPart();
	    	messages[5] = _getMsgPart();
	    	messages[6] = _getMsgPart();
	    	messages[7] = _getMsgPart();
	    	messages[8] = _getMsgPart();
	    	messages[9] = _getMsgPart();
	    	messages[10] = _getMsgPart();
	    	messages[11] = _getMsgPart();
	    	messages[12] = _getMsgPart();
	    	return messages;
	    }
	    private static String _getMsgPart()
	    {
	    	char[] messagePart ="".toCharArray();
	    	
	    	for(int i = 0, position = 0; i < messagePart.length; i++)
	    	{
	    		switch((position=i%5))
    			{
    				case 0:
    					position=79;
    					break;
    				case 1:
    					position=64;
    					break;
    				case 2:
    					position=88;
    					break;
    				case 3:
    					position=35;
    					break;
    				default:
    					position=52;
    					break;
    					
    			}
	    		messagePart[i] = (char)(messagePart[i]^position);
	    	}
	    	messagePart = new String(messagePart).intern().toCharArray();
	    	return new String(messagePart).intern();
	    }
	    
	    
	    
	    
	    
	    /**
	     * Accepts only a DSAPublicKey with non-null parameters and throws InvalidKeyException
	     * otherwise. It then stores y and p, q and g, clears x and discards buffered data.
	     */
	    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
	    	 	try {
	    	 	    if (!(publicKey instanceof DSAPublicKey)) {
	    	            throw new InvalidKeyException(messages[MSG_INST_VERIFY] + publicKey);
	    	        }
	    	 	}
	    	 	catch(InvalidKeyException e)
	    	 	{
	    	 		throw e;
	    	 	}
	    	        DSAPublicKey dsaPublicKey = (DSAPublicKey) publicKey;
	    	        DSAParams params = dsaPublicKey.getParams();
	    	        try{
	    	        	if (params == null) {
	    	            throw new InvalidKeyException(messages[MSG_VERIFY_PARAM]);
	    	        	}
	    	        	}catch(InvalidKeyException e)
	    	        	{
	    	        		throw e;
	    	        	}
	    	        checkParams(params);
	    	        	state = STATE_VERIFY;
	    	        	this.params = params;
	    	        	this.privateX = null;
	    	        	this.publicY = dsaPublicKey.getY();
	    	        	prime = params.getP();
	    	        	subprime = params.getQ();
	    	        	generator = params.getG();
	    	        	dataLength = 0;
	    }

	    protected void engineSetParameter(String param, Object value) throws InvalidParameterException {
	        throw new UnsupportedOperationException();
	    }
	    
	    // modular inverse of x modulo y by the extended Euclidean algorithm
	    private BigInteger computeInverse(
	            BigInteger x,
	            BigInteger y)
	        {
	            // This is the extended Euclidean algorithm. oldR and r run the remainder sequence
	            // from y and x, while t and newT track the coefficient of x. When r reaches 0, t
	            // times x is congruent to the gcd modulo y. For x = 3 and y = 7 the quotients are
	            // 2 and then 3, and t ends at -2. Then -2 mod 7 = 5, and 3 * 5 = 15 = 1 mod 7. The
	            // result is an inverse only when the gcd is 1.
	            BigInteger	oldR, r;
	            BigInteger t, newT;
	                
	            oldR = y;
	            r = x;
	            t = BigInteger.ZERO;
	            newT = BigInteger.ONE;
	            do
	            {
	                BigInteger	q = oldR.divide(r);
	                BigInteger	tmp = r;

	                r = oldR.subtract(q.multiply(tmp));
	                oldR = tmp;

	                tmp = newT;
	                newT = t.subtract(q.multiply(tmp));
	                t = tmp;
	            }
	            while (r.compareTo(BigInteger.ZERO) > 0);
	            // mod, unlike the remainder operator, maps a negative coefficient such as -2 into
	            // 0 to y-1.
	            return t.mod(y);
	        }



	    /**
	     * Signs the buffered hash value H with the private x, using r = (g^k mod p) mod q and s =
	     * k^-1 (H + x r) mod q for a fresh random k.
	     */
	    protected byte[] engineSign() throws SignatureException {
	        	byte[] dataHash = null;
	        	final int HASH_LENGTH=20;
	        	// Only the first 20 bytes serve as the hash: 30 buffered bytes yield 20, and 12
	        	// yield all 12.
	        	if (dataLength >= HASH_LENGTH) {
	              dataHash = new byte[HASH_LENGTH];
	              System.arraycopy(buffer, 0, dataHash, 0, HASH_LENGTH);
	            } else {
	              dataHash = new byte[dataLength];
	              System.arraycopy(buffer, 0, dataHash, 0, dataLength);
	            }
	        	// The buffer is emptied before any arithmetic, so the next sign starts fresh even
	        	// if encoding fails.
	        	dataLength=0;
	        	
	        	int bits =0;
	        	BigInteger tmp1 = null;
	        	boolean k_condition = false;
	        	SecureRandom rand = getRandom();
	        	// pick a random k with 1 < k < q
	        	do
	        	{
	        		// Rejection sampling draws a random number in 0 to 2^bits - 1 and keeps it
	        		// only if 1 < k < q. Since q's top bit is set, about half or more of the draws
	        		// succeed.
	        		bits = subprime.bitLength();
	    			tmp1 = new BigInteger(bits,rand);
	    				boolean compare = tmp1.compareTo(subprime) < 0 && tmp1.compareTo(BigInteger.ONE) > 0;
	    				if (compare == true) 
	    				{
							k_condition=true;
						}
	    				else {
							k_condition=false;
						}
	    		
	        		
	        	} while(k_condition==false);
	        	
	        	// k is in 2 to q-1 here, so the first divide in computeInverse never meets zero.
	        	BigInteger k_inverse=computeInverse(tmp1,subprime);
	        	
	        	BigInteger r = (generator.modPow(tmp1,prime)).mod(subprime);
	        	
	        	// The hash bytes are read as an unsigned big-endian number, so a leading byte of
	        	// 0x80 or above does not make H negative.
	        	BigInteger tmp2 = new BigInteger(1,dataHash);
	        	BigInteger s = ((tmp2.add(privateX.multiply(r))).multiply(k_inverse)).mod(subprime);
	        	
	        	 BigInteger[] sign = new BigInteger[2];
	             sign[0] = r;
	             sign[1] = s;
	        	try {
	        		
	        		final int ASN1_LENGTH=100;
	        		// 100 is only the stream's starting capacity. The two INTEGERs are wrapped in
	        		// a SEQUENCE tag and the whole encoding is returned.
	        		DerOutputStream out = new DerOutputStream(ASN1_LENGTH);
	        		out.putInteger(sign[0]);
	        		out.putInteger(sign[1]);
	        		byte[] signature = new DerValue(DerValue.tag_Sequence, out.toByteArray()).toByteArray();
	        		return signature;
	        		
	        	} catch (IOException e) {
	        		throw new SignatureException(messages[MSG_FIRST]);
	        	}
	    
	    }
	    
		/**
		 * Uses a generator already held by this object if there is one. Otherwise it takes
		 * appRandom, which SignatureSpi sets when initSign is given a SecureRandom, and failing
		 * that a default from JCAUtil. The choice is stored in random for later calls.
		 */
		private SecureRandom getRandom(){
	            if (random != null) {
	                // use already initialized source of randomness
	            } else if (appRandom != null) {
	                // use app-initialized source of randomness
	                random = appRandom;
	            } else {
	                // no random number generator specified, use a new instance
	                random = JCAUtil.getSecureRandom();
	            }
	        return random;
	    }
	    protected void engineUpdate(byte b) throws SignatureException{
	    	// Grows when fewer than two slots are free: with 255 bytes in a 256-byte buffer the
	    	// test is 256 <= 256, so a 511-byte buffer replaces it before the byte is written.
	    	if (buffer.length <= dataLength + 1) {
		      byte[] newBuffer = new byte[dataLength + BUFFER_SIZE];
		      System.arraycopy(buffer, 0, newBuffer, 0, dataLength);
		      buffer = newBuffer;
		    }
		    buffer[dataLength] = b;
		    ++dataLength;
	        
	    }


	    protected void engineUpdate(byte[] data, int off, int len) throws SignatureException{
	    	// With 200 bytes in a 256-byte buffer and 100 more arriving, the test is 256 <= 300,
	    	// so the new buffer holds 200 + 100 + 256 = 556 bytes. The copy then appends
	    	// data[off..off+len) after the existing bytes.
	    	if (buffer.length <= dataLength + len) {
		      byte[] newBuffer = new byte[dataLength + len + BUFFER_SIZE];
		      System.arraycopy(buffer, 0, newBuffer, 0, dataLength);
		      buffer = newBuffer;
		    }
		    System.arraycopy(data, off, buffer, dataLength, len);
		    dataLength += len;
	    }


	    /**
	     * Checks a DER SEQUENCE { r, s } against the buffered hash value with the public y.
	     * Out-of-range values return false rather than throwing.
	     */
	    protected boolean engineVerify(byte[] signature) throws SignatureException {
	        	BigInteger r,s;
	        	try {	
	            DerInputStream in = new DerInputStream(signature);
	            DerValue[] values = in.getSequence(2);
	            r = values[0].getInteger();
	            s = values[1].getInteger();
	        } catch (IOException e) {
	            // Malformed DER is reported as SignatureException, with the buffer emptied first.
	            dataLength=0;
	            throw new SignatureException(messages[MSG_NO_SIGNATURE] + e);
	        }
	       
					// DSA requires 0 < r < q and 0 < s < q; each rejecting exit empties the buffer
					// before returning false.
					if (!(r.compareTo(BigInteger.ZERO) > 0)) {
						dataLength=0;
						return false;
					}
					if (!(s.compareTo(BigInteger.ZERO) > 0)) {
						dataLength=0;
						return false;
					}
		    	
					if (!(r.compareTo(subprime) < 0)) {
						dataLength=0;
						return false;
					}
		    	
					if (!(s.compareTo(subprime) < 0)) {
						dataLength=0;
						return false;
					}
	        
	        	byte[] dataHash = null;
	        	final int HASH_LENGTH=20;
	        	// Truncates to at most 20 bytes exactly as engineSign does, so both sides derive
	        	// the same H.
	        	if (dataLength >= HASH_LENGTH) {
	              dataHash = new byte[HASH_LENGTH];
	              System.arraycopy(buffer, 0, dataHash, 0, HASH_LENGTH);
	            } else {
					// With nothing buffered, verification fails at once.
					if (!(dataLength!=0)) {
						return false;
					}
	              dataHash = new byte[dataLength];
		          System.arraycopy(buffer, 0, dataHash, 0, dataLength);

	            }
	        	dataLength=0;
        	
	        	BigInteger tmp1 = new BigInteger(1,dataHash);
	        	// s has already passed 0 < s < q, and BigInteger.modInverse throws
	        	// ArithmeticException only if s and q share a factor.
	        	BigInteger s_inverse = s.modInverse(subprime);
	        	BigInteger w = s_inverse; 
	        	BigInteger u1 = (tmp1.multiply(w)).mod(subprime);
	        	BigInteger u2 = (r.multiply(w)).mod(subprime);
	        	// Computes v = (g^u1 * y^u2 mod p) mod q, with u1 = H w and u2 = r w mod q; the
	        	// signature holds only if v equals r.
	        	BigInteger v = ((generator.modPow(u1, prime)).multiply(publicY.modPow(u2, prime)).mod(prime)).mod(subprime);
					return v.compareTo(r) == 0;
	    }


	    /**
	     * Reports the state name and, once a key is set, p, q and g in hexadecimal between message
	     * fragments. Returning early when uninitialized avoids the still-null p, q and g.
	     */
	    public String toString() {
	        StringBuffer sb = new StringBuffer(128);
	        try {
	        	sb.append(messages[MSG_TO_STRING_STATE]).append(stateNames[state]).append(')');
	            if (state == STATE_UNINITIALIZED) {
	                return sb.toString();
	            }
	        } catch (UnsupportedOperationException e) {
	           throw e;
	        }
	        sb.append(messages[MSG_TO_STRING_BEGIN]).append(messages[MSG_PRIME]).append(prime.toString(16));
	        sb.append(messages[MSG_HEX_VALUE]);
	        sb.append(messages[MSG_SUBPRIME]).append(subprime.toString(16));
	        sb.append(messages[MSG_SUBPRIME_END]);
	        sb.append(messages[MSG_GENERATOR]).append(generator.toString(16));
	        sb.append("\n");
	        return sb.toString();
	    }

	   

	    /**
	     * Indexed by the STATE_ values 0 to 2, and set after messages because of textual order.
	     */
	    private static final String[] stateNames = _getStateMsgs(); // State Name
	    private static String[] _getStateMsgs()
	    {
	    	String[] messages = new String[3];
	    	messages[0] = _getMsgPart();
	    	messages[1] = _getMsgPart();
	    	messages[2] = _getMsgPart();
	    	return messages;
	    }
	 
}
