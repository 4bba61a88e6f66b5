/*
 * Converts between AES key material and AESSecretKey objects for the JCA SecretKeyFactory API. Key
 * specs become keys through AESKeySpec, which engineGenerateSecret builds for SecretKeySpec input
 * too. Keys become specs through engineGetKeySpec. engineTranslateKey sends keys of other classes
 * through both steps in turn. Every error message, and the algorithm, format and class names that
 * are checked, come from keyFactoryStrings, which the static initializer fills.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.SecretKeySpec;

public final class AESKeyFactory extends SecretKeyFactorySpi
{
    /**
     * Construction fails with SecurityException unless IBMJCE verifies this class.
     */
    public AESKeyFactory()
    {
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(keyFactoryStrings[2]);
        else
            return;
    }

    protected SecretKey engineGenerateSecret(KeySpec keyspec)
        throws InvalidKeySpecException
    {
        AESKeySpec aeskeyspec = null;
        // Null and any spec other than AESKeySpec or SecretKeySpec are rejected before any key
        // bytes are read.
        if(keyspec == null || !(keyspec instanceof AESKeySpec) && !(keyspec instanceof SecretKeySpec))
            throw new InvalidKeySpecException(keyFactoryStrings[1]);
        try{
        if(keyspec instanceof SecretKeySpec)
        {
            // Raw bytes from a SecretKeySpec go into a new AESKeySpec, so both kinds of input pass
            // through the same AESKeySpec path.
            byte abyte0[] = ((SecretKeySpec)keyspec).getEncoded();
            aeskeyspec = new AESKeySpec(abyte0);
            return new AESSecretKey(aeskeyspec.getKey());
        }else{
        aeskeyspec = (AESKeySpec)keyspec;
        return new AESSecretKey(aeskeyspec.getKey());
        }
        }catch (InvalidKeyException _ex) {
            // An InvalidKeyException from building the spec or key becomes
            // InvalidKeySpecException, with the cause's message added after the fixed prefix.
            throw new InvalidKeySpecException(keyFactoryStrings[0] + _ex.getMessage());
        }
      }

    protected KeySpec engineGetKeySpec(SecretKey secretkey, Class class1)
        throws InvalidKeySpecException
    {
        try
        {
            // The key's algorithm and format must match keyFactoryStrings[5] and [4], ignoring
            // case; otherwise the key is rejected with a fixed message.
            if(secretkey == null || !(secretkey instanceof SecretKey) || !secretkey.getAlgorithm().equalsIgnoreCase(keyFactoryStrings[5]) || !secretkey.getFormat().equalsIgnoreCase(keyFactoryStrings[4]))
                throw new InvalidKeySpecException(keyFactoryStrings[6]);
            // The class named by keyFactoryStrings[8] is loaded by name at each call; a failed
            // load becomes InvalidKeySpecException.
            Class class2 = Class.forName(keyFactoryStrings[8]);
            // The requested class must be that class or a subtype; in either case the method
            // returns a plain AESKeySpec.
            if(class1 == null || !class2.isAssignableFrom(class1))
                throw new InvalidKeySpecException(keyFactoryStrings[1]);
            else
                return new AESKeySpec(secretkey.getEncoded());
        }
        catch(InvalidKeyException _ex)
        {
            throw new InvalidKeySpecException(keyFactoryStrings[7]);
        }
        catch(ClassNotFoundException _ex)
        {
            throw new InvalidKeySpecException(keyFactoryStrings[3] + _ex.getMessage());
        }
    }

    protected SecretKey engineTranslateKey(SecretKey secretkey)
        throws InvalidKeyException
    {
        try
        {
            if(secretkey == null || !secretkey.getAlgorithm().equalsIgnoreCase(keyFactoryStrings[5]) || !secretkey.getFormat().equalsIgnoreCase(keyFactoryStrings[4]))
                throw new InvalidKeyException(keyFactoryStrings[6]);
            // A key that is already an AESSecretKey and passes the checks is returned unchanged
            // rather than copied.
            if(secretkey instanceof AESSecretKey)
                return secretkey;
            // Other keys are turned into a spec and then into a new AESSecretKey, so the
            // validation in both methods applies.
            AESKeySpec aeskeyspec = (AESKeySpec)engineGetKeySpec(secretkey, AESKeySpec.class);
            return engineGenerateSecret(aeskeyspec);
        }
        catch(InvalidKeySpecException _ex)
        {
            // Any spec failure becomes an InvalidKeyException with a fixed message, and the
            // original message is dropped.
            throw new InvalidKeyException(keyFactoryStrings[9]);
        }
    }

    /**
     * Holds the ten strings used for error messages and name checks; the static block below fills
     * them.
     */
    private static final String keyFactoryStrings[] = new String[10];

    // Decodes the obfuscated message strings into keyFactoryStrings.
    static 
    {
        String as[] = keyFactoryStrings;
        String s = "";
        int i = -1;
decode:
        do
        {
            char ac[] = s.toCharArray();
            int j = ac.length;
            for(int i2 = 0; j > i2; i2++)
            {
                char c = ac[i2];
                int j2 = 0;
                // Each character is combined by XOR with one of five values, chosen by its
                // position modulo 5.
                switch(i2 % 5)
                {
                case 0:
                    j2 = 119;
                    break;

                case 1:
                    j2 = 66;
                    break;

                case 2:
                    j2 = 90;
                    break;

                case 3:
                    j2 = 65;
                    break;

                default:
                    j2 = 50;
                    break;
                }
                ac[i2] = (char)(c ^ j2);
            }

            s = (new String(ac)).intern();
            // i starts at -1, so the default branch fills slot 0; each later pass fills the next
            // slot, and the labelled break ends the loop after slot 9.
            switch(i)
            {
            case 0:
                as[1] = s;
                s = "";
                i = 1;
                break;

            case 1:
                as[2] = s;
                s = "";
                i = 2;
                break;

            case 2:
                as[3] = s;
                s = "";
                i = 3;
                break;

            case 3:
                as[4] = s;
                s = "";
                i = 4;
                break;

            case 4:
                as[5] = s;
                s = "";
                i = 5;
                break;

            case 5:
                as[6] = s;
                s = "";
                i = 6;
                break;

            case 6:
                as[7] = s;
                s = "";
                i = 7;
                break;

            case 7:
                as[8] = s;
                s = "";
                i = 8;
                break;

            case 8:
                as[9] = s;
                break decode;

            default:
                as[0] = s;
                s = "";
                i = 0;
                break;
            }
        } while(true);
    }
}
