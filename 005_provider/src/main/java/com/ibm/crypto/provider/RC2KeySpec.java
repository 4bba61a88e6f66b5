package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;
import java.util.Arrays;

/**
 * This class is the key specification for a RC2 key.
 */

public class RC2KeySpec implements KeySpec {

   private byte key[];

   private static final String[] strings;

    /**
     * Construct an RC2 key from all bytes of the byte buffer bup.
     * @exception InvalidKeyException if the byte[] key is not valid.
     */
    public RC2KeySpec(byte[] bup) throws InvalidKeyException {
      this(bup,0);
    }

    /**
     * Construct an RC2 key from the bytes of the byte buffer bup
     * starting at offset n.
     * @exception InvalidKeyException if the byte[] key is not valid
     */
    public RC2KeySpec(byte[] bup, int n) throws InvalidKeyException {
      if (bup == null)
         throw new InvalidKeyException(strings[1]);
      if (bup.length == 0)
         throw new InvalidKeyException(strings[0]);

      if (bup.length-n < 0)
         throw new InvalidKeyException(strings[2]);

      key = new byte[bup.length-n]; 
      System.arraycopy(bup,n,key,0,bup.length-n);

    }

    /**
     *  @return the bytes for this key.
     */
    public byte [] getKey() 
    {
      return key.clone();
    }

    protected void finalize() {
      if (key != null) {
         Arrays.fill(key, (byte)0);
         key = null;
      }
    }

    static {
	strings = new String[3];
	String[] encoded = { "", "", "" };
	for (int k = 0; k < encoded.length; k++) {
	    char[] ac = encoded[k].toCharArray();
	    for (int j = 0; j < ac.length; j++) {
		char c1;
		switch (j % 5) {
		case 0:
		    c1 = '\013';
		    break;

		case 1:
		    c1 = '\\';
		    break;

		case 2:
		    c1 = '\005';
		    break;

		case 3:
		    c1 = '\025';
		    break;

		default:
		    c1 = 'o';
		    break;
		}
		ac[j] = (char)(ac[j] ^ c1);
	    }
	    strings[k] = (new String(ac)).intern();
	}
    }
}
