package com.ibm.crypto.provider;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * This class implements the parameter (IV) used with the AES algorithm.
 *
 */
public final class AESParameters extends java.security.AlgorithmParametersSpi {

    // the initialization vector (IV)
    private byte[] iv;

    // Constructor
    public AESParameters() {
    }

    /**
     * Initializes the parameters for this algorithm.
     *
     * @param paramSpec the given parameter specification.
     * This parameter must be an instance of
     * <code>javax.crypto.spec.IvParameterSpec</code>.
     *
     * @exception InvalidParameterSpecException if the given parameter
     * specification is inappropriate for the initialization of this 
     * parameter object.
     */
    protected void engineInit(AlgorithmParameterSpec paramSpec)
    throws InvalidParameterSpecException {

		if (!(paramSpec instanceof javax.crypto.spec.IvParameterSpec))
	    	throw new InvalidParameterSpecException(strings[0]);
		
		byte[] iv = ((javax.crypto.spec.IvParameterSpec)paramSpec).getIV();
		if (iv.length != 16) 
			throw new InvalidParameterSpecException(strings[1]);
		this.iv = iv.clone();
    }

    /**
     * Imports the specified parameters and decodes them according to the ASN.1
     * standard.
     *
     * @param params the encoded parameters.
     *
     * @exception IOException on decoding errors.
     */
    protected void engineInit(byte[] params) throws IOException {

		DerInputStream dis;
    	try {
         	dis = new DerInputStream(params);
    	} catch (ArrayIndexOutOfBoundsException aioobe) {
			throw new IOException(aioobe.getMessage());
    	}

		byte eiv[] = dis.getOctetString();

		if (dis.available() != 0) 
			throw new IOException(strings[8]);

    	if (eiv.length != 16) 
			throw new IOException(strings[7]);

		iv = eiv;
    }
	
    /**
     * Imports the parameters from <code>params</code> and decodes them
     * according to the ASN.1 standard. 
     *
     * @param params the encoded parameters.
     *
     * @param decodingMethod the name of the decoding scheme <em>(ignored)</em>.
     *
     * @exception IOException on decoding errors.
     */
    protected void engineInit(byte[] params, String decodingMethod)
    throws IOException {

    	engineInit(params);
    }

    /**
     * Returns a (transparent) specification of this parameters object.
     * @param paramSpec the specification class in which
     * the parameters should be returned.
     *
     * @return the parameter specification.
     *
     * @exception InvalidParameterSpecException if the requested parameter
     * specification is inappropriate for this parameter object.
     */
    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec)
    throws InvalidParameterSpecException {

      try {

	if (Class.forName(strings[2]).isAssignableFrom(paramSpec)) 
	  return paramSpec.cast(new javax.crypto.spec.IvParameterSpec(iv));
	else
	  throw new InvalidParameterSpecException(strings[3]);

      } catch (ClassNotFoundException cnfe) {
	throw new InvalidParameterSpecException(strings[4]+cnfe.getMessage());
      }   
    }

    /**
     * Returns the parameters in their primary encoding format.
     * For this parameters object, the IV is encoded as a DER octet string.
     *
     * @return the parameters encoded using their primary encoding format.
     *
     * @exception IOException on encoding errors.
     */
    protected byte[] engineGetEncoded() throws IOException {

		DerOutputStream dos = new DerOutputStream();
		dos.putOctetString(iv);
    	return dos.toByteArray();
    }

    /**
     * Returns the parameters encoded in their primary encoding format.
     *
     * @param encodingMethod the name of the encoding scheme <em>(ignored)</em>.
     *
     * @return the parameters encoded using their primary encoding format.
     *
     * @exception IOException on encoding errors.
     */
    protected byte[] engineGetEncoded(String encodingMethod)
    throws IOException {

	return engineGetEncoded();
    }

    /**
     * Returns a formatted printing string of this parameters.
     *
     * @return the parameters in human readable form
     */
    protected String engineToString() {

		HexDumpEncoder hde = new HexDumpEncoder();
        return strings[6]+hde.encodeBuffer(iv)+strings[5];
    }

    private static final String[] strings;

    // Decodes the message strings used by this class.
    static {
      String[] decoded = new String[9];
      int index = 0;
      String encoded = "";
      int state = -1;
      while (true) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
          int mask;
          switch (pos % 5) {
          case 0:
            mask = 15;
            break;
          case 1:
            mask = 38;
            break;
          case 2:
            mask = 17;
            break;
          case 3:
            mask = 13;
            break;
          default:
            mask = 51;
            break;
          }
          chars[pos] = (char) (chars[pos] ^ mask);
        }
        decoded[index] = new String(chars).intern();
        switch (state) {
        case 0:
          index = 2;
          encoded = "";
          state = 1;
          continue;
        case 1:
          index = 3;
          encoded = "";
          state = 2;
          continue;
        case 2:
          index = 4;
          encoded = "";
          state = 3;
          continue;
        case 3:
          index = 5;
          encoded = "";
          state = 4;
          continue;
        case 4:
          index = 6;
          encoded = "";
          state = 5;
          continue;
        case 5:
          index = 7;
          encoded = "";
          state = 6;
          continue;
        case 6:
          index = 8;
          encoded = "";
          state = 7;
          continue;
        case 7:
          break;
        default:
          index = 1;
          encoded = "";
          state = 0;
          continue;
        }
        break;
      }
      strings = decoded;
    }
}
