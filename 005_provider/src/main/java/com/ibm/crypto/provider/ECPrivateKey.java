package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.ObjectIdentifier;
import com.ibm.security.x509.AlgorithmId;

import ibm.security.internal.spec.RFC5915ECPrivateKeyEncodedKeySpec;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.interfaces.ECKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.security.auth.DestroyFailedException;

final public class ECPrivateKey extends PrivateKeyInfo implements java.security.interfaces.ECPrivateKey, ECKey, Serializable 
{
	private static final String[] decodedStrings;

	// Strings are stored masked and unmasked when the class is loaded
	static {
	    String[] dStrs = new String[8];
	    dStrs[0] = unmask("");
	    dStrs[1] = unmask("");
	    dStrs[2] = unmask("");
	    dStrs[3] = unmask("");
	    dStrs[4] = unmask("");
	    dStrs[5] = unmask("");
	    dStrs[6] = unmask("");
	    dStrs[7] = unmask("");
	    
	    decodedStrings = dStrs;
	}

	private static final boolean debugPublicKeyBytes = false;
    static final long serialVersionUID = -6195576206652962695L;

    /** The private key value. */
    private BigInteger s;

    /**
     * The cached value of parameters
     */
    private ECParameterSpec params;

    /**
     * The cached value of the public key
     */
    private ECPublicKey publicKey = null;

    /**
     * The cached value of public key bytes
     */
    private byte[] publicKeyBytes = null;

    /**
     * Reverse the XOR mask applied to a stored string.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 98;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 24;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Construct a new ECPrivateKey from its encoding.
     * 
     * @param encoded
     *            The encoding of the private key.
     */
    public ECPrivateKey(byte[] encoded) throws InvalidKeyException {
        try {
            // Decode the ASN1 encoding
            decode(encoded);

            syncEncodedForm();
        } catch (IOException e) {
            throw new InvalidKeyException(e);
        }
    }

    /**
     * Construct an ECPrivate with a private value and parameters.
     * 
     * @param value
     *            The private key value
     * @param params
     *            The elliptic curve domain parameters
     */
    public ECPrivateKey(BigInteger value, ECParameterSpec params) throws InvalidKeyException, InvalidParameterSpecException {
        this(value, params, null);
    }

    /**
     * Construct an ECPrivate with a private value and parameters.
     * 
     * @param value
     *            The private key value
     * @param params
     *            The elliptic curve domain parameters
     * @param publicKey
     *            The public key value
     */
    public ECPrivateKey(BigInteger value, ECParameterSpec params, ECPublicKey publicKey) throws InvalidKeyException, InvalidParameterSpecException {
        this.s = value;
        this.params = params;
        this.publicKey = publicKey;

        // Derive the public key if it was not provided
        if (this.publicKey == null) {
            try {
                this.publicKey = derivePublicKey(value, params);
            } catch (Exception e) {
            }
        }

        // Set the algorithm identifier
        AlgorithmParameters algParams = ECParameters.toAlgorithmParameters(params);
        this.algid = new AlgorithmId(AlgorithmId.EC_oid, algParams);

        // Set the key bits
        try {
            // Encode the private value
            byte[] svalue = ECParameters.stripLeadingZeros(value.toByteArray());
            // Grab the OID for the algorithm id
            ECNamedCurve nc = ECParameters.getNamedCurve(params);
            ObjectIdentifier oid = (nc != null) ? ECNamedCurve.getOIDFromName(nc.getName()) : null;
            // Grab the public key
            byte[] pvalue = (this.publicKey != null) ? ECParameters.encodePoint(this.publicKey.getW(), this.publicKey.getParams().getCurve()) : null;
            this.key = new com.ibm.security.rfc5915.ECPrivateKey(svalue, oid, pvalue).getEncoded();
        } catch (IOException e) {
            throw new InvalidKeyException(e);
        }
    }

    /**
     * Construct a new instance of this type from the encoded byte array.
     */
    public ECPrivateKey(RFC5915ECPrivateKeyEncodedKeySpec encodedKeySpec) throws InvalidKeyException {
        try {
            // Decode the key bits
            com.ibm.security.rfc5915.ECPrivateKey skp = new com.ibm.security.rfc5915.ECPrivateKey(encodedKeySpec.getEncoded());
            // Set the key
            this.key = encodedKeySpec.getEncoded();
            this.s = new BigInteger(1, skp.getKeyBytes());
            // Get the named curve from the OID
            ObjectIdentifier nc = skp.getNamedCurve();
            if (nc == null) {
                throw new InvalidKeyException(decodedStrings[4]);
            }
            this.params = ECNamedCurve.getParameterSpecFromOID(nc);
            // Cache the public key bytes
            this.publicKeyBytes = skp.getPublicKeyBytes();
            // Set the algorithm identifier
            this.algid = new AlgorithmId(AlgorithmId.EC_oid, ECParameters.toAlgorithmParameters(params));
            
            syncEncodedForm();
        } catch (IOException e) {
            throw new InvalidKeyException(e);
        } catch (InvalidParameterSpecException e) {
            throw new InvalidKeyException(e);
        }
    }

    /**
     * Parse the raw key bits
     * 
     * @throws IOException
     */
    protected void parseKeyBits() throws IOException {
        try {
            // Get the parameters
            AlgorithmParameters algParams = algid.getAlgParameters();
            if (algParams == null) {
                throw new IOException(decodedStrings[7]);
            }
            // Set the parameter specification
            params = ECUtils.getPrimeParameterSpec(algParams.getParameterSpec(ECParameterSpec.class));
            // Decode the key
            com.ibm.security.rfc5915.ECPrivateKey skp = new com.ibm.security.rfc5915.ECPrivateKey(key);
            // Set the private key field value
            s = new BigInteger(1, skp.getKeyBytes());
            // Cache the public key bytes
            publicKeyBytes = skp.getPublicKeyBytes();
        } catch (IOException e) {
            IOException ee = new IOException(decodedStrings[6]);
            throw ee;
        } catch (InvalidParameterSpecException e) {
            IOException ee = new IOException(decodedStrings[5]);
            throw ee;
        }
    }

    /**
     * Return the private key field.
     * 
     * @return s The private key field
     */
    @Override
    public BigInteger getS() {
        return s;
    }

    @Override
    public ECParameterSpec getParams() {
        return params;
    }

    public ECPublicKey getPublicKey() {
        try {
            if (publicKey == null) {
                // Decode the public key bytes, if they exist
                if (publicKeyBytes != null) {
                    try {
                        ECPoint point = ECParameters.decodePoint(publicKeyBytes, params.getCurve());
                        publicKey = new ECPublicKey(point, params);
                    } catch (Exception e) { /* unable to decode public key bytes */
                    }
                }

                // Try to derive a public key from the private key
                if (publicKey == null) {
                    try {
                        publicKey = derivePublicKey(s, params);
                    } catch (Exception e) {
                    }
                }

                if (publicKey == null) {
                    throw new RuntimeException(decodedStrings[0]);
                }
            }
        } catch (Exception e) {
            throw e;
        }

        return publicKey;
    }

    /**
     * Return the encoded form of the key in the named format.
     * 
     * @param encodedFormat
     *            The name of the encoding format
     * 
     * @return The key encoding.
     */
    public byte[] getEncoded(String encodedFormat) 
    {
      try {
	    	  if (encodedFormat.equals(decodedStrings[3])) {
	    	    return getEncoded();
	    	  }

	    	  if (encodedFormat.equals(decodedStrings[1])) {
	    	    return key;
	    	  }
      } catch (RuntimeException rte) {
    	  throw rte;
      }

      throw new InvalidParameterException(decodedStrings[2] + encodedFormat);
    }

    private static ECPublicKey derivePublicKey(BigInteger s, ECParameterSpec params) throws InvalidKeyException, InvalidParameterSpecException {
        PrimeCurve curve = ECUtils.getPrimeCurve(params.getCurve());
        PrimeField field = (PrimeField) curve.getField();
        // Multiply the point by the private key
        ECPoint p = curve.multiply(field.bigIntegerTointernal(s), curve.toEllipticPoint(params.getGenerator())).getAffine();
        // Return the public key
        return new ECPublicKey(p, params);
    }

    /**
     * Does nothing; this key is not destroyed.
     * 
     * @throws DestroyFailedException
     */
    @Override
    public void destroy()
    
            throws DestroyFailedException {
    }

    /**
     * Determines if this key has been destroyed.
     * 
     * @return always <code>false</code>
     */
    @Override
    public boolean isDestroyed() {
        return false;
    }

    /**
     * Ensure the publicKeyBytes match the publicKey and the key[] field matches
     * the private key, the public key bytes and the algorithm of the instance.
     */
    private void syncEncodedForm() {
        try {
            // If we have no publicKeyBytes, just return
            if (publicKeyBytes == null) {
                return;
            }
            try {
                // Decode the public key bytes
                ECPoint p1 = ECParameters.decodePoint(publicKeyBytes, params.getCurve());
                // Cache the public key
                if (publicKey == null) {
                    publicKey = new ECPublicKey(p1, params);
                }
            } catch (Exception e1) { /* problem decoding the publicKeyBytes, use the publicKey to generate it */
                // If we don't have a valid public key, generate it from the private key
                if (publicKey == null) {
                    publicKey = derivePublicKey(s, params);
                }
                // If the public key bytes don't match the generated public key bytes
                // then just return.
                if (Arrays.equals(publicKeyBytes, publicKey.getEncoded())) {
                    // Regenerate the public key bytes using the native encoding
                    publicKeyBytes = ECParameters.encodePoint(publicKey.getW(), publicKey.getParams().getCurve());
                    // Regenerate the encoded internal representation
                    com.ibm.security.rfc5915.ECPrivateKey skp = new com.ibm.security.rfc5915.ECPrivateKey(key);
                    this.key = new com.ibm.security.rfc5915.ECPrivateKey(skp.getKeyBytes(), skp.getNamedCurve(), publicKeyBytes).getEncoded();
                }
            }
        } catch (Exception e2) { // Never fail because of validation
        }
    }
}
