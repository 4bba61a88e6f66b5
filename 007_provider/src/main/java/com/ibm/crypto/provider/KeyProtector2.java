package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.EncryptedPrivateKeyInfo;
import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.x509.AlgorithmId;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * This class implements the protection of private keys and sealed objects.
 */

final class KeyProtector2 {

    /**
     * These are the OID encodings of the proprietary private key protection
     * scheme.
     */
    private static final String proprietaryOid;

    /**
     * These are the OID encodings of the private key protection schemes.
     */
    private static final String sha3KeyTripleDesOid;
    private static final String md5TripleDesOid;

    /** The maximum allowable iteration count */
    private static final int maxIterationCount = 5000000;

    /** The default iteration count */
    private static final int defaultIterationCount = 200000;

    /** The iteration count for the SHA and Triple DES scheme */
    private static final int shaIterationCount = defaultIterationCount;

    /** The length of a digest block in the proprietary scheme */
    private static final int digestLength = 20;

    /** The password used to protect the keys */
    private char[] password;

    /** Holds the password in passwordBytes-format */
    private byte[] derivedKey;

    /** The crypto provider */
    private static final Provider cryptoProvider;
    private static Provider cryptoProviderCache;

    /**
     * Class constructor. Takes the password used to protect/recover keys.
     */
    KeyProtector2(char[] password) {
        if (password == null) throw new IllegalArgumentException(strings[13]);

        this.password = password;
    }

    /**
     * Fills the password bytes with zeros. To be called during garbage collection.
     */
    @Override
    protected void finalize() {
        if (derivedKey != null) {
            Arrays.fill(derivedKey, (byte) 0);
            derivedKey = null;
        }
    }

    /**
     * Protect the given private key, using the password provided at
     * construction time and the MD5 and Triple DES (MD5AndTripleDES ASN.1
     * Object Identifier) protection scheme.
     * 
     * @return An ASN.1 DER-encoded EncryptedPrivateKeyInfo value.
     */
    byte[] wrapPrivateKeyMd5(PrivateKey key) throws Exception {
        java.security.SecureRandom random;
        try {
            random = java.security.SecureRandom.getInstance(strings[1]);
        }
        catch (NoSuchAlgorithmException e) {
            random = new java.security.SecureRandom();
        }
        byte[] salt = new byte[8];
        random.nextBytes(salt);

        PBEParameterSpec pbeSpec = new PBEParameterSpec(salt, defaultIterationCount);
        PBEKeySpec keySpec = new PBEKeySpec(password);
        PBEKey cipherKey = new PBEKey(keySpec, strings[0]);
        Arrays.fill(keySpec.getPassword(), ' ');
        PBEWithMD5AndTripleDESCipher cipher = new PBEWithMD5AndTripleDESCipher();

        cipher.engineInit(Cipher.ENCRYPT_MODE, cipherKey, pbeSpec, null);

        // encrypt the encoded key
        byte[] encodedKey = key.getEncoded();
        byte[] encryptedKey = cipher.engineDoFinal(encodedKey, 0, encodedKey.length);

        // figure out the alg params field
        PBEParameters algParams = new PBEParameters();
        algParams.engineInit(pbeSpec);

        /*
         * Build and return an ASN.1 DER-encoded EncryptedPrivateKeyInfo value: 
         * SEQUENCE { 
         *   AlgorithmIdentifier algid; 
         *   OCTET STRING enc_privset; 
         * }
         */
        // wrap encrypted key in EncryptedPrivateKeyInfo
        AlgorithmId algId = new AlgorithmId(md5TripleDesOid, algParams.engineGetEncoded());
        EncryptedPrivateKeyInfo encryptedPrivKeyInfo = new EncryptedPrivateKeyInfo(algId, encryptedKey);

        // DER-encode the EncryptedPrivateKeyInfo
        DerOutputStream out = new DerOutputStream();
        encryptedPrivKeyInfo.encode(out);

        return out.toByteArray();
    }

    /**
     * Protect the given private key, using the password provided at
     * construction time and the SHA And Triple DES (sha3keyTripleDES ASN.1
     * Object Identifier) protection scheme.
     * 
     * @return An ASN.1 DER-encoded EncryptedPrivateKeyInfo value.
     */
    byte[] wrapPrivateKeySha3Des(PrivateKey key) throws Exception {
        java.security.SecureRandom random;
        try {
            random = java.security.SecureRandom.getInstance(strings[1]);
        }
        catch (NoSuchAlgorithmException e) {
            random = new java.security.SecureRandom();
        }
        byte[] salt = new byte[8];
        random.nextBytes(salt);

        PBEParameterSpec pbeSpec = new PBEParameterSpec(salt, shaIterationCount);
        PBEKeySpec keySpec = new PBEKeySpec(password);
        PBEKey cipherKey = new PBEKey(keySpec, strings[10]);
        Arrays.fill(keySpec.getPassword(), ' ');
        PBEWithSHAAnd3KeyTripleDESCipher cipher = new PBEWithSHAAnd3KeyTripleDESCipher();

        cipher.engineInit(Cipher.ENCRYPT_MODE, cipherKey, pbeSpec, null);

        // encrypt the encoded key
        byte[] encodedKey = key.getEncoded();
        byte[] encryptedKey = cipher.engineDoFinal(encodedKey, 0, encodedKey.length);

        // figure out the alg params field
        PBEParameters algParams = new PBEParameters();
        algParams.engineInit(pbeSpec);

        AlgorithmId algId = new AlgorithmId(sha3KeyTripleDesOid, algParams.engineGetEncoded());
        EncryptedPrivateKeyInfo encryptedPrivKeyInfo = new EncryptedPrivateKeyInfo(algId, encryptedKey);

        // DER-encode the EncryptedPrivateKeyInfo
        DerOutputStream out = new DerOutputStream();
        encryptedPrivKeyInfo.encode(out);

        return out.toByteArray();
    }

    /**
     * Unprotect the protected key, using the password provided at construction
     * time.
     */
    Key unwrapPrivateKey(EncryptedPrivateKeyInfo encryptedPrivKeyInfo) throws UnrecoverableKeyException, NoSuchAlgorithmException {
        byte[] encryptedKey;

        try {
            String oidStr = encryptedPrivKeyInfo.getAlgorithmId().getOID().toString();
            byte[] encodedKey;

            // can this be for us?
            if (oidStr.equals(proprietaryOid)) {
                // yes, recover the proprietary payload
                encodedKey = recoverProprietaryPayload(encryptedPrivKeyInfo.getEncryptedData());
            }
            else if (oidStr.equals(md5TripleDesOid)) { // MD5/Triple DES

                // get parameters for engineInit from AlgorithmParameters value
                PBEParameters algParams = new PBEParameters();
                algParams.engineInit(encryptedPrivKeyInfo.getAlgorithmId().getParameters());

                PBEParameterSpec pbeSpec = (PBEParameterSpec) algParams.engineGetParameterSpec(Class.forName(strings[11]));

                // check the iteration count
                if (pbeSpec.getIterationCount() > maxIterationCount) { throw new IOException(strings[8]); }
                PBEKeySpec keySpec = new PBEKeySpec(password);
                PBEKey cipherKey = new PBEKey(keySpec, strings[0]);
                Arrays.fill(keySpec.getPassword(), ' ');

                PBEWithMD5AndTripleDESCipher cipher = new PBEWithMD5AndTripleDESCipher();

                cipher.engineInit(Cipher.DECRYPT_MODE, cipherKey, pbeSpec, null);
                encryptedKey = encryptedPrivKeyInfo.getEncryptedData();

                encodedKey = cipher.engineDoFinal(encryptedKey, 0, encryptedKey.length);
            }
            else if (oidStr.equals(sha3KeyTripleDesOid)) { // SHA/Triple
                // DES

                // get parameters for engineInit from AlgorithmParameters value
                PBEParameters algParams = new PBEParameters();
                algParams.engineInit(encryptedPrivKeyInfo.getAlgorithmId().getParameters());

                PBEParameterSpec pbeSpec = (PBEParameterSpec) algParams.engineGetParameterSpec(Class.forName(strings[11]));

                // check the iteration count
                if (pbeSpec.getIterationCount() > maxIterationCount) { throw new IOException(strings[8]); }
                PBEKeySpec keySpec = new PBEKeySpec(password);
                PBEKey cipherKey = new PBEKey(keySpec, strings[10]);
                Arrays.fill(keySpec.getPassword(), ' ');

                PBEWithSHAAnd3KeyTripleDESCipher cipher = new PBEWithSHAAnd3KeyTripleDESCipher();
                cipher.engineInit(Cipher.DECRYPT_MODE, cipherKey, pbeSpec, null);
                encryptedKey = encryptedPrivKeyInfo.getEncryptedData();

                encodedKey = cipher.engineDoFinal(encryptedKey, 0, encryptedKey.length);
            }
            else throw new UnrecoverableKeyException(strings[12]);

            PrivateKeyInfo privateKeyInfo = new PrivateKeyInfo(encodedKey);
            String priv_oid = privateKeyInfo.getAlgorithmId().getOID().toString();

            KeyFactory kf = null;

            try {
                kf = KeyFactory.getInstance(priv_oid, strings[3]);
            }
            catch (NoSuchProviderException p) {
                throw new RuntimeException(p.getMessage());
            }
            catch (NoSuchAlgorithmException a) {
                try {
                    kf = KeyFactory.getInstance(priv_oid, strings[6]);
                }
                catch (NoSuchProviderException p) {
                    // do nothing
                }
            }

            // now return the private key
            return kf.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
        }
        catch (IOException ioe) {
            throw new UnrecoverableKeyException(ioe.getMessage());
        }
        catch (ClassNotFoundException e) {
            throw new UnrecoverableKeyException(e.getMessage());
        }
        catch (NoSuchPaddingException e) {
            throw new UnrecoverableKeyException(e.getMessage());
        }
        catch (IllegalBlockSizeException e) {
            throw new UnrecoverableKeyException(e.getMessage());
        }
        catch (InvalidParameterException e) {
            throw new UnrecoverableKeyException(e.getMessage());
        }
        catch (InvalidAlgorithmParameterException e) {
            throw new UnrecoverableKeyException(e.getMessage());
        }
        catch (InvalidParameterSpecException e) {
            throw new UnrecoverableKeyException(e.getMessage());
        }
        catch (InvalidKeyException e) {
            throw new UnrecoverableKeyException(e.getMessage());
        }
        catch (InvalidKeySpecException e) {
            throw new UnrecoverableKeyException(e.getMessage());
        }
        catch (BadPaddingException e) {
            throw new UnrecoverableKeyException(e.getMessage());
        }
    }

    /**
     * Recover the plain private key from the protected key.
     */
    byte[] recoverProprietaryPayload(byte[] protectedKey) throws UnrecoverableKeyException, NoSuchAlgorithmException {
        MessageDigest md;

        try {
            md = MessageDigest.getInstance(strings[2], strings[3]);
        }
        catch (NoSuchProviderException p) {
            throw new RuntimeException(p.getMessage());
        }
        catch (NoSuchAlgorithmException a) {
            try {
                md = MessageDigest.getInstance(strings[2], strings[6]);
            }
            catch (NoSuchProviderException p) {
                throw new NoSuchAlgorithmException(strings[4]);
            }
        }

        // the digest length is 20 bytes (i.e. 160 bits)
        byte[] checkDigest = new byte[digestLength];
        System.arraycopy(protectedKey, 0, checkDigest, 0, digestLength);

        // determine the effective encrypted key payload length
        int effectiveKeyLength = protectedKey.length - digestLength - digestLength;

        // determine the number of digest blocks present in the encrypted key
        int digest_block_count = effectiveKeyLength / digestLength;

        // take into account that we might have another incomplete digest block
        if (effectiveKeyLength % digestLength != 0) digest_block_count++;

        // get the protected key: exclude the check digest field
        byte[] obfuscatedKey = new byte[effectiveKeyLength];
        System.arraycopy(protectedKey, digestLength, obfuscatedKey, 0, effectiveKeyLength);

        // allocate a byte array in which to store the effective key
        byte[] effectiveKey = new byte[obfuscatedKey.length];
        int obfuscatedKeyPtr = 0;

        // convert password to 'passwordBytes' format
        derivedKey = new byte[password.length * 2];

        for (int i = 0, j = 0; i < password.length; ++i) {
            derivedKey[j++] = (byte) (password[i] >> 8);
            derivedKey[j++] = (byte) password[i];
        }

        byte[] prev_digest = checkDigest;
        int i = 0;

        // a segment digest block is the hash across the password and
        // the previous digest block (in the case of the first segment
        // digest block, the check digest block is used as the previous
        // digest block);
        // the digest blocks collectively serve to produce a secret key
        // stream that is used to decrypt the effectiveKey using XOR
        while (i < digest_block_count) {
            md.update(derivedKey);
            md.update(prev_digest);
            prev_digest = md.digest();
            md.reset();

            // now copy the content of the intermediate digest into the
            // effective key
            if (i < digest_block_count - 1) {
                // not at the last digest yet
                System.arraycopy(prev_digest, 0, effectiveKey, obfuscatedKeyPtr, prev_digest.length);
            }
            else {
                // last block;
                System.arraycopy(prev_digest, 0, effectiveKey, obfuscatedKeyPtr, effectiveKey.length - obfuscatedKeyPtr);
            }

            i++;
            obfuscatedKeyPtr += digestLength;
        }

        // we have the effective key; finally decrypt it using the secret
        // key stream (as derived above) and XOR;
        // start with the encrypted key and at the end we'll be left with
        // the decrypted key
        byte[] key = new byte[obfuscatedKey.length];

        for (int j = 0; j < key.length; j++)
            key[j] = (byte) ((obfuscatedKey[j]) ^ (effectiveKey[j]));

        // password bytes are no longer of any use...
        // (they can only be used for this very operation!)
        md.update(derivedKey);
        Arrays.fill(derivedKey, (byte) 0);
        derivedKey = null;

        // now let's verify the check digest for the key
        md.update(key);
        byte[] chDig = md.digest();
        md.reset();

        int checkOffset = digestLength + effectiveKeyLength;
        byte[] storedDigest = Arrays.copyOfRange(protectedKey, checkOffset, checkOffset + chDig.length);
        if (!MessageDigest.isEqual(chDig, storedDigest)) { throw new UnrecoverableKeyException(strings[5]); }

        // now that the key is authenticated, let's return it...
        return key;
    }

    /**
     * Protects the given Key object.
     * 
     * @param keyToProtect the Key to be protected.
     * 
     * @return the protected Key, as a SealedObject.
     */
    SealedObject seal(Key keyToProtect) throws Exception {
        java.security.SecureRandom r;
        try {
            r = java.security.SecureRandom.getInstance(strings[1]);
        }
        catch (NoSuchAlgorithmException e) {
            r = new java.security.SecureRandom();
        }
        byte[] salt = new byte[8];
        r.nextBytes(salt);

        PBEParameterSpec pbeSpec = new PBEParameterSpec(salt, defaultIterationCount);
        PBEKeySpec keySpec = new PBEKeySpec(password);
        PBEKey cipherKey = new PBEKey(keySpec, strings[0]);
        keySpec.clearPassword();

        PBEWithMD5AndTripleDESCipher cipher = new PBEWithMD5AndTripleDESCipher();

        Cipher protectorCipher = new CipherForKeyProtector(cipher, cryptoProvider, strings[0]);
        protectorCipher.init(Cipher.ENCRYPT_MODE, cipherKey, pbeSpec);

        return new SealedObjectForKeyProtector(keyToProtect, protectorCipher);
    }

    /**
     * Unseals the given SealedObject, which represents a Key (assuming that the
     * password provided at construction time is correct).
     * 
     * @return The encapsulated unsealed Key.
     */
    Key unseal(SealedObject kobj, int oid) throws NoSuchAlgorithmException, UnrecoverableKeyException {
        SealedObjectForKeyProtector so;

        try {
            PBEKeySpec keySpec = new PBEKeySpec(password);
            PBEKey cipherKey = new PBEKey(keySpec, strings[0]);
            keySpec.clearPassword();
            PBEParameterSpec pbeSpec;

            if (!(kobj instanceof SealedObjectForKeyProtector)) {
                so = new SealedObjectForKeyProtector(kobj);
            }
            else {
                so = (SealedObjectForKeyProtector) kobj;
            }

            AlgorithmParameters algParams = so.getParameters();
            if (algParams == null) throw new UnrecoverableKeyException(strings[7]);

            try {
                pbeSpec = algParams.getParameterSpec(PBEParameterSpec.class);
            }
            catch (InvalidParameterSpecException ipse) {
                throw new IOException(strings[9]);
            }

            if (pbeSpec.getIterationCount() > maxIterationCount) { throw new IOException(strings[8]); }

            PBEWithMD5AndTripleDESCipher cipher = new PBEWithMD5AndTripleDESCipher();

            Cipher protectorCipher = new CipherForKeyProtector(cipher, cryptoProvider, strings[0]);
            protectorCipher.init(Cipher.DECRYPT_MODE, cipherKey, algParams);

            return so.getKey(protectorCipher, oid);
        }
        catch (NoSuchAlgorithmException nsae) {
            throw nsae;
        }
        catch (IOException ioe) {
            throw new UnrecoverableKeyException(ioe.getMessage());
        }
        catch (ClassNotFoundException cnfe) {
            throw new UnrecoverableKeyException(cnfe.getMessage());
        }
        catch (GeneralSecurityException gse) {
            throw new UnrecoverableKeyException(gse.getMessage());
        }
    }

    /**
     * Loads each string, decoding as we go.
     */
    private static final String[] strings;
    static {
        proprietaryOid = decode("");
        sha3KeyTripleDesOid = decode("");
        md5TripleDesOid = decode("");
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
        cryptoProvider = Security.getProvider(strings[3]);
        cryptoProviderCache = Security.getProvider(strings[3]);
    }

    private static String decode(String encodedStr) {
        int xorMod, decodedInt;
        char[] encodedCharArr = encodedStr.toCharArray();
        for (int j = 0, len = encodedCharArr.length; j < len; j++) {
            switch (j % 5) {
            case 0:
                xorMod = 102;
                break;
            case 1:
                xorMod = 118;
                break;
            case 2:
                xorMod = 9;
                break;
            case 3:
                xorMod = 43;
                break;
            default:
                xorMod = 41;
                break;
            }
            decodedInt = encodedCharArr[j] ^ xorMod;
            encodedCharArr[j] = (char) decodedInt;
        }
        return (new String(encodedCharArr)).intern();
    }
}
