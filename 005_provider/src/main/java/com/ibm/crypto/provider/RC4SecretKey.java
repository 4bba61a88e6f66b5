package com.ibm.crypto.provider;

import java.security.InvalidKeyException;

import javax.crypto.SecretKey;

final class RC4SecretKey
implements SecretKey
{
    private static final String[] strings;
    static final long serialVersionUID = -5823718662294584643L;

    /**
     * RC4 key.
     *
     * @serial
     */
    private byte key[];
    static
    {
	String as[] = new String[5];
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
		    i_2 = 84;
		    break;
		case 1:
		    i_2 = 64;
		    break;
		case 2:
		    i_2 = 54;
		    break;
		case 3:
		    i_2 = 13;
		    break;
		default:
		    i_2 = 78;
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
		b = (byte) 4;
		string_ = "";
		i_ = (short) 3;
		continue;
	    case 3:
		as_[b] = string_2;
		strings = as;
		break;
	    }
	    break;
	}
    }

    /**
     * Constructor with offset size.  The keyValue is the source
     * of an RC4 key and is copied into this object. 
     *
     * @param keyValue the buffer with the RC4 key.
     * @param keysize  the offset of the key material in the buffer.
     * @exception InvalidKeyException if key is null, if no key
     *							material remains after the offset, or if keysize
     *							is larger than 256 bytes.
     */

    public RC4SecretKey(byte[] keyValue, int keysize) 
	    throws InvalidKeyException
    {
	//make sure we have a valid key size
	if(keyValue == null) {
	    throw new InvalidKeyException(strings[3]);
	}
	if(keyValue.length - keysize < 1) {
	    throw new InvalidKeyException(strings[3]);
	}
	if(keyValue.length - keysize > 256) {
	    throw new InvalidKeyException(strings[2]);
	}

	key = new byte[(keyValue.length-keysize)];

	System.arraycopy(keyValue, keysize, key, 0,
			 keyValue.length-keysize);

    }

    /**
     * Constructor with a key value.  The keyValue is used in place as the
     * new secret key.  The caller must not alter or clear the keyValue
     * array once passed into this constructor.
     *
     * @param keyValue key value.
     */
    public RC4SecretKey(byte[] keyValue) 
	    throws InvalidKeyException
    {
	if(keyValue == null) {
	    throw new InvalidKeyException(strings[1]);
	}
	key = keyValue;
    }

    /**
     * Returns the algorithm.
     *
     * @return the algorithm name.
     */
    public String getAlgorithm()
    {
	return new String(strings[0]);
    }

    /**
     * Returns the format of the key.
     *
     * @return the key format.
     */
    public String getFormat()
    {
	return new String(strings[4]);
    }

    /**
     * Returns the binary key.  The returned array is a copy of the internal
     * key data.
     *
     * @return RC4 key.
     */
    synchronized public byte[] getEncoded()
    {
    	return key.clone();
    }

   /**
    * Wipe out the memory used to hold the key.
    */
    protected void finalize() throws Throwable
    {
        try {
            synchronized(this) {
                if (key != null) {
                    java.util.Arrays.fill(key, (byte) 0);
                    key = null;
                }
            }
        } finally {
            super.finalize();
        }
    }
}
