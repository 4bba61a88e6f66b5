package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.DESedeKeySpec;

/**
 * This class implements a SecretKeyFactory supporting a DESede key
 * factories.
 *
 * @see javax.crypto.SecretKeyFactory
 * @see SecretKeyFactorySpi
 * @see SecretKey
 * @see java.security.spec.KeySpec 
 * @see javax.crypto.spec.DESedeKeySpec 
 */
public final class DESedeKeyFactory extends SecretKeyFactorySpi {

  /**
   * Empty constructor
   *
   * @exception SecurityException Incorrect signature on provider.
   */
  public DESedeKeyFactory()
  { 
    if (!IBMJCE.isClassVerified(getClass())) {
      throw new SecurityException(lookupStrings[8]);
    }
  }
  
  /**
   * Generates a <code>SecretKey</code> object from the provided key
   * specification (key material).
   *
   * @param keySpec the specification (key material) of the secret key
   *
   * @return the secret key
   *
   * @exception InvalidKeySpecException if <code>keySpec</code> is
   * inappropriate for this key factory to produce a secret key.
   */
         
  protected SecretKey engineGenerateSecret(KeySpec keySpec)
       throws InvalidKeySpecException
   {
      DESedeKey ret= null;
      if (keySpec == null || !(keySpec instanceof DESedeKeySpec))
          throw new InvalidKeySpecException(lookupStrings[0]);
      try {
         DESedeKeySpec dss= (DESedeKeySpec)keySpec;
         ret= new DESedeKey(dss.getKey());
      } catch (InvalidKeyException e) {}
      return ret;
   }

   /**
    * Generates a <code>KeySpec</code> object from the provided SecretKey
    * object.
    *
    * @param key the secret key
    *
    * @param keySpec the requested key specification class
    *
    * @return the KeySpec object containing the specification of the key
    * 
    * @exception InvalidKeySpecException if <code>keySpec</code> is
    * inappropriate for this key factory to produce a key specification.
    */
          
   protected KeySpec engineGetKeySpec(SecretKey key, Class keySpec)
       throws InvalidKeySpecException
   {
      try { 
        if (key == null ||
          !(key instanceof SecretKey) ||
          !key.getAlgorithm().equalsIgnoreCase(lookupStrings[1]) ||
          !key.getFormat().equalsIgnoreCase(lookupStrings[3]) ) {
          throw new InvalidKeySpecException(lookupStrings[4]);
        }
        Class desEdeSpecClass = Class.forName(lookupStrings[5]);
        if(keySpec != null && desEdeSpecClass.isAssignableFrom(keySpec)) {
         return new DESedeKeySpec(key.getEncoded());
        } else {
	 throw new InvalidKeySpecException(lookupStrings[0]);
        }
      } catch (InvalidKeyException e) {
         throw new InvalidKeySpecException(lookupStrings[6]);
      } catch (java.lang.ClassNotFoundException ex) {
         throw new InvalidKeySpecException(lookupStrings[7] + ex.getMessage());
      }
   }


   /**
    * Translates a SecretKey object, whose provider may be unknown or 
    * potentially untrusted, into a corresponding SecretKey
    * object of this key factory.
    *
    * @param key the secret key
    *
    * @return secret key
    * 
    * @exception InvalidKeyException if the object cannot be processed
    *                as a SecretKey object by this key factory.
    */
          
   protected SecretKey engineTranslateKey( SecretKey key )
       throws InvalidKeyException
   {
      try {
         if(key == null ||
            !key.getAlgorithm().equalsIgnoreCase(lookupStrings[1]) ||
            !key.getFormat().equalsIgnoreCase(lookupStrings[3]) ) {

           throw new InvalidKeyException(lookupStrings[4]);
         }
         if (key instanceof DESedeKey)
            return key;
         DESedeKeySpec keySpec= 
             (DESedeKeySpec)engineGetKeySpec(key,DESedeKeySpec.class);
         return engineGenerateSecret(keySpec);
      } catch(InvalidKeySpecException e) {
         throw new InvalidKeyException(lookupStrings[2]);
      }
   }

   /** Reverses the XOR masking applied to the stored strings. */
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 120;
               break;
            case 1:
               mask = 37;
               break;
            case 2:
               mask = 24;
               break;
            case 3:
               mask = 109;
               break;
            default:
               mask = 71;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   private static final String lookupStrings[];
   static {
           String[] encoded = { "", "", "", "", "", "", "", "", "" };
           lookupStrings = new String[9];
           for (int i = 0; i < encoded.length; i++)
              lookupStrings[i] = decode(encoded[i]);
   }

}
