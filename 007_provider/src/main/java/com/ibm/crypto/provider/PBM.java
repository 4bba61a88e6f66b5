package com.ibm.crypto.provider;

import com.ibm.security.x509.AlgorithmId;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Mac;
import javax.crypto.MacSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based MAC (PBM) implementation.
 * 
 */

public final class PBM extends MacSpi implements Cloneable {
    
    // The length of the MAC result
    private static final int macLength = 20;

    // Block length (unused)
    private static final int blockLength = 64;

    // Preferred provider name, decoded at class load
    private static final String providerName;

    // The Mac instance
    private Mac mac;

    /**
     * Initializes this <code>PBM</code> object.
     * 
     * @exception NoSuchAlgorithmException
     *                if the required algorithms cannot be found.
     */
    public PBM() throws NoSuchAlgorithmException {

        if (!IBMJCE.isClassVerified(getClass()))
            throw new SecurityException(strings[15]);
    }

    /**
     * Returns the length of the output from <code>engineDoFinal()</code>.
     * 
     * @return the length of the output from <code>engineDoFinal()</code>.
     */
    protected int engineGetMacLength() {
        return macLength;
    }

    /**
     * Initializes this <code>PBM</code> object with the given key and
     * parameters.
     * 
     * @param key
     *            the <code>SecretKey</code> to be used for processing.
     * @param params
     *            the <code>PBMParameterSpec</code> for this MAC.
     * 
     * @exception InvalidKeyException
     *                if the key's encoding is null or empty.
     * @exception InvalidAlgorithmParameterException
     *                if the params argument is not an instance of
     *                <code>PBMParameterSpec</code>.
     */
    protected void engineInit(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {

        byte[] passwd, salt;
        int iterCount;

        // check the key
        if ((key == null) || !(key instanceof SecretKey))
            throw new InvalidKeyException(strings[13]);

        passwd = key.getEncoded();
        if ((passwd == null) || (passwd.length == 0))
            throw new InvalidKeyException(strings[9]);

        // check the parameter spec object
        if (!(params instanceof PBMParameterSpec))
            throw new InvalidAlgorithmParameterException(strings[3]);

        salt = ((PBMParameterSpec) params).getSalt();
        if ((salt == null) || (salt.length == 0))
            throw new InvalidAlgorithmParameterException(strings[4]);

        iterCount = ((PBMParameterSpec) params).getIterationCount();
        if (iterCount < 1)
            throw new InvalidAlgorithmParameterException(strings[1]);

        AlgorithmId owf = ((PBMParameterSpec) params).getOwf();
        if (owf == null)
            throw new InvalidAlgorithmParameterException(strings[8]);

        String algOwf = owf.getName();
        if (!algOwf.equalsIgnoreCase(strings[5])
                && !algOwf.equalsIgnoreCase(strings[7]))
            throw new InvalidAlgorithmParameterException(strings[11]
                    + algOwf + strings[0]);
        MessageDigest md = null;
        try {
            try {
                md = MessageDigest.getInstance(algOwf, providerName);
            } catch (NoSuchProviderException e) {
                md = MessageDigest.getInstance(algOwf);
            }
        }
        catch (NoSuchAlgorithmException e) {
            throw new InvalidAlgorithmParameterException(strings[11]
                    + algOwf + strings[0]);
        }

        AlgorithmId mac = ((PBMParameterSpec) params).getMac();
        if (mac == null)
            throw new InvalidAlgorithmParameterException(strings[6]);

        String algMac = mac.getName();
        if (!algMac.equalsIgnoreCase(strings[10])
                && !algMac.equalsIgnoreCase(strings[12]))
            throw new InvalidAlgorithmParameterException(
                    strings[2] + algMac + strings[0]);
        try {
            try {
                this.mac = Mac.getInstance(algMac, providerName);
            } catch (NoSuchProviderException e) {
                this.mac = Mac.getInstance(algMac);
            }
        }
        catch (NoSuchAlgorithmException e) {
            throw new InvalidAlgorithmParameterException(
                    strings[2] + algMac + strings[0]);
        }

        // secret_key = hash(hash(...hash(PASSWORD | SALT)...)) where iteration
        // count == the number of times repeatedly calling hashing function
        byte[] keyBits = new byte[passwd.length + salt.length];
        System.arraycopy(passwd, 0, keyBits, 0, passwd.length);
        System.arraycopy(salt, 0, keyBits, passwd.length, salt.length);

        do {
            keyBits = md.digest(keyBits);
        } while (--iterCount > 0);

        // keyBits has the secret_key we want to use
        SecretKeySpec macKey = new SecretKeySpec(keyBits, strings[14]); //$NON-NLS-1$
        this.mac.init(macKey);

        // clean up the password for safety reasons
        for (int i = 0; i < passwd.length; i++)
            passwd[i] = 0;
        for (int i = 0; i < salt.length; i++)
            salt[i] = 0;
        passwd = null;
        salt = null;
    }

    /**
     * Processes the given <code>byte</code>.
     * 
     * @param input
     *            the <code>byte</code> to be processed.
     */
    protected void engineUpdate(byte input) {
        mac.update(input);
    }

    /**
     * Processes the given <code>byte[]</code>.
     * 
     * @param input
     *            the <code>byte[]</code> to be processed.
     * @param offset
     *            the offset in input where the input starts.
     * @param len
     *            the number of bytes to process.
     */
    protected void engineUpdate(byte input[], int offset, int len) {
        mac.update(input, offset, len);
    }

    /**
     * <p>
     * Completes the MAC computation and resets the MAC for further use,
     * maintaining the secret key that the MAC was initialized with.
     * 
     * @return the MAC value.
     */
    protected byte[] engineDoFinal() {
        byte[] inner = mac.doFinal();
        return inner;
    }

    /**
     * Resets the MAC to its initial state.
     */
    protected void engineReset() {
        mac.reset();
    }

    /*
     * Clones this object, with its own copy of the Mac instance.
     */
    public Object clone() throws CloneNotSupportedException {
        PBM that = (PBM) super.clone();
        if (mac != null)
            that.mac = (Mac) mac.clone();
        return that;
    }

    private static final String[] strings;

    // Decodes the string table and the provider name at class load
    static {
        String decoder = ""; //$NON-NLS-1$
        String[] table = new String[16];
        String[] curGlobalStringList = table;
        String provider = null;
        int index = 0;
        int state = 15;

        decode: while (true) {
            char[] chars = decoder.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 119;
                        break;
                    case 1:
                        mask = 27;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            String decoded = new String(chars).intern();

            switch (state) {
                case 15:
                    provider = decoded;
                    decoder = ""; //$NON-NLS-1$
                    state = -1;
                    break;
                case 0:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 2;
                    state = 1;
                    break;
                case 1:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 3;
                    state = 2;
                    break;
                case 2:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 4;
                    state = 3;
                    break;
                case 3:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 5;
                    state = 4;
                    break;
                case 4:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 6;
                    state = 5;
                    break;
                case 5:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 7;
                    state = 6;
                    break;
                case 6:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 8;
                    state = 7;
                    break;
                case 7:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 9;
                    state = 8;
                    break;
                case 8:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 10;
                    state = 9;
                    break;
                case 9:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 11;
                    state = 10;
                    break;
                case 10:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 12;
                    state = 11;
                    break;
                case 11:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 13;
                    state = 12;
                    break;
                case 12:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 14;
                    state = 13;
                    break;
                case 13:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 15;
                    state = 14;
                    break;
                case 14:
                    curGlobalStringList[index] = decoded;
                    break decode;
                case -1:
                default:
                    curGlobalStringList[index] = decoded;
                    decoder = ""; //$NON-NLS-1$
                    index = 1;
                    state = 0;
                    break;
            }
        }

        strings = table;
        providerName = provider;
    }

}
