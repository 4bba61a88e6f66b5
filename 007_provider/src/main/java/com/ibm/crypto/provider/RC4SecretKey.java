package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.util.Arrays;

import javax.crypto.SecretKey;

/**
 * This class provides the specification of a secret key for RC4.
 *
 */

final class RC4SecretKey implements SecretKey
{

   private static final String[] strings;
   static
   {
      strings = new String[5];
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
	                l = 33;
	                break;
	            case 1:
	                l = 104;
	                break;
	            case 2:
	                l = 92;
	                break;
	            case 3:
	                l = 27;
	                break;
	            default:
	                l = 26;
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
             stringsIndex = 4;
             obj = "";
             stringsDecryptionInitializationVector = 4;
             continue; 
           case 4: 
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

   /** Compiler Serial ID */
   static final long serialVersionUID = -5823718662294584643L;
   
   /** The actual key data */
   private byte[] key;
      
   /**
    * Creates a new <CODE>RC4SecretKey </CODE> object.
    * This copies the key material starting at <CODE>offset</CODE>;
    * between 1 and 256 bytes of key material are allowed.
    *
    * @param key The Key data.
    * @param offset The offset to use in key.
    * @exception InvalidKeyException If the key is null, empty or too long.
    */

   public RC4SecretKey(byte[] key, int offset) throws InvalidKeyException {
      if (key == null || (key.length - offset < 1))
         throw new InvalidKeyException(strings[3]);
      if (key.length - offset > 256)        
         throw new InvalidKeyException(strings[2]);     
      int len = key.length - offset;
      this.key = new byte[len];

      System.arraycopy(key,offset,this.key,0, len);
   }      

   /**
    * Creates a new <CODE>RC4SecretKey </CODE> object.
    * This uses the specified byte array as the key material, using 
    * every bit in array[]
    *
    * @param key The Key data.
    * @exception InvalidKeyException If the key parameter is null.
    */

   public RC4SecretKey(byte[] key) throws InvalidKeyException {
      if (key == null)
         throw new InvalidKeyException(strings[1]);
      this.key = key;      
   }

   /**
    * Gets the algorithm associated with this key.
    *
    * @return The algorithm name
    */	

   public String getAlgorithm() 
   {
       return new String(strings[0]);
   }

   /**
    * Gets the encoding format of this key.
    *
    * @return The format name
    */

   public String getFormat() 
   {
       return new String(strings[4]);
   }

   /**
    * Gets the key data.
    *
    * @return The key data
    */

   public synchronized byte[] getEncoded() 
   {
      return key.clone();
   }

   /**
    * Cleans the key if array has been allocated.
    */

   protected void finalize()
      throws Throwable
   {
      try {
         synchronized (this) {
            if (key != null) {
               Arrays.fill(key, (byte) 0x00);
               key = null;
            }
         }
      } finally {
          super.finalize();
      }
   }
}
