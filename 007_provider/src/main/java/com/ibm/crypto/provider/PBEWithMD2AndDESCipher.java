/*
 * Implements a password-based cipher that derives a DES key and IV from a key's encoded bytes plus
 * a salt by repeated digesting, then hands all block work to an inner DESCipher. One of the
 * engineInit forms must run first: it fixes the salt and iterationCount, derives the key material
 * and initialises the delegate. After that, update, doFinal, wrap and unwrap pass straight through
 * to the delegate. Mode and padding are fixed to the pair the constructor gives the delegate, and
 * engineSetMode and engineSetPadding only check a request against them. engineGetParameters
 * rebuilds the salt and count as AlgorithmParameters from the current fields.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

public final class PBEWithMD2AndDESCipher extends javax.crypto.CipherSpi {

	/**
	 * Delegate that does the block work once engineInit has set its key and IV.
	 */
	protected DESCipher cipher;
    protected byte[] salt;
    /**
     * Used as is when engineInit gets no parameters, so a randomly drawn salt is paired with this
     * default or with the count left by an earlier init.
     */
    protected int iterationCount = 10;

	public PBEWithMD2AndDESCipher() throws
                  java.security.NoSuchAlgorithmException,
                  javax.crypto.NoSuchPaddingException {
        // Construction fails with SecurityException unless the provider's class check accepts this
        // class.
        if (!IBMJCE.isClassVerified(getClass()))
        	throw new SecurityException(strings[2]);
		cipher = new DESCipher(strings[1], strings[0]);
    }

    protected void engineSetMode(String mode) throws
                  java.security.NoSuchAlgorithmException
    {
        // null is accepted and leaves the fixed mode unchanged; any other name must match
        // strings[1], ignoring case.
        if (mode != null && !mode.equalsIgnoreCase(strings[1])) {
            throw new NoSuchAlgorithmException(strings[7] + mode);
        }
    }

    protected void engineSetPadding(String padding) throws
                  javax.crypto.NoSuchPaddingException
    {
        if (padding != null && !padding.equalsIgnoreCase(strings[0])) {
            throw new NoSuchPaddingException(strings[6] + padding);
        }
    }

    /**
     * Block size, output size and IV all come from the delegate, so they reflect what engineInit
     * configured there.
     */
    protected int engineGetBlockSize() {
        return cipher.engineGetBlockSize();
    }

    protected int engineGetOutputSize(int inputLen) {
        return cipher.engineGetOutputSize(inputLen);
    }

    protected byte[] engineGetIV() {
        return cipher.engineGetIV();
    }

    protected java.security.AlgorithmParameters engineGetParameters() {
        // Until engineInit has set a salt there is nothing to report, so null is returned.
        if (this.salt == null) return null;

        java.security.AlgorithmParameters algP = null;
        PBEParameterSpec pbeParamSpec =
            new PBEParameterSpec(this.salt, this.iterationCount);

        try {
            // Checked lookup and init failures are rethrown unchecked because this method cannot
            // declare them.
            algP = java.security.AlgorithmParameters.getInstance(strings[12], strings[11]);
            algP.init(pbeParamSpec);
        } catch (java.security.NoSuchAlgorithmException nsae) {
            throw new RuntimeException(strings[9]);
        } catch (java.security.spec.InvalidParameterSpecException ipse) {
            throw new RuntimeException(pbeParamSpec.getClass() + strings[8]);
        } catch (java.security.NoSuchProviderException nspe) {
            throw new RuntimeException(strings[10]);
        }

        return algP;
    }

    protected void engineInit(int opmode, java.security.Key key,
                           java.security.SecureRandom random)
    throws
        java.security.InvalidKeyException
    {
        // Decryption needs the salt and count used for encryption, which this form cannot supply,
        // so those modes are refused here.
        if(opmode == Cipher.DECRYPT_MODE
          || opmode == Cipher.UNWRAP_MODE){
                  throw new InvalidKeyException(strings[5]);
           }
        try {
            // The cast picks the AlgorithmParameterSpec overload, where null means a fresh random
            // salt.
            engineInit(opmode, key, (AlgorithmParameterSpec)null, random);
        } catch (java.security.InvalidAlgorithmParameterException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    protected void engineInit(int opmode, java.security.Key key,
                           java.security.spec.AlgorithmParameterSpec params,
                           java.security.SecureRandom random)
    throws
        java.security.InvalidKeyException,
        java.security.InvalidAlgorithmParameterException
    {
        if((opmode == Cipher.DECRYPT_MODE
          || opmode == Cipher.UNWRAP_MODE) && params == null){
                  throw new InvalidAlgorithmParameterException(strings[5]);
           }

        try {
            // Only keys whose upper-cased algorithm name begins with strings[13] are taken; a null
            // key fails the same way.
            if (key == null || !key.getAlgorithm().toUpperCase().startsWith(strings[13])) {
                throw new InvalidKeyException(strings[17]);
            }

            if (params == null) {
                // With no parameters an 8-byte salt is drawn from random, which must then be
                // non-null.
                this.salt = new byte[8];
                random.nextBytes(salt);
            } else {
                if (!(params instanceof PBEParameterSpec)) {
                    throw
                      new InvalidAlgorithmParameterException(strings[15]);
                }
                this.salt = ((PBEParameterSpec)params).getSalt();
                // The salt must be exactly 8 bytes, the same size a generated salt has.
                if (this.salt.length != 8) {
                    throw
                      new InvalidAlgorithmParameterException(strings[16]);
                }
                this.iterationCount = ((PBEParameterSpec)params).getIterationCount();
            }
            // Generate Key and IV
            byte[] keyBytes = key.getEncoded();
            // The digest input is the key encoding followed by the salt; for example, a 6-byte key
            // and an 8-byte salt give 14 bytes.
            byte[] data = new byte[keyBytes.length + salt.length];
            System.arraycopy(keyBytes, 0, data, 0, keyBytes.length);
            // Clearing keyBytes keeps its length, so the salt offset used below is still correct.
            java.util.Arrays.fill(keyBytes, (byte)0);

            System.arraycopy(salt, 0, data,
                             keyBytes.length, salt.length);

            java.security.MessageDigest md = java.security.MessageDigest.getInstance(strings[14], strings[11]);
            byte[] intermediate = data;
            // MessageDigest.digest resets the engine, so each round hashes only the previous
            // round's output; with the default count of 10, round 1 hashes data and rounds 2 to 10
            // rehash the previous digest.
            for (int i=0; i < iterationCount; i++) {
                md.update(intermediate);
                intermediate = md.digest();
            }
            // clear out sensitive data
            java.util.Arrays.fill(data, (byte)0);

            // Now construct the key
            DESKey deskey = new DESKey(intermediate);

            // Bytes 8 to 15 of the final digest become the IV, so the digest must be at least 16
            // bytes long or IvParameterSpec throws.
            IvParameterSpec ivParams =
               new IvParameterSpec(intermediate, 8, 8);

            // The caller's mode and random reach the delegate unchanged, and every later update or
            // doFinal depends on this init.
            cipher.engineInit(opmode, deskey, ivParams, random);


        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        } catch (NoSuchProviderException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    protected void engineInit(int opmode, java.security.Key key,
                           java.security.AlgorithmParameters params,
                           java.security.SecureRandom random)
    throws
        java.security.InvalidKeyException,
        java.security.InvalidAlgorithmParameterException
    {
        PBEParameterSpec spec = null;
        // A null params becomes a null spec, which the next overload refuses for decrypt and
        // unwrap and otherwise replaces with a random salt.
        if (params != null) {
            try {
                spec = params.getParameterSpec(PBEParameterSpec.class);
            } catch (java.security.spec.InvalidParameterSpecException ipse) {
                throw new
                   InvalidAlgorithmParameterException(strings[3]);
            }
        }
        engineInit(opmode, key, spec, random);
    }

    protected byte[] engineUpdate(byte[] input, int inputOffset,
                                  int inputLen) {

        return cipher.engineUpdate(input, inputOffset, inputLen);
    }

    protected int engineUpdate(byte[] input, int inputOffset, int inputLen,
                               byte[] output, int outputOffset)
    throws
       javax.crypto.ShortBufferException
    {
        return cipher.engineUpdate(input, inputOffset, inputLen,
                                  output, outputOffset);
    }

    protected byte[] engineDoFinal(byte[] input, int inputOffset,
                                   int inputLen)
    throws
        javax.crypto.IllegalBlockSizeException,
        javax.crypto.BadPaddingException
    {

        return cipher.engineDoFinal(input, inputOffset, inputLen);
    }

    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen,
                                byte[] output, int outputOffset)
    throws
        javax.crypto.ShortBufferException,
        javax.crypto.IllegalBlockSizeException,
        javax.crypto.BadPaddingException
    {
        return cipher.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
    }

    protected int engineGetKeySize(java.security.Key key) throws
        java.security.InvalidKeyException
    {
        // Reports 56 for any key, without inspecting it.
        return 8*7;  //DES has a key size of 56 bits.
    }

    protected byte[] engineWrap(java.security.Key key)
    throws
        javax.crypto.IllegalBlockSizeException,
        java.security.InvalidKeyException
    {
        byte[] wrappedKey = null;
        try {
            // An absent or empty encoding cannot be wrapped.
            byte[] encoding = key.getEncoded();
            if(encoding==null || encoding.length==0) {
               throw new InvalidKeyException(strings[4]);
            }

            // Wrapping runs the key encoding through engineDoFinal of the cipher that engineInit
            // set up.
            wrappedKey =
               engineDoFinal(encoding, 0, encoding.length);
        } catch (javax.crypto.BadPaddingException e) {
            // a padding failure leaves the result null
        }

        return wrappedKey;
    }

    protected java.security.Key engineUnwrap(byte[] wrappedKey,
                                             String wrappedKeyAlgorithm,
                                             int wrappedKeyType)
        throws
            java.security.InvalidKeyException,
            java.security.NoSuchAlgorithmException
    {
        byte[] encodedKey;
        Key key = null;

        try {
            // Padding and block-size failures are both reported as an InvalidKeyException with no
            // message.
            encodedKey =
                engineDoFinal(wrappedKey, 0, wrappedKey.length);
         } catch (BadPaddingException e) {
            throw new InvalidKeyException();
         } catch (IllegalBlockSizeException e) {
            throw new InvalidKeyException();
         }

        // Constructing the Key class
        switch (wrappedKeyType) {
        case Cipher.SECRET_KEY:
                key = ConstructKeys.makeSecretKey(encodedKey,
                                                  wrappedKeyAlgorithm);
                break;
        case Cipher.PRIVATE_KEY:
                key = ConstructKeys.decodePrivateKey(encodedKey,
                                                     wrappedKeyAlgorithm);
                break;
        case Cipher.PUBLIC_KEY:
                key = ConstructKeys.decodePublicKey(encodedKey,
                                                    wrappedKeyAlgorithm);
                break;
        }
        return key;
    }

    private static final String[] strings;

    // Message texts are stored XOR-encoded and decoded once at class load
    static
    {
        // Eighteen entries, indexed by the strings[...] uses above.
        String[] encoded = { "", "", "", "", "", "", "", "", "",
                             "", "", "", "", "", "", "", "", "" };
        String[] values = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            values[index] = decode(encoded[index]);
        }
        strings = values;
    }

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Uses the same five-position cycle as PBEParameters but with different key values;
            // for example, index 4 gives 4 % 5 = 4, which takes the default key 97.
            switch (i % 5) {
            case 0:
                key = 109;
                break;
            case 1:
                key = 2;
                break;
            case 2:
                key = 114;
                break;
            case 3:
                key = 106;
                break;
            default:
                key = 97;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
