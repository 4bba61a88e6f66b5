/*
 * Holds AES secret key material in one of three forms, chosen by the key type string given to the
 * constructor: raw key bytes of 16, 24 or 32 bytes, an ICSF token, or a CKDS label padded by
 * LabelUtils. Only the array for the chosen form is set and the other two stay null; the token and
 * label forms may also carry a paired exported token. Each getter returns a clone, and readObject
 * and finalize keep the same one-form rule when an instance is deserialized or reclaimed. The
 * static initializer builds the string table that every method uses for type names, messages and
 * trace names. Tracing runs only when a Debug instance was obtained.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import com.ibm.misc.Debug;

/**
 * Implements javax.crypto.SecretKey, so getAlgorithm, getFormat and getEncoded are the standard
 * views; getFormat reports the stored key type rather than an encoding name.
 */
public class AESKey
implements SecretKey {
    static final long serialVersionUID = -3809229116514182961L;
    /**
     * Stored form selector; after construction it holds strings[13], strings[29] or strings[9],
     * and the getters, equals and readObject all branch on it.
     */
    private String keyType;
    /**
     * Raw key bytes, set only for the strings[13] form.
     */
    private byte[] key;
    /**
     * Token bytes, set only for the strings[29] form.
     */
    private byte[] icsfToken;
    /**
     * Label bytes as returned by LabelUtils.padLabel, set only for the strings[9] form.
     */
    private byte[] ckdsLabel;
    /**
     * Optional companion token accepted only for the token and label forms; the raw form rejects
     * it in both the constructor and readObject.
     */
    private byte[] pairedExportedICSFToken;
    /**
     * True after construction; only setCanBeStored changes it and only isCanBeStored reads it.
     */
    private boolean canBeStored;
    /**
     * Null means tracing is off; every trace call is guarded by a null check on it.
     */
    private static Debug debug;
    private static String className;
    private static final String[] strings;
    
    /**
     * Passes strings[13] as the type and no paired token; validation happens in the three-argument
     * constructor.
     */
    AESKey(final byte[] key) throws InvalidKeyException {
        this(AESKey.strings[13], key, null);
    }
    
    /**
     * Same as the three-argument form with no paired token.
     */
    AESKey(final String keyType, final byte[] key) throws InvalidKeyException {
       this(keyType,  key, null);
    }
    
    /**
     * Chooses the form by matching keyType against strings[24], strings[25] and strings[21] in
     * that order; any other value, including null, ends in InvalidKeyException. The input is
     * cloned, or padded for labels, so later changes to the caller's array do not reach this key.
     */
    AESKey(final String keyType, final byte[] key, final byte[] pairToken) throws InvalidKeyException {
        this.canBeStored = true;
        if (AESKey.debug != null) {
            final Object[] parms = { keyType, key, pairToken };
            AESKey.debug.entry(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[18], parms);
        }
        // Raw branch: a paired token is refused with IllegalArgumentException, and this is checked
        // before the length, so it wins over a bad length.
        if (AESKey.strings[24].equals(keyType)) {
            if (pairToken != null) {
                final IllegalArgumentException ex = new IllegalArgumentException(AESKey.strings[36]);
                if (AESKey.debug != null) {
                    AESKey.debug.exception(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[5], ex);
                    AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[5]);
                }
                throw ex;
            }
            // A null key counts as length 0 so it falls into the length check instead of failing
            // on key.length.
            int keyLength = 0;
            if (null != key) {
                keyLength = key.length;
            }
            // Only AES key sizes pass: 16, 24 or 32 bytes (128, 192 or 256 bits); for example a
            // 20-byte array throws InvalidKeyException.
            if (keyLength != 16 && keyLength != 24 && keyLength != 32) {
                final InvalidKeyException ex2 = new InvalidKeyException(AESKey.strings[51]);
                if (AESKey.debug != null) {
                    AESKey.debug.exception(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[5], ex2);
                    AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[5]);
                }
                throw ex2;
            }
            // The stored type is strings[13], the value getEncoded, getFormat and readObject test
            // for.
            this.keyType = AESKey.strings[13];
            this.key = key.clone();
            this.icsfToken = null;
            this.ckdsLabel = null;
            this.canBeStored = true;
            this.pairedExportedICSFToken = null;
        }
        else if (AESKey.strings[25].equals(keyType)) {
            // Token branch: null or empty input is refused; the input is stored as icsfToken under
            // type strings[29], with key left null.
            if (null == key || 0 == key.length) {
                final InvalidKeyException ex2 = new InvalidKeyException(AESKey.strings[14]);
                if (AESKey.debug != null) {
                    AESKey.debug.exception(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[5], ex2);
                    AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[5]);
                }
                throw ex2;
            }
            this.keyType = AESKey.strings[29];
            this.key = null;
            this.icsfToken = key.clone();
            this.ckdsLabel = null;
            this.canBeStored = true;
            this.pairedExportedICSFToken = null;
            // The paired token is cloned when present and stays null otherwise, which
            // getPairedExternalToken reports as null.
            if (pairToken != null) {
                this.pairedExportedICSFToken = pairToken.clone();
            }
        }
        else if (AESKey.strings[21].equals(keyType)) {
            // Label branch: the bytes must be non-empty; ckdsLabel holds what padLabel returns,
            // not the caller's array.
            if (null == key || 0 == key.length) {
                final InvalidKeyException ex2 = new InvalidKeyException(AESKey.strings[7]);
                if (AESKey.debug != null) {
                    AESKey.debug.exception(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[5], ex2);
                    AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[5]);
                }
                throw ex2;
            }
            this.keyType = AESKey.strings[9];
            this.key = null;
            this.icsfToken = null;
            this.ckdsLabel = LabelUtils.padLabel(key, CharsetConverter.customCharset);
            this.canBeStored = true;
            this.pairedExportedICSFToken = null;
            if (pairToken != null) {
                this.pairedExportedICSFToken = pairToken.clone();
            }
        }
        else {
            // Any type not matched above is rejected, so no instance is built with all three
            // arrays null.
            final InvalidKeyException ex2 = new InvalidKeyException(AESKey.strings[40]);
            if (AESKey.debug != null) {
                AESKey.debug.exception(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[5], ex2);
                AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[5]);
            }
            throw ex2;
        }
        // This exit trace runs only on success; each throw path above emits its own exception and
        // exit traces first.
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[5]);
        }
    }
    
    /**
     * Encodes the label text with CharsetConverter.customCharset and passes strings[9] as the
     * type; a null keyLabel throws NullPointerException from getBytes before the constructor runs.
     */
    static AESKey ofLabel(final String keyLabel) throws InvalidKeyException {
        return new AESKey(AESKey.strings[9], keyLabel.getBytes(CharsetConverter.customCharset));
    }
    
    /**
     * Same as ofLabel(String) but attaches a paired token, which the constructor clones.
     */
    static AESKey ofLabel(final String keyLabel, final byte[] pairToken) throws InvalidKeyException {
        return new AESKey(AESKey.strings[9], keyLabel.getBytes(CharsetConverter.customCharset), pairToken);
    }
    
    /**
     * Returns a copy of whichever array the stored type selects: raw key, token or padded label.
     * Each branch already matches the type that getToken or getLabel checks, and any exception
     * they raise is mapped to null.
     */
    @Override
    public byte[] getEncoded() {
        byte[] ret = null;
        if (AESKey.strings[13].equals(this.keyType)) {
            ret = this.key.clone();
        }
        else if (AESKey.strings[29].equals(this.keyType)) {
            try {
                ret = this.getToken();
            }
            catch (final Exception e) {
                ret = null;
            }
        }
        else if (AESKey.strings[9].equals(this.keyType)) {
            try {
                ret = this.getLabel();
            }
            catch (final Exception e2) {
                ret = null;
            }
        }
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[12], ret);
        }
        return ret;
    }
    
    /**
     * Returns a clone of the token; for the raw or label forms it throws InvalidKeyException
     * instead of returning null.
     */
    public byte[] getToken() throws InvalidKeyException {
        if (!AESKey.strings[29].equals(this.keyType)) {
            final InvalidKeyException ex = new InvalidKeyException(AESKey.strings[11]);
            if (AESKey.debug != null) {
                AESKey.debug.exception(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[35], ex);
                AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[46]);
            }
            throw ex;
        }
        final byte[] ret = this.icsfToken.clone();
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[46], ret);
        }
        return ret;
    }
    
    /**
     * Returns a clone of the padded label bytes; other forms throw InvalidKeyException.
     */
    public byte[] getLabel() throws InvalidKeyException {
        if (!AESKey.strings[9].equals(this.keyType)) {
            final InvalidKeyException ex = new InvalidKeyException(AESKey.strings[23]);
            if (AESKey.debug != null) {
                AESKey.debug.exception(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[37], ex);
                AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[32]);
            }
            throw ex;
        }
        final byte[] ret = this.ckdsLabel.clone();
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[32], ret);
        }
        return ret;
    }
    
    /**
     * Decodes the padded label with the same charset used to encode it, so any padding added by
     * padLabel appears in the returned String.
     */
    public String getLabelString() throws InvalidKeyException {
        if (!AESKey.strings[9].equals(this.keyType)) {
            final InvalidKeyException ex = new InvalidKeyException(AESKey.strings[16]);
            if (AESKey.debug != null) {
                AESKey.debug.exception(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[48], ex);
                AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[3]);
            }
            throw ex;
        }
        final String ret = new String(this.ckdsLabel, CharsetConverter.customCharset);
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[3], ret);
        }
        return ret;
    }
    
    /**
     * Returns null when no paired token was given, otherwise a fresh copy.
     */
    public byte[] getPairedExternalToken() {
        byte[] ret = null;
        if (this.pairedExportedICSFToken != null) {
            ret = this.pairedExportedICSFToken.clone();
        }
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[20], ret);
        }
        return ret;
    }
    
    /**
     * Reports strings[19] for every form; equals uses this value to reject keys with another
     * algorithm.
     */
    @Override
    public String getAlgorithm() {
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[1], AESKey.strings[49]);
        }
        return AESKey.strings[19];
    }
    
    /**
     * Exposes the stored type, so two keys with the same bytes but different forms report
     * different formats and are not equal.
     */
    @Override
    public String getFormat() {
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[10], this.keyType);
        }
        return this.keyType;
    }
    
    /**
     * Only this method changes the flag after construction; being protected, it is reachable only
     * from this package and subclasses.
     */
    protected void setCanBeStored(final boolean canBeStored) {
        if (AESKey.debug != null) {
            AESKey.debug.entry(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[41], Boolean.valueOf(canBeStored));
        }
        this.canBeStored = canBeStored;
    }
    
    protected boolean isCanBeStored() {
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[26], this.canBeStored);
        }
        return this.canBeStored;
    }
    
    /**
     * Delegates to SymmetricKeyUtils.deleteCKDSEntry with this key; any InvalidKeyException it
     * raises passes straight to the caller.
     */
    public void deleteCKDSEntry() throws InvalidKeyException {
        if (AESKey.debug != null) {
            AESKey.debug.entry(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[6]);
        }
        SymmetricKeyUtils.deleteCKDSEntry(this);
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[42]);
        }
    }
    
    /**
     * Weights each encoded byte by its index and XORs the sum with the hash of strings[33]. Index
     * 0 would be weighted by zero, so starting at 1 loses nothing; bytes are signed, so encoded
     * {9, 2, -3} gives 2*1 + (-3)*2 = -4 before the XOR. Keys that equals accepts have identical
     * encoded bytes and so get the same hash.
     */
    @Override
    public int hashCode() {
        if (AESKey.debug != null) {
            AESKey.debug.entry(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[47]);
        }
        int sum = 0;
        final byte[] encoded = this.getEncoded();
        for (int i = 1; i < encoded.length; ++i) {
            sum += encoded[i] * i;
        }
        final int ret = sum ^ AESKey.strings[33].hashCode();
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[34], ret);
        }
        return ret;
    }
    
    /**
     * Checks identity, then type, then algorithm ignoring case, then stored form, and only then
     * compares the encoded copies byte for byte.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean ret = true;
        if (AESKey.debug != null) {
            AESKey.debug.entry(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[50], obj);
        }
        if (this == obj) {
            if (AESKey.debug != null) {
                AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[15], true);
            }
            return true;
        }
        if (!(obj instanceof AESKey)) {
            if (AESKey.debug != null) {
                AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[43], false);
            }
            return false;
        }
        // For an AESKey that does not override getAlgorithm this returns strings[19] and the test
        // passes; it can fail only for a subclass that overrides it.
        final String thatAlgorithm = ((AESKey)obj).getAlgorithm();
        if (!thatAlgorithm.equalsIgnoreCase(AESKey.strings[19])) {
            if (AESKey.debug != null) {
                AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[0], false);
            }
            return false;
        }
        final String thatFormat = ((AESKey)obj).getFormat();
        // Compares the other key's stored form with this one's, so a raw key never equals a token
        // or label key even when their bytes match.
        if (!thatFormat.equals(this.keyType)) {
            if (AESKey.debug != null) {
                AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[30], false);
            }
            return false;
        }
        byte[] thisEncoded = null;
        byte[] thatEncoded = null;
        // getEncoded declares no checked exception; these catches turn any runtime failure into a
        // false result instead of letting it propagate.
        try {
            thisEncoded = this.getEncoded();
        }
        catch (final Exception e) {
            if (AESKey.debug != null) {
                AESKey.debug.exception(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[45], e);
                AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[27], false);
            }
            return false;
        }
        try {
            thatEncoded = ((AESKey)obj).getEncoded();
        }
        catch (final Exception e) {
            if (AESKey.debug != null) {
                AESKey.debug.exception(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[8], e);
                AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[38], false);
            }
            return false;
        }
        // Arrays.equals compares lengths first, so keys of different sizes are unequal.
        ret = Arrays.equals(thisEncoded, thatEncoded);
        // Both arrays are fresh clones, so zeroing them wipes only the temporary copies made for
        // the comparison, not the keys themselves.
        Arrays.fill(thisEncoded, (byte)0);
        Arrays.fill(thatEncoded, (byte)0);
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[52], ret);
        }
        return ret;
    }
    
    /**
     * Restores fields with defaultReadObject, then applies the constructor's one-form rule and
     * replaces each array with its own copy.
     */
    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        if (AESKey.debug != null) {
            AESKey.debug.entry(Debug.TYPE_FINE, AESKey.className, AESKey.strings[28], in);
        }
        in.defaultReadObject();
        // A raw-form object that carries a paired token is rejected, matching the constructor
        // rule.
        if (AESKey.strings[13].equals(this.keyType)) {
            if (this.pairedExportedICSFToken != null) {
                final InvalidObjectException ex = new InvalidObjectException(AESKey.strings[44]);
                if (AESKey.debug != null) {
                    AESKey.debug.exception(Debug.TYPE_FINE, AESKey.className, AESKey.strings[17], ex);
                    AESKey.debug.exit(Debug.TYPE_FINE, AESKey.className, AESKey.strings[17]);
                }
                throw ex;
            }
            // Cloning swaps the array read from the stream for a private copy, so no other
            // reference obtained from the same stream shares it.
            this.key = this.key.clone();
            // Fields of the other forms are forced to null so the one-form rule holds whatever the
            // stream held.
            this.icsfToken = null;
            this.ckdsLabel = null;
            this.pairedExportedICSFToken = null;
        }
        else if (AESKey.strings[29].equals(this.keyType)) {
            // Token form: key and label are cleared; the token and any paired token are copied.
            this.key = null;
            this.icsfToken = this.icsfToken.clone();
            this.ckdsLabel = null;
            if (this.pairedExportedICSFToken != null) {
                this.pairedExportedICSFToken = this.pairedExportedICSFToken.clone();
            }
        }
        else if (AESKey.strings[9].equals(this.keyType)) {
            // Label form: key and token are cleared; the label and any paired token are copied.
            this.key = null;
            this.icsfToken = null;
            this.ckdsLabel = this.ckdsLabel.clone();
            if (this.pairedExportedICSFToken != null) {
                this.pairedExportedICSFToken = this.pairedExportedICSFToken.clone();
            }
        }
        else {
            // An unknown stored type fails deserialization with InvalidObjectException.
            final InvalidObjectException ex = new InvalidObjectException(AESKey.strings[22]);
            if (AESKey.debug != null) {
                AESKey.debug.exception(Debug.TYPE_FINE, AESKey.className, AESKey.strings[17], ex);
                AESKey.debug.exit(Debug.TYPE_FINE, AESKey.className, AESKey.strings[17]);
            }
            throw ex;
        }
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_FINE, AESKey.className, AESKey.strings[17]);
        }
    }
    
    /**
     * Zeros the array of the active form, then the paired token. The else-if chain clears only the
     * first non-null of key, token and label, which under the one-form rule is the only one set.
     */
    @Override
    protected void finalize() {
        if (AESKey.debug != null) {
            AESKey.debug.entry(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[39]);
        }
        if (null != this.key) {
            Arrays.fill(this.key, (byte)0);
            this.key = null;
        }
        else if (null != this.icsfToken) {
            Arrays.fill(this.icsfToken, (byte)0);
            this.icsfToken = null;
        }
        else if (null != this.ckdsLabel) {
            Arrays.fill(this.ckdsLabel, (byte)0);
            this.ckdsLabel = null;
        }
        if (this.pairedExportedICSFToken != null) {
            Arrays.fill(this.pairedExportedICSFToken, (byte)0);
            this.pairedExportedICSFToken = null;
        }
        if (AESKey.debug != null) {
            AESKey.debug.exit(Debug.TYPE_PUBLIC, AESKey.className, AESKey.strings[2]);
        }
    }
    
    // Decodes the string table: two encoded blocks of length-prefixed chunks, each XORed with a seed and a 7-value key.
    static {
        // Holds 53 slots; each chunk read from the blocks fills the next slot, in chunk order.
        final String[] decrypted = new String[53];
        int count = 0;
        String xorstring = "";
        // Length of the current block; chunks are read until the position reaches it.
        int xorbyte = "".length();
        // Length of the first chunk in the first block; later lengths are read from the block
        // itself.
        int xoroffset = 7;
        int xorshift = -1;
        int seed = 26;
        boolean lastBlock = false;
        while (true) {
            ++xorshift;
            if (xorstring.isEmpty()) break;
            // Copies the next chunk, which starts right after the length character at xorshift.
            final char[] xorbuf = xorstring.substring(xorshift, xorshift + xoroffset).toCharArray();
            int xori = 0;
            do {
                int n2;
                // The per-position constant cycles through seven values, so position 7 reuses the
                // constant of position 0.
                switch (xori % 7) {
                    case 0: {
                        n2 = 76;
                        break;
                    }
                    case 1: {
                        n2 = 7;
                        break;
                    }
                    case 2: {
                        n2 = 13;
                        break;
                    }
                    case 3: {
                        n2 = 84;
                        break;
                    }
                    case 4: {
                        n2 = 63;
                        break;
                    }
                    case 5: {
                        n2 = 90;
                        break;
                    }
                    default: {
                        n2 = 72;
                        break;
                    }
                }
                // Each character is XORed with seed ^ n2, so the same position in the two blocks
                // gives different results because seed changes from 26 to 37.
                xorbuf[xori] = (char)(xorbuf[xori] ^ (seed ^ n2));
                ++xori;
            } while (xori < xorbuf.length);
            decrypted[count++] = new String(xorbuf).intern();
            // Moves past the chunk; if data remains, the character there gives the next chunk's
            // length.
            xorshift += xoroffset;
            if (xorshift < xorbyte) {
                xoroffset = xorstring.charAt(xorshift);
                continue;
            }
            // After the second block the table is complete and the loop ends.
            if (lastBlock) {
                break;
            }
            // Switches to the second block: new data, first chunk length 14, seed 37.
            xorstring = "";
            xorbyte = "".length();
            xoroffset = 14;
            xorshift = -1;
            seed = 37;
            lastBlock = true;
        }
        // The table must be assigned before the next two lines, since both read from it.
        strings = decrypted;
        // debug is whatever Debug.getInstance returns for strings[4]; every trace call in the
        // class runs only if it is non-null.
        AESKey.debug = Debug.getInstance(AESKey.strings[4]);
        AESKey.className = AESKey.strings[31];
    }
}
