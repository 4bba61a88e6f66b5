/*
 * Implements a password-based cipher. It derives a 128-bit RC2 key and an 8-byte IV from a
 * password key, a salt and an iteration count, then forwards every block, IV and data call to an
 * inner RC2 engine. All three init overloads end in the AlgorithmParameterSpec overload. The
 * key-only overload passes a null spec, and the AlgorithmParameters overload converts its argument
 * first. That overload stores salt and iterationCount, and engineGetParameters packs them back up
 * so a decrypting side can rebuild the same key. Wrap and unwrap go through engineDoFinal, so they
 * use the same keyed engine.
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
import javax.crypto.spec.RC2ParameterSpec;

public final class PBEWithSHAAnd128BitRC2 extends CipherSpi
{

    /**
     * Built in the constructor with a fixed mode and padding. engineSetMode and engineSetPadding
     * compare names against that same mode and padding.
     */
    protected RC2 rc2Engine;

    /**
     * Salt from the last init. It stays null until an init succeeds that far, and while null
     * engineGetParameters returns null.
     */
    protected byte[] salt;

    /**
     * Iteration count for key derivation. It changes only when a PBEParameterSpec supplies one; an
     * init that generates a random salt keeps the previous value.
     */
    protected int iterationCount = 10;

    /**
     * Filled once by the static initializer and read by index for names and exception messages.
     */
    private static final String[] strings;

    public PBEWithSHAAnd128BitRC2() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Construction fails with a SecurityException unless the provider's class check accepts
        // this class.
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[11]);
        rc2Engine = new RC2(strings[3], strings[1]);
    }

    protected void engineSetMode(String modeName) throws NoSuchAlgorithmException {
        // Never changes the mode. A null name or the construction-time mode name, compared
        // case-insensitively, is accepted; any other name is refused.
        if(modeName != null && !modeName.equalsIgnoreCase(strings[3]))
            throw new NoSuchAlgorithmException(strings[4] + modeName);
    }

    protected void engineSetPadding(String padName) throws NoSuchPaddingException {
        // Same rule as engineSetMode: only null or the padding the engine was built with passes.
        if(padName != null && !padName.equalsIgnoreCase(strings[1]))
            throw new NoSuchPaddingException(strings[0] + padName);
    }

    protected int engineGetBlockSize() {
        return rc2Engine.engineGetBlockSize();
    }

    protected int engineGetOutputSize(int inputLen) {
        return rc2Engine.engineGetOutputSize(inputLen);
    }

    protected byte[] engineGetIV() {
        return rc2Engine.engineGetIV();
    }

    /**
      * Returns the parameters used to create this Cipher.
    */
    protected AlgorithmParameters engineGetParameters() {
        AlgorithmParameters algParams = null;
        // Before any init there is no salt, so there are no parameters to report.
        if (salt == null) {
            return null;
        }
        PBEParameterSpec paramSpec = new PBEParameterSpec(salt, iterationCount);
        try {
            // Asks for a fixed algorithm from a fixed provider. The checked lookup failures become
            // RuntimeExceptions because this method cannot declare them.
            algParams = AlgorithmParameters.getInstance(strings[9], strings[8]);
            algParams.init(paramSpec);
        } catch (NoSuchAlgorithmException nsae){
            throw new RuntimeException(strings[6]);
        } catch (InvalidParameterSpecException ipse){
            throw new RuntimeException(paramSpec.getClass() + strings[5]);
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException(strings[7]);
        }
        return algParams;
    }

    /**
      * Initializes a Cipher with a key and a source of randomness.
      */
    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        // We need an AlgorithmParameterSpec to do this
        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) {
            throw new InvalidKeyException(strings[10]);
        } else {
            try{
                // Passes a null spec so the main overload generates a random salt. The parameter
                // exception it may throw is rethrown unchecked because this overload cannot
                // declare it.
                engineInit(opmode, key, (AlgorithmParameterSpec)null, random);
            } catch (InvalidAlgorithmParameterException iape) {
                throw new RuntimeException(iape.getMessage());
            }
        }
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Without a spec, a decrypting cipher would generate a random salt and derive a key that
        // cannot match the encrypting side, so this case is refused up front.
        if ((opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE)
            && params == null) {
            throw new InvalidAlgorithmParameterException(strings[10]);
        }
        try {
            // The key's algorithm name, upper-cased, must start with a fixed prefix; a null key is
            // refused here as well.
            if (key == null || !(key.getAlgorithm().toUpperCase()).startsWith(strings[16]))
                throw new InvalidKeyException(strings[13]);
            
            if (params == null) {
                // Fresh 8-byte salt from the caller's random source; iterationCount keeps whatever
                // value it already had.
                salt = new byte[8];
                random.nextBytes(salt);
            } else if (params instanceof PBEParameterSpec) {
                salt = ((PBEParameterSpec)params).getSalt();
                iterationCount = ((PBEParameterSpec)params).getIterationCount();
            } else
                throw new InvalidAlgorithmParameterException(strings[15]);

            // Get password from key, and derive RC2 key and IV
            byte[] passwd_bytes = key.getEncoded();
            String pbeAlgo = strings[14];
            // Each encoded byte becomes a char holding only its low seven bits, so byte 0xC1
            // becomes char 0x41 and byte 0x61 stays 'a'.
            char[] passwd = new char[passwd_bytes.length];
            for (int i = 0; i < passwd.length; i++) {
                passwd[i] = (char)(0x007F & passwd_bytes[i]);
            }
            // The raw bytes are zeroed once copied, and the char copy is blanked after both
            // derivations, so the password is held only across the two deriveKey calls.
            Arrays.fill(passwd_bytes, (byte)0x0);
            // Both derivations get the same password, salt and count, and only the leading 1 or 2
            // differs. They yield 16 key bytes (128 bits) and 8 IV bytes, one RC2 block.
            byte[] rc2KeyMaterial = PBEKeyDeriver.deriveKey((byte)1, pbeAlgo, passwd, salt, iterationCount, 16);
            RC2SecretKey rc2KeySpec = new RC2SecretKey(rc2KeyMaterial);
            byte[] iv = PBEKeyDeriver.deriveKey((byte)2, pbeAlgo, passwd, salt, iterationCount, 8);
            Arrays.fill(passwd, ' ');
            // 128 effective key bits match the 16 derived key bytes. The IV comes from the salt
            // and count, so both sides get the same IV from the same parameters.
            RC2ParameterSpec paramSpec = new RC2ParameterSpec(128, iv);
            rc2Engine.engineInit(opmode, rc2KeySpec, paramSpec, random);
        } catch (NoSuchAlgorithmException nsae) {
            // A missing digest algorithm is reported as a key error, since this method may only
            // throw key and parameter exceptions.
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
                throw new InvalidAlgorithmParameterException(strings[2]);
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
        return rc2Engine.engineUpdate(input, inputOffset, inputLen);
    }

    /**
     * Continues a multi-part transformation (encryption or decryption).
     */
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException {
        return rc2Engine.engineUpdate(input, inputOffset, inputLen, output, outputOffset);
    }

    /**
      * Encrypts or decrypts data in a single-part operation, or finishes a multiple-part operation.
      */
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException, BadPaddingException {
        return rc2Engine.engineDoFinal(input, inputOffset, inputLen);
    }

    /**
     * Encrypts or decrypts data in a single-part operation,
     * or finishes a multiple-part operation.
     */
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        return rc2Engine.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
    }

    /**
     * Returns the key size, which is always 128 bits.
     */
    protected int engineGetKeySize(Key key) throws InvalidKeyException {
        // Returns 128 whatever key is passed, matching the 16 derived RC2 key bytes.
        return 128;
    }

    /**
      * Wrap a key.
      */
    protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
        byte [] tmp, result = null;
        try {
            byte[] encoding = key.getEncoded();
            // A key with no encoding gives nothing to encrypt.
            if (encoding == null || encoding.length == 0) {
                throw new InvalidKeyException(strings[12]);
            }
            // Wrapping is one complete encryption of the key's encoding, so the cipher must have
            // been initialized for wrapping.
            tmp = engineDoFinal(encoding, 0, encoding.length);
            result = tmp;
        } catch (BadPaddingException bpe) {
        }
        return result;
    }

    /**
      * Unwrap a key.
      * @param wrappedKey the wrapped key to unwrap
      * @param algorithm  the algorithm associated with the wrapped key
      * @param type       the key type
      * @return           the unwrapped key
    */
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
        // One entry for each strings index this class reads, 0 through 16.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // Each char is XORed with a mask chosen by its position modulo 5. For example,
                // position 7 uses the mask for 7 % 5 = 2, and positions 3 and 4 share a value. XOR
                // with the same mask again restores the input char.
                switch (pos % 5) {
                    case 0:
                        mask = 0x3a;
                        break;
                    case 1:
                        mask = 0x05;
                        break;
                    case 2:
                        mask = 0x2f;
                        break;
                    case 3:
                        mask = 0x38;
                        break;
                    default:
                        mask = 0x38;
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
