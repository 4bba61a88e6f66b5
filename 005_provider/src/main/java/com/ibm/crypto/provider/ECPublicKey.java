package com.ibm.crypto.provider;

import com.ibm.security.x509.AlgorithmId;
import com.ibm.security.x509.X509Key;

import java.io.IOException;
import java.io.Serializable;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.interfaces.ECKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.InvalidParameterSpecException;

final public class ECPublicKey extends X509Key implements java.security.interfaces.ECPublicKey, ECKey, Serializable 
{
	private static final String[] decodedStrings;

	// Strings are stored masked and unmasked when the class is loaded
	static {
	    String[] dStrs = new String[3];
	    dStrs[0] = unmask("");
	    dStrs[1] = unmask("");
	    dStrs[2] = unmask("");
	    
	    decodedStrings = dStrs;
	}
	
    static final long serialVersionUID = -6195576206652962694L;

    /**
     * The public point w on the curve.
     */
    private ECPoint w;

    /**
     * Parameters for the public key
     */
    private ECParameterSpec params;

    /**
     * Reverse the XOR mask applied to a stored string.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 26;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 72;
                    break;
                default:
                    mask = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Construct a new ECPublicKey from its X.509 encoding.
     * 
     * @param encoded
     *            The encoding of the public key
     */
    public ECPublicKey(byte[] encoded) throws InvalidKeyException {
        decode(encoded);
    }

    /**
     * Construct a new ECPublicKey from point and parameters.
     * 
     * @param w
     *            The point
     * @param params
     *            The parameters
     */
    public ECPublicKey(ECPoint w, ECParameterSpec params) throws InvalidKeyException, InvalidParameterSpecException {
        this.w = w;
        this.params = ECUtils.getPrimeParameterSpec(params);

        // Set the algorithm identifier
        AlgorithmParameters algParams = ECParameters.toAlgorithmParameters(params);
        this.algid = new AlgorithmId(AlgorithmId.EC_oid, algParams);

        // Set the key
        this.key = ECParameters.encodePoint(w, this.params.getCurve());
    }

    /**
     * Parse the raw key bits
     * 
     * @throws InvalidKeyException
     */
    protected void parseKeyBits() throws InvalidKeyException 
    {
        try 
        {
            // Get the parameters
            AlgorithmParameters algParams = algid.getAlgParameters();
            if (algParams == null) {
                throw new InvalidKeyException(decodedStrings[2]);
            }
            // Set the parameter specification
            params = ECUtils.getPrimeParameterSpec(algParams.getParameterSpec(ECParameterSpec.class));
            // Set the public point field value
            w = ECParameters.decodePoint(key, params.getCurve());
        } catch (IOException e) {
            InvalidKeyException ike = new InvalidKeyException(decodedStrings[0], e);
            throw ike;
        } catch (InvalidParameterSpecException e) {
            InvalidKeyException ike = new InvalidKeyException(decodedStrings[1], e);
            throw ike;
        }
    }

    /**
     * Return the public value.
     * 
     * @return The public value
     */
    @Override
    public ECPoint getW() {
        return w;
    }

    /**
     * Return the parameters.
     * 
     * @return The parameters.
     */
    @Override
    public ECParameterSpec getParams() {
        return params;
    }
}
