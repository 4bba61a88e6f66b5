/*
 * Wraps another SymmetricCipher, forwards block size, key setup and block encryption and
 * decryption to it, and writes entry and exit trace records around each call when tracing is on.
 * setCipher must run first: it stores the wrapped cipher and caches its block size, and encrypt
 * and decrypt use that size to walk the input one block at a time. The init overload with
 * parameters passes RC5 and RC2 specs through, uses only the key for IV specs and rejects
 * everything else. Trace labels and messages come from a string table built once in the static
 * initialiser, which also gets the shared Debug instance.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.RC5ParameterSpec;
import com.ibm.misc.Debug;

class TracingSymmetricCipher extends SymmetricCipher {
   
    /**
     * Stays null until setCipher accepts a cipher; init, encrypt and decrypt use it without a null
     * check, so setCipher has to come first.
     */
    private SymmetricCipher cipher = null;
    /**
     * Cached by setCipher and -1 before that; encrypt and decrypt use it as the loop stride and as
     * the length of each forwarded call.
     */
    private int blockSize = -1;
    
    /**
     * Null means tracing is off; every trace call in this class checks it first.
     */
    private static Debug debug;
    private static String debugName;
    
    void setCipher(SymmetricCipher cipher) throws NoSuchAlgorithmException
    {
        if(TracingSymmetricCipher.debug != null)
        {
            TracingSymmetricCipher.debug.entry(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[6], cipher);
        }
        
        // Short-circuit evaluation leaves blockSize untouched for a null argument. Otherwise the
        // size is cached before it is tested, so a zero or negative size still overwrites
        // blockSize while the cipher field keeps its previous value and the method throws.
        if( cipher != null && (blockSize = cipher.getBlockSize()) > 0 )
        {
            this.cipher = cipher;
            
            if(TracingSymmetricCipher.debug != null)
            {
                TracingSymmetricCipher.debug.exit(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[13]);
            }
        }
        else
        {
            if(TracingSymmetricCipher.debug != null)
            {
                TracingSymmetricCipher.debug.text(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[13], strings[2]);
            }
            
            throw new NoSuchAlgorithmException(strings[16]);
        }
    }

    @Override
    int getBlockSize()
    {
        if(TracingSymmetricCipher.debug != null)
        {
            TracingSymmetricCipher.debug.entry(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[11]);
        }
        
        // Unlike encrypt and decrypt, this asks the wrapped cipher each time instead of reading
        // the cached blockSize; with no cipher set it reports and returns -1.
        if( cipher == null && TracingSymmetricCipher.debug != null)
        {
            TracingSymmetricCipher.debug.exit(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[17], -1);
        }
        else if( TracingSymmetricCipher.debug != null )
        {
            TracingSymmetricCipher.debug.exit(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[17], cipher.getBlockSize());
        }
            
        return (cipher == null)? -1 : cipher.getBlockSize();
    }

    @Override
    void init(Key peerKey) throws InvalidKeyException
    {
        if(TracingSymmetricCipher.debug != null)
        {
            TracingSymmetricCipher.debug.entry(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[10], peerKey);
        }
        
        cipher.init(peerKey);
        
        if(TracingSymmetricCipher.debug != null)
        {
            TracingSymmetricCipher.debug.exit(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[8]);
        }     
    }

    @Override
    void init(Key peerKey, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException
    {
        if(TracingSymmetricCipher.debug != null)
        {
            TracingSymmetricCipher.debug.entry(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[8], peerKey, params);
        }
        
        // The spec object goes to the wrapped cipher unchanged, so any checks on the RC5 or RC2
        // parameters happen there.
        if((params != null) && (params instanceof RC5ParameterSpec))
        {
            cipher.init(peerKey, params);
        }
        else if (params != null && (params instanceof RC2ParameterSpec) )
        {
            cipher.init(peerKey, params);
        }
        else if (params != null && (params instanceof IvParameterSpec) )
        {
            // The IV is not passed on; only the key initialises the wrapped cipher
            cipher.init(peerKey);
        }
        else
        {
            // Null params and any other spec type end here. InvalidParameterException is
            // unchecked, so callers that catch only the declared exceptions will not catch it.
            if(TracingSymmetricCipher.debug != null)
            {
                TracingSymmetricCipher.debug.text(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[8], strings[4]);
            }
            
            throw new InvalidParameterException(strings[1]);
        }
        
        if(TracingSymmetricCipher.debug != null)
        {
            TracingSymmetricCipher.debug.exit(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[8]);
        }     
    }

    @Override
    void encrypt(byte[] src, int srcOffset, int srcLength, byte[] dst, int dstOffset) throws IllegalBlockSizeException 
    {        
        // limit is exclusive, so a srcLength of zero makes the loop below run no times.
        int ix = srcOffset;
        int limit = srcOffset + srcLength;
        int jx = dstOffset;
        
        if(TracingSymmetricCipher.debug != null)
        {
            TracingSymmetricCipher.debug.entry(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[14], new Object[] {src , new Integer(srcOffset), new Integer(srcLength), dst , new Integer(dstOffset)});
        }
        
        // Source and destination advance together, one block per call. For example, blockSize 8,
        // srcOffset 0, dstOffset 4 and srcLength 24 give calls reading at 0, 8, 16 and writing at
        // 4, 12, 20. Each call hands over exactly blockSize bytes, so the length is taken as whole
        // blocks and dst needs room for the same count.
        for(; ix < limit; ix += blockSize, jx += blockSize)
        {
            cipher.encrypt(src, ix, blockSize, dst, jx);
        }    
        
        if(TracingSymmetricCipher.debug != null)
        {
            TracingSymmetricCipher.debug.exit(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[3]);
        }    
    }

    @Override
    void decrypt(byte[] src, int srcOffset, int srcLength, byte[] dst, int dstOffset) throws IllegalBlockSizeException 
    {        
        int ix = srcOffset;
        int limit = srcOffset + srcLength;
        int jx = dstOffset;
        
        if(TracingSymmetricCipher.debug != null)
        {
            TracingSymmetricCipher.debug.entry(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[9], new Object[] {src , new Integer(srcOffset), new Integer(srcLength), dst , new Integer(dstOffset)});
        }
        
        // Mirrors the encrypt loop, using the same stride and offsets with the wrapped cipher's
        // decrypt.
        for(; ix < limit; ix += blockSize, jx += blockSize)
        {            
            cipher.decrypt(src, ix, blockSize, dst, jx);
        }    
        
        if(TracingSymmetricCipher.debug != null)
        {
            TracingSymmetricCipher.debug.exit(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[7]);
        }    
    }

    @Override
    byte[] getIV()
    {
        // Both trace records are written together because nothing is delegated in between.
        if(TracingSymmetricCipher.debug != null)
        {
            TracingSymmetricCipher.debug.entry(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[5]);
            TracingSymmetricCipher.debug.exit(Debug.TYPE_PUBLIC, TracingSymmetricCipher.debugName, strings[12], null);
        }

        // The wrapped cipher is never asked, so the result is null whatever was passed to init.
        return null;
    }
      
    /**
     * The trace calls and exception messages above index into this table, so it must keep the same
     * entry order.
     */
    private static final String[] strings;

    // Decodes the packed string table: each entry is prefixed by its length
    // and XOR-masked with a per-part key and a 7-step position mask.
    static {
        // The table has room for exactly the number of entries the two parts produce; one more
        // entry would throw ArrayIndexOutOfBoundsException during class loading.
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char entryLength = '!';
        int pos = -1;
        int key = 95;
        boolean lastPart = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + entryLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 13;
                        break;
                    case 2:
                        mask = 30;
                        break;
                    case 3:
                        mask = 12;
                        break;
                    case 4:
                        mask = 41;
                        break;
                    case 5:
                        mask = 44;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += entryLength;
            // The first entry's length comes from the initial value of entryLength, and each later
            // entry's length is the char that follows the previous entry.
            if (pos < packedLength) {
                entryLength = packed.charAt(pos);
                continue;
            }
            // When a part runs out, the state resets once to the second part with its own key and
            // first length; lastPart ends the loop after that part.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = "".length();
            entryLength = '$';
            pos = -1;
            key = 55;
        }
        strings = decoded;
        // This has to follow the assignment to strings, because both the Debug name and the trace
        // name are taken from the table.
        debug = Debug.getInstance(strings[15]);
        debugName = strings[0];
    }
}
