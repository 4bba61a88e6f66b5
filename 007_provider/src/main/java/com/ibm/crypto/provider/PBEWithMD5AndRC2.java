/*
 * Implements a password-based CipherSpi that turns a key's encoded bytes plus an 8-byte salt into
 * key and IV material by repeated hashing, then hands all encryption and decryption to an inner
 * RC2 instance. The three engineInit overloads all end in the AlgorithmParameterSpec version. That
 * version sets the salt and iterationCount fields, derives the key material and initializes
 * rc2Cipher. Update, doFinal, wrap and unwrap pass straight through to rc2Cipher, so they act on
 * whatever state the last init left. Every algorithm, provider and message string is read by index
 * from stringTable, which the static initializer fills once.
 */
package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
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

final public class PBEWithMD5AndRC2 extends javax.crypto.CipherSpi {
    /**
     * Holds 18 entries, indexed 0 to 17 by the constructor, the setters and the error paths; the
     * array is assigned once, at the end of the static block below.
     */
    static private final String[] stringTable;

    // Builds the string table by XOR-unmasking each entry with a 5-byte key
    static {
        final String[] s = new String[18];
        String toDecode = "";
        // next drives a small state machine: it starts at -1 so the first pass enters default, and
        // each later case stores the string unmasked in the previous pass.
        int index = 0, key, next = -1;
        decode:
        do {
            // Trace: pass one hits default, sets index 0 and unmasks a literal; pass two (case 0)
            // stores that result in s[0] and loads the literal for index 1. Case 17 stores s[17]
            // and leaves, so the mask runs exactly 18 times.
            switch (next) {
                default:
                    index = 0;
                    toDecode = "";
                    next = 0;
                    break;

                case 0:
                    s[index] = toDecode;
                    index = 1;
                    toDecode = "";
                    next = 1;
                    break;

                case 1:
                    s[index] = toDecode;
                    index = 2;
                    toDecode = "";
                    next = 2;
                    break;

                case 2:
                    s[index] = toDecode;
                    index = 3;
                    toDecode = "";
                    next = 3;
                    break;

                case 3:
                    s[index] = toDecode;
                    index = 4;
                    toDecode = "";
                    next = 4;
                    break;

                case 4:
                    s[index] = toDecode;
                    index = 5;
                    toDecode = "";
                    next = 5;
                    break;

                case 5:
                    s[index] = toDecode;
                    index = 6;
                    toDecode = "";
                    next = 6;
                    break;

                case 6:
                    s[index] = toDecode;
                    index = 7;
                    toDecode = "";
                    next = 7;
                    break;

                case 7:
                    s[index] = toDecode;
                    index = 8;
                    toDecode = "";
                    next = 8;
                    break;

                case 8:
                    s[index] = toDecode;
                    index = 9;
                    toDecode = "";
                    next = 9;
                    break;

                case 9:
                    s[index] = toDecode;
                    index = 10;
                    toDecode = "";
                    next = 10;
                    break;

                case 10:
                    s[index] = toDecode;
                    index = 11;
                    toDecode = "";
                    next = 11;
                    break;

                case 11:
                    s[index] = toDecode;
                    index = 12;
                    toDecode = "";
                    next = 12;
                    break;

                case 12:
                    s[index] = toDecode;
                    index = 13;
                    toDecode = "";
                    next = 13;
                    break;

                case 13:
                    s[index] = toDecode;
                    index = 14;
                    toDecode = "";
                    next = 14;
                    break;

                case 14:
                    s[index] = toDecode;
                    index = 15;
                    toDecode = "";
                    next = 15;
                    break;

                case 15:
                    s[index] = toDecode;
                    index = 16;
                    toDecode = "";
                    next = 16;
                    break;

                case 16:
                    s[index] = toDecode;
                    index = 17;
                    toDecode = "";
                    next = 17;
                    break;

                case 17:
                    s[index] = toDecode;
                    // The labelled break skips the unmasking tail, because s[17] is the last slot
                    // to fill.
                    break decode;
            }
            final char[] c = toDecode.toCharArray();
            for (int _i = 0, n = c.length; _i < n; _i++) {
                // The key repeats every five characters: positions 0, 5, 10 use 30, positions 1,
                // 6, 11 use 3, and so on, with positions 4, 9, 14 using 82.
                switch (_i % 5) {
                    case 0:
                        key = 30;
                        break;

                    case 1:
                        key = 3;
                        break;

                    case 2:
                        key = 9;
                        break;

                    case 3:
                        key = 15;
                        break;

                    default:
                        key = 82;
                        break;
                }
                c[_i] ^= key;
            }
            toDecode = new String(c);
            // Interning makes equal table entries share one String instance.
            toDecode = toDecode.intern();
        } while (true);
        stringTable = s;
    } // end static

    /**
     * Built once in the constructor with mode stringTable[10] and padding stringTable[9], and
     * re-initialized by every engineInit call.
     */
    protected RC2 rc2Cipher;

    /**
     * Stays null until the first engineInit; while null, engineGetParameters returns null.
     */
    protected byte[] salt;

    /**
     * Starts at 10 and is only replaced when a PBEParameterSpec is supplied, so a later
     * parameterless init reuses the count from the previous spec.
     */
    protected int iterationCount = 10;

    public PBEWithMD5AndRC2() throws NoSuchAlgorithmException,
            NoSuchPaddingException {
        super();
        // Construction fails with a SecurityException whenever IBMJCE.isClassVerified returns
        // false for this class.
        if (!IBMJCE.isClassVerified(this.getClass())) {
            throw new SecurityException(stringTable[11]);
        }

        rc2Cipher = new RC2(stringTable[10], stringTable[9]);
    }

    protected void engineSetMode(final String mode)
            throws NoSuchAlgorithmException {
        // Null keeps the current mode; otherwise only the mode the inner cipher was built with is
        // accepted, ignoring case, and the rejected name is appended to the error.
        if (mode != null && !mode.equalsIgnoreCase(stringTable[10])) {
            throw new NoSuchAlgorithmException(stringTable[17] + mode);
        }
    }

    protected void engineSetPadding(final String padding)
            throws NoSuchPaddingException {
        // Same rule as the mode: null, or only the padding given to the inner cipher, compared
        // without case.
        if ((padding != null) && !padding.equalsIgnoreCase(stringTable[9]))
            throw new NoSuchPaddingException(stringTable[8] + padding);
    }

    /**
     * Block size, output size and IV are whatever the inner cipher reports.
     */
    protected int engineGetBlockSize() {
        return rc2Cipher.engineGetBlockSize();
    }

    protected int engineGetOutputSize(final int inputLen) {
        return rc2Cipher.engineGetOutputSize(inputLen);
    }

    protected byte[] engineGetIV() {
        return rc2Cipher.engineGetIV();
    }

    protected AlgorithmParameters engineGetParameters() {
        AlgorithmParameters params = null;
        if (salt == null) return null;
        // The spec captures the current salt and count, so the result reflects the most recent
        // init.
        PBEParameterSpec spec = new PBEParameterSpec(salt, iterationCount);
        try {
            params = AlgorithmParameters.getInstance(stringTable[5],
                                                     stringTable[4]);
            params.init(spec);

        } catch (NoSuchAlgorithmException nsae) {
            throw new RuntimeException(stringTable[7]);
        } catch (InvalidParameterSpecException spece) {
            throw new RuntimeException(spec.getClass() + stringTable[3]);
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException(stringTable[6]);
        }
        return params;
    }

    protected void engineInit(final int opmode,
                              final Key key,
                              final java.security.SecureRandom random)
            throws InvalidKeyException {
        // Decryption needs the salt and count the encryptor used, and this overload has none to
        // give, so decrypt and unwrap are refused here.
        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) {
            throw new InvalidKeyException(stringTable[0]);
        }
        try {
            // Null params make the spec overload generate a fresh salt; a checked parameter error
            // from it is rethrown unchecked with the same message.
            engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
        } catch (InvalidAlgorithmParameterException iape) {
            throw new RuntimeException(iape.getMessage());
        }
    }

    protected void engineInit(final int opmode,
                              final Key key,
                              final AlgorithmParameterSpec params,
                              final java.security.SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        if ((opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE)
                && params == null) {
            throw new InvalidAlgorithmParameterException(stringTable[0]);
        }
        try {
            // The key must be non-null and its algorithm name, upper-cased, must start with
            // stringTable[15].
            if (!(key != null && key.getAlgorithm().toUpperCase().startsWith(stringTable[15]))) {
                throw new InvalidKeyException(stringTable[13]);
            }
            if (params == null) {
                // Encrypt or wrap without params: a fresh 8-byte salt is drawn from random, which
                // therefore must be non-null, and iterationCount keeps its current value.
                salt = new byte [8];
                random.nextBytes(salt);
            } else {
                if (!(params instanceof PBEParameterSpec)) {
                    throw new InvalidAlgorithmParameterException(stringTable[14]);
                }
                salt = ((PBEParameterSpec) params).getSalt();
                // Only an 8-byte salt is accepted; the count is read after this check, so a
                // rejected spec leaves iterationCount unchanged.
                if (salt.length != 8) {
                    throw new InvalidAlgorithmParameterException(stringTable[12]);
                }
                iterationCount
                        = ((PBEParameterSpec) params).getIterationCount();
            }
            // Example: a 10-byte encoded key gives an 18-byte keyAndSalt, key bytes first and salt
            // after; the separate copy of the encoded key is zeroed once it has been copied in.
            final byte[] keyBytes = key.getEncoded();
            final byte[] keyAndSalt = new byte[keyBytes.length + salt.length];
            System.arraycopy(keyBytes, 0, keyAndSalt, 0, keyBytes.length);
            Arrays.fill(keyBytes, (byte) 0);
            System.arraycopy(salt, 0, keyAndSalt, keyBytes.length, salt.length);
            MessageDigest md5 = MessageDigest.getInstance(stringTable[16],
                                                           stringTable[4]);
            byte[] digest = keyAndSalt;
            // Round one hashes keyAndSalt and each later round hashes the previous digest, so with
            // the default count of 10 the digest is applied ten times in a chain.
            for (int i = 0; i < iterationCount; i++) {
                md5.update(digest);
                digest = md5.digest();
            }
            // The combined password-and-salt buffer is cleared once hashing is done.
            Arrays.fill(keyAndSalt, (byte) 0);
            // The whole final digest becomes the key, and its bytes 8 to 15 become the IV, so the
            // digest must be at least 16 bytes long or IvParameterSpec throws
            // IllegalArgumentException.
            RC2SecretKey rc2key = new RC2SecretKey(digest);
            IvParameterSpec ivSpec = new IvParameterSpec(digest, 8, 8);
            // The caller's opmode and random go to the inner cipher unchanged.
            rc2Cipher.engineInit(opmode, rc2key, ivSpec, random);
        } catch (NoSuchAlgorithmException nsae) {
            // Missing digest algorithm or provider is rethrown as an unchecked exception carrying
            // the original message.
            throw new RuntimeException(nsae.getMessage());
        } catch (NoSuchProviderException nspe) {
            throw new RuntimeException(nspe.getMessage());
        }
    }

    protected void engineInit(final int opmode,
                              final Key key,
                              final AlgorithmParameters params,
                              final java.security.SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Null params stay a null spec, so decrypt or unwrap with null params is rejected by the
        // spec overload.
        PBEParameterSpec spec = null;
        if (params != null) {
            try {
                spec = params.getParameterSpec(PBEParameterSpec.class);
            } catch (InvalidParameterSpecException ipse) {
                // Parameters that cannot be read as a PBEParameterSpec become an
                // InvalidAlgorithmParameterException.
                throw new InvalidAlgorithmParameterException(stringTable[1]);
            }
        }
        engineInit(opmode, key, spec, random);
    }

    protected byte[] engineUpdate(final byte[] input, final int inputOffset, final int inputLen) {
        // The data methods add no buffering of their own; input and output handling is entirely
        // the inner cipher's.
        return rc2Cipher.engineUpdate(input, inputOffset, inputLen);
    }

    protected int engineUpdate(final byte[] input,
                               final int inputOffset,
                               final int inputLen,
                               final byte[] output,
                               final int outputOffset)
            throws ShortBufferException {
        return rc2Cipher.engineUpdate(input, inputOffset, inputLen, output, outputOffset);
    }

    protected byte[] engineDoFinal(final byte[] input, final int inputOffset, final int inputLen)
            throws IllegalBlockSizeException, BadPaddingException {
        return rc2Cipher.engineDoFinal(input, inputOffset, inputLen);
    }

    protected int engineDoFinal(final byte[] input,
                                final int inputOffset,
                                final int inputLen,
                                final byte[] output,
                                final int outputOffset)
            throws ShortBufferException,
            IllegalBlockSizeException,
            BadPaddingException {
        return rc2Cipher.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
    }

    protected int engineGetKeySize(final Key key)
            throws InvalidKeyException {
        // Reports 128 for every key without inspecting it.
        return 128;
    }

    protected byte[] engineWrap(final Key key)
            throws IllegalBlockSizeException, InvalidKeyException {
        byte[] data = null;
        try {
            byte[] encoded = key.getEncoded();
            // A key with no encoded form, or an empty one, cannot be wrapped.
            if (encoded == null || encoded.length == 0)
                throw new InvalidKeyException(stringTable[2]);
            // Wrapping is a single doFinal over the encoded key bytes, under the state of the last
            // init.
            data = engineDoFinal(encoded, 0, encoded.length);
        } catch (BadPaddingException bpe) {
            // a padding failure yields null
        }
        return data;
    }

    protected Key engineUnwrap(final byte[] wrappedKey,
                               final String wrappedKeyAlgorithm,
                               final int wrappedKeyType)
            throws InvalidKeyException, NoSuchAlgorithmException {
        Key result = null;
        byte[] keyValue = null;
        try {
            // The whole wrapped array is decrypted in one doFinal; both padding and length
            // failures become an InvalidKeyException with no message, so callers cannot tell them
            // apart.
            keyValue = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        } catch (BadPaddingException bpe) {
            throw new InvalidKeyException();
        } catch (IllegalBlockSizeException ibse) {
            throw new InvalidKeyException();
        }
        // The unwrapped bytes and algorithm name go to the ConstructKeys method chosen by key
        // type; any other wrappedKeyType value returns null.
        switch (wrappedKeyType) {
            case Cipher.SECRET_KEY:
                result = ConstructKeys.makeSecretKey(keyValue, wrappedKeyAlgorithm);
                break;
            case Cipher.PRIVATE_KEY:
                result = ConstructKeys.decodePrivateKey(keyValue, wrappedKeyAlgorithm);
                break;
            case Cipher.PUBLIC_KEY:
                result = ConstructKeys.decodePublicKey(keyValue, wrappedKeyAlgorithm);
                break;
        }
        return result;
    }
}
