package com.ibm.crypto.provider;

import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

class PKCS5DerivedKey implements SecretKey {

    private byte[] key;

    private byte[] pwd;

    private byte[] salt;

    private int iCount;

    private int keyLen;

    private String encrFunction;

    private String algorithm;

    static final long serialVersionUID = 463050993315590179L;

    private Mac prf;

    private static final String strings[] = new String[] { decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    /*
     * Creates a protected key.
     */
    public PKCS5DerivedKey(PKCS5DerivedKeySpec keySpec) throws InvalidKeySpecException {
        char[] pwdArray = keySpec.getPassword();
        pwd = new byte[pwdArray.length];
        for (int i = 0; i < pwdArray.length; i++) {
            // Masking off MSB...
            pwd[i] = (byte) (pwdArray[i] & 0x7F);
        }
        Arrays.fill(pwdArray, ' ');
        salt = keySpec.getSalt();
        iCount = keySpec.getIterationCount();
        keyLen = keySpec.getKeyLength();
        encrFunction = keySpec.getEncryptionFunction();
        algorithm = keySpec.getEncryptionFunction();
        // Digest functions use the iterated-digest derivation, all others the MAC-based one

        if (!encrFunction.equals(strings[2]) && !encrFunction.equals(strings[0]) && !encrFunction.equals(strings[1])) {
            key = deriveKeyPbkdf2();
        } else {
            key = deriveKeyPbkdf1();
        }
        if (key == null) {
            throw new InvalidKeySpecException(strings[3]);
        }
    }

    /**
     * Derive the key by hashing pwd||salt and then rehashing the result
     * iCount - 1 more times; the first keyLen bytes are the key.
     * Returns null if the digest is not available.
     */
    private byte[] deriveKeyPbkdf1() {
        byte[] result;
        int i;

        // pwd||salt
        byte[] decrypted = new byte[pwd.length + salt.length];

        System.arraycopy(pwd, 0, decrypted, 0, pwd.length);
        System.arraycopy(salt, 0, decrypted, pwd.length, salt.length);

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(encrFunction, IBMJCE.getInstance());
        } catch (Exception e) {
            try {
                digest = MessageDigest.getInstance(encrFunction);
            } catch (Exception e2) {
                return null;
            }
        }

        digest.update(decrypted);
        result = digest.digest();

        for (i = 1; i < iCount; i++) {
            digest.update(result);
            result = digest.digest();
        }
        // for security purposes, we want to clear out
        // intermediate result byte arrays
        Arrays.fill(decrypted, (byte) 0x00);

        // result must be of length keyLen
        byte[] temp = new byte[keyLen];
        System.arraycopy(result, 0, temp, 0, keyLen);

        return temp;
    }

    /**
     * Derive the key block by block: each block XORs the iCount chained MAC
     * outputs of salt || INT(i), keyed with the password.
     */
    private byte[] deriveKeyPbkdf2() throws InvalidKeySpecException {
        try {
            prf = Mac.getInstance(encrFunction);
        } catch (NoSuchAlgorithmException e) {
            InvalidKeySpecException ikse = new InvalidKeySpecException();
            ikse.initCause(e);
            throw ikse;
        }
        byte[] u = null;
        int dkLen = keyLen;
        byte[] dKey = new byte[dkLen];
        try {
            int macLen = prf.getMacLength();
            int l = ((dkLen + macLen - 1) / macLen); // number of blocks
            int r = dkLen - (l - 1) * macLen; // bytes used from the last block

            u = new byte[macLen];
            byte[] t = new byte[macLen];

            SecretKey pwdKey = new SecretKeySpec(pwd, prf.getAlgorithm());
            prf.init(pwdKey);
            byte[] countBytes = new byte[4];
            for (int i = 1; i <= l; i++) {
                prf.update(salt);
                countBytes[3] = (byte) i;
                countBytes[2] = (byte) ((i >> 8) & 0xff);
                countBytes[1] = (byte) ((i >> 16) & 0xff);
                countBytes[0] = (byte) ((i >> 24) & 0xff);
                prf.update(countBytes);
                prf.doFinal(u, 0);
                System.arraycopy(u, 0, t, 0, u.length);
                for (int j = 2; j <= iCount; j++) {
                    prf.update(u);
                    prf.doFinal(u, 0);
                    for (int k = 0; k < u.length; k++) {
                        t[k] ^= u[k];
                    }
                }
                if (i == l) {
                    System.arraycopy(t, 0, dKey, (i - 1) * macLen, r);
                } else {
                    System.arraycopy(t, 0, dKey, (i - 1) * macLen, macLen);
                }
            }
        } catch (GeneralSecurityException gse) {
            throw new RuntimeException(strings[5]);
        }
        return dKey;
    }

    /*
     * Overridden to erase the key material when the object is collected.
     */

    @Override
    protected void finalize() throws Throwable {
        try {
            synchronized (this) {
                // erase key material
                if (key != null) {
                    Arrays.fill(key, (byte) 0x00);
                    key = null;
                }
                if (pwd != null) {
                    Arrays.fill(pwd, (byte) 0x00);
                    pwd = null;
                }
            }
        } finally {
            // let Object do its cleanup
            super.finalize();
        }
    }

    /*
     * Get the DER encoding of the key, password, salt, iteration count,
     * key length and encryption function.
     *
     * Returns null if encoding fails.
     */
    public synchronized byte[] getEncodedKey() {
        DerOutputStream out = new DerOutputStream();
        try {
            out.putOctetString(key);
            out.putOctetString(pwd);
            out.putOctetString(salt);
            out.putInteger(BigInteger.valueOf(iCount)); // put integer
            out.putInteger(BigInteger.valueOf(keyLen)); // put integer
            out.putPrintableString(encrFunction);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }

    /*
     * Returns the name of the algorithm associated with this key.
     * <p>
     * @return <code>null</code>.
     */
    @Override
    public String getAlgorithm() {
        return null;
    }

    public String getEncryptionFunction() {
        return new String(encrFunction);
    }

    /*
     * Get the key material for this key
     *
     * Note that each call will result in a <b>copy</b> of the keys material
     * being returned.
     *
     */
    @Override
    public synchronized byte[] getEncoded() {
        return key.clone();
    }

    @Override
    public String getFormat() {
        return strings[4];
    }

    @Override
    public int hashCode() {
        // create a summation based hash code
        int val = 0;
        for (int i = 1; i < key.length; i++) {
            val += key[i] * i;
        }
        for (int i = 1; i < salt.length; i++) {
            val += salt[i] * i;
        }
        val = val ^ iCount ^ keyLen ^ (getEncryptionFunction()).toLowerCase().hashCode();
        return val;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SecretKey)) {
            return false;
        }

        byte[] thatKey = ((SecretKey) obj).getEncoded();
        boolean result = MessageDigest.isEqual(this.getEncoded(), thatKey);
        // Erase temporary key material
        Arrays.fill(thatKey, (byte) 0x00);
        return result;
    }

    /*
     * XOR-deobfuscates a string constant.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 66;
                    break;
                default:
                    mask = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
