/*
 * Runs a block cipher in a chained mode on top of an underlying CipherMode. Each plaintext block
 * is XORed into a chaining register before it is encrypted, and each decrypted block is XORed with
 * that register. After every block the register becomes the XOR of that block's plaintext and
 * ciphertext, so each block depends on all earlier ones. setUnderlyingCipher must come first
 * because it fixes blockSize and allocates chain; an init overload then loads the IV into chain,
 * and reset reloads it so a new message starts again from the IV.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.RC5ParameterSpec;

class CipherBlockChaining extends ModeEngine
    implements FeedbackCipher
{

    /**
     * A blockSize of -1 and a null iv mark an engine that has no underlying cipher and has not
     * been initialized yet.
     */
    CipherBlockChaining()
    {
        iv = null;
        blockSize = -1;
    }

    @Override
    public String getFeedback()
    {
        return feedbackName;
    }

    void setUnderlyingCipher(CipherMode ul)
        throws java.security.NoSuchAlgorithmException
    {
        // The block size is read and checked in the same test; a null cipher or a non-positive
        // size throws before cipher or chain are assigned.
        if(ul == null || (blockSize = ul.getBlockSize()) <= 0)
        {
            throw new NoSuchAlgorithmException(strings[1]);
        } else
        {
            cipher = ul;
            chain = new byte[blockSize];
            return;
        }
    }

    @Override
    int getBlockSize()
    {
        return blockSize;
    }

    @Override
    public byte[] getIV()
    {
        // Returns the iv field itself, which is also the array that reset copies back into chain.
        return iv;
    }

    // Initializes with a freshly generated random IV.
    @Override
    void init(Key k)
        throws InvalidKeyException
    {
        // The underlying cipher is keyed first; a named SecureRandom algorithm is tried, and the
        // default generator is used if that algorithm is unavailable. blockSize random bytes
        // become the IV and the starting register.
        java.security.SecureRandom prng;
        cipher.init(k);
        try
        {
            prng = java.security.SecureRandom.getInstance(strings[0]);
        }
        catch(NoSuchAlgorithmException e)
        {
            prng = new java.security.SecureRandom();
        }
        iv = new byte[blockSize];
        prng.nextBytes(iv);
        System.arraycopy(iv, 0, chain, 0, blockSize);
    }

    @Override
    void init(Key k, AlgorithmParameterSpec aps)
        throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        // An IvParameterSpec is accepted only when its IV is 8 or 16 bytes and equals blockSize,
        // so a 16-byte cipher needs a 16-byte IV. The key is then passed on without parameters.
        if(aps != null && (aps instanceof IvParameterSpec))
        {
            iv = ((IvParameterSpec)aps).getIV();
            if(iv == null || iv.length != 8 && iv.length != 16 || iv.length != blockSize)
                throw new InvalidAlgorithmParameterException(strings[5] + blockSize + strings[4]);
            System.arraycopy(iv, 0, chain, 0, blockSize);
            cipher.init(k);
        } else
        if(aps != null && (aps instanceof RC5ParameterSpec))
        {
            // For RC5 and RC2 specs the IV must be 8 bytes, and the whole spec is passed down so
            // the underlying cipher receives its own parameters. A null spec or any other spec
            // type falls through to the final throw.
            iv = ((RC5ParameterSpec)aps).getIV();
            if(iv == null || iv.length != 8)
                throw new InvalidAlgorithmParameterException(strings[2]);
            System.arraycopy(iv, 0, chain, 0, blockSize);
            cipher.init(k, aps);
        } else
        if(aps != null && (aps instanceof RC2ParameterSpec))
        {
            iv = ((RC2ParameterSpec)aps).getIV();
            if(iv == null || iv.length != 8)
                throw new InvalidAlgorithmParameterException(strings[2]);
            System.arraycopy(iv, 0, chain, 0, blockSize);
            cipher.init(k, aps);
        } else
        {
            throw new InvalidAlgorithmParameterException(strings[3]);
        }
    }

    @Override
    public void reset()
    {
        // Restores the register to the IV so the next call starts a fresh chain; iv stays null
        // until an init call has run.
        System.arraycopy(iv, 0, chain, 0, blockSize);
    }

    @Override
    public void encrypt(byte plaintext[], int off, int len, byte ciphertext[], int off2)
        throws IllegalBlockSizeException
    {
        // off walks the input and off2 the output, both in steps of blockSize. With blockSize 8
        // and len 16 the loop runs twice, first at off 0 and then at off 8.
        int end = off + len;
        for(; off < end; off2 += blockSize)
        {
            for(int i = 0; i < blockSize; i++)
                chain[i] ^= plaintext[i + off];

            cipher.encrypt(chain, 0, blockSize, ciphertext, off2);
            for(int i = 0; i < blockSize; i++)
                chain[i] = (byte)(plaintext[i + off] ^ ciphertext[i + off2]);

            off += blockSize;
        }

    }

    @Override
    public void decrypt(byte ciphertext[], int off, int len, byte plaintext[], int off2)
        throws IllegalBlockSizeException
    {
        int end = off + len;
        for(; off < end; off2 += blockSize)
        {
            // The underlying cipher decrypts one block, and XOR with the register then recovers
            // the plaintext. The register is updated as plaintext XOR ciphertext, the same rule
            // encrypt uses, so the two sides stay in step.
            cipher.decrypt(ciphertext, off, blockSize, plaintext, off2);
            int i;
            for(i = 0; i < blockSize; i++)
                plaintext[i + off2] ^= chain[i];

            for(i = 0; i < blockSize; i++)
                chain[i] = (byte)(plaintext[i + off2] ^ ciphertext[i + off]);

            off += blockSize;
        }

    }

    /**
     * blockSize is copied from the underlying cipher, iv is kept so reset can restore it, and
     * chain is the mutable register shared by successive encrypt and decrypt calls.
     */
    private int blockSize;
    private byte iv[];
    private byte chain[];
    private CipherMode cipher;
    private static final String feedbackName;
    private static final String strings[];

    // Decodes the obfuscated feedback name and messages.
    static 
    {
        // Each pass XORs the characters of s with one of five values, chosen by position modulo 5,
        // and interns the result. j starts at 5, so the first result becomes feedbackName. j then
        // moves through -1 and 0 to 4, filling slots 0 through 5 of the array, and case 4 leaves
        // the loop.
        String as[] = new String[6];
        String as1[] = as;
        int i = 0;
        String s = "";
        int j = 5;
        String feedback = null;
        String result[] = null;
        decoding:
        do
        {
            char ac[] = s.toCharArray();
            int k = ac.length;
            for(int l = 0; k > l; l++)
            {
                char c = ac[l];
                switch(l % 5)
                {
                case 0: // '\0'
                    ac[l] = (char)(c ^ 0x19);
                    break;

                case 1: // '\001'
                    ac[l] = (char)(c ^ 0x58);
                    break;

                case 2: // '\002'
                    ac[l] = (char)(c ^ 0x31);
                    break;

                case 3: // '\003'
                    ac[l] = (char)(c ^ 0x6c);
                    break;

                case 4: // '\004'
                    ac[l] = (char)(c ^ 0x2a);
                    break;
                }
            }

            String s1 = (new String(ac)).intern();
            switch(j)
            {
            default:
                as1[i] = s1;
                as1 = as;
                i = 1;
                s = "";
                j = 0;
                break;

            case 0: // '\0'
                as1[i] = s1;
                as1 = as;
                i = 2;
                s = "";
                j = 1;
                break;

            case 1: // '\001'
                as1[i] = s1;
                as1 = as;
                i = 3;
                s = "";
                j = 2;
                break;

            case 2: // '\002'
                as1[i] = s1;
                as1 = as;
                i = 4;
                s = "";
                j = 3;
                break;

            case 3: // '\003'
                as1[i] = s1;
                as1 = as;
                i = 5;
                s = "";
                j = 4;
                break;

            case 4: // '\004'
                as1[i] = s1;
                result = as;
                break decoding;

            case 5: // '\005'
                feedback = s1;
                s = "";
                j = -1;
                break;
            }
        } while(true);
        // Slot 0 names the SecureRandom algorithm, slot 1 is the setUnderlyingCipher message and
        // slots 2 to 5 are parameter error texts.
        feedbackName = feedback;
        strings = result;
    }
}
