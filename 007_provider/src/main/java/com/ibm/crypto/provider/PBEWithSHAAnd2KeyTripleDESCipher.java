/*
 * Implements a password-based cipher service that turns a password key and a salt into a two-key
 * triple-DES key and IV, then hands all encryption and decryption to a DESedeCipher held in the
 * cipher field. Each engineInit overload ends in the AlgorithmParameterSpec version, which fixes
 * the salt and iteration count, derives the key and IV through PBEKeyDeriver and initializes the
 * inner cipher; update, doFinal, wrap and unwrap rely on that setup. The salt and iterationCount
 * fields are shared state: engineGetParameters reports them, and a later init without parameters
 * replaces the salt but keeps the iteration count. Messages and the fixed mode, padding and
 * provider names come from a string table built once in the static initializer.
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

public final class PBEWithSHAAnd2KeyTripleDESCipher extends CipherSpi {
    /**
     * Used for derivation when an init supplies no parameters; a PBEParameterSpec overwrites it,
     * and the new value carries over into later inits.
     */
    protected int iterationCount = 10;
    /**
     * Inner cipher built in the constructor; data operations, block size, output size and IV are
     * all delegated to it.
     */
    protected DESedeCipher cipher;
    /**
     * Null until an engineInit reaches salt selection; while it is null, engineGetParameters
     * returns null.
     */
    protected byte[] salt;

    private static final String[] strings;

    // Decodes the XOR-obfuscated string table
    static {
        // Seventeen slots; tags -1 through 15 fill indices 0 through 16 in order, one per pass of
        // the loop.
        String[] values = new String[17];
        int index = 0;
        String current = "";
        int tag = -1;
        decode:
        while (true) {
            int value = tag;
            char[] array = current.toCharArray();
            int length = array.length;
            int i = 0;
            while (length > i) {
                // Each char is XORed with a key picked by its position modulo 5: positions 0 to 4
                // use 89, 119, 85, 106 and 38, so position 7 (7 % 5 = 2) uses 85.
                array[i] = (char) (array[i] ^ ((i % 5) != 0 ? ((i % 5) != 1 ? ((i % 5) != 2 ? ((i % 5) != 3 ? 38 : 106) : 85) : 119) : 89));
                i = i + 1;
            }
            String next = new String(array).intern();
            switch (value) {
                case -1:
                    values[index] = next;
                    index = 1;
                    current = "";
                    tag = 0;
                    break;
                case 0:
                    values[index] = next;
                    index = 2;
                    current = "";
                    tag = 1;
                    break;
                case 1:
                    values[index] = next;
                    index = 3;
                    current = "";
                    tag = 2;
                    break;
                case 2:
                    values[index] = next;
                    index = 4;
                    current = "";
                    tag = 3;
                    break;
                case 3:
                    values[index] = next;
                    index = 5;
                    current = "";
                    tag = 4;
                    break;
                case 4:
                    values[index] = next;
                    index = 6;
                    current = "";
                    tag = 5;
                    break;
                case 5:
                    values[index] = next;
                    index = 7;
                    current = "";
                    tag = 6;
                    break;
                case 6:
                    values[index] = next;
                    index = 8;
                    current = "";
                    tag = 7;
                    break;
                case 7:
                    values[index] = next;
                    index = 9;
                    current = "";
                    tag = 8;
                    break;
                case 8:
                    values[index] = next;
                    index = 10;
                    current = "";
                    tag = 9;
                    break;
                case 9:
                    values[index] = next;
                    index = 11;
                    current = "";
                    tag = 10;
                    break;
                case 10:
                    values[index] = next;
                    index = 12;
                    current = "";
                    tag = 11;
                    break;
                case 11:
                    values[index] = next;
                    index = 13;
                    current = "";
                    tag = 12;
                    break;
                case 12:
                    values[index] = next;
                    index = 14;
                    current = "";
                    tag = 13;
                    break;
                case 13:
                    values[index] = next;
                    index = 15;
                    current = "";
                    tag = 14;
                    break;
                case 14:
                    values[index] = next;
                    index = 16;
                    current = "";
                    tag = 15;
                    break;
                // The last tag stores index 16 and leaves the labelled loop; every other case sets
                // a new tag and loops again.
                case 15:
                    values[index] = next;
                    break decode;
                default:
                    values[index] = next;
                    index = 1;
                    current = "";
                    tag = 0;
                    break;
            }
        }
        strings = values;
    }

    public PBEWithSHAAnd2KeyTripleDESCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Construction fails with SecurityException unless IBMJCE.isClassVerified accepts this
        // class.
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[16]);
        cipher = new DESedeCipher();
        // Mode and padding of the inner cipher are fixed here; engineSetMode and engineSetPadding
        // below only validate names and never change them.
        cipher.engineSetMode(strings[8]);
        cipher.engineSetPadding(strings[6]);
    }

    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        // Null or the fixed mode name, ignoring case, is accepted as a no-op; anything else is
        // refused with the given name appended to the message.
        if (mode != null && !mode.equalsIgnoreCase(strings[8]))
            throw new NoSuchAlgorithmException(strings[7] + mode);
    }

    protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        if (padding != null && !padding.equalsIgnoreCase(strings[6]))
            throw new NoSuchPaddingException(strings[5] + padding);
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
        if (salt == null)
            return null;
        PBEParameterSpec spec = new PBEParameterSpec(salt, iterationCount);
        try {
            // The parameters object comes from the provider named in the string table; each
            // checked failure below becomes an unchecked RuntimeException.
            AlgorithmParameters result = AlgorithmParameters.getInstance(strings[0], strings[3]);
            result.init(spec);
            return result;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(strings[2]);
        } catch (InvalidParameterSpecException e) {
            throw new RuntimeException(spec.getClass() + strings[1]);
        } catch (NoSuchProviderException e) {
            throw new RuntimeException(strings[4]);
        }
    }

    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        // This overload has no parameters, so a fresh random salt would be chosen; decryption
        // needs the salt and count used to encrypt, so decrypt and unwrap modes are refused first.
        if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE)
            throw new InvalidKeyException(strings[11]);
        try {
            engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
        } catch (InvalidAlgorithmParameterException e) {
            // Only the message of the parameter exception survives the wrap.
            throw new RuntimeException(e.getMessage());
        }
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        // Decryption must be given the encryptor's salt and count, so null parameters are refused
        // for it.
        if (opmode == Cipher.DECRYPT_MODE && params == null)
            throw new InvalidAlgorithmParameterException(strings[11]);
        try {
            // The key's algorithm name, upper-cased, must begin with the expected prefix from the
            // string table; a null key fails the same check.
            if ((key == null) || (!key.getAlgorithm().toUpperCase().startsWith(strings[15])))
                throw new InvalidKeyException(strings[14]);
            byte[] encoding = key.getEncoded();
            if (params == null) {
                // Without parameters a 20-byte salt is drawn from the supplied SecureRandom, while
                // iterationCount keeps its current value.
                salt = new byte[20];
                random.nextBytes(salt);
            } else if (params instanceof PBEParameterSpec) {
                // The array returned by getSalt is stored and drives both derivations below.
                salt = ((PBEParameterSpec) params).getSalt();
                iterationCount = ((PBEParameterSpec) params).getIterationCount();
            } else {
                throw new InvalidAlgorithmParameterException(strings[12]);
            }

            String alg = strings[13];

            char[] chars = new char[encoding.length];
            // Each encoded password byte keeps only its low seven bits, so 0xC1 becomes 'A'
            // (0x41).
            for (int i = 0; i < chars.length; i++)
                chars[i] = (char) (encoding[i] & 0x7F);

            //Clear out the password
            Arrays.fill(encoding, (byte)0);

            // Both derivations use the same chars, salt and count and differ only in the leading
            // selector, 1 here and 2 below; chars may be cleared only after the second call.
            byte[] bytes = PBEKeyDeriver.deriveKey((byte) 1, alg, chars, salt, iterationCount, 16);
            byte[] des3Bytes = new byte[24];
            System.arraycopy(bytes, 0, des3Bytes, 0, 16);
            // Sixteen derived bytes fill positions 0 to 15, then their first 8 bytes are repeated
            // at 16 to 23, giving a 24-byte key laid out K1, K2, K1.
            System.arraycopy(bytes, 0, des3Bytes, 16, 8);
            DESedeKey realKey = new DESedeKey(des3Bytes);
            // Eight bytes derived with selector 2 become the IV below.
            bytes = PBEKeyDeriver.deriveKey((byte) 2, alg, chars, salt, iterationCount, 8);

            //Fill with spaces
            Arrays.fill(chars, ' ');

            IvParameterSpec ivSpec = new IvParameterSpec(bytes, 0, 8);

            // The same opmode and random are passed through, so the inner cipher runs in the
            // caller's mode with the derived key and IV.
            cipher.engineInit(opmode, realKey, ivSpec, random);
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm during derivation reaches callers as an invalid key.
            throw new InvalidKeyException(e.toString());
        }
    }

    protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        PBEParameterSpec pbeParams = null;
        if (params != null) {
            try {
                // Parameters that cannot yield a PBEParameterSpec are refused; null parameters
                // pass on as null and take the random-salt path.
                pbeParams = params.getParameterSpec(PBEParameterSpec.class);
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(strings[9]);
            }
        }
        engineInit(opmode, key, pbeParams, random);
    }

    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        // The update and doFinal methods delegate unchanged to the inner cipher, so their results
        // depend on the key and IV chosen by the last engineInit.
        return cipher.engineUpdate(input, inputOffset, inputLen);
    }

    protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
            throws ShortBufferException {
        return cipher.engineUpdate(input, inputOffset, inputLen, output, outputOffset);
    }

    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
            throws IllegalBlockSizeException, BadPaddingException {
        return cipher.engineDoFinal(input, inputOffset, inputLen);
    }

    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
            throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        return cipher.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
    }

    protected int engineGetKeySize(Key key) throws InvalidKeyException {
        // Returns 168 for every key, without inspecting it.
        return 168;
    }

    protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
        byte[] retval = null;
        try {
            byte[] encoding = key.getEncoded();
            // A key with no encoding, or an empty one, cannot be wrapped.
            if (encoding == null || encoding.length == 0)
                throw new InvalidKeyException(strings[10]);
            // Wrapping is a single engineDoFinal over the encoded key with the current derived key
            // and IV.
            retval = engineDoFinal(encoding, 0, encoding.length);
        } catch (BadPaddingException BPEx) {
            // ignored; null is returned
        }
        return retval;
    }

    protected Key engineUnwrap(byte[] wrappedKey, String wrappedAlgorithm, int wrappedType)
            throws InvalidKeyException, NoSuchAlgorithmException {
        Key retval = null;
        byte[] encoding;
        try {
            // Padding and block-size failures both become a bare InvalidKeyException, so callers
            // cannot tell them apart.
            encoding = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        } catch (BadPaddingException exc) {
            throw new InvalidKeyException();
        } catch (IllegalBlockSizeException exc) {
            throw new InvalidKeyException();
        }

        // Wrapped types other than the three Cipher key constants match no case and leave the
        // result null.
        switch (wrappedType) {
            case Cipher.SECRET_KEY :
                retval = ConstructKeys.makeSecretKey(encoding, wrappedAlgorithm);
                break;
            case Cipher.PRIVATE_KEY :
                retval = ConstructKeys.decodePrivateKey(encoding, wrappedAlgorithm);
                break;
            case Cipher.PUBLIC_KEY :
                retval = ConstructKeys.decodePublicKey(encoding, wrappedAlgorithm);
                break;
        }
        return retval;
    }

}
