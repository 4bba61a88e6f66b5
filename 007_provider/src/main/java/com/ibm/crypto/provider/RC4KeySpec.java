package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;
import java.util.Arrays;

/**
 * This class is an implementation of the KeySpec interface
 * In this version only the raw format is implemented for RC4.
 *
 */

public class RC4KeySpec implements KeySpec
{

   private static final String[] strings;
   static
   {
      strings = new String[4];
      int stringsIndex = 0;
      int stringsDecryptionInitializationVector = -1;
      while(true){
        String obj = "";
        char[] obj2 = obj.toCharArray();
		int obj2CharArrayLength = obj2.length;
		char[] C = obj2;
        obj2 = C;
        for (int i = 0;i < (obj2CharArrayLength = obj2CharArrayLength);i++) {
	        int l = 0;
	        switch (i % 5) {
	            case 0:
	                l = 46;
	                break;
	            case 1:
	                l = 49;
	                break;
	            case 2:
	                l = 68;
	                break;
	            case 3:
	                l = 64;
	                break;
	            default:
	                l = 93;
	        }
	        C[i] = (char) (C[i] ^ l);
    	}
    	obj = new String(C).intern();
        switch(stringsDecryptionInitializationVector) { 
           case 1:
             strings[stringsIndex] = obj;   
             stringsIndex = 2;
             obj = "";
             stringsDecryptionInitializationVector = 2;
             continue; 
           case 2: 
             strings[stringsIndex] = obj;   
             stringsIndex = 3;
             obj = "";
             stringsDecryptionInitializationVector = 3;
             continue; 
           case 3: 
             strings[stringsIndex] = obj; 
             break;
             default:
                 strings[stringsIndex] = obj;   
                 stringsIndex = 1;
                 obj = "";
                 stringsDecryptionInitializationVector = 1;
                 continue;
        }
	    break;
 	   } 
    }

    /** The actual key data */
    private byte[] key;

    /**
    * Creates a new <CODE>RC4KeySpec</CODE> object.
    * This uses the specified byte array as the key material, starting at
    * the beginning of the array.
    * At most 256 bytes of key material are allowed.
    *
    * @param key the key data.
    * @exception InvalidKeyException if <CODE>Key</CODE> is not valid.
    */

   public RC4KeySpec(byte[] key) throws InvalidKeyException {
      this(key, 0);
   }

    /**
    * Creates a new <CODE>RC4KeySpec</CODE> object.
    * This uses the specified byte array as the key material, starting at
    * the specified offset <CODE>offset</CODE> within the byte array.
    * At most 256 bytes of key material are allowed.
    *
    * @param key the key data.
    * @param offset The offset to use in key.
    * @exception InvalidKeyException if <CODE>Key</CODE> is not valid.
    */
   public RC4KeySpec(byte[] key, int offset) throws InvalidKeyException 
   {
      if (key == null) {
         throw new InvalidKeyException(strings[1]);
      }
      if (key.length == 0) {
         throw new InvalidKeyException(strings[2]);
      }
      if (key.length - offset < 0) {
          throw new InvalidKeyException(strings[0]);
      }
      if (key.length - offset > 256) {
          throw new InvalidKeyException(strings[3]);
      }
      this.key = new byte[key.length - offset];
      System.arraycopy(key,offset,this.key,0,
       key.length - offset);
   }

   /**
    * Returns the key.
    *
    * @return the key.
    */

   public byte[] getKey() 
   {
      return key.clone();
   }

   /**
    * Cleans the key if array has been allocated.
    */

   protected void finalize()
   {
      if (key != null) {     
         Arrays.fill(key, (byte) 0x00);
         key = null;
      }
   }
}
