/*
 * Holds an RSA public key as a modulus and a public exponent, in X.509 form through X509Key.
 * Building from components checks the key length, writes the DER SEQUENCE of both integers into
 * the inherited key field and calls encode(). Building from bytes calls decode() and then runs the
 * same length check. parseKeyBits turns key back into the two numbers, and it rejects anything
 * other than a SEQUENCE holding exactly two INTEGERs.
 */
package com.ibm.crypto.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdRSA;
import com.ibm.security.x509.X509Key;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;

final class RSAPublicKey
  extends X509Key
  implements java.security.interfaces.RSAPublicKey, Serializable
{
  private BigInteger modulus;
  private BigInteger publicExponent;
  private static final String[] decryptedStrings;
  static final long serialVersionUID = -6195576206650062694L;
  
  public BigInteger getModulus()
  {
    return this.modulus;
  }
  
  public BigInteger getPublicExponent()
  {
    return this.publicExponent;
  }
  
  public String toString()
  {
    // Puts slot 5 before the decimal modulus and slot 4 before the decimal exponent, each on its
    // own line.
    return decryptedStrings[5] + this.modulus.toString() + "\n" + decryptedStrings[4] + this.publicExponent.toString() + "\n";
  }
  
  public RSAPublicKey(BigInteger modulus, BigInteger publicExponent)
    throws InvalidKeyException
  {
    this.algid = new AlgIdRSA();
    this.modulus = modulus;
    this.publicExponent = publicExponent;
    
    // Both the modulus bit length and the exponent go to the check, and a rejection throws before
    // key is built.
    RSAKeyFactory.checkKeyLengthRounded(this.modulus.bitLength(), this.publicExponent);
    try
    {
      DerValue[] values = new DerValue[2];
      // toByteArray yields the minimal two's-complement bytes; an exponent of 65537 becomes {0x01,
      // 0x00, 0x01}.
      values[0] = new DerValue(DerValue.tag_Integer, modulus.toByteArray());
      values[1] = new DerValue(DerValue.tag_Integer, publicExponent.toByteArray());
      
      DerOutputStream out = new DerOutputStream();
      out.putSequence(values);
      this.key = out.toByteArray();
      
      encode();
    }
    catch (IOException e)
    {
      throw new InvalidKeyException(decryptedStrings[3] + e.getMessage());
    }
  }
  
  protected void parseKeyBits()
    throws InvalidKeyException
  {
    try
    {
      DerInputStream in = new DerInputStream(this.key);
      DerValue derValue = in.getDerValue();
      // The outer value must carry the SEQUENCE tag; any other tag is rejected before an integer
      // is read.
      if (derValue.getTag() != DerValue.tag_Sequence) {
        throw new IOException(decryptedStrings[0]);
      }
      in = derValue.getData();
      // The modulus is read before the exponent, the same order in which the component constructor
      // writes them.
      this.modulus = in.getPositiveBigInteger();
      this.publicExponent = in.getPositiveBigInteger();
      if (derValue.getData().available() != 0) {
        throw new IOException(decryptedStrings[1]);
      }
    }
    catch (Exception e)
    {
      // Every parse failure, whether a wrong tag, trailing bytes or a stream error, becomes an
      // InvalidKeyException prefixed with slot 2 and followed by the original message.
      throw new InvalidKeyException(decryptedStrings[2] + e.getMessage());
    }
  }
  
  public RSAPublicKey(byte[] encoded)
    throws InvalidKeyException
  {
    decode(encoded);
    
    // Runs after decode(), using modulus and publicExponent as they stand by then, and applies the
    // same check as the component constructor.
    RSAKeyFactory.checkKeyLengthRounded(this.modulus.bitLength(), this.publicExponent);
  }
  
  // Decodes the XOR-masked message strings.
  static
  {
    String[] strings = new String[6];
    String[] target = strings;
    int index = 0;
    String encoded = "";
    int step = -1;
    while (true)
    {
      // Each pass XORs the current encoded text with a mask picked by pos % 5 (position 8 gives 8
      // % 5 = 3, mask 90), interns the result and stores it at target[index]. Step -1 fills slot
      // 0, steps 0 to 3 each fill one slot and queue the next, and step 4 fills slot 5 and leaves
      // the loop. Slots 0 to 5 are thus each set once, in order.
      int current = step;
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int mask;
        switch (pos % 5)
        {
        case 0:
          mask = 12;
          break;
        case 1:
          mask = 46;
          break;
        case 2:
          mask = 8;
          break;
        case 3:
          mask = 90;
          break;
        default:
          mask = 21;
          break;
        }
        chars[pos] = (char)(chars[pos] ^ mask);
      }
      String decoded = new String(chars).intern();
      switch (current)
      {
      case 0:
        target[index] = decoded;
        target = strings;
        index = 2;
        encoded = "";
        step = 1;
        continue;
      case 1:
        target[index] = decoded;
        target = strings;
        index = 3;
        encoded = "";
        step = 2;
        continue;
      case 2:
        target[index] = decoded;
        target = strings;
        index = 4;
        encoded = "";
        step = 3;
        continue;
      case 3:
        target[index] = decoded;
        target = strings;
        index = 5;
        encoded = "";
        step = 4;
        continue;
      case 4:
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
