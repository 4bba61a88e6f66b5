/*
 * Implements a password-based stream cipher. It derives a 5-byte RC4 key from a password key, salt
 * and iteration count, and passes all data work to an inner RC4 instance. Each engineInit overload
 * ends in the AlgorithmParameterSpec variant, which sets the salt and count, derives the key with
 * PBEKeyDeriver and keys the inner cipher; update, doFinal, wrap and unwrap rely on that. The salt
 * and iterationCount fields are shared with engineGetParameters, so an encrypting init's
 * parameters can be read back for a decrypting init. No IV is derived, and mode and padding cannot
 * be set.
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

public final class PBEWithSHAAnd40BitRC4 extends CipherSpi {
    /**
     * Inner stream cipher created in the constructor. It receives every data call and is keyed
     * only by engineInit.
     */
    protected RC4 cipher;
    /**
     * Null until the first init. It is then the caller's salt or 8 random bytes, and
     * engineGetParameters reads it back.
     */
    protected byte[] salt;

    /**
     * Starts at 10 and changes only when parameters are supplied, so an init without them reuses
     * the last count.
     */
    protected int iterationCount = 10;

    public PBEWithSHAAnd40BitRC4() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // No instance is built unless IBMJCE reports this class as verified.
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(decodedStrings[7]);
        cipher = new RC4();
    }

    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        // Every call throws, whatever the argument, null included.
        throw new NoSuchAlgorithmException(decodedStrings[8]);
    }

    protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        // Padding cannot be set either; every call throws.
        throw new NoSuchPaddingException(decodedStrings[14]);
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
        // Returns null before any init has set a salt.
        if (salt == null)
            return null;
        pBEParameterSpec = new PBEParameterSpec(salt, iterationCount);
        try {
            // Looks up parameters by algorithm and provider names from the table. Checked failures
            // are rethrown unchecked because this method declares none.
            AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance(decodedStrings[4], decodedStrings[2]);
            algorithmParameters.init(pBEParameterSpec);
            return algorithmParameters;
        } catch(NoSuchAlgorithmException noSuchAlgorithmException) {
            throw new RuntimeException(decodedStrings[3]);
        } catch(InvalidParameterSpecException invalidParameterSpecException) {
            throw new RuntimeException(pBEParameterSpec.getClass() + decodedStrings[1]);
        } catch(NoSuchProviderException noSuchProviderException) {
            throw new RuntimeException(decodedStrings[0]);
        }
    }

    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        // Decrypting needs the salt and count from encryption, which this overload cannot receive.
        // Decrypt and unwrap are therefore refused with the one checked exception it may throw.
        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) {
            throw new InvalidKeyException(decodedStrings[13]);
        }
        try {
            // Null parameters mean a random salt and the current iterationCount; parameter errors
            // from the shared path are rethrown unchecked.
            engineInit(opmode, key, (AlgorithmParameterSpec)null, random);
        } catch(InvalidAlgorithmParameterException invalidAlgorithmParameterException) {
            throw new RuntimeException(invalidAlgorithmParameterException.getMessage());
        }
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
                              SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Only DECRYPT_MODE is tested here, and a decrypting init must carry parameters.
        if (opmode == Cipher.DECRYPT_MODE) {
            if (params == null) {
                throw new InvalidAlgorithmParameterException(decodedStrings[13]);
            }
        }
        try {
            byte[] asciiPassword;
            char[] unicodePassword;
            byte[] generatedKey;
            // The key must exist and its upper-cased algorithm name must start with the table
            // prefix; otherwise InvalidKeyException is thrown at the end.
            if (key != null && key.getAlgorithm().toUpperCase().startsWith(decodedStrings[9])) {
                // Without parameters an 8-byte salt is drawn from random, which must be non-null,
                // and iterationCount is kept.
                if (params == null) {
                    salt = new byte[8];
                    random.nextBytes(salt);
                } else if (!(params instanceof PBEParameterSpec)) {
                    throw new InvalidAlgorithmParameterException(decodedStrings[12]);
                } else {
                    // The supplied salt is used at whatever length it has, together with the
                    // supplied count.
                    salt = ((PBEParameterSpec)params).getSalt();
                    iterationCount = ((PBEParameterSpec)params).getIterationCount();
                }

                asciiPassword = key.getEncoded();


                // The same password identifier and ID 1 are passed to the one derivation below.
                String passwordID = decodedStrings[10];
                unicodePassword = new char[asciiPassword.length];
                // Each key byte is masked to seven bits to make one password char; for example
                // byte 0xE9 becomes 0x69.
                for (int i = 0; i < unicodePassword.length; ++i) {
                    unicodePassword[i] = (char)(asciiPassword[i] & (byte)0x7f);
                }
                // The byte form of the password is zeroed once copied into chars.
                Arrays.fill(asciiPassword, (byte)0);

                byte RC4_KEY_ID = 1;
                // ID 1 with length 5 yields a 40-bit key. The same password, salt and count always
                // give the same key, which lets a decrypting init reproduce it.
                generatedKey = PBEKeyDeriver.deriveKey(RC4_KEY_ID,
                                                        passwordID,
                                                        unicodePassword,
                                                        salt,
                                                        iterationCount, 5);
                // The only derivation is done, so the password chars are blanked before the key is
                // used.
                Arrays.fill(unicodePassword,' ');
                RC4SecretKey rc4key = new RC4SecretKey(generatedKey);

                // RC4 takes no IV, so only the key and random go to the inner cipher; engineGetIV
                // forwards to it as well.
                cipher.engineInit(opmode, rc4key, random);
            } else {
                throw new InvalidKeyException(decodedStrings[11]);
            }
        } catch (NoSuchAlgorithmException f) {
            // A failed algorithm lookup during derivation becomes a key error carrying the
            // original text.
            throw new InvalidKeyException(f.toString());
        }
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameters params,
                              SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        PBEParameterSpec pBEParameterSpec = null;
        // Null parameters become a null spec, so encryption generates a salt and decryption is
        // refused.
        if (params != null) {
            try {
                // Parameters that cannot be converted to a PBEParameterSpec are refused.
                pBEParameterSpec = params.getParameterSpec(PBEParameterSpec.class);
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(decodedStrings[6]);
            }
        }


        engineInit(opmode, key, pBEParameterSpec, random);
    }

    /**
     * Data calls go straight to the inner RC4, which must be keyed first.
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
        // Every key is reported as 40 bits, the length of the derived 5-byte key; the argument is
        // not examined.
        return 40;
    }

    protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
        byte[] encodedKey;
        try {
            encodedKey = key.getEncoded();
            // Keys with no encoding, or an empty one, cannot be wrapped.
            if (encodedKey == null || encodedKey.length == 0) {
                throw new InvalidKeyException(decodedStrings[5]);
            }
            // The encoding is encrypted in one doFinal call; a BadPaddingException from it yields
            // null.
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
            // The whole wrapped array is decrypted at once. Padding and block size errors become
            // an InvalidKeyException without a message.
            encodedKey = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        } catch(BadPaddingException badPaddingException) {
            throw new InvalidKeyException();
        } catch(IllegalBlockSizeException caughtIllegalBlockSizeException) {
            throw new InvalidKeyException();
        }

        // ConstructKeys rebuilds the key according to its type; an unknown type returns null.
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
     * Table of 15 strings referenced by index across the class, filled once by the static block.
     */
    private static final String[] decodedStrings;

    static {
        // Since j starts at -1, the default branch stores entry 0 and enters state 0. Each state k
        // stores entry k+1, and state 13 stores entry 14 and ends the loop after 15 passes.
        String[] arrayOfString = new String[15];
        String[] arrayOfString1 = arrayOfString;
        int i = 0;
        String str1 = "";
        int j = -1;
        while(true) {
            int k = j;
            char[] arrayOfChar1 = str1.toCharArray();
            int m = arrayOfChar1.length;
            char[] arrayOfChar2 = arrayOfChar1;
            // Each char is XORed in place with one of five keys chosen by its position modulo 5.
            for (int n = 0; n < (m = m); n++) {

                char[] arrayOfChar = arrayOfChar2;
                int i1 = n;
                int xorKey;
                switch (n % 5) {
                case 0:
                    xorKey = 121;
                    break;
                case 1:
                    xorKey = 79;
                    break;
                case 2:
                    xorKey = 45;
                    break;
                case 3:
                    xorKey = 32;
                    break;
                default:
                    xorKey = 10;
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
                // State 13 is the last one. This break leaves the switch, and the break below
                // leaves the loop.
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
