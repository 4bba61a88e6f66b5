package com.ibm.crypto.provider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.SecretKey;

/** DESKey
 *
 *
 */
/* The purpose of DESKey is to hold a DES key, without exposing the key
 * to tampering.
 */

/* package */ class DESKey implements SecretKey 
{
    static final long               serialVersionUID    = 3275551846378258804L;

  /**
   * Construct a DESKey.
   * 
   * @param keyMaterial the input key array
   */
  DESKey(byte[] keyMaterial) throws InvalidKeyException
  {
    this(keyMaterial, 0);
  }

  /**
   * Construct a DESKey.
   * 
   * @param keyMaterial the input key array
   * @param offset the offset in the keyMaterial
   */
  DESKey(byte[] keyMaterial, int offset) throws InvalidKeyException
  {
    if (keyMaterial == null || (keyMaterial.length - offset) < DES_KEY_SIZE)
      throw new InvalidKeyException(strings[0]);

    this.key = new byte[DES_KEY_SIZE];
    System.arraycopy(keyMaterial, offset, this.key, 0, DES_KEY_SIZE);

    DESKeyGenerator.setOddParity(this.key, 0);
  }

  /**
   * getEncoded() - return a copy of the key bytes.
   * 
   * @return an array containing the bytes of the key
   */
  public synchronized byte[] getEncoded()
  {
    return key.clone();
  }

  /**
   * getAlgorithm() - return the algorithm.
   * 
   * @return the key algorithm
   */
  public String getAlgorithm()             { return strings[4];  }

  /**
   * getFormat() - return the format.
   * 
   * @return the key format
   */
  public String getFormat()                { return strings[1];  }

  /**
   * hashCode() - return a hashCode for this key.
   * 
   * @return a hash code value for this object
   */
  public int hashCode()
  {
    int sum = 0;
    
    for (int i = 1; i < key.length; i++)
      sum += key[i] * i;
        
    return sum ^ strings[3].hashCode();
  }

  /**
   * equals() - test for functional equality.
   * 
   * @param obj the object to be compared for equality with this DESKey
   */
  public boolean equals(Object obj)
  {
    boolean same;
    
    // A reference equality test is faster than all the others.
    if (this == obj)
      return  true;

    /* This is also valid code, because:
     *
     * instanceOf checks for null too
     * MessageDigest.isEqual checks for the same length byte[]'s
     */
      
    if (!(obj instanceof SecretKey))
      return  false;

    // Now compare the algorithms
    if (!((SecretKey) obj).getAlgorithm().equalsIgnoreCase(strings[2]))
      return  false;

    // Now obtain their keys
    byte[] objkey = ((SecretKey) obj).getEncoded();
    
    // Compare content
    same = MessageDigest.isEqual( key, objkey );
    
    // Zeroize temporary buffer
    Arrays.fill(objkey, (byte) 0);

    return same;
  }

  /**
   * readObject() - read this object from an input stream.
   * 
   * @param s the input stream to read from
   */
  private void readObject(ObjectInputStream s)
      throws IOException, ClassNotFoundException
  {
    s.defaultReadObject();

    // Make sure that the key array is not shared.
    key = key.clone();
  }

  protected void finalize() throws Throwable 
  {
	  
    try {
      synchronized(this) {
        if (key != null) 
        {
          Arrays.fill(key, (byte)0);	// Clear the key material
          key = null;		
        }
      }
    } finally {
      super.finalize();		// Always finalize superclass
    }
  }

  ////////////////////////////////////////
  //   Internal methods and variables   //
  ////////////////////////////////////////
  private byte[] key;

  static final int DES_KEY_SIZE = 8;
	static {
		String[] decoded = new String[5];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		strings = decoded;
	}

	// Strings are stored XOR-masked with a repeating five-value key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 73;
				break;
			case 1:
				mask = 35;
				break;
			case 2:
				mask = 78;
				break;
			case 3:
				mask = 119;
				break;
			default:
				mask = 126;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

  private static final String[] strings;
	
}
