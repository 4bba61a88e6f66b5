package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import com.ibm.misc.Debug;

public class DESKey
implements SecretKey {
    static final long serialVersionUID = 3275551846378258804L;
    private String keyType;
    private byte[] key;
    private byte[] icsfToken;
    private byte[] ckdsLabel;
    private static Debug debug;
    private static String className;
    private static final String[] strings;

    DESKey(byte[] rawKey) throws InvalidKeyException {
        this(rawKey, 0);
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[15], rawKey);
        }
        this.keyType = strings[20];
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[8]);
        }
    }

    DESKey(String keyType, byte[] keyMaterial) throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[8], keyType, keyMaterial);
        }
        this.keyType = keyType;
        if (strings[20].equals(this.keyType)) {
            int keyLen = keyMaterial == null ? 0 : keyMaterial.length;
            if (keyMaterial == null || keyLen != 8) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, strings[8], strings[13]);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[8]);
                }
                throw new InvalidKeyException(strings[13]);
            }
            this.icsfToken = null;
            this.ckdsLabel = null;
            this.key = new byte[8];
            DESKeyGenerator.setOddParity(keyMaterial, 0);
            System.arraycopy(keyMaterial, 0, this.key, 0, 8);
        } else if (strings[29].equals(this.keyType)) {
            if (keyMaterial == null || keyMaterial.length == 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, strings[8], strings[17]);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[8]);
                }
                throw new InvalidKeyException(strings[50]);
            }
            this.key = null;
            this.icsfToken = keyMaterial.clone();
            this.ckdsLabel = null;
        } else if (strings[25].equals(this.keyType)) {
            if (keyMaterial == null || keyMaterial.length == 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, strings[8], strings[45]);
                    debug.exit(Debug.TYPE_PUBLIC, className, strings[8]);
                }
                throw new InvalidKeyException(strings[43]);
            }
            this.key = null;
            this.icsfToken = null;
            this.ckdsLabel = LabelUtils.padLabel(keyMaterial, CharsetConverter.customCharset);
        } else {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[8], strings[30]);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[8]);
            }
            throw new InvalidKeyException(strings[47]);
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[8]);
        }
    }

    DESKey(byte[] rawKey, int offset) throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[8], rawKey, new Integer(offset));
        }
        if (rawKey == null || rawKey.length - offset < 8) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, strings[8], strings[44]);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[8]);
            }
            throw new InvalidKeyException(strings[13]);
        }
        this.key = new byte[8];
        DESKeyGenerator.setOddParity(rawKey, offset);
        System.arraycopy(rawKey, offset, this.key, 0, 8);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[8]);
        }
    }

    static DESKey fromLabel(String label) throws InvalidKeyException {
        return new DESKey(strings[25], label.getBytes(CharsetConverter.customCharset));
    }

    public byte[] getEncoded() {
        byte[] result = null;
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[7]);
        }
        if (strings[35].equals(this.keyType)) {
            result = this.key.clone();
        } else if (strings[18].equals(this.keyType)) {
            try {
                result = this.getToken();
            }
            catch (Exception e) {
                result = null;
            }
        } else if (strings[51].equals(this.keyType)) {
            try {
                result = this.getLabel();
            }
            catch (Exception e) {
                result = null;
            }
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[5], result);
        }
        return result;
    }

    public byte[] getToken() throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[32]);
        }
        if (strings[29].equals(this.keyType)) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[22], this.icsfToken.clone());
            }
            return this.icsfToken.clone();
        }
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, strings[22], strings[6]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[22]);
        }
        throw new InvalidKeyException(strings[24]);
    }

    public byte[] getLabel() throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[3]);
        }
        if (strings[25].equals(this.keyType)) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[38], this.ckdsLabel.clone());
            }
            return this.ckdsLabel.clone();
        }
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, strings[38], strings[12]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[38]);
        }
        throw new InvalidKeyException(strings[12]);
    }

    public String getLabelString() throws InvalidKeyException {
        String result;
        if (strings[25].equals(this.keyType)) {
            result = new String(this.ckdsLabel, CharsetConverter.customCharset);
        } else {
            InvalidKeyException e = new InvalidKeyException(strings[40]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[9], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[31]);
            }
            throw e;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[31], result);
        }
        return result;
    }

    public String getAlgorithm() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[48]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[10], strings[26]);
        }
        return strings[37];
    }

    public String getFormat() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[36]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[11], this.keyType);
        }
        return this.keyType;
    }

    public void deleteCKDSEntry() throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[54]);
        }
        SymmetricKeyUtils.deleteCKDSEntry(this);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[16]);
        }
    }

    public int hashCode() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[4]);
        }
        int result = 0;
        byte[] kBytes = this.getEncoded();
        for (int k2 = 1; k2 < kBytes.length; ++k2) {
            result+=kBytes[k2] * k2;
        }
        result^=strings[23].hashCode();
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[19], result);
        }
        return result;
    }

    public boolean equals(Object another) {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[33], another);
        }
        if (this == another) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[0], true);
            }
            return true;
        }
        if (!(another instanceof DESKey)) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[49], false);
            }
            return false;
        }
        if (!((DESKey)another).getAlgorithm().equalsIgnoreCase(strings[37])) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[41], false);
            }
            return false;
        }
        if (!((DESKey)another).getFormat().equals(this.keyType)) {
            if (debug != null) {
                debug.exit(Debug.TYPE_PUBLIC, className, strings[2], false);
            }
            return false;
        }
        byte[] kBytes1 = null;
        byte[] kBytes2 = null;
        try {
            kBytes1 = this.getEncoded();
        }
        catch (Exception e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[14], e);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[1], false);
            }
            return false;
        }
        try {
            kBytes2 = ((DESKey)another).getEncoded();
        }
        catch (Exception nsae) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[28], nsae);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[53], false);
            }
            return false;
        }
        boolean result = Arrays.equals(kBytes1, kBytes2);
        Arrays.fill(kBytes2, (byte)0);
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[21], result);
        }
        return result;
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, strings[52], s);
        }
        s.defaultReadObject();
        if (strings[20].equals(this.keyType)) {
            this.key = this.key.clone();
            this.icsfToken = null;
            this.ckdsLabel = null;
        } else if (strings[29].equals(this.keyType)) {
            this.key = null;
            this.icsfToken = this.icsfToken.clone();
            this.ckdsLabel = null;
        } else if (strings[25].equals(this.keyType)) {
            this.key = null;
            this.icsfToken = null;
            this.ckdsLabel = this.ckdsLabel.clone();
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, strings[34]);
        }
    }

    protected void finalize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[27]);
        }
        if (this.key != null) {
            Arrays.fill(this.key, (byte)0);
            this.key = null;
        } else if (null != this.icsfToken) {
            Arrays.fill(this.icsfToken, (byte)0);
            this.icsfToken = null;
        } else if (null != this.ckdsLabel) {
            Arrays.fill(this.ckdsLabel, (byte)0);
            this.ckdsLabel = null;
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[39]);
        }
    }

    static {
        // Decode the packed string table: two blocks of length-prefixed chunks
        String[] decoded = new String[55];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0007';
        int offset = -1;
        int seed = 35;
        boolean lastBlock = false;
        while (true) {
            ++offset;
            if (packed.isEmpty()) break;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 93;
                        break;
                    case 4:
                        mask = 121;
                        break;
                    case 5:
                        mask = 53;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[index] = (char)(chars[index] ^ (seed ^ mask));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0007';
            offset = -1;
            seed = 71;
            lastBlock = true;
        }
        strings = decoded;
        debug = Debug.getInstance(strings[46]);
        className = strings[42];
    }
}
