/*
 * Implements a password-based stream cipher. It derives a 16-byte RC4 key from a password key, a
 * salt and an iteration count, and forwards every data call to an inner RC4 engine. All init
 * overloads end in the AlgorithmParameterSpec overload, which stores salt and iterationCount for
 * engineGetParameters to hand back to a decrypting side. Unlike the RC2 cipher above, no IV is
 * derived, and every call to set a mode or padding is refused. Wrap and unwrap reuse engineDoFinal
 * and so share the engine's keyed state.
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
import javax.crypto.spec.PBEParameterSpec;

public final class PBEWithSHAAnd128BitRC4 extends CipherSpi
{

    /**
     * Created unkeyed in the constructor; engineInit keys it with the derived key.
     */
    protected RC4 rc4Engine;

    /**
     * Salt from the last init. It stays null until then, and while null engineGetParameters
     * returns null.
     */
    protected byte[] salt;

    /**
     * Iteration count for key derivation. It changes only when a PBEParameterSpec supplies one; a
     * randomly salted init keeps the previous value.
     */
    protected int iterationCount = 10;

    /**
     * Filled once by the static initializer and read by index for names and exception messages.
     */
    private static final String[] strings;

    public PBEWithSHAAnd128BitRC4() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Construction fails with a SecurityException unless the provider's class check accepts
        // this class.
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[7]);
        rc4Engine = new RC4();
    }

    protected void engineSetMode(String modeName) throws NoSuchAlgorithmException {
        // Every call fails whatever the name, null included, so the engine keeps the behaviour it
        // was constructed with.
        throw new NoSuchAlgorithmException(strings[9]);
    }

    protected void engineSetPadding(String padName) throws javax.crypto.NoSuchPaddingException {
        // Always refuses, including for null, so padding stays as the engine defines it.
        throw new NoSuchPaddingException(strings[1]);
    }

    protected int engineGetBlockSize()
    {
        return rc4Engine.engineGetBlockSize();
    }

    protected int engineGetOutputSize(int inputLen)
    {
        return rc4Engine.engineGetOutputSize(inputLen);
    }

    protected byte[] engineGetIV()
    {
        return rc4Engine.engineGetIV();
    }

    /**
     * Returns the parameters used to create this Cipher.
     */
    protected java.security.AlgorithmParameters engineGetParameters() {
        AlgorithmParameters algParams = null;
        // Before any init there is no salt, so there are no parameters to report.
        if (salt == null) {
            return null;
        }
        PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);
        try {
            // Asks for a fixed algorithm from a fixed provider. The checked lookup failures become
            // RuntimeExceptions because this method cannot declare them.
            algParams = AlgorithmParameters.getInstance(strings[11], strings[14]);
            algParams.init(paramSpec);
        } catch (NoSuchAlgorithmException nsae){
            throw new RuntimeException(strings[13]);
        } catch (InvalidParameterSpecException ipse){
            throw new RuntimeException(paramSpec.getClass() + strings[12]);
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException(strings[10]);
        }
        return algParams;
    }

    /**
     * Initializes a Cipher with a key and a source of randomness.
     */
    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        // We need an AlgorithmParameterSpec to do this
        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) {
            throw new InvalidKeyException(strings[3]);
        } else {
            try{
                // Passes a null spec so the main overload generates a random salt. Its checked
                // parameter exception is rethrown unchecked because this overload cannot declare
                // it.
                engineInit(opmode, key, (AlgorithmParameterSpec)null, random);
            } catch (InvalidAlgorithmParameterException iape) {
                throw new RuntimeException(iape.getMessage());
            }
        }
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Decryption must reuse the encrypting side's salt and count. A random salt here would
        // derive a different key, so a missing spec is refused.
        if ((opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE)
            && params == null) {
            throw new InvalidAlgorithmParameterException(strings[3]);
        }
        try {
            // The key's algorithm name, upper-cased, must start with a fixed prefix; a null key is
            // refused here as well.
            if (key == null || !(key.getAlgorithm().toUpperCase()).startsWith(strings[6]))
                throw new InvalidKeyException(strings[5]);

            if (params == null) {
                // Fresh 8-byte salt from the caller's random source, while iterationCount keeps
                // its current value.
                salt = new byte[8];
                random.nextBytes(salt);
            } else if (params instanceof PBEParameterSpec) {
                salt = ((PBEParameterSpec)params).getSalt();
                iterationCount = ((PBEParameterSpec)params).getIterationCount();
            } else
                throw new InvalidAlgorithmParameterException(strings[2]);

            // Get password from key, and derive RC4 key
            byte[] passwd_bytes = key.getEncoded();
            String pbeAlgo = strings[4];
            // Each encoded byte becomes a char holding only its low seven bits, so byte 0xC1
            // becomes char 0x41 and byte 0x61 stays 'a'.
            char[] passwd = new char[passwd_bytes.length];
            for (int i = 0; i < passwd.length; i++) {
                passwd[i] = (char)(0x007F & passwd_bytes[i]);
            }
            // Zeroed right after copying, like the char copy after derivation, so the password is
            // held only across the single deriveKey call.
            Arrays.fill(passwd_bytes, (byte)0x0);
            // Derives only key material: 16 bytes, the 128 bits that engineGetKeySize reports.
            byte[] rc4KeyMaterial = PBEKeyDeriver.deriveKey((byte)1, pbeAlgo, passwd, salt, iterationCount, 16);
            Arrays.fill(passwd, ' ');
            RC4SecretKey rc4KeySpec = new RC4SecretKey(rc4KeyMaterial);
            // RC4 takes no IV, so the engine is keyed with the derived key alone. The same salt,
            // count and password give both sides the same keystream.
            rc4Engine.engineInit(opmode, rc4KeySpec, random);
        } catch (NoSuchAlgorithmException nsae) {
            // A missing digest algorithm is reported as a key error, since only key and parameter
            // exceptions may leave this method.
            throw new InvalidKeyException(nsae.toString());
        }
    }

    /**
      * Initializes this cipher with a key, a set of algorithm parameters, and a source of randomness.
      */
    protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        PBEParameterSpec paramSpec = null;
        if (params != null) {
            try {
                // A null params object is passed on as a null spec, which then leads to either the
                // decrypt refusal or a random salt.
                paramSpec = params.getParameterSpec(PBEParameterSpec.class);
            } catch (InvalidParameterSpecException ipse) {
                throw new InvalidAlgorithmParameterException(strings[0]);
            }
        }
        engineInit(opmode, key, paramSpec, random);
    }

    /**
      * Continues a multi-part transformation (encryption or decryption). The
      * first <code>inputLen</code> bytes in the <code>input</code> buffer,
      * starting at <code>inputOffset</code> inclusive, are processed, and the
      * result is stored in a new buffer.
      */
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        return rc4Engine.engineUpdate(input, inputOffset, inputLen);
    }

    /**
     * Continues a multi-part transformation (encryption or decryption).
     */
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
        return rc4Engine.engineUpdate(input, inputOffset, inputLen, output, outputOffset);
    }

    /**
     * Encrypts or decrypts data in a single-part operation,
     * or finishes a multiple-part operation.
     */
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
    throws IllegalBlockSizeException, BadPaddingException
    {
        return rc4Engine.engineDoFinal(input, inputOffset, inputLen);
    }

    /**
     * Encrypts or decrypts data in a single-part operation,
     * or finishes a multiple-part operation.
     */
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
    throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
    {
        return rc4Engine.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
    }

    protected int engineGetKeySize(Key key) throws InvalidKeyException {
        // Returns 128 whatever key is passed, matching the 16 derived key bytes.
        return 128;
    }

    protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
        byte [] tmp, result = null;
        try {
            byte[] encoding = key.getEncoded();
            // A key with no encoding gives nothing to encrypt.
            if (encoding == null || encoding.length == 0) {
                throw new InvalidKeyException(strings[8]);
            }
            // Wrapping is one complete encryption of the key's encoding with the state set by
            // init.
            tmp = engineDoFinal(encoding, 0, encoding.length);
            result = tmp;
        } catch (BadPaddingException bpe) {
        }
        return result;
    }

    protected Key engineUnwrap(byte[] wrappedKey, String algorithm, int type) throws InvalidKeyException, NoSuchAlgorithmException {
        byte[] buf;
        Key result = null;

        try {
            // Decrypts the whole wrapped array at once; padding and length failures both surface
            // as InvalidKeyException.
            buf = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        } catch (BadPaddingException bpe) {
            throw new InvalidKeyException();
        } catch (IllegalBlockSizeException ibse) {
            throw new InvalidKeyException();
        }

        // Rebuilds the key from the decrypted bytes according to its kind. A type other than the
        // three Cipher key constants leaves the result null.
        switch (type) {
            case Cipher.PUBLIC_KEY:
                result = ConstructKeys.decodePublicKey(buf, algorithm);
                break;
            case Cipher.PRIVATE_KEY:
                result = ConstructKeys.decodePrivateKey(buf, algorithm);
                break;
            case Cipher.SECRET_KEY:
                result = ConstructKeys.makeSecretKey(buf, algorithm);
                break;
        }
        return result;
    }

    // Decodes the obfuscated message strings
    static
    {
        // One entry for each strings index this class reads, 0 through 14.
        String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // Each char is XORed with a mask chosen by its position modulo 5. For example,
                // position 6 uses the mask for 6 % 5 = 1. XOR with the same mask again restores
                // the input char.
                switch (pos % 5) {
                    case 0:
                        mask = 0x5e;
                        break;
                    case 1:
                        mask = 0x27;
                        break;
                    case 2:
                        mask = 0x5b;
                        break;
                    case 3:
                        mask = 0x33;
                        break;
                    default:
                        mask = 0x52;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ mask);
            }
            // Interning makes equal texts share a single instance.
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
