package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdRSA;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Security;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;

import javax.security.auth.DestroyFailedException;
import com.ibm.misc.Debug;

/**
 * <p>
 * This class represents a reference to an RSA Private key 
 * that is stored on the crypto co-processor. This class does 
 * not contain the actual RSA private key. A private key label
 * is stored which allows the key to be found. 
 */
final public class RSAPrivateHWKey extends PrivateKeyInfo implements RSAPrivateCrtKey, java.io.Serializable {

	/** Serial version uid **/
	static final long serialVersionUID = 4391380867216055006L;
    /*
     * Key Label that is used to find the key on the card.
     */
    private byte[] keyLabel;

    /*
     * External token containing domain information for this key
     */
    private byte[] externalKeyToken = null;

    /*
     * maintain a RSAKeyAttributes object that contains the key attributes for
     * the key
     */
    private RSAKeyHWAttributes keyAttribs = null;

    /** flag representing whether or not this key instance was destroyed */
    private boolean hasBeenDestroyed = false;

    //	The debug variable
    private static Debug debug;
    private static String className;

    // message table, restored from its packed form when the class is loaded
    private static final String[] strings;

    static {
        String[] decoded = new String[79];
        int count = unpack("", '\t', 50, decoded, 0);
        unpack("", '\u000f', 26, decoded, count);
        strings = decoded;
        debug = Debug.getInstance(strings[78]);
        className = strings[71];
    }

    /*
     * Splits a packed string into chunks (each chunk is preceded by its length,
     * the first one uses firstLength) and stores the decoded chunks from index count on.
     * Returns the next free index.
     */
    private static int unpack(String packed, int firstLength, int key, String[] into, int count) {
        int length = packed.length();
        int pos = -1;
        int chunkLength = firstLength;
        while (true) {
            pos++;
            into[count++] = decode(packed.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    private static String decode(String chunk, int key) {
        int[] mask = {100, 4, 125, 32, 116, 38, 50};
        char[] chars = chunk.toCharArray();
        int j = 0;
        do {
            chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            j++;
        } while (j < chars.length);
        return new String(chars).intern();
    }

    /* METHOD HEADER
     * The constructor that builds the RSAPrivateHWKey with an RSAKeyHWAttributes object.
     */
    public RSAPrivateHWKey(byte[] label, RSAKeyHWAttributes att) throws InvalidKeyException {
        //set up the key label which provides a reference to the actual key on the crypto co-processor
        keyLabel = label.clone();
        //give the key its attributes
        keyAttribs = new RSAKeyHWAttributes(att.getKeyType(), att.getKeyUsage());
        //the KeyAlgorithm Identifier is used to identify the algorithm associated with the key: ie. RSA, DSA, DH. It ends up pre-facing the key bits when
        //the getEncoded function is called.
        algid = new AlgIdRSA();
        try {
            DerValue[] inSequence = new DerValue[1];
            inSequence[0] = new DerValue((byte) DerValue.tag_OctetString, keyLabel);
            DerOutputStream out = new DerOutputStream();
            out.putSequence(inSequence);
            key = out.toByteArray();

            // encode the algorithm AlgIdRSA and the key bits ie. a DerValue containing the keyLabel:
            //		"algorithm" -> "OID for RSA" + NULL
            //		"keybits" -> "DER value containing keyLabel"
            encode();
        } catch (IOException ioe) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[77], ioe);
            }
            throw new InvalidKeyException(strings[26] + ioe.getMessage());
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[77]);
        }
    }

    /* METHOD HEADER
     * The constructor that builds the RSAPrivateHWKey with an RSAKeyHWAttributes object
     * and an optional external key token.
     */
    RSAPrivateHWKey(byte[] label, byte[] external, RSAKeyHWAttributes att) throws InvalidKeyException {
        //set up the keyLabel
        keyLabel = label.clone();
        //set up the external key token field
        if (external != null) {
            externalKeyToken = (byte[]) external.clone();
        }
        //give the key its attributes
        keyAttribs = new RSAKeyHWAttributes(att.getKeyType(), att.getKeyUsage());
        //the KeyAlgorithm Identifier is used to identify the algorithm associated with the key: ie. RSA, DSA, DH. It ends up pre-facing the key bits when
        //the getEncoded function is called.
        algid = new AlgIdRSA();
        try {
            DerValue[] inSequence = new DerValue[1];
            inSequence[0] = new DerValue((byte) DerValue.tag_OctetString, keyLabel);
            DerOutputStream out = new DerOutputStream();
            out.putSequence(inSequence);
            key = out.toByteArray();

            // generate the algorithm AlgIdRSA and the key bits ie. a DerValue containing the keyLabel:
            //		"algorithm" -> "OID for RSA" + NULL
            //		"keybits" -> "DER value containing keyLabel"
            encode();
        } catch (IOException ioe) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[77], ioe);
            }
            throw new InvalidKeyException(strings[48] + ioe.getMessage());
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[77]);
        }
    }

    /* METHOD HEADER
     * Builds the key from a PKCS8 encoded private key. The RSA parameters found
     * inside are handed to the RSAKeyFactory, and the fields of the resulting
     * key are copied into this one.
     */
    protected RSAPrivateHWKey(byte[] encodedKey) throws InvalidKeyException {
       if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[44]);
		}
        try 
		{
			RSAPrivateHWKey fromKeyBLOB = null;
			DerInputStream assemble = new DerInputStream(encodedKey);
			DerValue[] stuff = assemble.getSequence(encodedKey.length);
			//the encoded key has a sequence of 3 DerValues
			//		#	SEQUENCE SIZE
			//		0	INTEGER - version number (should be 0)
			//		1	SEQUENCE SIZE
			//		2	OCTET STRING 
			//get the 3rd bytes
			byte[] extracted = stuff[2].getOctetString();
			DerInputStream assemed = new DerInputStream(extracted);
			DerValue[] things = assemed.getSequence(extracted.length);
			//check if we have a CRT KeyPair stored here or if just a private key (this check is done through the number of DerValues is contained inside)
			if (things.length == 9) //then there CRT bits included here!!
			{
				RSAPrivateCrtKeySpec spec = new RSAPrivateCrtKeySpec(things[1].getInteger(), things[2].getInteger(), things[3].getInteger(),
						things[4].getInteger(), things[5].getInteger(), things[6].getInteger(), things[7].getInteger(),
						things[8].getInteger());
				fromKeyBLOB = (RSAPrivateHWKey) new RSAKeyFactory().engineGeneratePrivate(spec);
			} 
			else if (things.length == 2) //then there are no CRT bits included
			{
				RSAPrivateKeySpec spec = new RSAPrivateKeySpec(things[0].getInteger(), things[1].getInteger());
				fromKeyBLOB = (RSAPrivateHWKey) new RSAKeyFactory().engineGeneratePrivate(spec);
			} 
			else 
			{
				if (debug != null) 
				{
					debug.text(Debug.TYPE_PUBLIC, className, strings[77], strings[72] + things.length);
				}
				throw new java.security.InvalidKeyException(strings[16]);
			}
			//copy into the local fields of the object the data of the generated key
			keyLabel = fromKeyBLOB.getToken();
			externalKeyToken = fromKeyBLOB.getExternalKeyToken();
			keyAttribs = new RSAKeyHWAttributes(fromKeyBLOB.getType(), fromKeyBLOB.getUsage());
			//take over the encoded key bits of the generated key
			key = fromKeyBLOB.getKeyBytes();
			algid = new AlgIdRSA();
			encode();
		}
		catch (IOException ioe) {
			if (debug != null) {
				debug.exception(Debug.TYPE_PUBLIC, className, strings[77], ioe);
			}
			throw new InvalidKeyException(strings[57]);
		}
		catch (Exception e) 
		{
			if (debug != null) 
			{
				debug.exception(Debug.TYPE_PUBLIC, className, strings[77], e);
			}
			throw new java.security.InvalidKeyException(strings[42]);
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[77]);
		}
    }

    /* METHOD HEADER
     * Get the format of the key we are to be viewed as
     */
    @Override
    public String getFormat() {
       if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[33]);
		}
        //check can we can proceed with the secret key
        if (true == isDestroyed()) {
            IllegalStateException x = new IllegalStateException(strings[11]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[0], x);
            }
            throw (x);
        }
        //what type of key is it
        String format = "";
        //choose the correct string for the type of key that we have
        switch (getType()) {
            case 0:
                format += strings[25];
                break;
            case 1:
                format += strings[34];
                break;
            case 2:
            	format += strings[30];
            	break;
            default:
                format += strings[41];
                break;
        }
        if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[0], format);
		}
        return format;
    }

	/* METHOD HEADER
	 * This method returns the key label (see getToken).
	 */
	@Override
	public byte[] getEncoded() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[60]);
		}
		//check can we can proceed with the private key
		if (true == isDestroyed()) 
		{
			IllegalStateException x = new IllegalStateException(strings[11]);
			if (debug != null) 
			{
				debug.exception(Debug.TYPE_PUBLIC, className, strings[40], x);
			}
			throw (x);
		}
		byte[] encodedKey = getToken();
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[40], encodedKey);
		}
		return encodedKey;
	}

	/* METHOD HEADER
	 * This method returns a copy of the key label, or null if there is none.
	 */
	public byte[] getToken() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[74]);
		}
		//check can we can proceed with the private key
		if (true == isDestroyed()) 
		{
			IllegalStateException x = new IllegalStateException(strings[11]);
			if (debug != null) 
			{
				debug.exception(Debug.TYPE_PUBLIC, className, strings[45], x);
			}
			throw (x);
		}

		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[45], keyLabel);
		}
		if (keyLabel != null) {
			return ((byte[]) keyLabel.clone());
		} else {
			return null;
		}
	}

	/* METHOD HEADER
	 * This method will return the label identifying this key as a String
	 * if the key is of type 0. If this key is not of that type
	 * then an exception will be thrown.
	 */
	public java.lang.String getLabelString() throws InvalidKeyException {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[64]);
		}
		//check can we can proceed with the private key
		if (true == isDestroyed()) 
		{
			IllegalStateException x = new IllegalStateException(strings[11]);
			if (debug != null) 
			{	debug.exception(Debug.TYPE_PUBLIC, className, strings[35], x);
			}
			throw (x);
		}

		//what type of key is it
		if(this.getType() != 0)
		{
			InvalidKeyException ike = new InvalidKeyException(strings[69]);
			if (debug != null) 
			{	debug.exception(Debug.TYPE_PUBLIC, className, strings[35], ike
						);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[35]);
			}
			throw ike;
		}
		//get the token/label used for to record the key
		String label = new String(keyLabel, CharsetConverter.customCharset);
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[35], label);
		}
		return label;
	}

	/**
	 * This method will return a copy of the external token of the associated public key,
	 * or null if there is none.
	 */
	public byte[] getExternalKeyToken() {
		if (debug != null) {
			debug.entry(Debug.TYPE_PUBLIC, className, strings[29]);
		}
		//check can we can proceed with the private key
		if (true == isDestroyed()) 
		{
			IllegalStateException x = new IllegalStateException(strings[11]);
			if (debug != null) 
			{
				debug.exception(Debug.TYPE_PUBLIC, className, strings[49], x);
			}
			throw (x);
		}
		if (debug != null) {
			debug.exit(Debug.TYPE_PUBLIC, className, strings[49],
					externalKeyToken);
		}
		if (externalKeyToken != null) {
			return (byte[]) externalKeyToken.clone();
		} else {
			return null;
		}
	}

    /**
     * This method will return the type of RSA key this is.
     * @return the type of this key.
     * @exception
     *                This method will throw IllegalStateException if the key is destroyed.
     */
    public byte getType() {
        //check can we can proceed with the private key
        if (true == isDestroyed()) {
            IllegalStateException x = new IllegalStateException(strings[22]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[4], x);
            }
            throw (x);
        }
        //return the key type
        return keyAttribs.getKeyType();
    }

    /**
     * This method will return the usage of this RSA key.
     * @return the usage of this key.
     * @exception
     *                This method will throw IllegalStateException if the key is destroyed.
     */
    public byte getUsage() {
        //check can we can proceed with the private key
        if (true == isDestroyed()) {
            IllegalStateException x = new IllegalStateException(strings[11]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[1], x);
            }
            throw (x);
        }
        //return the key usage
        return keyAttribs.getKeyUsage();
    }

    /* METHOD HEADER
     * The following methods are required due to interface. None of them is supported.
     */
    @Override
    public BigInteger getModulus() throws UnsupportedOperationException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[61]);
            debug.text(Debug.TYPE_PUBLIC, className, strings[39], strings[70]);
        }
        throw new UnsupportedOperationException(strings[50]);
    }

    @Override
    public BigInteger getPrivateExponent() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[7]);
            debug.text(Debug.TYPE_PUBLIC, className, strings[15], strings[3]);
        }
        throw new UnsupportedOperationException(strings[17]);
    }

    @Override
    public BigInteger getPublicExponent() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[21]);
            debug.text(Debug.TYPE_PUBLIC, className, strings[54], strings[51]);
        }
        throw new UnsupportedOperationException(strings[23]);
    }

    @Override
    public BigInteger getPrimeP() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[14]);
            debug.text(Debug.TYPE_PUBLIC, className, strings[53], strings[65]);
        }
        throw new UnsupportedOperationException(strings[24]);
    }

    @Override
    public BigInteger getPrimeQ() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[28]);
            debug.text(Debug.TYPE_PUBLIC, className, strings[62], strings[59]);
        }
        throw new UnsupportedOperationException(strings[73]);
    }

    @Override
    public BigInteger getPrimeExponentP() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[31]);
            debug.text(Debug.TYPE_PUBLIC, className, strings[76], strings[6]);
        }
        throw new UnsupportedOperationException(strings[19]);
    }

    @Override
    public BigInteger getPrimeExponentQ() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[9]);
            debug.text(Debug.TYPE_PUBLIC, className, strings[52], strings[58]);
        }
        throw new UnsupportedOperationException(strings[8]);
    }

    @Override
    public BigInteger getCrtCoefficient() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[10]);
            debug.text(Debug.TYPE_PUBLIC, className, strings[75], strings[37]);
        }
        throw new UnsupportedOperationException(strings[38]);
    }

    /**
     * An encoded version of the KeyLabel 
     * @return String the encoded version of the keyLabel
     * @exception Throws IllegalStateException if the key has been destroyed
     */
    @Override
    public String toString() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[12]);
        }
        //check can we can proceed with the private key
        if (true == isDestroyed()) {
            IllegalStateException x = new IllegalStateException(strings[11]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[20], x);
            }
            throw (x);
        }

        String SunProviderToString;
        // Accommodate the security provider installed
        if (Security.getProvider(strings[5]) != null || Security.getProvider(strings[68]) != null) {
            SunProviderToString = new String(strings[66]);
        } else {
            SunProviderToString = new String(strings[67]);
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[20]);
        }
        String encoded = new Base64Encoder().encodeBuffer(keyLabel);
        return SunProviderToString + strings[47] + encoded + "\n";
    }

    /**
     * Parse the label for this key
     *
     */
    protected void parseKeyBits() throws IOException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[43]);
        }
        //check can we can proceed with the private key
        if (true == isDestroyed()) {
            IllegalStateException x = new IllegalStateException(strings[11]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[13], x);
            }
            throw (x);
        }
        try {
            DerValue val = new DerValue(key);
            keyLabel = val.getData().getOctetString();
            if (val.getData().available() != 0) {
                IOException e = new IOException(strings[27]);
                throw e;
            }
        } catch (Exception e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[13], e);
            }
            throw new IOException(e.getMessage());
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[13]);
        }
    }

    /**
     * This method will remove this entry from the PKDS.
     * <p>
     * An instance of this class represents a reference to a PKDS entry. To delete the entry
     * itself without merely destroying the reference, use this method.
     */
    public void deletePKDSEntry() throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[2]);
        }
        //check for key destruction
        if (true == isDestroyed()) {
            IllegalStateException x = new IllegalStateException(strings[11]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[55], x
                				);
            }
            throw (x);

        }
        //check for label type
        if(this.getType() != 0)
        {
        	InvalidKeyException ike = new InvalidKeyException(strings[56]);
			if (debug != null) 
			{	debug.exception(Debug.TYPE_PUBLIC, className, strings[55], ike
						);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[55]);
			}
			throw ike;
        }
        //get the label for the specific key
        byte[] token = this.getToken();
        
        // labels longer than 64 bytes are rejected
        if( token.length <= 64 )
			KeyPairUtils.deletePKDSLabel( token );
        else
        {	RuntimeException theEx = new RuntimeException(strings[18]);
			if (debug != null) 
			{
				debug.exception(Debug.TYPE_PUBLIC, className, strings[55], theEx);
				debug.exit(Debug.TYPE_PUBLIC, className, strings[55]);
			}
			throw theEx;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[55]);
        }
    }

    /** Destroying a key will write zeros into the key label and the external
     *  key token held by this instance and mark it as destroyed.
     *  The private key on the hardware itself is left untouched.
     *  The method may be called multiple times.
     *
     *  @exception DestroyFailedException Thrown if destroy operation fails.
     */
	@Override
	public void destroy() throws javax.security.auth.DestroyFailedException
	{
		if (debug != null) 
		{
			debug.entry(Debug.TYPE_PUBLIC, className, strings[36]);
		}
		if (null != keyLabel) 
		{
			for (int i = 0; i < keyLabel.length; i++) 
			{
				keyLabel[i] = (byte) 0;
			}
			keyLabel = null;
			if (debug != null) 
			{
				debug.text(Debug.TYPE_PUBLIC, className, strings[63],
						strings[32]);
			}
		}
		if (null != externalKeyToken) 
		{
			for (int i = 0; i < externalKeyToken.length; i++) 
			{
				externalKeyToken[i] = (byte) 0;
			}
			externalKeyToken = null;
			if (debug != null) 
			{
				debug.text(Debug.TYPE_PUBLIC, className, strings[63],
						strings[46]);
			}
		}
		hasBeenDestroyed = true;
		if (debug != null) 
		{
			debug.exit(Debug.TYPE_PUBLIC, className, strings[63]);
		}
	}

    /** Returns true if the destroy method was called on this
     *  object instance. Otherwise returns false.
     *
     *  @return true if this key instance was destroyed
     */
    @Override
    public boolean isDestroyed()
    {
    	if (debug != null) 
		{
			debug.exit(Debug.TYPE_PUBLIC, className, strings[63],
					"" + hasBeenDestroyed);
		}
		return hasBeenDestroyed;
    }

}
