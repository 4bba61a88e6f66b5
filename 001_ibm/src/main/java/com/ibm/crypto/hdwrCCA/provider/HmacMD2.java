/*
 * Computes an HMAC over a message digest obtained in the constructor, using a 16-byte key block.
 * engineInit turns the secret key into inner and outer pads. The update methods feed the inner pad
 * into the digest lazily, before the first data, and padPending tracks whether that has happened.
 * engineDoFinal finishes the inner hash, then hashes the outer pad followed by that inner result.
 * engineReset and engineDoFinal both leave padPending true, so the same key can start a new MAC
 * without another engineInit; the pads are only filled by engineInit, so it must run first.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.MacSpi;
import javax.crypto.SecretKey;
import com.ibm.misc.Debug;

public final class HmacMD2 extends MacSpi implements Cloneable {
    /**
     * Shared by the inner and outer passes of every MAC; each digest() call resets it for the next
     * pass.
     */
    private MessageDigest digest;
    /**
     * Key XOR 0x36 and key XOR 0x5C, kept for as long as the key from engineInit is in effect.
     */
    private byte[] ipad;
    private byte[] opad;
    // True while the inner pad still has to be fed into the digest for the current MAC
    private boolean padPending;
    private static final int blockSize = 16;
    private static final int keySize = 16;
    private static Debug debug;
    private static String debugName;
    private static final String[] S;

    public HmacMD2() {
        super();
        this.padPending = true;
        if (HmacMD2.debug != null) {
            HmacMD2.debug.entry(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[2]);
        }
        try {
            // The digest comes from one of two provider and algorithm pairs, chosen by whether a
            // provider of the table's name is installed. Either lookup failing is rethrown
            // unchecked, keeping only the message, since the constructor declares no checked
            // exceptions.
            if (Security.getProvider(HmacMD2.S[17]) == null) {
                this.digest = MessageDigest.getInstance(HmacMD2.S[9], HmacMD2.S[6]);
            }
            else {
                this.digest = MessageDigest.getInstance(HmacMD2.S[3], HmacMD2.S[13]);
            }
        }
        catch (NoSuchAlgorithmException e) {
            if (HmacMD2.debug != null) {
                HmacMD2.debug.exception(Debug.TYPE_PUBLIC, HmacMD2.debugName, HmacMD2.S[10], (Throwable)e);
            }
            throw new RuntimeException(e.getMessage());
        }
        catch (NoSuchProviderException e2) {
            if (HmacMD2.debug != null) {
                HmacMD2.debug.exception(Debug.TYPE_PUBLIC, HmacMD2.debugName, HmacMD2.S[10], (Throwable)e2);
            }
            throw new RuntimeException(e2.getMessage());
        }
        // Sized to the 16-byte key block; the contents are set in engineInit.
        this.ipad = new byte[16];
        this.opad = new byte[16];
        IBMJCECCA.ensureInitialized();
        if (HmacMD2.debug != null) {
            HmacMD2.debug.exit(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[10]);
        }
    }
    
    @Override
    protected int engineGetMacLength() {
        if (HmacMD2.debug != null) {
            HmacMD2.debug.entry(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[23]);
            HmacMD2.debug.exit(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[12], this.digest.getDigestLength());
        }
        // The MAC is one digest of opad plus the inner hash, so its length is the digest's output
        // length.
        return this.digest.getDigestLength();
    }
    
    @Override
    protected void engineInit(final Key key, final AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (HmacMD2.debug != null) {
            HmacMD2.debug.entry(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[14], key, params);
        }
        if (key == null) {
            final InvalidKeyException e = new InvalidKeyException(HmacMD2.S[18]);
            if (HmacMD2.debug != null) {
                HmacMD2.debug.exception(Debug.TYPE_PUBLIC, HmacMD2.debugName, HmacMD2.S[0], (Throwable)e);
                HmacMD2.debug.exit(Debug.TYPE_PUBLIC, HmacMD2.debugName, HmacMD2.S[0]);
            }
            throw e;
        }
        if (!(key instanceof SecretKey)) {
            final InvalidKeyException e = new InvalidKeyException(HmacMD2.S[26]);
            if (HmacMD2.debug != null) {
                HmacMD2.debug.exception(Debug.TYPE_PUBLIC, HmacMD2.debugName, HmacMD2.S[0], (Throwable)e);
                HmacMD2.debug.exit(Debug.TYPE_PUBLIC, HmacMD2.debugName, HmacMD2.S[0]);
            }
            throw e;
        }
        // Only keys whose format matches the table entry are accepted, compared
        // case-insensitively.
        if (!key.getFormat().equalsIgnoreCase(HmacMD2.S[1])) {
            final InvalidKeyException e = new InvalidKeyException(HmacMD2.S[24]);
            if (HmacMD2.debug != null) {
                HmacMD2.debug.exception(Debug.TYPE_PUBLIC, HmacMD2.debugName, HmacMD2.S[0], (Throwable)e);
                HmacMD2.debug.exit(Debug.TYPE_PUBLIC, HmacMD2.debugName, HmacMD2.S[0]);
            }
            throw e;
        }
        byte[] secretKey = key.getEncoded();
        // A null or empty encoding gives no key bytes to build the pads from, so it is rejected.
        if (secretKey == null || secretKey.length == 0) {
            if (HmacMD2.debug != null) {
                HmacMD2.debug.text(Debug.TYPE_PUBLIC, HmacMD2.debugName, HmacMD2.S[0], HmacMD2.S[19]);
            }
            throw new InvalidKeyException(HmacMD2.S[16]);
        }
        // drop any data left from the previous key
        this.engineReset();
        // A key longer than the block is replaced by its digest; the result then goes through the
        // same 16-byte check below.
        if (secretKey.length > 16) {
            secretKey = this.digest.digest(secretKey);
        }
        byte[] k0 = null;
        // A 16-byte key is used in place. A shorter one is copied into a fresh array and
        // zero-filled, so a 5-byte key gives k0 as those 5 bytes followed by 11 zeros.
        if (secretKey.length == 16) {
            k0 = secretKey;
        }
        else {
            k0 = new byte[16];
            System.arraycopy(secretKey, 0, k0, 0, secretKey.length);
            for (int i = secretKey.length; i < 16; ++i) {
                k0[i] = 0;
            }
        }
        for (int i = 0; i < 16; ++i) {
            this.ipad[i] = (byte)(k0[i] ^ 0x36);
            this.opad[i] = (byte)(k0[i] ^ 0x5C);
        }
        // Wipes secretKey. When k0 is a separate copy it is wiped as well; when they are the same
        // array, this loop has already covered it.
        for (int i = 0; i < secretKey.length; ++i) {
            secretKey[i] = 0;
        }
        if (k0 != secretKey) {
            for (int i = 0; i < k0.length; ++i) {
                k0[i] = 0;
            }
        }
        k0 = null;
        secretKey = null;
        if (HmacMD2.debug != null) {
            HmacMD2.debug.exit(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[0]);
        }
    }
    
    @Override
    protected void engineUpdate(final byte input) {
        if (HmacMD2.debug != null) {
            HmacMD2.debug.entry(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[25], new Byte(input));
        }
        // The inner pad goes in once per MAC, before the first data byte. Later updates skip it
        // until doFinal or reset sets padPending again.
        if (this.padPending) {
            this.digest.update(this.ipad);
            this.padPending = false;
        }
        this.digest.update(input);
        if (HmacMD2.debug != null) {
            HmacMD2.debug.exit(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[25]);
        }
    }
    
    @Override
    protected void engineUpdate(final byte[] input, final int offset, final int len) {
        if (HmacMD2.debug != null) {
            final Object[] args = { input, new Integer(offset), new Integer(len) };
            HmacMD2.debug.entry(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[7]);
        }
        // This is the same lazy step as in the single-byte update, so mixing the two overloads
        // still feeds ipad only once.
        if (this.padPending) {
            this.digest.update(this.ipad);
            this.padPending = false;
        }
        this.digest.update(input, offset, len);
        if (HmacMD2.debug != null) {
            HmacMD2.debug.exit(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[25]);
        }
    }
    
    @Override
    protected byte[] engineDoFinal() {
        if (HmacMD2.debug != null) {
            HmacMD2.debug.entry(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[15]);
        }
        // With no update since init, reset or the last doFinal, the inner pad still has to go in,
        // which gives the MAC of an empty message. Otherwise padPending is set back here, so on
        // either path the next update starts a new MAC.
        if (this.padPending) {
            this.digest.update(this.ipad);
        }
        else {
            this.padPending = true;
        }
        // digest() returns the hash of ipad plus the data and resets the digest, leaving it free
        // for the outer pass.
        byte[] digestedBytes = this.digest.digest();
        this.digest.update(this.opad);
        // The outer hash covers opad followed by the inner result. digest(byte[]) resets again, so
        // the next message under the same pads starts clean.
        digestedBytes = this.digest.digest(digestedBytes);
        if (HmacMD2.debug != null) {
            HmacMD2.debug.exit(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[11], digestedBytes);
        }
        return digestedBytes;
    }
    
    @Override
    protected void engineReset() {
        if (HmacMD2.debug != null) {
            HmacMD2.debug.entry(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[5]);
        }
        // Only the running hash is cleared; the pads remain, so the key from engineInit stays in
        // effect.
        this.digest.reset();
        this.padPending = true;
        if (HmacMD2.debug != null) {
            HmacMD2.debug.exit(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[4]);
        }
    }
    
    @Override
    public Object clone() {
        HmacMD2 mac = null;
        if (HmacMD2.debug != null) {
            HmacMD2.debug.entry(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[22]);
        }
        try {
            // super.clone copies fields by reference, so the digest and pads are replaced with
            // copies. Without that, the clone and the original would share one running hash.
            mac = (HmacMD2)super.clone();
            mac.digest = (MessageDigest)this.digest.clone();
            mac.ipad = this.ipad.clone();
            mac.opad = this.opad.clone();
            mac.padPending = this.padPending;
            return mac;
        }
        catch (CloneNotSupportedException cnse) {
            if (HmacMD2.debug != null) {
                HmacMD2.debug.exit(Debug.TYPE_FINE, HmacMD2.debugName, HmacMD2.S[21], mac);
            }
            return mac;
        }
    }
    
    // Decodes the string table: two length-prefixed blocks, each chunk XOR-ed with a per-block key
    static {
        // The 27 entries supply the messages, trace names and lookup names used above. S must be
        // assigned before debug and debugName read from it.
        final String[] array = new String[27];
        int index = 0;
        String s = "";
        int n = s.length();
        char c = '\n';
        int i = -1;
        int key = 43;
        boolean lastBlock = false;
        while (true) {
            ++i;
            if (s.isEmpty()) break;
            final char[] charArray = s.substring(i, i + c).toCharArray();
            int i2 = 0;
            do {
                int n4;
                switch (i2 % 7) {
                    case 0: {
                        n4 = 122;
                        break;
                    }
                    case 1: {
                        n4 = 55;
                        break;
                    }
                    case 2: {
                        n4 = 1;
                        break;
                    }
                    case 3: {
                        n4 = 23;
                        break;
                    }
                    case 4: {
                        n4 = 116;
                        break;
                    }
                    case 5: {
                        n4 = 38;
                        break;
                    }
                    default: {
                        n4 = 59;
                        break;
                    }
                }
                charArray[i2] = (char)(charArray[i2] ^ (key ^ n4));
                ++i2;
            } while (i2 < charArray.length);
            array[index++] = new String(charArray).intern();
            // i moves past the chunk just decoded, and the char at the new position gives the
            // length of the next chunk.
            if ((i += c) < n) {
                c = s.charAt(i);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block, decoding switches to the second, which has its own length,
            // key and starting index. It is marked last so that its end stops the loop.
            s = "";
            n = s.length();
            c = '\f';
            i = -1;
            key = 20;
            lastBlock = true;
        }
        S = array;
        // Every trace call in the class is guarded by a null check on debug, so tracing is skipped
        // whenever getInstance returns null.
        HmacMD2.debug = Debug.getInstance(S[8]);
        HmacMD2.debugName = S[20];
    }
}
