package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * <p>This class generates a key used by the RC4 algorithm.
 * 
 */

public final class RC4KeyGenerator
   extends KeyGeneratorSpi
{

   private static final String[] strings;
   static
   {
      strings = new String[3];
      int stringsIndex = 0;
      int stringsDecryptionInitializationVector = -1;
      while(true){
        String obj = "";
        char[] obj2 = obj.toCharArray();
		int obj2CharArrayLength = obj2.length;
		char[] C = obj2;
        obj2 = C;
        for (int i = 0;i < (obj2CharArrayLength = obj2CharArrayLength);i++) {
	        int l = 0;
	        switch (i % 5) {
	            case 0:
	                l = 35;
	                break;
	            case 1:
	                l = 93;
	                break;
	            case 2:
	                l = 33;
	                break;
	            case 3:
	                l = 47;
	                break;
	            default:
	                l = 22;
	        }
	        C[i] = (char) (C[i] ^ l);
    	}
    	obj = new String(C).intern();
        switch(stringsDecryptionInitializationVector) { 
           case 1:
             strings[stringsIndex] = obj;   
             stringsIndex = 2;
             obj = "";
             stringsDecryptionInitializationVector = 2;
             continue; 
           case 2:
             strings[stringsIndex] = obj;   
             break; 
           default:
                 strings[stringsIndex] = obj;   
                 stringsIndex = 1;
                 obj = "";
                 stringsDecryptionInitializationVector = 1;
                 continue;
        }
	    break;
 	   } 
    }

   /** We delegate most of the operations to a SeededKeyGenerator */
   private SeededKeyGenerator delegate;

   /**
    * Creates a RC4KeyGenerator object.
    */
   public RC4KeyGenerator() 
   {
       if ( !IBMJCE.isClassVerified(this.getClass()) ) throw new SecurityException(strings[2]);
       delegate = new SeededKeyGenerator(strings[1]);
   }
    
   /**
    * Generates a key for the specified algorithm.
    *
    * @param random the source of randomness for this generator.
    */
   protected void engineInit(SecureRandom random) 
   {
      delegate.init(random); 
   }
    
   /** 
    * Initializes this key generator with the specified parameter 
    * set and a user-provided source of randomness.
    *
    * @param params the key generation parameters.
    * @param random the source of randomness for this key generator.
    *
    * @exception InvalidAlgorithmParameterException if <code>params</code>
    *            is inappropriate for this key generator.
    */
   protected void engineInit(AlgorithmParameterSpec params, 
			     SecureRandom random)
       throws InvalidAlgorithmParameterException
   {
       throw new InvalidAlgorithmParameterException(strings[0]);
   }

   /**
    * Initializes this key generator for a certain keysize, using the
    * default parameter set.
    *
    * @param keysize    the keysize. This is an algorithm-specific metric,
    *                   specified in number of bits.
    * @param random     the source of randomness for this key generator.
    */
   protected void engineInit(int keysize, SecureRandom random) 
   {
      delegate.init(keysize, random);
   }
    
   /**
    * Generates a secret key.
    *
    * @return the new key.
    */
   protected SecretKey engineGenerateKey() 
   {
      return delegate.generateKey();
   }
}
