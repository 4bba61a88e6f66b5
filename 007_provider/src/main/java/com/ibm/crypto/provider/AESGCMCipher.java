/*
 * Performs single-part AES encryption and decryption in Galois/Counter Mode by wrapping a
 * GCMEngine behind the CipherSpi interface. The init overloads set the mode, key and IV, then
 * store a GCMParameterSpec in params; the doFinal methods later read the tag length back from
 * params. For encryption the IV is either supplied by the caller, who may use it for only one
 * doFinal per init, or generated as a random four-byte prefix followed by a count-down counter
 * that advances after each encryption. Decryption splits the trailing tag off the input.
 * Multi-part update is refused, and AAD is passed to the engine and cleared after each doFinal and
 * at init.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.AEADBadTagException;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Provides an implementation of AES cipher in Galois/Counter Mode (GCM).
 */
public class AESGCMCipher extends CipherSpi implements AESParams, GCMConstants {
    // the embedded GCM engine
    private GCMEngine engine = null;

    // the mode that this object is in.
    private boolean decrypting = false;

    // Invocation counter, used to obtain new IVs.
    private BigInteger remainingInvocations = null;
    // Prefix of new IVs.
    private byte[] ivPrefix = null;

    // Whether IVs are automatically provided.
    private boolean autoIv = false;
    // Whether the caller's IV has served an encryption since the last init.
    private boolean ivUsed = false;

    // the algorithm parameters
    private AlgorithmParameters params;


    /**
     * Texts used as exception messages, as algorithm names for AlgorithmParameters and
     * SecureRandom, and as the starting value of the IV counter; they are built once, when the
     * class loads.
     */
    private static final String messages[];

    // decodes the obfuscated message strings
    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] buf = encoded[i].toCharArray();
            for (int j = 0, n = buf.length; j < n; j++) {
                // Each char is XORed with a key picked by its position modulo 5, and positions 0
                // and 2 share the same key; applying the XOR twice gives back the input.
                buf[j] ^= (j % 5 == 2) ? 0x4c : (j % 5 == 1) ? 0x7e : (j % 5 == 3) ? 0x6d : (j % 5 == 0) ? 0x4c : 0x7b;
            }
            // intern() makes equal texts share one String instance.
            messages[i] = new String(buf).intern();
        }
    }

    /**
     * Constructs a cipher instance.
     */
    public AESGCMCipher() {
        // No engine is created unless IBMJCE.isClassVerified accepts the runtime class; otherwise
        // construction fails with SecurityException.
        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(messages[10]);
        engine = new GCMEngine();
    }

    // java-doc is inherited
    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset,
            int inputLength) throws IllegalBlockSizeException,
            BadPaddingException, AEADBadTagException {

        byte[] output;
        int outputLength;
        try {
            GCMParameterSpec gcmSpec = params.getParameterSpec(GCMParameterSpec.class);
            // decryption
            if (decrypting) {
                // Input shorter than the tag cannot contain one, so it is rejected as a bad tag
                // before any output is allocated.
                if (inputLength < (gcmSpec.getTLen() / 8)) {
                    throw new AEADBadTagException(messages[4]);
                }
                // The output size comes from the tag length in params: with a 128-bit tag,
                // decrypting 36 bytes yields 36 - 16 = 20, and encrypting 20 bytes yields 20 + 16
                // = 36.
                outputLength = inputLength - (gcmSpec.getTLen() / 8);
            } else {
                outputLength = inputLength + (gcmSpec.getTLen() / 8);
            }
            output = new byte[outputLength];

            // The four-argument overload does the work and writes from offset 0 of the buffer
            // sized above.
            engineDoFinal(input, inputOffset, inputLength, output, 0);
        } catch (ShortBufferException e) {
            // should not happen, since the output buffer
            // is allocated large enough above.
            throw new IllegalBlockSizeException(e.getMessage());
        } catch (InvalidParameterSpecException e) {
            throw new IllegalBlockSizeException(e.getMessage());
        }

        return output;
    }

    // java-doc is inherited
    @Override
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLength,
            byte[] output, int outputOffset) throws ShortBufferException,
            IllegalBlockSizeException, BadPaddingException, AEADBadTagException,
            IllegalStateException {
        if (!decrypting) {
            // A caller-supplied IV may serve only one encryption per init, so a second doFinal
            // without a new init throws here. This keeps one key/IV pair from covering two
            // messages.
            if (ivUsed) {
                throw new IllegalStateException(messages[7]);
            }
            engine.encryptFinal(input, inputOffset, inputLength, output, outputOffset);
            // The spec is captured before the IV can advance, so it holds the IV just used and a
            // tag length derived from the engine's tag in bytes.
            GCMParameterSpec gcmSpec = new GCMParameterSpec(engine.tag().length * 8, engine.iv());
            // With generated IVs the engine moves straight to the next counter IV, and nextIv may
            // throw once the counter is spent. Otherwise the caller's IV is marked as used.
            if (autoIv) {
                engine.iv(nextIv(false));
            } else {
                ivUsed = true;
            }
            if (output.length - outputOffset < (inputLength + engine.tag().length)) {
                throw new ShortBufferException(messages[11]);
            }
            try {
                // params is rebuilt from the captured spec, so engineGetIV and engineGetParameters
                // report the IV of the message just encrypted, not the next generated one.
                params = AlgorithmParameters.getInstance(messages[2]);
                params.init(gcmSpec);
            } catch (NoSuchAlgorithmException e) {
                // should not happen
                throw new RuntimeException(e.getMessage());
            } catch (InvalidParameterSpecException e) {
                // should not happen
                throw new RuntimeException(e.getMessage());
            }
            // The AAD is cleared so that it binds only to the message just finished.
            engine.aad(null);
            return inputLength + gcmSpec.getTLen() / 8;
        } else {
            GCMParameterSpec gcmSpec;
            try {
                gcmSpec = params.getParameterSpec(GCMParameterSpec.class);
                // Decryption reads the tag length from the params stored at init.
                if (inputLength < (gcmSpec.getTLen() / 8)) {
                    throw new AEADBadTagException(messages[4]);
                }
                if (output.length - outputOffset < (inputLength - gcmSpec.getTLen() / 8)) {
                    throw new ShortBufferException(messages[12]);
                }
                byte[] inTag = new byte[(gcmSpec.getTLen() / 8)];
                // The tag is the last tLen/8 bytes of the input range. For example, with
                // inputOffset 0, 36 bytes and a 128-bit tag, it is copied from positions 20
                // through 35.
                System.arraycopy(input, inputOffset + inputLength - (gcmSpec.getTLen() / 8), inTag, 0, inTag.length);
                // Set tag
                engine.T(inTag);
                // decryptFinal is given the whole input length, tag bytes included; the count
                // returned below leaves them out.
                engine.decryptFinal(input, inputOffset, inputLength, output, outputOffset);
            } catch (InvalidParameterSpecException e) {
                throw new RuntimeException(e.getMessage());
            }
            engine.aad(null); // clear AAD
            return inputLength - gcmSpec.getTLen() / 8;
        }
    }

    // java-doc is inherited
    @Override
    protected int engineGetBlockSize() {
        // the AES block size is the same regardless of padding/mode
        return 16;
    }

    // java-doc is inherited
    @Override
    protected byte[] engineGetIV() {
        try {
            // Before any encryption this is the IV from init; after one, it is the IV of the last
            // message produced.
            return params.getParameterSpec(GCMParameterSpec.class).getIV();
        } catch (InvalidParameterSpecException e) {
            // should not happen
            throw new ProviderException(messages[9]);
        }
    }

    // java-doc is inherited
    @Override
    protected int engineGetOutputSize(int inputLength) {
        try {
            if (!decrypting) {
                // When encrypting, the output is the input plus the tag bytes; when decrypting, it
                // is the input minus them.
                return Util$Math.addExact(inputLength, params.getParameterSpec(GCMParameterSpec.class).getTLen() / 8);
            } else {
                return inputLength - params.getParameterSpec(GCMParameterSpec.class).getTLen() / 8;
            }
        } catch (InvalidParameterSpecException e) {
            // should not happen
            throw new ProviderException(messages[9]);
        }
    }

    // java-doc is inherited
    @Override
    protected AlgorithmParameters engineGetParameters() {
        // The object is replaced at each init and after each encrypting doFinal, so callers
        // holding an older one keep the older IV.
        return params;
    }

    // java-doc is inherited
    @Override
    protected void engineInit(int opmode, Key key,
            SecureRandom random) throws InvalidKeyException, IllegalStateException {
        // check 'opmode'
        switch (opmode) {
        case Cipher.DECRYPT_MODE:
        case Cipher.UNWRAP_MODE:
            decrypting = true;
            // This overload has no way to receive the sender's IV, so it cannot decrypt and throws
            // instead.
            throw new RuntimeException(messages[3]);
        default:
            decrypting = false;
            // Without caller parameters the IVs are always generated, so the one-use rule for
            // caller IVs is reset.
            autoIv = true;
            ivUsed = false;
            break;
        }

        // begin initialization
        if (key == null) {
            throw new InvalidKeyException(messages[1]);
        }

        // Passing true draws a new random prefix and resets the counter, so every init starts a
        // new IV sequence. The tag length defaults to 128 bits.
        byte[] iv = nextIv(true);
        GCMParameterSpec gcmSpec = new GCMParameterSpec(128, iv);
        try {
            params = AlgorithmParameters.getInstance(messages[2]);
            params.init(gcmSpec);
        } catch (NoSuchAlgorithmException e) {
            // should not happen
            throw new RuntimeException(e.getMessage());
        } catch (InvalidParameterSpecException e) {
            // should not happen
            throw new RuntimeException(e.getMessage());
        }
        try {
            engine.init(key, gcmSpec);
            engine.aad(null);
        } catch (InvalidAlgorithmParameterException e) {
          // ignored
        }
    }

    /**
     * Construct an unique IV.
     *
     * @param needIvPrefix {@code true} iff the prefix for the IVs needs to be generated
     * @return The IV.
     * @throws IllegalStateException In case there is no more space for unique IVs.
     */
    private byte[] nextIv(boolean needIvPrefix) throws IllegalStateException {
        if (needIvPrefix) {
            SecureRandom random;
            try {
                // The SecureRandom algorithm is named by a message string; if it is unavailable,
                // the default SecureRandom is used.
                random = SecureRandom.getInstance(messages[8]);
            } catch (NoSuchAlgorithmException e) {
                random = new SecureRandom();
            }
            ivPrefix = new byte[4];
            random.nextBytes(ivPrefix);
            // The counter's start value is parsed from a message string and then counts down, once
            // per IV produced.
            remainingInvocations = new BigInteger(messages[6]);
        }
        // Once the counter reaches zero no unused IV remains, so both init and encryption doFinal
        // fail at this point.
        if (remainingInvocations.equals(BigInteger.ZERO)) {
            throw new IllegalStateException(messages[7]);
        }
        // Layout: bytes 0 to 3 hold the prefix, the counter is right-aligned at the end, and the
        // bytes in between stay zero.
        byte[] rv_iv = new byte[12];
        // Copy ivPrefix to the first 4 bytes in rv_iv
        // and the invocation counter to the last bytes in rv_iv.
        System.arraycopy(ivPrefix, 0, rv_iv, 0, 4);
        // For example, a counter of 32768 encodes as 00 80 00; the sign byte is stripped to 80 00,
        // which lands at offsets 10 and 11.
        byte[] nextSlot = stripSignByte(remainingInvocations.toByteArray());
        int dstOffset = 12 - nextSlot.length;
        System.arraycopy(nextSlot, 0, rv_iv, dstOffset, nextSlot.length);
        // The decrement happens after the copy, so the value written is the one just checked as
        // non-zero.
        remainingInvocations = remainingInvocations.subtract(BigInteger.ONE);
        return rv_iv;
    }

    // java-doc is inherited
    @Override
    protected void engineInit(int opmode, Key key,
            AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        // check 'opmode'
        switch (opmode) {
        case Cipher.DECRYPT_MODE:
        case Cipher.UNWRAP_MODE:
            decrypting = true;
            break;
        default:
            decrypting = false;
            autoIv = false;
            ivUsed = false;
            break;
        }

        // begin initialization
        if (key == null) {
            throw new InvalidKeyException(messages[1]);
        }
        // A null spec falls through to a generated IV for encryption.
        if (params != null) {
            //check if GCM spec
            if (!(params instanceof GCMParameterSpec)) {
                throw new InvalidAlgorithmParameterException(messages[0]);
            }
            // An empty IV asks for generation: the IV is taken from the no-spec path, but the
            // caller's tag length is kept.
            if (((GCMParameterSpec) params).getIV().length == 0) {
                if (decrypting)
                    throw new InvalidAlgorithmParameterException(messages[3]);
                else {
                    // The nested call sets autoIv to true, so IVs are generated and rotated from
                    // here on, even though this overload first cleared the flag.
                    engineInit(opmode, key, random);
                    byte[] iv = engine.iv();
                    int tLen = ((GCMParameterSpec) params).getTLen();
                    GCMParameterSpec gcmSpec = new GCMParameterSpec(tLen, iv);
                    try {
                        this.params = AlgorithmParameters.getInstance(messages[2]);
                        this.params.init(gcmSpec);
                    } catch (NoSuchAlgorithmException e) {
                        // should not happen
                        throw new RuntimeException(e.getMessage());
                    } catch (InvalidParameterSpecException e) {
                        throw new InvalidAlgorithmParameterException(e.getMessage());
                    }
                    // The engine is initialised a second time, now with the caller's tag length on
                    // top of the generated IV.
                    engine.init(key, gcmSpec);
                    engine.aad(null);
                }
            } else {
                try {
                    this.params = AlgorithmParameters.getInstance(messages[2]);
                    // A non-empty caller spec is stored unchanged, so its tag length governs
                    // doFinal and engineGetOutputSize.
                    this.params.init(params);
                } catch (NoSuchAlgorithmException e) {
                    // should not happen
                    throw new RuntimeException(e.getMessage());
                } catch (InvalidParameterSpecException e) {
                    throw new InvalidAlgorithmParameterException(e.getMessage());
                }
                engine.init(key, params);
                engine.aad(null);
            }

        } else {
            //provide default iv and algorithm parameters
            if (decrypting)
                throw new InvalidAlgorithmParameterException(messages[3]);
            else
                engineInit(opmode, key, random);
        }
    }

    // java-doc is inherited
    @Override
    protected void engineInit(int opmode, Key key,
            AlgorithmParameters params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        // check 'opmode'
        switch (opmode) {
        case Cipher.DECRYPT_MODE:
        case Cipher.UNWRAP_MODE:
            decrypting = true;
            break;
        default:
            decrypting = false;
            // This overload leaves ivUsed as it is, but both encrypt paths below call an overload
            // that resets it.
            autoIv = false;
            break;
        }

        // begin initialization
        if (key == null) {
            throw new InvalidKeyException(messages[1]);
        }
        if (params != null) {
            GCMParameterSpec gcmSpec = null;
            try {
                // Parameters that cannot produce a GCMParameterSpec are reported as an invalid
                // parameter.
                gcmSpec = params.getParameterSpec(GCMParameterSpec.class);
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(messages[0]);
            }
            engineInit(opmode, key, gcmSpec, random);
        } else {
            //provide default iv and algorithm parameters
            if (decrypting)
                throw new InvalidAlgorithmParameterException(messages[3]);
            else
                engineInit(opmode, key, random);
        }
    }

    // java-doc is inherited
    @Override
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        // Mode requests are accepted and ignored; the class always runs GCM.
        return;
    }

    // java-doc is inherited
    @Override
    protected void engineSetPadding(String padding)
            throws NoSuchPaddingException {
        // Padding requests are accepted and ignored as well.
        return;
    }

    // java-doc is inherited
    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLength) {
        // only single-part operations are supported
        throw new ProviderException(messages[5]);
    }

    // java-doc is inherited
    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLength,
            byte[] output, int outputOffset) throws ShortBufferException {
        // only single-part operations are supported
        throw new ProviderException(messages[5]);
    }

    // java-doc is inherited
    @Override
    protected void engineUpdateAAD(byte[] input, int inputOffset, int inputLength) {
        // Only the requested range is copied, so the engine receives its own array holding exactly
        // those bytes.
        byte[] temp = new byte[inputLength];
        System.arraycopy(input, inputOffset, temp, 0, inputLength);
        engine.aad(temp);
    }

    // java-doc is inherited
    @Override
    protected void engineUpdateAAD(ByteBuffer src) {
        byte[] temp = new byte[src.remaining()];
        // Reads all remaining bytes, which leaves the buffer's position at its limit.
        src.get(temp, 0, temp.length);
        engine.aad(temp);
    }

    // java-doc is inherited
    @Override
    protected int engineGetKeySize(Key key) throws InvalidKeyException {
        byte[] encodedKey = key.getEncoded();
        if (!AESKeySizes.isValidKeySize(encodedKey.length)) {
            throw new InvalidKeyException(messages[13] + encodedKey.length + messages[14]);
        }
        // Byte length times eight gives the size in bits; a 32-byte key reports 256.
        return encodedKey.length << 3;
    }

    // Strip the leading sign byte that BigInteger adds when the next byte has its top bit set.
    private byte[] stripSignByte(byte[] src) {
        if (src != null && src.length > 1) {
            // A byte is stripped only when the array has odd length, starts with zero, and its
            // next byte has the top bit set. So 00 80 00 becomes 80 00, while the even-length 00
            // FF stays as it is.
            if (((src.length % 2) == 1) && (src[0] == 0) && ((src[1] & 0x80) == 0x80)) {
                byte[] strippedArr = new byte[src.length - 1];
                System.arraycopy(src, 1, strippedArr, 0, strippedArr.length);
                return strippedArr;
            }
        }
        return src;
    }
}
