/*
 * Implements a javax.crypto CipherSpi that turns a password key into a 40-bit RC4 key and hands
 * all encryption work to an inner RC4 instance. One of the engineInit overloads must run first. It
 * takes the salt and iteration count from a PBEParameterSpec, or for encryption draws an 8-byte
 * random salt, then derives a 5-byte key with PBEKeyDeriver and initialises rc4Cipher. The update,
 * doFinal, IV, block size and output size calls then delegate to rc4Cipher, and wrap and unwrap
 * reuse engineDoFinal. The salt and iterationCount fields are shared state that
 * engineGetParameters reports back, so the other side can derive the same key.
 */
package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.PBEParameterSpec;

public final class PBEWithSHAAnd40BitRC4 extends CipherSpi
{

    /**
     * Decrypts the whole wrapped array in one doFinal call and turns padding or block-size
     * failures into InvalidKeyException. The type argument follows the Cipher key-type constants:
     * 1 public, 2 private, 3 secret; any other value returns null.
     */
    @Override
    protected Key engineUnwrap(byte abyte0[], String s, int i)
        throws InvalidKeyException, NoSuchAlgorithmException
    {
        java.security.Key key = null;
        byte abyte1[];
        try
        {
            abyte1 = engineDoFinal(abyte0, 0, abyte0.length);
        }
        catch(BadPaddingException _ex)
        {
            throw new InvalidKeyException();
        }
        catch(IllegalBlockSizeException _ex)
        {
            throw new InvalidKeyException();
        }
        switch(i)
        {
        case 1: // '\001'
            key = ConstructKeys.decodePublicKey(abyte1, s);
            break;

        case 2: // '\002'
            key = ConstructKeys.decodePrivateKey(abyte1, s);
            break;

        case 3: // '\003'
            key = ConstructKeys.makeSecretKey(abyte1, s);
            break;

        default:
            break;
        }
        return key;
    }

    /**
     * Encrypts the key's encoded form with the current RC4 state; a key with a null or empty
     * encoding is rejected before any cipher work.
     */
    @Override
    protected byte[] engineWrap(Key key)
        throws IllegalBlockSizeException, InvalidKeyException
    {
        byte abyte0[] = null;
        try
        {
            byte abyte1[] = key.getEncoded();
            if(abyte1 == null || abyte1.length == 0)
                throw new InvalidKeyException(strings[13]);
            abyte0 = engineDoFinal(abyte1, 0, abyte1.length);
        }
        catch(BadPaddingException _ex) { }
        return abyte0;
    }

    /**
     * Always 40 whatever the key is, matching the 5 bytes (5 x 8 bits) that engineInit derives.
     */
    @Override
    protected int engineGetKeySize(Key key)
        throws InvalidKeyException
    {
        return 40;
    }

    /**
     * Both doFinal forms and both update forms pass straight to rc4Cipher, so they only work after
     * an engineInit overload has keyed it.
     */
    @Override
    protected int engineDoFinal(byte abyte0[], int i, int j, byte abyte1[], int k)
        throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
    {
        return rc4Cipher.engineDoFinal(abyte0, i, j, abyte1, k);
    }

    @Override
    protected byte[] engineDoFinal(byte abyte0[], int i, int j)
        throws IllegalBlockSizeException, BadPaddingException
    {
        return rc4Cipher.engineDoFinal(abyte0, i, j);
    }

    @Override
    protected int engineUpdate(byte abyte0[], int i, int j, byte abyte1[], int k)
        throws ShortBufferException
    {
        return rc4Cipher.engineUpdate(abyte0, i, j, abyte1, k);
    }

    @Override
    protected byte[] engineUpdate(byte abyte0[], int i, int j)
    {
        return rc4Cipher.engineUpdate(abyte0, i, j);
    }

    /**
     * Pulls a PBEParameterSpec out of the parameters and reuses the spec overload. Null parameters
     * go through as a null spec, which that overload accepts only when not decrypting.
     */
    @Override
    protected void engineInit(int i, Key key, java.security.AlgorithmParameters algorithmparameters, SecureRandom securerandom)
        throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        PBEParameterSpec pbeparameterspec = null;
        if(algorithmparameters != null)
            try
            {
                pbeparameterspec = algorithmparameters.getParameterSpec(javax.crypto.spec.PBEParameterSpec.class);
            }
            catch(InvalidParameterSpecException _ex)
            {
                throw new InvalidAlgorithmParameterException(strings[8]);
            }
        engineInit(i, key, pbeparameterspec, securerandom);
    }

    /**
     * Opmode 2 (decrypt) needs a spec, because the salt and count must match the ones used to
     * encrypt.
     */
    @Override
    protected void engineInit(int i, Key key, java.security.spec.AlgorithmParameterSpec algorithmparameterspec, SecureRandom securerandom)
        throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        if(i == 2 && algorithmparameterspec == null)
            throw new InvalidAlgorithmParameterException(strings[7]);
        try
        {
            // The key's algorithm is upper-cased before the prefix test, so the check ignores
            // case; a null key also fails here.
            if(key == null || !key.getAlgorithm().toUpperCase().startsWith(strings[4]))
                throw new InvalidKeyException(strings[6]);
            // With no spec, a fresh 8-byte random salt is drawn and iterationCount keeps its
            // current value: 10 unless an earlier init set another.
            if(algorithmparameterspec == null)
            {
                salt = new byte[8];
                securerandom.nextBytes(salt);
            } else
            {
                if(!(algorithmparameterspec instanceof PBEParameterSpec))
                    throw new InvalidAlgorithmParameterException(strings[3]);
                salt = ((PBEParameterSpec)algorithmparameterspec).getSalt();
                iterationCount = ((PBEParameterSpec)algorithmparameterspec).getIterationCount();
            }
            // Each password byte keeps only its low 7 bits as a char, so byte 0xC1 becomes 0x41
            // ('A'); the byte copy is zeroed right after.
            byte abyte0[] = key.getEncoded();
            char ac[] = new char[abyte0.length];
            for(int i1 = 0; i1 < ac.length; i1++)
                ac[i1] = (char)(abyte0[i1] & 0x7f);

            Arrays.fill(abyte0, (byte)0);
            // Asks for 5 bytes of key material, the 40 bits the class reports, using identifier 1
            // with the salt and count chosen above. The password chars are blanked once derivation
            // is done.
            byte abyte1[] = PBEKeyDeriver.deriveKey((byte)1, strings[5], ac, salt, iterationCount, 5);
            Arrays.fill(ac, ' ');
            RC4SecretKey rc4secretkey = new RC4SecretKey(abyte1);
            // The same opmode and random source go to rc4Cipher, which holds all cipher state from
            // here on.
            rc4Cipher.engineInit(i, rc4secretkey, securerandom);
        }
        catch(NoSuchAlgorithmException nosuchalgorithmexception)
        {
            throw new InvalidKeyException(nosuchalgorithmexception.toString());
        }
    }

    /**
     * Decrypt (2) and unwrap (4) are refused, because without parameters there is no salt to
     * match. Other modes go on with a null spec and get a random salt.
     */
    @Override
    protected void engineInit(int i, Key key, SecureRandom securerandom)
        throws InvalidKeyException
    {
        if(i == 2 || i == 4)
            throw new InvalidKeyException(strings[9]);
        try
        {
            engineInit(i, key, (java.security.spec.AlgorithmParameterSpec)null, securerandom);
        }
        catch(InvalidAlgorithmParameterException invalidalgorithmparameterexception)
        {
            throw new RuntimeException(invalidalgorithmparameterexception.getMessage());
        }
    }

    /**
     * Returns null before any init has set a salt. After that it packs the current salt and
     * iteration count into this provider's AlgorithmParameters, so the receiver can repeat the key
     * derivation.
     */
    @Override
    protected AlgorithmParameters engineGetParameters()
    {
        if(salt == null)
            return null;
        PBEParameterSpec pbeparameterspec = new PBEParameterSpec(salt, iterationCount);
        try
        {
            AlgorithmParameters algorithmparameters = AlgorithmParameters.getInstance(strings[0], IBMJCE.getInstance());
            algorithmparameters.init(pbeparameterspec);
            return algorithmparameters;
        }
        catch(NoSuchAlgorithmException _ex)
        {
            throw new RuntimeException(strings[2]);
        }
        catch(InvalidParameterSpecException _ex)
        {
            throw new RuntimeException(pbeparameterspec.getClass() + strings[1]);
        }
    }

    @Override
    protected byte[] engineGetIV()
    {
        return rc4Cipher.engineGetIV();
    }

    @Override
    protected int engineGetOutputSize(int i)
    {
        return rc4Cipher.engineGetOutputSize(i);
    }

    @Override
    protected int engineGetBlockSize()
    {
        return rc4Cipher.engineGetBlockSize();
    }

    /**
     * Padding and mode cannot be changed; both setters always throw.
     */
    @Override
    protected void engineSetPadding(String s)
        throws NoSuchPaddingException
    {
        throw new NoSuchPaddingException(strings[11]);
    }

    @Override
    protected void engineSetMode(String s)
        throws NoSuchAlgorithmException
    {
        throw new NoSuchAlgorithmException(strings[10]);
    }

    /**
     * Sets the default iteration count of 10 and builds the inner RC4. It throws SecurityException
     * instead when IBMJCE.isClassVerified reports this class as not verified.
     */
    public PBEWithSHAAnd40BitRC4()
        throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        iterationCount = 10;
        if(!IBMJCE.isClassVerified(getClass()))
        {
            throw new SecurityException(strings[12]);
        } else
        {
            rc4Cipher = new RC4();
            return;
        }
    }

    /**
     * Inner RC4 engine that does every cipher operation once engineInit has keyed it.
     */
    protected RC4 rc4Cipher;
    /**
     * Salt from the last init, null until then; engineGetParameters relies on that null.
     */
    protected byte salt[];
    protected int iterationCount;
    private static final String strings[];

    // Decodes the XOR-masked string table
    static 
    {
        // Fills all 14 slots in order. Each pass XORs the chars of s with masks 15, 9, 65, 88, 73,
        // picked by position mod 5 (position 7 uses 65), interns the result and stores it at index
        // i.
        String as[] = new String[14];
        String as1[] = as;
        int i = 0;
        String s = "";
        int i1 = -1;
        do
        {
            int j1 = i1;
            char ac[] = s.toCharArray();
            int j2 = ac.length;
            int l2 = j2;
            char ac1[] = ac;
            for(int k = 0; l2 > k; k++)
            {
                int mask;
                switch(k % 5)
                {
                case 0:
                    mask = 15;
                    break;

                case 1:
                    mask = 9;
                    break;

                case 2:
                    mask = 65;
                    break;

                case 3:
                    mask = 88;
                    break;

                default:
                    mask = 73;
                    break;
                }
                ac1[k] = (char)(ac1[k] ^ mask);
            }

            String s1 = (new String(ac1)).intern();
            // j1 holds the previous i1. The first pass (-1) hits default and fills slot 0, each
            // case k then fills slot k+1, and case 12 fills slot 13 and sets i1 to -1, ending the
            // loop after 14 passes.
            switch(j1)
            {
            default:
                as1[i] = s1;
                as1 = as;
                i = 1;
                s = "";
                i1 = 0;
                break;

            case 0: // '\0'
                as1[i] = s1;
                as1 = as;
                i = 2;
                s = "";
                i1 = 1;
                break;

            case 1: // '\001'
                as1[i] = s1;
                as1 = as;
                i = 3;
                s = "";
                i1 = 2;
                break;

            case 2: // '\002'
                as1[i] = s1;
                as1 = as;
                i = 4;
                s = "";
                i1 = 3;
                break;

            case 3: // '\003'
                as1[i] = s1;
                as1 = as;
                i = 5;
                s = "";
                i1 = 4;
                break;

            case 4: // '\004'
                as1[i] = s1;
                as1 = as;
                i = 6;
                s = "";
                i1 = 5;
                break;

            case 5: // '\005'
                as1[i] = s1;
                as1 = as;
                i = 7;
                s = "";
                i1 = 6;
                break;

            case 6: // '\006'
                as1[i] = s1;
                as1 = as;
                i = 8;
                s = "";
                i1 = 7;
                break;

            case 7: // '\007'
                as1[i] = s1;
                as1 = as;
                i = 9;
                s = "";
                i1 = 8;
                break;

            case 8: // '\b'
                as1[i] = s1;
                as1 = as;
                i = 10;
                s = "";
                i1 = 9;
                break;

            case 9: // '\t'
                as1[i] = s1;
                as1 = as;
                i = 11;
                s = "";
                i1 = 10;
                break;

            case 10: // '\n'
                as1[i] = s1;
                as1 = as;
                i = 12;
                s = "";
                i1 = 11;
                break;

            case 11: // '\013'
                as1[i] = s1;
                as1 = as;
                i = 13;
                s = "";
                i1 = 12;
                break;

            case 12: // '\f'
                as1[i] = s1;
                i1 = -1;
                break;
            }
        } while(i1 >= 0);
        strings = as;
    }
}
