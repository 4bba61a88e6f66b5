/*
 * Converts between RSA key objects and key specifications, and enforces size limits on the RSA
 * modulus and exponent. The engine methods build the provider's own public and private key classes
 * from RSA or encoded specs, and extract specs back out of any RSA key. engineTranslateKey chains
 * the two to rebuild a foreign key as a provider key. toRSAKey is a static entry point that
 * returns provider keys unchanged and otherwise goes through a shared singleton. The static length
 * checks are also used by other classes, such as the key pair generator. The static initializer
 * fills the message table and then sets the minimum exponent, the exponent-length switch and the
 * singleton, in that order.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.AccessController;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import sun.security.action.GetPropertyAction;

public final class RSAKeyFactory extends KeyFactorySpi
{
  public static final int MIN_MODLEN = 512;
  public static final int MAX_MODLEN = 16384;
  /**
   * Set to 3 in the static initializer; checkKeyValue rejects any exponent below it.
   */
  private static final BigInteger minExponent;
  public static final int MAX_MODLEN_RESTRICT_EXP = 3072;
  public static final int MAX_RESTRICTED_EXPLEN = 64;
  /**
   * When true, checkKeyLengths rejects exponents over 64 bits for moduli over 3072 bits.
   */
  private static final boolean expLenRestricted;
  /**
   * Shared factory used by toRSAKey to translate keys that are not already provider classes.
   */
  private static final RSAKeyFactory instance;
  /**
   * Twenty message and class-name entries used by position; filled once in the static initializer.
   */
  private static final String[] strings;

  public static RSAKey toRSAKey(Key key)
    throws InvalidKeyException
  {
    // Provider CRT keys are checked first, because one whose CRT coefficient is null is downgraded
    // instead of being returned as-is.
    if ((key instanceof RSAPrivateCrtKey)) {
      java.security.interfaces.RSAPrivateCrtKey crtKey = (java.security.interfaces.RSAPrivateCrtKey)key;
      // A CRT key without CRT parameters is handled as a plain private key
      if (crtKey.getCrtCoefficient() == null) {
        return new RSAPrivateKey(crtKey.getModulus(), crtKey.getPrivateExponent());
      }
    }

    // Keys that are already provider classes are returned without copying or rechecking.
    if (((key instanceof RSAPrivateKey)) || ((key instanceof RSAPrivateCrtKey)) || ((key instanceof RSAPublicKey)))
    {
      return (RSAKey)key;
    }

    // Any other key is rebuilt through its spec, so the provider key constructors run on its
    // values; an unsupported key type surfaces as InvalidKeyException.
    return (RSAKey)instance.engineTranslateKey(key);
  }

  /**
   * A minLen of zero or less disables the lower bound; maxLen is still capped by MAX_MODLEN.
   */
  public static void checkKeyLengths(int modulusLen, BigInteger exponent, int minLen, int maxLen)
    throws InvalidKeyException
  {
    if ((minLen > 0) && (modulusLen < minLen)) {
      throw new InvalidKeyException(strings[13] + minLen + strings[15]);
    }

    // A caller's larger bound is cut to 16384, so the generator's 65536 still limits moduli to
    // 16384 bits.
    maxLen = Math.min(maxLen, 16384);
    if (modulusLen > maxLen) {
      throw new InvalidKeyException(strings[14] + maxLen + strings[16]);
    }

    // For example, a 4096-bit modulus with a 65-bit exponent fails here when the restriction is
    // on, while a 3072-bit modulus with the same exponent passes.
    if ((expLenRestricted) && (exponent != null) && (modulusLen > 3072) && (exponent.bitLength() > 64)) {
      throw new InvalidKeyException(strings[17]);
    }

    // Runs only after the modulus bounds pass, so a too-short modulus reports the length message
    // first.
    checkKeyValue(modulusLen, exponent);
  }

  /**
   * A null exponent skips both checks, so callers can validate a modulus length alone.
   */
  private static void checkKeyValue(int modulusLen, BigInteger exponent)
    throws InvalidKeyException
  {
    if (exponent == null) {
      return;
    }

    int expLen = exponent.bitLength();
    // Rounds the exponent length up to whole bytes: a 17-bit exponent such as 65537 counts as 24
    // bits and must not exceed the modulus length.
    if ((expLen + 7 & 0xFFFFFFF8) > modulusLen)
    {
      throw new InvalidKeyException(strings[11]);
    }

    if (exponent.compareTo(minExponent) < 0)
    {
      throw new InvalidKeyException(strings[10]);
    }
  }

  /**
   * Rounds the modulus up to a multiple of 8 first, so 1023 becomes 1024; then the minimum is 512
   * and the effective maximum is 16384.
   */
  static void checkKeyLengthRounded(int modulusLen, BigInteger exponent)
    throws InvalidKeyException
  {
    modulusLen = modulusLen + 7 & 0xFFFFFFF8;
    checkKeyLengths(modulusLen, exponent, 512, Integer.MAX_VALUE);
  }

  /**
   * Errors from the key constructors become InvalidKeySpecException with a prefix; an unsupported
   * spec type throws directly, because the catch handles only InvalidKeyException.
   */
  @Override
  protected PublicKey engineGeneratePublic(KeySpec keySpec)
    throws InvalidKeySpecException
  {
    try
    {
      if ((keySpec instanceof RSAPublicKeySpec)) {
        RSAPublicKeySpec rsaSpec = (RSAPublicKeySpec)keySpec;

        return new RSAPublicKey(rsaSpec.getModulus(), rsaSpec.getPublicExponent());
      }if ((keySpec instanceof X509EncodedKeySpec)) {
        return new RSAPublicKey(((X509EncodedKeySpec)keySpec).getEncoded());
      }

      throw new InvalidKeySpecException(strings[6]);
    } catch (InvalidKeyException e) {
      throw new InvalidKeySpecException(strings[12] + e.getMessage()); }
  }

  @Override
  protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
    throws InvalidKeySpecException
  {
    try
    {
      if ((keySpec instanceof PKCS8EncodedKeySpec)) {
        try {
          // PKCS#8 input is tried as a CRT key first; if that parse fails, it is retried as a
          // plain modulus-and-exponent key.
          return new RSAPrivateCrtKey(((PKCS8EncodedKeySpec)keySpec).getEncoded());
        }
        catch (InvalidKeyException ex) {
          // If this fallback also throws, the outer catch wraps its message.
          return new RSAPrivateKey(((PKCS8EncodedKeySpec)keySpec).getEncoded());
        }

      }if ((keySpec instanceof RSAPrivateCrtKeySpec)) {
        RSAPrivateCrtKeySpec rsaSpec = (RSAPrivateCrtKeySpec)keySpec;

        return new RSAPrivateCrtKey(rsaSpec.getModulus(), rsaSpec.getPrivateExponent(), rsaSpec.getPublicExponent(), rsaSpec.getPrimeP(), rsaSpec.getPrimeQ(), rsaSpec.getPrimeExponentP(), rsaSpec.getPrimeExponentQ(), rsaSpec.getCrtCoefficient());
      }

      // Reached only for specs that are not RSAPrivateCrtKeySpec, because that subclass of
      // RSAPrivateKeySpec is tested first; reversing the order would drop the CRT values.
      if ((keySpec instanceof RSAPrivateKeySpec)) {
        RSAPrivateKeySpec rsaSpec = (RSAPrivateKeySpec)keySpec;

        return new RSAPrivateKey(rsaSpec.getModulus(), rsaSpec.getPrivateExponent());
      }

      throw new InvalidKeySpecException(strings[6]);
    } catch (InvalidKeyException e) {
      throw new InvalidKeySpecException(strings[12] + e.getMessage()); }
  }

  /**
   * Spec classes are loaded by name from the table, and each branch accepts a requested class that
   * is the loaded class or a subtype of it; a failed load becomes InvalidKeySpecException.
   */
  @Override
  protected KeySpec engineGetKeySpec(Key key, Class keySpec)
    throws InvalidKeySpecException
  {
    try {
      if ((key instanceof java.security.interfaces.RSAPublicKey)) {
        Class rsaSpec = Class.forName(strings[7]);
        Class x509Spec = Class.forName(strings[5]);

        if (rsaSpec.isAssignableFrom(keySpec)) {
          java.security.interfaces.RSAPublicKey rsaKey = (java.security.interfaces.RSAPublicKey)key;

          return new RSAPublicKeySpec(rsaKey.getModulus(), rsaKey.getPublicExponent());
        }if (x509Spec.isAssignableFrom(keySpec)) {
          return new X509EncodedKeySpec(key.getEncoded());
        }
        throw new InvalidKeySpecException(strings[6]);
      }

      // CRT keys must be tested before plain private keys, since the CRT interface extends
      // RSAPrivateKey and would otherwise lose its CRT values.
      if ((key instanceof java.security.interfaces.RSAPrivateCrtKey)) {
        Class rsaSpec = Class.forName(strings[0]);
        Class pkcsSpec = Class.forName(strings[3]);

        if (rsaSpec.isAssignableFrom(keySpec)) {
          java.security.interfaces.RSAPrivateCrtKey rsaKey = (java.security.interfaces.RSAPrivateCrtKey)key;

          return new RSAPrivateCrtKeySpec(rsaKey.getModulus(), rsaKey.getPublicExponent(), rsaKey.getPrivateExponent(), rsaKey.getPrimeP(), rsaKey.getPrimeQ(), rsaKey.getPrimeExponentP(), rsaKey.getPrimeExponentQ(), rsaKey.getCrtCoefficient());
        }if (pkcsSpec.isAssignableFrom(keySpec)) {
          return new PKCS8EncodedKeySpec(key.getEncoded());
        }
        throw new InvalidKeySpecException(strings[6]);
      }if ((key instanceof java.security.interfaces.RSAPrivateKey)) {
        Class rsaSpec = Class.forName(strings[2]);
        Class pkcsSpec = Class.forName(strings[3]);

        if (rsaSpec.isAssignableFrom(keySpec)) {
          java.security.interfaces.RSAPrivateKey rsaKey = (java.security.interfaces.RSAPrivateKey)key;

          return new RSAPrivateKeySpec(rsaKey.getModulus(), rsaKey.getPrivateExponent());
        }if (pkcsSpec.isAssignableFrom(keySpec)) {
          return new PKCS8EncodedKeySpec(key.getEncoded());
        }
        throw new InvalidKeySpecException(strings[6]);
      }

      // Reached for keys that are neither RSA public nor RSA private keys.
      throw new InvalidKeySpecException(strings[4]);
    }
    catch (ClassNotFoundException e)
    {
      throw new InvalidKeySpecException(strings[1] + e.getMessage()); }
  }

  /**
   * Foreign RSA keys are exported to a spec and regenerated, so the result is a provider class
   * that has passed its constructor checks.
   */
  @Override
  protected Key engineTranslateKey(Key key)
    throws InvalidKeyException
  {
    try {
      if ((key instanceof java.security.interfaces.RSAPublicKey)) {
        if ((key instanceof RSAPublicKey))
        {
          return key;
        }
        return engineGeneratePublic((RSAPublicKeySpec)engineGetKeySpec(key, RSAPublicKeySpec.class));
      }

      if ((key instanceof java.security.interfaces.RSAPrivateCrtKey)) {
        if ((key instanceof RSAPrivateCrtKey))
        {
          return key;
        }
        // The cast to the parent spec type is enough, because engineGeneratePrivate checks for the
        // CRT subclass first and keeps all CRT fields.
        return engineGeneratePrivate((RSAPrivateKeySpec)engineGetKeySpec(key, RSAPrivateCrtKeySpec.class));
      }

      if ((key instanceof java.security.interfaces.RSAPrivateKey)) {
        if ((key instanceof RSAPrivateKey))
        {
          return key;
        }
        return engineGeneratePrivate((RSAPrivateKeySpec)engineGetKeySpec(key, RSAPrivateKeySpec.class));
      }

      throw new InvalidKeyException(strings[8]);
    }
    catch (InvalidKeySpecException e) {
      // Spec failures from either direction are reported as InvalidKeyException with a prefix.
      throw new InvalidKeyException(strings[9] + e.getMessage());
    }
  }

  // Decodes the XOR-masked message table, then sets up the shared state
  static
  {
    // A state machine: state starts at -1, whose default branch fills slot 0, and each later state
    // fills the next slot. State 18 fills slot 19 and finishes setup.
    String[] decoded = new String[20];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int state = -1;
    while (true)
    {
      int current = state;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++) {
        char ch = chars[pos];
        int mask;
        // The mask repeats every five characters, chosen by the character's position.
        switch (pos % 5) {
        case 0:
          mask = 92;
          break;
        case 1:
          mask = 53;
          break;
        case 2:
          mask = 89;
          break;
        case 3:
          mask = 74;
          break;
        default:
          mask = 86;
          break;
        }
        chars[pos] = ((char)(ch ^ mask));
      }
      String value = new String(chars).intern();
      switch (current) {
      case 0:
        target[index] = value;
        target = decoded;
        index = 2;
        encoded = "";
        state = 1;
        continue;
      case 1:
        target[index] = value;
        target = decoded;
        index = 3;
        encoded = "";
        state = 2;
        continue;
      case 2:
        target[index] = value;
        target = decoded;
        index = 4;
        encoded = "";
        state = 3;
        continue;
      case 3:
        target[index] = value;
        target = decoded;
        index = 5;
        encoded = "";
        state = 4;
        continue;
      case 4:
        target[index] = value;
        target = decoded;
        index = 6;
        encoded = "";
        state = 5;
        continue;
      case 5:
        target[index] = value;
        target = decoded;
        index = 7;
        encoded = "";
        state = 6;
        continue;
      case 6:
        target[index] = value;
        target = decoded;
        index = 8;
        encoded = "";
        state = 7;
        continue;
      case 7:
        target[index] = value;
        target = decoded;
        index = 9;
        encoded = "";
        state = 8;
        continue;
      case 8:
        target[index] = value;
        target = decoded;
        index = 10;
        encoded = "";
        state = 9;
        continue;
      case 9:
        target[index] = value;
        target = decoded;
        index = 11;
        encoded = "";
        state = 10;
        continue;
      case 10:
        target[index] = value;
        target = decoded;
        index = 12;
        encoded = "";
        state = 11;
        continue;
      case 11:
        target[index] = value;
        target = decoded;
        index = 13;
        encoded = "";
        state = 12;
        continue;
      case 12:
        target[index] = value;
        target = decoded;
        index = 14;
        encoded = "";
        state = 13;
        continue;
      case 13:
        target[index] = value;
        target = decoded;
        index = 15;
        encoded = "";
        state = 14;
        continue;
      case 14:
        target[index] = value;
        target = decoded;
        index = 16;
        encoded = "";
        state = 15;
        continue;
      case 15:
        target[index] = value;
        target = decoded;
        index = 17;
        encoded = "";
        state = 16;
        continue;
      case 16:
        target[index] = value;
        target = decoded;
        index = 18;
        encoded = "";
        state = 17;
        continue;
      case 17:
        target[index] = value;
        target = decoded;
        index = 19;
        encoded = "";
        state = 18;
        continue;
      case 18:
        target[index] = value;
        // The table must be published before the property lookup below, which reads entries 18 and
        // 19.
        strings = decoded;
        minExponent = BigInteger.valueOf(3L);
        // Reads the system property named by entry 18 with entry 19 as its default, so an unset
        // property always makes the restriction true.
        expLenRestricted = strings[19].equalsIgnoreCase(AccessController.doPrivileged(new GetPropertyAction(strings[18], strings[19])));
        // Created last, so toRSAKey never sees a half-initialized table or limits.
        instance = new RSAKeyFactory();
        break;
      default:
        target[index] = value;
        target = decoded;
        index = 1;
        encoded = "";
        state = 0;
        continue;
      }
      break;
    }
  }
}
