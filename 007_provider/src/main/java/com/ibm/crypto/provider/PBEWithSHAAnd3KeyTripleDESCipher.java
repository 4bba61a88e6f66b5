/*
 * Implements a password-based Cipher that turns a password key into a 3-key Triple DES key and IV,
 * then hands the data work to an inner DESedeCipher with a fixed mode and padding. Each engineInit
 * overload ends in the one taking an AlgorithmParameterSpec. That method settles the salt and
 * iteration count, derives 24 key bytes and 8 IV bytes through PBEKeyDeriver, and initialises the
 * inner cipher. Salt and iterationCount are kept as fields so engineGetParameters can hand them
 * back for the decrypting side. Update, doFinal, wrap and unwrap rely on that inner cipher having
 * been initialised.
 */
package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

/**
    A 3-key Triple DES implementation of password-based encryption.

    @see DESedeCipher
*/
public final class PBEWithSHAAnd3KeyTripleDESCipher extends CipherSpi
{
    /*
     * Decoded message and algorithm strings.
     */
    private static final String[] strings;

    static
    {
        final String[] rawStrings = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // The table holds 17 entries, one per raw string, and the code below reads them only by
        // fixed index.
        final String[] s = new String[17];

        for (int sid = 0; sid < s.length; sid++)
        {
            char[] c = rawStrings[sid].toCharArray();
            int k;
            // each character is XORed with a key chosen by its position
            for (int i = 0, n = c.length; n > i; ++i)
                c[i] ^= (k = i % 5) == 0 ? 42 :
                            k == 1 ? 106 :
                                k == 2 ? 8 :
                                    k == 3 ? 20 : 23;
            // Interning lets equal decoded strings share a single instance.
            s[sid] = new String(c).intern();
        }
        strings = s;
    }

    /**
     * Built once in the constructor and reused across every init; all data operations are
     * forwarded to it.
     */
    protected DESedeCipher cipher;
    /**
     * Stays null until the first successful init, which makes engineGetParameters return null
     * before then.
     */
    protected byte[] salt;
    /**
     * Kept across inits, so an init with null params reuses whatever count an earlier
     * PBEParameterSpec set, or 10 if none did.
     */
    protected int iterationCount = 10;

    public PBEWithSHAAnd3KeyTripleDESCipher() throws
        NoSuchAlgorithmException, NoSuchPaddingException
    {
        // ensure that calling environment is allowed to access this object
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[2]);
        // The inner cipher is locked to the single mode and padding that engineSetMode and
        // engineSetPadding accept.
        cipher = new DESedeCipher();
        cipher.engineSetMode(strings[4]);
        cipher.engineSetPadding(strings[3]);
    }

    protected void engineSetMode(String mode) throws NoSuchAlgorithmException
    {
        // A null mode is accepted and does nothing; any other name must match strings[4], ignoring
        // case, and never changes the inner cipher.
        if (mode != null && !mode.equalsIgnoreCase(strings[4]))
            throw new NoSuchAlgorithmException(strings[10] + mode);
    }

    protected void engineSetPadding(String padding)
        throws NoSuchPaddingException
    {
        // A null padding is accepted and does nothing; any other name must match strings[3],
        // ignoring case.
        if (padding != null && !padding.equalsIgnoreCase(strings[3]))
            throw new NoSuchPaddingException(strings[5] +
                padding);
    }

    protected int engineGetBlockSize()
    {
        return cipher.engineGetBlockSize();
    }

    protected int engineGetOutputSize(int inputLen)
    {
        return cipher.engineGetOutputSize(inputLen);
    }

    protected byte[] engineGetIV()
    {
        // Returns the IV that engineInit derived from the password, not one the caller chose.
        return cipher.engineGetIV();
    }

    protected AlgorithmParameters engineGetParameters()
    {
        if (salt == null)
            return null;
        else
        {
            // Packs the same salt and count used for key derivation, so a decryptor given these
            // parameters derives the same key and IV.
            PBEParameterSpec PBEspec = new PBEParameterSpec(salt,
                iterationCount);
            AlgorithmParameters ap = null;
            try
            {
                ap = AlgorithmParameters.getInstance(strings[15], strings[13]);
                ap.init(PBEspec);
            }
            catch (NoSuchAlgorithmException e)
            {
                // Checked lookup failures are rethrown unchecked because this method cannot
                // declare them.
                throw new RuntimeException(strings[11]);
            }
            catch (InvalidParameterSpecException e)
            {
                throw new RuntimeException(PBEspec.getClass() +
                    strings[14]);
            }
            catch (NoSuchProviderException e)
            {
                throw new RuntimeException(strings[12]);
            }
            return ap;
        }
    }

    protected void engineInit(int opmode, Key key, SecureRandom random)
        throws InvalidKeyException
    {
        // Without parameters there is no salt to rebuild the key from, so decrypt and unwrap are
        // refused here.
        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) {
           throw new InvalidKeyException(strings[0]);
        }
        try
        {
            engineInit(opmode, key, (AlgorithmParameterSpec)null, random);
        }
        catch (InvalidAlgorithmParameterException e)
        {
            // The parameter exception is turned into an unchecked one because this overload cannot
            // declare it.
            throw new RuntimeException(e.getMessage());
        }
    }

    protected void engineInit(int opmode, Key key,
        AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        // Decryption needs the salt and count the encryptor used, so it is refused without them.
        if (opmode == Cipher.DECRYPT_MODE && params == null)
            throw new InvalidAlgorithmParameterException(strings[0]);
        try
        {
            if (key == null || !key.getAlgorithm().toUpperCase().
                startsWith(strings[6]))
                throw new InvalidKeyException(strings[9]);
            byte[] passbts = key.getEncoded();
            if (params == null)
            {
                // With no parameters, encryption gets a fresh 20-byte salt from the caller's
                // SecureRandom and uses the current iterationCount.
                salt = new byte[20];
                random.nextBytes(salt);
            }
            else
                if (params instanceof PBEParameterSpec)
                {
                    // The salt is taken from the spec as returned, and the count replaces the
                    // field for later inits too.
                    salt = ((PBEParameterSpec)params).getSalt();
                    iterationCount = ((PBEParameterSpec)params).
                        getIterationCount();
                }
                else
                    throw new InvalidAlgorithmParameterException(strings[7]);
            String passwdAlg = strings[8];
            char[] keyChars = new char[passbts.length];
            for (int i = 0; i < keyChars.length; i++)
                keyChars[i] = (char)(passbts[i] & 0x7F); // 7bit ASCII code
            // The encoded password bytes are wiped once they have been copied into keyChars.
            Arrays.fill(passbts, (byte)0);

            // Derivation ID 1 yields the 24 bytes of Triple DES key material; ID 2 below yields
            // the 8-byte IV from the same password, salt and count.
            byte[] keybts = PBEKeyDeriver.deriveKey((byte)1,
                passwdAlg, keyChars, salt, iterationCount, 24);
            DESedeKey deskey = new DESedeKey(keybts);
            byte[] ivbts = PBEKeyDeriver.deriveKey((byte)2,
                passwdAlg, keyChars, salt, iterationCount, 8);
            // keyChars are overwritten only after both derivations, since both need the password.
            Arrays.fill(keyChars, ' ');
            IvParameterSpec iv = new IvParameterSpec(ivbts, 0, 8);
            cipher.engineInit(opmode, deskey, iv, random);
        }
        catch (NoSuchAlgorithmException e)
        {
            // A missing digest or derivation algorithm is reported as a key problem, matching the
            // declared exceptions.
            throw new InvalidKeyException(e.toString());
        }
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameters params,
        SecureRandom random) throws InvalidKeyException,
        InvalidAlgorithmParameterException
    {
        PBEParameterSpec paramspec = null;
        if (params != null)
            try
            {
                // Only a PBEParameterSpec is pulled out; null params pass null on, so the
                // spec-based init applies its rules for missing parameters.
                paramspec = params.getParameterSpec(
                    PBEParameterSpec.class);
            }
            catch (InvalidParameterSpecException e)
            {
                throw new InvalidAlgorithmParameterException(strings[16]);
            }
        engineInit(opmode, key, paramspec, random);
    }

    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
    {
        return cipher.engineUpdate(input, inputOffset, inputLen);
    }

    protected int engineUpdate(byte[] input, int inputOffset, int inputLen,
        byte[] output, int outputOffset) throws ShortBufferException
    {
        return cipher.engineUpdate(input, inputOffset, inputLen, output,
            outputOffset);
    }

    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
        throws IllegalBlockSizeException, BadPaddingException
    {
        return cipher.engineDoFinal(input, inputOffset, inputLen);
    }

    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen,
        byte[] output, int outputOffset) throws ShortBufferException,
        IllegalBlockSizeException, BadPaddingException
    {
        return cipher.engineDoFinal(input, inputOffset, inputLen, output,
            outputOffset);
    }

    protected int engineGetKeySize(Key key) throws InvalidKeyException
    {
        // Returns the fixed size 168, three keys of 56 effective bits each, whatever key is
        // passed.
        return 168;
    }

    protected byte[] engineWrap(Key key) throws IllegalBlockSizeException,
        InvalidKeyException
    {
        byte[] encKey = null;
        try
        {
            // The key is wrapped by encrypting its full encoding in a single doFinal on this
            // cipher.
            byte[] rawKey = key.getEncoded();
            if (rawKey == null || rawKey.length == 0)
                throw new InvalidKeyException(strings[1]);
            encKey = engineDoFinal(rawKey, 0, rawKey.length);
        }
        catch (BadPaddingException e)
        {
        }
        return encKey;
    }

    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm,
        int wrappedKeyType) throws InvalidKeyException,
        NoSuchAlgorithmException
    {
        Key key = null;
        byte[] rawkey;
        try
        {
            // Padding or block-size failures mean the data could not be decrypted, so both are
            // reported as an invalid key.
            rawkey = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        }
        catch (BadPaddingException e)
        {
            throw new InvalidKeyException();
        }
        catch (IllegalBlockSizeException e)
        {
            throw new InvalidKeyException();
        }

        // The decrypted bytes are rebuilt into a key of the requested kind and algorithm through
        // ConstructKeys.
        switch (wrappedKeyType)
        {
            case Cipher.PUBLIC_KEY: key =
                ConstructKeys.decodePublicKey(rawkey, wrappedKeyAlgorithm);
                break;
            case Cipher.PRIVATE_KEY: key =
                ConstructKeys.decodePrivateKey(rawkey, wrappedKeyAlgorithm);
                break;
            case Cipher.SECRET_KEY: key =
                ConstructKeys.makeSecretKey(rawkey, wrappedKeyAlgorithm);
        }
        return key;
    }
}
