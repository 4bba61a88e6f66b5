/*
 * Converts Diffie-Hellman keys between key objects and key specs. Specs are either raw values (y
 * or x together with p and g) or encoded bytes (X.509 for public keys, PKCS#8 for private keys),
 * and keys are built as this package's DHPublicKey and DHPrivateKey. engineTranslateKey reuses the
 * other methods: it turns a foreign DH key into a raw spec with engineGetKeySpec, then rebuilds it
 * with engineGeneratePublic or engineGeneratePrivate. Every error message comes from the shared
 * strings table, which the static initializer fills once.
 */
package com.ibm.crypto.provider;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPrivateKeySpec;
import javax.crypto.spec.DHPublicKeySpec;

public final class DHKeyFactory extends KeyFactorySpi
{
  /**
   * Message and class-name table that all methods read by index; it is filled once in the static
   * block and never changed afterwards.
   */
  private static final String[] strings;

  // Decodes the obfuscated message and class name strings
  static
  {
    // Each pass XORs the current text, interns it and stores it in slot index; state starts at -1
    // (slot 0), then states 0 to 7 move through slots 1 to 8, and state 7 leaves the loop, so all
    // nine slots are set.
    String[] decoded = new String[9];int index = 0;int state = -1;
    String encoded = "";
    decode:
    while (true) {
      char[] chars = encoded.toCharArray();int length = chars.length;
      for (int k = 0; k < length; k++) {
        int key;
        // The XOR key repeats every five characters; for example, position 6 gives 6 % 5 = 1, so
        // that character is XORed with 82.
        switch (k % 5) {
        case 0: key = 26; break;
        case 1: key = 82; break;
        case 2: key = 35; break;
        case 3: key = 35; break;
        default: key = 33; break;
        }
        chars[k] = ((char)(chars[k] ^ key));
      }
      String value = new String(chars).intern();
      switch (state)
      {
      case 0: 
        decoded[index] = value;encoded = "";index = 2;state = 1;continue;
      case 1: 
        decoded[index] = value;encoded = "";index = 3;state = 2;continue;
      case 2: 
        decoded[index] = value;encoded = "";index = 4;state = 3;continue;
      case 3: 
        decoded[index] = value;encoded = "";index = 5;state = 4;continue;
      case 4: 
        decoded[index] = value;encoded = "";index = 6;state = 5;continue;
      case 5: 
        decoded[index] = value;encoded = "";index = 7;state = 6;continue;
      case 6: 
        decoded[index] = value;encoded = "";index = 8;state = 7;continue;
      case 7: 
        decoded[index] = value;break decode;
      default: 
        decoded[index] = value;encoded = "";index = 1;state = 0;continue;
      }
    }
    strings = decoded;
  }
  
  @Override
  protected PublicKey engineGeneratePublic(KeySpec keySpec)
    throws InvalidKeySpecException
  {
    // Any spec type other than the two handled falls through to the strings[0] exception; that
    // exception is not an InvalidKeyException, so the catch below does not take it.
    try {
      if ((keySpec instanceof DHPublicKeySpec))
      {
        DHPublicKeySpec publicKeySpec = (DHPublicKeySpec)keySpec;
        return new DHPublicKey(publicKeySpec.getY(), publicKeySpec.getP(), publicKeySpec.getG());
      }
      if ((keySpec instanceof X509EncodedKeySpec))
        return new DHPublicKey(((X509EncodedKeySpec)keySpec).getEncoded());
      throw new InvalidKeySpecException(strings[0]);
    } catch (InvalidKeyException e) {}
    throw new InvalidKeySpecException(strings[0]);
  }
  
  @Override
  protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
    throws InvalidKeySpecException {
    try {
      // Mirrors engineGeneratePublic: a raw spec yields a key from x, p and g, PKCS#8 bytes are
      // decoded, and both constructor failures and unknown spec types end in strings[0].
      if ((keySpec instanceof DHPrivateKeySpec))
      {
        DHPrivateKeySpec privateKeySpec = (DHPrivateKeySpec)keySpec;
        return new DHPrivateKey(privateKeySpec.getX(), privateKeySpec.getP(), privateKeySpec.getG());
      }
      if ((keySpec instanceof PKCS8EncodedKeySpec))
        return new DHPrivateKey(((PKCS8EncodedKeySpec)keySpec).getEncoded());
      throw new InvalidKeySpecException(strings[0]);
    } catch (InvalidKeyException e) {}
    throw new InvalidKeySpecException(strings[0]);
  }
  
  @Override
  protected KeySpec engineGetKeySpec(Key key, Class keySpecClass)
    throws InvalidKeySpecException
  {
    try
    {
      // The requested class is matched with isAssignableFrom, so it may be the class named in the
      // table or any subclass of it; the raw-value branch is tried before the encoded one.
      if ((key instanceof javax.crypto.interfaces.DHPublicKey)) {
        Class publicSpecClass = Class.forName(strings[5]);
        Class encodedSpecClass = Class.forName(strings[6]);
        if (publicSpecClass.isAssignableFrom(keySpecClass))
        {
          javax.crypto.interfaces.DHPublicKey publicKey = (javax.crypto.interfaces.DHPublicKey)key;
          DHParameterSpec parameterSpec = publicKey.getParams();
          // p and g come from the key's own parameter spec, not from the key's encoding.
          return new DHPublicKeySpec(publicKey.getY(), parameterSpec.getP(), parameterSpec.getG());
        }
        if (encodedSpecClass.isAssignableFrom(keySpecClass))
          return new X509EncodedKeySpec(key.getEncoded());
        throw new InvalidKeySpecException(strings[0]);
      }
      // Keys that implement neither DH key interface are rejected with strings[8], not the
      // strings[0] used for a wrong spec class.
      if (!(key instanceof javax.crypto.interfaces.DHPrivateKey))
        throw new InvalidKeySpecException(strings[8]);
      Class privateSpecClass = Class.forName(strings[7]);
      Class encodedSpecClass = Class.forName(strings[4]);
      if (privateSpecClass.isAssignableFrom(keySpecClass)) {
        javax.crypto.interfaces.DHPrivateKey privateKey = (javax.crypto.interfaces.DHPrivateKey)key;
        DHParameterSpec parameterSpec = privateKey.getParams();
        return new DHPrivateKeySpec(privateKey.getX(), parameterSpec.getP(), parameterSpec.getG());
      }
      if (encodedSpecClass.isAssignableFrom(keySpecClass))
        return new PKCS8EncodedKeySpec(key.getEncoded());
      throw new InvalidKeySpecException(strings[0]);
    } catch (ClassNotFoundException e) {
      throw new InvalidKeySpecException(strings[3] + e.getMessage());
    }
  }

  @Override
  protected Key engineTranslateKey(Key key) throws InvalidKeyException
  {
    try
    {
      // Keys already of this provider's classes are returned unchanged; other DH keys go through a
      // raw-spec round trip, which copies y or x with p and g.
      if ((key instanceof javax.crypto.interfaces.DHPublicKey))
      {
        if ((key instanceof DHPublicKey))
          return key;
        return engineGeneratePublic((DHPublicKeySpec)engineGetKeySpec(key, DHPublicKeySpec.class));
      }
      if (!(key instanceof javax.crypto.interfaces.DHPrivateKey))
        throw new InvalidKeyException(strings[1]);
      if ((key instanceof DHPrivateKey))
        return key;
      return engineGeneratePrivate((DHPrivateKeySpec)engineGetKeySpec(key, DHPrivateKeySpec.class));
    } catch (InvalidKeySpecException e) {}
    // Reached only when the round trip throws InvalidKeySpecException; the cause is dropped and
    // strings[2] is reported.
    throw new InvalidKeyException(strings[2]);
  }
}
