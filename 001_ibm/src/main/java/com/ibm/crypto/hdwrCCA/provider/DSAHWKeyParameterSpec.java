/*
 * Holds DSA key parameters: either a key size alone or explicit p, q, g domain parameters,
 * together with a DSAKeyHWAttributes object and an optional label of at most 64 bytes. Each
 * constructor checks its inputs, builds the attributes and sets keySize, either from the argument
 * or from the bit length of p. The getters only read these fields, and the label is handed out as
 * a copy. Tracing goes through a shared static Debug object that may be null, so every trace call
 * is guarded. The static initializer fills the string table that trace names and exception
 * messages come from, then looks up the Debug object with it.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import com.ibm.misc.Debug;

public class DSAHWKeyParameterSpec
    implements AlgorithmParameterSpec
{

    /**
     * Table of 25 strings filled once by the static block; every trace method name, trace text and
     * exception message in the class is picked from it by index.
     */
    private static final String _strs[];
    /**
     * Explicit p, q, g domain parameters; stays null when only a key size was given, so
     * getDSAParamSpec returns null for those instances.
     */
    private DSAParameterSpec dsaParamSpec;
    /**
     * Bit size of the key: the caller's value for the size constructors, otherwise p.bitLength(),
     * which is not range-checked.
     */
    private int keySize;
    /**
     * Optional label of at most 64 bytes, held as a private copy so later changes to the caller's
     * array do not reach it.
     */
    private byte label[];
    private DSAKeyHWAttributes attributes;
    static final long serialVersionUID = 8846210499809506552L;
    /**
     * Shared trace sink looked up in the static block; null means tracing is off, which is why
     * each trace call tests it first.
     */
    private static Debug debug = null;
    private static String className = null;

    public DSAHWKeyParameterSpec(int keySize, byte attribute)
        throws InvalidParameterException, IllegalArgumentException
    {
        attributes = null;
        label = null;
        if(debug != null)
        {
            Object args[] = new Object[2];
            args[0] = new Integer(keySize);
            args[1] = new Byte(attribute);
            debug.entry(Debug.TYPE_PUBLIC, className, _strs[17], args);
        }
        try
        {
            // Accepts 512 to 1024 bits in steps of 64: 768 passes, 700 fails because 700 % 64 is
            // 60, and 1088 fails because it is above 1024.
            if(keySize < 0x200 || keySize > 1024 || keySize % 64 != 0)
            {
                if(debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, _strs[17], _strs[10]);
                throw new InvalidParameterException(_strs[2]);
            }
            // Only attribute value 0 is accepted; any other byte throws IllegalArgumentException
            // before the attributes or key size are set.
            if(attribute != 0)
            {
                if(debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, _strs[17], _strs[7]);
                throw new IllegalArgumentException(_strs[8]);
            }
            // The stored attributes pair the checked attribute, which is 0 at this point, with the
            // fixed second value 3.
            attributes = new DSAKeyHWAttributes(attribute, (byte)3);
            this.keySize = keySize;
            // This form has no domain parameters or label, so getDSAParamSpec and getLabel return
            // null afterwards.
            dsaParamSpec = null;
            label = null;
            if(debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, _strs[17]);
        }
        catch(InvalidParameterException e)
        {
            throw e;
        }
        return;
    }

    public DSAHWKeyParameterSpec(int keySize, byte attribute, byte label[])
        throws InvalidParameterException, IllegalArgumentException
    {
        attributes = null;
        this.label = null;
        if(debug != null)
        {
            Object args[] = new Object[3];
            args[0] = new Integer(keySize);
            args[1] = new Byte(attribute);
            args[2] = label;
            debug.entry(Debug.TYPE_PUBLIC, className, _strs[17], args);
        }
        try
        {
            if(keySize < 0x200 || keySize > 1024 || keySize % 64 != 0)
            {
                if(debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, _strs[17], _strs[20]);
                throw new InvalidParameterException(_strs[23]);
            }
            if(attribute != 0)
            {
                if(debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, _strs[17], _strs[11]);
                throw new IllegalArgumentException(_strs[8]);
            }
            // A null label is allowed; a non-null one may hold at most 64 bytes, so 64 passes and
            // 65 throws.
            if(label != null && label.length > 64)
            {
                if(debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, _strs[17], _strs[19]);
                throw new IllegalArgumentException(_strs[18]);
            }
            attributes = new DSAKeyHWAttributes(attribute, (byte)3);
            this.keySize = keySize;
            // Clone so the spec keeps its own copy of the label.
            this.label = label == null ? null : label.clone();
            dsaParamSpec = null;
            if(debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, _strs[17]);
        }
        catch(InvalidParameterException e)
        {
            throw e;
        }
        return;
    }

    public DSAHWKeyParameterSpec(int keySize, String label)
        throws InvalidParameterException, IllegalArgumentException
    {
        // Encodes the label with the custom charset and delegates with attribute 0; the 64-byte
        // limit applies to the encoded bytes rather than the character count, and a null String
        // throws NullPointerException from getBytes before delegation.
        this(keySize, (byte)0, label.getBytes(CharsetConverter.customCharset));
    }

    public DSAHWKeyParameterSpec(BigInteger p, BigInteger q, BigInteger g, byte attribute)
        throws IllegalArgumentException
    {
        attributes = null;
        label = null;
        if(debug != null)
        {
            Object args[] = new Object[4];
            args[0] = p;
            args[1] = q;
            args[2] = g;
            args[3] = new Byte(attribute);
            debug.entry(Debug.TYPE_PUBLIC, className, _strs[17], args);
        }
        try
        {
            if(attribute != 0)
            {
                if(debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, _strs[17], _strs[8]);
                throw new IllegalArgumentException(_strs[8]);
            }
            attributes = new DSAKeyHWAttributes(attribute, (byte)3);
            dsaParamSpec = new DSAParameterSpec(p, q, g);
            // Key size comes from p's bit length, so a 1024-bit prime p gives 1024; unlike the
            // size constructors, no 512 to 1024 or multiple-of-64 check is made here.
            keySize = p.bitLength();
            label = null;
            if(debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, _strs[17]);
        }
        catch(IllegalArgumentException e)
        {
            throw e;
        }
        return;
    }

    public DSAHWKeyParameterSpec(BigInteger p, BigInteger q, BigInteger g, byte attribute, byte label[])
        throws IllegalArgumentException
    {
        attributes = null;
        this.label = null;
        if(debug != null)
        {
            Object args[] = new Object[5];
            args[0] = p;
            args[1] = q;
            args[2] = g;
            args[3] = new Byte(attribute);
            args[4] = label;
            debug.entry(Debug.TYPE_PUBLIC, className, _strs[17], args);
        }
        try
        {
            if(attribute != 0)
            {
                if(debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, _strs[17], _strs[7]);
                throw new IllegalArgumentException(_strs[8]);
            }
            if(label != null && label.length > 64)
            {
                if(debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, _strs[17], _strs[19]);
                throw new IllegalArgumentException(_strs[18]);
            }
            attributes = new DSAKeyHWAttributes(attribute, (byte)3);
            dsaParamSpec = new DSAParameterSpec(p, q, g);
            keySize = p.bitLength();
            this.label = label == null ? null : label.clone();
            if(debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, _strs[17]);
        }
        catch(IllegalArgumentException e)
        {
            throw e;
        }
        return;
    }

    public DSAHWKeyParameterSpec(BigInteger p, BigInteger q, BigInteger g, String label)
        throws IllegalArgumentException
    {
        // Same encoding and null-String behaviour as the size-based String constructor, with
        // attribute 0.
        this(p, q, g, (byte)0, label.getBytes(CharsetConverter.customCharset));
    }

    public DSAHWKeyParameterSpec(BigInteger p, BigInteger q, BigInteger g)
        throws IllegalArgumentException
    {
        attributes = null;
        label = null;
        if(debug != null)
        {
            Object args[] = new Object[3];
            args[0] = p;
            args[1] = q;
            args[2] = g;
            debug.entry(Debug.TYPE_PUBLIC, className, _strs[17], args);
        }
        try
        {
            // With no attribute argument, the attributes come from the named KeyHWAttributeValues
            // constants PKDS and SIGNATURE instead of the literal pair used by the other
            // constructors.
            attributes = new DSAKeyHWAttributes(KeyHWAttributeValues.PKDS, KeyHWAttributeValues.SIGNATURE);
            dsaParamSpec = new DSAParameterSpec(p, q, g);
            keySize = p.bitLength();
            label = null;
            if(debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, _strs[17]);
        }
        catch(IllegalArgumentException e)
        {
            throw e;
        }
        return;
    }

    public DSAHWKeyParameterSpec(BigInteger p, BigInteger q, BigInteger g, byte label[])
        throws IllegalArgumentException
    {
        attributes = null;
        this.label = null;
        if(debug != null)
        {
            Object args[] = new Object[4];
            args[0] = p;
            args[1] = q;
            args[2] = g;
            args[3] = label;
            debug.entry(Debug.TYPE_PUBLIC, className, _strs[17], args);
        }
        // The label length is checked before the try block here, with the same 64-byte limit as
        // the other label constructors.
        if(label != null && label.length > 64)
        {
            if(debug != null)
                debug.text(Debug.TYPE_PUBLIC, className, _strs[17], _strs[19]);
            throw new IllegalArgumentException(_strs[18]);
        }
        try
        {
            attributes = new DSAKeyHWAttributes(KeyHWAttributeValues.PKDS, KeyHWAttributeValues.SIGNATURE);
            dsaParamSpec = new DSAParameterSpec(p, q, g);
            keySize = p.bitLength();
            this.label = label == null ? null : label.clone();
            if(debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, _strs[17]);
        }
        catch(IllegalArgumentException e)
        {
            throw e;
        }
        return;
    }

    public DSAHWKeyParameterSpec(DSAParameterSpec paramSpec, byte attribute, byte label[])
        throws IllegalArgumentException
    {
        attributes = null;
        this.label = null;
        if(debug != null)
        {
            Object args[] = new Object[3];
            args[0] = paramSpec;
            args[1] = new Byte(attribute);
            args[2] = label;
            debug.entry(Debug.TYPE_PUBLIC, className, _strs[12], args);
        }
        try
        {
            if(attribute != 0)
            {
                if(debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, _strs[17], _strs[5]);
                throw new IllegalArgumentException(_strs[8]);
            }
            if(label != null && label.length > 64)
            {
                if(debug != null)
                    debug.text(Debug.TYPE_PUBLIC, className, _strs[17], _strs[14]);
                throw new IllegalArgumentException(_strs[24]);
            }
            attributes = new DSAKeyHWAttributes(attribute, (byte)3);
            // The caller's DSAParameterSpec object is stored as given while the label is cloned; a
            // null paramSpec fails with NullPointerException at getP().
            dsaParamSpec = paramSpec;
            keySize = paramSpec.getP().bitLength();
            this.label = label == null ? null : label.clone();
            if(debug != null)
                debug.exit(Debug.TYPE_PUBLIC, className, _strs[17]);
        }
        catch(IllegalArgumentException e)
        {
            throw e;
        }
        return;
    }

    public DSAHWKeyParameterSpec(DSAParameterSpec paramSpec, String label)
        throws IllegalArgumentException
    {
        // Same encoding and null-String behaviour as the other String-label constructors, with
        // attribute 0.
        this(paramSpec, (byte)0, label.getBytes(CharsetConverter.customCharset));
    }

    public DSAKeyHWAttributes getAttributes()
    {
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, _strs[4]);
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, _strs[15], attributes);
        // Returns the stored attributes object itself rather than a copy.
        return attributes;
    }

    public byte[] getLabel()
    {
        // A fresh clone is made on each call, or null is returned when no label was set, so
        // callers cannot alter the stored bytes.
        byte copy[] = null;
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, _strs[0]);
        if(label != null)
            copy = label.clone();
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, _strs[3], copy);
        return copy;
    }

    public String getLabelString()
    {
        String labelString = null;
        // Decodes the stored bytes with the same custom charset the String constructors use for
        // encoding; the result is null when there is no label.
        if(label != null)
            labelString = new String(label, CharsetConverter.customCharset);
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, _strs[21], labelString);
        return labelString;
    }

    public int getKeySize()
    {
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, _strs[1]);
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, _strs[22], keySize);
        return keySize;
    }

    public DSAParameterSpec getDSAParamSpec()
    {
        if(debug != null)
            debug.entry(Debug.TYPE_PUBLIC, className, _strs[16]);
        if(debug != null)
            debug.exit(Debug.TYPE_PUBLIC, className, _strs[9], dsaParamSpec);
        // Null for the key-size constructors, otherwise the spec built from p, q, g or passed in
        // by the caller.
        return dsaParamSpec;
    }

    // XORs every char with the source key and a seven-step key cycle
    private static String decode(String segment, int key)
    {
        char chars[] = segment.toCharArray();
        int j = 0;
        do
        {
            int mask;
            // The mask cycles with period 7 over the char index: index 8 uses mask 42 because 8 %
            // 7 is 1, and index 6 falls to the default 56.
            switch(j % 7)
            {
            case 0:
                mask = 63;
                break;
            case 1:
                mask = 42;
                break;
            case 2:
                mask = 115;
                break;
            case 3:
                mask = 80;
                break;
            case 4:
                mask = 95;
                break;
            case 5:
                mask = 93;
                break;
            default:
                mask = 56;
                break;
            }
            chars[j] = (char)(chars[j] ^ (key ^ mask));
            j++;
        } while(j < chars.length);
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    static 
    {
        // Sized for the 25 entries the class indexes, 0 through 24.
        String strings[] = new String[25];
        int count = 0;
        // Two packed sources; after the first segment each one is preceded by a char holding its length
        String source = "";
        int sourceLength = source.length();
        // The first segment of the first source has a fixed length of 8, since no length char
        // precedes it.
        int segmentLength = 8;
        int pos = -1;
        int key = 96;
        boolean lastSource = false;
        while(true)
        {
            // Pre-incrementing skips the length char read on the previous pass; starting from -1
            // makes the first segment begin at index 0.
            pos++;
            if (source.isEmpty()) break;
            strings[count++] = decode(source.substring(pos, pos + segmentLength), key);
            pos += segmentLength;
            if(pos < sourceLength)
            {
                // The char right after a segment gives the next segment's length, read as its
                // numeric value.
                segmentLength = source.charAt(pos);
                continue;
            }
            // When the first source is used up, the loop switches once to the second source with
            // key 111 and a first segment length of 64; when the second is used up, it stops.
            if(lastSource)
                break;
            lastSource = true;
            source = "";
            sourceLength = source.length();
            segmentLength = 64;
            pos = -1;
            key = 111;
        }
        // The table is published before the Debug lookup and className assignment, because both
        // read entries from it.
        _strs = strings;
        debug = Debug.getInstance(_strs[13]);
        className = _strs[6];
    }
}
