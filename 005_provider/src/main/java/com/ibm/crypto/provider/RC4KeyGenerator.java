package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * This class generates RC4 secret keys
 */
public final class RC4KeyGenerator extends KeyGeneratorSpi { 
    //generator
    private RC4KeyGenerator2 generator;

    






/*
* Decodes the message strings used by this class.
*/
private static final String strings[];
static
        {
	String as[] = new String[3];
	int index = -1;
	do
	{
		index++;
		as[index] = "";
		char[] array = as[index].toCharArray();
		// XOR with a repeating five-value key
		for ( int i = 0; i <array.length ; i++)
		{
			char temp = array[i];
			switch (i % 5) 		{
                                case 0:
                                        temp ^= 0x2B;
                                        break;
                                case 1:
                                        temp ^= 0x33;
                                        break;
                                case 2:
                                        temp ^= 0x78;
                                        break;
                                case 3:
                                        temp ^= 0x7F;
                                        break;
                                default:
                                        temp ^= 0x68;
                                        break;
			}
                        array[i] = temp;
		}
		String string = new String(array);
		string = string.intern();
		as[index] = string;
	} while (index < as.length - 1);
	strings = as;
	}
    /**
     * Create the RC4 keygenerator object
     */
    public RC4KeyGenerator() 
    {
    if (!IBMJCE.isClassVerified(getClass()))
    {
           throw new SecurityException(strings[1]);
    }
    generator = new RC4KeyGenerator2(strings[2]);
    }

    /**
     * Sets the source of randomness for the generator.
     * @param random The SecureRandom parameter is used as a source of randomness.
     */
    protected void engineInit(SecureRandom random) {
        generator.setRandom(random);
    }
    
    /**
     * Not supported; always throws.
     * @param params The AlgorithmParameterSpec parameters.
     * @param random The SecureRandom parameter.
     */
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
    throw new InvalidAlgorithmParameterException(strings[0]);
    }
    
    /**
     * Initialize to the given key size and a source of randomness.
     * @param keySize the desired keysize or strength.
     * @param random the source of randomness.
     */
    protected void engineInit(int keySize, SecureRandom random){
        //pass on to generator
        generator.init(keySize, random);
    }
    
    /** Generates new key of initialized keysize */
    protected SecretKey engineGenerateKey() {
        return generator.generateKey(); //pass on to generator
    }
}
