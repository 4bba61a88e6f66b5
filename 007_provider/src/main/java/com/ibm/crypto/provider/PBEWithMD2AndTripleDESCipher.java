/*
 * Implements a password-based cipher that derives a triple-DES key and IV from a password, an
 * 8-byte salt and an iteration count, then hands the block work to an inner DESedeCipher. The
 * constructor fixes the inner cipher's mode and padding. Every engineInit overload funnels into
 * the one taking an AlgorithmParameterSpec, which derives the key and initialises the inner
 * cipher. Update, doFinal, wrap and unwrap all run through that inner cipher, so engineInit must
 * succeed before any of them. The salt and iteration count kept from the last engineInit are what
 * engineGetParameters reports.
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

public final class PBEWithMD2AndTripleDESCipher
extends CipherSpi {
  /**
   * Inner cipher that does all encryption and decryption once it has the derived key and IV.
   */
  protected DESedeCipher cipher;
  /**
   * Salt from the last engineInit, after the halves adjustment below; stays null until then, which
   * makes engineGetParameters return null.
   */
  protected byte[]       salt;
  /**
   * Kept when engineInit generates a random salt, so the default of 10 applies unless a
   * PBEParameterSpec supplied another count.
   */
  protected int          iterationCount = 10;

  public PBEWithMD2AndTripleDESCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
    // Refuses to build the cipher if the provider's class check fails, before any inner state
    // exists.
    if (!IBMJCE.isClassVerified(getClass())) {
      throw new SecurityException(strings[12]);
    }
    this.cipher = new DESedeCipher();
    // Mode and padding are set once here; engineSetMode and engineSetPadding below only accept
    // null or these same values and never change the inner cipher.
    this.cipher.engineSetMode(strings[8]);
    this.cipher.engineSetPadding(strings[11]);
  }

  protected void engineSetMode(String mode)
  throws NoSuchAlgorithmException {
    if ((mode != null) && (!mode.equalsIgnoreCase(strings[8]))) {
      throw new NoSuchAlgorithmException(strings[9] + mode);
    }
  }

  protected void engineSetPadding(String padding)
  throws NoSuchPaddingException {
    if ((padding != null) && (!padding.equalsIgnoreCase(strings[11]))) {
      throw new NoSuchPaddingException(strings[13] + padding);
    }
  }

  protected int engineGetBlockSize() {
    return this.cipher.engineGetBlockSize();
  }

  protected int engineGetOutputSize(int inputLen) {
    return this.cipher.engineGetOutputSize(inputLen);
  }

  protected byte[] engineGetIV() {
    return this.cipher.engineGetIV();
  }

  protected AlgorithmParameters engineGetParameters() {
    // Before a successful engineInit there is no salt, so there are no parameters to report.
    if (this.salt == null) {
      return null;
    }
    AlgorithmParameterSpec paramSpec = new PBEParameterSpec(this.salt, this.iterationCount);
    AlgorithmParameters params = null;
    try {
      // Each lookup or init failure becomes an unchecked exception, since this method cannot throw
      // checked ones.
      params = AlgorithmParameters.getInstance(strings[16], strings[5]);
      params.init(paramSpec);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(strings[17]);
    } catch (InvalidParameterSpecException e) {
      throw new RuntimeException(paramSpec.getClass() + strings[15]);
    } catch (NoSuchProviderException e) {
      throw new RuntimeException(strings[14]);
    }
    return params;
  }

  protected void engineInit(int opmode, Key key, SecureRandom random)
  throws InvalidKeyException {
    // decryption and unwrapping need the salt from the parameters
    if ((opmode == Cipher.DECRYPT_MODE) || (opmode == Cipher.UNWRAP_MODE)) {
      throw new InvalidKeyException(strings[7]);
    }
    try {
      // A null spec makes the main overload generate a fresh random salt and keep the current
      // iteration count.
      engineInit(opmode, key, (AlgorithmParameterSpec)null, random);
    } catch (InvalidAlgorithmParameterException e) {
      // With a null spec and a non-decrypt mode, the main overload does not throw this exception,
      // so it is rethrown unchecked.
      throw new RuntimeException(e.getMessage());
    }
  }

  protected void engineInit(int opmode, Key key, AlgorithmParameterSpec paramSpec, SecureRandom random)
  throws InvalidKeyException, InvalidAlgorithmParameterException {
    if ((opmode == Cipher.DECRYPT_MODE) && (paramSpec == null)) {
      throw new InvalidAlgorithmParameterException(strings[7]);
    }
    try {
      IvParameterSpec ivSpec = null;
      // A null key, or one whose upper-cased algorithm name lacks the expected prefix, is rejected
      // before any derivation.
      if ((key == null) || (!key.getAlgorithm().toUpperCase().startsWith(strings[2]))) {
        throw new InvalidKeyException(strings[3]);
      }
      // The key's encoded bytes serve as the password and are zeroed once the derived key is
      // built.
      byte[] password = key.getEncoded();
      if (paramSpec == null) {
        this.salt = new byte[8];
        random.nextBytes(this.salt);
      } else {
        if (!(paramSpec instanceof PBEParameterSpec)) {
          throw new InvalidAlgorithmParameterException(strings[6]);
        }
        PBEParameterSpec pbeSpec = (PBEParameterSpec)paramSpec;
        // A supplied salt must be exactly 8 bytes, because the derivation below splits it into two
        // 4-byte halves.
        this.salt = pbeSpec.getSalt();
        if (this.salt.length != 8) {
          throw new InvalidAlgorithmParameterException(strings[1]);
        }
        this.iterationCount = pbeSpec.getIterationCount();
      }
      MessageDigest md = MessageDigest.getInstance(strings[4], strings[5]);

      // if both salt halves are equal, reverse the first half so they differ
      int j = 0;
      // Stops at the first position where the halves differ; j reaches 4 only when all four pairs
      // match.
      for (j = 0; (j < 4) && (this.salt[j] == this.salt[(j + 4)]); j++) {
        ;
      }
      if (j == 4)
        for (j = 0; j < 2; j++) {
          byte tmp = this.salt[j];
          this.salt[j] = this.salt[3 - j];
          this.salt[3 - j] = tmp;
        }
      // each salt half is hashed with the password; the first digest and half of the
      // second form the 24-byte key, the rest of the second digest is the IV
      byte[] keyBytes = null;
      for (int k = 0; k < 2; k++) {
        byte[] digestBytes = new byte[this.salt.length / 2];
        System.arraycopy(this.salt, k * (this.salt.length / 2), digestBytes, 0, digestBytes.length);
        // Each round hashes the previous result followed by the password, starting from the 4-byte
        // salt half.
        for (int m = 0; m < this.iterationCount; m++) {
          md.update(digestBytes);
          digestBytes = md.digest(password);
        }
        if (k == 0) {
          keyBytes = new byte[24];
          System.arraycopy(digestBytes, 0, keyBytes, 0, digestBytes.length);
        } else {
          // With a 16-byte digest, the first digest fills key bytes 0 to 15, bytes 0 to 7 of the
          // second fill key bytes 16 to 23, and bytes 8 to 15 become the 8-byte IV.
          System.arraycopy(digestBytes, 0, keyBytes, digestBytes.length, digestBytes.length / 2);

          ivSpec = new IvParameterSpec(digestBytes, digestBytes.length / 2, digestBytes.length / 2);
        }
      }
      Arrays.fill(password, (byte)0);
      DESedeKey desedeKey = new DESedeKey(keyBytes);
      this.cipher.engineInit(opmode, desedeKey, ivSpec, random);
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e.getMessage());
    } catch (NoSuchProviderException e) {
      throw new RuntimeException(e.getMessage());
    }
  }

  protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
  throws InvalidKeyException, InvalidAlgorithmParameterException {
    PBEParameterSpec pbeSpec = null;
    try {
      // Null parameters pass a null spec on, so encryption gets a random salt and decryption is
      // rejected.
      if (params != null)
        pbeSpec = params.getParameterSpec(PBEParameterSpec.class);
    } catch (InvalidParameterSpecException e) {
      throw new InvalidAlgorithmParameterException(strings[0]);
    }
    engineInit(opmode, key, pbeSpec, random);
  }

  protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
    return this.cipher.engineUpdate(input, inputOffset, inputLen);
  }

  protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
throws ShortBufferException {
    return this.cipher.engineUpdate(input, inputOffset, inputLen, output, outputOffset);
  }

  protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
  throws IllegalBlockSizeException, BadPaddingException {
    return this.cipher.engineDoFinal(input, inputOffset, inputLen);
  }

  protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
    return this.cipher.engineDoFinal(input, inputOffset, inputLen, output, outputOffset);
  }

  protected int engineGetKeySize(Key key) throws InvalidKeyException {
    // Returns a fixed 168 whatever key is passed.
    return 168;
  }

  protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
    byte[] wrapped = null;
    try {
      byte[] encoded = key.getEncoded();
      if ((encoded == null) || (encoded.length == 0)) {
        throw new InvalidKeyException(strings[10]);
      }
      // Wrapping encrypts the key's encoded form with the already-initialised inner cipher.
      wrapped = engineDoFinal(encoded, 0, encoded.length);
    }
    catch (BadPaddingException e) {
    }
    return wrapped;
  }

  protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException {
    byte[] encoded = null;
    try {
      // Padding or block-size failures while decrypting are reported as an invalid key.
      encoded = engineDoFinal(wrappedKey, 0, wrappedKey.length);
    } catch (BadPaddingException e) {
      throw new InvalidKeyException();
    } catch (IllegalBlockSizeException e) {
      throw new InvalidKeyException();
    }
    Key unwrapped = null;
    // The cases match Cipher.PUBLIC_KEY (1), PRIVATE_KEY (2) and SECRET_KEY (3); any other type
    // returns null.
    switch (wrappedKeyType) {
    case 1:
      unwrapped = ConstructKeys.decodePublicKey(encoded, wrappedKeyAlgorithm);
      break;
    case 3:
      unwrapped = ConstructKeys.makeSecretKey(encoded, wrappedKeyAlgorithm);
      break;
    case 2:
      unwrapped = ConstructKeys.decodePrivateKey(encoded, wrappedKeyAlgorithm);
    }
    return unwrapped;
  }

  private static final String[] strings;

  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    // The message table is decoded once when the class loads, and later code reaches each message
    // by its index.
    String[] decoded = new String[18];
    for (int index = 0; index < decoded.length; index++) {
      decoded[index] = decode(encoded[index]);
    }
    strings = decoded;
  }

  // XORs each character with a repeating five-value key
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int pos = 0; pos < chars.length; pos++) {
      int mask;
      // The position modulo 5 picks the mask, so the same mask recurs every five characters, and
      // XOR with the same mask restores the input.
      switch (pos % 5) {
      case 0:
        mask = 53;
        break;
      case 1:
        mask = 71;
        break;
      case 2:
        mask = 40;
        break;
      case 3:
        mask = 102;
        break;
      default:
        mask = 56;
        break;
      }
      chars[pos] = (char)(chars[pos] ^ mask);
    }
    // Interning makes each decoded message share one canonical String instance.
    return new String(chars).intern();
  }
}
