/*
 * Base for AES ciphers built on AbstractBufferingCipher. It fixes the block size at 16 bytes,
 * checks key lengths with AesCipherBase.isValidKeySize when key size is asked for, and supplies
 * the algorithm name, while each subclass provides prepare.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

abstract public class AbstractAESCipher
        extends AbstractBufferingCipher
        implements CipherEngine
{
    public AbstractAESCipher() {}

    public AbstractAESCipher(String paramString1, String paramString2)
            throws NoSuchAlgorithmException, NoSuchPaddingException
    {
        super(paramString1, paramString2);
    }

    protected int engineGetBlockSize()
    {
        return 16;
    }

    /**
     * Rejects an encoding whose length AesCipherBase.isValidKeySize refuses, putting that length
     * in the message; otherwise returns bits, e.g. a 32-byte key gives 256.
     */
    protected int engineGetKeySize(Key key)
            throws InvalidKeyException
    {
        byte[] arrayOfByte = key.getEncoded();
        if (!AesCipherBase.isValidKeySize(arrayOfByte.length)) {
            throw new InvalidKeyException(strings[2] + arrayOfByte.length + strings[1]);
        }
        return Math.multiplyExact(arrayOfByte.length, 8);
    }

    @Override
    protected String getAlgorithmName()
    {
        return strings[0];
    }

    @Override
    abstract protected void prepare();

    private static final String[] strings;
    private static final String name;
    static
    {
        // Each message is stored XOR-masked with a repeating five-value key;
        // the first entry is the name, the rest fill the message table
        String[] encoded = { "", "", "", "" };
        int[] mask = { 78, 38, 35, 101, 51 };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char)(chars[pos] ^ mask[pos % 5]);
            }
            decoded[n] = new String(chars).intern();
        }
        name = decoded[0];
        // strings is shifted by one from decoded, so strings[0], used by getAlgorithmName, is
        // decoded[1], and the key-size message uses decoded[3] and decoded[2].
        strings = new String[] { decoded[1], decoded[2], decoded[3] };
    }
}
