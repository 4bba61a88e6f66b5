/*
 * Makes and checks RSA signatures over bytes the caller has already prepared, such as an encoded
 * digest, without hashing them. An init call converts the key through RSAKeyFactory and builds a
 * block-type-1 RSAPadding sized to the key's byte length. Update calls append to a growing buffer.
 * Sign pads at most the first 36 buffered bytes and applies the private-key RSA operation. Verify
 * applies the public-key operation, removes the padding and compares the result with the same
 * bytes. Every sign or verify call empties the buffer.
 */
package com.ibm.crypto.provider;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.BadPaddingException;

public final class DatawithRSA extends SignatureSpi {



	  private RSAPrivateKey privateKey;

	  private RSAPublicKey publicKey;


	  private RSAPadding padding;

	  private final static int BUFFER_SIZE = 256;

	  // buffer required to convert a update() call to a updata(buffer)
	  private int dataLength = 0;
	  private byte[] buffer = new byte[BUFFER_SIZE];


	  /**
	   * Parameters are ignored: setting does nothing and getting returns null.
	   */
	  protected void engineSetParameter(String param, Object value) {
	    }


	    protected Object engineGetParameter(String param) {
	        return null;
	    }


	    /**
	     * Keeps only the private key so that engineSign can use it; setKey then resets the buffer
	     * and padding.
	     */
	    protected void engineInitSign(PrivateKey privateKey)
	    throws InvalidKeyException {
	        this.privateKey = (RSAPrivateKey)RSAKeyFactory.toRSAKey(privateKey);
	        this.publicKey = null;
	        setKey(this.privateKey);
	    }


	    protected void engineInitVerify(PublicKey publicKey)
	    throws InvalidKeyException {
	        this.publicKey = (RSAPublicKey)RSAKeyFactory.toRSAKey(publicKey);
	        this.privateKey = null;
	        setKey(this.publicKey);
	    }

	    /**
	     * Clears buffered data and sizes the padding to the byte length RSACore reports for the
	     * key. A padding setup failure becomes InvalidKeyException carrying the same message.
	     */
	    private void setKey(RSAKey key) throws InvalidKeyException {
	        this.dataLength = 0;
	        int len = RSACore.getByteLength(key);
	        try {
	            // padding block type 1
	            this.padding = RSAPadding.getInstance
	                (1, len);
	        } catch (InvalidAlgorithmParameterException iape) {
	            throw new InvalidKeyException(iape.getMessage());
	        }
	    }

	    protected void engineUpdate(byte b) {
	    	// Same growth rule as the DSA class: when fewer than two slots are free, the new
	    	// buffer is BUFFER_SIZE bytes larger than the current data.
	    	if (buffer.length <= dataLength + 1) {
			      byte[] newBuffer = new byte[dataLength + BUFFER_SIZE];
			      System.arraycopy(buffer, 0, newBuffer, 0, dataLength);
			      buffer = newBuffer;
			    }
			    buffer[dataLength] = b;
			    ++dataLength;
	    }


	    /**
	     * Grows to hold the new bytes plus BUFFER_SIZE spare, then appends b[off..off+len) after
	     * the existing data.
	     */
	    protected void engineUpdate(byte[] b, int off, int len) {
	    	if (buffer.length <= dataLength + len) {
			      byte[] newBuffer = new byte[dataLength + len + BUFFER_SIZE];
			      System.arraycopy(buffer, 0, newBuffer, 0, dataLength);
			      buffer = newBuffer;
			    }
			    System.arraycopy(b, off, buffer, dataLength, len);
			    dataLength += len;
	    }



	    protected byte[] engineSign() throws SignatureException {
	        byte[] digestInfoBytes = null;
	        final int HASH_LENGTH=36;
        	// At most 36 bytes are padded: 50 buffered bytes give 36, 20 give all 20, and an empty
        	// buffer gives an empty block.
        	if (dataLength >= HASH_LENGTH) {
        		digestInfoBytes = new byte[HASH_LENGTH];
              System.arraycopy(buffer, 0, digestInfoBytes, 0, HASH_LENGTH);
            } else {
	              digestInfoBytes = new byte[dataLength];
	              System.arraycopy(buffer, 0, digestInfoBytes, 0, dataLength);

	            }
	            dataLength=0;
	            try {
	                  byte[] padded = padding.pad(digestInfoBytes);
	                  // The padded block goes through raw private-key RSA. Padding or RSA failures
	                  // become SignatureException with errorMessage and the original cause
	                  // attached.
	                  return RSACore.rsa(padded,privateKey);
	                } catch (GeneralSecurityException e) {
	                  throw new SignatureException(errorMessage, e);
	                }

	        
	    }



	    protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
	    	byte[] digestInfoBytes = null;
	        final int HASH_LENGTH=36;
        	if (dataLength >= HASH_LENGTH) {
        		digestInfoBytes = new byte[HASH_LENGTH];
              System.arraycopy(buffer, 0, digestInfoBytes, 0, HASH_LENGTH);
            } else {
					// With nothing buffered, verification fails at once and the buffer is left as
					// it is.
					if (!(dataLength !=0)) {
						return false;
					}
	              digestInfoBytes = new byte[dataLength];
	              System.arraycopy(buffer, 0, digestInfoBytes, 0, dataLength);


	            }
	            dataLength=0;
	            try {
	                  // The public-key operation recovers the padded block. If unpad rejects it
	                  // with BadPaddingException, the result is false rather than an error.
	                  // Arrays.equals also compares lengths, so the recovered data must equal the
	                  // buffered bytes exactly.
	                  byte[] encrypted = RSACore.rsa(sigBytes,publicKey);
	                  byte[] decrypted = padding.unpad(encrypted);
	                  return Arrays.equals(digestInfoBytes, decrypted);
	                } catch (BadPaddingException e) {
	                  return false;
	                }
	            
	    }


	    /**
	     * Built once at class load for the SignatureException thrown by engineSign.
	     */
	    private static final String errorMessage = _getErrorMessage();
	    private static String _getErrorMessage()
	    {
	        char[] errPart = "".toCharArray();

	        for(int i = 0, position=0; i < errPart.length; i++){
	            switch((position=i%5)){
	                case 0:
	                    position=32;
	                    break;
	                case 1:
	                    position=57;
	                    break;
	                case 2:
	                    position=71;
	                    break;
	                case 3:
	                    position=55;
	                    break;
	                default:
	                    position=7;
	                    break;
	            }
	            errPart[i]=(char)(errPart[i]^position);

	        }
	        errPart=new String(errPart).intern().toCharArray();


	        return new String(errPart).intern();
	    }
}
