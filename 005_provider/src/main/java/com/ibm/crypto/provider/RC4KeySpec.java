package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;

public class RC4KeySpec
implements KeySpec
{
    /**
     * RC4 key
     */
    private byte key[];
    private static final String[] strings;
    static
    {
        String as[] = new String[4];
        String as_[] = as;
        byte b = 0;
        String string_ = "";
        short i_ = -1;
        for (;;)
        {
            char[] cs = string_.toCharArray();
            int i = cs.length;
            char[] cs_ = cs;
            for (int i_1 = 0; i > i_1; i_1++)
            {
                char c = cs_[i_1];
                int i_2;
                switch (i_1 % 5)
                {
                case 0:
                    i_2 = 54;
                    break;
                case 1:
                    i_2 = 18;
                    break;
                case 2:
                    i_2 = 86;
                    break;
                case 3:
                    i_2 = 49;
                    break;
                default:
                    i_2 = 13;
                    break;
                }
                cs_[i_1] = (char) (c ^ i_2);
            }
            String string_2 = (new String(cs)).intern();
            switch (i_)
            {
            default:
                as_[b] = string_2;
                b = (byte) 1;
                string_ = "";
                i_ = (short) 0;
                continue;
            case 0:
                as_[b] = string_2;
                b = (byte) 2;
                string_ = "";
                i_ = (short) 1;
                continue;
            case 1:
                as_[b] = string_2;
                b = (byte) 3;
                string_ = "";
                i_ = (short) 2;
                continue;
            case 2:
                as_[b] = string_2;
                strings = as;
                break;
            }
            break;
        }
    }

    /**
     * Constructor with key value.
     *
     * @param keyValue the buffer with the RC4 key.
     * @exception InvalidKeyException if key is null or zero
     *							length, or if keysize is larger than 256 bytes.
     */

    public RC4KeySpec(byte[] keyValue) throws InvalidKeyException
    {
        this (keyValue, 0);
    }

    /**
     * Constructor with offset size.  The keyValue is the source
     * of an RC4 key and is copied into this object.
     *
     * @param keyValue the buffer with the RC4 key.
     * @param offset  the offset of the key material in the buffer.
     * @exception InvalidKeyException if key is null or zero
     *							length, if the offset is past the end of the buffer,
     *							or if keysize is larger than 256 bytes.
     */

    public RC4KeySpec(byte[] keyValue, int offset)
	    throws InvalidKeyException
    {
	if(keyValue == null) {
	    throw new InvalidKeyException(strings[1]);
	} 

	if(keyValue.length == 0) {
	    throw new InvalidKeyException(strings[2]);
	}
        int keysize = keyValue.length - offset;

	//make sure we have a valid key size
	if(keysize < 0) {
	    throw new InvalidKeyException(strings[3]);
	}
	if(keysize > 256) {
	    throw new InvalidKeyException(strings[0]);
	}

	key = new byte[(keysize)];

	System.arraycopy(keyValue,offset, key, 0,
			 keysize);

    }

    /**
     * Returns a clone of the internal key data.
     *
     * @return RC4 key.
     */
    public byte[] getKey()
    {
    	return key.clone();
    }

   /**
    * Wipe out the memory used to hold the key.
    */
    protected void finalize()
    {
	if (key != null) {
	    java.util.Arrays.fill(key,(byte) 0);
	    key = null;
	}
    }
}
