/*
 * Implements a JCA signature engine that hashes the data fed to it and signs or verifies that hash
 * as RSA through the hardware Crypto class, using key tokens rather than raw key material. The
 * constructor picks a message digest from whichever provider is installed. engineInitSign or
 * engineInitVerify stores the key's token and resets the digest. The update methods only feed the
 * digest, and engineSign or engineVerify hashes the data and hands the hash to Crypto. The init
 * call must come first, because sign and verify read the token fields it sets and these start out
 * null.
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

public final class MD5withRSA extends SignatureSpi {

    /**
     * Set by every successful engineInitSign branch. For a sensitive PKCS11 key it holds the key
     * label's bytes instead of a key token.
     */
    private byte[] privateToken = null;           // RSA Private token
    /**
     * Non-null only after init with an RSAPrivateHWKey. It is the only thing that lets engineSign
     * retry with an imported token.
     */
    private byte[] externalKeyToken = null;       // External key token of a hardware key
    /**
     * Cleared on every engineInitSign, so a token imported for an earlier key is never reused. It
     * is filled lazily by the retry in engineSign.
     */
    private byte[] importedToken = null;          // Imported token from a valid external token
    /**
     * Set only by engineInitVerify and read only by engineVerify.
     */
    private byte[] publicToken = null;            // RSA Public token

    /**
     * Shared by the sign and verify paths. Each init resets it, and digest() in sign or verify
     * resets it again, so every signature covers only the data passed in since the last init or
     * signature.
     */
    private MessageDigest digest;               // Message digest of the data
    private String algorithmName;               // Algorithm name passed to the crypto calls

    /**
     * Stays null unless Debug.getInstance in the static block returns an instance. Every trace
     * call in the class is guarded by a null check on it.
     */
    private static Debug debug = null;
    private static String debugName = null;
    /**
     * Filled once by the static block and indexed by fixed positions everywhere else, so
     * reordering its entries changes every message and algorithm name.
     */
    private static final String[] strings;

    /**
     * Creates MD5 signature engine object
     */
    public MD5withRSA() throws RuntimeException {
        // Passed unchanged to every Crypto sign and verify call made by this instance.
        algorithmName = strings[15];
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugName, strings[11]);
        try {
            // pick the digest provider depending on which providers are installed
            if (Security.getProvider(strings[13]) != null) {
                digest = MessageDigest.getInstance(strings[1], strings[19]);
            } else if (Security.getProvider(strings[7]) != null) {
                digest = MessageDigest.getInstance(strings[1], strings[10]);
            } else {
                digest = MessageDigest.getInstance(strings[5], strings[14]);
            }
        } catch (NoSuchAlgorithmException e) {
            if (debug != null) debug.exception(Debug.TYPE_PUBLIC, debugName, strings[28], e);
            throw new RuntimeException(e.getMessage());
        } catch (NoSuchProviderException e) {
            if (debug != null) debug.exception(Debug.TYPE_PUBLIC, debugName, strings[28], e);
            throw new RuntimeException(e.getMessage());
        }
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[28]);
    }

    /**
     * @deprecated
     */
    @Override
    protected void engineSetParameter(String param, Object value) throws UnsupportedOperationException{
        if (debug != null) {
            Object[] args = {param, value};
            debug.entry(Debug.TYPE_FINE, debugName, strings[25], args);
            debug.text(Debug.TYPE_PUBLIC, debugName, strings[26], strings[34]);
        }
        // Always throws, because this engine accepts no parameters.
        throw new UnsupportedOperationException(strings[20]);
    }

    /**
     * @deprecated
     */
    @Override
    protected Object engineGetParameter(String param) throws UnsupportedOperationException{
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugName, strings[29], param);
            debug.text(Debug.TYPE_PUBLIC, debugName, strings[32], strings[3]);
        }
        throw new UnsupportedOperationException(strings[30]);
    }

    /**
     * Initialize signature engine with a private key.
     *
     * @param           key        Private key to generate signature
     *
     * @exception       InvalidKeyException
     *                  If anything with key is not correct
     */
    @Override
    protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugName, strings[6], key);
        // A hardware key supplies both its internal token and its external token, and the external
        // token enables the retry in engineSign.
        if (key instanceof RSAPrivateHWKey) {
            privateToken = ((RSAPrivateHWKey) key).getToken();
            externalKeyToken = ((RSAPrivateHWKey) key).getExternalKeyToken();
            importedToken = null;
            // Discards any data fed before this init, so the signature covers only later updates.
            digest.reset();

        } else if(key instanceof PKCS11RSAPrivateKey
                && Boolean.TRUE.equals(((PKCS11RSAPrivateKey)key).getSensitive())) {
            // The key must carry the helper's required attribute and a non-null label, otherwise
            // it is rejected with InvalidKeyException.
            if(PKCS11KeyHelper.isAttributeSet((PKCS11RSAPrivateKey)key)) {
                String label = PKCS11KeyHelper.getKeyLabel((PKCS11RSAPrivateKey)key);
                if(label != null) {
                    // ISO-8859-1 maps each char 0 to 255 to exactly one byte, so the label's
                    // characters turn into token bytes one to one.
                    privateToken = label.getBytes(StandardCharsets.ISO_8859_1);
                    externalKeyToken = null;
                    importedToken = null;
                    digest.reset();
                } else {
                    InvalidKeyException ike = new InvalidKeyException(strings[22]);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, debugName, strings[17], ike);
                        debug.exit(Debug.TYPE_FINE, debugName, strings[17]);
                    }
                    throw ike;
                }
            } else {
                InvalidKeyException ike = new InvalidKeyException(strings[2]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugName, strings[17], ike);
                    debug.exit(Debug.TYPE_FINE, debugName, strings[17]);
                }
                throw ike;
            }
        } else {
            // A software RSA private key is converted from its encoded form into a hardware token.
            // Any failure in that conversion is rethrown as InvalidKeyException with the original
            // as its cause.
            if (key instanceof RSAPrivateKey) {
                if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugName, strings[17], strings[0]);
                // convert a software RSA private key into a hardware key token
                try {
                    privateToken = new RSAPrivateHWKey(key.getEncoded()).getToken();
                    externalKeyToken = null;
                    importedToken = null;
                    digest.reset();
                } catch (Exception e) {
                    InvalidKeyException ike = new InvalidKeyException(e.getMessage(), e);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, debugName, strings[17], e);
                        debug.exception(Debug.TYPE_PUBLIC, debugName, strings[17], ike);
                        debug.exit(Debug.TYPE_FINE, debugName, strings[17]);
                    }
                    throw ike;
                }
            } else {
                // Any other key type is rejected, and the key's string form is appended to the
                // message.
                InvalidKeyException ike = new InvalidKeyException(strings[24] + key);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugName, strings[17], ike);
                    debug.exit(Debug.TYPE_FINE, debugName, strings[17]);
                }
                throw ike;
            }
        }

        if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[17]);

    }

    /**
     * Initialize signature engine with a public key.
     *
     * @param           key        Public key to verify signature
     *
     * @exception       InvalidKeyException
     *                  If anything with key is not correct
     */
    @Override
    protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugName, strings[8], key);
        
        // A key of this package's own RSAPublicKey class already holds a token. A standard
        // interface key is first rebuilt from its encoding to obtain one.
        if (key instanceof RSAPublicKey) {
            publicToken = ((RSAPublicKey) key).getToken();
            digest.reset();
        } else if (key instanceof java.security.interfaces.RSAPublicKey){
            publicToken = new RSAPublicKey(key.getEncoded()).getToken();
            digest.reset();
        } else {
            // Unsupported key types leave publicToken unchanged and throw.
            if (debug != null) debug.text(Debug.TYPE_PUBLIC, debugName, strings[27], strings[16] + key + strings[21]);
            if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[27]);
            throw new InvalidKeyException(strings[33] + key);
        }

        if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[27]);
    }

    /**
     * Update the signature with a single byte.
     */
    @Override
    protected void engineUpdate(byte data) {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugName, strings[31], new Byte(data));
        // Data goes only into the local digest, and nothing reaches the hardware until sign or
        // verify.
        digest.update(data);
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[31]);
    }

    /**
     * Update the signature with a byte array.
     */
    @Override
    protected void engineUpdate(byte[] data, int off, int len) {
        if (debug != null) {
            Object[] args = {data, new Integer(off), new Integer(len)};
            debug.entry(Debug.TYPE_FINE, debugName, strings[35], args);
        }
        digest.update(data, off, len);
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[31]);
    }

    /**
     * Generate the signature.  Resets signature object to allow
     * additional signatures with this key.
     * @return                  signature of type byte[]
     */
    @Override
    protected byte[] engineSign() throws SignatureException {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugName, strings[36]);
        // digest() both returns the hash and resets the digest, which is what allows another
        // signature with the same key.
        byte[] hash = digest.digest();
        byte[] result = null;

        Crypto crypto = new Crypto();
        try {
            // Once an earlier retry has produced an imported token, it is used directly and the
            // failing first attempt is skipped.
            if (importedToken != null) {
                result = crypto.sign(importedToken, hash, 0, hash.length,
                    Crypto.Algorithm.RSA, true, algorithmName);
            } else {
                result = crypto.sign(privateToken, hash, 0, hash.length, Crypto.Algorithm.RSA,
                    true, algorithmName);
            }
        } catch(JCECCARuntimeException ex) {
            // return code 8, reason code 48: retry with a token imported from the external key token
            if ((ex.getReturnCode() == 8) &&
                (ex.getReasonCode() == 48) &&
                (null != externalKeyToken) &&
                ( privateToken.length > 64)) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugName, strings[4], ex);
                    debug.text(Debug.TYPE_FINE, debugName, strings[4], strings[38]);
                    debug.text(Debug.TYPE_FINE, debugName, strings[4], strings[37]);
                }
                // The imported token is kept in the field, so later signatures with this key go
                // straight to the first branch. A failure of this second sign propagates to the
                // caller.
                importedToken = new KeyPairUtils().importExternalToken(externalKeyToken, KeyPairUtils.KeyPairAlgorithm.RSA);
                result = crypto.sign(importedToken, hash, 0, hash.length, Crypto.Algorithm.RSA,
                    true, algorithmName);
            } else {
                throw ex;
            }
        }

        if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[4], result);
        return result;
    }

    /**
     * Verify signature.  Resets signature object to allow
     * additional verifications with this key.
     * @param           sig        Signature of type byte[]
     * @return                     True if signature verifies
     */
    @Override
    protected boolean engineVerify(byte[] sig) throws SignatureException {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugName, strings[23], sig);
        // Hashes the data passed in since initVerify and checks the whole sig array against
        // publicToken.
        byte[] hash = digest.digest();
        Crypto crypto = new Crypto();
        boolean result;

        result = crypto.verify(publicToken, hash, 0, hash.length, sig, 0, sig.length,
            Crypto.Algorithm.RSA, true, algorithmName);

        if (debug != null) debug.exit(Debug.TYPE_FINE, debugName, strings[12], new Boolean(result));
        return result;
    }

    static {
        // decode the length-prefixed, xor-encoded string table
        String[] strs = new String[39];
        // count is the next free slot in strs, and index is the position just before the current
        // segment.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The initial segment length is taken from a character's numeric value. Each later length
        // is the character that follows a segment.
        int segmentLength = '9';
        int index = -1;
        int key = 90;
        boolean lastPart = false;
        while (true) {
            index++;
            if (packed.isEmpty()) break;
            // Extracts segmentLength characters starting one position after index.
            char[] as = packed.substring(index, index + segmentLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles through seven values by position in the segment, and each
                // character is XORed with key XOR mask.
                switch (pos % 7) {
                    case 0: mask = 61; break;
                    case 1: mask = 86; break;
                    case 2: mask = 104; break;
                    case 3: mask = 49; break;
                    case 4: mask = 115; break;
                    case 5: mask = 50; break;
                    default: mask = 47; break;
                }
                as[pos] = (char) (as[pos] ^ (key ^ mask));
                pos++;
            } while (pos < as.length);
            // Each decoded segment becomes the next entry of the table.
            strs[count++] = new String(as).intern();
            // Moves past the segment. If more data remains, the character there gives the next
            // segment's length.
            index += segmentLength;
            if (index < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            // After the second part is exhausted the table is complete.
            if (lastPart) {
                break;
            }
            // switch to the second packed part
            packed = "";
            packedLength = packed.length();
            segmentLength = 'K';
            index = -1;
            key = 106;
            lastPart = true;
        }
        strings = strs;
        // Must run after the table is filled, because the debug instance and trace name are both
        // read from it.
        debug = Debug.getInstance(strings[18]);
        debugName = strings[9];
    }
}
