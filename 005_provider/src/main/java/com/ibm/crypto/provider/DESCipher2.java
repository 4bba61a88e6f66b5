/*
 * Encrypts and decrypts 8-byte blocks with an 8-byte key, using a bit permutation, sixteen
 * table-driven Feistel rounds and the inverse permutation. init checks the key and copies its
 * bytes, and initKey then expands them into the int subkey schedule. Only after both can encrypt,
 * decrypt or cryptChain run, because all three read subKeys. encrypt and decrypt each handle one
 * block through cryptBlock, while cryptChain handles a run of blocks and, when given an IV buffer,
 * chains them and writes the last chaining value back into that buffer. All lookup tables and
 * message strings are built once, in the static initializer, from packed data.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

class DESCipher2 extends KeyScheduledCipher implements CipherEngine2 {

    /**
     * Round subkeys built by initKey from keyBytes, two ints per round, so an 8-byte key gives 32
     * ints. cryptBlock and cryptChain read this array directly, so it must be set before any block
     * is processed.
     */
    protected int[] subKeys = null;
    /**
     * A fresh array that init fills with arraycopy from the key's encoding. buildSubKeys reads it
     * in 8-byte chunks.
     */
    byte[] keyBytes = null;
    /**
     * Direction flag. encrypt and decrypt each overwrite it before their block and pass its
     * negation to cryptBlock as the forward flag. initKey sets it from its argument.
     */
    protected boolean decrypting = false;

    @Override
    int getBlockSize() {
        return 8;
    }

    /**
     * Checks in this order: key not null, algorithm equal to strings[3], format equal to
     * strings[0], encoding not null, and exactly eight bytes. Each failure has its own message. No
     * subkeys are built here, so initKey must follow.
     */
    @Override
    void init(Key key) throws InvalidKeyException {
        if(key == null)
            throw new InvalidKeyException(strings[1]);
        if(!key.getAlgorithm().equalsIgnoreCase(strings[3]))
            throw new InvalidKeyException(strings[5]);
        if(!key.getFormat().equalsIgnoreCase(strings[0]))
            throw new InvalidKeyException(strings[6]);
        byte encoded[] = key.getEncoded();
        if(encoded == null)
            throw new InvalidKeyException(strings[4]);
        if(encoded.length != 8)
            throw new InvalidKeyException(strings[2]);
        keyBytes = new byte[encoded.length];
        System.arraycopy(encoded, 0, keyBytes, 0, encoded.length);
    }

    /**
     * The parameters are ignored, and the key is handled exactly as by init(Key).
     */
    @Override
    void init(Key key, AlgorithmParameterSpec params) throws InvalidKeyException {
        init(key);
    }

    /**
     * Accepts exactly one 8-byte block; any other inLen, including 0, throws with the length
     * appended to the message. Clearing decrypting first makes cryptBlock run forward, whatever
     * initKey set.
     */
    @Override
    void encrypt(byte input[], int inOffset, int inLen, byte output[], int outOffset)
        throws IllegalBlockSizeException {
        decrypting = false;
        if(inLen != 8)
            throw new IllegalBlockSizeException(strings[8] + inLen);
        else {
            cryptBlock(!decrypting, input, inOffset, output, outOffset);
            return;
        }
    }

    /**
     * Same single-block rule as encrypt, but decrypting is set to true, so cryptBlock walks the
     * subkeys from the end.
     */
    @Override
    void decrypt(byte input[], int inOffset, int inLen, byte output[], int outOffset)
        throws IllegalBlockSizeException {
        decrypting = true;
        if(inLen != 8)
            throw new IllegalBlockSizeException(strings[7] + inLen);
        else {
            cryptBlock(!decrypting, input, inOffset, output, outOffset);
            return;
        }
    }

    /**
     * Both directions use the same subKeys array. Forward starts at index 0 and moves up, and
     * reverse starts at length - 2 and moves down. Any exception inside, such as from a null
     * subKeys or too short an array, is printed and rethrown as NullPointerException.
     */
    private void cryptBlock(boolean forward, byte input[], int inOffset, byte output[], int outOffset)
    {
        try
        {
            int[] tableA = spTableA;
            int[] tableB = spTableB;
            int[] keys = subKeys;
            int length = keys.length;
            // Bytes are read little-endian: bytes 0 to 3 form left and bytes 4 to 7 form right,
            // with the first byte of each in the low bits.
            int left = input[inOffset] & 0xff | (input[inOffset + 1] & 0xff) << 8 | (input[inOffset + 2] & 0xff) << 16 | (input[inOffset + 3] & 0xff) << 24;
            int right = input[inOffset + 4] & 0xff | (input[inOffset + 4 + 1] & 0xff) << 8 | (input[inOffset + 4 + 2] & 0xff) << 16 | (input[inOffset + 4 + 3] & 0xff) << 24;
            // initial permutation
            int t = (right >>> 4 ^ left) & 0xf0f0f0f;
            left ^= t;
            right ^= t << 4;
            t = (left >>> 16 ^ right) & 0xffff;
            right ^= t;
            left ^= t << 16;
            t = (right >>> 2 ^ left) & 0x33333333;
            left ^= t;
            right ^= t << 2;
            t = (left >>> 8 ^ right) & 0xff00ff;
            right ^= t;
            left ^= t << 8;
            t = (right >>> 1 ^ left) & 0x55555555;
            left ^= t;
            right ^= t << 1;
            // Both halves are rotated left by one bit here, and rotated back right by one just
            // before the final permutation, so every round works on rotated values.
            int x = right << 1 | right >>> 31;
            int y = left << 1 | left >>> 31;
            int end;
            int index;
            int step;
            // Trace for a 32-int schedule: forward runs from index 0 to end 32. Reverse runs from
            // 30 to end -2, reading pairs 30/31, 28/29 and so on down to 0/1.
            if(forward)
            {
                end = 32;
                index = 0;
                step = 2;
            } else
            {
                step = -2;
                index = length - 2;
                end = index - 32;
            }
            int acc;
            // 16 rounds per pass; further passes follow while the schedule has more subkeys
            while(true)
            {
                // Each do-while pass performs two rounds. It XORs f of y with the pair at index
                // into acc, then XORs f of acc with the pair at next into y, so the halves
                // alternate without being swapped. index moves by 2*step per pass, giving 8
                // passes, or 16 rounds, between start and end.
                acc = x;
                int next;
                do
                {
                    int u = y ^ keys[index + 1];
                    // The right rotation by four and the OR constants confine each of the eight
                    // lookups to its own 64-entry quarter. u & 0x7f falls in 64 to 127 and u >>> 8
                    // & 0xff in 192 to 255, while v & 0x3f stays in 0 to 63 and v >>> 8 & 0xbf in
                    // 128 to 191. The same pattern holds for the upper bytes in tableB.
                    u = u >>> 4 | u << 28 | 0xc040c040;
                    int v = y ^ keys[index] | 0x80008000;
                    acc ^= tableA[u & 0x7f] | tableA[u >>> 8 & 0xff] | tableB[u >>> 16 & 0x7f] | tableB[u >>> 24]
                            | tableA[v & 0x3f] | tableA[v >>> 8 & 0xbf] | tableB[v >>> 16 & 0x3f] | tableB[v >>> 24 & 0xbf];
                    next = index + step;
                    u = acc ^ keys[next + 1];
                    u = u >>> 4 | u << 28 | 0xc040c040;
                    v = acc ^ keys[next] | 0x80008000;
                    y ^= tableA[u & 0x7f] | tableA[u >>> 8 & 0xff] | tableB[u >>> 16 & 0x7f] | tableB[u >>> 24]
                            | tableA[v & 0x3f] | tableA[v >>> 8 & 0xbf] | tableB[v >>> 16 & 0x3f] | tableB[v >>> 24 & 0xbf];
                } while((index = next + step) != end);
                // After 16 rounds end moves on by another 32 ints. With a 32-int schedule it
                // becomes 64 forward or -34 in reverse, both outside -4..length, so only one pass
                // runs. A longer schedule runs further 16-round passes, after swapping the halves
                // through x = y and y = acc.
                end += 16 * step;
                if(end < -4 || end > length)
                    break;
                x = y;
                y = acc;
            }
            // final permutation
            left = acc >>> 1 | acc << 31;
            right = y >>> 1 | y << 31;
            t = (right >>> 1 ^ left) & 0x55555555;
            left ^= t;
            right ^= t << 1;
            t = (left >>> 8 ^ right) & 0xff00ff;
            right ^= t;
            left ^= t << 8;
            t = (right >>> 2 ^ left) & 0x33333333;
            left ^= t;
            right ^= t << 2;
            t = (left >>> 16 ^ right) & 0xffff;
            right ^= t;
            left ^= t << 16;
            t = (right >>> 4 ^ left) & 0xf0f0f0f;
            left ^= t;
            right ^= t << 4;
            // With a null output the whole computation still runs, but nothing is stored.
            if(output != null)
            {
                output[outOffset] = (byte)left;
                output[outOffset + 1] = (byte)(left >>> 8);
                output[outOffset + 2] = (byte)(left >>> 16);
                output[outOffset + 3] = (byte)(left >>> 24);
                output[outOffset + 4] = (byte)right;
                output[outOffset + 4 + 1] = (byte)(right >>> 8);
                output[outOffset + 4 + 2] = (byte)(right >>> 16);
                output[outOffset + 4 + 3] = (byte)(right >>> 24);
                outOffset += 8;
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            throw new NullPointerException();
        }
    }

    /**
     * Processes inLen bytes as consecutive 8-byte blocks, and inLen is expected to be a multiple
     * of 8 because each step reads a whole block. A non-null iv seeds the chain from its first
     * eight bytes. Encryption XORs each plaintext block with the chain before the rounds and keeps
     * the output as the next chain value. Decryption XORs the round output with the chain and then
     * takes the saved input block as the next chain value. A null iv processes each block on its
     * own, and any exception becomes NullPointerException.
     */
    protected void cryptChain(boolean forward, byte input[], int inOffset, int inLen, byte output[], int outOffset, byte iv[])
    {
        try
        {
            int[] tableA = spTableA;
            int[] tableB = spTableB;
            int[] keys = subKeys;
            // The chaining block is held in the same little-endian word form as the data, so XOR
            // works word by word. Without an iv these stay zero and are never applied.
            int chainLeft = 0;
            int chainRight = 0;
            int savedLeft = 0;
            int savedRight = 0;
            int length = keys.length;
            if(iv != null)
            {
                chainLeft = iv[0] & 0xff | (iv[1] & 0xff) << 8 | (iv[2] & 0xff) << 16 | (iv[3] & 0xff) << 24;
                chainRight = iv[4] & 0xff | (iv[5] & 0xff) << 8 | (iv[6] & 0xff) << 16 | (iv[7] & 0xff) << 24;
            }
            int inEnd = inLen + inOffset;
            while(inOffset < inEnd)
            {
                int left = input[inOffset] & 0xff | (input[inOffset + 1] & 0xff) << 8 | (input[inOffset + 2] & 0xff) << 16 | (input[inOffset + 3] & 0xff) << 24;
                int right = input[inOffset + 4] & 0xff | (input[inOffset + 4 + 1] & 0xff) << 8 | (input[inOffset + 4 + 2] & 0xff) << 16 | (input[inOffset + 4 + 3] & 0xff) << 24;
                inOffset += 8;
                if(iv != null)
                {
                    if(!forward)
                    {
                        // Decryption must keep the incoming ciphertext before the rounds overwrite
                        // left and right, because it becomes the chain value for the following
                        // block.
                        savedLeft = left;
                        savedRight = right;
                    } else
                    {
                        left ^= chainLeft;
                        right ^= chainRight;
                    }
                }
                // initial permutation
                int t = (right >>> 4 ^ left) & 0xf0f0f0f;
                left ^= t;
                right ^= t << 4;
                t = (left >>> 16 ^ right) & 0xffff;
                right ^= t;
                left ^= t << 16;
                t = (right >>> 2 ^ left) & 0x33333333;
                left ^= t;
                right ^= t << 2;
                t = (left >>> 8 ^ right) & 0xff00ff;
                right ^= t;
                left ^= t << 8;
                t = (right >>> 1 ^ left) & 0x55555555;
                left ^= t;
                right ^= t << 1;
                int x = right << 1 | right >>> 31;
                int y = left << 1 | left >>> 31;
                int end;
                int index;
                int step;
                if(forward)
                {
                    end = 32;
                    index = 0;
                    step = 2;
                } else
                {
                    step = -2;
                    index = length - 2;
                    end = index - 32;
                }
                int acc;
                while(true)
                {
                    acc = x;
                    int next;
                    do
                    {
                        int u = y ^ keys[index + 1];
                        u = u >>> 4 | u << 28 | 0xc040c040;
                        int v = y ^ keys[index] | 0x80008000;
                        acc ^= tableA[u & 0x7f] | tableA[u >>> 8 & 0xff] | tableB[u >>> 16 & 0x7f] | tableB[u >>> 24]
                                | tableA[v & 0x3f] | tableA[v >>> 8 & 0xbf] | tableB[v >>> 16 & 0x3f] | tableB[v >>> 24 & 0xbf];
                        next = index + step;
                        u = acc ^ keys[next + 1];
                        u = u >>> 4 | u << 28 | 0xc040c040;
                        v = acc ^ keys[next] | 0x80008000;
                        y ^= tableA[u & 0x7f] | tableA[u >>> 8 & 0xff] | tableB[u >>> 16 & 0x7f] | tableB[u >>> 24]
                                | tableA[v & 0x3f] | tableA[v >>> 8 & 0xbf] | tableB[v >>> 16 & 0x3f] | tableB[v >>> 24 & 0xbf];
                    } while((index = next + step) != end);
                    end += 16 * step;
                    if(end < -4 || end > length)
                        break;
                    x = y;
                    y = acc;
                }
                // final permutation
                left = acc >>> 1 | acc << 31;
                right = y >>> 1 | y << 31;
                t = (right >>> 1 ^ left) & 0x55555555;
                left ^= t;
                right ^= t << 1;
                t = (left >>> 8 ^ right) & 0xff00ff;
                right ^= t;
                left ^= t << 8;
                t = (right >>> 2 ^ left) & 0x33333333;
                left ^= t;
                right ^= t << 2;
                t = (left >>> 16 ^ right) & 0xffff;
                right ^= t;
                left ^= t << 16;
                t = (right >>> 4 ^ left) & 0xf0f0f0f;
                left ^= t;
                right ^= t << 4;
                if(iv != null)
                {
                    if(forward)
                    {
                        chainLeft = left;
                        chainRight = right;
                    } else
                    {
                        // Example with an IV and blocks C1 and C2: block one outputs D(C1) ^ IV
                        // and sets the chain to C1, and block two outputs D(C2) ^ C1.
                        left ^= chainLeft;
                        right ^= chainRight;
                        chainLeft = savedLeft;
                        chainRight = savedRight;
                    }
                }
                if(output != null)
                {
                    output[outOffset] = (byte)left;
                    output[outOffset + 1] = (byte)(left >>> 8);
                    output[outOffset + 2] = (byte)(left >>> 16);
                    output[outOffset + 3] = (byte)(left >>> 24);
                    output[outOffset + 4] = (byte)right;
                    output[outOffset + 4 + 1] = (byte)(right >>> 8);
                    output[outOffset + 4 + 2] = (byte)(right >>> 16);
                    output[outOffset + 4 + 3] = (byte)(right >>> 24);
                    outOffset += 8;
                }
            }
            // hand the last chaining block back through the IV buffer
            if(iv != null)
            {
                // In both directions iv now holds the last ciphertext block, so a following call
                // with the same buffer continues the chain. With inLen 0, iv is rewritten with its
                // own value.
                iv[0] = (byte)chainLeft;
                iv[1] = (byte)(chainLeft >>> 8);
                iv[2] = (byte)(chainLeft >>> 16);
                iv[3] = (byte)(chainLeft >>> 24);
                iv[4] = (byte)chainRight;
                iv[5] = (byte)(chainRight >>> 8);
                iv[6] = (byte)(chainRight >>> 16);
                iv[7] = (byte)(chainRight >>> 24);
            }
        }
        catch(Exception exception)
        {
            throw new NullPointerException();
        }
    }

    /**
     * Builds the DES subkeys and sets the direction flag.
     */
    @Override
    protected void initKey(boolean isEncrypting)
    {
        // init must have set keyBytes first, because buildSubKeys reads keyBytes.length.
        subKeys = buildSubKeys(isEncrypting);
        decrypting = !isEncrypting;
    }

    /**
     * Generates and returns the subkey schedule for keyBytes.
     * @param forEncrypting encryption/decryption flag; the schedule does not depend on it
     * @return DES subkeys.
     */
    private int[] buildSubKeys(boolean forEncrypting)
    {
        // Each 8-byte chunk of keyBytes yields 32 ints (16 rounds times 2), so xkey holds length *
        // 4 ints. An 8-byte key gives 32 ints and a single pass of the outer loop.
        int[] table = spTableC;
        int length = keyBytes.length;
        int[] xkey = new int[length * 4];
        int index = 0;
        int keyOffset = 0;
        int inOrder = 1;
        do
        {
            // The swaps below regroup the 64 key bits into two 28-bit halves. keyC is the low 28
            // bits of left, and keyD is built from bytes of right plus the top nibble of left.
            int left = readIntLE(keyBytes, keyOffset);
            int right = readIntLE(keyBytes, keyOffset + 4);
            int t = (right >>> 4 ^ left) & 0xf0f0f0f;
            left ^= t;
            right ^= t << 4;
            t = (left << 18 ^ left) & 0xcccc0000;
            left ^= t ^ t >>> 18;
            t = (right << 18 ^ right) & 0xcccc0000;
            right ^= t ^ t >>> 18;
            t = (right >>> 1 ^ left) & 0x55555555;
            left ^= t;
            right ^= t << 1;
            t = (left >>> 8 ^ right) & 0xff00ff;
            right ^= t;
            left ^= t << 8;
            t = (right >>> 1 ^ left) & 0x55555555;
            left ^= t;
            right ^= t << 1;
            int keyD = right << 16 & 0xff0000 | right & 0xff00 | right >> 16 & 0xff | left >> 4 & 0xf000000;
            int keyC = left & 0xfffffff;
            do
            {
                // two-bit rotation amount for the current round
                int shift = 1789504165 >> index & 3;
                // Rotates right by shift within 28 bits: the opposite shift by 28 - shift, masked
                // with 0xfffffff, wraps the low bits to the top.
                keyC = (keyC >>> shift | keyC << 28 - shift) & 0xfffffff;
                // spTableC is used as eight 64-entry sections. keyC indexes the four sections at
                // 0x00 to 0xc0 to form low, and keyD the four at 0x100 to 0x1c0 to form high, each
                // index gathering six bits of the rotated half.
                int low = table[keyC & 0x3f] | table[0x40 | keyC >> 6 & 3 | keyC >> 7 & 0x3c]
                        | table[0x80 | keyC >> 13 & 0xf | keyC >> 14 & 0x30] | table[0xc0 | keyC >> 20 & 1 | keyC >> 21 & 6 | keyC >> 22 & 0x38];
                keyD = (keyD >>> shift | keyD << 28 - shift) & 0xfffffff;
                int high = table[0x100 | keyD & 0x3f] | table[0x140 | keyD >> 7 & 3 | keyD >> 8 & 0x3c]
                        | table[0x180 | keyD >> 15 & 0x3f] | table[0x1c0 | keyD >> 21 & 0xf | keyD >> 22 & 0x30];
                // The first int of a round packs the low 16 bits of low and high, and the second
                // packs their top 16 bits, rotated left by four. When inOrder is 0, in every
                // second chunk, the pair goes to 94 - index and 95 - index instead, so index 32
                // writes slots 62 and 63 and the chunk fills its slots from the top down.
                xkey[inOrder != 0 ? index : 94 - index] = high << 16 | low & 0xffff;
                int mixed = low >>> 16 | high & ~0xffff;
                xkey[inOrder != 0 ? index + 1 : 95 - index] = mixed << 4 | mixed >>> 28;
                index += 2;
            } while((index & 0x1f) != 0);
            inOrder ^= 1;
            // The next chunk starts eight bytes later, with inOrder flipped. The outer loop ends
            // once all length * 4 slots are filled.
            keyOffset = (keyOffset + 8) % length;
        } while(index < xkey.length);

        return xkey;
    }

    /**
     * Unpacks a string holding 7 bits per character into bytes.
     */
    private static final byte[] unpackBytes(String s)
    {
        // Each char adds seven bits to acc, and whenever eight are pending the top eight are
        // emitted as a byte. Older bits stay in acc but are dropped by the byte cast. Example:
        // eight chars give 56 bits, which is seven bytes.
        int length = s.length();
        byte abyte0[] = new byte[length * 7 / 8];
        int out = 0;
        int pos = 0;
        int bits = 0;
        int acc = 0;
        do
        {
            acc = (acc << 7) + s.charAt(pos);
            bits += 7;
            if(bits >= 8)
            {
                bits -= 8;
                abyte0[out++] = (byte)(acc >> bits);
            }
        } while(++pos < length);
        return abyte0;
    }

    /**
     * Reads bitCount bits starting at bitIndex from a string holding seven bits per char, most
     * significant first. Example: bitIndex 10 and bitCount 8 give char 1 at offset 3, whose low
     * four bits are kept; shift is 4, so the top four of char 2's seven bits are appended.
     */
    private static byte extractByte(String s, int bitIndex, int bitCount)
    {
        int charIndex = bitIndex / 7;
        int bitOffset = bitIndex % 7;
        byte value = (byte)((byte)s.charAt(charIndex) & 127 >>> bitOffset);
        int shift = bitCount - (7 - bitOffset);
        if(shift > 0)
            return (byte)(value << shift | (byte)s.charAt(charIndex + 1) >>> 7 - shift);
        if(shift < 0)
            return (byte)(value >>> -shift);
        return value;
    }

    private static int readIntLE(byte data[], int offset)
    {
        // Little-endian: the byte at offset supplies the low eight bits, matching how cryptBlock
        // reads its input.
        return data[offset] & 0xff | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    private static void writeIntLE(int value, byte data[], int offset)
    {
        // Inverse of readIntLE: stores value low byte first at offset through offset + 3.
        data[offset] = (byte)value;
        data[offset + 1] = (byte)(value >>> 8);
        data[offset + 2] = (byte)(value >>> 16);
        data[offset + 3] = (byte)(value >>> 24);
    }

    private static char[] decodeChars(String s)
    {
        // Returns the string's chars, and XORs a single-char result with '/' as well.
        char chars[] = s.toCharArray();
        if(chars.length < 2)
            chars[0] = (char)(chars[0] ^ '/');
        return chars;
    }

    private static String decodeString(char chars[])
    {
        int length = chars.length;
        // Overwrites the given array in place, XORing each char with one of five values chosen by
        // its position modulo 5, then interns the resulting string.
        for(int j = 0; j < length; j++)
            chars[j] = (char)(chars[j] ^ (j % 5 == 0 ? 90 : j % 5 == 1 ? 118 : j % 5 == 2 ? 121 : j % 5 == 3 ? 118 : '/'));

        return (new String(chars)).intern();
    }

    /**
     * init compares the key's format and algorithm with entries 0 and 3 and uses 1, 2, 4, 5 and 6
     * as exception messages. decrypt and encrypt use 7 and 8.
     */
    private static final String strings[];
    /**
     * Round lookup ints, 256 per table, read as four 64-entry quarters by cryptBlock and
     * cryptChain. spTableC holds the 512 key-expansion ints.
     */
    private static final int spTableA[];
    private static final int spTableB[];
    private static final int spTableC[];
    static
        {
            String[] tempStrings = new String[9] ;

            // index is pre-incremented, so the messages land in entries 0 through 8 in the order
            // written.
            int index = -1;
            tempStrings[++index] = decodeString(decodeChars("" +
                                                            "" +
                                                            "" +
                                                            "" +
                                                            "" +
                                                            ""));
            tempStrings[++index] = decodeString(decodeChars("" +
                                                            ""));
            tempStrings[++index] = decodeString(decodeChars("" +
                                                            "" +
                                                            "" +
                                                            "" +
                                                            ""));
            tempStrings[++index] = decodeString(decodeChars("" +
                                                            ""));
            tempStrings[++index] = decodeString(decodeChars("" +
                                                            ""));
            tempStrings[++index] = decodeString(decodeChars("" +
                                                            "" +
                                                            ""));
            tempStrings[++index] = decodeString(decodeChars("" +
                                                            "" +
                                                            "" +
                                                            ""));
            tempStrings[++index] = decodeString(decodeChars("" +
                                                            "" +
                                                            "" +
                                                            "" +
                                                            ""));
            tempStrings[++index] = decodeString(decodeChars("" +
                                                            "" +
                                                            "" +
                                                            "" +
                                                            ""));

            strings = tempStrings;

    spTableA = new int[256];
        spTableB = new int[256];

        byte spDataA[] = unpackBytes(decodeString(decodeChars("")));

        byte spDataB[] = unpackBytes(decodeString(decodeChars("")));

        int table[] = spTableA;

        // each table is filled byte lane by byte lane from a run-length coded bit mask stream
        while(true)
        {
            // State is reset for each table: pos reads the packed bytes, bit walks the mask from
            // 63 down to 0, repeat counts pending rewinds, and lane picks which byte of each int
            // is filled, from the top byte (3) down to 0.
            int pos = 0;
            int bit = 63;
            int repeat = 0;
            int value = 0;
            long mask = 0L;
            int lane = 3;
            do
            {
                int entry = 0;
                do
                {
                    // When the mask is used up, the next byte decides what follows. 0 skips 64
                    // entries in this lane, and 255 sets repeat to 2. Any other value is followed
                    // by eight bytes forming a big-endian 64-bit mask.
                    if(mask == 0L)
                    {
                        value = spDataA[pos++] & 0xff;
                        if(value == 0)
                        {
                            entry += 64;
                            continue;
                        }
                        if(value == 255)
                        {
                            repeat = 2;
                            continue;
                        }
                        mask = 0L;
                        for(int n = 0; n < 8; n++)
                            mask = mask << 8 | spDataA[pos++] & 0xff;
                    }
                    // Each set mask bit, taken from bit 63 down, ORs value into the current lane
                    // of the matching entry.
                    if((mask & 1L << bit) != 0L)
                        table[entry] |= value << lane * 8;
                    entry++;
                    if(--bit < 0)
                    {
                        bit = 63;
                        mask = 0L;
                        // After a 255, repeat rewinds entry twice, so three value-and-mask groups
                        // are ORed over the same 64 entries before the stream moves on.
                        if(repeat > 0)
                        {
                            repeat--;
                            entry -= 64;
                        }
                    }
                } while(entry < 256);
            } while(--lane >= 0);
            // The second run of the outer loop fills spTableB from spDataB and then stops.
            if(table != spTableA)
                break;
            table = spTableB;
            spDataA = spDataB;
        }

        spTableC = new int[512];
        byte keyTableData[] = unpackBytes(decodeString(decodeChars("")));

        // Each keyTableData byte other than 32 is an output bit position, ORed into entry base + n
        // for every n in 0..63 whose bit bitIndex is set. A byte equal to 32 is skipped without
        // advancing bitIndex. Six such bytes complete one 64-entry section, so filling all eight
        // sections of the 512 takes 48.
        int bitIndex = 0;
        int base = 0;
        int pos = 0;
        do
        {
            byte bitValue;
            if((bitValue = keyTableData[pos]) != 32)
            {
                for(int n = 0; n < 64; n++)
                    if((1 << bitIndex & n) != 0)
                        spTableC[base + n] |= 1 << bitValue;

                if((bitIndex = (bitIndex + 1) % 6) == 0)
                    base += 64;
            }
        } while(++pos < 56);
        }
} // class DESCipher2
