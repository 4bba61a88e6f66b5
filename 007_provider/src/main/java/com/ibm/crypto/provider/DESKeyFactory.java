package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.DESKeySpec;

/*
 * Secret key factory for DES keys.
 *
 */
public final class DESKeyFactory
extends SecretKeyFactorySpi {
    public DESKeyFactory() {
        //
        // Refuse to run unless the provider accepts this class.
        //
        if (!IBMJCE.isClassVerified(getClass())) {
            throw new SecurityException(lookupStrings[0]);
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
     * @exception InvalidKeySpecException if the given key specification
     * is inappropriate for this secret key factory to produce a secret key.
     */
    protected SecretKey engineGenerateSecret(KeySpec keySpec) 
    throws InvalidKeySpecException
    {
        SecretKey key = null;

        if ((keySpec != null) && (keySpec instanceof DESKeySpec)) {
            try {
                DESKeySpec desKeySpec = (DESKeySpec) keySpec;
                byte[] desKeySpecKey = desKeySpec.getKey();
                key = (SecretKey) new DESKey(desKeySpecKey);
            } catch (InvalidKeyException e) {
            }
        } else {
            throw new InvalidKeySpecException(lookupStrings[1]);
        }
            
        return key;
    }

    /** 
     * Returns a specification (key material) of the given key object.
     * <code>keySpecAlg</code> identifies the specification class in which
     * the key material should be returned.  It could, for example, be
     * <code>DESKeySpec.class</code>, to indicate that the 
     * key material should be returned in an instance of the 
     * <code>DESKeySpec</code> class. 
     *
     * @param key the key
     * @param keySpecAlg the specification class in which
     * the key material should be returned.
     * 
     * @return the underlying key specification (key material) in an
     * instance of the requested specification class.
     *
     * @exception InvalidKeySpecException if requested key specification is
     * inappropriate for the given key, or the given key cannot be processed 
     * (e.g., the given key has an unrecognized algorithm or format).
     */
    protected KeySpec engineGetKeySpec(SecretKey key, 
                                       Class keySpecAlg)
    throws InvalidKeySpecException
    {
        DESKeySpec keySpec = null;
        Class expectedClass = null;
        
        try {
            if ( (key == null) ||
                 (!(key instanceof SecretKey)) ||
                 (!key.getAlgorithm().equalsIgnoreCase(lookupStrings[7])) ||
                 (!key.getFormat().equalsIgnoreCase(lookupStrings[2])) )
            {
                throw new InvalidKeySpecException(lookupStrings[4]);
            }

            expectedClass = Class.forName(lookupStrings[6]);

            if ( (keySpecAlg == null) ||
                 (!expectedClass.isAssignableFrom(keySpecAlg)) )
            {
                throw new InvalidKeySpecException(lookupStrings[1]);
            }

            keySpec = new DESKeySpec(key.getEncoded());
        } catch (InvalidKeyException e) {
            throw new InvalidKeySpecException(lookupStrings[5]);
        } catch (ClassNotFoundException e) {
            throw new InvalidKeySpecException
                (lookupStrings[3] + e.getMessage());
        }
 
        return (KeySpec)keySpec;
    }

    /** 
     * Translates a key object, whose provider may be unknown or potentially
     * untrusted, into a corresponding key object of this key factory.
     *
     * @param key the key whose provider is unknown or untrusted
     * 
     * @return the translated key
     * 
     * @exception InvalidKeyException if the given key cannot be processed 
     * by this key factory.
     */
    protected SecretKey engineTranslateKey(SecretKey key) 
    throws InvalidKeyException 
    {
        DESKeySpec keySpec = null;

        try {
            if ( (key == null) ||
                 !key.getAlgorithm().equalsIgnoreCase(lookupStrings[7]) ||
                 !key.getFormat().equalsIgnoreCase(lookupStrings[2]) )
            {
                throw new InvalidKeyException(lookupStrings[4]);
            }

            if (key instanceof DESKey)
                return key;
      
            keySpec = (DESKeySpec) engineGetKeySpec(key, DESKeySpec.class);
            return engineGenerateSecret((KeySpec)keySpec);
        } catch (InvalidKeySpecException e) {
            throw new InvalidKeyException(lookupStrings[8]);
        }
    }

    private static final String[] lookupStrings;

    // Decodes the encoded strings by XOR with a repeating five-value mask.
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        String[] s = new String[9];
        for (int i = 0; i < s.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 109;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 38;
                    break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            s[i] = new String(chars).intern();
        }
        lookupStrings = s;
    }
}
