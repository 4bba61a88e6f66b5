package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;

public final class PBEWithSHAAnd40BitRC2 extends CipherSpi {
    protected RC2 cipher;
    protected byte[] salt;
    private static final int SALT_LENGTH = 20;

    protected int iterationCount = 10;

    public PBEWithSHAAnd40BitRC2() throws NoSuchAlgorithmException, NoSuchPaddingException {
        if (!IBMJCE.isClassVerified(getClass())) {
            throw new SecurityException(decodedStrings[3]);
        }
        cipher = new RC2(decodedStrings[4], decodedStrings[2]);
    }

    protected void engineSetMode(String paramString) throws NoSuchAlgorithmException {
        if (paramString != null) {
            if (!paramString.equalsIgnoreCase(decodedStrings[4]))
                throw new NoSuchAlgorithmException(decodedStrings[6] + paramString);
        }
    }

    protected void engineSetPadding(String paramString) throws NoSuchPaddingException {
        if (paramString != null) {

            if (!paramString.equalsIgnoreCase(decodedStrings[2]))
                throw new NoSuchPaddingException(decodedStrings[17] + paramString);
        }
    }

    protected int engineGetBlockSize() {
        return cipher.engineGetBlockSize();
    }

    protected int engineGetOutputSize(int paramInt) {
        return cipher.engineGetOutputSize(paramInt);
    }

    protected byte[] engineGetIV() {
        return cipher.engineGetIV();
    }

    protected AlgorithmParameters engineGetParameters() {
        PBEParameterSpec pBEParameterSpec = null;
        if (salt == null)
            return null;
        pBEParameterSpec = new PBEParameterSpec(salt, iterationCount);
        try {
            AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance(decodedStrings[16], decodedStrings[12]);
            algorithmParameters.init(pBEParameterSpec);
            return algorithmParameters;
        } catch(NoSuchAlgorithmException noSuchAlgorithmException) {
            throw new RuntimeException(decodedStrings[15]);
        } catch(InvalidParameterSpecException invalidParameterSpecException) {
            throw new RuntimeException(pBEParameterSpec.getClass() + decodedStrings[14]);
        } catch(NoSuchProviderException noSuchProviderException) {
            throw new RuntimeException(decodedStrings[13]);
        }
    }

    protected void engineInit(int paramInt, Key paramKey, SecureRandom paramSecureRandom) throws InvalidKeyException {
        if (paramInt == Cipher.DECRYPT_MODE || paramInt == Cipher.UNWRAP_MODE) {
            throw new InvalidKeyException(decodedStrings[1]);
        }
        try {
            engineInit(paramInt, paramKey, (AlgorithmParameterSpec)null, paramSecureRandom);
        } catch(InvalidAlgorithmParameterException invalidAlgorithmParameterException) {
            throw new RuntimeException(invalidAlgorithmParameterException.getMessage());
        }
    }

    protected void engineInit(int paramInt, Key paramKey, AlgorithmParameterSpec paramAlgorithmParameterSpec,
                              SecureRandom paramSecureRandom) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (paramInt == Cipher.DECRYPT_MODE || paramInt == Cipher.UNWRAP_MODE) {
            if (paramAlgorithmParameterSpec == null) {
                throw new InvalidAlgorithmParameterException(decodedStrings[1]);
            }
        }
        try {
            byte[] asciiPassword;
            char[] unicodePassword;
            byte[] testzeros;
            if (paramKey != null && paramKey.getAlgorithm().toUpperCase().startsWith(decodedStrings[7])) {

                if (paramAlgorithmParameterSpec == null) {
                    salt = new byte[SALT_LENGTH];
                    paramSecureRandom.nextBytes(salt);
                } else if (!(paramAlgorithmParameterSpec instanceof PBEParameterSpec)) {
                    throw new InvalidAlgorithmParameterException(decodedStrings[8]);
                } else {
                    salt = ((PBEParameterSpec)paramAlgorithmParameterSpec).getSalt();
                    if (salt.length < 8) {
                        throw new InvalidAlgorithmParameterException(decodedStrings[10]);
                    }
                    iterationCount = ((PBEParameterSpec)paramAlgorithmParameterSpec).getIterationCount();
                }


                asciiPassword = paramKey.getEncoded();



                String passwordID = decodedStrings[11];
                unicodePassword = new char[asciiPassword.length];
                for (int i = 0; i < unicodePassword.length; ++i) {
                    unicodePassword[i] = (char)(asciiPassword[i] & (byte)0x7f);
                }
                Arrays.fill(asciiPassword, (byte)0);

                byte RC2_KEY_ID = 1;
                testzeros = PBEKeyDeriver.deriveKey(RC2_KEY_ID,
                                                         passwordID,
                                                         unicodePassword,
                                                         salt,
                                                         iterationCount, 5);

                RC2SecretKey testrc2 = new RC2SecretKey(testzeros);


                byte RC2_INIT_IV_ID = 2;
                byte[] RC2_init_IV = PBEKeyDeriver.deriveKey(RC2_INIT_IV_ID,
                                                              passwordID,
                                                              unicodePassword,
                                                              salt,
                                                              iterationCount, 8);

                Arrays.fill(unicodePassword, ' ');

                RC2ParameterSpec derivedIV = new RC2ParameterSpec(40, RC2_init_IV);
                cipher.engineInit(paramInt, testrc2, derivedIV, paramSecureRandom);
            } else {
                throw new InvalidKeyException(decodedStrings[9]);
            }
        } catch (NoSuchAlgorithmException f) {
            throw new InvalidKeyException(f.toString());
        }
    }

    protected void engineInit(int paramInt, Key paramKey, AlgorithmParameters paramAlgorithmParameters,
                              SecureRandom paramSecureRandom) throws InvalidKeyException, InvalidAlgorithmParameterException {
        PBEParameterSpec pBEParameterSpec = null;
        if (paramAlgorithmParameters != null) {
            try {
                pBEParameterSpec = paramAlgorithmParameters.getParameterSpec(PBEParameterSpec.class);
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(decodedStrings[0]);
            }
        }
        engineInit(paramInt, paramKey, pBEParameterSpec, paramSecureRandom);
    }

    protected byte[] engineUpdate(byte[] paramArrayOfbyte, int paramInt1, int paramInt2) {
        return cipher.engineUpdate(paramArrayOfbyte, paramInt1, paramInt2);
    }

    protected int engineUpdate(byte[] paramArrayOfbyte1, int paramInt1, int paramInt2, byte[] paramArrayOfbyte2, int paramInt3)
                         throws ShortBufferException {
        return cipher.engineUpdate(paramArrayOfbyte1, paramInt1, paramInt2, paramArrayOfbyte2, paramInt3);
    }

    protected byte[] engineDoFinal(byte[] paramArrayOfbyte, int paramInt1, int paramInt2) throws IllegalBlockSizeException,
                                                                                                 BadPaddingException {
        return cipher.engineDoFinal(paramArrayOfbyte, paramInt1, paramInt2);
    }

    protected int engineDoFinal(byte[] paramArrayOfbyte1, int paramInt1, int paramInt2, byte[] paramArrayOfbyte2, int paramInt3)
                             throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        return cipher.engineDoFinal(paramArrayOfbyte1, paramInt1, paramInt2, paramArrayOfbyte2, paramInt3);
    }

    protected int engineGetKeySize(Key paramKey) throws InvalidKeyException {
        return 40;
    }

    protected byte[] engineWrap(Key paramKey) throws IllegalBlockSizeException, InvalidKeyException {
        byte[] encodedKey;
        try {
            encodedKey = paramKey.getEncoded();
            if (encodedKey == null || encodedKey.length == 0) {
                throw new InvalidKeyException(decodedStrings[5]);
            }
            return engineDoFinal(encodedKey, 0, encodedKey.length);
        } catch(BadPaddingException badPaddingException) {
            return null;
        }
    }

    protected Key engineUnwrap(byte[] paramArrayOfbyte, String paramString, int paramInt)
                            throws InvalidKeyException, NoSuchAlgorithmException {
        Key key = null;
        byte[] encodedKey;
        try {
            encodedKey = engineDoFinal(paramArrayOfbyte, 0, paramArrayOfbyte.length);
        } catch(BadPaddingException badPaddingException) {
            throw new InvalidKeyException();
        } catch(IllegalBlockSizeException illegalBlockSizeException) {
            throw new InvalidKeyException();
        }
        switch (paramInt) {
        case Cipher.PUBLIC_KEY:
            key = ConstructKeys.decodePublicKey(encodedKey, paramString);
            break;
        case Cipher.PRIVATE_KEY:
            key = ConstructKeys.decodePrivateKey(encodedKey, paramString);
            break;
        case Cipher.SECRET_KEY:
            key = ConstructKeys.makeSecretKey(encodedKey, paramString);
            break;
        default:
            break;
        }
        return key;
    }

    private static final String[] decodedStrings;

    static {
        String[] arrayOfString = new String[18];
        String[] arrayOfString1 = arrayOfString;
        int i = 0;
        String str1 = "";
        int j = -1;
        while(true) {
            int k = j;
            char[] arrayOfChar1 = str1.toCharArray();
            int m = arrayOfChar1.length;
            char[] arrayOfChar2 = arrayOfChar1;
            for (int n = 0; n < (m = m); n++) {


                char[] arrayOfChar = arrayOfChar2;
                int i1 = n;
                int xorKey;
                switch (n % 5) {
                case 0:
                    xorKey = 25;
                    break;
                case 1:
                    xorKey = 123;
                    break;
                case 2:
                    xorKey = 98;
                    break;
                case 3:
                    xorKey = 89;
                    break;
                default:
                    xorKey = 12;
                    break;
                }
                arrayOfChar2[i1] = (char)(arrayOfChar2[i1] ^ xorKey);
            }
            String str2 = new String(arrayOfChar2).intern();
            int i2 = m;
            switch (k) {
            case 0:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 2;
                str1 = "";
                j = 1;
                continue;
            case 1:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 3;
                str1 = "";
                j = 2;
                continue;
            case 2:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 4;
                str1 = "";
                j = 3;
                continue;
            case 3:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 5;
                str1 = "";
                j = 4;
                continue;
            case 4:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 6;
                str1 = "";
                j = 5;
                continue;
            case 5:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 7;
                str1 = "";
                j = 6;
                continue;
            case 6:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 8;
                str1 = "";
                j = 7;
                continue;
            case 7:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 9;
                str1 = "";
                j = 8;
                continue;
            case 8:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 10;
                str1 = "";
                j = 9;
                continue;
            case 9:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 11;
                str1 = "";
                j = 10;
                continue;
            case 10:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 12;
                str1 = "";
                j = 11;
                continue;
            case 11:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 13;
                str1 = "";
                j = 12;
                continue;
            case 12:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 14;
                str1 = "";
                j = 13;
                continue;
            case 13:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 15;
                str1 = "";
                j = 14;
                continue;
            case 14:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 16;
                str1 = "";
                j = 15;
                continue;
            case 15:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 17;
                str1 = "";
                j = 16;
                continue;
            case 16:
                arrayOfString1[i] = str2;
                break;
            default:
                arrayOfString1[i] = str2;
                arrayOfString1 = arrayOfString;
                i = 1;
                str1 = "";
                j = 0;
                continue;
            }
            break;
        }
        decodedStrings = arrayOfString;
    }
}
