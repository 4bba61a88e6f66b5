/*
 * Represents an RSA private key whose secret stays in hardware, so the object holds only a key
 * token or PKDS label, an optional external key token and the key's type and usage attributes. The
 * token-based constructors wrap the label in a DER SEQUENCE holding one OCTET STRING, store it as
 * the inherited key bytes and call encode(). parseKeyBits() reads that same layout back. The
 * constructor that takes PKCS#8 bytes parses a software key, has RSAKeyFactory build a hardware
 * key from it, and then adopts that key's token, attributes and key bytes. destroy() wipes the
 * token arrays and sets a flag, and most accessors check that flag first and throw
 * IllegalStateException once it is set.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.rsa.RSAUtil;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdRSA;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Security;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;

import javax.security.auth.DestroyFailedException;
import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

/**
 * RSA Private key class
 */
public final class RSAPrivateHWKey extends PrivateKeyInfo implements RSAPrivateCrtKey, Serializable
{                         
   
    /**
     * Set only by destroy() and never cleared. isDestroyed() reports it, and most accessors check
     * it before touching the token fields.
     */
    private boolean hasBeenDestroyed = false; //defaults to false and if destroy() is called, becomes true.
    /**
     * Token or PKDS label bytes. The constructors store a clone, so later changes to the caller's
     * array do not reach this key. destroy() zeroes the array and sets this field to null.
     */
    private byte[] keyLabel;
    /**
     * Stays null when no external token is supplied; getExternalKeyToken() then returns null.
     */
    private byte[] externalKeyToken = null;
    /**
     * A new attributes object is built from the caller's type and usage values, so this key never
     * shares the caller's instance. getType() and getUsage() read from it.
     */
    private RSAKeyHWAttributes keyAttribs = null;
    /**
     * PSS when the incoming algorithm OID is RSASSA-PSS, otherwise RSA. getParams() reads it, and
     * the PKCS#8 constructor passes it to RSAKeyFactory.
     */
    private RSAUtil.KeyType rsaPssKeyType = null;
    static final long serialVersionUID = 4391380867216055006L;

    /**
     * May be null, so every trace call below is guarded by a null check.
     */
    private static Debug debug = Debug.getInstance ("ibmjcecca"); // $NON-NLS-1$
    private static String className = "com.ibm.crypto.hdwrCCA.provider.RSAPrivateHWKey"; // $NON-NLS-1$

    /**
     * Creates a new RSAPrivateHWKey.  Calls should typically be made
     * to the KeyFactory instead.
     * 
     * @param keyToken  The PKDS label or encrypted key buffer (i.e. token)
     * @param attribs  The key attributes.
     * @throws InvalidKeyException .
     */
    @Deprecated
    public RSAPrivateHWKey(byte[] keyToken, RSAKeyHWAttributes attribs) throws InvalidKeyException
    {
        // Passes a new AlgIdRSA as the algorithm identifier and delegates all other work to the
        // three-argument constructor.
        this(new AlgIdRSA(), keyToken, attribs);
    }

    /**
     * Creates a new RSAPrivateHWKey.  Calls should typically be made
     * to the KeyFactory instead.
     *
     * @param algId - The algorithm identifier.
     * @param keyToken  The PKDS label or encrypted key buffer (i.e. token)
     * @param attribs  The key attributes.
     * @throws InvalidKeyException .
     */
    RSAPrivateHWKey(AlgorithmId algId, byte[] keyToken, RSAKeyHWAttributes attribs) throws InvalidKeyException
    {
        // keyToken and attribs must not be null, because clone() and getKeyType() are called on
        // them directly.
        keyLabel = keyToken.clone();
        keyAttribs = new RSAKeyHWAttributes(attribs.getKeyType(), attribs.getKeyUsage());
        // A null algId is treated as plain RSA.
        if (algId != null && algId.getOID().equals(AlgorithmId.RSAPSS_oid)) {
            rsaPssKeyType = RSAUtil.KeyType.PSS;
        } else {
            rsaPssKeyType = RSAUtil.KeyType.RSA;
        }
        // The inherited algid is always replaced with AlgIdRSA, even for PSS keys. After this
        // point the PSS distinction survives only in rsaPssKeyType.
        algid = new AlgIdRSA();

        try
        {
            // Builds SEQUENCE { OCTET STRING label }, the layout that parseKeyBits() expects. For
            // example, an 8-byte label encodes as 30 0A 04 08 followed by the 8 label bytes.
            DerValue[] value = new DerValue[1];
            value[0] = new DerValue(DerValue.tag_OctetString, keyLabel);
            DerOutputStream out = new DerOutputStream();
            out.putSequence(value);

            key = out.toByteArray();

            // Must run after key is assigned, because the inherited encode() builds the encoded
            // form from algid and key.
            encode();
        } 
        catch(IOException e)
        {
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "RSAPrivateHWKey", e); // $NON-NLS-1$
            // Only the message of the IOException is kept; the original exception is not attached
            // as the cause.
            throw new InvalidKeyException("could not DER encode: " + e.getMessage()); // $NON-NLS-1$
        }

        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "RSAPrivateHWKey"); // $NON-NLS-1$
    }

    RSAPrivateHWKey (byte[] keyToken, byte[] externalKeyToken, RSAKeyHWAttributes attribs) throws InvalidKeyException {
        // Same as the four-argument constructor, with a new AlgIdRSA as the algorithm identifier.
        this(new AlgIdRSA(), keyToken, externalKeyToken, attribs);
    }
    /**
     * Creates a new RSAPrivateHWKey.  Calls should typically be made
     * to the KeyFactory instead.
     * 
     * @param algId - The algorithm identifier.
     * @param keyToken  The PKDS label or encrypted key buffer (i.e. token)
     * @param externalKeyToken  The external key token, may be null.
     * @param attribs  The key attributes.
     * @throws InvalidKeyException .
     */
    RSAPrivateHWKey(AlgorithmId algId, byte[] keyToken,  byte[] externalKeyToken, RSAKeyHWAttributes attribs) throws InvalidKeyException
    {
        keyLabel = keyToken.clone();
        // The external token is optional; when it is present, a clone is stored so the caller's
        // array stays independent.
        if (externalKeyToken != null) {
            this.externalKeyToken = externalKeyToken.clone();
        }
        keyAttribs = new RSAKeyHWAttributes(attribs.getKeyType(), attribs.getKeyUsage());
        if (algId != null && algId.getOID().equals(AlgorithmId.RSAPSS_oid)) {
            rsaPssKeyType = RSAUtil.KeyType.PSS;
        } else {
            rsaPssKeyType = RSAUtil.KeyType.RSA;
        }
        algid = new AlgIdRSA();

        try
        {
            DerValue[] value = new DerValue[1];
            value[0] = new DerValue(DerValue.tag_OctetString, keyLabel);
            DerOutputStream out = new DerOutputStream();
            out.putSequence(value);

            key = out.toByteArray();

            encode();
        } 
        catch(IOException e)
        {
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "RSAPrivateHWKey", e); // $NON-NLS-1$
            throw new InvalidKeyException("could not DER encode: " + e.getMessage()); // $NON-NLS-1$
        }

        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "RSAPrivateHWKey"); // $NON-NLS-1$
    }

    /**
     * Constructor used to convert software based RSA key object to RSAPrivateHWKey.
     *
     * @param encoded   The Private Key in the PrivateKeyInfo format.
     * @throws InvalidKeyException  An invalid Private Key.
     */
    protected RSAPrivateHWKey(byte[] encoded) throws InvalidKeyException
    {
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "RSAPrivateHWKey", encoded); // $NON-NLS-1$

        try
        {
            RSAPrivateHWKeySpec rsaKeySpec = null;
            // Reads the PKCS#8 PrivateKeyInfo sequence: element 0 is the version, element 1 the
            // AlgorithmIdentifier and element 2 the OCTET STRING that wraps the RSA key.
            DerInputStream PKCS8InStream = new DerInputStream(encoded);
            DerValue[] PKCS8Sequence = PKCS8InStream.getSequence(encoded.length);

            // algorithm 
            algid = AlgorithmId.parse (PKCS8Sequence[1]);
            // The OID must be checked here, before algid is overwritten by AlgIdRSA on the next
            // statement.
            if (algid != null && algid.getOID().equals(AlgorithmId.RSAPSS_oid)) {
                rsaPssKeyType = RSAUtil.KeyType.PSS;
            } else {
                rsaPssKeyType = RSAUtil.KeyType.RSA;
            }
            algid = new AlgIdRSA();

            // The contents of the OCTET STRING are a second DER sequence that carries the RSA key
            // values.
            byte[] encodedPrivKey = PKCS8Sequence[2].getOctetString();
            DerInputStream encodedPrivKeyInStream = new DerInputStream(encodedPrivKey);

            DerValue[] privateKeySequence = encodedPrivKeyInStream.getSequence(encodedPrivKey.length);

            // Nine elements match the PKCS#1 RSAPrivateKey structure: version, modulus, public
            // exponent, private exponent, p, q, the two prime exponents and the CRT coefficient.
            // Index 0 (the version) is skipped below. A two-element sequence is read as modulus
            // and private exponent at indices 0 and 1.
            int valuesInRSAPrivCrtKeySeq = 9;
            int valuesInRSAPrivKeySeq = 2;

            RSAPrivateHWKey migKey = null;

            if (privateKeySequence.length == valuesInRSAPrivCrtKeySeq) {
                RSAPrivateCrtKeySpec spec = new RSAPrivateCrtKeySpec(privateKeySequence[1].getInteger(),//modulus
                        privateKeySequence[2].getInteger(),//public exponent
                        privateKeySequence[3].getInteger(),//private exponent
                        privateKeySequence[4].getInteger(),//p
                        privateKeySequence[5].getInteger(),//q
                        privateKeySequence[6].getInteger(),//p exponent
                        privateKeySequence[7].getInteger(),//q exponent
                        privateKeySequence[8].getInteger()//crt coefficient
                        );
                          
                RSAKeyFactory keyFactory = new RSAKeyFactory(rsaPssKeyType);
                // The factory result is cast to RSAPrivateHWKey. Any failure here, including a
                // ClassCastException, is caught by the general handler below.
                migKey = (RSAPrivateHWKey) keyFactory.engineGeneratePrivate(spec);
            } else if (privateKeySequence.length == valuesInRSAPrivKeySeq) {
                RSAPrivateKeySpec spec = new RSAPrivateKeySpec(privateKeySequence[0].getInteger(), //modulus
                        privateKeySequence[1].getInteger() //private exponent
                        );
                           
                RSAKeyFactory keyFactory = new RSAKeyFactory(rsaPssKeyType);
                migKey = (RSAPrivateHWKey) keyFactory.engineGeneratePrivate(spec);
            } else {
                // Any element count other than 9 or 2 is rejected.
                if(debug != null) debug.text(Debug.TYPE_PUBLIC, className, "RSAPrivateHWKey", "Bad RSA private key sequence length - " + privateKeySequence.length); // $NON-NLS-1$ // $NON-NLS-2$
                throw new InvalidKeyException("Bad RSA private key encoding"); // $NON-NLS-1$
            }
                    
            // This object adopts the generated key's token, external token, attributes and key
            // bytes, while rsaPssKeyType keeps the value derived from the parsed OID.
            keyLabel = migKey.getToken();
            externalKeyToken = migKey.getExternalKeyToken();
            keyAttribs = new RSAKeyHWAttributes(migKey.getType(),migKey.getUsage());
            key = migKey.getKeyBytes();
	}
	catch(IOException ioex)
	{
		if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "RSAPrivateHWKey", ioex); // $NON-NLS-1$
		// DER parsing failures are reported as a bad encoding, without the original exception
		// attached.
		throw new InvalidKeyException("Bad RSA private key encoding"); // $NON-NLS-1$
	}
	catch(Exception ex) {
	    if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, "RSAPrivateHWKey", ex); // $NON-NLS-1$
            }
	    // Every other exception lands here, including the InvalidKeyException thrown by the length
	    // check inside the try block; it is rewrapped with that exception kept as the cause.
	    throw new InvalidKeyException("Internal error converting RSA software private key to IBMJCECCA",ex); // $NON-NLS-1$	    
	}

        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "RSAPrivateHWKey"); // $NON-NLS-1$
    }

    /**
     * Returns the format name for the hardware based RSA Private Key.
     * @return  String
     */
    @Override
    public String getFormat()
    {
        String result = null;
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "getFormat"); // $NON-NLS-1$
        // Like the other checks in this class, this throws IllegalStateException after destroy();
        // the trace calls only log the exception before it is thrown.
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException("destroy() has been called in this key object.");
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "getFormat", ise); // $NON-NLS-1$
            throw ise;
        }

        // The format name follows the stored key type. Any type other than PKDS, 1 or 2 yields
        // "UNKNOWN".
        switch (getType()) {
            case KeyHWAttributeValues.PKDS:
                result = "PKDSLabel"; // $NON-NLS-1$
                break;
            case 1: // RETAIN
                result = "RETAIN"; // $NON-NLS-1$
                break;
            case 2: // ICSF token
                result = "ICSFToken"; // $NON-NLS-1$
                break;
            default:
                result = "UNKNOWN"; // $NON-NLS-1$
        }
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "getFormat", result); // $NON-NLS-1$
        return result;
    }

    /**
     * Returns the hardware specific key.
     * @return  byte[], a copy of the key token or PKDS label
     */
    @Override
    public byte[] getEncoded()
    {
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "getEncoded"); // $NON-NLS-1$
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException("destroy() has been called in this key object.");
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "getEncoded", ise); // $NON-NLS-1$
            throw ise;
        }
        
        // Returns a copy of the raw token or label, not the DER-encoded PrivateKeyInfo, so the
        // meaning of the bytes depends on getFormat().
        byte[] result = getToken();
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "getEncoded", result); // $NON-NLS-1$
        return result;
    }

    public byte[] getToken() 
    {
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "getLabel"); // $NON-NLS-1$
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException("destroy() has been called in this key object.");
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "getLabel", ise); // $NON-NLS-1$
            throw ise;
        }
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "getLabel", keyLabel); // $NON-NLS-1$
        
        // A fresh clone is returned on each call, so callers cannot alter the stored label through
        // the result.
        if (keyLabel != null){
            return keyLabel.clone();
        }else{
            return null;
        }

    }

    /**
     * Returns the String representation of the PKDS label of the key.
     * @return String
     * @throws InvalidKeyException .
     */
    public String getLabelString() throws InvalidKeyException
    {
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "getLabelString"); // $NON-NLS-1$
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException("destroy() has been called in this key object.");
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "getLabelString", ise); // $NON-NLS-1$
            throw ise;
        }
        // Only PKDS keys have a label that can be returned as a string; every other type is
        // rejected.
        if (getType() != KeyHWAttributeValues.PKDS) {
            InvalidKeyException ike;
            ike = new InvalidKeyException("Key must be of type KeyHWAttributeValues.PKDS."); // $NON-NLS-1$
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, "getLabelString", ike); // $NON-NLS-1$
                debug.exit(Debug.TYPE_PUBLIC, className, "getLabelString"); // $NON-NLS-1$
            }
            throw ike;
        }

        // ISO-8859-1 maps each byte to exactly one char, so every byte sequence converts. A
        // 64-byte label becomes a 64-character string.
        String returnLabel = new String(keyLabel, PlatformUtilities.CHARSET_ISO_8859_1);

        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "getLabelString", returnLabel); // $NON-NLS-1$
        return returnLabel;
    }

public byte[] getExternalKeyToken()
	    {
	        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "getExternalKeyToken"); // $NON-NLS-1$
	        if (true == isDestroyed()) {
	            IllegalStateException ise = new IllegalStateException("destroy() has been called in this key object.");
	            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "getExternalKeyToken", ise); // $NON-NLS-1$
	            throw ise;
	        }
	        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "getExternalKeyToken", externalKeyToken); // $NON-NLS-1$
	        
	        // A clone is returned when a token is present; null is returned when none was
	        // supplied.
	        if (externalKeyToken != null){
	            return externalKeyToken.clone();
	        }else{
	            return null;
	        }

	    }
    public byte getType()
    {
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException("destroy() has been called in this key object.");
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "getType", ise); // $NON-NLS-1$
            throw ise;
        }
        // Many methods call this after their own destroyed check, so the check here also guards
        // callers that skip theirs.
        return keyAttribs.getKeyType();
    }

    public byte getUsage()
    {
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException("destroy() has been called in this key object.");
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "getUsage", ise); // $NON-NLS-1$
            throw ise;
        }
        return keyAttribs.getKeyUsage();
    }
    
    // Overriding security.RSAPrivateKey Function
    @Override
    public BigInteger getModulus() throws UnsupportedOperationException
    {
        if(debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, "getModulus"); // $NON-NLS-1$
            debug.text(Debug.TYPE_PUBLIC, className, "getModulus", "Function getModulus has no meaning in hardware"); // $NON-NLS-1$
        }
        // The modulus and the other CRT getters below always throw, because the key values exist
        // only inside the hardware token. Code that handles this key as an ordinary
        // RSAPrivateCrtKey must not request the numbers.
        throw new UnsupportedOperationException("Hardware error, function getModulus has no meaning in hardware"); // $NON-NLS-1$
    }


    // Overriding security.RSAPrivateKey Function
    @Override
    public BigInteger getPrivateExponent()
    {
        if(debug != null) 
        {
            debug.entry(Debug.TYPE_PUBLIC, className, "getPrivateExponent"); // $NON-NLS-1$
            debug.text(Debug.TYPE_PUBLIC, className, "getPrivateExponent", "Function getPrivateExponent has no meaning in hardware"); // $NON-NLS-1$
        }
        throw new UnsupportedOperationException("Hardware error, function getPrivateExponent has no meaning in hardware"); // $NON-NLS-1$
    }


    // Overriding security.interfaces.RSAPrivateCrtKey Function
    @Override
    public BigInteger getPublicExponent()
    {
        if(debug != null) 
        {
            debug.entry(Debug.TYPE_PUBLIC, className, "getPublicExponent"); // $NON-NLS-1$
            debug.text(Debug.TYPE_PUBLIC, className, "getPublicExponent", "Function getPublicExponent has no meaning in hardware"); // $NON-NLS-1$
        }
        throw new UnsupportedOperationException("Hardware error, function getPublicExponent has no meaning in hardware"); // $NON-NLS-1$
    }


    // Overriding security.interfaces.RSAPrivateCrtKey Function
    @Override
    public BigInteger getPrimeP() 
    {
        if(debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, "getPrimeP"); // $NON-NLS-1$
            debug.text(Debug.TYPE_PUBLIC, className, "getPrimeP", "Function getPrimeP has no meaning in hardware"); // $NON-NLS-1$
        }
        throw new UnsupportedOperationException("Hardware error, function getPrimeP has no meaning in hardware"); // $NON-NLS-1$
    }


    // Overriding security.interfaces.RSAPrivateCrtKey Function
    @Override
    public BigInteger getPrimeQ() 
    {
        if(debug != null)
        {
            debug.entry(Debug.TYPE_PUBLIC, className, "getPrimeQ"); // $NON-NLS-1$
            debug.text(Debug.TYPE_PUBLIC, className, "getPrimeQ", "function getPrimeQ has no meaning in hardware"); // $NON-NLS-1$
        }
        throw new UnsupportedOperationException("Hardware error, function getPrimeQ has no meaning in hardware"); // $NON-NLS-1$
    }


    // Overriding security.interfaces.RSAPrivateCrtKey Function
    @Override
    public BigInteger getPrimeExponentP() 
    {
        if(debug != null) 
        {
            debug.entry(Debug.TYPE_PUBLIC, className, "getPrimeExponentP"); // $NON-NLS-1$
            debug.text(Debug.TYPE_PUBLIC, className, "getPrimeExponentP", "function getPrimeExponentP has no meaning in hardware"); // $NON-NLS-1$
        }
        throw new UnsupportedOperationException("Hardware error, function getPrimeExponentP has no meaning in hardware"); // $NON-NLS-1$
    }


    // Overriding security.interfaces.RSAPrivateCrtKey Function
    @Override
    public BigInteger getPrimeExponentQ()
    {
        if(debug != null) 
        {
            debug.entry(Debug.TYPE_PUBLIC, className, "getPrimeExponentQ"); // $NON-NLS-1$
            debug.text(Debug.TYPE_PUBLIC, className, "getPrimeExponentQ", "function getPrimeExponentQ has no meaning in hardware"); // $NON-NLS-1$
        }
        throw new UnsupportedOperationException("Hardware error, function getPrimeExponentQ has no meaning in hardware"); // $NON-NLS-1$
    }


    // Overriding security.interfaces.RSAPrivateCrtKey Function
    @Override
    public BigInteger getCrtCoefficient() 
    {
        if(debug != null) 
        {
            debug.entry(Debug.TYPE_PUBLIC, className, "getCrtCoefficient"); // $NON-NLS-1$
            debug.text(Debug.TYPE_PUBLIC, className, "getCrtCoefficient", "function getCrtCoefficient has no meaning in hardware"); // $NON-NLS-1$
        }
        throw new UnsupportedOperationException("Hardware error, function getCrtCoefficient has no meaning in hardware"); // $NON-NLS-1$
    }

    /**
     * Returns a String representation of the hardware private key.
     * @return String
     */
    @Override
    public String toString() 
    {
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "toString"); // $NON-NLS-1$
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException("destroy() has been called in this key object.");
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "toString", ise); // $NON-NLS-1$
            throw ise;
        }
        String prov = null;
        // The prefix is "IBMJCA4758" only when neither the IBMJCECCA nor the IBMJCE4758 provider
        // is registered; otherwise it is "IBMJCECCA".
        if(Security.getProvider("IBMJCECCA") == null && Security.getProvider("IBMJCE4758") == null){ // $NON-NLS-1$ // $NON-NLS-2$
            prov = new String("IBMJCA4758");
        }
        else{
            prov = new String("IBMJCECCA"); // $NON-NLS-1$
        }
        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "toString"); // $NON-NLS-1$
        HexDumpEncoder encoder = new HexDumpEncoder();
        // The label is shown as a hex dump because it may hold non-printable token bytes. This
        // fails if keyLabel is null, but a destroyed key has already been rejected above.
        String hexStringKeyLabel = encoder.encodeBuffer(keyLabel);
        return prov + " RSA Private Key:\n" + hexStringKeyLabel + "\n"; // $NON-NLS-1$ // $NON-NLS-2$
    }
    
    @Override
    public AlgorithmParameterSpec getParams() {
        // PSS keys report the default PSS parameters; plain RSA keys report none. No destroyed
        // check is done here.
        if (rsaPssKeyType == RSAUtil.KeyType.PSS) {
            return PSSParameterSpec.DEFAULT;
        }
        return null;
    }
    
    /**
     * Derive the fields in a RSAPrivateHWKey after the encoded bytes have
     * been DER encoded and assigned.
     * @throws IOException .
     */
    protected void parseKeyBits() throws IOException
    {
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "parseKeyBits"); // $NON-NLS-1$
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException("destroy() has been called in this key object.");
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "parseKeyBits", ise); // $NON-NLS-1$
            throw ise;
        }

        try
        {
            // Reads back the SEQUENCE { OCTET STRING } layout written by the token constructors.
            // Any bytes left in the sequence after the label are rejected as an overrun.
            DerValue in = new DerValue(key);
            keyLabel = in.getData().getOctetString();
            if (in.getData().available() != 0) {
                throw new IOException("Invalid RSAPrivateHWKey encoding, data overrun");
            }
        }
        catch(Exception e)
        {
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "parseKeyBits", e); // $NON-NLS-1$
            // Every failure is reported as an IOException that carries only the message text.
            throw new IOException(e.getMessage());
        }

        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "parseKeyBits"); // $NON-NLS-1$
    }

    /**
     * Delete a PKDS key object.
     * 
     * @exception InvalidKeyException on error.
     */
    public void deletePKDSEntry() throws InvalidKeyException {
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "deletePKDSEntry"); // $NON-NLS-1$
        if (true == isDestroyed()) {
            IllegalStateException ise = new IllegalStateException("destroy() has been called in this key object.");
            if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, "deletePKDSEntry", ise); // $NON-NLS-1$
            throw ise;
        }
        // Only PKDS keys can be deleted from the PKDS; any other type fails with
        // InvalidKeyException.
        if (getType() != KeyHWAttributeValues.PKDS) {
            InvalidKeyException newException
                = new InvalidKeyException("Error attempting to delete non-PKDS key from PKDS"); // $NON-NLS-1$
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                        "deletePKDSEntry", newException); // $NON-NLS-1$
                debug.exit(Debug.TYPE_PUBLIC, className,
                        "deletePKDSEntry"); // $NON-NLS-1$
            }
            throw newException;
        }

        byte[] pkdsLabel = getToken();
        // Labels longer than 64 bytes are rejected before KeyPairUtils is called. For example, a
        // 65-byte label throws a RuntimeException, while a 64-byte label passes.
        if (pkdsLabel.length > 64) {
            RuntimeException newException
                = new RuntimeException("Invalid label length for PKDS key object"); // $NON-NLS-1$
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                        "deletePKDSEntry", newException); // $NON-NLS-1$
                debug.exit(Debug.TYPE_PUBLIC, className,
                        "deletePKDSEntry"); // $NON-NLS-1$
            }
            throw newException;
        }
        // The PKDS entry is removed, but this object is not destroyed and still holds its label.
        KeyPairUtils.deletePKDSEntry(pkdsLabel);
        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "deletePKDSEntry"); // $NON-NLS-1$

    }

    //method contained in the javax.security.auth.Destroyable interface
    @Override
    public void destroy() throws DestroyFailedException {
        // Does not check isDestroyed(), so it can be called more than once. The null checks turn a
        // repeated call into a no-op apart from setting the flag again.
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "destroy"); // $NON-NLS-1$
        //zero out the keyLabel and set the reference to null to accomplish an internal wipe.
        if (null != keyLabel){
            // The array is zeroed in place before the reference is dropped. Clones handed out
            // earlier by getToken() are not affected.
            for (int idx = 0; idx < keyLabel.length; idx++){
                keyLabel[idx] = (byte)0;
            }
            keyLabel = null;
            if(debug != null) debug.text(Debug.TYPE_PUBLIC, className, "destroy", "keyLabel has been zeroed out and set to null."); // $NON-NLS-1$ // $NON-NLS-2$
        }
        
    //zero out the externalKeyToken and set the reference to null to accomplish an internal wipe.
      if (null != externalKeyToken){
            // The external token is wiped in the same way, but only when one was stored.
            for (int idx = 0; idx < externalKeyToken.length; idx++){
               externalKeyToken[idx] = (byte)0;
            }
            externalKeyToken = null;
            if(debug != null) debug.text(Debug.TYPE_PUBLIC, className, "destroy", "externalKeyToken has been zeroed out and set to null."); // $NON-NLS-1$ // $NON-NLS-2$
          }

        // From here on, the guarded accessors, toString() and deletePKDSEntry() throw
        // IllegalStateException.
        hasBeenDestroyed = true;
        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "destroy"); // $NON-NLS-1$
    }

    //method contained in the javax.security.auth.Destroyable interface.
    @Override
    public boolean isDestroyed() {
        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "destroy", ""+hasBeenDestroyed); // $NON-NLS-1$ // $NON-NLS-2$
        // Apart from the trace call, reading the flag has no side effects, so the guarded methods
        // can call this freely.
        return hasBeenDestroyed;
    }
}
