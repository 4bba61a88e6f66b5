package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class implements a MARS key factory. Keys are built from
 * <code>MarsKeySpec</code> or <code>SecretKeySpec</code> specifications
 * and represented as <code>MarsSecretKey</code>.
 *
 */

public final class MarsSecretKeyFactory extends SecretKeyFactorySpi {
    private static final String[] strings;
    // decode the obfuscated string table
    static {
        String[] decoded = new String[15];
        String[] table = decoded;
        int tableIndex = 0;
        String part = "";
        int state = -1;
        decoding:
        while(true) {
            int current = state;
            String text = part;
            char[] chars = text.toCharArray();
            int length = chars.length;
            char[] buffer = chars;
            for(int pos=0; length > pos; pos++)
            {
                int offset = pos % 5;
                int c = buffer[pos];
                switch(offset) {
                 case 0: // '\0'
                    offset = 43;
                    break;

                 case 1: // '\001'
                    offset = 3;
                    break;

                 case 2: // '\002'
                    offset = 20;
                    break;

                 case 3: // '\003'
                    offset = 19;
                    break;

                 default:
                    offset = 92;
                    break;
                }
                buffer[pos] = (char)(c ^ offset);
            }

            String value = new String(buffer).intern();
            switch(current) {
            case 0: // '\0'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 2;
                part = "";
                state = 1;
                break;
            case 1: // '\001'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 3;
                part = "";
                state = 2;
                break;
            case 2: // '\002'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 4;
                part = "";
                state = 3;
                break;
            case 3: // '\003'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 5;
                part = "";
                state = 4;
                break;
            case 4: // '\004'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 6;
                part = "";
                state = 5;
                break;
            case 5: // '\005'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 7;
                part = "";
                state = 6;
                break;
            case 6: // '\006'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 8;
                part = "";
                state = 7;
                break;
            case 7: // '\007'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 9;
                part = "";
                state = 8;
                break;
            case 8: // '\b'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 10;
                part = "";
                state = 9;
                break;
            case 9: // '\t'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 11;
                part = "";
                state = 10;
                break;
            case 10: // '\n'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 12;
                part = "";
                state = 11;
                break;
            case 11: // '\013'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 13;
                part = "";
                state = 12;
                break;
            case 12: // '\f'
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 14;
                part = "";
                state = 13;
                break;
            case 13: // '\r'
                table[tableIndex] = value;
                strings = decoded;
                break decoding;
            default:
                table[tableIndex] = value;
                table = decoded;
                tableIndex = 1;
                part = "";
                state = 0;
                break;
            }
        }
    }

    /** Constructor */
    public MarsSecretKeyFactory()
    {
    	// refuse to work unless the provider accepts this class
    	if (!IBMJCE.isClassVerified(getClass()))
    		throw new SecurityException(strings[14]);
    }

    /**
     * Generates a MARS secret key from the provided key
     * specification.
     *
     * @param keySpec the specification (<code>MarsKeySpec</code> or
     * <code>SecretKeySpec</code>) of the MARS secret key.
     *
     * @return the secret key.
     *
     * @exception InvalidKeySpecException if the given key specification
     * is inappropriate for this secret-key factory to produce a secret key,
     * or its key material has an unsupported length.
     */
    protected SecretKey engineGenerateSecret(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        try
        {
            if ((keySpec != null))
        {
                if (keySpec instanceof MarsKeySpec) {
                    MarsKeySpec marsKeySpec = (MarsKeySpec) keySpec;
                    return new MarsSecretKey(marsKeySpec.getKey());
                }
            else
                if   (keySpec instanceof SecretKeySpec) {
                    SecretKeySpec sks = (SecretKeySpec) keySpec;
                return new MarsSecretKey(sks.getEncoded());
            }
        }
    throw new
    InvalidKeySpecException(strings[0]);
        }
        catch (InvalidKeyException exc)
        {
            throw new InvalidKeySpecException(exc.getMessage());
        }
}

    /*
     * Returns a specification (key material) of the provided
     * key object in the request format.
     *
     * @param key the key.
     * @param keySpecCls the requested format for the key material.
     *   (<code>MarsKeySpec</code> or <code>SecretKeySpec</code>)
     *
     * @exception InvalidKeySpecException if the key object
     * cannot be converted into the requested format.
     *
     * @return the key material (itself a key object)
     */
    protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpecCls)
          throws InvalidKeySpecException
    {
        try
        {
            if ((key != null) && (key instanceof SecretKey))
            {
                if (key.getAlgorithm().equalsIgnoreCase(strings[6]) &&
                    key.getFormat().equalsIgnoreCase(strings[7]))
                {
                    Class<?> marsKeySpec        = Class.forName(strings[10]);
                    Class<?> secretKeySpec      = Class.forName(strings[12]);

                    // find out which type of spec to return
                    //--> if MarsKeySpec requested, build it
                    if (keySpecCls != null && marsKeySpec.isAssignableFrom(keySpecCls)) {
                        return new MarsKeySpec(key.getEncoded());
                //--> if SecretKeySpec requested, build it
                    }
                    else if (keySpecCls != null && secretKeySpec.isAssignableFrom(keySpecCls)) {
                        return new SecretKeySpec(key.getEncoded(),
                                             strings[9]);
                //--> nothing else supported
                    }
                    else {
                        throw new InvalidKeySpecException(strings[13]);
                    }
            }
        else {
            throw new InvalidKeySpecException(strings[5]);
        }
            }
        else {
            throw new InvalidKeySpecException(strings[5]);
        }
        }
        catch ( InvalidKeyException khe) {
            throw new InvalidKeySpecException(strings[11]);
        }
   catch (ClassNotFoundException ce) {
       throw new InvalidKeySpecException(strings[8] + ce.getMessage());
   }
    }

    /**
     * Translates a secret key object, whose provider may be unknown or
     * potentially untrusted, into a corresponding SecretKey object
     * of this factory.
     * <P>
     * @param key The <code>SecretKey</code> whose provider is
     * unknown or potentially untrusted.
     * @return The translated <code>SecretKey</code> operation.
     * @exception InvalidKeyException if the given key cannot be processed by
     * this secret-key factory.
     */
    protected SecretKey engineTranslateKey(SecretKey key)
        throws InvalidKeyException
        {
        try {
        if (key != null &&
            key.getAlgorithm().equalsIgnoreCase(strings[4]) &&
        key.getFormat().equalsIgnoreCase(strings[1])) {
        // Check if the key is an instance of MarsSecretKey
        if (key instanceof MarsSecretKey)
         {
           return key;
                }
                else
                {
                    // re-build it
                    return new MarsSecretKey(key.getEncoded());
        }
        }
        throw new
        InvalidKeyException(strings[3]);
        }
        catch (InvalidKeyException Exc) {
               throw new
               InvalidKeyException(strings[2]);
        }
        }
}
