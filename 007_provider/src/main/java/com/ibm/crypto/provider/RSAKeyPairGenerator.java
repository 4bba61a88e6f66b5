/*
 * Generates RSA key pairs with CRT private keys. The initialize overloads record a modulus size,
 * random source and public exponent after validating them: the size must be a multiple of 8 and
 * pass RSAKeyFactory.checkKeyLengths, and the exponent defaults to F4. generateKeyPair draws two
 * primes of half the modulus size each, retrying until the product has exactly the requested bit
 * length and the exponent is coprime to phi, then derives the private and CRT values. If no random
 * source was set, the generator obtains one lazily, first by a named algorithm and then falling
 * back to the default SecureRandom.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;

public final class RSAKeyPairGenerator extends KeyPairGeneratorSpi
{
  /**
   * Used when generateKeyPair runs without a prior initialize call.
   */
  private int keySize = 2048;
  java.security.SecureRandom random = null;
  /**
   * Null until an initialize call; generateKeyPair then substitutes F4.
   */
  private BigInteger publicExponent;
  private static final String[] strings;

  /**
   * The 65536 upper bound is capped to 16384 inside checkKeyLengths.
   */
  @Override
  public void initialize(AlgorithmParameterSpec params, java.security.SecureRandom random)
    throws InvalidAlgorithmParameterException
  {
    if (!(params instanceof RSAKeyGenParameterSpec)) {
      throw new InvalidAlgorithmParameterException(strings[1]);
    }
    RSAKeyGenParameterSpec rsaParams = (RSAKeyGenParameterSpec)params;

    int modlen = rsaParams.getKeysize();
    this.publicExponent = rsaParams.getPublicExponent();
    this.random = random;
    if (modlen % 8 != 0) {
      throw new InvalidAlgorithmParameterException(strings[0]);
    }

    try
    {
      RSAKeyFactory.checkKeyLengths(modlen, this.publicExponent, 512, 65536);
    }
    catch (InvalidKeyException e)
    {
      throw new InvalidAlgorithmParameterException(strings[2], e);
    }

    this.keySize = modlen;
    if (this.publicExponent == null) {
      this.publicExponent = RSAKeyGenParameterSpec.F4;
    } else {
      // The exponent must be at least F0 (3) and odd, because an even exponent can never be
      // coprime to phi.
      if (this.publicExponent.compareTo(RSAKeyGenParameterSpec.F0) < 0 || !this.publicExponent.testBit(0))
        throw new InvalidAlgorithmParameterException(strings[4]);
      if (this.publicExponent.bitLength() > modlen)
        throw new InvalidAlgorithmParameterException(strings[3]);
    }
  }

  @Override
  public void initialize(int keysize, java.security.SecureRandom random)
  {
    if (keysize % 8 != 0) {
      throw new InvalidParameterException(strings[0]);
    }

    try
    {
      // F4 is passed so the exponent-length restriction in checkKeyLengths is checked against the
      // exponent this path will use.
      RSAKeyFactory.checkKeyLengths(keysize, RSAKeyGenParameterSpec.F4, 512, 65536);
    }
    catch (InvalidKeyException e)
    {
      throw new InvalidParameterException(e.getMessage());
    }

    this.keySize = keysize;
    this.random = random;
    this.publicExponent = RSAKeyGenParameterSpec.F4;
  }

  /**
   * Unlike the other overloads, this sets keySize before the length check and picks its own random
   * source.
   */
  public void initialize(int keysize) {
    if (keysize % 8 != 0) {
      throw new InvalidParameterException(strings[0]);
    }
    this.keySize = keysize;

    try
    {
      // Requests a named SecureRandom algorithm; if it is unavailable, falls back to the platform
      // default.
      this.random = java.security.SecureRandom.getInstance(strings[5]);
    }
    catch (NoSuchAlgorithmException e)
    {
      this.random = new java.security.SecureRandom();
    }
    this.publicExponent = RSAKeyGenParameterSpec.F4;
    try
    {
      RSAKeyFactory.checkKeyLengths(this.keySize, this.publicExponent, 512, 65536);
    }
    catch (InvalidKeyException e)
    {
      throw new InvalidParameterException(strings[2]);
    }
  }

  @Override
  public KeyPair generateKeyPair() {
    // The random source is created lazily, so calling generateKeyPair before any initialize still
    // works.
    if (this.random == null) {
      this.random = null;
      try {
        this.random = java.security.SecureRandom.getInstance(strings[5]);
      }
      catch (NoSuchAlgorithmException e)
      {
        this.random = new java.security.SecureRandom();
      }
    }

    BigInteger e = this.publicExponent != null ? this.publicExponent : RSAKeyGenParameterSpec.F4;


    while (true)
    {
      // Each prime is probable with certainty 10 (chance of being composite at most 2^-10). For
      // 2048 bits, p and q are 1024 bits each.
      BigInteger p = new BigInteger(this.keySize / 2, 10, this.random);

      BigInteger q = new BigInteger(this.keySize / 2, 10, this.random);

      BigInteger n = p.multiply(q);
      // Two 1024-bit primes give a 2047- or 2048-bit product; a 2047-bit product is discarded and
      // both primes are drawn again.
      if (n.bitLength() != this.keySize) {
        continue;
      }
      BigInteger p1 = p.subtract(BigInteger.ONE);

      BigInteger q1 = q.subtract(BigInteger.ONE);

      BigInteger phi = p1.multiply(q1);
      // If e shares a factor with phi, no inverse exists, so the loop draws new primes.
      if (e.gcd(phi).equals(BigInteger.ONE))
      {
        BigInteger d = e.modInverse(phi);
        BigInteger dp = d.mod(p1);
        BigInteger dq = d.mod(q1);
        // dp, dq and qInv are the CRT values the private key stores to speed up private
        // operations.
        BigInteger qInv = q.modInverse(p);
        try {
          RSAPublicKey pubKey = new RSAPublicKey(n, e);
          RSAPrivateCrtKey privKey = new RSAPrivateCrtKey(n, d, e, p, q, dp, dq, qInv);

          return new KeyPair(pubKey, privKey);
        }
        catch (InvalidKeyException x) {
          // Constructor rejections here are unchecked, because generateKeyPair cannot throw
          // InvalidKeyException.
          throw new ProviderException(x.getMessage());
        }
      }
    }
  }

  // Decodes the XOR-masked message table
  static
  {
    String[] decoded = new String[6];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    // The same state pattern as the factory's initializer: state -1 fills slot 0, and state 4
    // fills slot 5 and publishes the array.
    int state = -1;
    while (true)
    {
      int current = state;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++) {
        char ch = chars[pos];
        int mask;
        switch (pos % 5) {
        case 0:
          mask = 53;
          break;
        case 1:
          mask = 97;
          break;
        case 2:
          mask = 5;
          break;
        case 3:
          mask = 6;
          break;
        default:
          mask = 119;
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
        strings = decoded;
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
