/*
 * Holds a DSA private key whose secret part stays on a CCA crypto card and is reached only through
 * a byte key token, with the DSA parameters p, q and g kept in the algorithm identifier. A key is
 * built either from a token plus parameters, where a key type of 2 has its token imported through
 * KeyPairUtils first, or from a PKCS #8 encoding whose key field is a DER sequence holding one
 * octet string. The accessors return the token, key type and parameters, and getX always throws.
 * destroy zeroes both token arrays and sets a flag, after which every accessor that checks the
 * flag throws IllegalStateException.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.Security;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.security.auth.DestroyFailedException;
import com.ibm.misc.Debug;

/**
 * Specifies a DSA private hardware key.
 *
 * <P>
 * This class holds a keytoken for the CCA Crypto Card key store.
 */
public final class DSAPrivateHWKey extends PrivateKeyInfo implements Serializable
{

    static final long serialVersionUID = -8860382468882882467L;

    /**
     * Token used for every card operation: the imported internal token when the key type is 2,
     * otherwise a clone of the caller's token; set to null by destroy.
     */
    private byte[] keyToken  = null;
    /**
     * Clone of the caller's token, kept only when the key type is 2 and null otherwise; destroy
     * zeroes it as well.
     */
    private byte[] externalKeyToken = null;
    /**
     * Set only at the end of destroy and never cleared, so a destroyed object stays unusable.
     */
    private boolean hasBeenDestroyed = false;
    /**
     * Holds only the key type and usage, copied from the caller's attributes or set to the default
     * values when the key is built from an encoding.
     */
    private DSAKeyHWAttributes attribs = null;
    
    /**
     * May be null, and every logging call below tests for that first.
     */
    private static Debug debug;
    private static String className;
    /**
     * Message and method-name strings indexed by position; the table is filled once in the static
     * initializer and never changed afterwards.
     */
    private static final String[] stringTable;

    /**
     * The second unpack call starts at the index returned by the first, so both calls fill one
     * table with no gap between them.
     */
    static
    {
        String[] table = new String[39];
        int count = unpackStrings("", '\u0018', 80, table, 0);
        unpackStrings("", '(', 77, table, count);
        stringTable = table;
        debug = Debug.getInstance(stringTable[24]);
        className = stringTable[10];
    }

    /**
     * Unpacks length-prefixed, XOR-masked strings into the table and
     * returns the next free index.
     */
    private static int unpackStrings(String packed, char firstLength, int key,
                                     String[] table, int index)
    {
        // The packed text is a series of segments: the first length comes from the caller, and
        // each later segment is preceded by one char holding its length. For example, with a first
        // length of 3, chars 0 to 2 form the first string, char 3 holds the next length L, and the
        // next string spans chars 4 to 3 + L.
        int pos = 0;
        int length = firstLength;
        while (true)
        {
            // An empty packed string adds no entries and returns the starting index unchanged.
            if (packed.isEmpty()) return index;
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int i = 0;
            // The do-while reads chars[0] before it checks the length, so every segment must be at
            // least one char long.
            do
            {
                int mask;
                // The mask cycles through seven positions, and position 6 falls to the default,
                // which uses the same value as position 1.
                switch (i % 7)
                {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 11;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    case 4:
                        mask = 80;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                // Each char is XORed with the key combined with its position's mask; for example,
                // with key 80 at position 0 the char is XORed with 80 ^ 30 = 78.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Interning lets equal entries share one String instance.
            table[index++] = new String(chars).intern();

            // each following segment is preceded by its length
            int next = pos + length;
            // Stops when the current segment ends exactly at the end of the packed text, with no
            // length char following it.
            if (next >= packed.length())
                return index;
            length = packed.charAt(next);
            pos = next + 1;
        }
    }
    
    /**
     * Construct a key from its components.
     */
    public DSAPrivateHWKey(byte[] keyToken, BigInteger p, BigInteger q, BigInteger g, 
    		               DSAKeyHWAttributes newAttribs) throws InvalidKeyException
    {
        byte [] internalToken = null;
        
        // Key type 2 marks a token that must be imported before use: the caller's token is kept in
        // externalKeyToken, and the imported result becomes the working token.
        if(newAttribs.getKeyType() == 2)
        {
        	KeyPairUtils util = new KeyPairUtils();
        	externalKeyToken = keyToken.clone();
        	internalToken = util.importExternalToken(keyToken, KeyPairUtils.KeyPairAlgorithm.DSA);
        	this.keyToken = internalToken;
        }
        else
        	this.keyToken = keyToken.clone() ;
        
        // Builds a new attributes object from the caller's type and usage instead of keeping a
        // reference to the caller's object.
        this.attribs = new DSAKeyHWAttributes(newAttribs.getKeyType(),
                                              newAttribs.getKeyUsage());
        // Storing p, q and g in the algorithm identifier is what lets getParams return them later.
        this.algid = new com.ibm.security.x509.AlgIdDSA(p,q,g);

        try
        {
            // Writes the key field in the layout parseKeyBits reads back: a DER sequence
            // containing a single octet string with the token bytes passed in.
            DerValue[] val = new DerValue[1];      // PKCS-8
            val[0] = new DerValue((byte) DerValue.tag_OctetString, keyToken);
            DerOutputStream temp = new DerOutputStream();
            temp.putSequence(val);
            this.key = temp.toByteArray();
            // encode builds the full PKCS #8 form from algid and key, so both fields must be set
            // before this call.
            encode(); 
        }
        catch (IOException e)
        {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                stringTable[27],
                                e);
            // A DER writing failure is reported as InvalidKeyException, with the I/O message added
            // after a fixed prefix.
            throw new InvalidKeyException
                (stringTable[0] + e.getMessage());
        }
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC,
                       className,
                       stringTable[18]);
    }

    /**
     * Construct a private hardware DSA key from its DER encoding
     * (PKCS #8).
     */
    public DSAPrivateHWKey(byte[] encoded) throws InvalidKeyException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                        stringTable[18],     
                        encoded);
        try {
            // Decoding fills algid and key from the PKCS #8 data; any IOException it raises is
            // rethrown below as InvalidKeyException.
            this.decode(encoded);
            // the encoding holds only the token: the attributes a DSA hardware key has by default
            this.attribs = new DSAKeyHWAttributes(KeyHWAttributeValues.PKDS, KeyHWAttributeValues.SIGNATURE);
        } catch (IOException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                stringTable[18], 
                                e);
            }
            // decoding error
            throw new InvalidKeyException(e.getMessage());

        }
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC,
                       className,
                       stringTable[18]);   
        }
    }
    
    /**
     * Returns the DSA parameters associated with this key.
     */
    public DSAParams
    getParams() 
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                        stringTable[33]);
        // A destroyed key throws here instead of returning parameters.
        if(true == isDestroyed())
        {
            IllegalStateException e = new IllegalStateException(stringTable[6]);
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                stringTable[35],
                                e);
            throw e;
        }
        try {
            // When the identifier was built from p, q and g it is already a DSAParams and is
            // returned as is, with no conversion.
            if (this.algid instanceof DSAParams) {
                if (debug != null)
                    debug.exit(Debug.TYPE_PUBLIC,
                               className,
                               stringTable[19],
                               (DSAParams)this.algid);
                return (DSAParams)this.algid;
            } else {
                AlgorithmParameters algParams;
                // Otherwise the parameters are rebuilt through the standard AlgorithmParameters
                // route; an identifier with no parameters gives null.
                algParams = this.algid.getAlgParameters();
                if (algParams == null) {
                	if (debug != null)
                        debug.exit(Debug.TYPE_PUBLIC,
                                   className,
                                   stringTable[35],
                                   (DSAParams)null);
                    return null;
                }
                // DSAParameterSpec implements DSAParams, so the converted spec can be returned
                // directly.
                DSAParameterSpec spec =
                algParams.getParameterSpec(DSAParameterSpec.class);
                if (debug != null)
                    debug.exit(Debug.TYPE_PUBLIC,
                               className,
                               stringTable[35],
                               spec);
                return spec;
            }
        } catch (InvalidParameterSpecException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                stringTable[35],
                                e);
                debug.exit(Debug.TYPE_PUBLIC,
                           className,
                           stringTable[35],
                           (DSAParameterSpec)null);
            }
            // A failed conversion also gives null, so callers cannot tell it apart from a key that
            // has no parameters.
            return null;
        }
    }

    /**
     * The private value X is not available from a hardware key.
     * @exception UnsupportedOperationException always
     */

    public BigInteger 
    getX() throws UnsupportedOperationException
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                        stringTable[3]);
            debug.text(Debug.TYPE_PUBLIC,
                       className,
                       stringTable[22],
                       stringTable[34]);
        }
        // The private value exists only inside the card, so this method has no value it could
        // return.
        throw new UnsupportedOperationException
            ( stringTable[30] );
    }

    /**
     * Returns the CCA key token of this key as its encoded form.
     */
    @Override
    public byte[] getEncoded()
    {
       if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                        stringTable[36]);
       // Checked before getToken is called, so a destroyed key fails here with its own message.
       if(true == isDestroyed())
       {
           IllegalStateException e = new IllegalStateException(stringTable[28]);
           if (debug != null)
               debug.exception(Debug.TYPE_PUBLIC,
                               className,
                               stringTable[11],
                               e);
           throw e;
       }

	   // Skip conversion to the PKCS#8 format.  Just call getToken to figure out which key to return
	   byte[] encoding = getToken();
	   if (debug != null)
           debug.exit(Debug.TYPE_PUBLIC,
              	      className,
                      stringTable[11],
                      encoding);
       return encoding;
    }

    /**
     * Returns the CCA key token associated with this key
     */
    public byte[] getToken() {
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                        stringTable[29]);
        // Every public accessor starts with this same check; after destroy the token field is null
        // and must not be returned.
        if(true == isDestroyed())
        {
            IllegalStateException e = new IllegalStateException(stringTable[6]);
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                stringTable[21],
                                e);
            throw e;
        }
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC,
                       className,
                       stringTable[21],
                       keyToken);
        return keyToken;
     }

     /**
      * Returns the CCA key type associated with this key
      */
     public byte getType() {
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                        stringTable[17]);
        if(true == isDestroyed())
        {
            IllegalStateException e = new IllegalStateException(stringTable[6]);
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                stringTable[23],
                                e);
            throw e;
        }
        if(debug != null)
           debug.exit(Debug.TYPE_PUBLIC,
                      className,
                      stringTable[23],
                      attribs.getKeyType());
        // The type comes from the stored attributes and was fixed at construction.
        return attribs.getKeyType();
    }
    
    /**
     * Parses the key bits into the key token.
     * @exception IOException on parsing errors.
     */
    protected void
        parseKeyBits()
        throws IOException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                       stringTable[38]);
        // This check sits outside the try block, so a destroyed key raises IllegalStateException
        // rather than an IOException.
        if(true == isDestroyed())
        {
            IllegalStateException e = new IllegalStateException(stringTable[6]);
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                stringTable[9],
                                e);
            throw e;
        }
        
        try
        {
            DerValue val = new DerValue(this.key);
            // Reads the single octet string inside the DER sequence held in this.key, the layout
            // the first constructor writes.
            keyToken = val.getData().getOctetString();
            // Any bytes left after the octet string count as trailing data and are rejected.
            if (val.getData().available() != 0)
            {
                if (debug != null)
                    debug.text(Debug.TYPE_PUBLIC,
                               className,
                               stringTable[9],
                               stringTable[4]);
                throw new IOException
                    ( stringTable[25] );
            }
        } catch (Exception ex) {
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                stringTable[2],
                                ex);
            // Every failure, including the trailing-data case above, is rethrown as an IOException
            // that carries only the original message.
            throw new IOException
                ( ex.getMessage() );
        }
        
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC,
                       className,
                       stringTable[9]);
    }
    
    /**
     * Deletes a keytoken from key store. This keytoken is stored
     * by the hardware crypto card.
     *
     * @exception InvalidKeyException if the key type is not 0.
     * Only tokens of key type 0 are deleted.
     */
    public void deletePKDSEntry() throws InvalidKeyException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                        stringTable[14]);
        if(true == isDestroyed())
        {
            IllegalStateException e = new IllegalStateException(stringTable[6]);
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                stringTable[13],
                                e);
            throw e;
        }

        // only key type 0 can be deleted
        if (getType() != 0) 
        {
            // Keys of any type other than 0 are refused before the token is looked at, and nothing
            // is sent to the card.
            InvalidKeyException e = new InvalidKeyException(stringTable[12]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                stringTable[13],
                                e);
                debug.exit(Debug.TYPE_PUBLIC,
                           className,
                           stringTable[13]);   
            }
            throw e;
        }
        
        // Uses the working token, which for type 0 is the caller's cloned token, since only type 2
        // tokens are imported.
        byte [] keyToken = getToken();
        
        // check token length for validity
        if(keyToken.length <= 64)
            KeyPairUtils.deletePKDSEntry(keyToken);
       	else
        {
            // A token longer than 64 bytes is refused with an unchecked exception instead of being
            // passed to KeyPairUtils.deletePKDSEntry.
            RuntimeException e = new RuntimeException(stringTable[37]);
            
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                        className,
                        stringTable[13],
                        e);
                debug.exit(Debug.TYPE_PUBLIC,
                           className,
                           stringTable[13]);   
            }
            throw e;
        }
        
        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC,
                    className,
                    stringTable[13]);   
        }
        
    }
    
    /**
     * Returns a Base64 encoded version of this key token.
     */
    @Override
    public String
        toString()
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                        stringTable[7]);
        if(true == isDestroyed())
        {
            IllegalStateException e = new IllegalStateException(stringTable[6]);
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC,
                                className,
                                stringTable[1],
                                e);
            throw e;
        }
        // The encoded token forms the body of the returned text, and a newline is added at its
        // end.
        Base64Encoder b64Enc = new Base64Encoder();
        String encodedToken =  b64Enc.encodeBuffer(keyToken);

        // The prefix depends on whether either of two named security providers is registered at
        // the time of the call; if neither is, the second prefix is used.
        if (Security.getProvider(stringTable[15]) != null || 
            Security.getProvider(stringTable[8]) != null)
        {
            if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, stringTable[1]);
            return stringTable[32] + encodedToken + '\n';
        }
                    
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, className, stringTable[1]);
        return stringTable[20] + encodedToken + '\n';
        
    }
   
    /**
     * Destroys the key material for this DSAPrivateHWKey object.
     */
    @Override
    public void
        destroy() throws DestroyFailedException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC,
                        className,
                        stringTable[31]);

        // Zeroes each byte before dropping the reference, so the token bytes do not stay readable
        // in this array after destroy.
        if(null != keyToken)
        {
            for(int i=0; i < keyToken.length; i++)
                keyToken[i] = '\0';
            
            keyToken = null;

            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC,
                        className,
                        stringTable[5],
                        stringTable[26]);
        }

        // Handled the same way as the working token; this array is non-null only for keys of type
        // 2.
        if(null != externalKeyToken)
        {
            for(int i=0; i < externalKeyToken.length; i++)
            	externalKeyToken[i] = '\0';
        
            externalKeyToken = null;
            
            if (debug != null)
                debug.text(Debug.TYPE_PUBLIC,
                        className,
                        stringTable[5],
                        stringTable[16]);
        }

        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC,
                    className,
                    stringTable[5]);
        
        // The flag is set even when both arrays were already null, and calling destroy a second
        // time skips both loops without throwing.
        hasBeenDestroyed=true;
    }

    /**
     * Determines if the key material for this DSAPrivateHWKey object has been destroyed.
     */
    @Override
    public boolean
        isDestroyed()
    {
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC,
                       className,
                       stringTable[5],
                      "" + hasBeenDestroyed); 
        // Only reads the flag; the debug call before it is the only other work this method does.
        return hasBeenDestroyed;
    }
}
