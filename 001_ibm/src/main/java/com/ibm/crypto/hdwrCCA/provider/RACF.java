/*
 * Wraps native RACF key ring calls: a static initializer loads a native library and records in
 * IsAvailable whether that worked, and each instance holds hashtables and a debug flag beside
 * native methods that read ring records, write records and check trust. Callers should test
 * IsAvailable first, since calling a native method without the library loaded throws
 * UnsatisfiedLinkError.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.util.Hashtable;

import com.ibm.crypto.provider.RACFResults;

/** This class provides a JNI interface to the RACF Key Ring Services */

public class RACF  
{
  public static final int RACF_SOFTWARE_KEY     =1;
  public static final int RACF_ICSF_KEY         =2;
  public static final int RACF_PCICC_KEY        =3;
  public static final int RACF_DSA_KEY          =4;
  public static final int RACF_DH_KEY           =6;
  public static final int RACF_SOFTWARE_ECC_KEY =7;
  public static final int RACF_PKDS_ECC_KEY     =9;
  public static final int RACF_TKDS_RSA_KEY     =11;
  public static final int RACF_TKDS_ECC_KEY     =13;
  public static final int RACF_TKDS_DSA_KEY     =14;

  public static final int RACF_CERTAUTH         =2;
  public static final int RACF_PERSONAL         =8;

  private byte[] mycert=null;
  private byte[] mykey=null;
  private int mykeytype=0;
  private Hashtable certentries = new Hashtable(); 
  private Hashtable keyentries = new Hashtable(); 
  private Hashtable RACFentries = new Hashtable();
  public boolean debug = false;


  // Decodes the native library name and loads it.
  static {
          String temp = "";
          int[] swizzle = { 60, 127, 54, 33, 33, 26, 20 };
          char cb;
          int  numbits = 57;
          int i;
          for( i = 0; i < temp.length(); i++ ) {
             cb = temp.charAt(i);
             cb ^= swizzle[i%7];
             cb ^= numbits;
             temp = temp.substring(0, i) + cb + temp.substring(i+1);
          }
          String s = temp.intern();
          // Catching Throwable keeps a missing library or a SecurityException from failing class
          // initialization; the class still loads with IsAvailable false.
          try {
            System.loadLibrary(s);
            IsAvailable = true;
          } catch (Throwable t) {
            IsAvailable = false;
          }

  }

  /**
   * Declared without an initializer, so reaching this declaration does not overwrite the value the
   * static block already set.
   */
  public static boolean IsAvailable;

  // Reads the records of a RACF key ring.
  public native int getRecords(String userid, String ringowner, String ringname);
  public native int putRecords(RACFResults keymatrix, byte[] serial,byte[] data, int datatype, int certusage,byte[] ownerdn);
  public native boolean isTrusted(String userid, String ringowner, byte[] serial);
 
  /**
   * Returns the live table, not a copy, so a caller's changes alter this instance's state.
   */
  public Hashtable getRACFHashtable()      {return RACFentries ;}

  public void setDebug(boolean debugFlag)
   {
     this.debug = debugFlag;
   }

  // Test the library
  public native void TestLibrary();

}
