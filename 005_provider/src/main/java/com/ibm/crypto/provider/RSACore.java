/*
 * Performs raw RSA modular exponentiation on byte arrays. The public-key path is a single modPow.
 * The private-key path blinds the input and then uses either Chinese-remainder arithmetic or one
 * full exponentiation, depending on the key type. Each input is read as an unsigned integer that
 * must be smaller than the modulus, and each output is left-padded to the modulus byte length.
 * Blinding state is kept per modulus in a shared weak map that every access locks.
 */
package com.ibm.crypto.provider;

import java.math.BigInteger;
import java.security.interfaces.RSAKey;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.BadPaddingException;

// Referenced classes of package com.ibm.crypto.provider:
//            RsaBlinder, BlindingFactors
public final class RSACore {
    private static final boolean enabled = true;
    /**
     * Keys are moduli, and values are reused across calls; WeakHashMap lets an entry go once its
     * modulus is no longer strongly referenced elsewhere.
     */
    private static final Map<BigInteger, RsaBlinder> blindingCache;
    private static final String errorMessage;

    private RSACore() {
    }

    public static int getByteLength(BigInteger bigInteger)
    {
        int i = bigInteger.bitLength();
        // Rounds the bit count up to whole bytes: 2048 bits gives (2048+7)>>3 = 256, 2047 gives
        // 256, and 2049 gives 257.
        return i + 7 >> 3;
    }

    public static int getByteLength(RSAKey rsaKey) {
        BigInteger bigInteger = rsaKey.getModulus();
        return getByteLength(bigInteger);
    }

    public static byte[] convert(byte[] bytes, int i, int j)
    {
        // When the range covers the whole array, the caller gets the same array back rather than a
        // copy.
        if(i == 0 && j == bytes.length)
            return bytes;
        byte result[] = new byte[j];
        System.arraycopy(bytes, i, result, 0, j);
        return result;
    }

    public static byte[] rsa(byte[] bytes, java.security.interfaces.RSAPublicKey rsapublickey) throws BadPaddingException
    {
        BigInteger modulus = rsapublickey.getModulus();
        BigInteger exponent = rsapublickey.getPublicExponent();
        return rawRsa(bytes, modulus, exponent);
    }

    public static byte[] rsa(byte[] bytes, java.security.interfaces.RSAPrivateKey rsaprivatekey) throws BadPaddingException
    {
    	try {
        // Keys exposing CRT parameters take the two half-size exponentiations; all other private
        // keys fall back to one exponentiation modulo n.
        if(rsaprivatekey instanceof java.security.interfaces.RSAPrivateCrtKey) {
            return rawRsaCrt(bytes, (java.security.interfaces.RSAPrivateCrtKey)rsaprivatekey);
        } else {
            return rawRsaBlinded(bytes, rsaprivatekey.getModulus(), rsaprivatekey.getPrivateExponent());
        }
    	} catch(BadPaddingException badpaddingexception) {
            throw badpaddingexception;
    	}
    }


    private static byte[] rawRsa(byte[] bytes, BigInteger modulus, BigInteger exponent) throws BadPaddingException
    {
        BigInteger value = toInteger(bytes, modulus);
        BigInteger modPow = value.modPow(exponent, modulus);
        return toFixedLength(modPow, getByteLength(modulus));
    }

    private static byte[] rawRsaBlinded(byte[] bytes, BigInteger modulus, BigInteger exponent) throws BadPaddingException
    {
        BigInteger value = toInteger(bytes, modulus);
        // the public exponent is not known for a non-CRT private key
        BigInteger publicExponent = null;
        BlindingFactors blindingFactors = getBlinding(publicExponent, exponent, modulus);
        // Multiplies by the blinder modulo n, exponentiates, then multiplies by the unblinder
        // modulo n.
        BigInteger modPow = value.multiply(blindingFactors.blinder).mod(modulus).modPow(exponent, modulus).multiply(blindingFactors.unblinder).mod(modulus);
        return toFixedLength(modPow, getByteLength(modulus));
    }

    private static byte[] rawRsaCrt(byte[] bytes, java.security.interfaces.RSAPrivateCrtKey rsaprivatecrtkey) throws BadPaddingException
    {
        BigInteger modulus = rsaprivatecrtkey.getModulus();
        BigInteger value = toInteger(bytes, modulus);
        BigInteger primeP = rsaprivatecrtkey.getPrimeP();
        BigInteger primeQ = rsaprivatecrtkey.getPrimeQ();
        BigInteger exponentP = rsaprivatecrtkey.getPrimeExponentP();
        BigInteger exponentQ = rsaprivatecrtkey.getPrimeExponentQ();
        BigInteger crtCoefficient = rsaprivatecrtkey.getCrtCoefficient();
        BlindingFactors blindingFactors = getBlinding(rsaprivatecrtkey.getPublicExponent(), rsaprivatecrtkey.getPrivateExponent(), modulus);
        // Blinding is applied once modulo n, before the value is split into its residues modulo p
        // and q.
        value = value.multiply(blindingFactors.blinder).mod(modulus);
        BigInteger resultP = value.modPow(exponentP, primeP);
        BigInteger resultQ = value.modPow(exponentQ, primeQ);
        BigInteger result = resultP.subtract(resultQ);
        // Example with p=5, q=3 and coefficient 2: residues 1 and 2 give -1, which becomes 4; then
        // 4*2 mod 5 = 3, and 3*3+2 = 11, which is indeed 1 mod 5 and 2 mod 3.
        if(result.signum() < 0)
            result = result.add(primeP);
        result = result.multiply(crtCoefficient).mod(primeP);
        // Recombines as resultQ + q*h, where h = (resultP - resultQ)*coefficient mod p. For
        // residues 2 and 1 with the same key this gives 1*2 mod 5 = 2, then 2*3+1 = 7.
        result = result.multiply(primeQ).add(resultQ);
        result = result.multiply(blindingFactors.unblinder).mod(modulus);
        return toFixedLength(result, getByteLength(modulus));
    }

    private static BigInteger toInteger(byte[] bytes, BigInteger modulus) throws BadPaddingException
    {
        // Signum 1 reads the bytes as unsigned big-endian, so a leading high bit never makes the
        // value negative, and an empty array yields zero.
        BigInteger value = new BigInteger(1, bytes);
        try {
        	if(value.compareTo(modulus) >= 0) {
        		throw new BadPaddingException(errorMessage);
        	} 
        } catch(BadPaddingException badpaddingexception) {
            throw badpaddingexception;
        }
        return value;
    }

    private static byte[] toFixedLength(BigInteger bigInteger, int i)
    {
        // toByteArray is two's complement, so it can carry one extra leading zero sign byte or
        // have fewer bytes than the target.
        byte bytes[] = bigInteger.toByteArray();
        int j = bytes.length;
        if(j == i)
            return bytes;
        byte result[];
        // For a 256-byte target, a value with its top bit set comes back as 257 bytes starting
        // with 0, and that byte is dropped.
        if(j == i + 1 && bytes[0] == 0)
        {
            result = new byte[i];
            System.arraycopy(bytes, 1, result, 0, i);
            return result;
        }
        assert j < i;
        result = new byte[i];
        // Shorter results are right-aligned, so the leading bytes stay zero.
        System.arraycopy(bytes, 0, result, i - j, j);
        return result;
    }

    private static BlindingFactors getBlinding(BigInteger publicExponent, BigInteger privateExponent, BigInteger modulus) {
        RsaBlinder rsaBlinder = null;
        // WeakHashMap is not synchronized, so every get and put holds its monitor; a new blinder
        // is built outside the lock.
        synchronized(blindingCache) {
            rsaBlinder = blindingCache.get(modulus);
        }
        if(rsaBlinder == null) {
            rsaBlinder = new RsaBlinder(publicExponent, privateExponent, modulus);
            synchronized(blindingCache) {
                // Rechecks under the lock so that, if two threads race, the entry stored first is
                // kept.
                if(blindingCache.get(modulus) == null)
                 {
                    blindingCache.put(modulus, rsaBlinder);
                }
            }
        }
        BlindingFactors blindingFactors = rsaBlinder.refresh(publicExponent, privateExponent, modulus);
        // A null from refresh means the cached blinder gave no factors, so a new blinder is
        // created and asked instead.
        if(blindingFactors == null) {
            RsaBlinder freshBlinder = new RsaBlinder(publicExponent, privateExponent, modulus);
            synchronized(blindingCache) {
                if(blindingCache.get(modulus) != null)
                {
                    blindingCache.put(modulus, freshBlinder);
                }
            }
            blindingFactors = freshBlinder.refresh(publicExponent, privateExponent, modulus);
        }
        return blindingFactors;
    }


    static {
        blindingCache = new WeakHashMap<BigInteger, RsaBlinder>();
      char strings[] = "".toCharArray();
      int stringsLen = strings.length;
      char chars[] = strings;
      // Each character is XORed with one of five constants chosen by its index modulo 5, and the
      // interned result becomes the message for rejected inputs.
      for(int i = 0; stringsLen > i; i++) {
          int chr = chars[i];
          switch(i % 5) {
          case 0: // '\0'
              chr ^= 0xf;
              break;
          case 1: // '\001'
              chr ^= 0x78;
              break;
          case 2: // '\002'
              chr ^= 0x2b;
              break;
          case 3: // '\003'
              chr ^= 0x16;
              break;
          default:
              chr ^= 0x40;
              break;
          }
          chars[i] = (char)chr;
      }
      String s = (new String(chars)).intern();
      errorMessage = s;
    }
}
