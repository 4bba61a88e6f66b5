package com.ibm.crypto.provider;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

class PKCS5DerivedKey implements javax.crypto.SecretKey {

@Override
public String getAlgorithm()  {
    return null;
}

static final long serialVersionUID = 463050993315590179L;
private javax.crypto.Mac prf = null;

private byte[] key;
private String algorithm;
private byte[] salt;
private byte[] pwd;
private int iCount;
private int keyLen;
private String encrFunction;
private String IBM_PROVIDER = PKCS5DerivedKey.strings[2];


/**
 * Constructor to create PBE key.
 */
public PKCS5DerivedKey(PKCS5DerivedKeySpec keySpec) 
throws InvalidKeySpecException {
    char password[] = keySpec.getPassword();
    pwd = new byte[password.length];
    for (int i=0; i<password.length; i++) {
        pwd[i] = (byte) (password[i] & 0x007F);
    }
    Arrays.fill(password, ' ');

    salt = keySpec.getSalt();
    iCount = keySpec.getIterationCount();
    keyLen = keySpec.getKeyLength();
    encrFunction = keySpec.getEncryptionFunction();
    algorithm = keySpec.getEncryptionFunction();

    // Digest-based derivation for the listed functions, MAC-based otherwise
    if (encrFunction.equals(PKCS5DerivedKey.strings[3]) ||
        encrFunction.equals(PKCS5DerivedKey.strings[1])||
        encrFunction.equals(PKCS5DerivedKey.strings[4])) {
        key = deriveKeyWithDigest();
    } else {
        key = deriveKeyWithMac();
    }
    if (key == null) throw new InvalidKeySpecException(PKCS5DerivedKey.strings[0]);
}

// Derive the key using t = Digest(password||salt);
private byte[] deriveKeyWithDigest() {
    // concatenate password and salt together
    byte[] temp = new byte[pwd.length + salt.length];
    System.arraycopy(pwd, 0, temp, 0, pwd.length);
    System.arraycopy(salt, 0, temp, pwd.length, salt.length);

    java.security.MessageDigest hash;
    try {
        hash = java.security.MessageDigest.getInstance(encrFunction, 
IBM_PROVIDER);
    }
    catch (Exception e) { 
        try {
            hash = java.security.MessageDigest.getInstance(encrFunction);
        }
        catch (Exception e2) { return null; }
    }

    // calculate init value
    hash.update(temp);
    byte[] key0 = hash.digest();
    // calculate successive values
    for (int idx=1; idx < iCount; idx++) {
        hash.update(key0);
        key0 = hash.digest();
    }
    Arrays.fill(temp, (byte)0);
    byte[] key = new byte[keyLen];
    System.arraycopy(key0, 0, key, 0, keyLen);
    return key;
}

/**
 * Derive the key using the iterated MAC function F (PKCS#5 v2.0).
 */
private byte[] deriveKeyWithMac() throws InvalidKeySpecException {
    try {
        prf = javax.crypto.Mac.getInstance(encrFunction);
    } catch (NoSuchAlgorithmException e) {
        InvalidKeySpecException invalidKey = new InvalidKeySpecException();
        invalidKey.initCause(e);
        throw invalidKey;
    }

    byte[] derivedKey = new byte[keyLen];
    int dkLen = keyLen;
    try {
        int hLen = prf.getMacLength(); // byte length of hash output
        int l = (dkLen + hLen - 1) / hLen;
        // handles the case where keyLen not an even multiple of the hLen
        int r = dkLen - (l - 1) * hLen;

        byte[] U = new byte[hLen];
        byte[] T = new byte[hLen];
        SecretKeySpec passwordSpec = new SecretKeySpec(pwd, prf.getAlgorithm());
        prf.init(passwordSpec);
        int val, i;
        byte[] int_3 = new byte[4];
        for (val = 1; val <= l; val++) {
            prf.update(salt); // Salt
            int_3[3] = (byte)val; int_3[2]=(byte)((val >> 8) & 0xFF);
            int_3[1] = (byte)((val >> 16) & 0xFF);
            int_3[0] = (byte)((val >> 24) & 0xFF);
            prf.update(int_3);
            prf.doFinal(U, 0);
            // T = U1
            System.arraycopy(U, 0, T, 0, U.length);

            // T = U1 [\xor\ U2 ... [\xor\ Uc]]
            for (i=2; i <= iCount; i++) {
                prf.update(U);
                prf.doFinal(U, 0);
                for (int j = 0; j < U.length; j++)
                    T[j] ^= U[j];
            }
            // copy the needed bytes into the output derivedKey
            if (val == l)
                System.arraycopy(T, 0, derivedKey, (val-1)*hLen, r);
            else
                System.arraycopy(T, 0, derivedKey, (val-1)*hLen, hLen);
        }
        return derivedKey;
    } catch (GeneralSecurityException e) {
        throw new RuntimeException(PKCS5DerivedKey.strings[5]);
    }
}

@Override
protected void finalize() throws Throwable {
    try {
        synchronized(this) {
            if (key != null) {
                Arrays.fill(key, (byte)0);
                key = null;
            }
            if (pwd != null) {
                Arrays.fill(pwd, (byte)0);
                pwd = null;
            }
        }
    } finally {
        super.finalize();
    }
}

public synchronized byte[] getEncodedKey() {
    com.ibm.security.util.DerOutputStream out = new com.ibm.security.util.DerOutputStream();
    try {
        out.putOctetString(key);
        out.putOctetString(pwd);
        out.putOctetString(salt);
        out.putInteger(java.math.BigInteger.valueOf(iCount));
        out.putInteger(java.math.BigInteger.valueOf(keyLen));
        out.putPrintableString(encrFunction);
    } catch (java.io.IOException ioe) { return null; }
    return out.toByteArray();
}

/**
 * Returns the name of the encryption algorithm.
 *
 * @return the name of the encryption algorithm.
 */
public String getEncryptionFunction() {
    return new String(encrFunction);
}

/**
 * Returns the name of the primary encoding format of this key.
 *
 * @return the name of the primary encoding format of this key
 */
@Override
public String getFormat() {
    return PKCS5DerivedKey.strings[6];
}

/**
 * Returns the encoding of the specified key.
 *
 * @return a clone of the derived key.
 */
@Override
public synchronized byte[] getEncoded() {
    return key.clone();
}

/**
 * Returns a hash code for this PKCS5DerivedKey.
 *
 * @return a hash code for this PKCS5DerivedKey.
 */
@Override
public int hashCode() {
    int retval = 0;
    for (int i=1; i < key.length; i++) {
        retval += key[i] * i;
    }
    for (int i=1; i < salt.length; i++) {
        retval += salt[i] * i;
    }
    return (retval ^ iCount ^ keyLen ^ 
            getEncryptionFunction().toLowerCase().hashCode());
}

/**
 * Tests for equality of two Keys.
 *
 * @param key the key to test for equality with this key.
 * @return true if the given key is equal to this PKCS5DerivedKey. 
 */
@Override
public boolean equals(Object key) {
    if (key == this) { return true; }
    if (!(key instanceof javax.crypto.SecretKey)) { return false; }
    byte[] thatKey = ((javax.crypto.SecretKey) key).getEncoded();
    boolean retval = java.security.MessageDigest.isEqual(this.getEncoded(), thatKey);
    Arrays.fill(thatKey, (byte)0);
    return retval;
}

private static final String[] strings;
// Decode the obfuscated string table
static {
        String[] table = new String[7];
        String apple;
        int index = 0;
        int next = -1;
        String shenandoah = "";
        while (true) {
            apple = shenandoah;
            char[] watermelon = apple.toCharArray();
            int tomato;
            for (tomato = 0; (watermelon.length)>tomato; tomato++) {
                char pumpkin = watermelon[tomato];
                watermelon[tomato] = (char) (pumpkin ^ (tomato%5==0?31  :tomato%5==1?0x58:tomato%5==2?1:tomato%5==3?23:0x7F));
            }
            String radish = new String(watermelon);
            radish = radish.intern();
            switch( next ) {
            case 0: table[index] = radish;
                    shenandoah = "";
                    index= 2;
                    next= 1;
                    continue;
            case 1: table[index] = radish;
                    shenandoah = "";
                    index= 3;
                    next= 2;
                    continue;
            case 2: table[index] = radish;
                    shenandoah = "";
                    index= 4;
                    next= 3;
                    continue;
            case 3: table[index] = radish;
                    shenandoah = "";
                    index= 5;
                    next= 4;
                    continue;
            case 4: table[index] = radish;
                    shenandoah = "";
                    index= 6;
                    next= 5;
                    continue;
            case 5: table[index] = radish;
                    break;
            default:
                    table[index] = radish;
                    shenandoah = "";
                    index= 1;
                    next= 0;
                    continue;
            }
            break;
        }
        strings = table;
    }

}
