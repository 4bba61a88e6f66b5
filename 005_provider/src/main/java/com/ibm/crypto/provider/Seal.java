package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
    The Seal class implements the SEAL stream-cipher algorithm.  Due to the
    nature of this algorithm, modes and padding are meaningless and therefore
    not provided.  engineSetMode() accepts only a null mode and
    engineSetPadding() always throws, so that this implementation is not
    found by an application as some type of SEAL.with.mode.and.padding.
**/
final public class Seal extends CipherSpi
{
    private int     streamPos = 0;
    private int     bufferPos = 1024;
    private byte[]  keyStreamBuffer = null;

    //
    // Magic numbers for the SHA-1 message digest.
    // 
    private static final int    ROUND1_CONSTANT = 0x5A827999;
    private static final int    ROUND2_CONSTANT = 0x6ED9EBA1;
    private static final int    ROUND3_CONSTANT = 0x8F1BBCDC;
    private static final int    ROUND4_CONSTANT = 0xCA62C1D6;

    //
    // INDEX_MASK = 0x7fc
    //
    private static final int    INDEX_MASK = (0x1ff << 2);

    private int[] hashState  = null;
    private int[] sealTableA = null;
    private int[] sealTableB = null;
    private int[] sealTableC = null;

    /**
        Creates a SEAL cipher; throws a SecurityException if the provider
        check of this class fails.
    **/
    public Seal()
    {
        super();

        if (!IBMJCE.isClassVerified (this.getClass()))
            throw new SecurityException (strings[9]);
    }

    /**
        Sets the mode for this cipher.  Only a null mode is accepted, since
        SEAL has no modes.
        @param  mode    The cipher mode.
    **/
    public void engineSetMode (String mode) throws NoSuchAlgorithmException
    {
        if (mode != null)
            throw new NoSuchAlgorithmException (strings[4]);
    }

    /**
        Sets the padding mechanism for this cipher.  Always throws, since
        SEAL has no padding.
        @param  padding    The padding mechanism.
    **/
    public void engineSetPadding (String padding) throws NoSuchPaddingException
    {
        throw new NoSuchPaddingException (strings[8]);
    }

    /**
        Returns the block size for this Cipher, which is always zero since
        SEAL is a stream cipher algorithm.
        @return     0 for SEAL.
    **/
    protected int engineGetBlockSize()
    {
        return (0);
    }

    /**
        Returns the size of the output buffer needed to hold the results of the
        next update or doFinal operation, given the input length "inputLen"
        (in bytes).  Since SEAL is a stream cipher algorithm, the output size
        must be the same as the input size.
        @param  inputLen        The input length.
        @return                 The output length, which just happens to be inputLen.
    **/
    protected int engineGetOutputSize (int inputLen)
    {
        return (inputLen);
    }

    /**
        Returns the initialization vector (IV).  SEAL is a stream cipher
        algorithm so an IV is useless.
        @return             null.
    **/
    protected byte[] engineGetIV()
    {
        return (null);
    }

    /**
        Returns the parameters used with this cipher.  SEAL is a stream cipher
        algorithm so there are no parameters.
        @return             null.
    **/
    protected AlgorithmParameters engineGetParameters()
    {
        return (null);
    }

    /**
        Initializes this cipher with a key and source of randomness.
        @param  opmode      The mode for this cipher (i.e., encrypt or decrypt).
        @param  key         The cryptographic key.
        @param  random      The source of randomness.
    **/
    protected void engineInit (int opmode, Key key
        , java.security.SecureRandom random) throws InvalidKeyException
    {
        streamPos = 0;
        bufferPos = 1024;
        keyStreamBuffer = new byte [1024];

        if (key == null)
            throw new InvalidKeyException (strings[0]);

        if (!key.getAlgorithm().equals (strings[3]))
            throw new InvalidKeyException (strings[2]);

        byte[] encoded = key.getEncoded();

        if (encoded.length < 20)
            throw new InvalidKeyException (strings[1]);

        hashState = new int [5];

        for (int i=0; i<5; i++)
            hashState[i] = readIntLE (encoded, i*4);

        sealTableA = new int [256];
        sealTableB = new int [256];
        sealTableC = new int [512];

        initTable (sealTableA, 0x666);
        initTable (sealTableB, 0x333);
        initTable (sealTableC, 0x0);
    }

    /**
        Initializes this cipher with a key and a set of algorithm
        parameters.  Since SEAL is a stream cipher algorithm and does
        not have parameters, this is the same as calling:
        engineInit (opmode, key, random).
        @param  opmode         The operation mode of this cipher.
        @param  key            The secret key.
        @param  random         The source of randomness.
    **/
    protected void engineInit (int opmode, Key key, AlgorithmParameterSpec params
        , java.security.SecureRandom random) throws InvalidKeyException
        , InvalidAlgorithmParameterException
    {
        engineInit (opmode, key, random);
    }

    /**
        Initializes this cipher with a key and a set of algorithm
        parameters.  Since SEAL is a stream cipher algorithm and does
        not have parameters, this is the same as calling:
        engineInit (opmode, key, random).
        @param  opmode         The operation mode of this cipher.
        @param  key            The secret key.
        @param  random         The source of randomness.
    **/
    protected void engineInit (int opmode, Key key, AlgorithmParameters params
        , java.security.SecureRandom random) throws InvalidKeyException
        , InvalidAlgorithmParameterException
    {
        engineInit (opmode, key, random);
    }

    /**
        Continues a multiple-part encryption or decryption operation by
        combining the input with the keystream.
        @param  input       The input buffer.
        @param  inOff       The offset in input where the input starts.
        @param  inLen       The input length.
        @return             A new buffer with the result.
    **/
    protected byte[] engineUpdate (byte[] input, int inOff, int inLen)
    {
        byte output[] = new byte[inLen];
        try {
            engineUpdate(input, inOff, inLen, output, 0);
        } catch (ShortBufferException exception) {}
        return output;
    }

    /**
        Continues a multiple-part encryption or decryption operation by
        combining the input with the keystream.
        @param  input                   The input buffer.
        @param  inOff                   The offset in input where the input starts.
        @param  inLen                   The input length.
        @param  output                  The buffer for the result.
        @param  outOff                  The offset in "output" where the result is stored.
        @return                         The number of bytes placed into output.
        @exception ShortBufferException If output is too small for the result.
    **/
    protected int engineUpdate (byte[] input, int inOff, int inLen, byte[] output
        , int outOff) throws ShortBufferException
    {
        // first check to make sure that "output" is large enough to hold
        // the result of the operation
        if (inLen > output.length - outOff)
            throw new ShortBufferException (strings[5]);

        // next, we need to check for overlapping output and input buffers;
        // if the regions overlap, we copy the input data and operate on the copy
        if (input == output)
        {
            if ((inOff == outOff)
                || ((inOff < outOff) && (outOff < (inOff + inLen)))
                || ((inOff > outOff) && (inOff < (outOff + engineGetOutputSize(inLen))))) {
                byte[] temp = new byte[inLen];
                System.arraycopy(input, inOff, temp, 0, inLen);
                input = temp;
                inOff = 0;
            }
        }

        int todo = inLen;
        int from = inOff;
        int to = outOff;

        while (todo > 0) {
            if (bufferPos >= 1024) {
                bufferPos = 0;
                streamPos = encryptBlock (keyStreamBuffer, streamPos);
            }

            int count = Math.min (todo, 1024-bufferPos);

            todo -= count;

            while (count-- > 0)
                output [to++] = (byte) (keyStreamBuffer[bufferPos++] ^ input[from++]);
        }

        return (to - outOff);
    }

    /**
        Encrypts or decrypts data for the final part.
        @param  input               The input buffer.
        @param  inOff               The offset in input where the input starts.
        @param  inLen               The input length.
        @exception IllegalBlockSizeException  If this cipher is a block cipher and the
                                              total input data does not end on a block
                                              boundary (i.e., padding is off).  Not thrown
                                              since this is a stream cipher.
        @exception BadPaddingException        When decrypting if padding is off and the
                                              input data is not blocked, or if padding is
                                              on and the input data is not correctly padded.
                                              Not thrown since this is a stream cipher.
    **/
    protected byte[] engineDoFinal (byte[] input, int inOff, int inLen)
        throws IllegalBlockSizeException, BadPaddingException
    {
        byte output[] = null;
        try {
            output = new byte[inLen];
            engineDoFinal (input, inOff, inLen, output, 0);
        } catch (ShortBufferException exception) {}
        
    	return(output);
    }

    /**
        Encrypts or decrypts data for the final part, then resets the
        keystream position.
        @param  input               The input buffer.
        @param  inOff               The offset in input where the input starts.
        @param  inLen               The input length.
        @param  output              The buffer for the result.
        @param  outOff              The offset in "output" where the result is stored.
        @return                     The number of bytes placed into output.
        @exception IllegalBlockSizeException  If this cipher is a block cipher and the
                                              total input data does not end on a block
                                              boundary (i.e., padding is off).  Not thrown
                                              since this is a stream cipher.
        @exception ShortBufferException       If output is too small for the result.
        @exception BadPaddingException        When decrypting if padding is off and the
                                              input data is not blocked, or if padding is
                                              on and the input data is not correctly padded.
                                              Not thrown since this is a stream cipher.
    **/
    protected int engineDoFinal (byte[] input, int inOff, int inLen, byte[] output
        , int outOff) throws IllegalBlockSizeException, ShortBufferException
        , BadPaddingException
    {
        if (input == null)
            return (0);

        // first check to make sure that "output" is large enough to hold
        // the result of the operation
        if (output.length - outOff < inLen)
            throw new ShortBufferException (strings[7]);

        // next, we need to check for overlapping output and input buffers;
        // if the regions overlap, we copy the input data and operate on the copy
        if (input == output)
        {
            if ((inOff == outOff)
                || ((inOff < outOff) && (outOff < (inOff + inLen)))
                || ((inOff > outOff) && (inOff < (outOff + engineGetOutputSize(inLen))))) {
                byte temp[] = new byte[inLen];
                System.arraycopy(input, inOff, temp, 0, inLen);
                input = temp;
                inOff = 0;
            }
        }

        int todo = inLen;
        int from = inOff;
        int to = outOff;

        while (todo > 0) {
            if (bufferPos >= 1024) {
                bufferPos = 0;
                streamPos = encryptBlock (keyStreamBuffer, streamPos);
            }

            int count = Math.min (todo, 1024-bufferPos);

            todo -= count;

            while (count-- > 0) 
                output [to++] = (byte) (keyStreamBuffer[bufferPos++] ^ input[from++]);

        }

        streamPos = 0;
        bufferPos = 1024;
        return (to - outOff);
    }

    private static void writeIntLE (int n, byte[] x, int pos)
    {
        x[pos++] = (byte) n;
        x[pos++] = (byte) (n >> 8);
        x[pos++] = (byte) (n >> 16);
        x[pos]   = (byte) (n >> 24);
    }

    private static int readIntLE (byte[] x, int pos)
    {
        return ((x[pos] & 255) + ((x[pos + 1] & 255) << 8) +
                ((x[pos + 2] & 255) << 16) + (x[pos + 3] << 24));
    }

    private static int ch (int x, int y, int z)
    {
        return (x&y) | (~x&z);
    }

    private static int parity (int x, int y, int z)
    {
        return x^y^z;
    }

    private static int majority (int x, int y, int z)
    {
        return (x&y) | (x&z) | (y&z);
    }

    private static int rotateLeft (int n, int x)
    {
        return (x << n) | (x >>> (32-n));
    }

    private static int rotateRight (int n, int x)
    {
        return (x >>> n) | (x << (32-n));
    }

    private void initTable (int[] T, int n)
    {
        //
        // Initializes a SEAL table.
        //
        int i, count=0;

        int[] W = new int[80];

        try {
            while (count < T.length) {
                W[0] = n++;

                for (i=1; i<16; i++)
                    W[i] = 0;

                for (i=16; i<80; i++)
                    W[i] = rotateLeft (1, W[i-3] ^ W[i-8] ^ W[i-14] ^ W[i-16]);

                //
                // Perform the digest.
                //
                int a = hashState[0];
                int b = hashState[1];
                int c = hashState[2];
                int d = hashState[3];
                int e = hashState[4];

                for (i=0; i<20; i++) {
                    int tmp = rotateLeft (5, a) + ch (b, c, d) + e + W[i] + ROUND1_CONSTANT;
                    e = d;
                    d = c;
                    c = rotateLeft (30, b);
                    b = a;
                    a = tmp;
                }

                for (; i<40; i++) {
                    int tmp = rotateLeft (5, a) + parity (b, c, d) + e + W[i] + ROUND2_CONSTANT;
                    e = d;
                    d = c;
                    c = rotateLeft (30, b);
                    b = a;
                    a = tmp;
                }

                for (; i<60; i++) {
                    int tmp = rotateLeft (5, a) + majority (b, c, d) + e + W[i] + ROUND3_CONSTANT;
                    e = d;
                    d = c;
                    c = rotateLeft (30, b);
                    b = a;
                    a = tmp;
                }

                for (; i<80; i++) {
                    int tmp = rotateLeft (5, a) + parity (b, c, d) + e + W[i] + ROUND4_CONSTANT;
                    e = d;
                    d = c;
                    c = rotateLeft (30, b);
                    b = a;
                    a = tmp;
                }

                // The table ends part way through these writes.
                T[count++] = hashState[0] + a;
                T[count++] = hashState[1] + b;
                T[count++] = hashState[2] + c;
                T[count++] = hashState[3] + d;
                T[count++] = hashState[4] + e;
            }
        } catch (IndexOutOfBoundsException error) {}
    }

    /**
        Generates 1024 bytes of keystream for the given stream position
        into output.
        @return     The next stream position.
    **/
    protected int encryptBlock (byte[] output,  int streamPos)
    {
        int elt, j, k, l, m, n, P, Q;
        int res1 = 0, res2 = 0, res3 = 0, res4 = 0;

        int A = streamPos / 256;
        int B = streamPos % 256;

        int p1 = sealTableA[B+0] ^ A;
        int p2 = sealTableA[B+1] ^ rotateRight (8, A);
        int p3 = sealTableA[B+2] ^ rotateRight (16, A);
        int p4 = sealTableA[B+3] ^ rotateRight (24, A);

        // Mix the four registers and save the values used to update
        // them between rounds.
        for (j = 0; j < 4; j++) {
            if (j == 2) {
                res1 = p4;
                res2 = p2;
                res3 = p1;
                res4 = p3;
            } else {
                n = p2 + sealTableC[(p1 & INDEX_MASK)/4];
                p1 = rotateRight (9, p1);
                k = p3 + sealTableC[(n & INDEX_MASK)/4];
                p2 = rotateRight (9, n);
                n = (p4 + sealTableC[(k & INDEX_MASK)/4]);
                p3 = rotateRight (9, k);
                p1 = p1 + sealTableC[(n & INDEX_MASK)/4];
                p4 = rotateRight (9, n);
            }
        }

        elt = 0;
        m = 0;

        // 32 iterations of two rounds, each round giving 16 bytes of keystream.
        for (l = 0; l < 32; l++) {
            for (int half = 0; half < 2; half++) {

                P = p1 & INDEX_MASK;
                p2 = p2 + sealTableC[P/4];
                p1 = rotateRight (9, p1);
                p2 = p2 ^ p1;

                Q = p2 & INDEX_MASK;
                p3 = p3 ^ sealTableC[Q/4];
                p2 = rotateRight (9, p2);
                p3 = p3 + p2;

                P = (P + p3) & INDEX_MASK;
                p4 = p4 + sealTableC[P/4];
                p3 = rotateRight (9, p3);
                p4 = p4 ^ p3;

                Q = (Q + p4) & INDEX_MASK;
                p1 = p1 ^ sealTableC[Q/4];
                p4 = rotateRight (9, p4);
                p1 = p1 + p4;

                P = (P + p1) & INDEX_MASK;
                p2 = p2 ^ sealTableC[P/4];
                p1 = rotateRight (9, p1);

                Q = (Q + p2) & INDEX_MASK;
                p3 = p3 + sealTableC[Q/4];
                p2 = rotateRight (9, p2);

                P = (P + p3) & INDEX_MASK;
                p4 = p4 ^ sealTableC[P/4];
                p3 = rotateRight (9, p3);

                Q = (Q + p4) & INDEX_MASK;
                p1 = p1 + sealTableC[Q/4];
                p4 = rotateRight (9, p4);

                // Output 16 bytes of keystream.
                writeIntLE (p2+sealTableB[elt++], output, m);
                m += 4;
                writeIntLE (p3^sealTableB[elt++], output, m);
                m += 4;
                writeIntLE (p4+sealTableB[elt++], output, m);
                m += 4;
                writeIntLE (p1^sealTableB[elt++], output, m);
                m += 4;

                // Update the 4 registers.
                if (half == 0) {
                    p1 = p1 + res1;
                    p2 = p2 + res2;
                    p3 = p3 ^ res1;
                    p4 = p4 ^ res2;
                } else {
                    p1 = p1 + res3;
                    p2 = p2 + res4;
                    p3 = p3 ^ res3;
                    p4 = p4 ^ res4;
                }
            }
        }

        return (streamPos + 4);
    }

    /**
        Returns the key size of the given key object.
    **/
    protected int engineGetKeySize (Key key) throws InvalidKeyException
    {
        byte[] encoded = key.getEncoded();

        return (encoded.length * 8);
    }

    /**
        Wrap a key.
        @param  key                 The key to be wrapped.
        @return                     The wrapped key.
        @exception IllegalBlockSizeException  If this cipher is a block cipher and the
                                              total input data does not end on a block
                                              boundary (i.e., padding is off).  Not thrown
                                              since this is a stream cipher.
    **/
    protected byte[] engineWrap (Key key) throws IllegalBlockSizeException
        , InvalidKeyException
    {
        byte output[] = null;

      try {
        byte[] encoded = key.getEncoded();
        if (encoded == null || encoded.length == 0)
            throw new InvalidKeyException (strings[6]);
        output = engineDoFinal(encoded, 0, encoded.length);
      } catch (BadPaddingException error) {}

        return (output);
    }

    /**
        Unwrap a previously wrapped key.
        @param  wrappedKey          The key to be unwrapped.
        @param  algName             The algorithm of the wrapped key.
        @param  type                The type of key (public, private, or secret).
        @return                     The unwrapped key, or null for an unknown type.
        @exception NoSuchAlgorithmException  Thrown while constructing the key.
        @exception InvalidKeyException       Thrown if the wrapped key cannot be
                                             unwrapped.
    **/
    protected Key engineUnwrap (byte[] wrappedKey, String algName, int type)
        throws NoSuchAlgorithmException, InvalidKeyException
    {
        Key key = null;

        try {
            byte[] encodedKey = engineDoFinal(wrappedKey, 0, wrappedKey.length);

            switch (type) {
            case Cipher.PUBLIC_KEY:
                key = ConstructKeys.decodePublicKey(encodedKey, algName);
                        break;
              case Cipher.PRIVATE_KEY:
                 key = ConstructKeys.decodePrivateKey(encodedKey, algName);
                        break;
              case Cipher.SECRET_KEY:
                 key = ConstructKeys.makeSecretKey(encodedKey, algName);
                        break;
              default:
        }

        } catch (BadPaddingException error) {
            throw new InvalidKeyException();

        } catch (IllegalBlockSizeException error) {
            throw new InvalidKeyException();
        }

        return (key);
    }

    //
    // Decodes the obfuscated strings.
    //
    private final static String[] strings;

    static
    {
        String[] encoded = new String[] {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
        };

        strings = new String [encoded.length];

        for (int i=0; i<encoded.length; i++)
            strings[i] = decode (encoded[i]);
    }

    private static String decode (String s)
    {
        char[] chars = s.toCharArray();

        for (int i=0; i<chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:  key = 122; break;
            case 1:  key = 126; break;
            case 2:  key = 37;  break;
            case 3:  key = 6;   break;
            default: key = 26;  break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String (chars).intern();
    }
}
