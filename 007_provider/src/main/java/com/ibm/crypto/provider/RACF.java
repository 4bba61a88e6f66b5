/*
 * Loads a native library once, when the class initializes, and records in IsAvailable whether that
 * worked; the declared native methods read key ring records, write them through a RACFResults
 * object and check certificate trust. Callers should check IsAvailable first, because calling a
 * native method whose library failed to load throws UnsatisfiedLinkError.
 */
package com.ibm.crypto.provider;

import java.util.Hashtable;

public class RACF {

	// crypto_token types
	final static public int	RACF_SOFTWARE_KEY = 1;
	final static public int RACF_ICSF_KEY = 2;
	final static public int RACF_PCICC_KEY = 3;
	final static public int RACF_DSA_KEY = 4;
	final static public int RACF_DH_KEY = 6;
	final static public int RACF_SOFTWARE_ECC_KEY = 7;
	final static public int RACF_PKDS_ECC_KEY = 9;
	final static public int RACF_TKDS_RSA_KEY = 11;
	final static public int RACF_TKDS_ECC_KEY = 13;
	final static public int RACF_TKDS_DSA_KEY = 14;

	// certificate object types
	final static public int  RACF_CERTAUTH = 2;
	final static public int  RACF_PERSONAL = 8;


	/**
	 * Set only by the static initializer and false whenever loading threw.
	 */
	public static boolean IsAvailable;
	private byte[] mycert=null;
	private byte[] mykey=null;
	private int mykeytype=0;
	private Hashtable certentries = new Hashtable();
	private Hashtable keyentries = new Hashtable();
	private Hashtable RACFentries = new Hashtable();
	public boolean debug = false;

   static
   {
		// library name is stored XOR-scrambled with a repeating 5-char key
		char[] chars = "".toCharArray();
		// Each character is XORed with key[i % 5]; for example, index 7 uses key[2], which is 37.
		char[] scrambleKey = new char[]{50, 12, 37, 80, 55};
		for(int i = 0; i < chars.length; i++)
			chars[i] = (char)(chars[i] ^ scrambleKey[i % scrambleKey.length]);
		String descrambled = new String(chars);
		descrambled = descrambled.intern();
		// Catching Throwable lets the class still load and report false rather than fail to
		// initialize.
		try
      {
			System.loadLibrary(descrambled);
        	IsAvailable=true;
      }
      catch(Throwable t1)
      {
			IsAvailable = false;
      }
   }

	public native void TestLibrary();
	public native int getRecords(String keyring, String labeltype, String profname);
	public native int putRecords(RACFResults recpointer, byte[] certificate, byte[] key, int keytype, int numphstdkeys, byte[] pind);
	public native boolean isTrusted(String keyring, String profname, byte[] certbytes);

	/**
	 * Returns the field itself, so callers share and can change the same table.
	 */
	public Hashtable getRACFHashtable() {
		return RACFentries;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}
}
