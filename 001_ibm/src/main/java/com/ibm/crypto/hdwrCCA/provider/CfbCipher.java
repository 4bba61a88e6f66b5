package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.RC5ParameterSpec;
import com.ibm.misc.Debug;

/**
* Feedback mode that chains every block with the previous ciphertext block
* over an underlying symmetric cipher.
*/
class CfbCipher extends SymmetricCipher implements FeedbackCipher {
    
    private static final String feedbackName;
    
    // initial IV
    private byte[] iv = null;
    
    // current feedback value
    private byte[] feedbackRegister;
    
    // buffer for the chained block
    private byte[] buffer;
    
    // symmetric cipher
    private SymmetricCipher cipher;
    
    // block size of the underlying cipher
    private int blockSize = -1;
    
    // debug tracing
    private static Debug debug;
    private static String debugName;
    private static final String[] labels;

    // Decodes the encoded label strings.
    static {
        String[] decoded = new String[31];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '+';
        int pos = -1;
        int key = 76;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 111;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = 4;
            pos = -1;
            key = 107;
            lastPart = true;
        }
        labels = decoded;
        feedbackName = labels[4];
        debug = Debug.getInstance(labels[12]);
        debugName = labels[7];
    }
    
    /**
    * Returns the name of this feedback mode.
    */
    @Override
    public String getFeedback()
    {
		if (debug != null) {
		debug.entry(Debug.TYPE_PUBLIC, debugName, labels[1]);
		debug.exit(Debug.TYPE_PUBLIC, debugName, labels[10],
		labels[3]);
    	}
    	return labels[4];
    }
    
    /**
    * Sets the symmetric cipher used by this class.
    *
    * @param cipher the cipher to use.
    * @exception NoSuchAlgorithmException if the cipher is null or has no
    *            positive block size.
    */
    void setCipher(SymmetricCipher cipher) throws NoSuchAlgorithmException
    {
	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, debugName, labels[20], cipher);
	}
	if (cipher == null || (blockSize = cipher.getBlockSize()) <= 0) {
	    if (debug != null) {
		debug.text(Debug.TYPE_PUBLIC, debugName, labels[18], labels[19]);
	    }
	    throw new NoSuchAlgorithmException(labels[14]);
	}
	this.cipher = cipher;
	this.buffer = new byte[blockSize];
	this.feedbackRegister = new byte[blockSize];
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, debugName, labels[18]);
	}
    }
    
    /**
    * Returns the block size of the cipher.
    */
    @Override
    int getBlockSize()
    {
		if (debug != null) {
		debug.entry(Debug.TYPE_PUBLIC, debugName, labels[13]);
		debug.exit(Debug.TYPE_PUBLIC, debugName, labels[2],
				new Integer(blockSize));
    	}
    	return blockSize;
    }
    
    /**
    * Returns the IV
    */
    @Override
    public byte[] getIV()
    {
		if (debug != null) {
		    debug.entry(Debug.TYPE_PUBLIC, debugName, labels[26]);
		    debug.exit(Debug.TYPE_PUBLIC, debugName, labels[27], iv);
		}
		return this.iv;
    }
    
    /**
    * Initialize the mode.
    *
    * @param key the key.
    */
    @Override
    void init(Key key) throws InvalidKeyException
    {
	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, debugName, labels[23], key);
	}
	cipher.init(key);
	// Generate a random IV.
	SecureRandom random;
	try {
	    random = SecureRandom.getInstance(labels[24]);
	} catch (NoSuchAlgorithmException e) {
	    if (debug != null) {
		debug.exception(Debug.TYPE_PUBLIC, debugName, labels[23], e);
	    }
	    random = new SecureRandom();	// use default.
	}
	iv = new byte[blockSize];
	random.nextBytes(iv);
	System.arraycopy(iv, 0, feedbackRegister, 0, blockSize);
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, debugName, labels[23]);
	}
    }
    
    /**
    * Initialize the mode.
    *
    * @param key the key.
    * @param params the parameter specification carrying the IV.
    */
    @Override
    void init(Key key, AlgorithmParameterSpec params)
	    throws InvalidKeyException, InvalidAlgorithmParameterException
    {
	if (debug != null) {
	    debug.entry(Debug.TYPE_PUBLIC, debugName, labels[29], key, params);
	}
	if (params != null && params instanceof IvParameterSpec)
	{
	    IvParameterSpec spec = (IvParameterSpec)params;
	    iv = spec.getIV();
	    if (iv != null && (iv.length == 8 || iv.length == 16)) { 
	    	System.arraycopy(iv, 0, feedbackRegister, 0, blockSize);
	    	this.cipher.init(key);
	    } else {
	    	if (debug != null) {
		   		debug.text(Debug.TYPE_PUBLIC, debugName, labels[23], labels[0]);
	    	}
	    	throw new InvalidAlgorithmParameterException(labels[15]);
	    }
        } else if (params != null && params instanceof RC5ParameterSpec)
        {
            RC5ParameterSpec spec = (RC5ParameterSpec)params;
            iv = spec.getIV();
            if (iv != null && iv.length == 8) { 
        		System.arraycopy(iv, 0, feedbackRegister, 0, blockSize);
        		this.cipher.init(key, params);
        		if (debug != null) {
	 				debug.exit(Debug.TYPE_PUBLIC, debugName, labels[23]);
        		}
            		return;

	    } else {
		if (debug != null) {
		    debug.text(Debug.TYPE_PUBLIC, debugName, labels[23], labels[25]);
		}
		throw new InvalidAlgorithmParameterException(labels[6]);
	    }
	} else if (params != null && params instanceof RC2ParameterSpec)
	{
	    RC2ParameterSpec spec = (RC2ParameterSpec)params;
	    iv = spec.getIV();
	    if (iv != null && iv.length == 8) { 
			System.arraycopy(iv, 0, feedbackRegister, 0, blockSize);
			this.cipher.init(key, params);
			if (debug != null) {
				debug.exit(Debug.TYPE_PUBLIC, debugName, labels[23]);
			}
			return;
	    } else {
		    if (debug != null) {
				debug.text(Debug.TYPE_PUBLIC, debugName, labels[23], labels[16]);
		    }
		    throw new InvalidAlgorithmParameterException(labels[30]);
	    }
	}
	else
	{
	    if (debug != null) {
		debug.text(Debug.TYPE_PUBLIC, debugName, labels[23], labels[11]);
	    }
	    throw new InvalidAlgorithmParameterException(labels[5]);
	}
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, debugName, labels[23]);
	}
    }
    
    /**
    * Reset to initial IV.
    */
    @Override
    public void reset()
    {
    	if (debug != null) {
   		debug.entry(Debug.TYPE_PUBLIC, debugName, labels[8]);
    	}
   		System.arraycopy(iv, 0, feedbackRegister, 0, blockSize);
    	if (debug != null) {
   		debug.exit(Debug.TYPE_PUBLIC, debugName, labels[28]);
    	}
    }
    
    /**
    * Encrypt using feedback.
    *
    * @param in the input bytes.
    * @param inOff the offset within the input bytes.
    * @param len the length of the input to process. This must be a multiple
    *            of the block size.
    * @param out the output bytes.
    * @param outOff the offset in the output bytes to place the results.
    * @exception IllegalBlockSizeException if the underlying cipher rejects
    *            a block.
    */
    @Override
    void encrypt(byte[] in, int inOff, int len, byte[] out, int outOff)
	    throws IllegalBlockSizeException
    {
		int end = inOff + len;
		if (debug != null) {
			Object[] args = { in, new Integer(inOff), new Integer(len),
		    out, new Integer(outOff) };
		    debug.entry(Debug.TYPE_PUBLIC, debugName, labels[9], args);
		}
		while (inOff < end) {
		    for (int i = 0; i < blockSize; i++) {
				buffer[i] = (byte)(in[i + inOff] ^ feedbackRegister[i]);
		    }
	    cipher.encrypt(buffer, 0, blockSize, out, outOff);
	    System.arraycopy(out, outOff, feedbackRegister, 0, blockSize);
	    inOff += blockSize;
	    outOff += blockSize;
	}
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, debugName, labels[22]);
	}
    }
    
    /**
    * Decrypt using feedback.
    *
    * @param in the input bytes.
    * @param inOff the offset within the input bytes.
    * @param len the length of the input to process. This must be a multiple
    *            of the block size.
    * @param out the output bytes.
    * @param outOff the offset in the output bytes to place the results.
    * @exception IllegalBlockSizeException if the underlying cipher rejects
    *            a block.
    */
    @Override
    void decrypt(byte[] in, int inOff, int len, byte[] out, int outOff)
	    throws IllegalBlockSizeException
    {
	byte priorFeedback[] = null;
	int end = inOff + len;
	if (debug != null) {
	    Object[] args = { in, new Integer(inOff), new Integer(len),
		out, new Integer(outOff) };
	    debug.entry(Debug.TYPE_PUBLIC, debugName, labels[17], args);
	}
	// keep a copy of the input when output overwrites input not yet used as feedback
	if (in == out && inOff >= outOff && inOff - outOff < blockSize) {
	    priorFeedback  =  (byte[])in.clone();
	}
	while (inOff < end) {
	    cipher.decrypt(in, inOff, blockSize, buffer, 0);
	    for (int i = 0; i < blockSize; i++) {
		out[i + outOff] = (byte)(buffer[i] ^ feedbackRegister[i]);
	    }
	    if (priorFeedback == null) {
		System.arraycopy(in, inOff, feedbackRegister, 0, blockSize);
	    } else {
		System.arraycopy(priorFeedback, inOff, feedbackRegister, 0, blockSize);
	    }
	    inOff += blockSize;
	    outOff += blockSize;
	}
	if (debug != null) {
	    debug.exit(Debug.TYPE_PUBLIC, debugName, labels[21]);
	}
    }
}
