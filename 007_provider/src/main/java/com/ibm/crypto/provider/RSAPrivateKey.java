/*
 * Holds an RSA private key as a modulus and a private exponent, in PKCS#8 form through
 * PrivateKeyInfo. The component constructor checks the modulus length, writes both numbers as a
 * DER SEQUENCE into the inherited key field and then calls encode(). The byte-array constructor
 * hands the bytes to decode(), and parseKeyBits reads the same two-integer SEQUENCE back out of
 * key.
 */
package com.ibm.crypto.provider;

import com.ibm.security.pkcs8.PrivateKeyInfo;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdRSA;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;

final class RSAPrivateKey
  extends PrivateKeyInfo
  implements java.security.interfaces.RSAPrivateKey, Serializable
{
  private BigInteger modulus;
  private BigInteger privateExponent;
  private static final String[] decryptedStrings;
  static final long serialVersionUID = -5387735831354112582L;
  
  public BigInteger getModulus()
  {
    return this.modulus;
  }
  
  public BigInteger getPrivateExponent()
  {
    return this.privateExponent;
  }
  
  public RSAPrivateKey(BigInteger modulus, BigInteger privateExponent)
    throws InvalidKeyException
  {
    this.algid = new AlgIdRSA();
    this.modulus = modulus;
    this.privateExponent = privateExponent;
    
    // Only the modulus bit length is passed, with a null exponent, and the check runs before key
    // is built.
    RSAKeyFactory.checkKeyLengthRounded(this.modulus.bitLength(), null);
    try
    {
      DerValue[] values = new DerValue[2];
      // toByteArray gives the minimal two's-complement bytes a DER INTEGER needs; a modulus of 255
      // becomes {0x00, 0xFF}, and the leading zero keeps it positive.
      values[0] = new DerValue(DerValue.tag_Integer, modulus.toByteArray());
      values[1] = new DerValue(DerValue.tag_Integer, privateExponent.toByteArray());
      
      DerOutputStream out = new DerOutputStream();
      out.putSequence(values);
      this.key = out.toByteArray();
      
      encode();
    }
    catch (IOException e)
    {
      throw new InvalidKeyException(decryptedStrings[0] + e.getMessage());
    }
  }
  
  protected void parseKeyBits()
    throws IOException
  {
    try
    {
      DerValue derValue = new DerValue(this.key);
      this.modulus = derValue.getData().getInteger();
      this.privateExponent = derValue.getData().getInteger();
      // Bytes left over after the two INTEGERs reject the key. Every failure, this one included,
      // is rewrapped as an IOException that keeps only the original message.
      if (derValue.getData().available() != 0) {
        throw new IOException(decryptedStrings[1]);
      }
    }
    catch (Exception e)
    {
      throw new IOException(e.getMessage());
    }
  }
  
  public RSAPrivateKey(byte[] encoded)
    throws InvalidKeyException
  {
    try
    {
      decode(encoded);
    }
    catch (IOException e)
    {
      throw new InvalidKeyException(e.getMessage());
    }
  }
  
  // Decodes the XOR-masked message strings.
  static
  {
    String[] strings = new String[2];
    String[] target = strings;
    int index = 0;
    String encoded = "";
    int step = -1;
    while (true)
    {
      // Each pass XORs the current encoded text with a mask chosen by pos % 5 (position 7 gives 7
      // % 5 = 2, mask 95), interns the result and stores it at target[index]. Step -1 fills slot 0
      // and queues slot 1 under step 0, whose pass stores its string and leaves the loop.
      int current = step;
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int mask;
        switch (pos % 5)
        {
        case 0:
          mask = 109;
          break;
        case 1:
          mask = 64;
          break;
        case 2:
          mask = 95;
          break;
        case 3:
          mask = 108;
          break;
        default:
          mask = 86;
          break;
        }
        chars[pos] = (char)(chars[pos] ^ mask);
      }
      String decoded = new String(chars).intern();
      switch (current)
      {
      case 0:
        target[index] = decoded;
        break;
      default:
        target[index] = decoded;
        target = strings;
        index = 1;
        encoded = "";
        step = 0;
        continue;
      }
      break;
    }
    decryptedStrings = strings;
  }
}
