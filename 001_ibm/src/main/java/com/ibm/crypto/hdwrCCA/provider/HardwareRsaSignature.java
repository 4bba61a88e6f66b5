/*
 * Implements a JCA RSA signature engine that hashes the data in software and hands only the
 * finished hash to the Crypto class for signing or verification with key tokens. engineInitSign
 * and engineInitVerify turn the given key into a token byte array and reset the shared
 * MessageDigest. The engineUpdate methods feed that digest, and engineSign or engineVerify finish
 * it. Signing retries once with an imported external token when Crypto reports a specific return
 * and reason code, and caches the imported token for later signs. Setting or getting parameters is
 * not supported.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.crypto.pkcs11impl.provider.PKCS11RSAPrivateKey;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAPrivateKey;
import com.ibm.misc.Debug;

class HardwareRsaSignature extends SignatureSpi
{
    /**
     * Set once in the static initializer; every trace call is guarded by a null check, so with
     * tracing off only the check runs.
     */
    private static Debug debug;
    private static String debugComponent;

    /**
     * Shared by signing and verification; each init method resets it, and the digest() call in
     * engineSign and engineVerify also resets it for the next message.
     */
    private MessageDigest digest;
    /**
     * Token handed to Crypto.sign; for a sensitive PKCS#11 key it holds the bytes of the key label
     * instead of key material.
     */
    private byte[] privateToken;
    /**
     * Only the RSAPrivateHWKey branch of engineInitSign sets this; engineSign's retry path needs
     * it to be non-null.
     */
    private byte[] externalKeyToken;
    /**
     * Token imported from externalKeyToken after a failed sign; once set, engineSign uses it
     * instead of privateToken, and every engineInitSign clears it so a new key never reuses an old
     * import.
     */
    private byte[] cachedToken;
    /**
     * Must be set by engineInitVerify before engineVerify runs, which reads it without a check.
     */
    private byte[] publicToken;
    private String cryptoProvider = null;
    private String signatureName = null;
    private String digestAlgorithm = null;

    /**
     * Stores the names and creates the digest at once, so an unknown algorithm or provider fails
     * here and not at first use.
     */
    HardwareRsaSignature(String signatureName, String cryptoProvider, String digestAlgorithm)
        throws NoSuchAlgorithmException, NoSuchProviderException
    {
        if(debug != null)
        {
            Object[] parmList = {signatureName, cryptoProvider, digestAlgorithm};
            debug.entry(Debug.TYPE_FINE, debugComponent, stringTable[23], parmList);
        }
        this.cryptoProvider = cryptoProvider;
        this.signatureName = signatureName;
        this.digestAlgorithm = digestAlgorithm;
        // Picks the digest provider by testing which providers are installed, in a fixed order
        // with a last fallback; the name tested and the name passed to getInstance come from
        // different table entries.
        if(Security.getProvider(stringTable[18]) != null)
            digest = MessageDigest.getInstance(this.digestAlgorithm, stringTable[11]);
        else
        if(Security.getProvider(stringTable[22]) != null)
            digest = MessageDigest.getInstance(this.digestAlgorithm, stringTable[15]);
        else
            digest = MessageDigest.getInstance(this.digestAlgorithm, stringTable[0]);
        if(debug != null)
            debug.exit(Debug.TYPE_FINE, debugComponent, stringTable[37]);
    }

    /**
     * Always throws, whatever the parameter or value.
     */
    protected void engineSetParameter(String param, Object value)
        throws UnsupportedOperationException
    {
        if(debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugComponent, stringTable[33], param, value);
            debug.text(Debug.TYPE_PUBLIC, debugComponent, stringTable[14], stringTable[3]);
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Always throws, whatever the parameter.
     */
    protected Object engineGetParameter(String param)
        throws UnsupportedOperationException
    {
        if(debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugComponent, stringTable[34], param);
            debug.text(Debug.TYPE_PUBLIC, debugComponent, stringTable[25], stringTable[28]);
        }
        throw new UnsupportedOperationException();
    }

    /**
     * The key type checks run in this order, so a key that matches an earlier branch takes it even
     * if it also implements RSAPrivateKey. Each successful branch clears cachedToken and resets
     * the digest, discarding any data fed in before.
     */
    protected void engineInitSign(PrivateKey privateKey)
        throws InvalidKeyException
    {
        if(debug != null)
            debug.entry(Debug.TYPE_FINE, debugComponent, stringTable[10], privateKey);
        if(privateKey instanceof RSAPrivateHWKey)
        {
            privateToken = ((RSAPrivateHWKey)privateKey).getToken();
            externalKeyToken = ((RSAPrivateHWKey)privateKey).getExternalKeyToken();
            cachedToken = null;
            digest.reset();
        } else
        if(privateKey instanceof PKCS11RSAPrivateKey
                && Boolean.TRUE.equals(((PKCS11RSAPrivateKey)privateKey).getSensitive()))
        {
            // A sensitive PKCS#11 key is accepted only if the helper reports the needed attribute
            // and the key has a label; either failure throws InvalidKeyException.
            boolean b = PKCS11KeyHelper.isAttributeSet((PKCS11RSAPrivateKey)privateKey);
            if(!b)
            {
                InvalidKeyException ike = new InvalidKeyException(stringTable[1]);
                if(debug != null)
                {
                    debug.exception(Debug.TYPE_PUBLIC, debugComponent, stringTable[6], ike);
                    debug.exit(Debug.TYPE_FINE, debugComponent, stringTable[6]);
                }
                throw ike;
            }
            String keyLabel = PKCS11KeyHelper.getKeyLabel((PKCS11RSAPrivateKey)privateKey);
            if(keyLabel == null)
            {
                InvalidKeyException ike2 = new InvalidKeyException(stringTable[8]);
                if(debug != null)
                {
                    debug.exception(Debug.TYPE_PUBLIC, debugComponent, stringTable[6], ike2);
                    debug.exit(Debug.TYPE_FINE, debugComponent, stringTable[6]);
                }
                throw ike2;
            }
            // ISO-8859-1 encodes each char from 0 to 255 as exactly one byte, so the token length
            // equals the label length.
            privateToken = keyLabel.getBytes(StandardCharsets.ISO_8859_1);
            externalKeyToken = null;
            cachedToken = null;
            digest.reset();
        } else
        if(privateKey instanceof RSAPrivateKey)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, debugComponent, stringTable[6], stringTable[19]);
            try
            {
                // Any other RSA private key is rebuilt from its encoded form; any failure is
                // rethrown as InvalidKeyException with the original as its cause.
                privateToken = (new RSAPrivateHWKey(privateKey.getEncoded())).getToken();
                externalKeyToken = null;
                cachedToken = null;
                digest.reset();
            }
            catch(Exception ike)
            {
                InvalidKeyException ike2 = new InvalidKeyException(ike.getMessage());
                ike2.initCause(ike);
                if(debug != null)
                {
                    debug.exception(Debug.TYPE_PUBLIC, debugComponent, stringTable[6], ike);
                    debug.exception(Debug.TYPE_PUBLIC, debugComponent, stringTable[6], ike2);
                    debug.exit(Debug.TYPE_FINE, debugComponent, stringTable[6]);
                }
                throw ike2;
            }
        } else
        {
            // The rejection message appends the key's toString output.
            InvalidKeyException ike = new InvalidKeyException(stringTable[24] + privateKey);
            if(debug != null)
            {
                debug.exception(Debug.TYPE_PUBLIC, debugComponent, stringTable[6], ike);
                debug.exit(Debug.TYPE_FINE, debugComponent, stringTable[6]);
            }
            throw ike;
        }
        if(debug != null)
            debug.exit(Debug.TYPE_FINE, debugComponent, stringTable[6]);
        return;
    }

    protected void engineInitVerify(PublicKey publicKey)
        throws InvalidKeyException
    {
        if(debug != null)
            debug.entry(Debug.TYPE_FINE, debugComponent, stringTable[7], publicKey);
        // The unqualified RSAPublicKey is a class from this package, since the standard interface
        // is written fully qualified below; its token is taken as is.
        if(publicKey instanceof RSAPublicKey)
        {
            publicToken = ((RSAPublicKey)publicKey).getToken();
            digest.reset();
        } else
        if(publicKey instanceof java.security.interfaces.RSAPublicKey)
        {
            // A standard RSA public key is rebuilt from its encoded form to get a token.
            publicToken = (new RSAPublicKey(publicKey.getEncoded())).getToken();
            digest.reset();
        } else
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, debugComponent, stringTable[20], stringTable[16] + publicKey + stringTable[13]);
            if(debug != null)
                debug.exit(Debug.TYPE_FINE, debugComponent, stringTable[20]);
            // Any other key type is rejected; the message appends the key's toString output.
            throw new InvalidKeyException(stringTable[12] + publicKey);
        }
        if(debug != null)
            debug.exit(Debug.TYPE_FINE, debugComponent, stringTable[20]);
        return;
    }

    protected void engineUpdate(byte b)
        throws SignatureException
    {
        if(debug != null)
            debug.entry(Debug.TYPE_FINE, debugComponent, stringTable[27], new Byte(b));
        // Passes the byte straight to the digest; nothing reaches Crypto until sign or verify.
        digest.update(b);
        if(debug != null)
            debug.exit(Debug.TYPE_FINE, debugComponent, stringTable[27]);
    }

    protected void engineUpdate(byte b[], int off, int len)
        throws SignatureException
    {
        if(debug != null)
        {
            Object[] parmList = {b, new Integer(off), new Integer(len)};
            debug.entry(Debug.TYPE_FINE, debugComponent, stringTable[32], parmList);
        }
        // Bounds checking of off and len is left to MessageDigest.update.
        digest.update(b, off, len);
        if(debug != null)
            debug.exit(Debug.TYPE_FINE, debugComponent, stringTable[27]);
        return;
    }

    protected byte[] engineSign()
        throws SignatureException
    {
        if(debug != null)
            debug.entry(Debug.TYPE_FINE, debugComponent, stringTable[35]);
        // Finishes and resets the digest, so a second engineSign without new updates signs the
        // hash of empty input.
        byte hash[] = digest.digest();
        if(debug != null)
        {
            // The trace goes to System.err and prints each byte as a signed decimal, so 0xFF shows
            // as -1.
            System.err.print(stringTable[4]);
            for(int i = 0; i < hash.length; i++)
                System.err.print(hash[i] + " ");

        }
        byte result[] = null;
        Crypto crypto = new Crypto();
        try
        {
            // A token imported by an earlier retry takes precedence over the original private
            // token.
            if(cachedToken != null)
                result = crypto.sign(cachedToken, hash, 0, hash.length, Crypto.Algorithm.RSA, true, cryptoProvider);
            else
                result = crypto.sign(privateToken, hash, 0, hash.length, Crypto.Algorithm.RSA, true, cryptoProvider);
        }
        catch(JCECCARuntimeException jccex1)
        {
            // Retries only when the return code is 8, the reason code is 48, an external token
            // exists and privateToken is longer than 64 bytes; every other failure is rethrown. An
            // exception from the import or from the second sign propagates uncaught, and
            // cachedToken stays set if the import succeeded.
            if(jccex1.getReturnCode() == 8 && jccex1.getReasonCode() == 48 && externalKeyToken != null && privateToken.length > 64)
            {
                if(debug != null)
                {
                    debug.exception(Debug.TYPE_PUBLIC, debugComponent, stringTable[21], jccex1);
                    debug.text(Debug.TYPE_FINE, debugComponent, stringTable[21], stringTable[30]);
                    debug.text(Debug.TYPE_FINE, debugComponent, stringTable[21], stringTable[36]);
                }
                KeyPairUtils kpu = new KeyPairUtils();
                // Caching the imported token means later signs after this init skip the failing
                // first attempt.
                cachedToken = kpu.importExternalToken(externalKeyToken, KeyPairUtils.KeyPairAlgorithm.RSA);
                result = crypto.sign(cachedToken, hash, 0, hash.length, Crypto.Algorithm.RSA, true, cryptoProvider);
            } else
            {
                throw jccex1;
            }
        }
        if(debug != null)
            debug.entry(Debug.TYPE_FINE, debugComponent, stringTable[21], result);
        return result;
    }

    protected boolean engineVerify(byte sigBytes[])
        throws SignatureException
    {
        if(debug != null)
            debug.entry(Debug.TYPE_FINE, debugComponent, stringTable[9], sigBytes);
        // Finishes and resets the digest; the hash, not the raw data, is what Crypto.verify checks
        // against the whole of sigBytes.
        byte hash[] = digest.digest();
        if(debug != null)
        {
            // Builds the trace text by appending each hash byte as a signed decimal followed by a
            // space.
            String hashString = new String(stringTable[5]);
            for(int i = 0; i < hash.length; i++)
                hashString = hashString + hash[i] + " ";

            debug.text(Debug.TYPE_PUBLIC, debugComponent, stringTable[31], hashString);
        }
        Crypto crypto = new Crypto();
        boolean result = crypto.verify(publicToken, hash, 0, hash.length, sigBytes, 0, sigBytes.length, Crypto.Algorithm.RSA, true, cryptoProvider);
        if(debug != null)
        {
            debug.text(Debug.TYPE_PUBLIC, debugComponent, stringTable[31], stringTable[17] + publicToken.toString());
            debug.text(Debug.TYPE_PUBLIC, debugComponent, stringTable[31], stringTable[29] + publicToken.length);
            debug.exit(Debug.TYPE_FINE, debugComponent, stringTable[31], result);
        }
        return result;
    }

    private static final String stringTable[];

    // Decodes the obfuscated string table: each encoded block holds length-prefixed
    // chunks, every char XORed with the block key and a 7-entry rotating mask.
    static
    {
        // Sized for indexes 0 through 37, the full range used by the methods above.
        String[] table = new String[38];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // Length of the first chunk; every later chunk length is read from the char that follows
        // the previous chunk.
        char chunkLength = '\n';
        int pos = -1;
        int key = 114;
        boolean secondBlock = false;
        while(true)
        {
            // The pre-increment steps past the length char read at the end of the previous pass,
            // so each substring starts at chunk data.
            pos++;
            if (encoded.isEmpty()) break;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The mask cycles through seven values by position within the chunk, restarting at
                // zero for each chunk.
                switch(index % 7)
                {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 89;
                    break;
                case 4:
                    mask = 109;
                    break;
                case 5:
                    mask = 74;
                    break;
                default:
                    mask = 28;
                    break;
                }
                // Each char is XORed with the block key combined with the position mask; applying
                // the same XOR again gives back the input.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while(index < chars.length);
            // Interning makes equal strings in the table share one instance.
            table[count++] = new String(chars).intern();
            // Moves past the chunk; if data remains, the char there gives the next chunk length.
            if((pos += chunkLength) < encodedLength)
            {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            // When the first block runs out, the loop moves to the second block with its own key
            // and first chunk length, and it ends after the second block.
            if(secondBlock)
                break;
            secondBlock = true;
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 'K';
            pos = -1;
            key = 113;
        }
        // The table is published before it is read, since the debug instance and component name
        // below are taken from it.
        stringTable = table;
        debug = Debug.getInstance(stringTable[2]);
        debugComponent = stringTable[26];
    }
}
