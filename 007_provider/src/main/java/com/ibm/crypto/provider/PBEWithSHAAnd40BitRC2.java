/*
 * Implements a password-based cipher. It turns a password key into a 40-bit RC2 key and an 8-byte
 * IV, then passes all data work to an inner RC2 instance. Every engineInit overload ends in the
 * AlgorithmParameterSpec variant, which fixes the salt and iteration count, derives key and IV
 * with PBEKeyDeriver and initialises the inner cipher, so update, doFinal, wrap and unwrap depend
 * on it having run. The salt and iterationCount fields are shared with engineGetParameters, so a
 * caller can read back the parameters an encrypting init produced and hand them to a decrypting
 * init. Messages and algorithm names come from a string table built at class load.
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

public final class PBEWithSHAAnd40BitRC2 extends CipherSpi {
    /**
     * Inner cipher built in the constructor. Block size, output size, IV and data calls are all
     * forwarded to it, and it is only usable after engineInit has derived its key.
     */
    protected RC2 cipher;
    /**
     * Null until the first successful init. It is then either the caller's salt or SALT_LENGTH
     * random bytes, and engineGetParameters reads it back.
     */
    protected byte[] salt;
    /**
     * Length of a generated salt; a caller-supplied salt only needs at least 8 bytes.
     */
    private static final int SALT_LENGTH = 20;

    /**
     * Starts at 10 and is replaced only when parameters are supplied, so an init without
     * parameters reuses whatever count the previous init left.
     */
    protected int iterationCount = 10;

    public PBEWithSHAAnd40BitRC2() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Construction fails with SecurityException unless IBMJCE reports this class as verified,
        // so no instance exists without passing the check.
        if (!IBMJCE.isClassVerified(getClass())) {
            throw new SecurityException(decodedStrings[3]);
        }
        // The two strings passed here are the same table entries that engineSetMode and
        // engineSetPadding accept, so those setters only allow the settings the inner cipher was
        // built with.
        cipher = new RC2(decodedStrings[4], decodedStrings[2]);
    }

    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        // A null mode is accepted and changes nothing; any other mode must match, ignoring case,
        // the mode the inner RC2 was created with.
        if (mode != null) {
            if (!mode.equalsIgnoreCase(decodedStrings[4]))
                throw new NoSuchAlgorithmException(decodedStrings[6] + mode);
        }
    }

    protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        // Same rule as for the mode: null passes, otherwise only the padding given to the inner
        // RC2 is accepted.
        if (padding != null) {

            if (!padding.equalsIgnoreCase(decodedStrings[2]))
                throw new NoSuchPaddingException(decodedStrings[17] + padding);
        }
    }

    protected int engineGetBlockSize() {
        return cipher.engineGetBlockSize();
    }

    protected int engineGetOutputSize(int inputLen) {
        return cipher.engineGetOutputSize(inputLen);
    }

    protected byte[] engineGetIV() {
        return cipher.engineGetIV();
    }

    protected AlgorithmParameters engineGetParameters() {
        PBEParameterSpec pBEParameterSpec = null;
        // Before any init the salt is null, so no parameters exist and the method returns null.
        if (salt == null)
            return null;
        pBEParameterSpec = new PBEParameterSpec(salt, iterationCount);
        try {
            // Parameters are looked up by algorithm and provider name from the table. The checked
            // lookup and init failures below are rethrown unchecked because this method declares
            // none.
            AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance(decodedStrings[16], decodedStrings[12]);
            algorithmParameters.init(pBEParameterSpec);
            return algorithmParameters;
        } catch(NoSuchAlgorithmException noSuchAlgorithmException) {
            throw new RuntimeException(decodedStrings[15]);
        } catch(InvalidParameterSpecException invalidParameterSpecException) {
            throw new RuntimeException(pBEParameterSpec.getClass() + decodedStrings[14]);
        } catch(NoSuchProviderException noSuchProviderException) {
            throw new RuntimeException(decodedStrings[13]);
        }
    }

    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        // Decrypting needs the salt and count used when encrypting, and this overload cannot
        // receive them. Decrypt and unwrap are therefore refused up front, using the only checked
        // exception its signature allows.
        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) {
            throw new InvalidKeyException(decodedStrings[1]);
        }
        try {
            // Null parameters make the shared path generate a random salt and keep the current
            // iterationCount; any parameter exception from there is rethrown unchecked.
            engineInit(opmode, key, (AlgorithmParameterSpec)null, random);
        } catch(InvalidAlgorithmParameterException invalidAlgorithmParameterException) {
            throw new RuntimeException(invalidAlgorithmParameterException.getMessage());
        }
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
                              SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Decrypt and unwrap must be given the encrypting side's parameters; only the other modes
        // may let the salt be generated.
        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) {
            if (params == null) {
                throw new InvalidAlgorithmParameterException(decodedStrings[1]);
            }
        }
        try {
            byte[] asciiPassword;
            char[] unicodePassword;
            byte[] testzeros;
            // The key must be present and its upper-cased algorithm name must start with the table
            // prefix; anything else falls through to the InvalidKeyException at the end.
            if (key != null && key.getAlgorithm().toUpperCase().startsWith(decodedStrings[7])) {

                // With no parameters a SALT_LENGTH-byte salt is drawn from random, which must then
                // be non-null; the iteration count is left as is.
                if (params == null) {
                    salt = new byte[SALT_LENGTH];
                    random.nextBytes(salt);
                } else if (!(params instanceof PBEParameterSpec)) {
                    throw new InvalidAlgorithmParameterException(decodedStrings[8]);
                } else {
                    salt = ((PBEParameterSpec)params).getSalt();
                    // Salts shorter than 8 bytes are refused; any length from 8 up, such as 16, is
                    // taken.
                    if (salt.length < 8) {
                        throw new InvalidAlgorithmParameterException(decodedStrings[10]);
                    }
                    iterationCount = ((PBEParameterSpec)params).getIterationCount();
                }


                asciiPassword = key.getEncoded();



                // The same password identifier goes to both derivations below, which differ only
                // in the ID byte and the requested length.
                String passwordID = decodedStrings[11];
                unicodePassword = new char[asciiPassword.length];
                // Each encoded key byte is masked to its low seven bits to form one char; for
                // example byte 0xC1 (sign-extended to -63) gives 0x41.
                for (int i = 0; i < unicodePassword.length; ++i) {
                    unicodePassword[i] = (char)(asciiPassword[i] & (byte)0x7f);
                }
                // Once copied into chars, the byte form of the password is overwritten with zeros.
                Arrays.fill(asciiPassword, (byte)0);

                byte RC2_KEY_ID = 1;
                // ID 1 with length 5 yields the 5-byte, 40-bit RC2 key from password, salt and
                // iterationCount.
                testzeros = PBEKeyDeriver.deriveKey(RC2_KEY_ID,
                                                         passwordID,
                                                         unicodePassword,
                                                         salt,
                                                         iterationCount, 5);

                RC2SecretKey testrc2 = new RC2SecretKey(testzeros);


                byte RC2_INIT_IV_ID = 2;
                // ID 2 with length 8 yields the 8-byte IV. It reads the same password chars, so it
                // must run before they are blanked on the next step.
                byte[] RC2_init_IV = PBEKeyDeriver.deriveKey(RC2_INIT_IV_ID,
                                                              passwordID,
                                                              unicodePassword,
                                                              salt,
                                                              iterationCount, 8);

                // Both derivations are done, so the password chars are overwritten with spaces.
                Arrays.fill(unicodePassword, ' ');

                // An effective key size of 40 bits matches the 5 derived key bytes and the value
                // engineGetKeySize reports.
                RC2ParameterSpec derivedIV = new RC2ParameterSpec(40, RC2_init_IV);
                // Key and IV are fixed by password, salt and count, so a decrypting init given the
                // same parameters reproduces the encrypting cipher's state.
                cipher.engineInit(opmode, testrc2, derivedIV, random);
            } else {
                throw new InvalidKeyException(decodedStrings[9]);
            }
        } catch (NoSuchAlgorithmException f) {
            // A failed algorithm lookup during derivation is reported as a key error carrying the
            // original exception text.
            throw new InvalidKeyException(f.toString());
        }
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameters params,
                              SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        PBEParameterSpec pBEParameterSpec = null;
        // Null parameters pass through as a null spec, which leads to salt generation when
        // encrypting or rejection when decrypting.
        if (params != null) {
            try {
                // Parameters that cannot be expressed as a PBEParameterSpec are refused.
                pBEParameterSpec = params.getParameterSpec(PBEParameterSpec.class);
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(decodedStrings[0]);
            }
        }
        engineInit(opmode, key, pBEParameterSpec, random);
    }

    /**
     * Data calls pass straight to the inner RC2, which must already be initialised.
     */
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        return cipher.engineUpdate(input, inputOffset, inputLen);
    }

    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                         throws ShortBufferException {
        return cipher.engineUpdate(input, inputOffset, inputLen, output, outputOffset);
    }

    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException,
                                                                                                 BadPaddingException {
        return cipher.engineDoFinal(input, inputOffset, inputLen);
    }

    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
                             throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        return cipher.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
    }

    protected int engineGetKeySize(Key key) throws InvalidKeyException {
        // Reports 40 bits for every key, matching the RC2 effective key size set by init; the key
        // argument is not examined.
        return 40;
    }

    protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
        byte[] encodedKey;
        try {
            encodedKey = key.getEncoded();
            // A key with no encoding, or an empty one, cannot be wrapped.
            if (encodedKey == null || encodedKey.length == 0) {
                throw new InvalidKeyException(decodedStrings[5]);
            }
            // The encoded key is encrypted in one doFinal call; a BadPaddingException from it
            // makes the method return null.
            return engineDoFinal(encodedKey, 0, encodedKey.length);
        } catch(BadPaddingException badPaddingException) {
            return null;
        }
    }

    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType)
                            throws InvalidKeyException, NoSuchAlgorithmException {
        Key key = null;
        byte[] encodedKey;
        try {
            // The whole wrapped array is decrypted in one call. Padding and block size failures
            // both become an InvalidKeyException without a message.
            encodedKey = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        } catch(BadPaddingException badPaddingException) {
            throw new InvalidKeyException();
        } catch(IllegalBlockSizeException illegalBlockSizeException) {
            throw new InvalidKeyException();
        }
        // The decrypted bytes are rebuilt by ConstructKeys according to the key type; an unknown
        // type leaves the result null.
        switch (wrappedKeyType) {
        case Cipher.PUBLIC_KEY:
            key = ConstructKeys.decodePublicKey(encodedKey, wrappedKeyAlgorithm);
            break;
        case Cipher.PRIVATE_KEY:
            key = ConstructKeys.decodePrivateKey(encodedKey, wrappedKeyAlgorithm);
            break;
        case Cipher.SECRET_KEY:
            key = ConstructKeys.makeSecretKey(encodedKey, wrappedKeyAlgorithm);
            break;
        default:
            break;
        }
        return key;
    }

    /**
     * Table of 18 strings referenced by index throughout the class, filled once by the static
     * block below.
     */
    private static final String[] decodedStrings;

    static {
        // The loop runs as a chain of states. Since j starts at -1, the default branch stores
        // entry 0 and moves to state 0. Each state k then stores entry k+1 and moves on, until
        // state 16 stores entry 17 and leaves the loop after 18 passes.
        String[] arrayOfString = new String[18];
        String[] arrayOfString1 = arrayOfString;
        int i = 0;
        String str1 = "";
        int j = -1;
        while(true) {
            int k = j;
            char[] arrayOfChar1 = str1.toCharArray();
            int m = arrayOfChar1.length;
            char[] arrayOfChar2 = arrayOfChar1;
            // Each char of the current text is XORed in place with a key picked by its position
            // modulo 5, so positions 0 and 5 share a key.
            for (int n = 0; n < (m = m); n++) {


                char[] arrayOfChar = arrayOfChar2;
                int i1 = n;
                int xorKey;
                switch (n % 5) {
                case 0:
                    xorKey = 25;
                    break;
                case 1:
                    xorKey = 123;
                    break;
                case 2:
                    xorKey = 98;
                    break;
                case 3:
                    xorKey = 89;
                    break;
                default:
                    xorKey = 12;
                    break;
                }
                arrayOfChar2[i1] = (char)(arrayOfChar2[i1] ^ xorKey);
            }
            // The decoded text is interned before being stored at index i.
            String str2 = new String(arrayOfChar2).intern();
            int i2 = m;
            switch (k) {
            case 0:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 2;
                str1 = "";
                j = 1;
                continue;
            case 1:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 3;
                str1 = "";
                j = 2;
                continue;
            case 2:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 4;
                str1 = "";
                j = 3;
                continue;
            case 3:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 5;
                str1 = "";
                j = 4;
                continue;
            case 4:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 6;
                str1 = "";
                j = 5;
                continue;
            case 5:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 7;
                str1 = "";
                j = 6;
                continue;
            case 6:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 8;
                str1 = "";
                j = 7;
                continue;
            case 7:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 9;
                str1 = "";
                j = 8;
                continue;
            case 8:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 10;
                str1 = "";
                j = 9;
                continue;
            case 9:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 11;
                str1 = "";
                j = 10;
                continue;
            case 10:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 12;
                str1 = "";
                j = 11;
                continue;
            case 11:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 13;
                str1 = "";
                j = 12;
                continue;
            case 12:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 14;
                str1 = "";
                j = 13;
                continue;
            case 13:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 15;
                str1 = "";
                j = 14;
                continue;
            case 14:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 16;
                str1 = "";
                j = 15;
                continue;
            case 15:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 17;
                str1 = "";
                j = 16;
                continue;
            case 16:
                arrayOfString1[i] = str2;
                // State 16 is the last one. This break ends the switch, and the break after it
                // ends the loop.
                break;
            default:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 1;
                str1 = "";
                j = 0;
                continue;
            }
            break;
        }
        decodedStrings = arrayOfString;
    }
}
