package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import com.ibm.misc.Debug;

final class KeyProtector {

    private char[] password;

    private byte[] passwdBytes;

    private static final int SALT_LEN = 20;

    private static final int DIGEST_LEN = 20;

    private static final int ITERATION_COUNT = 200000;

    private static Provider prod;

    private static Debug debug;

    private static String className;

    static private final String[] messages;

    KeyProtector(char[] password) {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, messages[7], password);
        if (password == null) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, messages[15],
                        messages[3]);
            }
            throw new IllegalArgumentException(messages[0]);
        }
        this.password = password;
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, messages[15]);
    }

    @Override
    protected void finalize() {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, messages[22]);

        if (passwdBytes != null) {
            Arrays.fill(passwdBytes, (byte) 0x00);
            passwdBytes = null;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, messages[8]);
    }

    SealedTokenForKeyProtector sealToken(byte[] aTokenBytes) throws Exception {
        SealedTokenForKeyProtector result = null;
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, messages[18], aTokenBytes);
        SecureRandom random;
        try {
            random = SecureRandom.getInstance(messages[21]);
        } catch (NoSuchAlgorithmException nsae) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[2], nsae);
            random = new SecureRandom();
        }
        byte saltBytes[] = new byte[8];
        random.nextBytes(saltBytes);
        PBEParameterSpec spec = new PBEParameterSpec(saltBytes, ITERATION_COUNT);

        PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
        PBEKey pbeKey = new PBEKey(pbeKeySpec, messages[11]);
        Arrays.fill(pbeKeySpec.getPassword(), ' ');

        PBEWithMD5AndTripleDESCipher cipher = new PBEWithMD5AndTripleDESCipher();
        cipher.engineInit(Cipher.ENCRYPT_MODE, pbeKey, spec, null);
        byte cipherText[] = cipher.engineDoFinal(aTokenBytes, 0,
                aTokenBytes.length);
        result = new SealedTokenForKeyProtector(cipherText, spec);
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, messages[2], result);
        return result;
    }

    byte[] unsealToken(SealedTokenForKeyProtector aSealedToken)
            throws UnrecoverableKeyException, NoSuchAlgorithmException {
        byte[] result = null;
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, messages[4], aSealedToken);
        try {
            PBEParameterSpec spec = aSealedToken.getParameterSpec();

            PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
            PBEKey pbeKey = new PBEKey(pbeKeySpec, messages[11]);
            Arrays.fill(pbeKeySpec.getPassword(), ' ');

            PBEWithMD5AndTripleDESCipher cipher = new PBEWithMD5AndTripleDESCipher();
            cipher.engineInit(Cipher.DECRYPT_MODE, pbeKey, spec, null);
            byte plainText[] = cipher.engineDoFinal(aSealedToken.getEncryptedBytes(), 0,
                    aSealedToken.getEncryptedBytes().length);
            result = plainText;
            if (debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, messages[12], result);
            return result;
        } catch (NoSuchPaddingException nsae) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[12], nsae);
            throw new UnrecoverableKeyException(nsae.getMessage());
        } catch (IllegalBlockSizeException ibse) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[12], ibse);
            throw new UnrecoverableKeyException(ibse.getMessage());
        } catch (InvalidParameterException ipe) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[12], ipe);
            throw new UnrecoverableKeyException(ipe.getMessage());
        } catch (InvalidAlgorithmParameterException iape) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[12], iape);
            throw new UnrecoverableKeyException(iape.getMessage());
        } catch (InvalidKeyException ike) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[12], ike);
            throw new UnrecoverableKeyException(ike.getMessage());
        } catch (InvalidKeySpecException ikse) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[12], ikse);
            throw new UnrecoverableKeyException(ikse.getMessage());
        } catch (BadPaddingException bpe) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[12], bpe);
            throw new UnrecoverableKeyException(bpe.getMessage());
        }
    }

    SealedObject sealKey(Key key) throws Exception {
        SealedObject result = null;
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, messages[20], key);

        SecureRandom random;
        try {
            random = SecureRandom.getInstance(messages[13]);
        } catch (NoSuchAlgorithmException nsae) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[10], nsae);
            random = new SecureRandom();
        }
        byte saltBytes[] = new byte[8];
        random.nextBytes(saltBytes);
        PBEParameterSpec spec = new PBEParameterSpec(saltBytes, ITERATION_COUNT);

        PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
        PBEKey pbeKey = new PBEKey(pbeKeySpec, messages[11]);
        Arrays.fill(pbeKeySpec.getPassword(), ' ');

        PBEWithMD5AndTripleDESCipher tmpCipher = new PBEWithMD5AndTripleDESCipher();
        Cipher cipher = new CipherForKeyProtector(tmpCipher, prod, messages[11]);
        cipher.init(Cipher.ENCRYPT_MODE, pbeKey, spec);

        result = new SealedObject(key, cipher);
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, messages[10], result);
        return result;
    }

    Key unsealKey(SealedObject sealedKey) throws NoSuchAlgorithmException,
            UnrecoverableKeyException {
        Key result = null;
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, messages[1], sealedKey);

        try {
            PBEKeySpec pbeKeySpec = new PBEKeySpec(password);
            PBEKey pbeKey = new PBEKey(pbeKeySpec, messages[9]);
            Arrays.fill(pbeKeySpec.getPassword(), ' ');

            SealedObjectForKeyProtector sok;
            if (!(sealedKey instanceof SealedObjectForKeyProtector))
                sok = new SealedObjectForKeyProtector(sealedKey);
            else
                sok = (SealedObjectForKeyProtector) sealedKey;
            AlgorithmParameters algParams = sok.getParameters();
            if (algParams == null) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, messages[19],
                            messages[16]);
                }
                throw new UnrecoverableKeyException(messages[5]);
            }
            PBEWithMD5AndTripleDESCipher tmpCipher = new PBEWithMD5AndTripleDESCipher();
            Cipher cipher = new CipherForKeyProtector(tmpCipher, prod, messages[11]);
            cipher.init(Cipher.DECRYPT_MODE, pbeKey, algParams);
            result = (Key) sok.getObject(cipher);
            if (debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, messages[19], result);
            return result;
        } catch (IOException ioe) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[19], ioe);
            throw new UnrecoverableKeyException(ioe.getMessage());
        } catch (ClassNotFoundException cnfe) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[19], cnfe);
            throw new UnrecoverableKeyException(cnfe.getMessage());
        } catch (InvalidKeyException ike) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[19], ike);
            throw new UnrecoverableKeyException(ike.getMessage());
        } catch (InvalidKeySpecException ikse) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[19], ikse);
            throw new UnrecoverableKeyException(ikse.getMessage());
        } catch (NoSuchPaddingException nsae) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[19], nsae);
            throw new UnrecoverableKeyException(nsae.getMessage());
        } catch (IllegalBlockSizeException ibse) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[19], ibse);
            throw new UnrecoverableKeyException(ibse.getMessage());
        } catch (BadPaddingException bpe) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[19], bpe);
            throw new UnrecoverableKeyException(bpe.getMessage());
        } catch (InvalidAlgorithmParameterException iape) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, messages[19], iape);
            throw new UnrecoverableKeyException(iape.getMessage());
        }
    }

    // Decodes the message table: two blocks of length-prefixed chunks,
    // each chunk XOR-masked with a per-block key and a 7-entry pattern.
    static {
        String[] decoded = new String[23];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0016';
        int pos = -1;
        int blockKey = 51;
        boolean secondBlock = false;
        while (true) {
            pos++;
            if (data.isEmpty()) break;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 108;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    case 4:
                        mask = 39;
                        break;
                    case 5:
                        mask = 34;
                        break;
                    default:
                        mask = 26;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u000f';
            pos = -1;
            blockKey = 18;
            secondBlock = true;
        }
        messages = decoded;
        prod = Security.getProvider(messages[6]);
        debug = Debug.getInstance(messages[14]);
        className = messages[17];
    }
}
