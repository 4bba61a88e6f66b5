/*
 * Generates Diffie-Hellman key pairs. Either initialize method sets the state: a prime size alone,
 * or an explicit parameter spec with its optional private-value length L. generateKeyPair then
 * fills in what is still missing (random source, private value length, group parameters), draws
 * the private value x, and computes the public value g^x mod p. The values filled in lazily are
 * stored in the fields, so later pairs from the same instance reuse the same random source, length
 * and group until initialize is called again.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.DHGenParameterSpec;
import javax.crypto.spec.DHParameterSpec;

public final class DHKeyPairGenerator extends KeyPairGeneratorSpi
{
  private static final String[] strings;
  /**
   * Null means the group is chosen or generated on the next generateKeyPair call.
   */
  private DHParameterSpec params;
  /**
   * Zero or less means the length is derived from primeSize when a pair is generated.
   */
  private int privateValueLength;
  private java.security.SecureRandom random;
  /**
   * Used when initialize is never called.
   */
  private int primeSize = 2048;

  // Decodes the obfuscated message, algorithm and provider strings
  static
  {
    String[] decoded = new String[6];int index = 0;int state = -1;
    String encoded = "";
    decode:
    while (true) {
      char[] chars = encoded.toCharArray();int length = chars.length;
      for (int k = 0; k < length; k++) {
        int key;
        switch (k % 5) {
        case 0: key = 106; break;
        case 1: key = 30; break;
        case 2: key = 86; break;
        case 3: key = 81; break;
        default: key = 11; break;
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
        decoded[index] = value;break decode;
      default: 
        decoded[index] = value;encoded = "";index = 1;state = 0;continue;
      }
    }
    strings = decoded;
  }
  
  @Override
  public void initialize(int keySize, java.security.SecureRandom secureRandom)
  {
    // Sizes must be 256 to 2048 bits in steps of 64: 1088 (17 × 64) passes, and 1000 is rejected.
    if ((keySize < 256) || (keySize > 2048) || (keySize % 64 != 0))
      throw new InvalidParameterException(strings[2]);
    this.primeSize = keySize;
    this.privateValueLength = 0;
    this.random = secureRandom;
    // Clearing params makes the new size take effect instead of a group from an earlier spec.
    this.params = null;
  }

  @Override
  public void initialize(AlgorithmParameterSpec parameterSpec, java.security.SecureRandom secureRandom)
    throws InvalidAlgorithmParameterException {
    if (!(parameterSpec instanceof DHParameterSpec)) {
      throw new InvalidAlgorithmParameterException(strings[5]);
    }
    this.params = ((DHParameterSpec)parameterSpec);
    // The prime size is the bit length of p, so a 1024-bit p gives 1024, which must pass the same
    // range and step-of-64 check as initialize(int).
    this.primeSize = this.params.getP().bitLength();
    if ((this.primeSize < 256) || (this.primeSize > 2048) || (this.primeSize % 64 != 0)) {
      throw new InvalidAlgorithmParameterException(strings[4]);
    }
    this.privateValueLength = this.params.getL();
    this.random = secureRandom;
    // An L of 0 means unspecified; a nonzero L may not exceed the prime size.
    if ((this.privateValueLength != 0) && (this.privateValueLength > this.primeSize))
      throw new InvalidAlgorithmParameterException(strings[3]);
  }
  
  @Override
  public KeyPair generateKeyPair()
  {
    if (this.random == null)
      try
      {
        // With no caller-supplied source, a provider-specific SecureRandom is requested; if that
        // algorithm or provider is missing, the default SecureRandom is used.
        this.random = java.security.SecureRandom.getInstance(strings[0], strings[1]);
      }
      catch (NoSuchProviderException e)
      {
        this.random = new java.security.SecureRandom();
      }
      catch (NoSuchAlgorithmException e)
      {
        this.random = new java.security.SecureRandom();
      }
    if (this.privateValueLength <= 0)
    {
      // Half the prime size, with a floor of 384 bits that stays below the prime size: 2048 gives
      // 1024, and 512 gives 256, which is raised to min(384, 511) = 384.
      this.privateValueLength = (this.primeSize >> 1);
      if (this.privateValueLength < 384)
        this.privateValueLength = Math.min(384, this.primeSize - 1);
    }
    if (this.params == null)
      switch (this.primeSize)
      {
      case 512:
        this.params = new DHParameterSpec(DSAParameterGenerator.defaultValueD, DSAParameterGenerator.defaultValueF);
        break;
      case 768:
        this.params = new DHParameterSpec(DSAParameterGenerator.defaultValueG, DSAParameterGenerator.defaultValueI);
        break;
      case 1024:
        this.params = new DHParameterSpec(DSAParameterGenerator.defaultValueJ, DSAParameterGenerator.defaultValueL);
        break;
      case 2048:
        this.params = new DHParameterSpec(DSAParameterGenerator.defaultValueM, DSAParameterGenerator.defaultValueO);
        break;
      default:
        try {
          DHGenParameterSpec genParameterSpec = new DHGenParameterSpec(this.primeSize, this.privateValueLength);
          DHParameterGenerator parameterGenerator = new DHParameterGenerator();
          parameterGenerator.engineInit(genParameterSpec, this.random);
          this.params = parameterGenerator.engineGenerateParameters().getParameterSpec(DHParameterSpec.class);
        }
        catch (Exception e)
        {
          throw new RuntimeException(e.getMessage());
        }
        break;
      }
    BigInteger p = this.params.getP();
    BigInteger g = this.params.getG();
    BigInteger pMinusTwo = p.subtract(BigInteger.valueOf(2L));
    BigInteger privateValue;
    // new BigInteger(n, random) is uniform over 0 to 2^n − 1, so draws repeat until x has exactly
    // n bits and lies in [1, p − 2]; for n = 384 that means 2^383 ≤ x < 2^384.
    do
    {
      privateValue = new BigInteger(this.privateValueLength, this.random);
    } while ((privateValue.compareTo(BigInteger.ONE) < 0) || (privateValue.compareTo(pMinusTwo) > 0) || (privateValue.bitLength() != this.privateValueLength));
    BigInteger publicValue = g.modPow(privateValue, p);
    try {
      // Both keys record the private value length; constructor rejection is rethrown unchecked,
      // because generateKeyPair declares no checked exceptions.
      DHPublicKey publicKey = new DHPublicKey(publicValue, p, g, this.privateValueLength);
      DHPrivateKey privateKey = new DHPrivateKey(privateValue, p, g, this.privateValueLength);
      return new KeyPair(publicKey, privateKey);
    }
    catch (InvalidKeyException e)
    {
      throw new RuntimeException(e.getMessage());
    }
  }
}
