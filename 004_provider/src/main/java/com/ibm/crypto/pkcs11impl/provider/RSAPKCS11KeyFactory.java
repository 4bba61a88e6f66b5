/*
 * Converts RSA keys between Java key specifications and objects on a PKCS#11 token, as the
 * key-factory service backing the provider's RSA keys. Each generate method builds an attribute
 * template, either from fixed defaults or from the provider's "IMPORT" configuration plus a few
 * fixed attributes, then asks an object session to create the token object and wraps it in a
 * provider key. A PKCS11KeySpec instead wraps an existing object whose attributes are read back
 * through an operation session. engineGetKeySpec exports key material, and engineTranslateKey
 * chains export and import to bring foreign RSA keys onto the token.
 */
package com.ibm.crypto.pkcs11impl.provider;

import com.ibm.misc.Debug;
import com.ibm.pkcs11.PKCS11Exception;
import com.ibm.pkcs11.PKCS11Object;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * RSA key factory implementation (from PKCS11 keys to Java keys and vice versa).
 */
public final class RSAPKCS11KeyFactory extends KeyFactorySpi
{

   /**
    * Both are taken from the owning provider in the constructor; sessionManager supplies every
    * session used here, and a null config selects the built-in default templates in the generate
    * methods.
    */
   private SessionManager sessionManager = null;
   private Config config = null;
   private static Debug debug1 = Debug.getInstance("pkcs11impl");
   private static Debug debug2 = Debug.getInstance("rsapkcs11keyfactory");
   /**
    * Tracing goes to the "pkcs11impl" channel when that one exists, otherwise to
    * "rsapkcs11keyfactory"; if both are null every debug call below is skipped.
    */
   private static Debug debug = (debug1 == null) ? debug2 : debug1;
   /**
    * Fully qualified name passed as the class argument of every trace call.
    */
   private static String className = "com.ibm.crypto.pkcs11impl.provider.RSAPKCS11KeyFactory";
   
   /**
    * Creates a key factory object for a particular installed provider.
    * @param provider the provider instance
    */
   public RSAPKCS11KeyFactory(Provider provider)
   {
      if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "RSAPKCS11KeyFactory");   
      // The provider must be an IBMPKCS11Impl, since both the session manager and the
      // configuration come from it.
      sessionManager = ((IBMPKCS11Impl) provider).getSessionManager();
      config = ((IBMPKCS11Impl) provider).getConfig();
      if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "RSAPKCS11KeyFactory");   
   }

   /**
    * Creates a key factory object for the default installed provider instance.
    */
   public RSAPKCS11KeyFactory()
   {
      // Looks the provider up by its registered name, so this constructor needs that provider
      // already installed in java.security.Security.
      this(Security.getProvider("IBMPKCS11Impl"));
   }

   /**
    * Generates a public key object from the specified key specification.
    * <P>
    * Supported key specifications are:
    * <ul>
    *  <li> RSAPublicKeySpec
    *  <li> X509EncodedKeySpec
    *  <li> PKCS11KeySpec 
    * </ul>
    */
   protected PublicKey engineGeneratePublic(KeySpec keySpec)
      throws InvalidKeySpecException
   {
      if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "engineGeneratePublic", keySpec); 
      try
      {
         // Importing raw modulus and exponent creates a new public-key object on the token; the
         // other two branches reuse encoded data or an existing object.
         if (keySpec instanceof RSAPublicKeySpec)
         {
            RSAPublicKeySpec  rsaPubKeySpec = (RSAPublicKeySpec) keySpec;
            PKCS11Object object = null;
            byte[] ID = null;
            Boolean isToken = Boolean.FALSE;
            Boolean isVerify = Boolean.TRUE;
            Boolean isEncrypt = Boolean.TRUE;
            Boolean isWrap = Boolean.TRUE;
            BigInteger modulus = rsaPubKeySpec.getModulus();
            // Key size is derived from the modulus, e.g. a 2048-bit modulus gives 2048, and a
            // modulus of 197 (binary 11000101) gives 8.
            Integer modulusBits = new Integer(rsaPubKeySpec.getModulus().bitLength());
            BigInteger publicExponent = rsaPubKeySpec.getPublicExponent();

            int[] attrTypes = null;
            Object[] attrValues = null;
   
            // Each imported key gets a fresh 33-byte identifier, which goes both into the template
            // and into the Java key object.
            ID = genID();
            HashMap hattrs = null;
            Set keys = null;
            int numEles = 0;

            // With a configuration, the five identifying and material attributes are fixed and
            // every further attribute (token, usage flags and so on) comes from the configured
            // "IMPORT" set for RSA public keys.
            if (config != null) {
               hattrs = config.getAttributes("IMPORT",PKCS11Object.PUBLIC_KEY, PKCS11Object.RSA);
               keys = hattrs.keySet();
               numEles = keys.size();
    
               // Slots 0 to 4 hold the fixed attributes and the configured ones follow, e.g. three
               // configured attributes give arrays of length 8.
               attrTypes = new int[5 + numEles];
               attrValues = new Object[5 + numEles];
     
               attrTypes[0] = PKCS11Object.CLASS;
               attrTypes[1] = PKCS11Object.KEY_TYPE;
               attrTypes[2] = PKCS11Object.ID;
               attrTypes[3] = PKCS11Object.MODULUS;
               attrTypes[4] = PKCS11Object.PUBLIC_EXPONENT;
    
               attrValues[0] = PKCS11Object.PUBLIC_KEY;
               attrValues[1] = PKCS11Object.RSA;
               attrValues[2] = ID;
               attrValues[3] = modulus;
               attrValues[4] = publicExponent;
   
               Iterator it = keys.iterator();
               // i starts at 1, so the first configured attribute lands at index 5, right after
               // PUBLIC_EXPONENT, and the last at 4 + numEles.
               int i=1;
               while(it.hasNext()) {
                  Integer key = (Integer) it.next();
                  attrTypes[4+i] = key.intValue();
                  attrValues[4+i] = hattrs.get(key);
                  i++;
               }
            } else {
               // Without a configuration the template pins a session object (TOKEN false) that may
               // verify, encrypt and wrap; types and values must stay in the same order, pair by
               // pair.
               attrTypes = new int[]
               {
                  PKCS11Object.CLASS,
                  PKCS11Object.KEY_TYPE,
                  PKCS11Object.ID,
                  PKCS11Object.TOKEN,
                  PKCS11Object.VERIFY,
                  PKCS11Object.ENCRYPT,
                  PKCS11Object.WRAP,
                  PKCS11Object.MODULUS,
                  PKCS11Object.PUBLIC_EXPONENT
               };
      
               attrValues = new Object[]
               {
                  PKCS11Object.PUBLIC_KEY,
                  PKCS11Object.RSA,
                  ID,
                  isToken,
                  isVerify,
                  isEncrypt,
                  isWrap,
                  modulus,
                  publicExponent
               };
            }
            Session session = null;
            try 
            {
               // Objects created by import come from an object session, while wrapping an existing
               // object below uses an operation session.
               session = sessionManager.getObjSession();
               object = session.createObject(attrTypes, attrValues);
               
               if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGeneratePublic_1"); 
                                             
               // The Java key records the local default flags even when the template came from the
               // configuration, which is why the TOKEN decision below reads the attribute back
               // from the created object instead of trusting isToken.
               RSAPublicKey pubKey = new RSAPublicKey(session, object, ID, null, null,
                                      isToken, isVerify, isEncrypt, isWrap, 
                                      modulus, modulusBits, publicExponent);
               // Only session objects (TOKEN false) call addObject on the session and get that
               // session attached to the key; token objects skip both steps.
               if(!((Boolean)session.getBoolAttributeValue(object, PKCS11Object.TOKEN)).booleanValue()) {
                  session.addObject();
                  pubKey.setSession(session);
               }
               return pubKey;                       
            }
            finally
            {
               // the session is not returned here
            } 
         }
         else if (keySpec instanceof X509EncodedKeySpec)
         {
            if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGeneratePublic_2"); 
            Session session = null;
            try 
            {
               session = sessionManager.getObjSession();
               // The RSAPublicKey constructor takes the encoded bytes together with the session
               // and configuration, and the created object is then read back through getObject for
               // the TOKEN check.
               RSAPublicKey pubKey = new RSAPublicKey(((X509EncodedKeySpec) keySpec).getEncoded(),
                                              session, config);
               if(!((Boolean)session.getBoolAttributeValue(pubKey.getObject(), PKCS11Object.TOKEN)).booleanValue()) {
                  session.addObject();
                  pubKey.setSession(session);
               }
               return pubKey;                       
            }            
            finally
            {
               // the session is not returned here
            } 
         }
         else if (keySpec instanceof PKCS11KeySpec)
         {
            if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGeneratePublic_3"); 
            // No new object is created here; the key wraps the object carried by the spec, and
            // every field is read from that object's own attributes.
            PKCS11Object object = ((PKCS11KeySpec) keySpec).getObject();
            Session session = null;
            try 
            {
               session = sessionManager.getOpSession();
               // Each attribute value is cast to the type the constructor expects, so the object
               // must report ID and SUBJECT as byte arrays, LABEL as a String, flags as Boolean,
               // MODULUS_BITS as Integer and key material as BigInteger.
               RSAPublicKey pubKey = new RSAPublicKey(session, object,
                  (byte[]) getAttrValue(session, object, PKCS11Object.ID),
                  (byte[]) getAttrValue(session, object, PKCS11Object.SUBJECT),
                  (String) getAttrValue(session, object, PKCS11Object.LABEL),
                  (Boolean) getAttrValue(session, object, PKCS11Object.TOKEN),
                  (Boolean) getAttrValue(session, object, PKCS11Object.VERIFY),
                  (Boolean) getAttrValue(session, object, PKCS11Object.ENCRYPT),
                  (Boolean) getAttrValue(session, object, PKCS11Object.WRAP),
                  (BigInteger) getAttrValue(session, object, PKCS11Object.MODULUS),
                  (Integer) getAttrValue(session, object, PKCS11Object.MODULUS_BITS),
                  (BigInteger) getAttrValue(session, object, PKCS11Object.PUBLIC_EXPONENT));
               if(!((Boolean)session.getBoolAttributeValue(object, PKCS11Object.TOKEN)).booleanValue()) {
                  session.addObject();
                  pubKey.setSession(session);
               }
               return pubKey;                       
            }
            finally
            {
               // the session is not returned here
            }
         }
         else
         {
            if (debug != null) 
            {
               debug.text(Debug.TYPE_PUBLIC, className, "engineGeneratePublic", "Inappropriate key specification");
               debug.exit(Debug.TYPE_PUBLIC, className, "engineGeneratePublic");
            }
            // Any other spec type, including a null spec (instanceof is false for null), ends
            // here.
            throw new InvalidKeySpecException("Inappropriate key specification");
         }
      }
      catch (InvalidKeyException  e)
      {
         if (debug != null) 
         {
            debug.exception(Debug.TYPE_PUBLIC, className, "engineGeneratePublic", e);
            debug.exit(Debug.TYPE_PUBLIC, className, "engineGeneratePublic");
         }
         // Failures while building the key object surface as InvalidKeyException and are rethrown
         // as the spec exception this method declares, keeping the original message.
         throw new InvalidKeySpecException("Inappropriate key specification: " + e.getMessage());
      }
   }

   /**
    * Generates a private key object from the specified key specification.
    * Supported key specifications are:
    * <ul>
    *  <li> RSAPrivateKeySpec
    *  <li> RSAPrivateCrtKeySpec
    *  <li> PKCS11KeySpec
    * </ul>
    */
   protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
      throws InvalidKeySpecException
   {
      if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", keySpec); 
      try
      {
            
         // Shared defaults for the first two branches: a non-sensitive session key allowed to
         // sign, decrypt and unwrap; isExtractable stays null and is handed to the key as is.
         PKCS11Object object = null;
         byte[] ID = null;
         Boolean isToken = Boolean.FALSE;
         Boolean isSensitive = Boolean.FALSE;
         Boolean isSign = Boolean.TRUE;
         Boolean isDecrypt = Boolean.TRUE;
         Boolean isUnwrap = Boolean.TRUE;
         Boolean isExtractable = null;
         BigInteger modulus = null;
         BigInteger publicExponent = null;
         BigInteger privateExponent = null;
         BigInteger prime1 = null;
         BigInteger prime2 = null;
         BigInteger exponent1 = null;
         BigInteger exponent2 = null;
         BigInteger coefficient = null;

         int[] attrTypes = null;
         Object[] attrValues = null;

       
         // The CRT spec must be tested first because RSAPrivateCrtKeySpec extends
         // RSAPrivateKeySpec; with the order reversed, every CRT spec would take the non-CRT
         // branch and lose its primes, prime exponents and coefficient.
         if (keySpec instanceof RSAPrivateCrtKeySpec)
         {
            RSAPrivateCrtKeySpec  rsaPrivKeySpec = (RSAPrivateCrtKeySpec) keySpec;

            ID = genID();
            modulus = rsaPrivKeySpec.getModulus();
            publicExponent = rsaPrivKeySpec.getPublicExponent();
            privateExponent = rsaPrivKeySpec.getPrivateExponent();
            prime1 = rsaPrivKeySpec.getPrimeP();
            prime2 = rsaPrivKeySpec.getPrimeQ();
            exponent1 = rsaPrivKeySpec.getPrimeExponentP();
            exponent2 = rsaPrivKeySpec.getPrimeExponentQ();
            coefficient = rsaPrivKeySpec.getCrtCoefficient();

            if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", "Modulus: " + modulus); 
            if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", "publicExponent: " + publicExponent); 
            if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", "ID: " + ID); 
            if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", "isToken: " + isToken); 
            if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", "isSensitive: " + isSensitive); 
            if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", "isSign: " + isSign); 
            if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", "isDecrypt: " + isDecrypt); 
            if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", "isUnwrap: " + isUnwrap); 

            HashMap hattrs = null;
            Set keys = null;
            int numEles = 0;
            
            // As with public keys, the configuration supplies all usage attributes, here from the
            // "IMPORT" set for RSA private keys.
            if (config != null) {
               hattrs = config.getAttributes("IMPORT",PKCS11Object.PRIVATE_KEY, PKCS11Object.RSA);
               keys = hattrs.keySet();
               numEles = keys.size();
                    
               // Eleven fixed slots (class, type, ID and the eight key-material values) come
               // before the configured attributes, e.g. two configured attributes give length 13.
               attrTypes = new int[11 + numEles];
               attrValues = new Object[11  + numEles];

               attrTypes[0] = PKCS11Object.CLASS;
               attrTypes[1] = PKCS11Object.KEY_TYPE;
               attrTypes[2] = PKCS11Object.ID;
               attrTypes[3] = PKCS11Object.MODULUS;
               attrTypes[4] = PKCS11Object.PUBLIC_EXPONENT;
               attrTypes[5] = PKCS11Object.PRIVATE_EXPONENT;
               attrTypes[6] = PKCS11Object.PRIME_1;
               attrTypes[7] = PKCS11Object.PRIME_2;
               attrTypes[8] = PKCS11Object.EXPONENT_1;
               attrTypes[9] = PKCS11Object.EXPONENT_2;
               attrTypes[10] = PKCS11Object.COEFFICIENT;

               attrValues[0] = PKCS11Object.PRIVATE_KEY;
               attrValues[1] = PKCS11Object.RSA;
               attrValues[2] = ID;
               attrValues[3] = modulus;
               attrValues[4] = publicExponent;
               attrValues[5] = privateExponent;
               attrValues[6] = prime1;
               attrValues[7] = prime2;
               attrValues[8] = exponent1;
               attrValues[9] = exponent2;
               attrValues[10] = coefficient;

               Iterator it = keys.iterator();
               // Configured attributes are written from index 11 onward, since 10 + i with i
               // starting at 1 follows COEFFICIENT at index 10.
               int i=1;
               while(it.hasNext()) {
                  Integer key = (Integer) it.next();
                  attrTypes[10+i] = key.intValue();
                  attrValues[10+i] = hattrs.get(key);
                  i++;
               }
            } else {
               attrTypes = new int[]
               {
                  PKCS11Object.CLASS,
                  PKCS11Object.KEY_TYPE,
                  PKCS11Object.ID,
                  PKCS11Object.TOKEN,
                  PKCS11Object.PRIVATE,
                  PKCS11Object.SENSITIVE,
                  PKCS11Object.SIGN,
                  PKCS11Object.DECRYPT,
                  PKCS11Object.UNWRAP,
                  PKCS11Object.MODULUS,
                  PKCS11Object.PUBLIC_EXPONENT,
                  PKCS11Object.PRIVATE_EXPONENT,
                  PKCS11Object.PRIME_1,
                  PKCS11Object.PRIME_2,
                  PKCS11Object.EXPONENT_1,
                  PKCS11Object.EXPONENT_2,
                  PKCS11Object.COEFFICIENT
               };
      
               // The value paired with PRIVATE is a literal TRUE rather than a local variable, so
               // default-template private keys are always created as private objects.
               attrValues = new Object[]
               {
                  PKCS11Object.PRIVATE_KEY,
                  PKCS11Object.RSA,
                  ID,
                  isToken,
                  Boolean.TRUE,
                  isSensitive,
                  isSign,
                  isDecrypt,
                  isUnwrap,
                  modulus,
                  publicExponent,
                  privateExponent,
                  prime1,
                  prime2,
                  exponent1,
                  exponent2,
                  coefficient
               };
            }
            // Unlike the other branches, the session is fetched before the try block; either way
            // nothing in these finally blocks releases it.
            Session session = sessionManager.getObjSession();   
            try 
            {
               object = session.createObject(attrTypes, attrValues);
               
               if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate_1"); 
               
               // The wrapper gets the same field values that went into the template when the
               // default template is used; with a configuration, the flags passed here are the
               // local defaults.
               RSAPrivateKey pKey = new RSAPrivateKey(session, object, ID, null, null, 
                                      isToken, isSensitive, isSign, isDecrypt, 
                                      isUnwrap, isExtractable, modulus, publicExponent, 
                                      privateExponent, prime1, prime2, exponent1, exponent2, coefficient);
               if(!((Boolean)session.getBoolAttributeValue(object, PKCS11Object.TOKEN)).booleanValue()) {
                  session.addObject();
                  pKey.setSession(session);
               }
               return pKey;                       
            }
            finally
            {
               // the session is not returned here
            } 
         }
         else if (keySpec instanceof RSAPrivateKeySpec)
         {
            RSAPrivateKeySpec  rsaPrivKeySpec = (RSAPrivateKeySpec) keySpec;

            // A non-CRT spec carries only the modulus and private exponent, so publicExponent and
            // all CRT fields stay null from the declarations above.
            ID = genID();
            modulus = rsaPrivKeySpec.getModulus();
            privateExponent = rsaPrivKeySpec.getPrivateExponent();

            if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", "Modulus not CRT: " + modulus.intValue()); 
            if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", "privateExponent length not CRT: " + privateExponent.bitLength()); 

            HashMap hattrs = null;
            Set keys = null;
            int numEles = 0;

            if (config != null) {
               hattrs = config.getAttributes("IMPORT",PKCS11Object.PRIVATE_KEY, PKCS11Object.RSA);
               keys = hattrs.keySet();
               numEles = keys.size();
               // Five fixed slots (class, type, ID, modulus, private exponent) are followed by the
               // configured attributes starting at index 5.
               attrTypes = new int[5 + numEles];
               attrValues = new Object[5 + numEles];

               attrTypes[0] = PKCS11Object.CLASS;
               attrTypes[1] = PKCS11Object.KEY_TYPE;
               attrTypes[2] = PKCS11Object.ID;
               attrTypes[3] = PKCS11Object.MODULUS;
               attrTypes[4] = PKCS11Object.PRIVATE_EXPONENT;
         
               attrValues[0] = PKCS11Object.PRIVATE_KEY;
               attrValues[1] = PKCS11Object.RSA;
               attrValues[2] = ID;
               attrValues[3] = modulus;
               attrValues[4] = privateExponent;

               Iterator it = keys.iterator();
               int i=1;
               while(it.hasNext()) {
                  Integer key = (Integer) it.next();
                  attrTypes[4+i] = key.intValue();
                  attrValues[4+i] = hattrs.get(key);
                  i++;
               }
            } else {
               attrTypes = new int[]
               {
                  PKCS11Object.CLASS,
                  PKCS11Object.KEY_TYPE,
                  PKCS11Object.ID,
                  PKCS11Object.TOKEN,
                  PKCS11Object.PRIVATE,
                  PKCS11Object.SENSITIVE,
                  PKCS11Object.SIGN,
                  PKCS11Object.DECRYPT,
                  PKCS11Object.UNWRAP,
                  PKCS11Object.MODULUS,
                  PKCS11Object.PRIVATE_EXPONENT
               };
         
               attrValues = new Object[]
               {
                  PKCS11Object.PRIVATE_KEY,
                  PKCS11Object.RSA,
                  ID,
                  isToken,
                  Boolean.TRUE,
                  isSensitive,
                  isSign,
                  isDecrypt,
                  isUnwrap,
                  modulus,
                  privateExponent,
               };
            }
            Session session = null;
            try 
            {
               session = sessionManager.getObjSession();   
               object = session.createObject(attrTypes, attrValues);
               
               if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate_2"); 

               // Null public exponent and CRT values are passed straight into the key, and
               // engineGetKeySpec reads those getters back when a CRT spec is later requested from
               // it.
               RSAPrivateKey pKey = new RSAPrivateKey(session, object, ID, null, null, 
                                      isToken, isSensitive, isSign, isDecrypt, 
                                      isUnwrap, isExtractable, modulus, publicExponent, 
                                      privateExponent, prime1, prime2, exponent1, exponent2, coefficient);
               if(!((Boolean)session.getBoolAttributeValue(object, PKCS11Object.TOKEN)).booleanValue()) {
                  session.addObject();
                  pKey.setSession(session);
               }
               return pKey; 
            }
            finally
            {
               // the session is not returned here
            } 
         }
         else if (keySpec instanceof PKCS11KeySpec)
         {
            if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGeneratePublic_3"); 
            // The existing object is wrapped without creating a new one, and its attributes,
            // including SENSITIVE and EXTRACTABLE, are read through an operation session.
            object = ((PKCS11KeySpec) keySpec).getObject();
            Session session = null;
            try 
            {
               session = sessionManager.getOpSession();
               // Casts follow the attribute types: ID and SUBJECT as byte arrays, LABEL as String,
               // the six flags as Boolean, and the eight material values as BigInteger.
               RSAPrivateKey pKey = new RSAPrivateKey(session, object,
                  (byte[]) getAttrValue(session, object, PKCS11Object.ID),
                  (byte[]) getAttrValue(session, object, PKCS11Object.SUBJECT),
                  (String) getAttrValue(session, object, PKCS11Object.LABEL),
                  (Boolean) getAttrValue(session, object, PKCS11Object.TOKEN),
                  (Boolean) getAttrValue(session, object, PKCS11Object.SENSITIVE),
                  (Boolean) getAttrValue(session, object, PKCS11Object.SIGN),
                  (Boolean) getAttrValue(session, object, PKCS11Object.DECRYPT),
                  (Boolean) getAttrValue(session, object, PKCS11Object.UNWRAP),
                  (Boolean) getAttrValue(session, object, PKCS11Object.EXTRACTABLE),
                  (BigInteger) getAttrValue(session, object, PKCS11Object.MODULUS),
                  (BigInteger) getAttrValue(session, object, PKCS11Object.PUBLIC_EXPONENT),
                  (BigInteger) getAttrValue(session, object, PKCS11Object.PRIVATE_EXPONENT),
                  (BigInteger) getAttrValue(session, object, PKCS11Object.PRIME_1),
                  (BigInteger) getAttrValue(session, object, PKCS11Object.PRIME_2),
                  (BigInteger) getAttrValue(session, object, PKCS11Object.EXPONENT_1),
                  (BigInteger) getAttrValue(session, object, PKCS11Object.EXPONENT_2),
                  (BigInteger) getAttrValue(session, object, PKCS11Object.COEFFICIENT));
               if(!((Boolean)session.getBoolAttributeValue(object, PKCS11Object.TOKEN)).booleanValue()) {
                  session.addObject();
                  pKey.setSession(session);
               }
               return pKey; 
            }
            finally
            {
               // the session is not returned here
            }
         }
         else
         {
            if (debug != null) 
            {
               debug.text(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", "Inappropriate key specification");
               debug.exit(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate");
            }
            // Any other spec type, including a null spec, ends here.
            throw new InvalidKeySpecException("Inappropriate key specification");
         }
      }
      catch (InvalidKeyException  e)
      {
         if (debug != null) 
         {
            debug.exception(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate", e);
            debug.exit(Debug.TYPE_PUBLIC, className, "engineGeneratePrivate");
         }
         // Exceptions from key construction are rethrown as InvalidKeySpecException, keeping their
         // message.
         throw new InvalidKeySpecException("Inappropriate key specification: " + e.getMessage());
      }
   }

   /**
    * Returns a specification (key material) of the specified key object
    * in a requested format.
    * <P>
    * Supported key specification classes are:
    * <ul>
    *  <li> java.security.spec.RSAPublicKeySpec
    *  <li> java.security.spec.X509EncodedKeySpec
    *  <li> java.security.spec.RSAPrivateKeySpec
    *  <li> java.security.spec.RSAPrivateCrtKeySpec
    * </ul>
    */
   protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec)
      throws InvalidKeySpecException
   {
      if (debug != null) {
	   String keyString = key.toString();
          debug.entry(Debug.TYPE_PUBLIC, className, "engineGetKeySpec", keyString, keySpec); 
      }
      try
      {
         // Provider key types are tested before the matching standard interfaces, so the
         // provider-specific branches, including the sensitivity check on private keys, take
         // precedence.
         if (key instanceof PKCS11RSAPublicKey)
         {
            Class rsaPubKeySpec = Class.forName("java.security.spec.RSAPublicKeySpec");
            Class x509KeySpec = Class.forName("java.security.spec.X509EncodedKeySpec");
            // isAssignableFrom is true when the requested class is RSAPublicKeySpec itself or a
            // subclass of it, so a caller asking for a subclass still receives a plain
            // RSAPublicKeySpec.
            if (rsaPubKeySpec.isAssignableFrom(keySpec))
            {
               RSAPublicKey rsaPubKey = (RSAPublicKey) key;
               if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec"); 
               return (T) new RSAPublicKeySpec(
                  rsaPubKey.getModulus(),
                  rsaPubKey.getPublicExponent());
            }
            else if (x509KeySpec.isAssignableFrom(keySpec))
            {
               if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_1"); 
               // The X.509 encoding comes from the key's own getEncoded.
               return (T) new X509EncodedKeySpec(key.getEncoded());
            }
            else
            {
               if (debug != null) 
               {
                  debug.text(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_2", "Inappropriate key specification");
                  debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_2");
               }
               throw new InvalidKeySpecException("Inappropriate key specification");
            }
         }
         else if (key instanceof java.security.interfaces.RSAPublicKey) 
         {
            Class rsaPubKeySpec = Class.forName("java.security.spec.RSAPublicKeySpec");
            Class x509KeySpec = Class.forName("java.security.spec.X509EncodedKeySpec");
            if (rsaPubKeySpec.isAssignableFrom(keySpec))
            {
               java.security.interfaces.RSAPublicKey rsaPubKey = (java.security.interfaces.RSAPublicKey) key;
               if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_3"); 
               return (T) new RSAPublicKeySpec(
                  rsaPubKey.getModulus(),
                  rsaPubKey.getPublicExponent());
            }
            else if (x509KeySpec.isAssignableFrom(keySpec))
            {
               if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_4"); 
               return (T) new X509EncodedKeySpec(key.getEncoded());
            }
            else
            {
               if (debug != null) 
               {
                  debug.text(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_5", "Inappropriate key specification");
                  debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_5");
               }
               throw new InvalidKeySpecException("Inappropriate key specification");
            }
         }
         else if (key instanceof PKCS11RSAPrivateKey)
         {
            Class rsaPrivCrtKeySpec = Class.forName("java.security.spec.RSAPrivateCrtKeySpec");
            Class rsaPrivKeySpec = Class.forName("java.security.spec.RSAPrivateKeySpec");
            // The CRT check comes first: requesting RSAPrivateKeySpec fails it (a superclass is
            // not assignable to the CRT class) and falls through to the plain branch, whereas
            // requesting RSAPrivateCrtKeySpec matches here; reversing the order would send CRT
            // requests to the plain branch.
            if (rsaPrivCrtKeySpec.isAssignableFrom(keySpec))
            {
               RSAPrivateKey rsaPrivCrtKey = (RSAPrivateKey) key;
               // A key whose SENSITIVE flag is set refuses to export its material in either spec
               // form, with the same message each time.
               if (rsaPrivCrtKey.getSensitive())
               { 
                  if (debug != null) 
                  {
                     debug.text(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_6", "Private key value is not exportable");
                     debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_6");
                  }
                  throw new PKCS11Exception("Private key value is not exportable");
               }

               if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_7"); 
               return (T) new RSAPrivateCrtKeySpec(rsaPrivCrtKey.getModulus(),
               	  rsaPrivCrtKey.getPublicExponent(),
                  rsaPrivCrtKey.getPrivateExponent(),
                  rsaPrivCrtKey.getPrime1(),
                  rsaPrivCrtKey.getPrime2(),
                  rsaPrivCrtKey.getExponent1(),
                  rsaPrivCrtKey.getExponent2(),
                  rsaPrivCrtKey.getCoefficient());
            }
            else if (rsaPrivKeySpec.isAssignableFrom(keySpec))
            {
               RSAPrivateKey rsaPrivKey = (RSAPrivateKey) key;
               if (rsaPrivKey.getSensitive())
               {
                  if (debug != null) 
                  {
                     debug.text(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_8", "Private key value is not exportable");
                     debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_8");
                  }
                  throw new PKCS11Exception("Private key value is not exportable");
               }

               if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_9"); 
               return (T) new RSAPrivateKeySpec(
                  rsaPrivKey.getModulus(),
                  rsaPrivKey.getPrivateExponent());
            }
            else throw new InvalidKeySpecException("Inappropriate key specification");
         }
         else if (key instanceof RSAPrivateCrtKey) 
         {
            // A standard CRT key only yields a CRT spec, e.g. asking it for RSAPrivateKeySpec
            // matches no assignability check and ends in the exception below.
            Class rsaPrivCrtKeySpec = Class.forName("java.security.spec.RSAPrivateCrtKeySpec");
            if (rsaPrivCrtKeySpec.isAssignableFrom(keySpec))
            {
               RSAPrivateCrtKey rsaPrivCrtKey = (RSAPrivateCrtKey) key;
               if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_10"); 
               return (T) new RSAPrivateCrtKeySpec(rsaPrivCrtKey.getModulus(),
                  rsaPrivCrtKey.getPublicExponent(),
                  rsaPrivCrtKey.getPrivateExponent(),
                  rsaPrivCrtKey.getPrimeP(),
                  rsaPrivCrtKey.getPrimeQ(),
                  rsaPrivCrtKey.getPrimeExponentP(),
                  rsaPrivCrtKey.getPrimeExponentQ(),
                  rsaPrivCrtKey.getCrtCoefficient());
            }
            else
            {
               if (debug != null) 
               {
                  debug.text(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_11", "Inappropriate key specification");
                  debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_11");
               }
               throw new InvalidKeySpecException("Inappropriate key specification");
            }
         }
         else if (key instanceof java.security.interfaces.RSAPrivateKey) 
         {
            // Standard non-CRT private keys can only be exported as modulus plus private exponent.
            Class rsaPrivKeySpec = Class.forName("java.security.spec.RSAPrivateKeySpec");
            if (rsaPrivKeySpec.isAssignableFrom(keySpec))
            {
               java.security.interfaces.RSAPrivateKey rsaPrivKey = (java.security.interfaces.RSAPrivateKey) key;
               if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_12"); 
               return (T) new RSAPrivateKeySpec(
                  rsaPrivKey.getModulus(),
                  rsaPrivKey.getPrivateExponent());
            }
            else
            {
               if (debug != null) 
               {
                  debug.text(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_13", "Inappropriate key specification");
                  debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_13");
               }
               throw new InvalidKeySpecException("Inappropriate key specification");
            }
         }               
         else
         {
            if (debug != null) 
            {
               debug.text(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_14", "Inappropriate key type");
               debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec_14");
            }
            // Keys that are neither RSA public nor RSA private keys in any of the tested forms are
            // rejected.
            throw new InvalidKeySpecException("Inappropriate key type");
         }
      }
      catch (ClassNotFoundException e)
      {
         if (debug != null) 
         {
            debug.exception(Debug.TYPE_PUBLIC, className, "engineGetKeySpec", e);
            debug.exit(Debug.TYPE_PUBLIC, className, "engineGetKeySpec");
         }
         // Class.forName is only ever given names of standard spec classes, but the checked
         // exception still has to be mapped onto the declared exception type.
         throw new InvalidKeySpecException("Unsupported key specification: " + e.getMessage());
      }
   }
    
   /**
    * Translates a key object, whose type is unknown, into a corresponding key
    * object in the key factory's algorithm.
    */
   protected Key engineTranslateKey(Key key)
       throws InvalidKeyException
   {
      if (debug != null){
	   String keyString = key.toString();
          debug.entry(Debug.TYPE_PUBLIC, className, "engineTranslateKey", keyString); 
      }
      try
      {
         if (key instanceof java.security.interfaces.RSAPublicKey) 
         {
            // Keys already of this provider's public-key class are returned unchanged; any other
            // RSA public key is exported to modulus and exponent and re-imported, which creates a
            // new token object.
            if (key instanceof RSAPublicKey) return key;
            RSAPublicKeySpec rsaPubKeySpec = 
               engineGetKeySpec(key, RSAPublicKeySpec.class);
            if (debug != null){
                   debug.exit(Debug.TYPE_PUBLIC, className, "engineTranslateKey", "RSAPublicKey"); 
            }
            return engineGeneratePublic(rsaPubKeySpec);
         }
         else if (key instanceof RSAPrivateCrtKey) 
         {
            // A foreign CRT key is exported as RSAPrivateCrtKeySpec so that engineGeneratePrivate
            // takes its CRT branch and keeps every CRT field.
            if (key instanceof RSAPrivateKey) return key;
            RSAPrivateKeySpec rsaPrivKeySpec = 
               engineGetKeySpec(key, RSAPrivateCrtKeySpec.class);
            if (debug != null){
                   debug.exit(Debug.TYPE_PUBLIC, className, "engineTranslateKey", "RSAPrivateCrtKey"); 
            }
            return engineGeneratePrivate(rsaPrivKeySpec);
         }
         else if (key instanceof java.security.interfaces.RSAPrivateKey) 
         {
            // Non-CRT private keys are exported with only modulus and private exponent and
            // re-imported through the non-CRT branch.
            if (key instanceof RSAPrivateKey) return key;
            RSAPrivateKeySpec rsaPrivKeySpec = 
               engineGetKeySpec(key, RSAPrivateKeySpec.class);
            if (debug != null){
                   debug.exit(Debug.TYPE_PUBLIC, className, "engineTranslateKey", "RSAPrivateKey"); 
            }
            return engineGeneratePrivate(rsaPrivKeySpec);
         }
         else
         {
            if (debug != null) 
            {
               debug.text(Debug.TYPE_PUBLIC, className, "engineTranslateKey", "Wrong algorithm type");
               debug.exit(Debug.TYPE_PUBLIC, className, "engineTranslateKey");
            }
            // Non-RSA keys are rejected here before any export is attempted.
            throw new InvalidKeyException("Wrong algorithm type");
         }
      }
      catch (InvalidKeySpecException  e)
      {
         if (debug != null) 
         {
            debug.exception(Debug.TYPE_PUBLIC, className, "engineTranslateKey", e);
            debug.exit(Debug.TYPE_PUBLIC, className, "engineTranslateKey");
         }
         // Spec failures from the export or re-import steps are reported as InvalidKeyException,
         // the type this method declares, keeping the original message.
         throw new InvalidKeyException("Cannot translate key: " + e.getMessage());
      }
   }

   /**
    * Builds a 33-byte object identifier from a fixed nine-byte prefix (indices 0 to 8) followed by
    * up to 24 decimal digits of a random number (indices 9 to 32).
    */
   private byte[] genID() {
       byte[] labelName = new byte[33];
       byte[] labelSaltData = new byte[24];
       byte[] labelTmp = null;
       int labelLength = 0;

       try {
          // Randomness is first requested from the named provider's generator; any exception, such
          // as the algorithm or provider being unavailable, falls back to the platform default
          // SecureRandom.
          java.security.SecureRandom random = java.security.SecureRandom.getInstance( "IBMSecureRandom", "IBMPKCS11Impl" );
          random.nextBytes(labelSaltData);
       } catch (Exception e) {
          new java.security.SecureRandom().nextBytes(labelSaltData);
       }

       // The signum of 1 makes the 24 random bytes a non-negative number below 2 to the power 192,
       // which has at most 58 decimal digits, so there is never a minus sign in the text.
       BigInteger bigInt = new BigInteger(1, labelSaltData);

       try {
          // Decimal digits are single bytes in ISO 8859-1, so the byte count equals the string
          // length measured below.
          labelTmp = bigInt.toString().getBytes("8859_1");
       } catch (UnsupportedEncodingException e) {
          throw new InternalError("Can not convert string");
       }

       labelLength = bigInt.toString().length();
       // The digit count is capped at 24 so the copy fits the 24 bytes after the prefix (9 + 24 =
       // 33); e.g. a 58-digit value keeps only its first 24 digits, while a 20-digit value leaves
       // indices 29 to 32 as zero.
       if (labelLength > 24) labelLength = 24;

       System.arraycopy(labelTmp, 0, labelName, 9, labelLength);

       // The prefix is written after the copy, but the two ranges never overlap because the digits
       // start at index 9.
       labelName[0] = 73; // ascii 'I'
       labelName[1] = 66; // ascii 'B'
       labelName[2] = 77; // ascii 'M'
       labelName[3] = 80; // ascii 'P'
       labelName[4] = 75; // ascii 'K'
       labelName[5] = 67; // ascii 'C'
       labelName[6] = 83; // ascii 'S'
       labelName[7] = 49; // ascii '1'
       labelName[8] = 49; // ascii '1'

       return labelName;
   }

   /**
    * Thin delegate so the attribute reads in the PKCS11KeySpec branches all go through one place;
    * callers cast the returned Object to the type they expect for each attribute.
    */
   private Object getAttrValue(Session session, PKCS11Object pKCS11Object, int attrType)
   {
      return session.getAttrValue(pKCS11Object, attrType);
   }
}
