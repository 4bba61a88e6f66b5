/*
 * Converts between key specs and SealSecretKey objects for a SecretKeyFactory.
 * engineGenerateSecret builds a SealSecretKey from the bytes of a SealKeySpec or a SecretKeySpec.
 * engineGetKeySpec goes the other way, after checking the key's algorithm and format names against
 * decoded strings. engineTranslateKey applies the same name checks and rewraps keys of other
 * classes. All messages and names come from the strings array filled by the static block, and the
 * constructor throws SecurityException unless IBMJCE reports the class as verified.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.SecretKeySpec;

public final class SealSecretKeyFactory
  extends SecretKeyFactorySpi
{
  public SealSecretKeyFactory() { if (!IBMJCE.isClassVerified(getClass())) {
      throw new SecurityException(strings[0]);
    }
  }
  
  protected SecretKey engineGenerateSecret(KeySpec keySpec)
    throws InvalidKeySpecException
  {
    SecretKeySpec secretKeySpec = null;
    SealKeySpec sealKeySpec = null;
    try
    {
      // A null spec and a spec of any other type both end with the strings[14] message.
      if (keySpec == null) {
        throw new InvalidKeySpecException(strings[14]);
      }
      // SealKeySpec is tested first. Its getKey returns a clone, so the new key does not share
      // bytes with the spec.
      if ((keySpec instanceof SealKeySpec))
      {
        sealKeySpec = (SealKeySpec)keySpec;
        return (SecretKey)new SealSecretKey(sealKeySpec.getKey());
      }
      if ((keySpec instanceof SecretKeySpec))
      {
        secretKeySpec = (SecretKeySpec)keySpec;
        return (SecretKey)new SealSecretKey(secretKeySpec.getEncoded());
      }
    }
    catch (InvalidKeyException e)
    {
      // a rejected key yields no key
      return null;
    }
    throw new InvalidKeySpecException(strings[14]);
  }
  
  protected KeySpec engineGetKeySpec(SecretKey key, Class<?> classObj)
    throws InvalidKeySpecException
  {
    try
    {
      if (key == null) {
        throw new InvalidKeySpecException(strings[4]);
      }
      if ((key instanceof SecretKey))
      {
        // A key whose algorithm or format does not match skips every branch and reaches the
        // strings[4] throw at the end. Both comparisons ignore case.
        if (key.getAlgorithm().equalsIgnoreCase(strings[2]))
        {
          if (key.getFormat().equalsIgnoreCase(strings[7]))
          {
            // Both classes are looked up by the names in strings[6] and strings[3]. A failed
            // lookup is reported as strings[5] followed by the exception message.
            Class<?> sealKeySpecClass = Class.forName(strings[6]);
            Class<?> secretKeySpecClass = Class.forName(strings[3]);
            // The first class that is assignable from classObj wins. A null classObj matches
            // neither class and gets strings[9].
            if ((classObj != null) && (sealKeySpecClass.isAssignableFrom(classObj)))
            {
              // SealKeySpec rejects encodings shorter than 20 bytes, and that InvalidKeyException
              // is reported below as strings[8].
              return (KeySpec)new SealKeySpec(key.getEncoded());
            }
            if ((classObj != null) && (secretKeySpecClass.isAssignableFrom(classObj)))
            {
              // The new spec wraps the encoded bytes under the algorithm name in strings[1].
              return (KeySpec)new SecretKeySpec(key.getEncoded(), strings[1]);
            }
            throw new InvalidKeySpecException(strings[9]);
          }
        }
      }
    }
    catch (InvalidKeyException e)
    {
      throw new InvalidKeySpecException(strings[8]);
    }
    catch (ClassNotFoundException e)
    {
      throw new InvalidKeySpecException(strings[5] + e.getMessage());
    }
    throw new InvalidKeySpecException(strings[4]);
  }
  
  protected SecretKey engineTranslateKey(SecretKey key)
    throws InvalidKeyException
  {
    try
    {
      if (key == null) {
        throw new InvalidKeyException(strings[12]);
      }
      if (key.getAlgorithm().equalsIgnoreCase(strings[13]))
      {
        if (key.getFormat().equalsIgnoreCase(strings[10]))
        {
          // A SealSecretKey is returned unchanged. Any other key with matching names is rewrapped
          // around its encoded bytes.
          if ((key instanceof SealSecretKey)) {
            return key;
          }
          return (SecretKey)new SealSecretKey(key.getEncoded());
        }
      }
      // Every InvalidKeyException raised in this try, including this one, the null check and a
      // failing constructor, is caught below and rethrown with strings[11]. As a result, the
      // strings[12] message never reaches the caller.
      throw new InvalidKeyException(strings[12]);
    }
    catch (InvalidKeyException e)
    {
      throw new InvalidKeyException(strings[11]);
    }
  }
  
  private static final String[] strings;
  
  // Decodes the XOR-masked message strings.
  static
  {
    String encoded = "";
    String[] decoded = new String[15];
    int state = -1;
    int index = 0;
    boolean done = false;
    // Each pass XORs every char with the key char at pos % 5, interns the result and stores it at
    // index. The state sets the next slot, filling 0 to 14 in order and stopping after slot 14.
    while (!done)
    {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = ((char)(chars[pos] ^ "f\n1`\026".charAt(pos % 5)));
      }
      String value = new String(chars).intern();
      switch (state)
      {
      case 0: 
        decoded[index] = value;
        index = 2;
        encoded = "";
        state = 1;
        break;
      case 1: 
        decoded[index] = value;
        index = 3;
        encoded = "";
        state = 2;
        break;
      case 2: 
        decoded[index] = value;
        index = 4;
        encoded = "";
        state = 3;
        break;
      case 3: 
        decoded[index] = value;
        index = 5;
        encoded = "";
        state = 4;
        break;
      case 4: 
        decoded[index] = value;
        index = 6;
        encoded = "";
        state = 5;
        break;
      case 5: 
        decoded[index] = value;
        index = 7;
        encoded = "";
        state = 6;
        break;
      case 6: 
        decoded[index] = value;
        index = 8;
        encoded = "";
        state = 7;
        break;
      case 7: 
        decoded[index] = value;
        index = 9;
        encoded = "";
        state = 8;
        break;
      case 8: 
        decoded[index] = value;
        index = 10;
        encoded = "";
        state = 9;
        break;
      case 9: 
        decoded[index] = value;
        index = 11;
        encoded = "";
        state = 10;
        break;
      case 10: 
        decoded[index] = value;
        index = 12;
        encoded = "";
        state = 11;
        break;
      case 11: 
        decoded[index] = value;
        index = 13;
        encoded = "";
        state = 12;
        break;
      case 12: 
        decoded[index] = value;
        index = 14;
        encoded = "";
        state = 13;
        break;
      case 13: 
        decoded[index] = value;
        done = true;
        break;
        
      default: 
        decoded[index] = value;
        index = 1;
        encoded = "";
        state = 0;
      }
    }
    strings = decoded;
  }
}
