package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.interfaces.DSAParams;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * This class generates key pair for the DSA algorithm.
 * Refer to the {@link
 * java.security.KeyPairGeneratorSpi} class for more details on the methods
 * available in this class.
 */


public class DSAKeyPairGenerator extends KeyPairGenerator
implements java.security.interfaces.DSAKeyPairGenerator {

    /**
     * Default constructor.
     */
    public DSAKeyPairGenerator()
    {
        super(strings[3]);
	initialize(keySize, null);
    }

    /**
     * @param params the parameters to use
     * @param random entropy source to seed the DSA generation
     *
     */
public void initialize
    (java.security.spec.AlgorithmParameterSpec params, SecureRandom random) 
    throws InvalidAlgorithmParameterException {

		this.params = (DSAParameterSpec)params;
		this.random = random;
}

    /**
     * @param modLen the modulus length to use
     * @param random entropy source to seed the DSA generation
     */
    public void initialize(int modLen, SecureRandom random) {

	// modlen should be between 512 and 2048 bits
	// and must be a multiple of 64
	if (modLen < 512 || modLen > 2048 || modLen %64 !=0)
	    throw new InvalidParameterException(
					strings[2]);

	this.keySize = modLen;
	this.random = random;
	//reinit the derived parameters with the new key size
	this.params = null;
    }

    /**
     * @param modLen the modulus length to use
     * @param defaultParams true to clear the parameters, false to load the
     *        default ones for the modulus length
     * @param random entropy source to be seeded for the DSA generation
     */
    public void initialize(int modLen, boolean defaultParams, SecureRandom random) {

	// modlen should be between 512 and 2048 bits
	// and must be a multiple of 64
	if (modLen < 512 || modLen > 2048 || modLen %64 !=0)
	    throw new InvalidParameterException(strings[2]);

	this.keySize = modLen;
	this.random = random;
	if (defaultParams) this.params = null;
	else {
	    loadDefaultParams();
	    if (this.params == null)
	        throw new InvalidParameterException(strings[1]);
	}
    }

    /**
     * @param params the DSA parameters to use
     * @param random entropy source to be seeded for the DSA generation
     */
    public void initialize(DSAParams params, SecureRandom random) {

	if (params == null) throw new InvalidParameterException(
							strings[4]);
	DSAParameterSpec p = 
	      new DSAParameterSpec(params.getP(),params.getQ(),params.getG());
	int modLen = params.getP().bitLength();
	// modlen should be between 512 and 2048 bits
	// and must be a multiple of 64
	if (modLen < 512 || modLen > 2048 || modLen %64 !=0)
	    throw new InvalidParameterException(
					strings[2]);

	this.keySize = modLen;
	this.params = p;
	this.random = random;
    }
    /**
     * generate a random private value reduced modulo q
     */
  private BigInteger generateK()
    {
    BigInteger q = params.getQ();
    // draw 64 extra bits so the reduction into [1, q-1] is close to uniform
    byte[] seed = new byte[(q.bitLength() + 64 + 7) / 8];
    random.nextBytes(seed);
    return (new BigInteger(1, seed)).mod(q.subtract(BigInteger.ONE)).add(BigInteger.ONE);
}

    /**
     * compute Y for a given X
     */
    private BigInteger computeY(BigInteger x) {
	return params.getG().modPow(x,params.getP());
  }
    /**
     * Generates a DSA <code>KeyPair</code>.
     */
public KeyPair generateKeyPair() {
	if (params == null)
	    loadDefaultParams();
	if (random == null) {
	    try {
		random = SecureRandom.getInstance(strings[0]);
	    } catch (NoSuchAlgorithmException ignore) {
		random = new SecureRandom();
	    }
	}
	BigInteger x = generateK();
	DSAPrivateKey priv = null;
	try {
	    priv = new DSAPrivateKey(x,params.getP(),params.getQ(),params.getG());
	} catch (Exception e) {
	    // the private key stays null on failure
	}

	BigInteger y = computeY(x);
	DSAPublicKey pub = null;
	try {
	    pub = new DSAPublicKey(y,params.getP(),params.getQ(),params.getG());
	} catch (Exception e) {
	    // the public key stays null on failure
	}
	return new KeyPair(pub, priv);

      }
// loads the default params associated with a keysize
// or generates new params of a particular size
    private void loadDefaultParams() {
	switch (keySize) {
	case 512:
	    params = new DSAParameterSpec(
		    DSAParameterGenerator.defaultValueD, 
		    DSAParameterGenerator.defaultValueE,
		    DSAParameterGenerator.defaultValueF);
	    break;
	case 768:
	    params = new DSAParameterSpec(
		    DSAParameterGenerator.defaultValueG, 
		    DSAParameterGenerator.defaultValueH,
		    DSAParameterGenerator.defaultValueI);
	    break;
	case 1024:
	    params = new DSAParameterSpec(
		    DSAParameterGenerator.defaultValueJ, 
		    DSAParameterGenerator.defaultValueK,
		    DSAParameterGenerator.defaultValueL);
	    break;
	case 2048: 
	    params = new DSAParameterSpec(
		    DSAParameterGenerator.defaultValueM, 
		    DSAParameterGenerator.defaultValueN,
		    DSAParameterGenerator.defaultValueO);
	    break;
	default:
		AlgorithmParameterGenerator apg = null;
		try {
		    apg = java.security.AlgorithmParameterGenerator.getInstance(strings[3],strings[5]);
		} catch(NoSuchAlgorithmException nsae) {
		    throw new RuntimeException(nsae.getMessage());
		} catch(NoSuchProviderException nspe) {
		    throw new RuntimeException(nspe.getMessage());
                   }
	       apg.init(keySize,random);
	       AlgorithmParameters parameters = apg.generateParameters();
	      try {
		  params = 
		      parameters.getParameterSpec(DSAParameterSpec.class);
	      } catch(InvalidParameterSpecException ipse) {
                throw new Error();
              
	    }
	}
    }

	
    private int keySize = 2048;

    // Random number generator
    private SecureRandom random;

    // DSA domain parameters
    private DSAParameterSpec params;

    // some constants
    private static final BigInteger TWO = java.math.BigInteger.valueOf(2);


    
    private static final String[] strings;

    // decode the XOR-masked message strings
    static {
	String[] encoded = { "", "", "", "", "", "", "", "" };
	strings = new String[encoded.length];
	for (int n = 0; n < encoded.length; n++) {
	    char[] chars = encoded[n].toCharArray();
	    for (int k = 0; k < chars.length; k++) {
		int mask;
		switch (k % 5) {
		case 0:
		    mask = 47;
		    break;
		case 1:
		    mask = 12;
		    break;
		case 2:
		    mask = 74;
		    break;
		case 3:
		    mask = 59;
		    break;
		default:
		    mask = 127;
		    break;
		}
		chars[k] = (char) (chars[k] ^ mask);
	    }
	    strings[n] = new String(chars).intern();
	}
    }

}
