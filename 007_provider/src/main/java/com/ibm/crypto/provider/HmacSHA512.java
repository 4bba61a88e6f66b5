/*
 * Computes an HMAC over one MessageDigest to meet the JCE MacSpi contract. engineInit turns the
 * secret key into 128-byte inner and outer pads. The update methods feed message bytes after the
 * inner pad, and engineDoFinal hashes the outer pad together with the inner hash. The
 * innerPadPending flag is the state these calls share: it holds off feeding the inner pad until
 * the first data arrives, and engineDoFinal and engineReset set it again so the same key can sign
 * the next message.
 */
package com.ibm.crypto.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.MacSpi;
import javax.crypto.SecretKey;

public final class HmacSHA512 extends MacSpi
    implements Cloneable
{
    /**
     * One digest serves both the inner and the outer hash; each digest() call resets it for the
     * next use.
     */
    private MessageDigest digest;
    /**
     * innerPad and outerPad persist across messages and are replaced only by engineInit.
     */
    private byte innerPad[];
    private byte outerPad[];
    /**
     * True while the digest has not yet received innerPad for the current message.
     */
    private boolean innerPadPending;
    private static final int BLOCK_LENGTH = 128;

    public HmacSHA512()
        throws NoSuchAlgorithmException
    {
        innerPadPending = true;
        try
        {
            // Algorithm and provider names come from the decoded table; a failed lookup becomes an
            // unchecked RuntimeException that carries only the original message.
            digest = MessageDigest.getInstance(strings[5], strings[4]);
        }
        catch(NoSuchAlgorithmException nsae)
        {
            throw new RuntimeException(nsae.getMessage());
        }
        catch(NoSuchProviderException nspe)
        {
            throw new RuntimeException(nspe.getMessage());
        }
        innerPad = new byte[128];
        outerPad = new byte[128];
        // Construction fails with SecurityException unless IBMJCE.isClassVerified accepts this
        // class.
        if(!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[3]);
        else
            return;
    }

    protected int engineGetMacLength()
    {
        // engineDoFinal returns a single digest output, so the MAC length is the digest length.
        return digest.getDigestLength();
    }

    protected void engineInit(Key key, AlgorithmParameterSpec algorithmparameterspec)
        throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        // Only a null parameter spec and a non-empty encoded SecretKey are accepted, and both
        // checks throw before any state changes.
        if(algorithmparameterspec != null)
            throw new InvalidAlgorithmParameterException(strings[2]);
        if(key == null || !(key instanceof SecretKey))
            throw new InvalidKeyException(strings[0]);
        byte keyBytes[] = key.getEncoded();
        if(keyBytes == null || keyBytes.length == 0)
            throw new InvalidKeyException(strings[1]);
        // drop any data left from the previous key
        engineReset();
        // Keys longer than the 128-byte block are first replaced by their digest; for example, a
        // 200-byte key shrinks to one digest output, which is then zero-padded.
        if(keyBytes.length > 128)
            keyBytes = digest.digest(keyBytes);
        byte paddedKey[] = null;
        // A key of exactly 128 bytes is used in place; a shorter one, such as 20 bytes, is copied
        // and bytes 20 to 127 are set to zero.
        if(keyBytes.length == 128)
        {
            paddedKey = keyBytes;
        } else
        {
            paddedKey = new byte[128];
            System.arraycopy(keyBytes, 0, paddedKey, 0, keyBytes.length);
            for(int i = keyBytes.length; i < 128; i++)
                paddedKey[i] = 0;

        }
        for(int j = 0; j < 128; j++)
        {
            // XOR with 0x36 and 0x5c produces the HMAC inner and outer pads byte by byte.
            innerPad[j] = (byte)(paddedKey[j] ^ 0x36);
            outerPad[j] = (byte)(paddedKey[j] ^ 0x5c);
        }

        // Key material is wiped after use; when paddedKey is the same array as keyBytes, the
        // second loop is skipped because that array is already zeroed.
        for(int k = 0; k < keyBytes.length; k++)
            keyBytes[k] = 0;

        if(paddedKey != keyBytes)
        {
            for(int l = 0; l < paddedKey.length; l++)
                paddedKey[l] = 0;

        }
        paddedKey = null;
        keyBytes = null;
    }

    protected void engineUpdate(byte input)
    {
        // The inner pad is fed lazily once per message, so reset and init do no digest work.
        if(innerPadPending)
        {
            digest.update(innerPad);
            innerPadPending = false;
        }
        digest.update(input);
    }

    protected void engineUpdate(byte input[], int i, int j)
    {
        if(innerPadPending)
        {
            digest.update(innerPad);
            innerPadPending = false;
        }
        digest.update(input, i, j);
    }

    protected byte[] engineDoFinal()
    {
        // With no data yet, the inner pad is fed here and the flag stays true; otherwise the flag
        // is set back to true for the next message. Either way the inner hash covers innerPad
        // followed by the message.
        if(innerPadPending)
            digest.update(innerPad);
        else
            innerPadPending = true;
        // digest() resets the MessageDigest, so outerPad starts a fresh hash, and the final digest
        // call leaves it ready for the next message.
        byte innerHash[] = digest.digest();
        digest.update(outerPad);
        return digest.digest(innerHash);
    }

    protected void engineReset()
    {
        // Drops partial message data but keeps the pads, so the current key stays in force.
        digest.reset();
        innerPadPending = true;
    }

    public Object clone()
    {
        HmacSHA512 copy = null;
        try
        {
            // The digest and both pads are cloned so that the copy and the original can each
            // continue on their own from the same mid-message state.
            copy = (HmacSHA512)super.clone();
            copy.digest = (MessageDigest)digest.clone();
            copy.innerPad = innerPad.clone();
            copy.outerPad = outerPad.clone();
            copy.innerPadPending = innerPadPending;
            return copy;
        }
        catch(CloneNotSupportedException cloneNotSupportedException)
        {
            return copy;
        }
    }

    // Decodes the obfuscated string table.
    static 
    {
        // Each pass of the loop XORs the characters of s with one of five keys chosen by position
        // modulo 5, stores the interned result in the next slot and moves to the next state;
        // starting at state -1, state 4 fills slot 5 and publishes the array as strings.
        String decoded[] = new String[6];
        String target[] = decoded;
        int i = 0;
        String s = "";
        byte state = -1;
        while(true)
        {
            int j = state;
            String s1 = s;
            char chars[] = s1.toCharArray();
            int k = chars.length;
            char buffer[] = chars;
            for(int l = 0; l < (k = k); l++)
            {
                char c = buffer[l];
                int key;
                switch(l % 5)
                {
                case 0:
                    key = 107;
                    break;

                case 1:
                    key = 81;
                    break;

                case 2:
                    key = 123;
                    break;

                case 3:
                    key = 83;
                    break;

                default:
                    key = 12;
                    break;
                }
                buffer[l] = (char)(c ^ key);
            }

            String value = (new String(buffer)).intern();
            int i1 = k;
            switch(j)
            {
            case 0: // '\0'
                target[i] = value;
                target = decoded;
                i = 2;
                s = "";
                state = 1;
                continue;

            case 1: // '\001'
                target[i] = value;
                target = decoded;
                i = 3;
                s = "";
                state = 2;
                continue;

            case 2: // '\002'
                target[i] = value;
                target = decoded;
                i = 4;
                s = "";
                state = 3;
                continue;

            case 3: // '\003'
                target[i] = value;
                target = decoded;
                i = 5;
                s = "";
                state = 4;
                continue;

            case 4: // '\004'
                target[i] = value;
                strings = decoded;
                break;

            default:
                target[i] = value;
                target = decoded;
                i = 1;
                s = "";
                state = 0;
                continue;
            }
            break;
        }
    }

    /**
     * Six entries: slots 0 to 3 are exception messages, and slots 4 and 5 are the provider and
     * algorithm names for the digest lookup.
     */
    private static final String strings[];
}
