package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import com.ibm.misc.Debug;

/**
 * Feedback mode on top of an underlying SymmetricCipher: the encrypted
 * register is XORed with the data segment by segment and fed back into
 * the register.
 */
class CipherFeedback extends SymmetricCipher implements FeedbackCipher {

    // initialization vector taken from the parameter spec or generated
    private byte[] iv = null;

    // characteristics of the mode itself & its associated cipher
    private SymmetricCipher cipher;
    private int blockSize = -1;  // of associated block cipher
    private int segmentSize= 8;

    // keystream & feedback register
    private byte[] keystream;
    private byte[] register = null;

    
    static {
        // the string table is stored as two blobs of length-prefixed, XOR-masked chunks
        String[] decoded = new String[32];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        int key = 100;
        boolean lastBlob = false;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 120;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 123;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                // the next chunk's length precedes it
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u000e';
            pos = -1;
            key = 23;
            lastBlob = true;
        }
        strings = decoded;
        feedbackMode = decoded[0];
        debug = Debug.getInstance(decoded[21]);
        className = decoded[7];
    }

    public CipherFeedback() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[30]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
        }
    }

    public CipherFeedback(int segSize) {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[15], 
                        new Integer(segSize));
        this.segmentSize = segSize;
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[30]);
    }

    @Override
    public String getFeedback() {

        if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[3]);

        String theMode = strings[0];
        
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[4], strings[10]);

        return theMode;
    }

    void setUnderlyingCipher(SymmetricCipher c)
        throws NoSuchAlgorithmException
    {
        if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[25], c);
        if ((c == null) ||
            ((blockSize = c.getBlockSize()) <= 0)) {
            if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, strings[6], strings[11]);
            throw new NoSuchAlgorithmException(strings[22]);
        }
        
        cipher = c;
        // keystream buffer
        keystream = new byte[blockSize];
        // feedback register
        register = new byte[blockSize];
        if (segmentSize > blockSize) segmentSize = blockSize;

        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[6]);

    }

    @Override
    public byte[] getIV() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[27]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[27], iv);
        }
        return iv;
    }

    @Override
    public int getBlockSize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[12]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[16], blockSize);
        }
        return blockSize;
    }

    public int getStreamUnitSize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC, className, strings[27]);
            debug.exit(Debug.TYPE_PUBLIC, className, strings[27], new Integer(segmentSize * 8));
        }
        return segmentSize * 8;
    }

    @Override
    void initRandomIv(Key key) throws InvalidKeyException {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, strings[26], key);
        
        if (!key.getFormat().equalsIgnoreCase(strings[8])) {
            cipher.initRandomIv(key);
        }
        
        // first, generate enough IV for this cipher
        SecureRandom sr = null;
        try {
            sr = SecureRandom.getInstance(strings[19]);
        } catch (NoSuchAlgorithmException e) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, className, strings[20], e);
            sr = new java.security.SecureRandom();
        }
        byte[] randomIV = new byte[blockSize];
        sr.nextBytes(randomIV);
        
        // then copy to the feedback register
        iv = randomIV;
        System.arraycopy(randomIV, 0, register, 0, blockSize);
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[20]);
    }

    @Override
    void initWithSpec(Key key, AlgorithmParameterSpec spec)
        throws InvalidKeyException, InvalidAlgorithmParameterException
    {

        if (debug != null) 
            debug.entry(Debug.TYPE_PUBLIC, className, strings[20], key, spec);

        if (!key.getFormat().equalsIgnoreCase(strings[29])) {
            cipher.initRandomIv(key);
        }
        
        if (spec != null && spec instanceof IvParameterSpec) {
            IvParameterSpec specifiedIv = (IvParameterSpec)spec;
            iv = specifiedIv.getIV();
            if (iv != null && iv.length == blockSize) {
                System.arraycopy(iv, 0, register, 0, register.length);
            } else {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, strings[20], strings[28] +
                               blockSize + strings[13]);
                }
                throw new InvalidAlgorithmParameterException(strings[24] +
                                                             blockSize +
                                                             strings[9]);
            }
        } else {
            if (debug != null) debug.text(Debug.TYPE_PUBLIC, className, strings[20], strings[18]);
            throw new InvalidAlgorithmParameterException(strings[23]);
        }
        
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[20]);
    }

    @Override
    public void reset() {

        if (debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[5]);
        
        System.arraycopy(iv, 0, register, 0, register.length);
        
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[14]);

    }

    @Override
    void encrypt(byte[] in, int io, int len, byte[] out, int oo)
        throws IllegalBlockSizeException
    {

        int feedbackSize = blockSize - segmentSize;
        int ii = io;
        int oi = oo;
        int loops = len / segmentSize;
        int remain = len % segmentSize;

        if (debug != null) {
            Object args[] = { in, new Integer(io), new Integer(len), out,
                              new Integer(oo) };
            debug.entry(Debug.TYPE_PUBLIC,
                        className, strings[2], args);
        }
        
        if (feedbackSize == 0) {
            // the segment covers the whole block, so no shift is needed
            while (loops-- > 0) {
                cipher.encrypt(register, 0, blockSize, keystream, 0);
                for (int i=0; i < segmentSize; i++)
                    out[i+oi] = (byte)(in[i+ii] ^ keystream[i]);
                System.arraycopy(keystream, 0, 
                                 register, 0, segmentSize);
                ii += segmentSize;
                oi += segmentSize;
            }
            if (remain > 0) {
                cipher.encrypt(register, 0, blockSize, keystream, 0);
                for (int i=0; i < remain; i++)
                    out[i+oi] = (byte)(in[i+ii] ^ keystream[i]);
                System.arraycopy(keystream, 0, 
                                 register, 0, segmentSize);
            }
        } else  {
            while (loops-- > 0) {
                cipher.encrypt(register, 0, blockSize, keystream, 0);
                for (int i=0; i < segmentSize; i++)
                    out[i+oi] = (byte)(in[i+ii] ^ keystream[i]);
                // shift the register by one segment..
                System.arraycopy(register, segmentSize, 
                                 register, 0, feedbackSize);
                // now, append the keystream segment..
                System.arraycopy(keystream, 0, 
                                 register, feedbackSize,
                                 segmentSize);
                ii += segmentSize;
                oi += segmentSize;
            }
            if (remain > 0) {
                cipher.encrypt(register, 0, blockSize, keystream, 0);
                for (int i=0; i < remain; i++)
                    out[i+oi] = (byte)(in[i+ii] ^ keystream[i]);
                // shift the register by one segment..
                System.arraycopy(register, segmentSize, 
                                 register, 0, feedbackSize);
                // now, append the keystream segment..
                System.arraycopy(keystream, 0, 
                                 register, feedbackSize,
                                 segmentSize);
            }
        }
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC,
                                      className, strings[1]);
    }

    
    @Override
    void decrypt(byte[] in, int io, int len, byte[] out, int oo)
        throws IllegalBlockSizeException
    {

        int feedbackSize = blockSize - segmentSize;
        int ii = io;
        int oi = oo;
        int loops = len / segmentSize;
        int remain = len % segmentSize;
        
        if (debug != null) {
            Object args[] = { in, new Integer(io), new Integer(len), out,
                              new Integer(oo) };
            debug.entry(Debug.TYPE_PUBLIC,
                        className, strings[31], args);
        }
        
        if (feedbackSize == 0) {
            while (loops-- > 0) {
                cipher.encrypt(register, 0, blockSize, keystream, 0);
                for (int i=0; i < segmentSize; i++)
                    out[i+oi] = (byte)(in[i+ii] ^ keystream[i]);
                System.arraycopy(keystream, 0, 
                                 register, 0, segmentSize);
                ii += segmentSize;
                oi += segmentSize;
            }
            if (remain > 0) {
                cipher.encrypt(register, 0, blockSize, keystream, 0);
                for (int i=0; i < remain; i++)
                    out[i+oi] = (byte)(in[i+ii] ^ keystream[i]);
                System.arraycopy(keystream, 0, 
                                 register, 0, segmentSize);
            }
        }  else  {
            while (loops-- > 0) {
                cipher.encrypt(register, 0, blockSize, keystream, 0);
                for (int i=0; i < segmentSize; i++)
                    out[i+oi] = (byte)(in[i+ii] ^ keystream[i]);
                // shift the register by one segment..
                System.arraycopy(register, segmentSize, 
                                 register, 0, feedbackSize);
                // now, append the keystream segment..
                System.arraycopy(keystream, 0, 
                                 register, feedbackSize,
                                 segmentSize);
                ii += segmentSize;
                oi += segmentSize;
            }
            if (remain > 0) {
                cipher.encrypt(register, 0, blockSize, keystream, 0);
                for (int i=0; i < remain; i++)
                    out[i+oi] = (byte)(in[i+ii] ^ keystream[i]);
                // shift the register by one segment..
                System.arraycopy(register, segmentSize, 
                                 register, 0, feedbackSize);
                // now, append the keystream segment..
                System.arraycopy(keystream, 0, 
                                 register, feedbackSize,
                                 segmentSize);
            }
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, strings[17]);
    }
    
        
    
    // debug tracing, null when disabled
    private static Debug debug;
    private static String className;
    private static final String feedbackMode;
    private static final String[] strings;
}
