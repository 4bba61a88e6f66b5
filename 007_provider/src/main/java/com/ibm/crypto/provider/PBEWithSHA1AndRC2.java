/*
 * Implements a password-based cipher that turns a password key and a salt into RC2 key material
 * and an IV by repeated hashing, then hands all block work to an inner RC2 cipher. engineInit must
 * run first: it picks or accepts an 8-byte salt and an iteration count, stores them in fields,
 * derives the key and IV, and initializes the inner cipher. After that, the update, doFinal, wrap
 * and unwrap calls pass through to the inner cipher. engineGetParameters reports the stored salt
 * and count so that a decrypting side can rebuild the same key. Fixed names and messages come from
 * a string table that a static initializer fills.
 */
package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

public final class PBEWithSHA1AndRC2 extends CipherSpi
{

  /**
   * Inner cipher that does all block work; it is created once in the constructor and
   * re-initialized by each engineInit call.
   */
  protected       RC2                  rc2Cipher      = null;
  /**
   * Salt from the last initialization; it stays null until engineInit runs, which makes
   * engineGetParameters return null.
   */
  protected       byte[]               salt           = null;
  /**
   * Count used when no parameters are given; an init that carries parameters overwrites it, and
   * later parameterless inits reuse that value.
   */
  protected       int                  iterationCount = 10;

  public PBEWithSHA1AndRC2() throws NoSuchAlgorithmException,
      NoSuchPaddingException
  {

    // Construction is refused unless the provider reports this class as verified.
    if (IBMJCE.isClassVerified(this.getClass()) == false)
      throw new SecurityException (strings[7]);
    // The inner cipher is built with the same mode and padding names that engineSetMode and
    // engineSetPadding accept, so those setters only confirm the fixed choice and never change it.
    rc2Cipher = new RC2 (strings[6], strings[4]);
  }

  protected void engineSetMode(String mode) throws NoSuchAlgorithmException
  {
    // A null mode is accepted and does nothing; any other name must match strings[6], ignoring
    // case.
    if (mode != null && !mode.equalsIgnoreCase (strings[6]))
      throw new NoSuchAlgorithmException (strings[5] + mode);
  }

  protected void engineSetPadding (String padding) throws NoSuchPaddingException
  {
    if (padding != null && !padding.equalsIgnoreCase (strings[4]))
      throw new NoSuchPaddingException (strings[3] + padding);
  }

  protected int engineGetBlockSize()
  {
    return rc2Cipher.engineGetBlockSize();
  }

  protected int engineGetOutputSize (int len)
  {
    return rc2Cipher.engineGetOutputSize (len);
  }

  protected byte[] engineGetIV()
  {
    return rc2Cipher.engineGetIV();
  }

  protected AlgorithmParameters engineGetParameters()
  {

    // Before any initialization there is no salt to report, so callers get null.
    if (salt == null) return null;
    PBEParameterSpec         pbeParamSpec = new PBEParameterSpec (salt, iterationCount);
    AlgorithmParameters      params       = null;

    try
    {
      // Each checked lookup failure is rethrown unchecked because this method cannot declare it.
      params = AlgorithmParameters.getInstance (strings[14], strings[12]);
      params.init (pbeParamSpec);
    }
    catch (NoSuchAlgorithmException nsae)
    {
      throw new RuntimeException (strings[16]);
    }
    catch (InvalidParameterSpecException ipse)
    {
      throw new RuntimeException (pbeParamSpec.getClass() + strings[17]);
    }
    catch (NoSuchProviderException e)
    {
      throw new RuntimeException (strings[15]);
    }

    return params;
  }

  protected void engineInit (int opmode, Key key, SecureRandom random) throws InvalidKeyException
  {
    // This overload has no way to supply a salt and count, so modes that must reproduce an earlier
    // key are rejected up front.
    if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE)
      throw new InvalidKeyException (strings[0]);
    try
    {
      engineInit (opmode, key, (AlgorithmParameterSpec)null, random);
    }
    catch (InvalidAlgorithmParameterException iape)
    {
      // The delegated call declares this checked exception, and it is rethrown unchecked because
      // this overload cannot declare it.
      throw new RuntimeException (iape.getMessage());
    }
  }

  protected void engineInit (int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
      throws InvalidKeyException, InvalidAlgorithmParameterException
  {

    // Decryption and unwrapping need the salt and iteration count of the encryption
    if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE)
    {
      if (params == null)
        throw new InvalidAlgorithmParameterException (strings[0]);
    }

    try
    {
      // The key must be non-null, and its algorithm name, upper-cased, must begin with
      // strings[13]; otherwise it is rejected before any salt is chosen.
      if (key == null || !key.getAlgorithm().toUpperCase().startsWith (strings[13]))
        throw new InvalidKeyException (strings[10]);

      if (params == null)
      {
        // Without parameters, a fresh 8-byte salt comes from the caller's random source, while
        // iterationCount keeps its current value (10 on a new instance).
        salt = new byte[8];
        random.nextBytes (salt);
      }
      else
      {
        if (! (params instanceof PBEParameterSpec))
          throw new InvalidAlgorithmParameterException (strings[11]);
        salt = ( (PBEParameterSpec)params).getSalt();
        // The salt field is already replaced when this check fails, but the count is read only
        // after the check, so a rejected spec leaves iterationCount unchanged.
        if (salt.length != 8)
          throw new InvalidAlgorithmParameterException (strings[9]);
        iterationCount = ( (PBEParameterSpec)params).getIterationCount();
      }

      byte[] encodedKey = key.getEncoded();
      // The hash input is the encoded key followed by the salt; for example, a 6-byte key and an
      // 8-byte salt give 14 bytes. The key copy is zeroed as soon as it has been copied.
      byte[] password = new byte[encodedKey.length + salt.length];
      System.arraycopy(encodedKey, 0, password, 0,
                       encodedKey.length);
      Arrays.fill(encodedKey, (byte)0);
      System.arraycopy(salt, 0, password, encodedKey.length,
                       salt.length);

      MessageDigest sha = MessageDigest.getInstance (strings[8], strings[12]);
      byte[]        digest = password;
      // Each round hashes the previous output, so a count of 2 yields H(H(key||salt)); digest
      // starts as the password buffer itself for the first round.
      for (int i = 0; i < iterationCount; i++)
      {
        sha.update (digest);
        digest = sha.digest();
      }
      // Zeroes the combined key-and-salt buffer once the hashing loop no longer reads it.
      Arrays.fill(password, (byte)0);

      // The whole final digest is the RC2 key material, and the same bytes also supply the IV
      // below, so the digest must be at least 16 bytes long.
      RC2SecretKey rc2Key = new RC2SecretKey (digest);

      // The IV is taken from bytes 8..15 of the derived digest
      IvParameterSpec ivPSpec = new IvParameterSpec (digest, 8, 8);
      // opmode is passed through unchanged, so the inner cipher decides between encrypting and
      // decrypting.
      rc2Cipher.engineInit (opmode, rc2Key, ivPSpec, random);

    }
    catch (NoSuchAlgorithmException nsae)
    {
      // Digest lookup failures are turned into unchecked exceptions, as in engineGetParameters.
      throw new RuntimeException (nsae.getMessage());
    }
    catch (NoSuchProviderException nspe)
    {
      throw new RuntimeException (nspe.getMessage());
    }
  }

  protected void engineInit (int opmode, Key key, AlgorithmParameters params, SecureRandom random)
      throws InvalidKeyException, InvalidAlgorithmParameterException
  {
    // Converts the parameters to a spec; null parameters stay null and follow the same rules as
    // the spec overload, including rejection in decrypt and unwrap modes.
    PBEParameterSpec pbeParamsSpec = null;
    if (params != null)
    {
      try
      {
        pbeParamsSpec = params.getParameterSpec (PBEParameterSpec.class);
      }
      catch (InvalidParameterSpecException ipse)
      {
        // Parameters that cannot be viewed as a PBEParameterSpec are reported as invalid algorithm
        // parameters.
        throw new InvalidAlgorithmParameterException (strings[1]);
      }
    }
    engineInit (opmode, key, pbeParamsSpec, random);
  }

  /**
   * Update and doFinal calls go straight to the inner cipher, so its rules govern buffering and
   * padding.
   */
  protected byte[] engineUpdate (byte[] in, int offset, int length)
  {
    return rc2Cipher.engineUpdate (in, offset, length);
  }

  protected int engineUpdate (byte[] in, int offset, int length, byte[] out, int outOffset) throws ShortBufferException
  {
    return rc2Cipher.engineUpdate (in, offset, length, out, outOffset);
  }

  protected byte[] engineDoFinal (byte[] in, int offset, int length) throws IllegalBlockSizeException, BadPaddingException
  {
    return rc2Cipher.engineDoFinal (in, offset, length);
  }

  protected int engineDoFinal (byte[] in, int offset, int len, byte[] out, int outOffset)
      throws ShortBufferException, IllegalBlockSizeException,
      BadPaddingException
  {
    return rc2Cipher.engineDoFinal (in, offset, len, out, outOffset);
  }

  protected int engineGetKeySize(Key key) throws InvalidKeyException
  {
    // Reports a fixed 128 for any key passed in.
    return 128;
  }

  protected byte[] engineWrap (Key key) throws IllegalBlockSizeException, InvalidKeyException
  {
    byte[] result = null;
    try
    {
      byte encodedKey[] = key.getEncoded();
      // A key with no encoding, or an empty one, cannot be wrapped.
      if (encodedKey == null || encodedKey.length == 0)
        throw new InvalidKeyException (strings[2]);
      // Wrapping is one-shot encryption of the key's encoding, using whatever state the last
      // engineInit left in the inner cipher.
      result = engineDoFinal (encodedKey, 0, encodedKey.length);
    }
    catch (BadPaddingException bpe)
    {
    }
    return result;
  }

  protected Key engineUnwrap (byte[]    wrappedKey,
                              String    wrappedKeyAlgorithm,
                              int       wrappedKeyType)
      throws InvalidKeyException,
      NoSuchAlgorithmException
  {

    Key    key       = null;
    byte[] encodedKey = null;
    try
    {
      // The whole blob is decrypted in one call; padding and length errors both become a bare
      // InvalidKeyException.
      encodedKey = engineDoFinal (wrappedKey, 0, wrappedKey.length);
    }
    catch (BadPaddingException bpe)
    {
      throw new InvalidKeyException();
    }
    catch (IllegalBlockSizeException ibse)
    {
      throw new InvalidKeyException();
    }
    // Rebuilds a key of the requested kind from the decrypted encoding; any type other than the
    // three listed leaves key null, so null is returned.
    switch (wrappedKeyType)
    {
      case Cipher.PRIVATE_KEY:
        key = ConstructKeys.decodePrivateKey(encodedKey, wrappedKeyAlgorithm);
        break;

      case Cipher.PUBLIC_KEY:
        key = ConstructKeys.decodePublicKey(encodedKey, wrappedKeyAlgorithm);
        break;

      case Cipher.SECRET_KEY:
        key = ConstructKeys.makeSecretKey(encodedKey, wrappedKeyAlgorithm);
        break;
    }
    return key;
  }

  /**
   * Table of names and messages read by index throughout the class; it is assigned once, when the
   * static initializer finishes.
   */
  private static final String[] strings;

  // Decodes the message table
  static {
    // Eighteen slots are filled in order. State -1 writes slot 0, each later state writes the slot
    // named by index and moves on, and state 16 writes slot 17 and leaves the loop.
    String[] table = new String[18];
    String encoded = "";
    int state = -1;
    int index = 0;
    String[] target = table;
    decode:
    for (;;) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++) {
        char ch = chars[pos];
        int mask = 0;
        // Each character is XORed with one of five masks chosen by its position modulo 5; for
        // example, position 7 gives 7 % 5 = 2 and so uses 59.
        switch (pos % 5) {
            case 0: mask = 17; break;
            case 1: mask = 72; break;
            case 2: mask = 59; break;
            case 3: mask = 103; break;
            default: mask = 26;
        }
        chars[pos] = (char) (ch ^ mask);
      }
      // Interning the result makes equal strings share one instance.
      String decoded = (new String(chars)).intern();
      switch (state) {
          case 0:
            target[index] = decoded;
            target = table;
            index = 2;
            encoded = "";
            state = 1;
            break;
          case 1:
            target[index] = decoded;
            target = table;
            index = 3;
            encoded = "";
            state = 2;
            break;
          case 2:
            target[index] = decoded;
            target = table;
            index = 4;
            encoded = "";
            state = 3;
            break;
          case 3:
            target[index] = decoded;
            target = table;
            index = 5;
            encoded = "";
            state = 4;
            break;
          case 4:
            target[index] = decoded;
            target = table;
            index = 6;
            encoded = "";
            state = 5;
            break;
          case 5:
            target[index] = decoded;
            target = table;
            index = 7;
            encoded = "";
            state = 6;
            break;
          case 6:
            target[index] = decoded;
            target = table;
            index = 8;
            encoded = "";
            state = 7;
            break;
          case 7:
            target[index] = decoded;
            target = table;
            index = 9;
            encoded = "";
            state = 8;
            break;
          case 8:
            target[index] = decoded;
            target = table;
            index = 10;
            encoded = "";
            state = 9;
            break;
          case 9:
            target[index] = decoded;
            target = table;
            index = 11;
            encoded = "";
            state = 10;
            break;
          case 10:
            target[index] = decoded;
            target = table;
            index = 12;
            encoded = "";
            state = 11;
            break;
          case 11:
            target[index] = decoded;
            target = table;
            index = 13;
            encoded = "";
            state = 12;
            break;
          case 12:
            target[index] = decoded;
            target = table;
            index = 14;
            encoded = "";
            state = 13;
            break;
          case 13:
            target[index] = decoded;
            target = table;
            index = 15;
            encoded = "";
            state = 14;
            break;
          case 14:
            target[index] = decoded;
            target = table;
            index = 16;
            encoded = "";
            state = 15;
            break;
          case 15:
            target[index] = decoded;
            target = table;
            index = 17;
            encoded = "";
            state = 16;
            break;
          case 16:
            target[index] = decoded;
            // The finished table is published to the static field only after every slot has been
            // written.
            strings = table;
            break decode;
          default:
            target[index] = decoded;
            target = table;
            index = 1;
            encoded = "";
            state = 0;
        }
    }
  }
}
