/*
 * Converts between DSA key specifications and key objects for a hardware-backed provider,
 * following the KeyFactorySpi contract. Private keys come either from a hardware key spec that
 * carries a label, domain parameters and attributes, or from a bare key label; for a label, a new
 * key pair is generated through KeyPairUtils and its private half is returned. Public keys are
 * built from DSA public-spec components or from an X.509 encoding, and engineGetKeySpec goes the
 * other way. engineTranslateKey reuses engineGetKeySpec and engineGeneratePublic for public keys
 * from other providers. Every method traces only when the shared Debug instance is non-null, and
 * takes its messages and class names from the table that the static initializer fills.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import com.ibm.misc.Debug;

public class DSAKeyFactory extends KeyFactorySpi
{
  /**
   * Call sites index fixed positions in this table, so changing the order in which entries are
   * decoded changes which message or class name each call site gets.
   */
  private static final String[] strings;
  
  /**
   * Stays null unless Debug.getInstance returns an instance; every trace call checks it first, so
   * null turns tracing off.
   */
  private static Debug debug = null;
  private static String debugSource;
  
  /**
   * Holds no state; the constructor only traces its entry and exit.
   */
  public DSAKeyFactory()
  {
    if (debug != null)
    {
      debug.entry(Debug.TYPE_FINE, debugSource, strings[29]);
      debug.exit(Debug.TYPE_FINE, debugSource, strings[3]);
    }
  }
  
  @Override
  protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
    throws InvalidKeySpecException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugSource, strings[33], keySpec);
    }
    try
    {
      // Builds the key from the spec's label, the p, q and g of its parameter spec, and its
      // attributes; no key material is generated on this path.
      if ((keySpec instanceof DSAPrivateHWKeySpec))
      {
        DSAPrivateHWKey privateKey = new DSAPrivateHWKey(((DSAPrivateHWKeySpec)keySpec).getLabel(), ((DSAPrivateHWKeySpec)keySpec).getDSAParamSpec().getP(), ((DSAPrivateHWKeySpec)keySpec).getDSAParamSpec().getQ(), ((DSAPrivateHWKeySpec)keySpec).getDSAParamSpec().getG(), ((DSAPrivateHWKeySpec)keySpec).getAttributes());
        if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugSource, strings[34], privateKey);
        }
        return privateKey;
      }
      if ((keySpec instanceof KeyLabelKeySpec))
      {
        // The label path ignores any size or parameters the caller might want: the size is fixed
        // at 512 and p, q and g are the preset values, with PKDS storage and SIGNATURE usage.
        int keySize = 512;
        DSAParameterSpec paramSpec = new DSAParameterSpec(DSAParameterGenerator.presetValue1, DSAParameterGenerator.presetValue2, DSAParameterGenerator.presetValue3);
        DSAKeyHWAttributes attributes = new DSAKeyHWAttributes(KeyHWAttributeValues.PKDS, KeyHWAttributeValues.SIGNATURE);
        KeyPairUtils utils = new KeyPairUtils();
        SecureRandom random = new SecureRandom();
        byte[] labelBytes = ((KeyLabelKeySpec)keySpec).getLabelBytes();
        try
        {
          // initializeDSA has to run before generateKeyPairFromInternalToken with the same label
          // bytes. Its InvalidParameterException is rethrown as InvalidKeySpecException so that
          // callers see the KeyFactory exception type.
          utils.initializeDSA(keySize, random, attributes, labelBytes, paramSpec);
        }
        catch (InvalidParameterException e)
        {
          if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[34], e);
          }
          throw new InvalidKeySpecException(strings[19]);
        }
        KeyPair keyPair = utils.generateKeyPairFromInternalToken(labelBytes);
        
        if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugSource, strings[34], keyPair.getPrivate());
        }
        // Only the private half goes back to the caller; the public half of the new pair is
        // dropped.
        return keyPair.getPrivate();
      }
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugSource, strings[34], strings[13]);
      }
      throw new InvalidKeySpecException(strings[10]);
    }
    catch (InvalidKeyException e2)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[34], e2);
      }
      throw new InvalidKeySpecException(strings[20] + e2);
    }
  }
  
  @Override
  protected PublicKey engineGeneratePublic(KeySpec keySpec)
    throws InvalidKeySpecException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugSource, strings[11], keySpec);
    }
    try
    {
      // The four components are passed through as they are; this method does no range or null
      // checks of its own.
      if ((keySpec instanceof DSAPublicKeySpec))
      {
        DSAPublicKeySpec publicKeySpec = (DSAPublicKeySpec)keySpec;
        BigInteger p = publicKeySpec.getP();
        BigInteger q = publicKeySpec.getQ();
        BigInteger g = publicKeySpec.getG();
        BigInteger y = publicKeySpec.getY();
        try
        {
          DSAPublicKey publicKey = new DSAPublicKey(y, p, q, g);
          if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[25], publicKey);
          }
          return publicKey;
        }
        catch (Exception e)
        {
          if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[0], e);
          }
        }
        // construction failed: the failure is logged and the spec is refused
        if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugSource, strings[16], null);
        }
        throw new InvalidKeySpecException(strings[22]);
      }
      if ((keySpec instanceof X509EncodedKeySpec))
      {
        // A failure to parse the encoding raises InvalidKeyException, which the outer catch wraps.
        DSAPublicKey publicKey = new DSAPublicKey(((X509EncodedKeySpec)keySpec).getEncoded());
        if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugSource, strings[28], publicKey);
        }
        return publicKey;
      }
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugSource, strings[0], strings[2]);
      }
      throw new InvalidKeySpecException(strings[8]);
    }
    catch (InvalidKeyException e2)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[0], e2);
      }
      throw new InvalidKeySpecException(strings[22] + e2);
    }
  }
  
  @Override
  protected KeySpec engineGetKeySpec(Key key, Class keySpecClass)
    throws InvalidKeySpecException
  {
    if (debug != null)
    {
      Object[] args = { key, keySpecClass };
      debug.entry(Debug.TYPE_FINE, debugSource, strings[32], args);
    }
    try
    {
      // Tests against the standard interface so that public keys from any provider are accepted.
      // The two spec classes are loaded by name from the table, and the plain public spec is tried
      // before the encoded form.
      if ((key instanceof java.security.interfaces.DSAPublicKey))
      {
        Class<?> publicSpecClass = Class.forName(strings[9]);
        Class<?> encodedSpecClass = Class.forName(strings[6]);
        if (publicSpecClass.isAssignableFrom(keySpecClass))
        {
          java.security.interfaces.DSAPublicKey publicKey = (java.security.interfaces.DSAPublicKey)key;
          DSAParams params = publicKey.getParams();
          DSAPublicKeySpec publicKeySpec = new DSAPublicKeySpec(publicKey.getY(), params.getP(), params.getQ(), params.getG());
          
          if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[30], publicKeySpec);
          }
          return publicKeySpec;
        }
        if (encodedSpecClass.isAssignableFrom(keySpecClass))
        {
          X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(key.getEncoded());
          if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[24], encodedKeySpec);
          }
          return encodedKeySpec;
        }
        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, debugSource, strings[30], strings[26]);
        }
        throw new InvalidKeySpecException(strings[17]);
      }
      // Only this provider's hardware private key class is handled; any other private key falls
      // through to the final rejection.
      if ((key instanceof DSAPrivateHWKey))
      {
        Class<?> privateSpecClass = Class.forName(strings[23]);
        if (privateSpecClass.isAssignableFrom(keySpecClass))
        {
          DSAPrivateHWKey privateKey = (DSAPrivateHWKey)key;
          privateKey.getParams();
          // The spec carries the key's token and type along with p, q and g, never a private
          // value.
          DSAPrivateHWKeySpec privateKeySpec = new DSAPrivateHWKeySpec(privateKey.getToken(), new DSAParameterSpec(privateKey.getParams().getP(), privateKey.getParams().getQ(), privateKey.getParams().getG()), privateKey.getType());
          
          if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[30], privateKeySpec);
          }
          return privateKeySpec;
        }
        if (debug != null) {
          debug.text(Debug.TYPE_PUBLIC, debugSource, strings[30], strings[17]);
        }
        throw new InvalidKeySpecException(strings[17]);
      }
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugSource, strings[30], strings[14]);
      }
      throw new InvalidKeySpecException(strings[18]);
    }
    catch (ClassNotFoundException e)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[30], e);
      }
      throw new InvalidKeySpecException(strings[1] + e.getMessage());
    }
  }
  
  @Override
  protected Key engineTranslateKey(Key key) throws InvalidKeyException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugSource, strings[7], key);
    }
    try
    {
      if ((key instanceof java.security.interfaces.DSAPublicKey))
      {
        // A key that is already this provider's class is returned unchanged, with no copy made.
        if ((key instanceof DSAPublicKey))
        {
          if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[35], key);
          }
          return key;
        }
        // A public key from another provider takes a round trip, first through its spec and then
        // back through engineGeneratePublic; an InvalidKeySpecException from either step lands in
        // the catch below.
        DSAPublicKeySpec publicKeySpec = (DSAPublicKeySpec)engineGetKeySpec(key, DSAPublicKeySpec.class);
        PublicKey publicKey = engineGeneratePublic(publicKeySpec);
        if (debug != null) {
          debug.exit(Debug.TYPE_FINE, debugSource, strings[5], publicKey);
        }
        return publicKey;
      }
      if (debug != null) {
        debug.text(Debug.TYPE_PUBLIC, debugSource, strings[31], strings[12]);
      }
      // Private keys and all non-DSA keys end here. The spec exception is caught by this method's
      // own catch and rethrown as InvalidKeyException, so callers only ever see that type.
      throw new InvalidKeySpecException(strings[27]);
    }
    catch (InvalidKeySpecException e)
    {
      if (debug != null) {
        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[31], e);
      }
      throw new InvalidKeyException(strings[21] + e.getMessage());
    }
  }
  
  static
  {
    // Decodes the string table: two packed blocks, each a run of
    // length-prefixed chunks XOR-masked by position and a per-block mask.
    String[] decoded = new String[36];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is fixed; after each chunk, the character at the current position
    // gives the length of the next one.
    int chunkLength = 20;
    int mask = 14;
    boolean secondBlock = false;
    // Starts at -1 because the position is advanced before every read, which steps over the length
    // character read at the end of the previous chunk.
    int pos = -1;
    while (true)
    {
      pos++;
      if (packed.isEmpty()) break;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do
      {
        int xor;
        // The key for each character combines the block mask with a seven-step cycle taken from
        // the character's index within its chunk, so the cycle restarts with every chunk.
        switch (index % 7)
        {
        case 0: 
          xor = 50;
          break;
        case 1: 
          xor = 94;
          break;
        case 2: 
          xor = 7;
          break;
        case 3: 
          xor = 67;
          break;
        case 4: 
          xor = 97;
          break;
        case 5: 
          xor = 113;
          break;
        default: 
          xor = 23;
        }
        chars[index] = (char)(chars[index] ^ (mask ^ xor));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < packedLength)
      {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      // Switches to the second block with its own first-chunk length and mask, while count keeps
      // filling the same array.
      packed = "";
      packedLength = packed.length();
      chunkLength = 21;
      mask = 66;
      secondBlock = true;
      pos = -1;
    }
    strings = decoded;
    // The debug handle and source tag are set last because both depend on table entries.
    debug = Debug.getInstance(strings[15]);
    debugSource = strings[4];
  }
}
