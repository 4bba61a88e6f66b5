/*
 * Implements the RC2 block cipher over 8-byte blocks. init(Key, params) may record effective key
 * bits from an RC2ParameterSpec before calling init(Key), which checks the key and expands it
 * through a 128-byte buffer and the substitution table into 64 subkeys. encrypt and decrypt check
 * the block length and call cryptBlock, which runs mixing and mashing rounds over four 16-bit
 * words. The static initializer fills the message array and the substitution table, which key
 * expansion needs before any key is set.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;

/**
 * This class implements the RC2 algorithm, a block cipher with a block
 * length of 64 bits and a key of 1 to 128 bytes.
 */
class RC2Cipher extends BlockCipherMode implements RC2Constants
{
    /**
     * 64 subkeys, each a 16-bit value held in an int; null until init(Key) fills it, and
     * cryptBlock reads it directly.
     */
    protected int[] expandedKey = null;

    /**
     * Stays -1 until a key is set; without an RC2ParameterSpec it becomes 8 times the key length,
     * so a 16-byte key gives 128.
     */
    protected int effectiveKeyBits = -1;

    // set by init(Key, params) when an RC2ParameterSpec gives the effective bits for its init(Key)
    private boolean keyBitsGiven = false;

    protected int reserved = 0;

    private final static int bitMasks[] = {};

    /**
     * 256 entries filled once in the static initializer and indexed by an unsigned byte during key
     * expansion.
     */
    private static byte[] substitutionTable = null;

    private static byte lastIndex = -1;

    @Override
    int getBlockSize()
    {
        return 8;
    }

    int getEffectiveKeyBits2()
    {
        return effectiveKeyBits;
    }

    @Override
    void init(Key key) throws InvalidKeyException
    {
        // The flag is read and cleared before any check, so it applies to this call only, even
        // when a later check throws; a plain init(Key) then falls back to the key length.
        boolean bitsGiven = keyBitsGiven;
        keyBitsGiven = false;
        if (key == null)
        {
            throw new InvalidKeyException(decodedStrings[8]);
        }

        if (!key.getAlgorithm().equalsIgnoreCase(decodedStrings[4]))
        {
            throw new InvalidKeyException(decodedStrings[9]);
        }

        if (!key.getFormat().equalsIgnoreCase(decodedStrings[5]))
        {
            throw new InvalidKeyException(decodedStrings[6]);
        }

        byte[] keyData = key.getEncoded();
        if (keyData == null)
        {
            throw new InvalidKeyException(decodedStrings[3]);
        }
        // The upper bound keeps the key within the 128-byte expansion buffer.
        if (keyData.length < 1 || keyData.length > 128)
        {
            throw new InvalidKeyException(decodedStrings[7]);
        }

        int byteLength = keyData.length;
        if (effectiveKeyBits >= 256 && effectiveKeyBits <= 1024)
        {
        }
        if (!bitsGiven)
        {
            effectiveKeyBits = byteLength * 8;
        }

        // Rounds the bit count up to whole bytes, so 63 bits gives 8 bytes.
        int effectiveBytes = (effectiveKeyBits + 7) / 8;
        int keyContentLength = keyData.length;
        expandedKey = new int[64];
        byte[] dataBuffer = new byte[128];
        System.arraycopy(keyData, 0, dataBuffer, 0, byteLength);
        // Each byte past the key becomes table[(previous byte + byte byteLength back) & 0xff],
        // extending the key to fill the whole buffer.
        int i = byteLength;
        if (i < 128)
        {
            do
            {
                dataBuffer[i] = substitutionTable[dataBuffer[i - 1]
                        + dataBuffer[i - byteLength] & 0xff];
            } while (++i < 128);
        }

        dataBuffer[128 - effectiveBytes] = substitutionTable[dataBuffer[128
                - effectiveBytes]
                & bitMasks[8 - (effectiveBytes * 8 - effectiveKeyBits)]];
        // Working downward from 127 - effectiveBytes to 0, each byte becomes table[(next byte ^
        // byte effectiveBytes ahead) & 0xff]; with 16 effective bytes the first step writes 111
        // from 112 and 127.
        int rotator = 127 - effectiveBytes;
        if (rotator >= 0)
        {
            do
            {
                dataBuffer[rotator] = substitutionTable[(dataBuffer[rotator + 1]
                        ^ dataBuffer[rotator + effectiveBytes]) & 0xff];
            } while (--rotator >= 0);
        }
        // Pairs are packed little-endian, subkey n = buffer[2n] + 256 * buffer[2n+1], so the 128
        // bytes give 64 subkeys in 0..65535.
        int count = 0;
        do
        {
            expandedKey[(count / 2)] = (dataBuffer[count] & 0xff)
                    + 256 * (dataBuffer[(count + 1)] & 0xff);
            count += 2;
        } while (count < 128);
    }

    @Override
    void init(Key key, AlgorithmParameterSpec params)
        throws InvalidKeyException
    {
        // An IvParameterSpec is accepted without changing the effective bits; any other type, null
        // included, throws.
        if (params instanceof RC2ParameterSpec)
        {
            effectiveKeyBits = ((RC2ParameterSpec) params)
                    .getEffectiveKeyBits();
            keyBitsGiven = true;
        }
        else if (!(params instanceof IvParameterSpec))
        {
            throw new InvalidKeyException(decodedStrings[1]);
        }
        init(key);
    }

    @Override
    void encrypt(byte[] input, int inOffset, int inLen, byte[] output,
            int outOffset) throws IllegalBlockSizeException
    {
        // Exactly one 8-byte block per call; any other length, zero included, throws with the
        // length appended.
        if (inLen != 8)
        {
            throw new IllegalBlockSizeException(
                   decodedStrings[2] + inLen);
        }
        cryptBlock(true, input, inOffset, output, outOffset);
    }

    @Override
    void decrypt(byte[] input, int inOffset, int inLen, byte[] output,
            int outOffset) throws IllegalBlockSizeException
    {
        if (inLen != 8)
        {
            throw new IllegalBlockSizeException(
                    decodedStrings[0] + inLen);
        }
        cryptBlock(false, input, inOffset, output, outOffset);
    }

    // Little-endian conversion between n bytes and an int.
    public static int lsbf(byte[] b, int o, int n)
    {
        int v = 0;
        int i = 0;
        // The do-while reads at least one byte, so n of 0 acts as 1; bytes 0x34, 0x12 with n = 2
        // give 0x1234.
        do
        {
            v |= (b[o + i] & 0xff) << (i * 8);
        } while (++i < n);
        return v;
    }

    public static void lsbf(int v, byte[] b, int o, int n)
    {
        int i = 0;
        do
        {
            // Low byte first: v = 0x12345678 with n = 4 writes 78 56 34 12.
            b[(o + i)] = ((byte) (v >>> (i * 8)));
        } while (++i < n);
    }

    /**
     * Encrypts or decrypts one 8-byte block with the expanded key.
     */
    private void cryptBlock(boolean encrypt, byte[] input, int inOffset,
            byte[] output, int outOffset)
    {
        int a = 0, b = 0, c = 0, d = 0, e = 0, f = 0, g = 0, h = 0, r;
        int[] k = expandedKey;
        // The loop runs once, since the limit is 8 past the start and each pass advances 8.
        int iLimit = inOffset + 8;
        while (inOffset < iLimit)
        {
            // The block is read as four little-endian 16-bit words.
            a = lsbf(input, inOffset, 2);
            b = lsbf(input, inOffset + 2, 2);
            c = lsbf(input, inOffset + 4, 2);
            d = lsbf(input, inOffset + 6, 2);
            inOffset += 8;
            // Encryption walks the subkeys upward from 0, four per round; decryption starts at 63
            // and walks downward, undoing the rounds in reverse.
            r = encrypt ? 0 : 63;
            // Passes of 5, 6 and 5 mixing rounds, separated by mashing rounds
            int extraRound = 0;
            // extraRound toggles 0, 1, 0, giving passes of 5, 6 and 5 rounds, 16 rounds of 4
            // subkeys each; encryption leaves r at 20, 44 and then 64, where it stops.
            while (true)
            {
                int i = 0;
                if (encrypt)
                {
                    do
                    {
                        a += k[r] + (d & c) + (~d & b);
                        // Rotates left within 16 bits. Only the low 16 bits of each word matter:
                        // leftover higher bits cannot reach them through addition, and every
                        // rotation, index and output step masks or shifts them away.
                        a = (a << 1) | (a & 0xffff) >>> 16 - 1;
                        b += k[r + 1] + (a & d) + (~a & c);
                        b = (b << 2) | (b & 0xffff) >>> 16 - 2;
                        c += k[r + 2] + (b & a) + (~b & d);
                        c = (c << 3) | (c & 0xffff) >>> 16 - 3;
                        d += k[r + 3] + (c & b) + (~c & a);
                        d = (d << 5) | (d & 0xffff) >>> 16 - 5;
                        r += 4;
                    } while (++i < 5 + extraRound);
                    if (r == 64)
                    {
                        break;
                    }
                    // A mashing step adds the subkey chosen by the low six bits of the word just
                    // updated.
                    a += k[d & 0x3f]; // == 63
                    b += k[a & 0x3f];
                    c += k[b & 0x3f];
                    d += k[c & 0x3f];
                }
                else
                {
                    do
                    {
                        // Each encryption step is inverted in reverse order: rotate right first,
                        // then subtract the same subkey and mix term.
                        d = (d << 16 - 5) | (d & 0xffff) >>> 5;
                        d -= k[r] + (c & b) + (~c & a);
                        c = (c << 16 - 3) | (c & 0xffff) >>> 3;
                        c -= k[r - 1] + (b & a) + (~b & d);
                        b = (b << 16 - 2) | (b & 0xffff) >>> 2;
                        b -= k[r - 2] + (a & d) + (~a & c);
                        a = (a << 16 - 1) | (a & 0xffff) >>> 1;
                        a -= k[r - 3] + (d & c) + (~d & b);
                        r -= 4;
                    } while (++i < 5 + extraRound);
                    // r moves 63, 43, 19, -1, so the loop ends after the third pass.
                    if (r < 0)
                    {
                        break;
                    }
                    // Mashing is undone in reverse order; each index comes from a word that still
                    // holds the value the encryption used.
                    d -= k[c & 0x3f]; // == 63
                    c -= k[b & 0x3f];
                    b -= k[a & 0x3f];
                    a -= k[d & 0x3f];
                }
                extraRound ^= 1;
            }
            // The words go back out little-endian in order a, b, c, d, two bytes each.
            lsbf((b << 16) | (a & 0xffff), output, outOffset, 4);
            lsbf((d << 16) | (c & 0xffff), output, outOffset + 4, 4);
            outOffset += 8;
        }
    }

    private static final String[] decodedStrings = new String[10];
    static
    {
        String[] masked = { "", "", "", "", "", "", "", "", "", "" };
        for (int n = 0; n < masked.length; n++)
        {
            decodedStrings[n] = unmask(masked[n]);
        }

        // The table must exist before the loop below writes 256 entries, each read as 8 bits
        // starting at bit 8 * index of the packed string.
        RC2Cipher.substitutionTable = new byte[256];
        RC2Cipher.lastIndex = -1;

        // The substitution table is packed seven bits per character
        int index = 0;
        String data = unmask("");
        do
        {
            substitutionTable[index] = unpackByte(data, 8 * index,
                    8);
        } while (++index < 256);
    }

    /**
     * Removes the repeating five-value XOR mask from a stored string.
     */
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask cycles with position; since XOR is its own inverse, applying it twice gives
            // back the input.
            switch (i % 5)
            {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 88;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Extracts byteSize bits starting at bit bitStartIndex from a string
     * that holds seven bits per character.
     * 
     * @param base64String the packed string
     * @param bitStartIndex the index of the first bit
     * @param byteSize the number of bits to read
     * @return byte
     */
    private static byte unpackByte(String base64String, int bitStartIndex,
            int byteSize)
    {
        // Bits are counted seven per character from each character's top bit, so bit 8 is
        // character 1 at offset 1.
        int componentIndex = bitStartIndex / 7;
        int componentOffset = bitStartIndex % 7;

        byte componentMask = (byte) (0x7f >>> componentOffset);
        byte component = (byte) base64String.charAt(componentIndex);
        byte value = (byte) (component & componentMask);
        // This is how many bits must still come from the next character. For bit 8 with 8 bits it
        // is 2: the low 6 bits of character 1 are shifted left by 2, and the top 2 of character
        // 2's 7 bits fill the gap.
        int offsetDifference = byteSize - (7 - componentOffset);
        if (offsetDifference > 0)
        {
            byte nextComponent = (byte) base64String
                    .charAt(componentIndex + 1);
            byte nextComponentContribution = (byte) (nextComponent >>> (7 - offsetDifference));
            int constructedValue = (value << offsetDifference)
                    | nextComponentContribution;
            return (byte) constructedValue;
        }
        else if (offsetDifference < 0)
        {
            // When fewer bits are wanted than remain in the character, the surplus low bits are
            // dropped; the static initializer always asks for 8 bits, so this branch is not
            // reached from there.
            return (byte) (value >>> -offsetDifference);
        }
        return value;
    }
}
