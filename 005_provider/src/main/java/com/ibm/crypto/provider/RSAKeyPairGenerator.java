/*
 * Generates RSA key pairs whose private key carries CRT values. Every initialize overload ends in
 * the spec-based one, which validates size and public exponent, then stores them with the random
 * source and an AlgorithmId built from keyType. Each constructor runs initialize with its size
 * argument. generateKeyPair reads these fields, picks a SecureRandom if none was given, and keeps
 * drawing two half-size probable primes until their product has exactly keySize bits and the
 * exponent is invertible.
 */
package com.ibm.crypto.provider;

import com.ibm.security.rsa.RSAUtil;
import com.ibm.security.x509.AlgorithmId;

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

public abstract class RSAKeyPairGenerator
  extends KeyPairGeneratorSpi
{
  private int keySize = 2048;
  private BigInteger publicExponent;
  java.security.SecureRandom random = null;
  private RSAUtil.KeyType keyType = RSAUtil.KeyType.RSA;
  /**
   * Set as the last step of a successful spec-based initialize; both generated keys carry this
   * value.
   */
  private AlgorithmId algorithmId;
  private static final String[] messages;
  static int defaultKeySize;
  static int defaultKeyLength;
  
  /**
   * keyType is set before initialize runs, because initialize builds algorithmId from it.
   */
  RSAKeyPairGenerator(RSAUtil.KeyType paramKeyType, int paramInt)
  {
    keyType = paramKeyType;
    initialize(paramInt, null);
  }
  
  RSAKeyPairGenerator(int paramInt)
  {
    keyType = RSAUtil.KeyType.RSA;
    initialize(paramInt, null);
  }
  
  @Override
  public void initialize(AlgorithmParameterSpec paramAlgorithmParameterSpec, java.security.SecureRandom paramSecureRandom) throws InvalidAlgorithmParameterException
  {
    // A null spec also fails this instanceof test and is rejected here.
    if (!(paramAlgorithmParameterSpec instanceof RSAKeyGenParameterSpec)) {
      throw new InvalidAlgorithmParameterException(messages[0]);
    }
    RSAKeyGenParameterSpec localRSAKeyGenParameterSpec = (RSAKeyGenParameterSpec)paramAlgorithmParameterSpec;
    AlgorithmParameterSpec localAlgorithmParameterSpec = localRSAKeyGenParameterSpec.getKeyParams();
    int i = localRSAKeyGenParameterSpec.getKeysize();
    publicExponent = localRSAKeyGenParameterSpec.getPublicExponent();
    
    // The random source is stored before any check, so a spec rejected below still replaces it.
    random = paramSecureRandom;
    // Sizes must be whole bytes: 2050 % 8 = 2 is rejected, while 2048 passes.
    if (i % 8 != 0) {
      throw new InvalidAlgorithmParameterException(messages[5]);
    }
    try
    {
      // Bounds 512 and 65536 are passed with the exponent, which may still be null at this point;
      // any InvalidKeyException is rewrapped.
      RSAKeyFactory.checkKeyLengths(i, publicExponent, 512, 65536);
    }
    catch (InvalidKeyException localInvalidKeyException1)
    {
      throw new InvalidAlgorithmParameterException(messages[3], localInvalidKeyException1);
    }
    // keySize is updated before the exponent checks, so a later exponent rejection leaves the new
    // size in place.
    keySize = i;
    if (publicExponent == null)
    {
      publicExponent = RSAKeyGenParameterSpec.F4;
    }
    else
    {
      // The exponent must be at least F0 (3) and odd: 4 fails the bit-0 test, while 65537 passes.
      if (publicExponent.compareTo(RSAKeyGenParameterSpec.F0) < 0 || !publicExponent.testBit(0)) {
        throw new InvalidAlgorithmParameterException(messages[1]);
      }
      // An exponent longer than the modulus size is rejected, for example a 600-bit value with
      // size 512.
      if (publicExponent.bitLength() > i) {
        throw new InvalidAlgorithmParameterException(messages[4]);
      }
    }
    try
    {
      algorithmId = RSAUtil.createAlgorithmId(keyType, localAlgorithmParameterSpec);
    }
    catch (ProviderException localProviderException)
    {
      throw new InvalidAlgorithmParameterException(messages[2], localProviderException);
    }
  }
  
  @Override
  public void initialize(int paramInt, java.security.SecureRandom paramSecureRandom)
  {
    try
    {
      // Integer sizes always use F4 (65537) and go through the spec checks. The checked exception
      // is converted to the unchecked one that this signature allows.
      initialize(new RSAKeyGenParameterSpec(paramInt, RSAKeyGenParameterSpec.F4), paramSecureRandom);
    }
    catch (InvalidAlgorithmParameterException localInvalidAlgorithmParameterException)
    {
      throw new InvalidParameterException(localInvalidAlgorithmParameterException.getMessage());
    }
  }
  
  public void initialize(int paramInt)
  {
    initialize(paramInt, null);
  }
  
  @Override
  public KeyPair generateKeyPair()
  {
    // A source chosen here stays in the field and is reused by later calls. If the named algorithm
    // is unavailable, the platform default SecureRandom is used instead.
    if (random == null)
    {
      random = null;
      try
      {
        random = java.security.SecureRandom.getInstance(messages[6]);
      }
      catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
      {
        random = new java.security.SecureRandom();
      }
    }
    BigInteger localBigInteger1;
    if (publicExponent != null) {
      localBigInteger1 = publicExponent;
    } else {
      localBigInteger1 = RSAKeyGenParameterSpec.F4;
    }
    for (;;)
    {
      // Each prime has keySize/2 bits and is drawn with certainty 10, so size 2048 gives two
      // 1024-bit primes.
      BigInteger localBigInteger2 = new BigInteger(keySize / 2, 10, random);
      BigInteger localBigInteger3 = new BigInteger(keySize / 2, 10, random);
      BigInteger modulus = localBigInteger2.multiply(localBigInteger3);
      // Two 1024-bit numbers multiply to 2047 or 2048 bits, so a product that comes out short is
      // redrawn.
      if (modulus.bitLength() != keySize) {
        continue;
      }
      BigInteger localBigInteger4 = localBigInteger2.subtract(BigInteger.ONE);
      BigInteger localBigInteger5 = localBigInteger3.subtract(BigInteger.ONE);
      BigInteger localBigInteger6 = localBigInteger4.multiply(localBigInteger5);
      // The exponent has no inverse unless it is coprime to (p-1)(q-1), so such a draw restarts
      // the loop.
      if (!localBigInteger1.gcd(localBigInteger6).equals(BigInteger.ONE)) {
        continue;
      }
      // d = e^-1 mod (p-1)(q-1). The two reductions below and q^-1 mod p are the CRT values stored
      // in the private key.
      BigInteger privateExponent = localBigInteger1.modInverse(localBigInteger6);
      BigInteger primeExponentP = privateExponent.mod(localBigInteger4);
      BigInteger primeExponentQ = privateExponent.mod(localBigInteger5);
      BigInteger crtCoefficient = localBigInteger3.modInverse(localBigInteger2);
      try
      {
        RSAPublicKey publicKey = new RSAPublicKey(algorithmId, modulus, localBigInteger1);
        RSAPrivateCrtKey privateKey = new RSAPrivateCrtKey(algorithmId, modulus, privateExponent, localBigInteger1,
            localBigInteger2, localBigInteger3, primeExponentP, primeExponentQ, crtCoefficient);
        return new KeyPair(publicKey, privateKey);
      }
      catch (InvalidKeyException localInvalidKeyException)
      {
        // Only the message survives when key construction fails.
        throw new ProviderException(localInvalidKeyException.getMessage());
      }
    }
  }
  
  // Decodes the XOR-masked message strings.
  static
  {
    // There are seven slots, and indexes 0 through 6 are each read by the methods above.
    String[] decoded = new String[7];
    String[] encoded = { "", "", "", "", "", "", "" };
    for (int n = 0; n < encoded.length; n++)
    {
      char[] arrayOfChar = encoded[n].toCharArray();
      for (int k = 0; k < arrayOfChar.length; k++)
      {
        int key;
        // Keys cycle with period five: index 6 gives 6 % 5 = 1, so key 20.
        switch (k % 5)
        {
        case 0: 
          key = 90;
          break;
        case 1: 
          key = 20;
          break;
        case 2: 
          key = 69;
          break;
        case 3: 
          key = 20;
          break;
        default: 
          key = 62;
        }
        arrayOfChar[k] = ((char)(arrayOfChar[k] ^ key));
      }
      decoded[n] = new String(arrayOfChar).intern();
    }
    messages = decoded;
    // Both statics are set to 2048, which matches keySize's initial value.
    defaultKeySize = 2048;
    defaultKeyLength = 2048;
  }
}
