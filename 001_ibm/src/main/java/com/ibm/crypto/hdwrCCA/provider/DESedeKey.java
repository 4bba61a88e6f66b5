package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;
import com.ibm.misc.Debug;

/**
 * A Triple DES secret key held either as raw key bytes, as an ICSF token or
 * as a CKDS label.
 */
public class DESedeKey implements SecretKey {

    static final long serialVersionUID = -7197786037005065777L;

    private String keyType;
    private byte[] key;
    private byte[] icsfToken;
    private byte[] ckdsLabel;
    private byte[] pairedExportedICSFToken;

    private static final String[] strings;

    // Decode the string table: two packed strings, each split into chunks
    // whose lengths follow each chunk, XORed with a per-pass key.
    static {
        String[] decoded = new String[53];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 6;
        int pos = -1;
        int xorKey = 55;
        boolean secondPass = false;
        while (true) {
            pos++;
            if (packed.isEmpty()) break;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 9;
                    break;
                case 4:
                    mask = 11;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 31;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPass) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = 7;
            pos = -1;
            xorKey = 92;
            secondPass = true;
        }
        strings = decoded;
        debug = Debug.getInstance(strings[29]);
        className = strings[26];
    }

    /**
     * Constructs a new DESedeKey
     * 
     * @param raw
     * @throws InvalidKeyException
     *             <li>if an error occurs when trying to compute parity bits
     *             <li>if the length of the DES key is not 16 or 24 bytes
     */
    DESedeKey(byte[] raw) throws InvalidKeyException {
        this(raw,0);
    }

    /**
     * Constructs a new DESedeKey
     * 
     * @param format
     * @param encoding
     * @throws InvalidKeyException
     */
    DESedeKey(String format, byte[] encoding) throws InvalidKeyException {
        this(format, encoding, (byte[]) null);
    }

    /**
     * Constructs a new DESedeKey
     * 
     * @param format
     *            the key type: raw key bytes, ICSF token or CKDS label
     * @param encoding
     *            the raw key bytes, the ICSF token or the CKDS label,
     *            depending on the format
     * @param paireExportedICSFToken
     *            an optional paired exported ICSF token; not allowed for
     *            raw key bytes
     * @throws InvalidKeyException
     *             <li>if the format is not a known one
     *             <li>if the encoding is null or empty
     *             <li>if an error occurs when trying to compute parity bits
     *             <li>if the length of the DES key is not 16 or 24 bytes
     */
    DESedeKey(String format, byte[] encoding, byte[] paireExportedICSFToken)
            throws InvalidKeyException {
        Object[] args={format,encoding,paireExportedICSFToken};
        Debug inst0;
        if((inst0=debug)!=null)inst0.entry(Debug.TYPE_PUBLIC,className,strings[52],args);
        do {
            if(strings[47].equals(format))
               {
                // encoding holds the raw key bytes
                if (paireExportedICSFToken != null) {
                 IllegalArgumentException er=new IllegalArgumentException(strings[5]);
                 if((debug)!=null)debug.exception(Debug.TYPE_PUBLIC,className,strings[52],er);
                 if(debug!=null)debug.exit(Debug.TYPE_PUBLIC,className,strings[52]);
                    throw er;
                }

                int keysize = 0;
                if (encoding != null) {
                    keysize = encoding.length;
                }

                if ((encoding == null)||((keysize != 16) && (keysize != 24))) {                    
                    InvalidKeyException er=new InvalidKeyException(strings[41]);
                 if((debug)!=null)debug.exception(Debug.TYPE_PUBLIC,className,strings[52],er);
                 if(debug!=null)debug.exit(Debug.TYPE_PUBLIC,className,strings[52]);
                    throw er;
                }

                keyType = strings[47];
                icsfToken = null;
                ckdsLabel = null;
                pairedExportedICSFToken = null;

                // convert the raw key bits to a triple length DES key
                key = new byte[24];

                DESKeyGenerator.setOddParity(encoding, 0);
                DESKeyGenerator.setOddParity(encoding, 8);
                if (keysize == 24) {
                    DESKeyGenerator.setOddParity(encoding, 16);
                    System.arraycopy(encoding, 0, key, 0, keysize);
                } else {
                    System.arraycopy(encoding, 0, key, 0, keysize);
                    System.arraycopy(key, 0, key, 16, 8);
                }                
                break;
                }
            if(strings[1].equals(format))
            {
                // encoding holds an ICSF token
                if ((null == encoding) || (0 == encoding.length)) {
                    InvalidKeyException er=new InvalidKeyException(strings[19]);
                    if((debug)!=null)debug.exception(Debug.TYPE_PUBLIC,className,strings[52],er);if(debug!=null)debug.exit(Debug.TYPE_PUBLIC,className,strings[52]);
                    throw er;
                }

                keyType = strings[1];
                key = null;
                icsfToken = encoding.clone();
                ckdsLabel = null;
                pairedExportedICSFToken = null;
                if (paireExportedICSFToken != null) {
                    pairedExportedICSFToken = paireExportedICSFToken.clone();
                }
                break;
            }
            if(strings[42].equals(format))
            {
                // encoding holds a CKDS label
                if ((null == encoding) || (0 == encoding.length)) {
                    InvalidKeyException er=new InvalidKeyException(strings[4]);if(debug!=null)debug.exception(Debug.TYPE_PUBLIC,className,strings[52],er);
                    if(debug!=null)debug.exit(Debug.TYPE_PUBLIC,className,strings[52]);                    
                    throw er;
                }

                keyType = strings[42];
                key = null;
                icsfToken = null;

                ckdsLabel = LabelUtils.padLabel(encoding,CharsetConverter.customCharset);                

                pairedExportedICSFToken = null;
                if (paireExportedICSFToken != null) {
                    pairedExportedICSFToken = paireExportedICSFToken.clone();
                }
                break;
            }
            InvalidKeyException er=new InvalidKeyException(strings[39]);if(debug!=null)
            debug.exception(Debug.TYPE_PUBLIC,className,strings[52],er);
            if(debug!=null)debug.exit(Debug.TYPE_PUBLIC,className,strings[52]);            
            throw er;
        } while(false);if(debug!=null)debug.exit(Debug.TYPE_PUBLIC,className,strings[52]);
    }
    
    /**
     * Constructs a new DESedeKey from raw key bytes
     * 
     * @param encoding
     *            the raw bytes of the key
     * @param keyOffset
     *            the offset in encoding where the key starts            
     * @throws InvalidKeyException
     *             <li>if an error occurs when trying to compute parity bits
     *             <li>if the length of the DES key is not 16 or 24 bytes
     */
    DESedeKey(byte[] encoding, int keyOffset)
            throws InvalidKeyException {
        if(debug!=null)debug.entry(Debug.TYPE_PUBLIC,className,strings[21],encoding,keyOffset);
        
        int keySize = 0;
        if (encoding != null) {
            keySize = encoding.length - keyOffset;
            if (keySize >= 24){
                keySize = 24;
            } else if (keySize >= 16 ){
                keySize = 16;
            }
        }

        if ((encoding == null)||((keySize != 16) && (keySize != 24))) {                    
            InvalidKeyException er=new InvalidKeyException(strings[28]);
            if((debug)!=null)debug.exception(Debug.TYPE_PUBLIC,className,strings[52],er);
            if(debug!=null)debug.exit(Debug.TYPE_PUBLIC,className,strings[52]);
                throw er;
        }

        keyType = strings[47];
        icsfToken = null;
        ckdsLabel = null;
        pairedExportedICSFToken = null;

        // convert the raw key bits to a triple length DES key
        key = new byte[24];

        DESKeyGenerator.setOddParity(encoding, keyOffset);
        DESKeyGenerator.setOddParity(encoding, keyOffset + 8);
        if (keySize == 24) {
            DESKeyGenerator.setOddParity(encoding, keyOffset + 16);
            System.arraycopy(encoding, keyOffset, key, 0, keySize);
        } else {
            System.arraycopy(encoding, keyOffset, key, 0, keySize);
            System.arraycopy(key, 0, key, 16, 8);
        }     
        
        
        if(debug!=null)debug.exit(Debug.TYPE_PUBLIC,className,strings[52]);
    }    

    static DESedeKey fromLabel(String label) throws InvalidKeyException {
        return new DESedeKey(strings[46],label.getBytes(CharsetConverter.customCharset));
    }
    
    static DESedeKey fromLabelAndToken(String label, byte[] token) throws InvalidKeyException {
        return new DESedeKey(strings[42],label.getBytes(CharsetConverter.customCharset),token);
    }    
    
    /**
     * Get the encoded form of this symmetric key: a copy of the raw key,
     * of the token or of the label, depending on the key type.
     *
     * @return the encoded key, or null if it cannot be obtained.
     */
    public byte[] getEncoded() 
    {        
        byte[] result = null;
        if (strings[33].equals(keyType))
        {        
            result = key.clone();
        }
        else if (strings[9].equals(keyType))
        {
            try
            {
                result = getToken();
            }
            catch (Exception e)
            {
                result = null;
            }
        }
        else if (strings[42].equals(keyType))
        {
            try
            {
                result = getLabel();
            }
            catch (Exception e)
            {
                result = null;
            }
        }        
        if (debug!=null)
        {
            debug.exit(Debug.TYPE_PUBLIC,className,strings[8],result);
        }
        return result;
    }
        
    /**
     * Get the encoded bytes of the ICSF token for this symmetric key. 
     * 
     * @return the token used by the ICSF service
     * @throws InvalidKeyException
     *             <li>if getToken() is called on a key that does not hold
     *             an ICSF token.
     */
    public byte[] getToken() throws InvalidKeyException {
        if (!strings[1].equals(keyType)) 
        {
            InvalidKeyException er=new InvalidKeyException(strings[14]);
            if(debug!=null)
            {
                debug.exception(Debug.TYPE_PUBLIC,className,strings[50],er);
                debug.exit(Debug.TYPE_PUBLIC,className,strings[10]);
            }
            throw er;
        }
        byte[] result = icsfToken.clone();
        if(debug!=null)debug.exit(Debug.TYPE_PUBLIC,className,strings[10],result);
        return result;
    }

    /**
     * Get the encoded bytes of the CKDS label for this symmetric key.
     * 
     * @return the label used by the CKDS service
     * @throws InvalidKeyException
     *             <li>if getLabel() is called on a key that does not hold
     *             a CKDS label.
     */
    public byte[] getLabel() throws InvalidKeyException {
        if (!strings[42].equals(keyType)){                    
            InvalidKeyException er=new InvalidKeyException(strings[3]);
            if(debug!=null)
            {
                debug.exception(Debug.TYPE_PUBLIC,className,strings[22],er);
                debug.exit(Debug.TYPE_PUBLIC,className,strings[7]);
            }
            throw er;
        }          
        
        byte[] result = ckdsLabel.clone();
               
        if (debug!=null)
        {
            debug.exit(Debug.TYPE_PUBLIC,className,strings[7],result);
        }
        return result;
    }

    public String getLabelString() throws InvalidKeyException {
        if (!strings[42].equals(keyType)) {
            InvalidKeyException ex = new InvalidKeyException(strings[43]);
            if (debug!=null)
            {
                debug.exception(Debug.TYPE_PUBLIC,className,strings[13],ex);
                debug.exit(Debug.TYPE_PUBLIC,className,strings[11]);
            }
            throw ex;
        }
        String result = new String(ckdsLabel,CharsetConverter.customCharset);
        if (debug != null)
        {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[11], result);
        }
        return result;
    }
    
    public byte[] getPairedExternalToken(){
        byte[] result = null;
        if (pairedExportedICSFToken != null)
        {
            result = pairedExportedICSFToken.clone();
        }        
        if (debug != null)
        {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[31], result);
        }        
        return result;
    }
    
    /**
     * Get the algorithm name of this key
     * 
     * @return the algorithm name.
     */
    public String getAlgorithm() 
    {
        if (debug!=null)
        {
            debug.exit(Debug.TYPE_PUBLIC,className,strings[24],strings[0]);
        }
        return strings[40];    
    }
    
    /**
     * Get the format of this symmetric key.
     *
     * @return the format string of this key.
     */
    public String getFormat() 
    {       
        if (debug!=null)
        {
            debug.exit(Debug.TYPE_PUBLIC,className,strings[12],keyType);
        }
        return keyType;
    }
    
    /**
     * Delete the entry for this key name from the CKDS.
     * 
     * @throws  InvalidKeyException if the entry cannot be deleted.
     */
    public void deleteCKDSEntry() throws InvalidKeyException{
        if (debug!=null)
        {
           debug.entry(Debug.TYPE_PUBLIC,className,strings[16]);
        }        

        SymmetricKeyUtils.deleteCKDSEntry(this);
        
        if (debug!=null)
        {
            debug.exit(Debug.TYPE_PUBLIC,className,strings[48]);
        }        
    } 
    
    /**
     * Returns a hash of the encoded form of this key, xored with the
     * hashCode of a fixed string.
     *
     * @return hashCode of the encoding
     */
    public int hashCode()
    {
        if (debug!=null)
        {
            debug.entry(Debug.TYPE_PUBLIC,className,strings[27]);
        }
    
        int hashedval=0;
        
        byte[] v = getEncoded();
        
        for (int x=1; x < v.length; x++)
        {
            hashedval += v[x] * x ;   
        }
         
        hashedval = (hashedval ^ strings[32].hashCode());  
        
        if (debug!=null)
        {
            debug.exit(Debug.TYPE_PUBLIC,className,strings[6],hashedval);
        }        
        return hashedval;
    }    
    
    
    /**
     * Compares this key with another key object. Returns true if the other
     * object is a DESedeKey with an accepted algorithm name, the same
     * format and the same encoding.
     * 
     * @param obj
     * @return
     */
    public boolean equals(Object obj)
    {
        if (debug!=null)
        {
            debug.entry(Debug.TYPE_PUBLIC,className,strings[35],obj);
        }        
        
        if (this == obj)
        {
            if (debug!=null)
            {
                debug.exit(Debug.TYPE_PUBLIC,className,strings[44],true);
            }
            return true;
        }
        
        if (!(obj instanceof DESedeKey))
        {
            if (debug!=null)
            {
                debug.exit(Debug.TYPE_PUBLIC,className,strings[2],false);
            }
            return false;
        }   
        
        DESedeKey keyObj = (DESedeKey)obj;
        
        // Get the algorithm name from the other key object.
        String algName = keyObj.getAlgorithm();
            
        // Is the algorithm one of the accepted names?
        if ( !(algName.equalsIgnoreCase(strings[40])) &&
                 !(algName.equalsIgnoreCase(strings[45])) )            
        {
            if (debug!=null)
            {
                debug.exit(Debug.TYPE_PUBLIC,className,strings[51],false);
            }
            return false;
        }                
            
        // Get the format of the other key object.  Is it the same
        // format as this key object?
        String thatFormat = keyObj.getFormat();
        if ( !(thatFormat.equals(keyType)) )
        {
            if (debug!=null)
            {
                debug.exit(Debug.TYPE_PUBLIC,className,strings[37],false);
            }
            return false;
        }
        
        // now make sure the encodings are the same        
        byte[] thiskeybits = null;
        byte[] thatkeybits = null;
            
        try {
            thiskeybits = this.getEncoded();
        } catch (Exception e) {
            if (debug!=null)
            {
                debug.exception(Debug.TYPE_PUBLIC,className,strings[15],e);
                debug.exit(Debug.TYPE_PUBLIC,className,strings[17],false);
            }
            return false;
        }
            
        try {
            thatkeybits = keyObj.getEncoded();
        } catch (Exception e) {
            if (debug!=null)
            {
                debug.exception(Debug.TYPE_PUBLIC,className,strings[25],e);
                debug.exit(Debug.TYPE_PUBLIC,className,strings[30],false);
            }
            return false;
        }
        
        boolean result = Arrays.equals(thiskeybits, thatkeybits) ;
        
        // Cleanup any key info included in this call:
        Arrays.fill(thiskeybits,((byte)0x00));
        Arrays.fill(thatkeybits, ((byte)0x00));
        
        if (debug!=null)
        {
            debug.exit(Debug.TYPE_PUBLIC,className,strings[18],result);
        }        
        return  result;
    } //End Equals       
      
    
    /**
     * A private method to read the key from the object stream.  This is
     * invoked when instance data is read from the stream during
     * object deserialization.  Once the data is read and inspected for
     * validity, the <code>clone()</code> method is used to deep copy
     * any necessary data from the stream into the object.
     * 
     */    
    private void readObject(ObjectInputStream s) throws IOException,
            ClassNotFoundException {
        if (debug!=null)
        {
            debug.entry(Debug.TYPE_FINE,className,strings[38],s);
        }
               
        s.defaultReadObject();
        
        if (strings[47].equals(keyType))
        {
            //  A raw key read from the stream must not carry a paired
            //  exported token.
            if (pairedExportedICSFToken != null){
                InvalidObjectException e = new InvalidObjectException(strings[34]);
                if (debug!=null)
                {
                    debug.exception(Debug.TYPE_FINE,className,strings[20],e);
                    debug.exit(Debug.TYPE_FINE,className,strings[20]);
                }
                throw e;                
            }
            key = key.clone();
            icsfToken = null;
            ckdsLabel = null;
            pairedExportedICSFToken = null;
                    
        } else if (strings[1].equals(keyType)) {
            // uninterpreted icsfToken of the key object
            key = null;
            icsfToken = icsfToken.clone();
            ckdsLabel = null;
            if (pairedExportedICSFToken != null){
                pairedExportedICSFToken = pairedExportedICSFToken.clone();
            }
                
        } else if (strings[42].equals(keyType)) {            
            // uninterpreted ckdsLabel of the key object
            key = null;
            icsfToken = null;
            
            ckdsLabel = ckdsLabel.clone();
            if (pairedExportedICSFToken != null){
                pairedExportedICSFToken = pairedExportedICSFToken.clone();
            }            
            
        } else {
            //The key object returned from serial object stream is in an 
            //invalid state
            InvalidObjectException e = new InvalidObjectException(strings[23]);

            if (debug!=null)
            {
                debug.exception(Debug.TYPE_FINE,className,strings[20],e);
                debug.exit(Debug.TYPE_FINE,className,strings[20]);
            }
            throw e;
        }


        if (debug!=null)
        {
            debug.exit(Debug.TYPE_FINE,className,strings[20]);
        }
    } //end readObject    
    
    
    /**
     * Invoked to clear the data associated with this object.
     */
    protected void finalize()
    {
        if (debug!=null)
        {
            debug.entry(Debug.TYPE_PUBLIC,className,strings[36]);
        }

        if (key != null) {
            Arrays.fill(key, (byte)0x00);
            key = null;
        } else if (null != icsfToken) {
            Arrays.fill(icsfToken, (byte)0x00);
            icsfToken = null;
        } else if (null != ckdsLabel){
            Arrays.fill(ckdsLabel, (byte)0x00);
            ckdsLabel = null;
        }
        if (pairedExportedICSFToken != null){
            Arrays.fill(pairedExportedICSFToken, (byte)0x00);
            pairedExportedICSFToken = null;
        }         
        
        if (debug!=null)
        {
            debug.exit(Debug.TYPE_PUBLIC,className,strings[49]);
        }
    }

    //---------------------------------------------------------------------
    // Debug messages and exceptions.
    //---------------------------------------------------------------------
    private static Debug debug;
    private static String className;
}
