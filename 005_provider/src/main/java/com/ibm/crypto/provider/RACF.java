/*
 * Declares native entry points into a keyring library, along with integer codes for key types and
 * for certificate-authority versus personal entries. The static initializer builds the library
 * name, tries to load it and records the outcome in IsAvailable. Callers should check IsAvailable
 * before calling any native method, because an unloaded native method throws UnsatisfiedLinkError.
 * A shared Hashtable of entries is exposed through getRACFHashtable.
 */
package com.ibm.crypto.provider;

import java.util.Hashtable;

/**
 * This class is the interface to racf keyring information.
 */

public class RACF {

    /**
     * Key-type codes; the values are not contiguous.
     */
    public final static int RACF_SOFTWARE_KEY = 1;
    public final static int RACF_ICSF_KEY = 2;
    public final static int RACF_PCICC_KEY = 3;
    public final static int RACF_DSA_KEY = 4;
    public final static int RACF_DH_KEY = 6;
    public final static int RACF_SOFTWARE_ECC_KEY = 7;
    public final static int RACF_PKDS_ECC_KEY = 9;
    public final static int RACF_TKDS_RSA_KEY = 11;
    public final static int RACF_TKDS_ECC_KEY = 13;
    public final static int RACF_TKDS_DSA_KEY = 14;

    /**
     * These codes reuse values from the key-type set (RACF_CERTAUTH equals RACF_ICSF_KEY), so a
     * value's meaning depends on which parameter receives it.
     */
    public final static int RACF_CERTAUTH = 2;
    public final static int RACF_PERSONAL = 8;

   private byte[] mycert = null;
   private byte[] mykey = null;
   private int    mykeytype = 0;
   private java.util.Hashtable certentries = new java.util.Hashtable();
   private java.util.Hashtable keyentries = new java.util.Hashtable();
   /**
    * getRACFHashtable returns this field itself, so callers read and change this same table.
    */
   private Hashtable RACFentries = new Hashtable();
   public boolean debug = false;

   /** 
    * Whether the native library could be loaded.
    */
   public static boolean IsAvailable;

    public native void TestLibrary();

    public native int getRecords(String userid,
			     String ringName,
			     String ringPW);

    public native boolean isTrusted(String ringPW, 
                                    String ringName,
                                    byte[] cert);

    public native int putRecords(RACFResults obj,
	                         byte[] cert,
				 byte[] key,                             
                                 int keytype,
				 int  cert_or_personal,
			         byte[] userid);

    public Hashtable getRACFHashtable () {
      return RACFentries;
    }

    public void setDebug(boolean bool) {
      debug = bool;
    }

    static
    {
	// The library name is built by XORing each character with a key that repeats every five
	// positions.
	char[] ac = "".toCharArray();
	for (int j = 0; j < ac.length; j++) {
	    char c1;
	    switch (j % 5) {
	    case 0:
		c1 = 'A';
		break;

	    case 1:
		c1 = 'l';
		break;

	    case 2:
		c1 = 'a';
		break;

	    case 3:
		c1 = '&';
		break;

	    default:
		c1 = 'i';
		break;
	    }
	    ac[j] = (char)(ac[j] ^ c1);
	}
	String libraryName = (new String(ac)).intern();
	// Catching Throwable also covers UnsatisfiedLinkError and SecurityException, so class
	// initialization never fails and IsAvailable is simply left false.
	try
	{
            /** 
             * Load the native library.
             */
		System.loadLibrary(libraryName);
		IsAvailable = true;
	}
	catch(Throwable t)
	{
		IsAvailable = false;
	}
   }
}
