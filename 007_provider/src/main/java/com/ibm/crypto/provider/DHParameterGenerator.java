/*
 * Produces Diffie-Hellman domain parameters by asking a DSA parameter generator, looked up by name
 * from the strings table, for p and g. It then wraps them with an exponent size in DH
 * AlgorithmParameters from the same provider. Either engineInit overload sets the prime size and
 * random source; engineGenerateParameters fills in a missing exponent size and random source
 * before generating.
 */
package com.ibm.crypto.provider;

import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.DHGenParameterSpec;
import javax.crypto.spec.DHParameterSpec;

public final class DHParameterGenerator extends AlgorithmParameterGeneratorSpi
{
  private static final String[] strings;
  private int primeSize = 2048;
  /**
   * Zero means unset; engineGenerateParameters then sets it to primeSize − 1 and keeps that value.
   */
  private int exponentSize;
  private java.security.SecureRandom random;

  // Decodes the obfuscated message, algorithm and provider strings
  static
  {
    String[] decoded = new String[9];int index = 0;int state = -1;
    String encoded = "";
    decode:
    while (true) {
      char[] chars = encoded.toCharArray();int length = chars.length;
      for (int k = 0; k < length; k++) {
        int key;
        switch (k % 5) {
        case 0: key = 121; break;
        case 1: key = 93; break;
        case 2: key = 66; break;
        case 3: key = 98; break;
        default: key = 28; break;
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
  protected void engineInit(int size, java.security.SecureRandom secureRandom) {
    // Same 256 to 2048 range, in multiples of 64, as the key pair generator.
    if ((size < 256) || (size > 2048) || (size % 64 != 0))
      throw new InvalidParameterException(strings[0]);
    this.primeSize = size;
    this.random = secureRandom;
  }
  
  @Override
  protected void engineInit(AlgorithmParameterSpec parameterSpec, java.security.SecureRandom secureRandom) throws InvalidAlgorithmParameterException
  {
    if (!(parameterSpec instanceof DHGenParameterSpec))
      throw new InvalidAlgorithmParameterException(strings[2]);
    DHGenParameterSpec genParameterSpec = (DHGenParameterSpec)parameterSpec;
    this.primeSize = genParameterSpec.getPrimeSize();
    if ((this.primeSize < 256) || (this.primeSize > 2048) || (this.primeSize % 64 != 0))
      throw new InvalidAlgorithmParameterException(strings[1]);
    this.exponentSize = genParameterSpec.getExponentSize();
    // The exponent size must lie in 1 to primeSize − 1: for a 1024-bit prime, 160 passes, and 1024
    // is rejected by the next check.
    if (this.exponentSize <= 0)
      throw new InvalidAlgorithmParameterException(strings[3]);
    if (this.exponentSize >= this.primeSize) {
      throw new InvalidAlgorithmParameterException(strings[4]);
    }
  }
  
  @Override
  protected AlgorithmParameters engineGenerateParameters()
  {
    AlgorithmParameterGenerator generator = null;

    if (this.exponentSize == 0) {
      // For example, a 2048-bit prime gives an exponent size of 2047.
      this.exponentSize = (this.primeSize - 1);
    }
    if (this.random == null)
      try {
        // The named SecureRandom is tried first, with the default SecureRandom as the fallback
        // when that algorithm is missing.
        this.random = java.security.SecureRandom.getInstance(strings[6]);
      }
      catch (NoSuchAlgorithmException e)
      {
        this.random = new java.security.SecureRandom();
      }
    try
    {
      generator = AlgorithmParameterGenerator.getInstance(strings[5], strings[7]);
      generator.init(this.primeSize, this.random);
      // Only p and g are taken from the generated DSA parameters; q is not used.
      DSAParameterSpec dsaParameterSpec = generator.generateParameters().getParameterSpec(DSAParameterSpec.class);

      DHParameterSpec dhParameterSpec = this.exponentSize > 0 ? new DHParameterSpec(dsaParameterSpec.getP(), dsaParameterSpec.getG(), this.exponentSize) : new DHParameterSpec(dsaParameterSpec.getP(), dsaParameterSpec.getG());

      // The DH parameters come from the same provider name (strings[7]) as the DSA generator.
      AlgorithmParameters parameters = AlgorithmParameters.getInstance(strings[8], strings[7]);
      parameters.init(dhParameterSpec);
      return parameters;
    }
    catch (InvalidParameterSpecException e)
    {
      throw new RuntimeException(e.getMessage());
    }
    catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e.getMessage());
    }
    catch (NoSuchProviderException e)
    {
      throw new RuntimeException(e.getMessage());
    }
  }
}
