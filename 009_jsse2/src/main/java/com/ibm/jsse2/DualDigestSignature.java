package com.ibm.jsse2;

import java.security.DigestException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;

import jdk.internal.access.SharedSecrets;

final class DualDigestSignature {

    private Signature signature;
    boolean dualDigestMode = false;
    private MessageDigest md5Digest;
    private MessageDigest shaDigest;
    private boolean digestsReset;

    DualDigestSignature(String paramString) throws NoSuchAlgorithmException {
        signature = JsseCryptoFactory.createSignature(paramString);
        if (paramString.equals(lookupStrings[10])) {
            dualDigestMode = true;
            md5Digest = JsseCryptoFactory.createDigest();
            shaDigest = JsseCryptoFactory.createDigestAlternate();
            digestsReset = true;
        }
    }

    void setDigests(MessageDigest paramMessageDigest1, MessageDigest paramMessageDigest2) {
        md5Digest = paramMessageDigest1;
        shaDigest = paramMessageDigest2;
    }

    private void resetDigests() {
        try {
            if (!digestsReset) {
                md5Digest.reset();
                shaDigest.reset();
                digestsReset = true;
            }
            return;
        } catch (ProviderException providerException1) {
            throw providerException1;
        }
    }

    void initVerify(PublicKey paramPublicKey) throws InvalidKeyException {
        signature.initVerify(paramPublicKey);
        if (SSLLogger.isOn) {
            if (SSLLogger.isOn(lookupStrings[2])) {
                SSLLogger.finest(lookupStrings[0]
                        + paramPublicKey.getAlgorithm() + lookupStrings[1] + signature.getProvider());
            }
        }
    }

    void initVerify(PublicKey paramPublicKey, AlgorithmParameterSpec paramAlgorithmParameterSpec) throws ProviderException,
            InvalidAlgorithmParameterException, InvalidKeyException {
        SharedSecrets.getJavaSecuritySignatureAccess().initVerify(signature, paramPublicKey, paramAlgorithmParameterSpec);
    }

    void initSign(PrivateKey paramPrivateKey) throws InvalidKeyException {
        try {
            if (paramPrivateKey == null) {
                throw new InvalidKeyException(lookupStrings[12]);
            }
        } catch (ProviderException providerException5) {
            throw providerException5;
        }

        if (dualDigestMode) {
            resetDigests();
        }

        try {
            signature.initSign(paramPrivateKey);
            if (SSLLogger.isOn) {
                if (SSLLogger.isOn(lookupStrings[11])) {
                    SSLLogger.finest(lookupStrings[15]
                            + paramPrivateKey.getAlgorithm() + lookupStrings[16] + signature.getProvider());
                }
            }
        } catch (ProviderException providerException1) {
            throw new ProviderException(lookupStrings[14] + signature.getAlgorithm() + lookupStrings[13]
                    + signature.getProvider().getName() + lookupStrings[17], providerException1);
        }
    }

    void initSign(PrivateKey paramPrivateKey, SecureRandom paramSecureRandom) throws InvalidKeyException {
        try {
            if (paramPrivateKey == null) {
                throw new InvalidKeyException(lookupStrings[5]);
            }
        } catch (ProviderException providerException5) {
            throw providerException5;
        }

        if (dualDigestMode) {
            resetDigests();
        }

        try {
            signature.initSign(paramPrivateKey, paramSecureRandom);
            if (SSLLogger.isOn) {
                if (SSLLogger.isOn(lookupStrings[8])) {
                    SSLLogger.finest(lookupStrings[7]
                            + paramPrivateKey.getAlgorithm() + lookupStrings[6] + signature.getProvider());
                }
            }
        } catch (ProviderException providerException1) {
            throw new ProviderException(lookupStrings[9] + signature.getAlgorithm() + lookupStrings[4]
                    + signature.getProvider().getName() + lookupStrings[3], providerException1);
        }
    }

    void initSign(PrivateKey paramPrivateKey, AlgorithmParameterSpec paramAlgorithmParameterSpec, SecureRandom paramSecureRandom)
            throws ProviderException, InvalidAlgorithmParameterException, InvalidKeyException {
        try {
            if (paramPrivateKey == null) {
                throw new InvalidKeyException(lookupStrings[18]);
            }
        } catch (ProviderException providerException1) {
            throw providerException1;
        }

        if (dualDigestMode) {
            resetDigests();
        }

        SharedSecrets.getJavaSecuritySignatureAccess().initSign(signature, paramPrivateKey, paramAlgorithmParameterSpec,
                paramSecureRandom);
    }

    void update(byte paramByte) throws SignatureException {
        if (dualDigestMode) {
            digestsReset = false;
            md5Digest.update(paramByte);
            shaDigest.update(paramByte);
            return;
        }
        signature.update(paramByte);
    }

    void update(byte[] paramArrayOfByte) throws SignatureException {
        update(paramArrayOfByte, 0, paramArrayOfByte.length);
    }

    void update(byte[] paramArrayOfByte, int paramInt1, int paramInt2) throws SignatureException {
        if (dualDigestMode) {
            digestsReset = false;
            md5Digest.update(paramArrayOfByte, paramInt1, paramInt2);
            shaDigest.update(paramArrayOfByte, paramInt1, paramInt2);
            return;
        }
        signature.update(paramArrayOfByte, paramInt1, paramInt2);
    }

    // Concatenates the two digests into one 36-byte value.
    private byte[] computeDualDigest() throws DigestException {
        if (dualDigestMode) {
            byte[] arrayOfByte = new byte[36];
            md5Digest.digest(arrayOfByte, 0, 16);
            shaDigest.digest(arrayOfByte, 16, 20);
            digestsReset = true;
            return arrayOfByte;
        }
        return null;
    }

    byte[] sign() throws SignatureException {
        if (dualDigestMode) {
            try {
                byte[] arrayOfByte = computeDualDigest();
                signature.update(arrayOfByte);
            } catch (GeneralSecurityException generalSecurityException1) {
                throw (SignatureException) new SignatureException().initCause(generalSecurityException1);
            }
        }
        return signature.sign();
    }

    boolean verify(byte[] paramArrayOfByte) throws SignatureException {
        if (dualDigestMode) {
            try {
                byte[] arrayOfByte = computeDualDigest();
                signature.update(arrayOfByte);
            } catch (GeneralSecurityException generalSecurityException1) {
                throw (SignatureException) new SignatureException().initCause(generalSecurityException1);
            }
        }
        return signature.verify(paramArrayOfByte, 0, paramArrayOfByte.length);
    }

    boolean verify(byte[] paramArrayOfByte, int paramInt1, int paramInt2) throws SignatureException {
        return signature.verify(paramArrayOfByte, paramInt1, paramInt2);
    }

    Signature getSignature() {
        return signature;
    }

    Provider getProvider() {
        return signature.getProvider();
    }

    void setParameter(AlgorithmParameterSpec paramAlgorithmParameterSpec) throws InvalidAlgorithmParameterException {
        signature.setParameter(paramAlgorithmParameterSpec);
    }

    /**
     * Decodes the obfuscated string table.
     */
    private static java.lang.String[] lookupStrings() {
        String[] decrypted = new String[19];
        String[] target = decrypted;
        int index = 0;

        String str = "";
        int keys = -1;
        select:
        while (true) {
            int key = keys;
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            int ckey = 0;
            boolean stepDone = length > 1;
            while (true) {
                if (!stepDone) {
                    char[] ca2 = charArray;
                    int cnt2 = ckey;
                    while (true) {
                        if (length == 0) break;
                        char c2 = ca2[cnt2];
                        char d;
                        switch (ckey % 5) {
                        case 0:
                            d = 48;
                            break;
                        case 1:
                            d = 127;
                            break;
                        case 2:
                            d = 64;
                            break;
                        case 3:
                            d = 65;
                            break;
                        default:
                            d = 88;
                            break;
                        }

                        ca2[cnt2] = (char) (c2 ^ d);
                        ckey++;
                        if (length != 0) {
                            break;
                        }
                        ca2 = charArray;
                        cnt2 = length;
                    }
                    stepDone = true;
                    continue;
                }
                if (length <= ckey) {
                    String myString = new String(charArray).intern();

                    switch (key) {
                        case 0:
                            target[index] = myString;
                            target = decrypted;
                            index = 2;
                            str = "";
                            keys = 1;
                            continue select;
                        case 1:
                            target[index] = myString;
                            target = decrypted;
                            index = 3;
                            str = "";
                            keys = 2;
                            continue select;
                        case 2:
                            target[index] = myString;
                            target = decrypted;
                            index = 4;
                            str = "";
                            keys = 3;
                            continue select;
                        case 3:
                            target[index] = myString;
                            target = decrypted;
                            index = 5;
                            str = "";
                            keys = 4;
                            continue select;
                        case 4:
                            target[index] = myString;
                            target = decrypted;
                            index = 6;
                            str = "";
                            keys = 5;
                            continue select;
                        case 5:
                            target[index] = myString;
                            target = decrypted;
                            index = 7;
                            str = "";
                            keys = 6;
                            continue select;
                        case 6:
                            target[index] = myString;
                            target = decrypted;
                            index = 8;
                            str = "";
                            keys = 7;
                            continue select;
                        case 7:
                            target[index] = myString;
                            target = decrypted;
                            index = 9;
                            str = "";
                            keys = 8;
                            continue select;
                        case 8:
                            target[index] = myString;
                            target = decrypted;
                            index = 10;
                            str = "";
                            keys = 9;
                            continue select;
                        case 9:
                            target[index] = myString;
                            target = decrypted;
                            index = 11;
                            str = "";
                            keys = 10;
                            continue select;
                        case 10:
                            target[index] = myString;
                            target = decrypted;
                            index = 12;
                            str = "";
                            keys = 11;
                            continue select;
                        case 11:
                            target[index] = myString;
                            target = decrypted;
                            index = 13;
                            str = "";
                            keys = 12;
                            continue select;
                        case 12:
                            target[index] = myString;
                            target = decrypted;
                            index = 14;
                            str = "";
                            keys = 13;
                            continue select;
                        case 13:
                            target[index] = myString;
                            target = decrypted;
                            index = 15;
                            str = "";
                            keys = 14;
                            continue select;
                        case 14:
                            target[index] = myString;
                            target = decrypted;
                            index = 16;
                            str = "";
                            keys = 15;
                            continue select;
                        case 15:
                            target[index] = myString;
                            target = decrypted;
                            index = 17;
                            str = "";
                            keys = 16;
                            continue select;
                        case 16:
                            target[index] = myString;
                            target = decrypted;
                            index = 18;
                            str = "";
                            keys = 17;
                            continue select;
                        case 17:
                            target[index] = myString;
                            break select;
                        default:
                            target[index] = myString;
                            target = decrypted;
                            index = 1;
                            str = "";
                            keys = 0;
                            continue select;
                    }
                }
                stepDone = false;
            }
        }

        return decrypted;
    }

    private static final java.lang.String[] lookupStrings = lookupStrings();
}
