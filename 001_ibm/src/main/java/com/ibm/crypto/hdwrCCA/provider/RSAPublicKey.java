/*
 * An X.509 RSA public key that keeps the modulus and public exponent, their DER encoding as the
 * key bits, and a hardware token made by KeyPairUtils. Building from a modulus and exponent
 * DER-encodes them as a two-INTEGER sequence and calls encode. Building from encoded bytes relies
 * on decode filling the modulus, since the next step reads getModulus(). Both paths then
 * initialize KeyPairUtils with the modulus bit length and generate the token from this object, so
 * the fields must be set before generateToken runs. parseKeyBits reads both numbers back out of
 * the key bits.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.x509.AlgIdRSA;
import com.ibm.security.x509.AlgorithmId;
import com.ibm.security.x509.X509Key;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Security;
import com.ibm.misc.Debug;

final class RSAPublicKey extends X509Key
implements java.security.interfaces.RSAPublicKey, Serializable 
{
  static final long serialVersionUID = 5424059953276639461L;
  
  private byte[] token;
  private BigInteger modulus;
  private BigInteger publicExponent;
  private static Debug debug;
  private static String className;
  private static final String[] strings;


  public RSAPublicKey(BigInteger modulus, BigInteger publicExponent)
  throws InvalidKeyException,InternalError
  { 
    if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[4], modulus, publicExponent);
     // Created first but used only after the key bits are encoded, because generateToken reads
     // this fully built key.
     KeyPairUtils generatedUtils = new KeyPairUtils();
     algid = new AlgIdRSA();
     this.modulus = modulus;
     this.publicExponent = publicExponent;
     DerOutputStream out;
     try {
       // The sequence order is modulus then exponent, the same order parseKeyBits expects.
       // toByteArray gives big-endian two's-complement bytes, which is the content of a DER
       // INTEGER.
       DerValue[] derValues = new DerValue[2];
       derValues[0] = new DerValue(DerValue.tag_Integer,modulus.toByteArray());
       derValues[1] = new DerValue(DerValue.tag_Integer,publicExponent.toByteArray()); 
       out = new DerOutputStream();
       out.putSequence(derValues);
       key = out.toByteArray();
       // Rebuilds the encoded X.509 form from algid and the key bits just set.
       encode();
     } catch(IOException ioe)
     { 
       if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, strings[4], ioe);
       // An encoding IOException is rethrown as InvalidKeyException, with the cause's message
       // appended to a fixed prefix.
       throw new InvalidKeyException(strings[9]+ioe.getMessage());
     }
     try
      { 
         // Only the key size is passed; a 2048-bit modulus gives 2048. A size that KeyPairUtils
         // rejects becomes an InternalError.
         generatedUtils.initializeRSA(modulus.bitLength(),null, null,null);
      }
      catch(InvalidParameterException e)
      { 
       if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, strings[4], e);
       throw new InternalError(strings[3]);
      }
      // Runs last, after modulus, exponent, algid and the key bits are all set.
      token = generatedUtils.generateToken(this);
      if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[4]);
  }

  /** A public key of the given algorithm identifier (RSA or RSASSA-PSS). */
  public RSAPublicKey(AlgorithmId algid, BigInteger modulus, BigInteger publicExponent)
  throws InvalidKeyException
  {
    this(modulus, publicExponent);
    // The delegated constructor has already encoded and made the token with the default AlgIdRSA.
    // Replacing algid and calling encode again makes the encoded form carry the given identifier.
    this.algid = algid;
    encode();
  }

  public RSAPublicKey(byte[] key)
  throws InvalidKeyException,InternalError
  {
    if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[5], key);
    KeyPairUtils generatedUtils = new KeyPairUtils();
     // decode must fill the modulus here, because the next step calls getModulus().bitLength().
     decode(key);
     try
      { generatedUtils.initializeRSA(getModulus().bitLength(),null, null,null);
      }
      catch(InvalidParameterException e)
      {if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, strings[4], e);
       throw new InternalError(strings[7]);
      }
      token = generatedUtils.generateToken(this);
      if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[4]);
  }

  /**
   * Returns the big integer value of the RSA public modulus.
   *
   * @see #getToken()
   */
  @Override
  public BigInteger getModulus()
  { 
      if(debug != null) 
      { debug.entry(Debug.TYPE_PUBLIC, className, strings[15]);  
        debug.exit(Debug.TYPE_PUBLIC, className, strings[13], modulus); 
      }
      return modulus;
    
  }
  
  /**
   * Returns the big integer value of the RSA public exponent.
   *
   * @see #getToken()
   */
  @Override
  public BigInteger getPublicExponent() 
  { 
     if(debug != null) 
      { debug.entry(Debug.TYPE_PUBLIC, className, strings[0]); 
        debug.exit(Debug.TYPE_PUBLIC, className, strings[2], publicExponent); 
      }
      return publicExponent;
  }

  /**
   * Returns the RSA public key token.
   */
  public byte[] getToken()
  { if(debug != null)
             {  debug.entry(Debug.TYPE_PUBLIC, className, strings[16]);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[20], token);
               }
    // Returns the stored array itself, not a clone, so a caller's changes to it show up in this
    // key.
    return token;
    
  }

  /**
   * Returns an string representation for this key
   */
  @Override
  public String toString()
  {
          StringBuilder result = new StringBuilder();
        if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[11]);
          // The header text depends on whether either of two named providers is installed; the
          // modulus and exponent then follow in decimal.
          if((Security.getProvider(strings[23]) != null) || 
                   (Security.getProvider(strings[19]) != null))
            result.append(strings[18]);
          else result.append(strings[22]);
        if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[10]);
          result.append(strings[17]);
          result.append(modulus.toString());
          result.append(strings[1]);
          result.append(publicExponent.toString());
          result.append("\n"); 
          return result.toString();
  }

  protected void parseKeyBits() throws InvalidKeyException
  {
    if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[8]);
    try
    {
      DerInputStream in = new DerInputStream(key);
      // Expects exactly a two-element sequence. Any failure, including malformed DER or a wrong
      // element type, is rethrown as InvalidKeyException with the cause's message.
      DerValue[] derValues = in.getSequence(2);
      modulus = derValues[0].getInteger();
      publicExponent = derValues[1].getInteger();
    } catch(Exception e)
    { if(debug != null) debug.exception(Debug.TYPE_PUBLIC, className, strings[6], e);
      throw new InvalidKeyException(strings[14] + e.getMessage());
    }
    if(debug != null) debug.exit(Debug.TYPE_PUBLIC, className, strings[6]);
  }

  // Builds the string table from length-prefixed, XOR-scrambled parts
  static
  {
    // Decodes the string table in the same way as the private key spec, with its own lengths,
    // block keys and mask.
    String[] decoded = new String[24];
    int count = 0;
    String[] packedBlocks = { "", "" };
    int[] firstLengths = { 17, 10 };
    int[] blockKeys = { 127, 22 };
    int[] mask = { 84, 110, 56, 74, 46, 126, 6 };
    for(int block = 0; block < packedBlocks.length; block++)
    { String packed = packedBlocks[block];
      int partLength = firstLengths[block];
      int position = -1;
      while(true)
      { position++;
        if (packed.isEmpty()) break;
        char[] chars = packed.substring(position, position + partLength).toCharArray();
        int index = 0;
        do
        { chars[index] = (char)(chars[index] ^ (blockKeys[block] ^ mask[index % 7]));
          index++;
        } while(index < chars.length);
        // Interned so that equal names share one String instance.
        decoded[count++] = new String(chars).intern();
        position += partLength;
        if(position >= packed.length()) break;
        partLength = packed.charAt(position);
      }
    }
    strings = decoded;
    // The debug instance is looked up by a table entry; when it is null, every trace call in the
    // class is skipped.
    debug = Debug.getInstance(strings[21]);
    className = strings[12];
  } 
}
